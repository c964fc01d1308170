package oblario.util.gui;

import java.awt.Color;
import java.util.Vector;

import oblario.util.Util;
import oblario.webdriver.WTCamera;

/**
* Text frame, wrapped into lines at newlines or at the max line width.
*/
public class Text extends WTFrame
{
	public static final int TEXT_HEIGHT = 11;
	public static final int TEXT_PADDING = 2;

	//the maximum line width
	//-1 means no fixed width set
	private int m_iMaxLineWidth=-1;
	private int m_iStartHighlight=-1;
	private int m_iEndHighlight=-1;
	private boolean m_bIsLink=false;
	private boolean m_bBold=false;

	private String m_oText="";
	private Color m_oBGColor;
	private Color m_oTextColor = Color.black;
	private Vector m_oLines=new Vector();

	/**
	* Change the text of the frame
	*
	* @param i_oText The new text
	*/
	public void setText(String i_oText)
	{
		setText(i_oText,m_iMaxLineWidth);
	}
	/**
	* Change the text of the frame, also set the max line width.
	*
	* @param i_oText The new text
	* @param i_iMaxLineWidth Max line width in pixels
	*/
	public void setText(String i_oText,int i_iMaxLineWidth)
	{
		m_iMaxLineWidth=i_iMaxLineWidth;
		if(i_oText == null)
		i_oText="";
		// Only an empty-to-empty call is skipped. Any other text is re-rendered even when
		// unchanged, which the style setters rely on to redraw.
		if(i_oText.equals(m_oText) && i_oText.equals(""))
			return;
		m_oText=i_oText;

		m_oLines.removeAllElements();

		// No newline and within the width (or no limit) means a single line and no wrapping.
		if (m_oText.indexOf("\n")==-1 && (m_iMaxLineWidth<=0 || getFontWidth(m_oText,m_bBold) <= m_iMaxLineWidth))
			m_oLines.addElement(m_oText);
		else
		{
			int l_iStart=0,l_iNewStart=-1,l_iPrevNewStart=0;
			int i=-1;
			while (i<m_oText.length())
			{
				// A newline is taken as the break only if the text up to it is narrower than the
				// limit. Otherwise the search moves on to the next space.
				if ( (l_iNewStart=m_oText.indexOf("\n",i))!=-1
					&& (m_iMaxLineWidth==-1 || getFontWidth(m_oText.substring(l_iStart,l_iNewStart),m_bBold)<m_iMaxLineWidth) )
					i=m_oText.indexOf("\n",i);
				else
					i=m_oText.indexOf(" ",i+1);
				// With no break left, the search jumps to the last character.
				if (i==-1)
					i=m_oText.length()-1;
				if (m_oText.charAt(i)=='\n')
				{
					m_oLines.addElement(m_oText.substring(l_iStart,i));
					i++;
					l_iStart=i;
				}
				else if (m_iMaxLineWidth>-1 &&  getFontWidth(m_oText.substring(l_iStart,i),m_bBold)>m_iMaxLineWidth)
				{
					//we ran over the limit
					// so take the (unfull) last line
					if ( l_iStart!=l_iPrevNewStart
						&& getFontWidth(i_oText.substring(l_iStart,l_iPrevNewStart),m_bBold)<m_iMaxLineWidth)
					{
						i=l_iPrevNewStart;

					}

					// if we have more then 1 line,
					// still run over the limit
					// search back to find the fitting length
					boolean l_bHadToSplitWord=false;
					// A single word wider than the limit is cut at the last fitting character.
					if  ( getFontWidth(m_oText.substring(l_iStart,i),m_bBold)>m_iMaxLineWidth)
					{
						l_bHadToSplitWord=true;
						if (l_bHadToSplitWord)
						{
							for (int j=l_iPrevNewStart;j<i;j++)
								if (getFontWidth(m_oText.substring(l_iStart,j),m_bBold)>m_iMaxLineWidth)
								{
									i=j-1;
									break;
								}
						}
					}
					m_oLines.addElement(m_oText.substring(l_iStart,i));
					// After a word split the next line starts at the cut, but after a space break
					// the space is skipped.
					l_iStart=l_bHadToSplitWord?i:(++i);
				}
				l_iPrevNewStart=i;
				if (i==m_oText.length()-1)
					break;
			}
			// The remainder is always added as the final line, even if empty.
			m_oLines.addElement(m_oText.substring(l_iStart));
		}

		int l_iWidth=0;
		for (int i=0;i<m_oLines.size();i++)
			l_iWidth=Math.max(l_iWidth,getFontWidth(((String)m_oLines.elementAt(i)),m_bBold));
		// Height for n lines is n*11 + (n-1)*2, so 3 lines give 37.
		setSize(l_iWidth,m_oLines.size()*TEXT_HEIGHT+(m_oLines.size()-1)*TEXT_PADDING,true);

		m_oBitmap.setTextFace("MS Sans Serif");
		m_oBitmap.setTextHeight(8);
		m_oBitmap.setTextBold(m_bBold?1:0);


		int l_iHighLightOffset=0;
		for(int i = 0; i < m_oLines.size(); i++)
		{

			String l_oLine=(String)m_oLines.elementAt(i);

			//see if there are any highlight characters
			//and then explode in highligh/nohighlight
			int l_iSelectStart=-1;
			int l_iSelectEnd=0;
			for (int j = 0; j<l_oLine.length(); j++)
			{
				if (l_iHighLightOffset+j >= m_iStartHighlight && l_iHighLightOffset+j < m_iEndHighlight)
				{
					if (l_iSelectStart == -1)
						l_iSelectStart = j;
					l_iSelectEnd = j + 1;
				}
			}
			// The parts are before, inside and after the highlight. With no highlight the first
			// two are empty and the whole line is drawn as the third.
			int parts[][] ={	{0,Math.max(0, l_iSelectStart)}, 
												{Math.max(0, l_iSelectStart),Math.max(0, l_iSelectEnd)}, 
												{Math.max(0, l_iSelectEnd),l_oLine.length()}
												};
			for (int j=0;j<parts.length;j++)
			{
				//each part has either a highlight, a link or set text properties
				boolean l_bHighLight=j==1;
				Color l_oBackColor=l_bHighLight?new Color(0, 0, 127):(getState()==8?m_oColor:Color.magenta);
				Color l_oForeColor=l_bHighLight?Color.white:(m_bIsLink?Color.blue:m_oTextColor);

				if (m_bIsLink)
					m_oBitmap.setTextProperties(0,0,1);
				m_oBitmap.setTextBkColor(l_oBackColor.getRed(),l_oBackColor.getGreen(),l_oBackColor.getBlue());
				m_oBitmap.setTextColor(l_oForeColor.getRed(),l_oForeColor.getGreen(),l_oForeColor.getBlue());

				m_oBitmap.drawText
				(
					j>0?getFontWidth(l_oLine.substring(0,parts[j-1][1]),m_bBold):0,-2 + TEXT_HEIGHT*i + i*TEXT_PADDING,
					Util.replace(l_oLine.substring(parts[j][0],parts[j][1]),"&","&&")
				);

			}
			l_iHighLightOffset+=l_oLine.length();
		}
		requestRedraw();

	}

