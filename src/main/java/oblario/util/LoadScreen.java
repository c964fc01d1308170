/*
 * Draws a loading overlay: a full-screen coloured bitmap with a 128x150 image centred on it. A
 * progress bar, a ring of dots and a cycling message are copied into that image from regions of
 * one data bitmap. Callers register objects with watchObject, and each redraw counts how many of
 * them report isLoaded; once all have, the listener is told, the overlay hides and the list is
 * emptied. update redraws either on a timed event, at most once per m_iUpdateTime milliseconds, or
 * on null, which forces a redraw. Nothing is drawn while hidden or before the data bitmap loads,
 * which is why its load callback calls update.
 */
package oblario.util;

import java.awt.Color;
import java.awt.Dimension;
import java.util.Vector;

import oblario.webdriver.WT;
import oblario.webdriver.WTBitmap;
import oblario.webdriver.WTCamera;
import oblario.webdriver.WTDrop;
import oblario.webdriver.WTEvent;
import oblario.webdriver.WTObject;
import oblario.webdriver.WTOnLoadEvent;

public class LoadScreen implements WTOnLoadEvent
{
	private boolean m_bVisible = true;

	/**
	 * Minimum milliseconds between timed redraws; a null event bypasses it.
	 */
	private int m_iUpdateTime = 100;
	private int m_iLastUpdate = 0;
	private int m_iAnimateDotTime = 0;
	private int m_iAnimateMsgTime = 0;
	private int m_iCurrentDot = -1;
	private int m_iCurrentMsgState = -1;

	private Dimension m_oSize = new Dimension();
	private Color m_oColor;

	private Vector m_oObjects = new Vector();

	private WT m_oWT;
	private WTCamera m_oCamera;
	private WTDrop m_oMaster;
	private WTDrop m_oImageDrop;
	private WTBitmap m_oData;
	private WTBitmap m_oScreen;
	private WTBitmap m_oImage;
	private LoadScreenListener m_oListener;

	public void onLoadComplete(WTObject object)
	{
		update(null);
	}
	
	public LoadScreen(WTCamera camera, String dataURL, LoadScreenListener listener, Color c)
	{
		m_oCamera = camera;
		m_oWT = m_oCamera.getCreator();
		m_oListener = listener;
		m_oSize.setSize(m_oWT.getWidth(), m_oWT.getHeight());

		m_oScreen = m_oWT.createBlankBitmap(m_oSize.width, m_oSize.height);
		m_oMaster = camera.addDrop(m_oScreen, true);
		m_oImage = m_oWT.createBlankBitmap(128, 150);
		m_oImageDrop = m_oMaster.addDrop(m_oImage);
		// Centres the 128x150 image: on an 800x600 screen its corner sits at (336, 225).
		m_oImageDrop.setPosition(m_oSize.width/2 -  64, m_oSize.height/2 - 75);
		m_oImage.setColorKey(255, 0, 255);

		m_oData = m_oWT.createBitmap(dataURL);
		m_oData.setOnLoad(this);
		m_oData.setColorKey(255, 0, 255);

		// Must come after m_oData is created, because setColor calls update, which reads
		// m_oData.isLoaded().
		setColor(c);
	}

	public void setColor(Color c)
	{
		m_oColor = c;
		m_oScreen.setColor(c.getRed(), c.getGreen(), c.getBlue());
		update(null);
	}

	public void setVisible(boolean bool)
	{
		m_bVisible = bool;
		m_oMaster.setVisible(bool);
		update(null);
	}

	public void destroy()
	{
		m_oCamera.removeDrop(m_oMaster);
		m_oImage.destroy();
		m_oData.destroy();
		m_oScreen.destroy();
		m_oWT = null;
		m_oCamera = null;
		m_oScreen = null;
		m_oData = null;
		m_oImage = null;
		m_oImageDrop = null;
		m_oMaster = null;
		m_oObjects.removeAllElements();	
	}

	public void setUpdateTime(int timeInMilliseconds)
	{
		m_iUpdateTime = timeInMilliseconds;
	}
	
