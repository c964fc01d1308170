package oblario.util.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import oblario.util.gui.event.WTFrameMouseEvent;
import oblario.webdriver.WTBitmap;
import oblario.webdriver.WTCamera;
import oblario.webdriver.WTObject;

public class ImageButton extends WTFrame
{
	/**
	 * States index m_oBitmaps, so a button needs an image for every state it enters; locking needs
	 * four.
	 */
	public static final int		IMAGESTATE_NORMAL	= 0;
	public static final int		IMAGESTATE_OVER		= 1;
	public static final int		IMAGESTATE_DOWN		= 2;
	public static final int		IMAGESTATE_LOCKED	= 3;

	private boolean				m_bIsToggle			= false;
	private boolean				m_bChecked			= false;
	private boolean				m_bLocked			= false;
	/**
	 * -1 when no path load is pending, 0 to length - 1 while images load one by one, and length
	 * once all have arrived.
	 */
	private int					m_iCurrentBitmapIndex = -1;
	private int					m_iState			= IMAGESTATE_NORMAL;
	private Dimension			m_oImageSize;

	WTBitmap[]					m_oBitmaps;
	
	/**
	 * While locked, listeners get no mouse notifications.
	 */
	void notifyMouseListener(int viType)
	{
		// Disregard interactivity when locked
		if(!m_bLocked)
			super.notifyMouseListener(viType);
	}
	
	public void onLoadComplete(WTObject oObject)
	{
		// Handles only the bitmap currently awaited. Path-loaded images are shown one after
		// another so each load completes in turn. All other objects go to the superclass.
		if((m_oBitmaps != null) && (m_iCurrentBitmapIndex > -1) && (m_iCurrentBitmapIndex < m_oBitmaps.length) && (oObject.getName().equals(m_oBitmaps[m_iCurrentBitmapIndex].getName())))
		{
			// Check for a non-error on the current bitmap
			if((m_oBitmaps[m_iCurrentBitmapIndex].getErrorNumber() == 0) && (m_oImageSize == null))
				m_oImageSize = new Dimension(m_oBitmaps[m_iCurrentBitmapIndex].getWidth(), m_oBitmaps[m_iCurrentBitmapIndex].getHeight());
			
			// Move on to the next image
			if((m_iCurrentBitmapIndex++) < (m_oBitmaps.length - 1))
			{
				// Use the next image as the new image to safely set the height/width of the object
				setBitmap(m_oBitmaps[m_iCurrentBitmapIndex]);
			}
			else
			{
				// Check for an aborting condition
				if(m_oImageSize == null)
				{
					// No image loaded at all: report the path and put the frame in state 5.
					System.out.println(oObject.getName() + ": is a busted image.  Check file path.");
					setState(5);
					return;
				}

				// Fix busted bitmaps
				for(int viBitmapsIndex = 0; viBitmapsIndex < m_oBitmaps.length; viBitmapsIndex++)
				{
					// Failed images are replaced by transparent blanks the size of the first good
					// one, keeping their names.
					if(m_oBitmaps[viBitmapsIndex].getErrorNumber() != 0)
					{
						WTBitmap oBlank = m_oWT.createBlankBitmap(m_oImageSize.width, m_oImageSize.height);
						oBlank.setColorKey(255, 0, 255);
						oBlank.setColor(255, 0, 255);
						oBlank.setName(m_oBitmaps[viBitmapsIndex].getName());
						m_oBitmaps[viBitmapsIndex] = oBlank;
					}
				}
				
				// We have received all the images!
				m_iCurrentBitmapIndex = m_oBitmaps.length;
				// Now that all images have arrived, show the one for the state last requested.
				setBitmap(m_oBitmaps[m_iState]);
			}

			return;
		}
		
		super.onLoadComplete(oObject);
	}

	public void setChecked(boolean bChecked)
	{
		m_bChecked = bChecked;
		// A checked button shows its down image.
		setImageState((m_bChecked) ? IMAGESTATE_DOWN : IMAGESTATE_NORMAL);
	}

	public ImageButton(WTCamera oWTCamera, WTBitmap oImages, Rectangle r, Dimension imageSize, int numImages)
	{
		this((Object) oWTCamera, null, 0);
		setImages(oImages, r, imageSize, numImages);
	}

	public ImageButton(WTFrame oHostFrame, WTBitmap oImages, Rectangle r, Dimension imageSize, int numImages)
	{
		this((Object) oHostFrame, null, 0);
		setImages(oImages, r, imageSize, numImages);
	}

	public ImageButton(WTCamera oWTCamera, String sPath, int numStates)
	{
		this((Object) oWTCamera, sPath, numStates);
	}

	public ImageButton(WTFrame oHostFrame, String sPath, int numStates)
	{
		this((Object) oHostFrame, sPath, numStates);
	}

	ImageButton(Object oHostFrameOrCamera, String sPath, int numStates)
	{
		super(oHostFrameOrCamera, 0, 0, 0, 0, 5, 0);
		if(sPath != null)
			setImages(sPath, numStates);
	}

	public void setLocked(boolean bLocked)
	{
		m_bLocked = bLocked;
		// Locking overrides the check image. Unlocking restores the down or normal image according
		// to the checked state.
		setImageState(bLocked ? IMAGESTATE_LOCKED : (m_bChecked ? IMAGESTATE_DOWN : IMAGESTATE_NORMAL));
	}

	public boolean isChecked()
	{
		return m_bChecked;
	}

	protected void onDestroy()
	{
		m_oBitmaps = null;
	}

