package oblario.util.gui;

import java.util.Vector;

import oblario.util.gui.event.ContextMenuOperator;
import oblario.util.gui.event.WTFrameFocusListener;
import oblario.util.gui.event.WTFrameMouseEvent;
import oblario.webdriver.WTCamera;

public class ContextMenu extends MasterFrame
                         implements WTFrameFocusListener
{
	private ContextMenuOperator         m_oOperator;
	private Vector                      m_oListings = new Vector();
	private WTFrame                     m_oWatchFrame;

	/**
	 * Starts hidden. It is shown when it gains focus and hidden again when focus leaves.
	 */
	public ContextMenu(WTCamera oWTCamera, ContextMenuOperator oOperator)
	{
		super(oWTCamera, 0, 0, 0, 0);
		m_oOperator = oOperator;
		setVisible(false);
		
		// Allow this context menu to notify whether it has focus
		setNotifyFocus(true);
	}

	/**
	 * viID is the ID the listing was added with, the one reported when it is chosen.
	 */
	public void setListingChecked(int viID, boolean bValue)
	{
		getListing(viID).setChecked(bValue);
	}

	private MenuListing getListing(int viID)
	{
		for(int viListingIndex = 0; viListingIndex < m_oListings.size(); viListingIndex++)
		{
			MenuListing oListing = (MenuListing) m_oListings.elementAt(viListingIndex);
			
			// Dividers have no text and no ID of their own
			if(oListing.m_oText != null && oListing.m_iID == viID)
				return oListing;
		}
		return null;
	}

	/**
	 * A selection arrives as focus moving to a listing. Divider listings have no text and cannot
	 * be chosen, so the menu is shown again instead.
	 */
	public void onFocusFrame(WTFrame oFrame, boolean oFocusOn)
	{	
		// Check if a listing was selected in the context menu
		if(oFocusOn && (oFrame instanceof MenuListing))
		{
			MenuListing oListing = (MenuListing) oFrame;
			
			// Check if this is just a divider listing
			if(oListing.m_oText == null)
			{
				// Refocus the context menu
				setVisible(true);
			}
			else
			{
				// Report the selected item
				m_oOperator.onContextOperation(m_oWatchFrame, oListing.m_iID);
				// Cleared after reporting, so a later selection without a new watch() reports
				// null.
				m_oWatchFrame = null;
				
				// Hide the context menu
				setVisible(false);
			}
		}
	}
	
	/**
	 * Clamped so the right and bottom edges stay in the view. In a 640-wide view, a 100-wide menu
	 * opened at x = 600 moves to x = 540.
	 */
	protected void onFocus(boolean oFocusOn)
	{		
		// Hide/Show the context menu
		setVisible(oFocusOn);
		
		if(oFocusOn)
		{
			// Bring context menu to front
			toFront();
			
			// Position the context menu
			setPosition(Math.min(AbsolutePoint.x, m_oWT.getWidth() - m_oBounds.width),
						Math.min(AbsolutePoint.y, m_oWT.getHeight() - m_oBounds.height));
		}
	}

	void watch(WTFrame oFrame)
	{
		m_oWatchFrame = oFrame;
		
		// A null frame only clears the watch and does not open the menu.
		if(m_oWatchFrame != null)
		{
			// Focus the context menu on the invoked display object
			focus();
		}
	}

	/**
	 * Every listing gets the widest text width plus 32. Dividers are 9 high and entries 19,
	 * stacked in order. Texts 60 and 80 wide, with entry, divider, entry, give width 112 and
	 * offsets 0, 19, 28.
	 */
	private void organize()
	{
		int viMaxWidth = 0;
		
		// Go through the listings to compute the max width
		for(int viListingIndex = 0; viListingIndex < m_oListings.size(); viListingIndex++)
		{
			MenuListing oListing = (MenuListing) m_oListings.elementAt(viListingIndex);
			
			// Compute the max width
			if(oListing.m_oText != null)
				viMaxWidth = Math.max(viMaxWidth, oListing.m_oText.m_oBounds.width);
		}

		// Go through the listings to position them
		for(int viListingIndex = 0, viOffset = 0, viHeight = 0;
			viListingIndex < m_oListings.size();
			viOffset += viHeight, viListingIndex++)
		{
			MenuListing oListing = (MenuListing) m_oListings.elementAt(viListingIndex);
			
			// Position/Size the listings within the list
			oListing.setSize(viMaxWidth + 32, viHeight = (oListing.m_oText == null) ? 9 : 19, oListing.m_oText == null);
			oListing.setPosition(0, viOffset);
		}
		
		// Size the context menu per listings
		fitWindowContents();
	}

	public boolean isListingChecked(int viID)
	{
		return getListing(viID).m_bChecked;
	}

	public void onMouseEvent(WTFrame oFrame, WTFrameMouseEvent e)
	{
		if(oFrame instanceof MenuListing)
		{
			MenuListing oListing = (MenuListing) oFrame;
			
			// Is this a static line?
			if(oListing.m_oText == null)
			{
				// Dividers never highlight.
				return;
			}
			
			switch(e.type)
			{
				// Mouse in
				case(3):
					// Highlight this listing
					oListing.setHighlight(true);
					
					break;
					
				// Mouse out/down
				case(4):
				case(6):
					// Remove highlighting
					oListing.setHighlight(false);

					break;
			}
		}
	}

	public void addListing(String oText, int viID)
	{
		addListing(oText, viID, null);
	}

	/**
	 * The whole menu is laid out again on every add.
	 */
	public void addListing(String oText, int viID, String oImage)
	{
		WTFrame oListing = new MenuListing(this, oText, viID, oImage);
		oListing.setMouseListener(this);

		// Allow the listing to notify its focus state
		oListing.setNotifyFocus(true);

		// Allow focus notifications from the menu listing
		oListing.setFocusListener(this);
		
		// Track the listing
		m_oListings.addElement(oListing);
	
		// Organize the menu per this new listing
		organize();
	}
}
