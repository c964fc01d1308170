package oblario.util.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;

import oblario.util.gui.event.WTFrameLoadListener;
import oblario.webdriver.WTBitmap;
import oblario.webdriver.WTCamera;

/**
 * WTFrame subclass that automatically provides a vertical scrollbar.
 */
public class ScrollFrame extends WTFrame implements WTFrameLoadListener
{
	/**
	 * A scroll direction, denoting that the scroll window should not move.
	 */
	public final static int DIRECTION_NONE = 0;

	/**
	 * A scroll direction, denoting that the scroll window should move up.
	 */
	public final static int DIRECTION_UP = 1;

	/**
	 * A scroll direction, denoting that the scroll window should move down.
	 */
	public final static int DIRECTION_DOWN = 2;

	/**
	 * A scroll direction, denoting that the scroll window should move up
	 * by one page.
	 */
	public final static int DIRECTION_PAGEUP = 3;

	/**
	 * A scroll direction, denoting that the scroll window should move down
	 * by one page.
	 */
	public final static int DIRECTION_PAGEDOWN = 4;

	/**
	 * A scroll direction, denoting that the window should be scrolled along
	 * with the valid range movement of the mouse, moving only as the mouse
	 * moves.
	 */
	public final static int DIRECTION_MOUSEDRAG = 5;

	/**
	 * The panel to add child frames to.
	 */
	protected WTFrame m_oInnerFrame;

	protected ScrollBar[] m_oBars;
	int m_iScrollAmt = -1;
	Dimension m_oPadding = new Dimension(0,0);

	public void end()
	{
		// Asking for the full negative height is clamped in show() to the lowest allowed offset,
		// which is the bottom of the content.
		show(new Point(0, -m_oInnerFrame.m_oBounds.height));
	}

	public void setContentPadding(int iWidth, int iHeight)
	{
		m_oPadding.setSize(iWidth, iHeight);
	}

	/**
	 * Constructs a ScrollFrame given the parent object to use.
	 *
	 * @param oParent the parent
	 * @param iX the upper left x coordinate
	 * @param iY the upper left y coordinate
	 * @param iWidth the width
	 * @param iHeight the height
	 */
	public ScrollFrame(WTCamera oParent, int iX, int iY, int iWidth, int iHeight)
	{
		this((Object) oParent, iX, iY, iWidth, iHeight);
	}

	/**
	 * Constructs a ScrollFrame given the parent object to use.
	 *
	 * @param oParent the parent
	 * @param iX the upper left x coordinate
	 * @param iY the upper left y coordinate
	 * @param iWidth the width
	 * @param iHeight the height
	 */
	public ScrollFrame(WTFrame oParent, int iX, int iY, int iWidth, int iHeight)
	{
		this((Object) oParent, iX, iY, iWidth, iHeight);
	}

	// Shared constructor for either parent type
	private ScrollFrame(Object oParent, int iX, int iY, int iWidth, int iHeight)
	{
		super(oParent, iX, iY, iWidth, iHeight, 5, 0);

		// The inner frame is 16 pixels smaller each way to leave room for a bar.
		m_oInnerFrame = new WTFrame(this, m_oBounds.width - 16,
			m_oBounds.height - 16);
		// The array exists before the bar is built, so the bar is added
		// to this frame rather than to the inner frame
		m_oBars = new ScrollBar[1];
		m_oBars[ScrollBar.VERTICAL] = new ScrollBar(this, ScrollBar.VERTICAL);
	}

	/**
	 * Sets the solid color that will replace the scrollbar bitmaps.
	 *
	 * @param oColor the color
	 */
	public void setScrollbarBGColor(Color oColor)
	{
		m_oBars[ScrollBar.VERTICAL].setColor(oColor);
	}

	/**
	 * Returns the frame to add a child frame to. In this case, it is not
	 * this frame, but the inner frame. Please call setColor to set the background
	 * color of this frame.
	 *
	 * @return WTFrame the inner frame
	 */
	protected WTFrame getAddToFrame()
	{
		// The inner frame test comes first, so m_oBars is not read while the inner frame itself is
		// being built. Until the bar exists, children go to this frame.
		return m_oInnerFrame != null && m_oBars[ScrollBar.VERTICAL] != null ? m_oInnerFrame : this;
	}

