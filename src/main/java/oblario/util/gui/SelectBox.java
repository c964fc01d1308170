/*
 * Shows a list of string options either as a one-row box whose drop-down button toggles an
 * OptionsList, or, after setSize is given more than one line, as that list embedded in the box.
 * Full option strings sit in m_oValues and their drawn Text rows, possibly shortened with "...",
 * sit in m_oChoices at the same index; addOption and removeOptionAt always change both together.
 * addOption stacks rows and selects a first option, setSelectedIndex updates the shown text and
 * notifies SelectBoxListeners, and focus and mouse callbacks from the button open and close the
 * list.
 */
package oblario.util.gui;

import java.awt.Color;
import java.awt.Point;
import java.util.Vector;

import oblario.util.gui.event.SelectBoxListener;
import oblario.util.gui.event.WTFrameFocusListener;
import oblario.util.gui.event.WTFrameMouseEvent;
import oblario.webdriver.WTCamera;

/**
* Drop down select box, or a fixed list when more than one line is shown.
*/
public class SelectBox extends MasterFrame implements WTFrameFocusListener
{
	public static final int  BOX_HEIGHT =  22;
	public static final int  ROW_HEIGHT =  16;

	/**
	 * 1 means drop-down mode; above 1 the focus and mouse handlers leave the list's visibility
	 * alone.
	 */
	int m_iNumberOfLines=1;
	/**
	 * -1 means no selection; otherwise an index valid in both vectors.
	 */
	int m_iSelectedIndex=-1;
	/**
	 * A positive value fixes the width addOption works with; otherwise each option's text width
	 * decides.
	 */
	int m_iMaxBoxWidth=-1;
	Color m_oTextColor, m_oSelectedTextColor;


	Vector m_oChoices = new Vector();
	Vector m_oValues = new Vector();
	Vector m_oListeners = new Vector();
	private WindowButton m_oDropDownButton;
	private OptionsList m_oOptionsList;
	private Text m_oCurrentOption;

	public void addBoxListener( SelectBoxListener i_oWatch)
	{
		// Duplicate registrations are ignored, so a listener gets one onItemChange per change.
		if(m_oListeners.contains(i_oWatch) == false)
			m_oListeners.addElement( i_oWatch);
	}
	public void setMaxBoxWidth(int i_iWidth)
	{
		m_iMaxBoxWidth=i_iWidth;
		// In list mode the layout is refitted at once; in drop-down mode the value only affects
		// options added later.
		if (m_iNumberOfLines>1)
		{
			m_oOptionsList.setVisible(true);
			fitWindowContents();
		}
	}
	public SelectBox(WTCamera i_oCamera, int i_iX, int i_iY)
	{
		this(i_oCamera, new Point(i_iX,i_iY));
	}
	public SelectBox(WTFrame i_oParent, int i_iX, int i_iY)
	{
		this(i_oParent, new Point(i_iX,i_iY));
	}

	/**
	 * Both public constructors funnel here.
	 */
	private SelectBox(Object i_oWinObject, Point i_oPoint)
	{
		super(i_oWinObject, i_oPoint.x,i_oPoint.y, 50, BOX_HEIGHT);
		setState(2);
		setInnerPadding(2,2);
		setNotifyFocus(true);

		m_oInnerFrame.setColor(Color.white);
		m_oInnerFrame.setNotifyMouseEvent(false);

		m_oCurrentOption = new Text(this,null);
		m_oCurrentOption.setNotifyMouseEvent(false);
		m_oCurrentOption.setPosition(2,4);

		m_oDropDownButton = new WindowButton(this, 1);
		m_oDropDownButton.setSize(16,BOX_HEIGHT-4,true);
		m_oDropDownButton.setAlign(65, 0, 0);
		m_oDropDownButton.setMouseListener(this);
		m_oDropDownButton.setNotifyFocus(true);
		m_oDropDownButton.setFocusListener(this);

		m_oOptionsList = new OptionsList(this);

		// The box starts hidden; setSelectedIndex shows it when an option first becomes selected.
		setVisible(false);
		// Must run after the OptionsList exists, since it colors that list and its selector.
		setColorScheme(Color.white,Color.black,new Color(0,0,127),Color.black, Color.white);


	}
	public void onFocusFrame(WTFrame i_oSource,boolean hasFocus)
	{
		if (m_iNumberOfLines>1)
			return;
		// Focus changes from the button that leave no frame focused neither open nor close the
		// list.
		if (WTFrame.focusedFrame==null && i_oSource==m_oDropDownButton)
			return;

		m_oOptionsList.setVisible(hasFocus);
	}

