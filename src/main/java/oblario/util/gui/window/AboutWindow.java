/*
 * Builds an about dialog from an image file and a text file that both load asynchronously, and
 * lays it out only once both have arrived. The image load reaches positionElements through
 * onLoadFrame and the text file through onLoadComplete, so whichever finishes second does the
 * layout. The window is created hidden, pulls itself back to the front whenever it loses focus
 * while shown, and closes from its OK button.
 */
package oblario.util.gui.window;

import oblario.util.gui.Text;
import oblario.util.gui.WTFrame;
import oblario.util.gui.WindowButton;
import oblario.util.gui.event.WTFrameLoadListener;
import oblario.util.gui.event.WTFrameMouseEvent;
import oblario.webdriver.WTBitmap;
import oblario.webdriver.WTCamera;
import oblario.webdriver.WTFile;
import oblario.webdriver.WTObject;

public class AboutWindow extends WTWindow implements WTFrameLoadListener
{
   private WTFrame m_oImage, m_oLine;
   private Text m_oDescription;
   private WindowButton m_oOK;
   private WTFile m_oFile;
   /**
    * Set when layout has run, so the second load callback cannot lay out again or re-read the
    * already exhausted file.
    */
   private boolean m_bPosition = false;
   
   public void onLoadComplete( WTObject oObject )
   {
      // 131074: the description file has finished loading
      if (oObject.getObjectType() == 131074)
         positionElements();
      else
         super.onLoadComplete( oObject );
   }

   public AboutWindow(WTCamera oAddTo, String strTitle, String strTitleIcon, String strImagePath, String strDescPath, int lineWidth)
   {
      // The window starts at 0,0 with a 10x10 size; positionElements later resizes it to its
      // contents through fitWindowContents.
      super( oAddTo, strTitle, strTitleIcon, WTWINDOWTITLEBUTTON_CLOSE, 0, 0, 10, 10 );
      
      setAlign( 34, 0, 0 );
      m_oImage = new WTFrame( this, strImagePath );
      m_oImage.addLoadListener( this );
      m_oImage.setPosition( 10, 5 );
      // The separator is 2 px wide; its height is set only after the window has been fitted.
      m_oLine = new WTFrame( this, 0, 5, 2, 10 );
      m_oDescription = new Text( this, null );
      m_oDescription.setMaxLineWidth( lineWidth );
      m_oOK = new WindowButton( this, 0, 0, 75, 22, "OK" );
      m_oOK.setMouseListener( this );
      
      // The inherited m_oWT loads the description; completion arrives at onLoadComplete.
      m_oFile = m_oWT.readFile( strDescPath );
      m_oFile.setOnLoad( this );
      
      setVisible( false );
      setNotifyFocus( true );
   }
   
   /**
    * Showing also focuses, raises and re-aligns the window, while hiding only delegates to
    * WTWindow, which notifies the listener.
    */
   public void setVisible( boolean bVis )
   {
      super.setVisible(bVis);
      if (bVis)
      {
         focus();
         toFront();
         reAlign();
      }
   }
   
   /**
    * While shown, losing focus immediately takes it back, keeping this window in front of others.
    */
   protected void onFocus(boolean bFocus)
   {
      if (!bFocus && isVisible())
      {
         toFront();
         focus();
      }
   }
   
   private void positionElements()
   {
      if (m_oFile.isLoaded() && m_oImage.isLoaded() && !m_bPosition)
      {
         m_bPosition = true;
         
         // When the image frame reports state 7, the line sits beside it; otherwise the line is
         // hidden, and the description is still positioned relative to it.
         if (m_oImage.getState() == 7)
            m_oLine.setPositionRelativeTo( m_oImage, 2, 10 );
         else
            m_oLine.setVisible( false );
         m_oDescription.setPositionRelativeTo( m_oLine, 2, 10 );
         
         // Each remaining line gets a trailing newline, so lines "a" and "b" become "a\nb\n".
         String strDesc = "";
         while (!m_oFile.eof())
            strDesc += (m_oFile.readLine()+"\n");
         
         m_oDescription.setText( strDesc );
         
         m_oOK.setPositionRelativeTo(m_oDescription, 8, 5);
         // Centres the button under the text: with a 300 px description and the 75 px button, it
         // moves right by 150 - 37 = 113.
         m_oOK.moveBy(m_oDescription.getWidth() / 2 - m_oOK.getWidth() / 2, 0);
         fitWindowContents();
         // Sized after fitting so the line spans the whole content area's height.
         m_oLine.setSize( 2, m_oArea.getHeight() );

         WTBitmap oLine = m_oLine.getBitmap();
         
         oLine.setColor( 255, 255, 255 );
         oLine.setDrawColor( 128, 128, 128 );
         oLine.drawLine( 0, 0, 0, m_oLine.getHeight() );
         // Re-raises and re-aligns only if already visible; a hidden window stays hidden.
         setVisible( isVisible() );
      }
   }
   
   public void onMouseEvent(WTFrame oFrame, WTFrameMouseEvent oEvent)
   {
      if ((oFrame == m_oOK) && (oEvent.type == 20))
         close();
   }

   public void onLoadFrame(WTFrame oFrame)
   {
      positionElements();
   }
}
