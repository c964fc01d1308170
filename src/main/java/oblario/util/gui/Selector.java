/*
 * Draws a dotted rectangle over one options-list row and swaps text colors: the previous
 * highlighted Text gets the normal color, the new one the selected color, both read through the
 * parent's parent, which must be an OptionsList.
 */
package oblario.util.gui;

class Selector extends WTFrame
{
	Text m_oSelectedText;

	Selector(WTFrame i_oParent)
	{
		super(i_oParent,0,0);
		setVisible(false);
		setNotifyMouseEvent(false);
	}

	public void setHighlight(Text i_oSelected,boolean i_bSet)
	{
		if (m_oSelectedText!=null)
		{
			m_oSelectedText.setTextColor( ((OptionsList) m_oParent.m_oParent).m_oSelectBox.m_oTextColor);
			m_oSelectedText=null;
		}
		if (i_oSelected==null)
		{
			i_oSelected=m_oSelectedText;
			i_bSet=false;
		}

		setVisible(i_bSet);

		if (i_oSelected!=null)
			i_oSelected.setTextColor( ((OptionsList) m_oParent.m_oParent).m_oSelectBox.m_oSelectedTextColor);

		if (i_bSet==false)
			return;

		m_oSelectedText=i_oSelected;
		setPosition(m_oSelectedText.m_oBounds.x-1,m_oSelectedText.m_oBounds.y-3);
		setSize(m_oParent.m_oBounds.width-1,SelectBox.ROW_HEIGHT);
		// dotted border around the selected row
		m_oBitmap.setDrawColor(255,255,128);
		// Stepping by height-1 visits only the top and bottom rows, rows 0 and 15 for a 16 px
		// frame, dotting every second x; the next loop does the same for the side columns.
		for (int y=0;y<m_oBitmap.getHeight();y=y+(m_oBitmap.getHeight()-1))
			for (int x=0;x<m_oBitmap.getWidth();x+=2)
				m_oBitmap.drawFillRect(x,y,1,1);
		for (int x=0;x<m_oBitmap.getWidth();x=x+(m_oBitmap.getWidth()-1))
			for (int y=0;y<m_oBitmap.getHeight();y+=2)
				m_oBitmap.drawFillRect(x,y,1,1);

	}
}