	protected void onDestroy()
	{
		m_oChoices=null;
		m_oValues=null;
		m_oListeners=null;
	}

	public void removeAllOptions()
	{
		// Terminates because each pass removes index 0, valid while the vector is non-empty.
		while( !m_oChoices.isEmpty() )
			removeOptionAt(0);
	}

	public boolean contains( String i_oValue)
	{
		return( m_oValues.contains( i_oValue));
	}

	protected void onFocus(boolean hasFocus)
	{
		if (m_iNumberOfLines>1)
			return;
		if (!hasFocus)
			m_oOptionsList.setVisible(hasFocus);
	}

	Text getOption(int i_iIndex)
	{
		return (Text)m_oChoices.elementAt(i_iIndex);
	}

	public void setColorScheme(Color i_oBGColor, Color i_oBorderColor, Color i_oHighliteColor, Color i_oTextColor, Color i_oTextHighliteColor)
	{
		m_oOptionsList.setInnerColor(i_oBGColor);
		m_oInnerFrame.setColor(i_oBGColor);
		m_oOptionsList.m_oSelector.setColor(i_oHighliteColor);
		m_oOptionsList.setBorder(i_oBorderColor==null?0:1,i_oBorderColor);
		m_oTextColor=i_oTextColor;
		m_oSelectedTextColor=i_oTextHighliteColor;
		for (int i=0;i<m_oChoices.size();i++)
			((Text)m_oChoices.elementAt(i)).setTextColor(m_oTextColor);
		//correct the highlite color
		m_oOptionsList.m_oSelector.setHighlight(m_oOptionsList.m_oSelector.m_oSelectedText,m_oOptionsList.m_oSelector.m_oSelectedText!=null);
	}
	/**
	 * Returns the full stored value, not the row text; needs a selection, as elementAt(-1) throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public String getSelectedValue()
	{
		return( (String) m_oValues.elementAt( m_iSelectedIndex));
	}


	public String getOptionAt(int i_iIndex)
	{
		return((String)m_oValues.elementAt(i_iIndex));
	}

	public ScrollFrame getOptionBox()
	{
		return(m_oOptionsList);
	}

	public void setSelectedIndex(int i_iIndex)
	{
		setSelectedIndex(i_iIndex,true);
	}
	public void setSelectedIndex(int i_iIndex,boolean notify)
	{
		// Clamps into range: with 3 options, 7 becomes 2 and -5 becomes 0; an empty list yields
		// -1.
		int l_iIndex=(m_oChoices.isEmpty()
					? -1
					: Math.max(0, Math.min(m_oChoices.size() - 1, i_iIndex)));

		boolean isDiff=l_iIndex!=m_iSelectedIndex;
		// Listeners are skipped when the previous index was -1, so the first selection, such as
		// the one made in addOption, is silent.
		boolean l_bOldNotify=m_iSelectedIndex!=-1 && notify;
		m_iSelectedIndex=l_iIndex;
		if(l_iIndex==-1)
			m_oCurrentOption.setText("");
		else
		{
			// An unchanged index leaves the shown text and the listeners untouched.
			if (isDiff)
			{
				m_oCurrentOption.setText(((Text)m_oChoices.elementAt(l_iIndex)).getText());
				setVisible(true);
				if (l_bOldNotify)
					for(int i = 0; i < m_oListeners.size(); i++)
						((SelectBoxListener)m_oListeners.elementAt(i)).onItemChange( this);
			}
		}
		// List mode keeps the list visible after any selection.
		if (m_iNumberOfLines>1)
			if (!m_oOptionsList.isVisible())
				m_oOptionsList.setVisible(true);
	}

	public int getSelectedIndex()
	{
		return( m_iSelectedIndex);
	}

	public void removeOption( String i_oValue)
	{
		// An unknown value gives -1, which removeOptionAt ignores.
		int l_iIdx=m_oValues.indexOf(i_oValue);
		removeOptionAt(l_iIdx);
	}

	public void setSize(int i_iNumberOfLines)
	{
		m_iNumberOfLines=i_iNumberOfLines;
		// List mode moves the list into the box at its origin and hides the button and
		// current-option text; counts of 1 or less only store the value.
		if (i_iNumberOfLines>1)
		{
			m_oOptionsList.setParent(this);
			m_oDropDownButton.setVisible(false);
			m_oCurrentOption.setVisible(false);
			m_oOptionsList.setPosition(0,0);
			m_oOptionsList.setVisible(true);
			fitWindowContents();
			setVisible(isVisible());
			return;
		}
	}


	public void removeBoxListener( SelectBoxListener i_oWatch)
	{
		m_oListeners.removeElement( i_oWatch);
	}

	public void removeOptionAt(int i_iIdx)
	{
		if( i_iIdx < 0 || i_iIdx >= m_oValues.size())
			return;
		// The highlight is cleared before the row is destroyed, so the selector stops referencing
		// it. The removed row no longer counts as selected, so the fallback below shows its
		// successor and tells the listeners even when the index stays 0.
		if (i_iIdx==m_iSelectedIndex)
		{
			m_oOptionsList.m_oSelector.setHighlight(null,false);
			m_iSelectedIndex=m_oValues.size();
		}
		((Text)m_oChoices.elementAt(i_iIdx)).destroy();

		m_oChoices.removeElementAt(i_iIdx);
		m_oValues.removeElementAt( i_iIdx);

		// Re-stacks the remaining rows without a gap: removing row 0 moves the old row 2 from y 36
		// (4 + 2*16) to y 20.
		for(int i = 0; i < m_oChoices.size(); i++)
		{
			Text l_oOption=((Text)m_oChoices.elementAt(i));
			l_oOption.setPosition(2,4 + i * ROW_HEIGHT);
		}
		// After any removal the selection falls back to the first option, whichever row was
		// removed. Listeners fire only if that changes the selection.
		setSelectedIndex(m_oChoices.isEmpty() ? -1:0);
	}

	public void onMouseEvent(WTFrame i_oSource,WTFrameMouseEvent i_oEvent)
	{
		switch( i_oEvent.type)
		{
			// Event type 6 toggles the list, but only in drop-down mode.
			case 6:
				if (m_iNumberOfLines<=1)
					m_oOptionsList.setVisible( !m_oOptionsList.isVisible());
				break;
			default:
				break;
		}
	}


	public int getOptionCount()
	{
		return(m_oValues.size());
	}
	public void addOption(String i_oValue)
	{
		// The full value is stored before any shortening, so getOptionAt and getSelectedValue
		// return it unchanged.
		m_oValues.addElement( i_oValue);

		// The box never shrinks: its width is the larger of the current width and either the fixed
		// max width or the text width plus button width plus 10. Text 60 px wide with a 16 px
		// button gives 86, above the initial 50.
		int l_iWidth =
			Math.max( (m_iMaxBoxWidth>0?
				m_iMaxBoxWidth:
				WTFrame.getFontWidth(i_oValue)+m_oDropDownButton.m_oBounds.width+10),
				m_oBounds.width);
		int l_iStringLength=WTFrame.getFontWidth(i_oValue);

		// shorten the text with "..." until it fits next to the button
		if (l_iStringLength>l_iWidth-m_oDropDownButton.m_oBounds.width-Text.TEXT_PADDING*3)
		{
			// Room is width minus button minus 6; with a max width of 70 and a 16 px button that
			// is 48 px, so a 60 px string loses one character per pass until it plus "..." fits.
			// If nothing fits, the row shows just "...".
			while (i_oValue.length()>0)
			{

				String l_oTestString=i_oValue+"...";
				if (WTFrame.getFontWidth(l_oTestString)<=l_iWidth-m_oDropDownButton.m_oBounds.width-Text.TEXT_PADDING*3)
					break;
				i_oValue=i_oValue.substring(0,i_oValue.length()-1);
			}
			i_oValue=i_oValue+"...";
		}
		Text l_oOption=new Text(m_oOptionsList,i_oValue);
		l_oOption.setTextColor(m_oTextColor);
		l_oOption.setNotifyMouseEvent(false);
		// Each new row goes below the others: with three rows already, the fourth sits at y 4 +
		// 3*16 = 52.
		l_oOption.setPosition
		(
			2,
			4 + m_oChoices.size() * ROW_HEIGHT
		);


		m_oChoices.addElement(l_oOption);

		setSize(l_iWidth, m_oBounds.height, true);
		// Only when nothing is selected does the new option become the (silent) selection.
		if(m_iSelectedIndex == -1)
			setSelectedIndex(m_oChoices.size()-1);
		if (m_iNumberOfLines>1)
			m_oOptionsList.setVisible(true);

		return;
	}
}
