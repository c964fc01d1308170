package oblario.util.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import oblario.util.gui.event.WTFrameMouseEvent;
import oblario.webdriver.WTEvent;

// Both the horizontal and vertical scrollbar. If a ScrollFrame wants to display a
// vertical or horizontal scrollbar, it creates one of these via its constructor.
// The ScrollFrame only provides a vertical scrollbar.
class ScrollBar extends WTFrame
{
	public final static int VERTICAL = 0;
	public final static int HORIZONTAL = 1;

	WindowButton[] m_oScrollButtons = new WindowButton[2];
	WTFrame m_oSlider;
	Rectangle m_oSliderBounds = new Rectangle();

	private int m_iRepeat = -1;
	private int m_iAction = ScrollFrame.DIRECTION_NONE;
	private int m_iMouseDown = ScrollFrame.DIRECTION_NONE;
	private int m_iType = HORIZONTAL;
	private ScrollFrame m_oScrollTarget;
	private Point m_oPagePoint = new Point();

	// Checks to see where the user has pressed in relation to the slider.
	// A click on the slider drags it, where as a click above or below
	// the slider will simulate a page up or down.
	private int getPageAction(int iMouseY)
	{
		// Strictly below the slider's bottom pages down and strictly above its top pages up.
		// Anything on the slider, edges included, starts a drag.
		return iMouseY > m_oSlider.m_oBounds.y + m_oSlider.m_oBounds.height ? ScrollFrame.DIRECTION_PAGEDOWN :
					iMouseY < m_oSlider.m_oBounds.y ? ScrollFrame.DIRECTION_PAGEUP : ScrollFrame.DIRECTION_MOUSEDRAG;
	}

	ScrollBar(ScrollFrame oScrollTarget, int iType)
	{
		// A vertical bar is 16 wide and as tall as the target. A horizontal one is as wide as the
		// target and 16 high.
		super(oScrollTarget, iType == VERTICAL ? 16 :
			oScrollTarget.getWidth(), iType == VERTICAL ?
			oScrollTarget.getHeight() : 16);

		m_oScrollTarget = oScrollTarget;
		m_iType = iType;

		setAlign((m_iType == VERTICAL ? 64 : 16) |
			(m_iType == VERTICAL ? 1 : 4), 0, 0);

		for (int i = 0; i < m_oScrollButtons.length; i++)
		{
			m_oScrollButtons[i] = new WindowButton(this, i == 0 ? 0 : 1);
			m_oScrollButtons[i].setAlign((m_iType == VERTICAL ? 16 : i == 0 ? 16 : 64) |
				(m_iType == VERTICAL ? (i == 0 ? 1 : 4) : 1), 0, 0);
			m_oScrollButtons[i].setMouseListener(this);
		}

	    m_oSlider = new WTFrame(this, 16, 40);
	    m_oSlider.setState(1);
	    m_oSlider.setNotifyMouseEvent(false);
	    setVisible(false);

	    setColor(new Color(150,150,150));
	    setNotifyRender(true);
	}

	// Scrolls the window the requested amount.
	private void scroll(int iMouseX, int iMouseY)
	{
		// The slider is centred on the pointer and clamped inside the track. Its fraction of the
		// free track scales (target height - inner height), which is zero or negative. Example:
		// track y 16, height 100, slider 40, pointer 56 give slider top 36 and fraction 20/60.
		// With target 150 and inner 450 the offset is -100.
		m_oPagePoint.move(0, (int)((float)
			(m_oScrollTarget.m_oBounds.height - m_oScrollTarget.m_oInnerFrame.m_oBounds.height) *
			(Math.max(m_oSliderBounds.y, Math.min(m_oSliderBounds.y +
			m_oSliderBounds.height - m_oSlider.m_oBounds.height,
			iMouseY - m_oSlider.m_oBounds.height / 2)) -
			m_oSliderBounds.y) / (m_oSliderBounds.height - m_oSlider.m_oBounds.height)));

		m_oScrollTarget.show(m_oPagePoint);
		m_oSlider.setPosition(0, m_oSliderBounds.y + Math.max(0, Math.min(m_oSliderBounds.height -
			m_oSlider.m_oBounds.height, iMouseY - m_oSliderBounds.y -
			m_oSlider.m_oBounds.height / 2)));
	}