	public void setColorKey(Color oColor)
	{
		// Protect against having not initialized the images
		if(m_oBitmaps == null)
			return;

		// Propagate the colorkey setting to the bitmaps
		for(int viBitmapIndex = 0; viBitmapIndex < m_oBitmaps.length; viBitmapIndex++)
		{
			// A null colour removes the key, as on the frame.
			if(oColor == null) m_oBitmaps[viBitmapIndex].unsetColorKey();
			else m_oBitmaps[viBitmapIndex].setColorKey(oColor.getRed(), oColor.getGreen(), oColor.getBlue());
		}
		
		// Store the color as the colorkey on the frame
		super.setColorKey(oColor);
	}

	public void setImageState(int state)
	{
		if (m_oBitmaps != null)
		{
			// The state is stored only when images exist, and it must be below the number of
			// images.
			setBitmap(m_oBitmaps[m_iState = state]);
		}
	}

	public boolean isLocked()
	{
		return m_bLocked;
	}

	public WTBitmap[] getImages()
	{
		return m_oBitmaps;
	}

	/**
	 * Set the holding of the bitmap images which define the button.
	 * The image are presumed to look like "xxx_00.bmp", "xxx_01.bmp", "xxx_02.bmp" etc.
	 */
	public void setImages(String sPath, int numberOfImages)
	{
		// Protect against being set images to null
		if(sPath == null)
		{
			m_oBitmaps = null;
			setState(5);
			return;
		}
		
		// Initialize the bitmaps array to number-of-images
		m_oBitmaps = new WTBitmap[numberOfImages];
		
		// Find the break between the file and its extension
		int		viPrefixEnd	= Math.max(sPath.lastIndexOf("\\"), sPath.lastIndexOf("/")) + 1;
		// sPath must contain a '.'. For "gui/btn.bmp" with 3 images the files are gui/btn_00.bmp,
		// gui/btn_01.bmp and gui/btn_02.bmp; index 10 would give btn_010, so the two-digit pattern
		// holds for up to ten images.
		String	sPrefix		= sPath.substring(0, viPrefixEnd);
		String	sFileName	= sPath.substring(viPrefixEnd, sPath.lastIndexOf("."));
		String	sExtension	= sPath.substring(sPath.lastIndexOf("."));

		// Load the bitmaps
		for (int i = 0; i < m_oBitmaps.length; i++)
		{
			m_oBitmaps[i] = createBitmap(sPrefix + sFileName + "_0" + i + sExtension);
		}
		
		// Initialize the image size to null so we can match it with the loaded image
		m_oImageSize = null;
		// Starts the one-by-one load that onLoadComplete drives.
		m_iCurrentBitmapIndex = 0;
		
		// Set the first image
		setImageState(IMAGESTATE_NORMAL);
	}

	/**
	 * Set an array of bitmaps defining button states.
	 */
	public void setImages(WTBitmap[] oImages)
	{
		// Protect against being set images to null
		if(oImages == null)
		{
			m_oBitmaps = null;
			setState(5);
			return;
		}

		// Set the images
		m_oBitmaps = oImages;
		setImageState(IMAGESTATE_NORMAL);
	}
	
	public void setImages(WTBitmap oImages, Rectangle r, Dimension imageSize, int numImages)
	{
		// Initialize the bitmaps array to number-of-images
		m_oBitmaps = new WTBitmap[numImages];
		// The strip runs horizontally unless r is as wide as one image, in which case it runs
		// vertically. With r 120x30, 30x30 images and 4 states, copies start at x = 0, 30, 60, 90.
		Point oOffset = new Point((r.width == imageSize.width) ? 0 : imageSize.width, (r.height == imageSize.height) ? 0 : imageSize.height);

		// Create the copies of the images
		for (int i = 0; i < m_oBitmaps.length; i++)
		{
			// Create a bitmap per proper size
			m_oBitmaps[i] = m_oWT.createBlankBitmap(imageSize.width, imageSize.height);
			// Copy the rectangle from the images bitmap into the current bitmap
			m_oBitmaps[i].copyRect(oImages, 0, r.x + (oOffset.x * i), r.y + (oOffset.y * i), imageSize.width, imageSize.height);
		}

		setImageState(IMAGESTATE_NORMAL);
	}

	/**
	 * Default mouse event handler.  Process the states of the bitmap if defined.
	 */
	public void onMouseEvent(WTFrame oFrame, WTFrameMouseEvent e)
	{
        // Check to see if the mouse event handling should proceed
		if(!m_bLocked)
		{
			// Event types: 3 mouse in, 4 mouse out, 6 press, 20 click.
			switch (e.type)
			{
				// When the mouse moves into the button
				case 3:
					// Don't disturb the button when its checked and a toggle
					if(!(m_bIsToggle && m_bChecked))
					{
						// A checked toggle keeps its down image through hover, leave and press.
						setImageState(IMAGESTATE_OVER);
					}
					break;
				// Reset image when the cursor leaves
				case 4:
					// Don't disturb the button when its checked and a toggle
					if(!(m_bIsToggle && m_bChecked))
					{
						setImageState(IMAGESTATE_NORMAL);
					}
					break;
				// Provide image feedback when the button is pressed
				case 6:
					// Don't disturb the button when its checked and a toggle
					if(!(m_bIsToggle && m_bChecked))
					{
						setImageState(IMAGESTATE_DOWN);
					}
					break;
				// Set a button as true when it has been clicked
				case 20:
					// Check if this button is a toggle
					if(m_bIsToggle)
					{
						// Invert the checked status of the button
						setChecked(!m_bChecked);
					}
					break;
			}
		}
	}

	public void setToggle(boolean bToggle)
	{
		m_bIsToggle = bToggle;
	}
}
