/*
 * Draws a window's title strip: an optional icon, a bold white title, up to three buttons and a
 * blue gradient background. onResize re-fits the strip to the owning window's width, truncates the
 * title with an ellipsis when it would run into the buttons, and repaints the gradient; setTitle
 * and setIcon both end by calling it. Clicks on the buttons are turned into minimize, maximize or
 * close calls on the owning WTWindow, and other events on the bar itself raise it and go to
 * WTFrame's handling.
 */
package oblario.util.gui.window;

import java.awt.Color;

import oblario.util.gui.Text;
import oblario.util.gui.WTFrame;
import oblario.util.gui.WindowButton;
import oblario.util.gui.event.WTFrameMouseEvent;

class TitleBar extends WTFrame
{
   /**
    * The index order must match the parallel arrays in the constructor and the switch in
    * onMouseEvent.
    */
   private WindowButton[] m_oButtons = new WindowButton[3];
   private WTWindow m_oWindow;
   private String m_oDisplayText;
   private String m_oIconPath;
   private Text m_oText;
   private WTFrame m_oIcon;
   
   TitleBar(WTWindow oWindow, String strTitle, String strIcon, int szButtons)
   {
      // The bar is 18 px high and as wide as the window's inner frame.
      super( oWindow, 0, 0, oWindow.getInnerFrame().getWidth(), 18, 5, 1);
      m_oWindow = oWindow;
      setTarget(m_oWindow);

      m_oIcon = new WTFrame( this, 0, 0 );
      m_oIcon.setAlign(18, 2, 0);
      m_oIcon.setNotifyMouseEvent(false);
      m_oIconPath = strIcon;
      if (strIcon != null)
         m_oIcon.setBitmap( m_oIconPath );
      m_oDisplayText = strTitle;
      m_oText = new Text( this, m_oDisplayText );
      m_oText.setBold(true);
      m_oText.setTextColor(Color.white);
      // With an icon present, the title shifts 20 px right to clear it.
      m_oText.setAlign(18, 2+(strIcon==null?0:20), 0);
      m_oText.setNotifyMouseEvent(false);

      // These are parallel arrays of button kind, visibility flag and right-hand offset. All three
      // buttons are always created, but each is shown only if its flag bit is in szButtons; for
      // example, CLOSE|MINIMIZE = 5 shows close and minimize and hides maximize.
      int rgButtons[] = new int[] { 5, 4, 7 };
      int rgVisibleFlags[] = new int[] { WTWindow.WTWINDOWTITLEBUTTON_MINIMIZE, WTWindow.WTWINDOWTITLEBUTTON_MAXIMIZE, WTWindow.WTWINDOWTITLEBUTTON_CLOSE };
      int rgX[] = new int[] { 36, 20, 2 };
      
      for ( int i = 0; i < m_oButtons.length; i++ )
      {
         m_oButtons[i] = new WindowButton( this, rgButtons[i] );
         m_oButtons[i].setSize( 16, 14, true );
         m_oButtons[i].setAlign( 66, rgX[i], 0 );
         m_oButtons[i].setVisible( (rgVisibleFlags[i] & szButtons) != 0 );
         m_oButtons[i].setMouseListener( this );
      }
      // Runs once the buttons exist, so the first paint and title fit use the final layout.
      onResize();
   }
   
   /**
    * A null path is ignored, so an icon once set cannot be removed here.
    */
   void setIcon( String strPath )
   {
      if (strPath == null)
         return;
      m_oIconPath = strPath;
      m_oIcon.setBitmap( m_oIconPath );
      m_oText.setAlign(18, 2+(strPath==null?0:20), 0);
      onResize();
   }

   /**
    * Returns -1 for any frame that is not a button, including the bar itself.
    */
   private int getFrameIndex( WTFrame oFrame)
   {
      for (int i = 0; i < m_oButtons.length; i++)
         if (m_oButtons[i] == oFrame)
            return ( i );

      return ( -1 );
   }

   void setTitle(String strTitle)
   {
      m_oDisplayText = strTitle;
      m_oText.setText( m_oDisplayText );
      onResize();
   }

   protected void onResize()
   {
      // The width is re-read from the window every time, so the bar follows window resizes.
      setSize( m_oWindow.getInnerFrame().getWidth(), 18 );
      String strTitle = m_oDisplayText;
      // The required width is the text plus 20 for an icon plus 6 padding; the space available is
      // the bar width minus 52 reserved for the buttons, e.g. 148 on a 200 px bar.
      int szWidth = getFontWidth( strTitle, true ) + (m_oIconPath==null?0:20) + 3*2;
      if (szWidth > m_oBounds.width - (16 + 3 * 12))
      {
         // shorten the title until it fits next to the buttons, then append an ellipsis
         int szOffWidth = getFontWidth("...", true);
         while (strTitle.length() > 1)
         {
            // Inside the loop szWidth holds the text width only, so icon and padding are added
            // back here, and room is kept for the "..." width; at least one character always
            // remains.
            if ((m_oIconPath==null?0:20) + 3*2 + szWidth <= m_oBounds.width - (16 + 3 * 12) - szOffWidth)
               break;
            strTitle = strTitle.substring(0, strTitle.length()-1);
            szWidth = getFontWidth( strTitle, true );
         }
         strTitle += "...";
      }
      m_oText.setText( strTitle );
      
      int szSteps = 64;

      // draw the background gradient in vertical strips from right to left
      for ( int i = 0; i < szSteps; i++ ) {
         // The 64 strips are 16 px wide, with x running from width-16 down to 0.
         int x = (int)((1f - (i / (szSteps - 1f))) * (m_oBounds.width-16));
         // f is 0 left of the title's end and grows to the right; for width 200, szWidth 100 and
         // i=0, x=184 and f=0.84, giving colour (12,107,194).
         float f = Math.max(0f, x - szWidth) / (m_oBounds.width - szWidth);
         
         m_oBitmap.setDrawColor( (int)(f * 15f), (int)(f * 128f), (int)(127f + (f * 80f)) );
         m_oBitmap.drawFillRect( x, 0, 16, m_oBounds.height );
      }
   }

   public void onMouseEvent(WTFrame oFrame, WTFrameMouseEvent oEvent)
   {
      int szButton;

      // getFrameIndex is evaluated only for type 20 events.
      if ((oEvent.type == 20) && ((szButton = getFrameIndex(oFrame)) > -1))
      {
         switch (szButton)
         {
            // Event type 20 is a click; the buttons are minimize, maximize and close.
            case 0: m_oWindow.minimize(); break;
            case 1: m_oWindow.maximize(); break;
            case 2: m_oWindow.close(); break;
         }

         return;
      }
      else if (oFrame == this)
      {
         // Only events on the bar itself reach here; non-click events on buttons are dropped.
         if (oEvent.type == 6)
            toFront();
         
         super.onMouseEvent( oFrame, oEvent );
         return;
      }
   }
}
