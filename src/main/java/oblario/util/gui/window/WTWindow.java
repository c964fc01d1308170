/*
 * Provides a framed window made of a TitleBar on top and a content area below it, with window
 * events reported to one listener as integer codes. Once the area exists, getAddToFrame redirects
 * children added to the window into it. fitWindowContents and onResizeFrame keep the area and the
 * window sizes consistent, and setPosition keeps the window on screen.
 */
package oblario.util.gui.window;

import oblario.util.gui.MasterFrame;
import oblario.util.gui.WTFrame;
import oblario.webdriver.WTCamera;

public class WTWindow extends MasterFrame
{
   /**
    * Bit flags that are OR-ed together for the szButtons argument.
    */
   public final static int
      WTWINDOWTITLEBUTTON_CLOSE = 1,
      WTWINDOWTITLEBUTTON_MAXIMIZE = 2,
      WTWINDOWTITLEBUTTON_MINIMIZE = 4
   ;
   
   protected WTFrame m_oArea;
   private TitleBar m_oTitle;
   private WTWindowListener m_oListener;

   public WTWindow(WTCamera oAddTo, String strTitle, String strIcon, int szButtons, int iX, int iY, int iW, int iH)
   {
      // Both public constructors funnel into the private Object one, so the parent may be either a
      // camera or a frame.
      this(( Object ) oAddTo, strTitle, strIcon, szButtons, iX, iY, iW, iH);
   }
   
   public WTWindow(WTFrame oAddTo, String strTitle, String strIcon, int szButtons, int iX, int iY, int iW, int iH)
   {
      this(( Object ) oAddTo, strTitle, strIcon, szButtons, iX, iY, iW, iH);
   }
   
   private WTWindow(Object oAddTo, String strTitle, String strIcon, int szButtons, int iX, int iY, int iW, int iH)
   {
      super( oAddTo, iX, iY, iW, iH );
      m_oTitle = new TitleBar( this, strTitle, strIcon, szButtons );
      // With an inner frame of 300x200 and an 18 px title, the area sits at y=20 and measures
      // 300x180.
      m_oArea = new WTFrame( this, 0, m_oTitle.getHeight()+2, m_oInnerFrame.getWidth(), m_oInnerFrame.getHeight()-m_oTitle.getHeight()-2 );
      m_oArea.setResizeListener( this );
   }

   /**
    * While the constructor runs, m_oArea is still null, so the title bar and the area attach to
    * the default frame.
    */
   protected WTFrame getAddToFrame()
   {
      if (m_oArea != null)
         return ( m_oArea );
      else
         return ( super.getAddToFrame() );
   }
   
   public void setVisible( boolean bVis )
   {
      super.setVisible( bVis );
      // The codes are 5 for shown and 6 for hidden; maximize sends 2, minimize 3 and close 1.
      notifyListener( bVis ? 5 : 6 );
   }
   
   /**
    * Maximize and minimize change nothing themselves; they only notify.
    */
   public void maximize()
   {
      notifyListener( 2 );
   }
   
   public void minimize()
   {
      notifyListener( 3 );
   }
   
   public void close()
   {
      // Hiding first means the listener receives 6 and then 1.
      setVisible( false );
      notifyListener( 1 );
   }
   
   public void setTitleIconPath( String strPath )
   {
      m_oTitle.setIcon(strPath);
   }
   
   public void setTitle( String strText )
   {
      m_oTitle.setTitle(strText);
   }
   
   public void fitWindowContents()
   {
      // The listener is detached so that the area's own resize during fitting does not trigger
      // onResizeFrame, which would reset it to the old inner size.
      m_oArea.setResizeListener( null );
      m_oArea.fitWindowContents();
      // An area of 200x100 at y=20 gives a window of 213x133.
      setSize( m_oArea.getWidth()+8+5, m_oArea.getHeight()+8+m_oArea.getY()+5, true );
      m_oArea.setResizeListener( this );
   }
   
   public void setPosition(int iX, int iY)
   {
      // Clamps the window to the screen: on an 800 px screen a 300 px window asked for x=600 gets
      // 500, and a window wider than the screen gets 0.
      super.setPosition(Math.max(0, Math.min( m_oWT.getWidth()-m_oBounds.width, iX )), 
         Math.max( 0, Math.min(m_oWT.getHeight() - m_oBounds.height, iY)));
   }
   
   /**
    * There is a single listener, replaced by setWindowListener; with none set, events are dropped.
    */
   private void notifyListener( int type )
   {
      if (m_oListener != null)
         m_oListener.onWindowEvent( this, type );
   }
   
   public void setWindowListener(WTWindowListener oListener)
   {
      m_oListener = oListener;
   }
   
   public void onResizeFrame( WTFrame oFrame )
   {
      // Any resize of the area is undone, so it always fills the inner frame below the title.
      if (oFrame == m_oArea)
         m_oArea.setSize( m_oInnerFrame.getWidth(), m_oInnerFrame.getHeight()-m_oTitle.getHeight()-2 );
      else
         super.onResizeFrame(oFrame);
   }
}