	public void update(WTEvent event)
	{
		if (m_bVisible && m_oData.isLoaded())
		{
			m_oMaster.bringToFront();
			// A null event forces a redraw and advances the clock by one interval, e.g. a last
			// update of 1000 with an interval of 100 gives now = 1100.
			int now = (event == null) ? (m_iUpdateTime+m_iLastUpdate) : event.getTime();

			if (event == null || now-m_iLastUpdate > m_iUpdateTime)
			{
				m_iLastUpdate = now;

				Dimension size = new Dimension(m_oWT.getWidth(), m_oWT.getHeight());

				// When the drawing surface changes size, the background bitmap is rebuilt at the
				// new size, re-attached, recoloured and the image recentred.
				if (!size.equals(m_oSize))
				{
					m_oSize = size;
					m_oScreen.destroy();
					m_oScreen = m_oWT.createBlankBitmap(m_oSize.width, m_oSize.height);
					m_oMaster.attach(m_oScreen);
					m_oMaster.setSize(m_oSize.width, m_oSize.height);
					m_oScreen.setColor(m_oColor.getRed(), m_oColor.getGreen(), m_oColor.getBlue());					
					m_oImageDrop.setPosition(m_oSize.width/2 -  64, m_oSize.height/2 - 75);
				}

				// Fills the whole image with its colour-key colour, wiping the previous frame
				// before the layers are copied on.
				m_oImage.setColor(255, 0, 255);

				if (!m_oObjects.isEmpty())
				{
					// Uses offset 0 or 128 depending on whether the colour is the Color.white
					// constant, so the two cases read different regions of the data bitmap.
					m_oImage.copyRect(m_oData, 0, (m_oColor != Color.white) ? 0 : 128, 128, 128, 64, 0, 79, 128, 64);

					float count = 0;

					for (int i = 0; i < m_oObjects.size(); i++)
					{
						count += ((WTObject) m_oObjects.elementAt(i)).isLoaded() ? 1 : 0;
					}
					
					float percent = count/m_oObjects.size();
					// Scales the loaded fraction to a width of at most 97: 3 of 4 objects loaded
					// gives 0.75 * 97 = 72.75, truncated to 72.
					int x = (int) (percent * 97);
					m_oImage.copyRect(m_oData, 0, 272, 156, x, 30, 16, 110, x, 30);

					// The listener runs before the overlay hides and the list is cleared, so it is
					// notified once per batch of watched objects.
					if (percent == 1)
					{
						if (m_oListener != null)
							m_oListener.onLoadScreenComplete();

						setVisible(false);
						m_oObjects.removeAllElements();
					}
				}

				m_oImage.copyRect(m_oData, 0, (m_oColor != Color.white) ? 0 : 128, 0, 128, 128, 0, 0, 128, 128);

				int[][] offsets = {
					{57, 1},
					{79, 4},
					{97, 17},
					{109, 35},
					{112, 56},
					{109, 78},
					{97, 96},
					{78, 109},
					{56, 112},
					{33, 109},
					{15, 95},
					{4, 78},
					{0, 57},
					{4, 34},
					{16, 17},
					{35, 5}};

				// Every 200 ms one more dot is drawn. After all 16 are shown the modulo wraps back
				// to a single dot.
				if ((now-m_iAnimateDotTime) > 200)
				{
					m_iAnimateDotTime = now;
					m_iCurrentDot = (m_iCurrentDot+1) % offsets.length;
				}

				for (int i = 0; i < m_iCurrentDot+1; i++)
					m_oImage.copyRect(m_oData, 0, 256+(i%4)*16, (i/4)*16, 16, 16, offsets[i][0], offsets[i][1], 16, 16);

				int steps = 9;

				if ((now-m_iAnimateMsgTime) > 50)
				{
					m_iAnimateMsgTime = now;
					m_iCurrentMsgState = (m_iCurrentMsgState+1) % steps;
				}

				// State 0 draws nothing. States 1 to 8 map to steps 0, 1, 2, 3, 3, 2, 1, 0, so the
				// message runs through four frames and back, then shows one blank frame.
				if (m_iCurrentMsgState > 0)
				{
					int currentStep = (m_iCurrentMsgState > steps/2) ? steps/2 - (m_iCurrentMsgState-steps/2) : m_iCurrentMsgState-1;
					// Step 3, for example, reads source offsets 320 and 96.
					m_oImage.copyRect(m_oData, 0, 256+(currentStep%2)*64, 64+(currentStep/2)*32, 64, 32, 33, 81, 64, 32);
				}
			}
		}
	}

	public boolean isVisible()
	{
		return m_bVisible;
	}

	public void watchObject(WTObject object)
	{
		// Watching an object that is not yet loaded re-shows a hidden overlay; an object already
		// loaded is only added. The same object is never added twice.
		if (!m_bVisible && !object.isLoaded())
			setVisible(true);

		if (!m_oObjects.contains(object))
			m_oObjects.addElement(object);
	}
} // end LoadScreen
