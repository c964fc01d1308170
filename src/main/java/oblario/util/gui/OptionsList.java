/*
 * Shows a SelectBox's options in a scrollable frame, either as an in-place list box when the box
 * has more than one line or as a pop-up drop-down otherwise. Showing the frame sizes it from the
 * box and its option count, then highlights the current selection through the Selector. Mouse
 * events from the inner frame highlight rows and pick an option by dividing the pointer's y by the
 * row height.
 */
package oblario.util.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;

import oblario.util.gui.event.WTFrameMouseEvent;

class OptionsList extends ScrollFrame
{
	SelectBox m_oSelectBox;
	Selector m_oSelector;

	OptionsList(SelectBox oSelectBox)
	{
		super(oSelectBox.m_oCamera, 0,0, 0,0);

		setBorder(1, Color.black);
		setNotifyMouseEvent(false);
		setNotifyFocus(true);

		// Mouse events land on the inner frame, which holds the rows, so they are routed here
		// rather than to this frame.
		m_oInnerFrame.setMouseListener(this);
		setScrollAmount(SelectBox.ROW_HEIGHT);
		setVisible(false);

		m_oSelectBox = oSelectBox;
		// The scrollbar and its buttons report focus changes to the select box, so clicking them
		// is seen by the box as staying within its own control.
		m_oBars[ScrollBar.VERTICAL].setNotifyFocus(true);
		m_oBars[ScrollBar.VERTICAL].setFocusListener(m_oSelectBox);

		for (int i = 0; i < m_oBars[ScrollBar.VERTICAL].m_oScrollButtons.length; i++)
		{
			m_oBars[ScrollBar.VERTICAL].m_oScrollButtons[i].setNotifyFocus(true);
			m_oBars[ScrollBar.VERTICAL].m_oScrollButtons[i].setFocusListener(m_oSelectBox);
		}

		m_oSelector = new Selector(this);
	}

	public void setVisible(boolean bVisible)
	{
		super.setVisible(bVisible);

		if (bVisible)
		{
			if (m_oSelectBox.m_iNumberOfLines > 1) // List box version
			{
				m_oSelector.setHighlight(null, false);
				Dimension oPaddingInner = m_oInnerFrame.getContentDimensions();
				Dimension oPadding = new Dimension(m_oSelectBox.m_iMaxBoxWidth > 0 ?
					m_oSelectBox.m_iMaxBoxWidth : m_oSelectBox.m_oBounds.width - 4,
					m_oSelectBox.m_iNumberOfLines * SelectBox.ROW_HEIGHT + 2);
				// The inner frame loses 16 pixels of width only when the options outnumber the
				// visible lines, leaving room for the scrollbar.
				m_oInnerFrame.setSize(oPadding.width - (m_oSelectBox.m_oValues.size() >
					m_oSelectBox.m_iNumberOfLines ? 16 : 0), oPaddingInner.height + 3);
				setSize(oPadding.width, oPadding.height, true);

				// Select the currently selected option in the list
				if (m_oSelectBox.m_iSelectedIndex > -1)
					m_oSelector.setHighlight(m_oSelectBox.getOption(m_oSelectBox.m_iSelectedIndex), true);

				m_oBars[ScrollBar.VERTICAL].repositionSlider(true);
			}
			else // Drop down version
			{
				final int iMaxVisibleLines = 11;
				// Shows at most 11 rows; for example, 4 options give a height of 4 rows plus 2
				// pixels for the border.
				setSize(
					m_oSelectBox.m_iMaxBoxWidth > 0 ? m_oSelectBox.m_iMaxBoxWidth : m_oSelectBox.m_oBounds.width,
					(Math.min(iMaxVisibleLines, m_oSelectBox.getOptionCount()) * SelectBox.ROW_HEIGHT) + 2);
				Dimension oPaddingInner = m_oInnerFrame.getContentDimensions();
				m_oInnerFrame.setSize(m_oBounds.width - (m_oSelectBox.getOptionCount() <=
					iMaxVisibleLines ? 0 : 16), oPaddingInner.height + 2);

				m_oBars[ScrollBar.VERTICAL].repositionSlider(true);

				if (m_oSelectBox.m_iSelectedIndex > -1)
					m_oSelector.setHighlight(m_oSelectBox.getOption(m_oSelectBox.m_iSelectedIndex), true);

				// Is there enough vertical room to pop out this menu below the select box?
				Point oUpper = m_oSelectBox.getAbsolutePosition();
				// Opens below the box if its bottom edge stays inside the window height, otherwise
				// directly above the box.
				setAbsolutePosition(oUpper.x, (oUpper.y + m_oSelectBox.m_oBounds.height + m_oBounds.height <
					m_oWT.getHeight()) ? oUpper.y + m_oSelectBox.m_oBounds.height : oUpper.y - m_oBounds.height);

				toFront();

				if (m_oSelectBox.getOptionCount() < iMaxVisibleLines)
					m_oBars[ScrollBar.VERTICAL].setVisible(false);
				}
		}
	}

	public void onMouseEvent(WTFrame oTarget, WTFrameMouseEvent oEvent)
	{
		// Clamps y to the bottom of the visible area in inner-frame coordinates, so the row index
		// cannot pass the last visible row.
		int iSelected = Math.min(oEvent.localY, -m_oInnerFrame.m_oBounds.y + m_oBounds.height - 3);
		switch (oEvent.type)
		{
			case 2:
				if (m_oSelectBox.m_iNumberOfLines <= 1) // Drop down only
					m_oSelector.setHighlight(m_oSelectBox.getOption(iSelected / SelectBox.ROW_HEIGHT), true);
				break;

			case 4:
				if (m_oSelectBox.m_iNumberOfLines <= 1) // Drop down only
					m_oSelector.setHighlight(null, false);
				break;

			case 6:
			{
				// Type 6 is a press, as in ScrollBar; the drop-down closes after choosing, while
				// the list box stays open and highlights the new choice.
				m_oSelectBox.setSelectedIndex(iSelected / SelectBox.ROW_HEIGHT);
				if (m_oSelectBox.m_iNumberOfLines <= 1) // Drop down only
					setVisible(false);
				else
					m_oSelector.setHighlight(m_oSelectBox.getOption(m_oSelectBox.getSelectedIndex()), true);

				break;
			}
		}
	}
}
