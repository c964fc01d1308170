/*
 * A button whose face is either an image strip handled by ImageButton or a single Text child
 * holding a caption or a glyph from WTFrameImages. setBitmap and onMouseEvent hand off to the
 * parent class while an image strip is set and otherwise work on the Text child. The button grows
 * to fit the child when the child loads or the text changes, and never shrinks.
 */
package oblario.util.gui;

import java.awt.Color;
import java.awt.Rectangle;

import oblario.util.gui.event.WTFrameLoadListener;
import oblario.util.gui.event.WTFrameMouseEvent;
import oblario.webdriver.WTBitmap;
import oblario.webdriver.WTCamera;

public class WindowButton 
extends ImageButton 
implements WTFrameLoadListener, ImageConstants
{
	/**
	 * Glyph type number, or -1 for a caption button; setLocked recolors the text only when it is
	 * -1.
	 */
	private int m_iType;
	private Text m_oImage;
	
	public String getText() {
		return m_oImage.getText();
	}
	
	/**
	 * Starts at 16x16 and then picks the glyph; onLoadFrame may enlarge it.
	 */
	public WindowButton(WTCamera oParent, int iType)
	{
		this(oParent, new Rectangle(0, 0, 16, 16));
		m_iType = -1;
		setType(iType);
	}
	public WindowButton(WTFrame oParent, int iType)
	{
		this(oParent, new Rectangle(0, 0, 16, 16));
		m_iType = -1;
		setType(iType);
	}
	public WindowButton(WTCamera oParent, int x, int y, int width, int height, String szText)
	{
		this(oParent, new Rectangle(x, y, width, height));
		setText(szText);
	}
	public WindowButton(WTFrame oParent, int x, int y, int width, int height, String szText)
	{
		this(oParent, new Rectangle(x, y, width, height));
		setText(szText);
	}
	/**
	 * State 1 is the look that mouse handling restores after a release, and registering as the
	 * child's load listener lets its loads resize the button.
	 */
	WindowButton(Object oParent, Rectangle rBounds)
	{
		super(oParent, null, -1);
		m_iType = -1;
		setPosition(rBounds.x, rBounds.y);
		setSize(rBounds.width, rBounds.height);
		setState(1);
		m_oImage = new Text(this, "");
		m_oImage.setNotifyMouseEvent(false);
		m_oImage.setAlign(34, 0, 0);
		m_oImage.addLoadListener(this);
	}
	public void setLocked(boolean bLocked)
	{
		super.setLocked(bLocked);
		// Typed buttons keep the glyph that was built with bLocked false, so only caption buttons
		// change color.
		if(m_iType == -1)
			m_oImage.setTextColor(bLocked ? Color.gray : Color.black);
	}
	public void setBitmap(WTBitmap wtBitmap)
	{
		// An image strip takes precedence; without one the bitmap goes to the Text child.
		if(super.m_oBitmaps != null) {
			super.setBitmap(wtBitmap);
			return;
		}
		m_oImage.setBitmap(wtBitmap);
		return;
	}
	public void setType(int iType)
	{
		// Clearing the image strip first lets the setBitmap below reach the Text child; type 9 and
		// other unknown types give a null bitmap.
		setImages(null);
		setState(1);
		m_iType = iType;
		setBitmap(WTFrameImages.getBitmap(m_oWT, m_iType, false));	
	}
	
	public int getType()
	{
		return m_iType;
	}
	
	public void setImages(WTBitmap[] oImages)
	{
		if(oImages != null) {
			// A non-null strip switches to state 5 and removes the bitmap from the Text child.
			setState(5);
			setBitmap((WTBitmap) null);
		}
		super.setImages(oImages);
	}
	public void setImages(String szBMP, int iSize)
	{
		if(szBMP != null) {
			setState(5);
			setBitmap((WTBitmap) null);
		}
		super.setImages(szBMP, iSize);
	}
	public void onMouseEvent(WTFrame wtFrame, WTFrameMouseEvent wtFrameMouseEvent)
	{
		if(super.m_oBitmaps != null) {
			super.onMouseEvent(wtFrame, wtFrameMouseEvent);
			return;
		}
		if(isLocked())
			return;
		switch(wtFrameMouseEvent.type)
		{
		case 4:
		case 7:
			// back to the normal look
			setState(1);
			m_oImage.setAlign(34, 0, 0);
			break;
		case 6:
			// pressed look, content shifted by one pixel
			setState(2);
			m_oImage.setAlign(34, 1, 1);
			break;
		}
	}
	
	public void setText(String szText)
	{
		setImages(null);
		setState(1);
		m_oImage.setText(szText);
		// Resizes at once rather than waiting for a load event.
		onLoadFrame(m_oImage);
	}
	public void onLoadFrame(WTFrame wtFrame)
	{
		// Adds two pixels to each child dimension: a 30x12 child in a 16x16 button gives 32x16.
		setSize(Math.max(m_oBounds.width, wtFrame.m_oBounds.width + 2), 
				Math.max(m_oBounds.height, wtFrame.m_oBounds.height+  2), 
				true);
	}
}
