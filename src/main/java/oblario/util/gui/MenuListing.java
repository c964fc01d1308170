package oblario.util.gui;

import java.awt.Color;

// Subclass of WTFrame that is used for each line in a context menu.
// Contains two other WTFrames (one for the text and the other for an
// icon/check mark).
class MenuListing extends WTFrame
{
	int m_iID;
	private String m_oIconPath;
	boolean m_bChecked = false;
	Text m_oText;
	WindowButton m_oIcon;

	void setChecked(boolean bChecked)
	{
		// Only plain text listings take a check mark. A separator has no text, and a listing with
		// its own icon keeps that icon's state.
		if (m_oText == null || m_oIconPath != null)
			return;
		m_bChecked = bChecked;
		m_oIcon.setVisible(m_bChecked);
		m_oIcon.setState(m_bChecked ? 3 : 5);
	}

	MenuListing(ContextMenu oMenu, String oText, int iID, String oIconPath)
	{
		super(oMenu, 0,0, oMenu.m_oBounds.width, 19);

		// Without text the listing stays a separator: m_oText and m_oIcon remain null, so every
		// other method tests m_oText before touching m_oIcon.
		if (oText == null)
			return;

		m_iID = iID;
		m_oText = new Text(this, oText);
		m_oText.setNotifyMouseEvent(false);
		m_oText.setPosition(21, 4);
		m_oIcon = new WindowButton(this, 0,0, 19,19, null);
		m_oIconPath = oIconPath;

		if (m_oIconPath != null)
			m_oIcon.setBitmap(m_oIconPath);
		else
		{
			m_oIcon.setBitmap(WTFrameImages.getBitmap(m_oWT, 17, false));
			m_oIcon.setInnerColor(Color.lightGray);
		}

		m_oIcon.setVisible(m_oIconPath != null);
		m_oIcon.setState(m_oIconPath != null ? 5 : 3);
		m_oIcon.setNotifyMouseEvent(false);
	}

	void setHighlight(boolean bHighlight)
	{
		if (m_oText == null)
			return;

		m_oText.selectText(bHighlight);
		if (bHighlight)
			setColor(new Color(0,0,132));
		else
			setState(5);

		// A checked listing keeps state 3. An icon listing shows state 4 only while highlighted.
		m_oIcon.setState(m_bChecked ? 3 :
			bHighlight && m_oIconPath != null ? 4 : 5);
	}

	// A listing without text is a separator; draw a two-tone line
	// to divide the menu into groups of related options
	protected void onResize()
	{
		if (m_oText == null)
		{
			for (int i = 0; i < 2; i++)
			{
				m_oBitmap.setDrawColor(i == 0 ? 132 : 255, i == 0 ? 132 : 255, i == 0 ? 132 : 255);
				m_oBitmap.drawLine(1, 3 + i, m_oBounds.width - 2, 3 + i);
			}
		}
	}
}
