/*
 * Builds a checkbox from a frame that holds a small white nub, a toggle image button and a text
 * label. The button and the label are set not to notify mouse events. This frame's own mouse
 * handler flips the button's checked state on event type 20, and the button then shows its down
 * image when checked and its normal image otherwise.
 */
package oblario.util.gui;

import java.awt.Color;
import java.awt.Point;

import oblario.util.gui.event.WTFrameMouseEvent;
import oblario.webdriver.WTBitmap;
import oblario.webdriver.WTCamera;

public class CheckboxFrame extends WTFrame
{
	private ImageButton		m_oCheckbox;
	private Text			m_oDescription;

	public Text getDescription()
	{
		return m_oDescription;
	}

	public void setChecked(boolean bChecked)
	{
		m_oCheckbox.setChecked(bChecked);
	}

	public CheckboxFrame(WTCamera oWTCamera, int x, int y, String oDescription)
	{
		this((Object) oWTCamera, new Point(x, y), oDescription);
	}

	public CheckboxFrame(WTFrame oHostFrame, int x, int y, String oDescription)
	{
		this((Object) oHostFrame, new Point(x, y), oDescription);
	}

	private CheckboxFrame(Object oHostObject, Point oPoint, String oDescription)
	{
		// Construct the checkbox as a window
		super(oHostObject, oPoint.x, oPoint.y, 0, 0, 5, 0);
		
		WTFrame oNub = new WTFrame(this, 0, 0, 13, 13, 2, 0);
		oNub.setInnerColor(Color.white);
		oNub.setNotifyMouseEvent(false);
		
		// Holds one bitmap per ImageButton state, normal, over, down and locked, at indices 0 to
		// 3. Only the down state gets frame image 17; the others are blank 13 by 13 bitmaps filled
		// with the same colour they use as their colour key.
		WTBitmap aoCheckboxBitmaps[] = new WTBitmap[4];
		for(int viBitmapIndex = 0; viBitmapIndex < aoCheckboxBitmaps.length; viBitmapIndex++)
		{
			// Setup the image; the down state uses the checkbox bitmap
			aoCheckboxBitmaps[viBitmapIndex] = (viBitmapIndex == ImageButton.IMAGESTATE_DOWN) ?
											   WTFrameImages.getBitmap(super.m_oWT, 17, false) :
											   m_oWT.createBlankBitmap(13, 13);
			
			// Setup the color key
			if(viBitmapIndex != ImageButton.IMAGESTATE_DOWN)
			{
				aoCheckboxBitmaps[viBitmapIndex].setColorKey(255, 0, 255);
				aoCheckboxBitmaps[viBitmapIndex].setColor(255,0 , 255);
			}
		}
		
		// Initialize the checkbox
		m_oCheckbox = new ImageButton(this, null, 4);
		// The null path given to the constructor skips loading from files, so the images come from
		// the array set below, which also shows the normal state.
		m_oCheckbox.setToggle(true);
		m_oCheckbox.setNotifyMouseEvent(false);
		m_oCheckbox.setImages(aoCheckboxBitmaps);
				
		// Initialize the description
		m_oDescription = new Text(this, oDescription);
		m_oDescription.setPositionRelativeTo(m_oCheckbox, 2, 3);
		m_oDescription.moveBy(0, 2);
		m_oDescription.setNotifyMouseEvent(false);
		fitWindowContents();
	}

	public boolean isChecked()
	{
		return m_oCheckbox.isChecked();
	}

	public ImageButton getCheckbox()
	{
		return m_oCheckbox;
	}

	public void onMouseEvent(WTFrame oFrame, WTFrameMouseEvent e)
	{
		// Check for when a button gets clicked
		if (e.type == 20)
		{
			// setChecked also swaps the shown bitmap to the down or normal state.
			m_oCheckbox.setChecked(!m_oCheckbox.isChecked());
		}
	}
}