	// Sets the size and position for the scrollbar.
	void repositionSlider(boolean bFitToWindow)
	{
		Dimension oUpSize = new Dimension(m_oScrollButtons[0].getWidth(),
			m_oScrollButtons[0].getHeight());
		Dimension oDownSize = new Dimension(m_oScrollButtons[1].getWidth(),
			m_oScrollButtons[1].getHeight());
		Dimension oMax = new Dimension(Math.max(oUpSize.width, oDownSize.width),
			Math.max(oUpSize.height, oDownSize.height));

		// The track runs between the two buttons. A vertical track starts below the taller button
		// and loses both button heights from the parent's height.
		m_oSliderBounds.setBounds(m_iType == VERTICAL ? 0 : oMax.width,
			m_iType == VERTICAL ? oMax.height : 0,
			m_iType == VERTICAL ? oMax.width : m_oParent.getWidth() - (oUpSize.width + oDownSize.width),
			m_iType == VERTICAL ? m_oParent.getHeight() -
			(oUpSize.height + oDownSize.height) : oMax.height);


		Rectangle oBounds = m_oScrollTarget.m_oInnerFrame.m_oBounds;
		// Padding is subtracted, so padding alone never shows the bar.
		int iExtentOverflow = oBounds.height - m_oScrollTarget.m_oPadding.height -
			m_oScrollTarget.m_oBounds.height;
		setVisible(iExtentOverflow > 0);

		if (iExtentOverflow > 0)
		{
			int iTrueRenderedHeight = iExtentOverflow + m_oScrollTarget.m_oPadding.height;

			if (m_oSlider.getState() != 7 && bFitToWindow)
			{
				// The slider length follows visible/content height: 150 / 450 of a 100 track is
				// 33.
				m_oSlider.setSize(m_oSliderBounds.width,
					(int)(((float)m_oScrollTarget.m_oBounds.height /
					(float)oBounds.height) * m_oSliderBounds.height));
			}

			// While dragging, scroll() already places the slider at the pointer, so the position
			// is not recomputed here. Example: inner y -100, rendered height 300, slider 33 and
			// track 100 give 16 + 22 = 38.
			if (m_iMouseDown != ScrollFrame.DIRECTION_MOUSEDRAG)
			{
				m_oSlider.setPosition(0,
					(int)(m_oSliderBounds.y + (((float)oBounds.y /
					(float)iTrueRenderedHeight) * (m_oSlider.m_oBounds.height -
					m_oSliderBounds.height))));
			}

			if (bFitToWindow)
				setSize(m_oSliderBounds.width, m_oParent.m_oBounds.height, true);
		}
	}

	public void onRenderEvent(WTEvent oEvent)
	{
		if (m_iRepeat != -1 && isVisible())
		{
			// Repeats fire every 250 ms. setAction sets m_iRepeat to 0, so the first render after
			// it fires at once when RunTime exceeds 250.
			if (WTFrame.RunTime - m_iRepeat > 250)
			{
				// Check to see if the mouse location has changed
				switch (m_iAction)
				{
					case ScrollFrame.DIRECTION_PAGEUP:
					case ScrollFrame.DIRECTION_PAGEDOWN:
						// Paging rechecks against the last pointer position. Once the slider
						// reaches the pointer the action becomes MOUSEDRAG, which leaves the
						// target where it is.
						m_iAction = getPageAction(m_oPagePoint.y);
						break;

					case ScrollFrame.DIRECTION_UP:
					case ScrollFrame.DIRECTION_DOWN:
						break;
				}

				// Reset the time the action was last checked for
				m_iRepeat = m_iAction == ScrollFrame.DIRECTION_NONE ? -1 : WTFrame.RunTime;

				// Scroll the target window the appropriate number of pixels
				m_oScrollTarget.scroll(m_iAction);
			}
		}
	}

	public void onMouseEvent(WTFrame oTarget, WTFrameMouseEvent oEvent)
	{
		if (oTarget == this) // Scroll bar track
		{
			switch (oEvent.type)
			{
				case 6: // Press
				{
					// Work out whether the press was above, below or on the slider,
					// unless an action is already in progress.
					if (m_iMouseDown == ScrollFrame.DIRECTION_NONE)
					{
						// setAction ignores MOUSEDRAG, so a press on the slider starts no repeat
						// timer.
						setAction(m_iMouseDown = getPageAction(oEvent.localY));
						m_oPagePoint.move(oEvent.localX, oEvent.localY);
					}

					if (m_iMouseDown == ScrollFrame.DIRECTION_MOUSEDRAG)
						scroll(oEvent.localX, oEvent.localY);

					break;
				}

				case 21: // Drag
				{
					switch (m_iMouseDown)
					{
						case ScrollFrame.DIRECTION_PAGEUP:
						case ScrollFrame.DIRECTION_PAGEDOWN:
							m_oPagePoint.move(oEvent.localX, oEvent.localY);
							m_iAction = getPageAction(oEvent.localY);
							// Restart the repeat if paging had stopped, for example after the
							// slider passed the pointer.
							if (m_iRepeat == -1)
								m_iRepeat = 0;
							break;

						case ScrollFrame.DIRECTION_MOUSEDRAG:
							scroll(oEvent.localX, oEvent.localY);
							break;

						case ScrollFrame.DIRECTION_UP:
						case ScrollFrame.DIRECTION_DOWN:
							break;
					}
					break;
				}

				case 4:
				{
					// Type 4 ends paging but not a slider drag. Only type 7 ends a drag.
					if (m_iMouseDown != ScrollFrame.DIRECTION_MOUSEDRAG)
					{
						m_iMouseDown = ScrollFrame.DIRECTION_NONE;
						setAction(ScrollFrame.DIRECTION_NONE);
					}
					break;
				}

				case 7: // Release
				{
					m_iMouseDown = ScrollFrame.DIRECTION_NONE;
					setAction(ScrollFrame.DIRECTION_NONE);
					break;
				}
			}
		}
		else if (oTarget instanceof WindowButton) // Up or down button
		{
			switch (oEvent.type)
			{
				case 6:
				case 7:
				case 4:
					// Type 6 starts a repeat: up for button type 0, down otherwise. Types 7 and 4
					// stop it.
					setAction(oEvent.type == 6 ?
						((WindowButton)oTarget).getType() == 0 ?
						ScrollFrame.DIRECTION_UP : ScrollFrame.DIRECTION_DOWN : ScrollFrame.DIRECTION_NONE);
					break;
			}
		}
	}

	private void setAction(int iAction)
	{
		// A drag is driven by scroll(), so neither the action nor the repeat timer change.
		if (iAction == ScrollFrame.DIRECTION_MOUSEDRAG)
			return;

		m_iAction = iAction;
		m_iRepeat = 0;
	}
}