	/**
	 * If the mouse scrolls up or down, you may call this method saying
	 * which direction to scroll. We move the window up, down, up by a page,
	 * or down by a page (using the DIRECTION_* constants for the direction
	 * field).
	 *
	 * @param iDirection the scrolling direction
	 */
	public void scroll(int iDirection)
	{
		if (iDirection == DIRECTION_NONE)
			return;

		Point oPoint = new Point(m_oInnerFrame.m_oBounds.getLocation());

		switch (iDirection)
		{
			case DIRECTION_UP:
			case DIRECTION_DOWN:
				// Up adds to y, moving the content down. The step is m_iScrollAmt, or 7% of the
				// inner height when it is -1: 400 gives 28.
				oPoint.y += (m_iScrollAmt == -1 ?
					(int)(m_oInnerFrame.m_oBounds.height * 0.07f) : m_iScrollAmt) *
					(iDirection == DIRECTION_UP ? 1 : -1);
				break;

			case DIRECTION_PAGEUP:
			case DIRECTION_PAGEDOWN:
				// A page is 85% of the visible height: 200 gives 170.
				oPoint.y += (int)(m_oBounds.height * 0.85f) *
					(iDirection == DIRECTION_PAGEUP ? 1 : -1);
				break;
		}

		show(oPoint);
	}

	// Scrolls to the requested position.
	void show(Point oPoint)
	{
		Point oNewPoint = new Point(oPoint);

		// Snap to a multiple of the scroll amount, flooring toward negative. With 16, -40 becomes
		// -48.
		if (m_iScrollAmt > -1)
		{
			oNewPoint.x = (int)(Math.floor((float)oNewPoint.x / m_iScrollAmt) * m_iScrollAmt);
			oNewPoint.y = (int)(Math.floor((float)oNewPoint.y / m_iScrollAmt) * m_iScrollAmt);
		}

		// y is kept between iMaxHeight and 0. When the content is shorter than the frame,
		// iMaxHeight is positive and y always ends at 0.
		int iMaxHeight = m_oBounds.height - m_oInnerFrame.m_oBounds.height;
		m_oInnerFrame.setPosition(oNewPoint.x, Math.min(0, Math.max(iMaxHeight, oNewPoint.y)));
		// false keeps the slider's size and only moves it.
		m_oBars[ScrollBar.VERTICAL].repositionSlider(false);
	}

	public void home()
	{
		show(new Point(0, 0));
	}

	public void fitWindowContents()
	{
		Dimension oNeededExtent = m_oInnerFrame.getContentDimensions();
		// Padding extends the content so the last rows can scroll fully into view.
		m_oInnerFrame.setSize(oNeededExtent.width + m_oPadding.width,
			oNeededExtent.height + m_oPadding.height);
		m_oBars[ScrollBar.VERTICAL].repositionSlider(true);

		// With no bar, offset the content down by the padding height instead.
		if (!m_oBars[ScrollBar.VERTICAL].isVisible())
			m_oInnerFrame.setPosition(m_oInnerFrame.m_oBounds.x, m_oPadding.height);
	}

	/**
	 * Sets the amount that the window scrolls based on direction.
	 *
	 * @param iAmount the number of pixels for the window to scroll (-1 is
	 * a 7% default).
	 */
	public void setScrollAmount(int iAmount)
	{
		m_iScrollAmt = iAmount;
	}

	/**
	 * Sets the bitmaps of the slider bar and buttons.
	 *
	 * @param oUp the up bitmap
	 * @param oDown the down bitmap
	 * @param oSlider the slider bitmap
	 * @param oBackground the background bitmap
	 */
	public void setScrollbarBitmaps(String oUp, String oDown, String oSlider, String oBackground)
	{
		String[] oImages = new String[] {oUp, oDown};
		for (int i = 0; i < oImages.length; i++)
		{
			m_oBars[ScrollBar.VERTICAL].m_oScrollButtons[i].setImages(oImages[i], 3);
			// Loaded images may change the button sizes, so onLoadFrame refits the track. Only
			// this String overload registers for it.
			m_oBars[ScrollBar.VERTICAL].m_oScrollButtons[i].addLoadListener(this);
		}

		if (oSlider != null)
			m_oBars[ScrollBar.VERTICAL].m_oSlider.setBitmap(oSlider);

		if (oBackground != null)
			m_oBars[ScrollBar.VERTICAL].setBackground(oBackground);
	}

	/**
	 * Sets the bitmaps of the slider bar and buttons.
	 *
	 * @param oUps the up bitmaps
	 * @param oDowns the down bitmaps
	 * @param oSlider the slider bitmap
	 * @param oBackground the background bitmap
	 */
	public void setScrollbarBitmaps(WTBitmap[] oUps, WTBitmap[] oDowns,
		WTBitmap oSlider, WTBitmap oBackground)
	{
		WTBitmap[][] oImages = new WTBitmap[][] {oUps, oDowns};
		for (int i = 0; i < oImages.length; i++)
			m_oBars[ScrollBar.VERTICAL].m_oScrollButtons[i].setImages(oImages[i]);

		if (oSlider != null)
			m_oBars[ScrollBar.VERTICAL].m_oSlider.setBitmap(oSlider);

		if (oBackground != null)
			m_oBars[ScrollBar.VERTICAL].setBackground(oBackground);
	}

	// Called when a bitmap loads
	public void onLoadFrame(WTFrame oCaller)
	{
		m_oBars[ScrollBar.VERTICAL].repositionSlider(true);
	}
}