	/**
	* Get the current text
	*
	* @return text
	*/
	public String getText()
	{
		return(m_oText);
	}

	/**
	* Set the max line width
	*
	* @param i_iMaxLineWidth Max line width in pixels
	*/
	public void setMaxLineWidth(int i_iMaxLineWidth)
	{
		setText(m_oText,i_iMaxLineWidth);
	}

	//Normal constructor
	public Text(WTCamera i_oCamera, String i_oText)
	{
		this((Object)i_oCamera, i_oText);
	}
	public Text(WTFrame i_oParent, String i_oText)
	{
		this((Object)i_oParent,i_oText);
	}

	private Text(Object i_oObject, String i_oText)
	{
		// The frame starts as a TEXT_HEIGHT square, and setText resizes it to the text.
		super(i_oObject,0,0,TEXT_HEIGHT,TEXT_HEIGHT,5,0);
		setText(i_oText);
	}

	//override setColor of WTFrame
	public void setColor(Color i_oColor)
	{
		super.setColor(i_oColor);
		setText(m_oText);
	}

	public void setBold(boolean i_bBold)
	{
		m_bBold=i_bBold;
		setText(m_oText);
	}

	public void setTextColor(Color i_oColor)
	{
		m_oTextColor=i_oColor;
		setText(m_oText);
	}

	public void setLink(boolean i_bIslink)
	{
		m_bIsLink=i_bIslink;
		setText(m_oText);
	}

	public void selectText(boolean i_bSelectText)
	{
		// True highlights the whole text. False sets -1..-1, which matches no character.
		selectText(i_bSelectText?0:-1,i_bSelectText?m_oText.length():-1);
	}

	public void selectText(int i_iStart,int i_iEnd)
	{

		m_iStartHighlight=i_iStart;
		// The end is clamped to the text length.
		m_iEndHighlight=Math.min(i_iEnd,m_oText==null?0:m_oText.length());
		setText(m_oText);
	}
}
