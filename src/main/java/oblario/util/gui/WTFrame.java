/*
 * Builds a tree of rectangular GUI frames over a WT camera: each top-level frame owns a camera
 * drop, and each frame paints its own bitmap according to the numeric state given to setState. A
 * render event runs redrawAllWindows, which updates every flagged top-level frame and composites
 * its subtree, clipped to each ancestor, into that frame's blit bitmap; render listeners then run
 * and queued focus changes are applied. Mouse events walk the static parentWindows list, and each
 * frame's children from index 0, in updateMouse, children before their parent, until a frame
 * accepts; keyboard events go to the focused frame. Static lists hold top-level frames, Tab order,
 * render listeners and pending focus changes; all cameras share them and each pass filters by
 * camera. A frame is built with a camera or a parent frame, and destroy removes it from every
 * shared list.
 */
package oblario.util.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.util.Hashtable;
import java.util.Vector;

import oblario.util.gui.event.WTFrameFocusListener;
import oblario.util.gui.event.WTFrameKeyListener;
import oblario.util.gui.event.WTFrameLoadListener;
import oblario.util.gui.event.WTFrameMouseEvent;
import oblario.util.gui.event.WTFrameMouseListener;
import oblario.util.gui.event.WTFrameResizeListener;
import oblario.webdriver.WT;
import oblario.webdriver.WTBitmap;
import oblario.webdriver.WTCamera;
import oblario.webdriver.WTDrop;
import oblario.webdriver.WTEvent;
import oblario.webdriver.WTObject;
import oblario.webdriver.WTOnLoadEvent;

/**
 * Implements WTFrameMouseListener so that its own onMouseEvent sees every notification before any
 * attached listener does, and implements WTOnLoadEvent to learn when an awaited bitmap finishes
 * loading.
 */
public class WTFrame implements WTFrameConstants, WTFrameMouseListener, WTOnLoadEvent 
{

	// Clipping rectangle given by its edges rather than by width and height
	private class BoundsRect
	{
		int x, y;
		/**
		 * right and bottom are exclusive edges: callers take width as right minus x and height as
		 * bottom minus y.
		 */
		int right, bottom;

		void set( int iX, int iY, int iRight, int iBottom ) { x=iX; y=iY; right=iRight; bottom=iBottom; }

		BoundsRect( int iX, int iY, int iRight, int iBottom ) { set( iX, iY, iRight, iBottom ); }
	}

	/**
	 * Set from each render event's time in processRenderEvent and shared by all frames and
	 * cameras.
	 */
	public static int RunTime = 0;
	/**
	 * processKeyboardEvent sets these from the key state, with 1 counting as held; they are global
	 * across cameras.
	 */
	public static boolean SHIFT_DOWN = false;
	public static boolean CTRL_DOWN = false;
	/**
	 * Last pointer position stored by processMouseEvent; updateMouse passes it to setValues
	 * alongside the frame-relative coordinates.
	 */
	public static Point AbsolutePoint = new Point( 0, 0 );
	/**
	 * Position relative to the parent (camera coordinates for a top-level frame) plus size.
	 * getBounds hands out this object itself, and changes made through it skip setPosition and
	 * setSize.
	 */
	protected Rectangle m_oBounds = new Rectangle();
	protected WT m_oWT;
	/**
	 * null for top-level frames, which own a drop; children draw into their top parent's blit
	 * bitmap instead.
	 */
	protected WTFrame m_oParent;
	protected WTCamera m_oCamera;
	/**
	 * Only top-level frames hold one: setParent creates it when the frame becomes top-level and
	 * removes it when the frame gains a parent.
	 */
	protected WTDrop m_oDrop;
	protected WTBitmap m_oBitmap;
	/**
	 * Written only by handleNotifyFocus and destroyAll, so it lags notifyFocus until the next
	 * render event.
	 */
	static WTFrame focusedFrame;
	Color m_oColor = Color.gray;
	/**
	 * Interior fill used by states 1, 2, 3, 4, 6 and 10.
	 */
	Color m_oInnerColor = new Color( 191, 191, 191 );
	Color m_oBorderColor = Color.black;
	WTFrameKeyListener m_oKeyListener;

	// Mouse status flags
	private final static int MOUSE_NONE = 0;
	private final static int MOUSE_OVER = 2;
	private final static int MOUSE_DOWN = 4;
	private final static int MOUSE_CURSOR = 8;
	/**
	 * Set when a press starts on this frame and cleared on release. While it is set the frame
	 * keeps receiving events outside its bounds and its children are skipped.
	 */
	private final static int MOUSE_DRAG	= 16;
	/**
	 * Index in parentWindows of the top-level frame that last accepted a mouse event. If a frame
	 * at a lower index accepts later, the one at this index gets mouseOut.
	 */
	private static int mouseFocusParentIndex = -1;
	private static int focusParentIndex = 0;
	/**
	 * Position in focusCollection of the frame last tabbed to or clicked, or -1 before any.
	 */
	private static int focusIndex = -1;
	/**
	 * Top-level frames. setParent and toFront put a frame at index 0, and processMouseEvent tries
	 * index 0 first, so a lower index gets the pointer first.
	 */
	private static Vector parentWindows = new Vector();
	/**
	 * Frames added by setNotifyFocus(true), in that order; Tab and the focus methods cycle through
	 * them.
	 */
	private static Vector focusCollection = new Vector();
	/**
	 * Frames whose onRenderEvent runs on every render event of their own camera.
	 */
	private static Vector renderCollection = new Vector();
	/**
	 * Used only by getFontWidth to measure text and not tied to any camera.
	 */
	private static FontMetrics font = Toolkit.getDefaultToolkit().getFontMetrics( new Font( "Dialog", Font.PLAIN, 12 ) );
	private static FontMetrics bold = Toolkit.getDefaultToolkit().getFontMetrics( new Font( "Dialog", Font.BOLD, 12 ) );
	private int m_iMouseStatus = MOUSE_NONE;
	/**
	 * Stays -1 until the constructor calls setState; the value decides how setState paints
	 * m_oBitmap.
	 */
	private int m_iState = -1;
	/**
	 * A value of 1 lets press and drag events move m_oTarget in onMouseEvent; 0 leaves it still.
	 */
	private int m_iHandle = 0;
	/**
	 * Index of the child that last accepted a mouse event, or -1. While it is not -1 the frame
	 * keeps routing events even when the pointer is outside it.
	 */
	private int m_iMouseFocusChildIndex = -1;
	/**
	 * Bit flags read by rePosition. The default 8 sets none of the bits it tests, so the position
	 * is left as given.
	 */
	private int m_iAlign = 8;
	private int m_iBorderThickness = 0;
	private boolean m_bVisible = true;
	private boolean m_bFrontDrop = true;
	/**
	 * assignBitmap sets this false until the awaited bitmap loads.
	 */
	private boolean m_bLoaded = true;
	private boolean m_bProcessMouseEvents = true;
	/**
	 * Matters only on top-level frames: requestRedraw sets it on the top parent, and
	 * redrawAllWindows clears it before calling update.
	 */
	private boolean m_bRedraw = false;
	/**
	 * Returned by updateMouse once this frame or a child handles an event; false lets the search
	 * go on to later siblings and later top-level frames.
	 */
	private boolean m_bReturn = true;
	private Object m_oUserData;
	/**
	 * Name of the bitmap awaited by onLoadComplete; load events for other names are ignored.
	 */
	private String m_oFilePath;
	private String m_oName = "";
	private Point m_oClickPoint = new Point();
	/**
	 * Absolute position of the target when a handle drag starts.
	 */
	private Point m_oClickPosition;
	/**
	 * getClientPosition returns this very object, so its value must be read before the next call
	 * on the same frame.
	 */
	private Point m_oTempPoint = new Point();
	private Dimension m_oPadding = new Dimension();
	private Dimension m_oBitmapSize = new Dimension();
	private Rectangle m_oTempRect = new Rectangle();
	/**
	 * Fills the blit bitmap on each update and is set as its colour key, so areas that no frame
	 * paints match the key.
	 */
	private Color m_oBlitColorKey = Color.magenta;
	private Color m_oColorKey = Color.magenta;
	/**
	 * Child frames. updateMouse tries index 0 first, and update draws from the last index down, so
	 * index 0 also ends up on top.
	 */
	private Vector m_oChildren = new Vector();
	/**
	 * onLoadComplete calls each listener once and then drops it.
	 */
	private Vector m_oLoadListeners = new Vector();
	/**
	 * Cache of bitmaps from createBitmap, keyed by file name.
	 */
	private Hashtable m_oBitmapList = new Hashtable();
	/**
	 * One event object reused for every notification; fields not set again keep their earlier
	 * values.
	 */
	private WTFrameMouseEvent m_oMouseEvent = new WTFrameMouseEvent();
	private WTBitmap m_oBlitBitmap, m_oBGBitmap;
	/**
	 * Frame moved by handle drags. setTarget(null) means this frame, and the constructor passes
	 * the parent.
	 */
	private WTFrame m_oTarget;
	private WTFrameMouseListener m_oMouseListener;
	private WTFrameFocusListener m_oFocusListener;
	private WTFrameResizeListener m_oResizeListener;
	private ContextMenu m_oContext;
	private BoundsRect m_oTempBounds = new BoundsRect( 0, 0, 0, 0 );
	/**
	 * Focus value queued by notifyFocus and applied by handleNotifyFocus.
	 */
	private boolean m_bFocusStatus = false;
	/**
	 * Frames waiting for handleNotifyFocus. Nothing prevents duplicates, so a frame can be queued
	 * more than once.
	 */
	private static Vector pendingFocusFrames = new Vector();


	public static void focusPreviousFrame( WT oRender )
	{
		// Steps back from the focused entry, wrapping at the start. With nothing focused every
		// entry is tried, from focusIndex back (index -1: from the last entry).
		for( int i=focusIndex + focusCollection.size() - (focusedFrame == null ? 0 : 1); i > focusIndex; i-- )
		{
			// Example: four entries with focusIndex 2 and a frame focused give i = 5, 4, 3, so
			// indices 1, 0 and 3 are tried. With an empty list the loop does not run, so the
			// modulo never divides by zero.
			int index = i % focusCollection.size();
			WTFrame frame = (WTFrame)focusCollection.elementAt( index );
			// Matches frames by their WT, whereas focusNextFrame matches by camera.
			if( frame.m_oWT == oRender && frame.isVisible() )
			{
				focusIndex = index;
				frame.notifyFocus( true );
				return;
			}
		}
	}


	/**
	 * Puts the type on the shared event and hands that same object first to this frame's
	 * onMouseEvent, which does the handle dragging, and then to the attached listener. The other
	 * fields keep whatever updateMouse last set.
	 */
	void notifyMouseListener( int iType )
	{
		m_oMouseEvent.type = iType;
		onMouseEvent( this, m_oMouseEvent );
		
		if( m_oMouseListener != null )
			m_oMouseListener.onMouseEvent( this, m_oMouseEvent );
	}

	public boolean isFrontDrop() { return m_bFrontDrop; }

	
	/**
	 * Removes this frame's drop from the camera and adds it again with the current m_bFrontDrop.
	 * The new drop carries the blit bitmap if there is one, and visibility, position and size are
	 * restored on it. A frame with no drop, such as any child, is unaffected.
	 */
	private void resetDrop()
	{
		if( m_oDrop != null )
		{
			m_oCamera.removeDrop( m_oDrop );
			WTBitmap oBitmap = m_oBlitBitmap == null ? m_oBitmap : m_oBlitBitmap;
			m_oDrop = m_oCamera.addDrop( oBitmap, m_bFrontDrop );
			m_oDrop.setVisible( m_bVisible );
			m_oDrop.setPosition( m_oBounds.x, m_oBounds.y );
			m_oDrop.setSize( m_oBounds.width, m_oBounds.height );
		}
	}



	public void setKeyListener( WTFrameKeyListener oListener )
	{
		m_oKeyListener = oListener;
	}

	
	public WTDrop getDrop() { return m_oDrop; }


	
	/**
	 * Acts only when the loaded object's name equals m_oFilePath. In state 7 the frame takes the
	 * bitmap's size; otherwise it keeps its bounds and only repaints. Because setSize is called
	 * with notify true, the frame and all its descendants also realign and run their resize
	 * callbacks.
	 */
	public void onLoadComplete( WTObject oObject )
	{
		
		if( oObject.getName().equals( m_oFilePath ) )
		{
			m_bLoaded = true;

			// The colour key is applied again because the loaded image may not have carried it
			// before loading.
			if( m_oColorKey != null ) m_oBitmap.setColorKey( m_oColorKey.getRed(), m_oColorKey.getGreen(), m_oColorKey.getBlue() );
			Dimension oCurrentSize = m_iState == 7 ? new Dimension( m_oBitmap.getWidth(), m_oBitmap.getHeight() ) : m_oBounds.getSize();
			setSize( oCurrentSize.width, oCurrentSize.height, true );

			
			// Each listener is removed only after its call returns, so a listener added during a
			// call is also run in this same loop.
			while( !m_oLoadListeners.isEmpty() )
				{ ((WTFrameLoadListener)m_oLoadListeners.firstElement()).onLoadFrame( this ); m_oLoadListeners.removeElementAt( 0 ); }

			
			// The subclass hook runs after all load listeners.
			onLoad();
		}
	}

	
	/**
	 * Paints m_oBitmap for the given state and asks for a redraw. State 7 never destroys or
	 * recreates the bitmap, whatever its size.
	 */
	public void setState( int iState )
	{
		// Recreate the backing bitmap when the frame size no longer matches it
		boolean bFrameResized = !(m_oBitmapSize.equals( m_oBounds.getSize() ));
		if( m_oBitmap != null && iState != 7 && bFrameResized )
			m_oBitmap.destroy();

		
		// A null bitmap, left by assignBitmap's null branch, also gets a fresh blank one here, at
		// the current frame size.
		if( m_oBitmap == null || ((iState != 7) && bFrameResized) )
		{
			m_oBitmap = m_oWT.createBlankBitmap( m_oBounds.width, m_oBounds.height );
			m_oBitmapSize.setSize( m_oBounds.width, m_oBounds.height );
		}

		m_iState = iState;
		switch( m_iState )
		{
			case 0:
					// Plain grey fill, the same value m_oInnerColor starts with.
					m_oBitmap.setColor( 191, 191, 191 );
					break;

			case 1:
			case 2:
					// State 1 draws with the bDown shading and state 2 with the normal shading;
					// state 6 uses the rollover shading.
					drawFrameState( m_iState == 1, false );
					break;

			case 3:
					// States 3 and 4 draw the same border, and 4 swaps which shade the outer and
					// inner edges get.
					drawBorder( 0, 0, m_oBounds.width, m_oBounds.height, false, false );
					break;

			case 4:
					drawBorder( 0, 0, m_oBounds.width, m_oBounds.height, false, true );
					break;

			case 5:
					// Without a colour key (setColorKey null) the bitmap is left as it is.
					if( m_oColorKey == null ) break;
					// The key is set and the whole bitmap is filled with it, so the frame shows
					// nothing of its own.
					m_oBitmap.setColorKey( m_oColorKey.getRed(), m_oColorKey.getGreen(), m_oColorKey.getBlue() );
					m_oBitmap.setColor( m_oColorKey.getRed(), m_oColorKey.getGreen(), m_oColorKey.getBlue() );
					break;

			case 6:
					drawFrameState( false, true );
					break;

			case 8:
					m_oBitmap.setColor( m_oColor.getRed(), m_oColor.getGreen(), m_oColor.getBlue() );
					break;

			case 9:
					// If the background is still loading nothing is painted now. assignBitmap
					// registered this frame for the load, and onLoadComplete calls setSize, which
					// comes back here with state 9.
					if( m_oBGBitmap.isLoaded() )
					{
						// Tile the background bitmap over the whole frame
						int iBGWidth = m_oBGBitmap.getWidth();
						int iBGHeight = m_oBGBitmap.getHeight();
						// Example: a 100x50 frame over a 40x40 background gives iXInc 3 and iYInc
						// 2. The third column copies only 20 pixels across and the second row only
						// 10 down, so no tile writes past the frame.
						int iXInc = (int)Math.ceil( (float)m_oBounds.width / iBGWidth );
						int iYInc = (int)Math.ceil( (float)m_oBounds.height / iBGHeight );
						
						for( int j=0; j < iYInc; j++ )
							for( int i=0; i < iXInc; i++ )
							{
								int iWidth = Math.min( m_oBounds.width - (i*iBGWidth), iBGWidth );
								int iHeight = Math.min( m_oBounds.height - (j*iBGHeight), iBGHeight );
								m_oBitmap.copyRect( m_oBGBitmap, 0, 0, 0, iWidth, iHeight, i*iBGWidth, j*iBGHeight, iWidth, iHeight );
							}

					}
					break;

			case 10:

					m_oBitmap.setColor( m_oBorderColor.getRed(), m_oBorderColor.getGreen(), m_oBorderColor.getBlue() );
					
					// Example: thickness 3 on a 20x10 frame fills a 14x4 inner rectangle at (3,3).
					// If either dimension is no more than twice the thickness, the frame stays all
					// border colour.
					if( ((m_oBounds.width > (m_iBorderThickness * 2)) && (m_oBounds.height > (m_iBorderThickness * 2))) )
					{
						m_oBitmap.setDrawColor( m_oInnerColor.getRed(), m_oInnerColor.getGreen(), m_oInnerColor.getBlue() );
						m_oBitmap.drawFillRect( m_iBorderThickness, m_iBorderThickness, m_oBounds.width - (m_iBorderThickness * 2), m_oBounds.height - (m_iBorderThickness * 2) );
					}
					break;
		}

		
		// Only top-level frames have a drop to resize; children are sized by their bounds alone.
		if( m_oParent == null )
			m_oDrop.setSize( m_oBounds.width, m_oBounds.height );

		
		requestRedraw();
	}

			

	/**
	 * Fills the whole bitmap, then draws four nested rectangles from outer to inner, each starting
	 * at the same or a later corner, so the earlier colours are left as one-pixel strips along the
	 * edges. Frames 5 pixels or smaller in either dimension are left untouched.
	 */
	private void drawFrameState( boolean bDown, boolean bRollover )
	{
		
		if( m_oBounds.width > 5 && m_oBounds.height > 5 )
		{
			int c = bDown ? 0x00 : 0xFF;
			m_oBitmap.setColor( c, c, c );

			c = bDown ? 0xDF : bRollover ? 0x7F : 0x00;
			m_oBitmap.setDrawColor( c, c, c );
			m_oBitmap.drawFillRect( 0, 0, m_oBounds.width - 1, m_oBounds.height - 1 );

			c = bDown ? 0x7F : 0xDF;
			m_oBitmap.setDrawColor( c, c, c );
			m_oBitmap.drawFillRect( 1, 1, m_oBounds.width - 2, m_oBounds.height - 2 );

			c = bDown ? 0xFF : bRollover ? 0x00 : 0x7F;
			m_oBitmap.setDrawColor( c, c, c );
			m_oBitmap.drawFillRect( 1, 1, m_oBounds.width - 3, m_oBounds.height - 3 );

			m_oBitmap.setDrawColor( m_oInnerColor.getRed(), m_oInnerColor.getGreen(), m_oInnerColor.getBlue() );
			m_oBitmap.drawFillRect( 2, 2, m_oBounds.width - 4, m_oBounds.height - 4 );
		}
	}


	
	public int getState() { return m_iState; }


	
	/**
	 * setParent attaches new children to the frame returned here, so a subclass can send them to
	 * another frame.
	 */
	protected WTFrame getAddToFrame() { return this; }
	

	public void setHandle( int iHandle ) { m_iHandle = iHandle; }

	
	/**
	 * A null colour falls back to m_oColor; the new thickness takes effect by repainting in state
	 * 10.
	 */
	public void setBorder( int iThickness, Color oColor )
	{
		m_iBorderThickness = iThickness;
		m_oBorderColor = oColor == null ? m_oColor : oColor;
		setState( 10 );
	}


	/**
	 * Frames smaller than 6 pixels either way are skipped. The full rectangle is drawn in one
	 * shade and then one pixel smaller from the top-left in the other, so the right and bottom
	 * edges keep the first shade; bRaised swaps the two shades. bInset adds a second ring inside.
	 */
	private void drawBorder( int x, int y, int w, int h, boolean bInset, boolean bRaised )
	{										
		if( (w < 6) || (h < 6) ) return;			

		int c = bRaised ? 127 : 255;
		m_oBitmap.setDrawColor( c, c, c );
		m_oBitmap.drawFillRect( x, y, w, h );

		c = bRaised ? 255 : 127;
		m_oBitmap.setDrawColor( c, c, c );
		m_oBitmap.drawFillRect( x, y, w - 1, h - 1 );

		
		if( bInset )
		{
			c = 223;
			m_oBitmap.setDrawColor( c, c, c );
			m_oBitmap.drawFillRect( x + 1, y + 1, w - 2, h - 2 );
			m_oBitmap.setDrawColor( 0, 0, 0 );
			m_oBitmap.drawFillRect( x + 1, y + 1, w - 3, h - 3 );
		}

		m_oBitmap.setDrawColor( m_oInnerColor.getRed(), m_oInnerColor.getGreen(), m_oInnerColor.getBlue() );
		// Example: with no inset, a 20x20 border fills the interior at (1,1) with size 18x18; with
		// an inset, at (2,2) with size 16x16.
		x += bInset ? 2 : 1; y += bInset ? 2 : 1; w -= bInset ? 4 : 2; h -= bInset ? 4 : 2;
		m_oBitmap.drawFillRect( x, y, w, h );
	}

	
	/**
	 * The contains check keeps each frame in the list only once.
	 */
	public void setNotifyRender( boolean b )
	{
		if( b )
		{
			if( !renderCollection.contains( this ) ) renderCollection.addElement( this );
		}
		else renderCollection.removeElement( this );

	}


	
	/**
	 * The horizontal and vertical bits are checked separately. Within each axis the first match in
	 * the order centre, start, end wins, and an axis with no bit keeps its coordinate. Example: a
	 * 200-wide parent, a 50-wide frame, align 0x20 and padding 10 give x = 100 - 25 + 10 = 85.
	 */
	private void rePosition()
	{
		Point oNewPos = new Point( m_oBounds.x, m_oBounds.y );
		// A top-level frame aligns within the WT's size and a child within its parent's size.
		Dimension oParentDim = m_oParent == null ?
								 new Dimension( m_oWT.getWidth(), m_oWT.getHeight() ) :
								 new Dimension( m_oParent.m_oBounds.width, m_oParent.m_oBounds.height );
									   
		if( (m_iAlign & 0x20) != 0 )
			{ oNewPos.x = (oParentDim.width/2) - (m_oBounds.width/2) + m_oPadding.width; }
		else if( (m_iAlign & 0x10) != 0 )
			{ oNewPos.x = m_oPadding.width; }
		else if( (m_iAlign & 0x40) != 0 )
			{ oNewPos.x = oParentDim.width - m_oBounds.width - m_oPadding.width; }
		if( (m_iAlign & 2) != 0 )
			{ oNewPos.y = (oParentDim.height/2) - (m_oBounds.height/2) + m_oPadding.height; }
		else if( (m_iAlign & 1) != 0 )
			{ oNewPos.y = m_oPadding.height; }
		else if( (m_iAlign & 4) != 0 )
			{ oNewPos.y = oParentDim.height - m_oBounds.height - m_oPadding.height; }
		
		
		setPosition( oNewPos.x, oNewPos.y );		
	}
			
	
	/**
	 * The change takes effect on the next processRenderEvent; until then hasFocus still reports
	 * the old state.
	 */
	public void focus() { notifyFocus( true ); }

	
	public static WTFrame getFocusedFrame() { return focusedFrame; }
	

	protected void onFocus( boolean bHasFocus ) {}


	protected void onKeyboardEvent( WTEvent oEvent ) {}

			

	
	public void setInnerColor( Color oColor )
	{
		m_oInnerColor = oColor;
		setState( m_iState );
	}

	
	/**
	 * True only if this frame and every ancestor have m_bVisible set; the loop stops at the first
	 * hidden ancestor.
	 */
	public boolean isVisible()
	{
		boolean b = m_bVisible;
		WTFrame oFrame = m_oParent;

		if( b )
			while( oFrame != null && (b = oFrame.m_bVisible) )
				oFrame = oFrame.m_oParent;

		return b;
	}							



	public void moveBy( int iXOff, int iYOff ) { setPosition( m_oBounds.x + iXOff, m_oBounds.y + iYOff ); }
	


	
	/**
	 * Destroys every top-level frame of the given camera, and each destroy also removes that
	 * frame's children.
	 */
	public static void destroyAll( WTCamera oCamera )
	{									
		for( int i=0; i < parentWindows.size(); i++ )
		{
			WTFrame frame = (WTFrame)parentWindows.elementAt( i );

			// Destroying changes the list, so start over from the beginning
			if( frame.m_oCamera == oCamera )
				{ frame.destroy(); i=-1; }
		}
			
		focusedFrame = null;
		System.gc();
	}


	public void setSize( int iWidth, int iHeight ) { setSize( iWidth, iHeight, false ); }
	
	
	/**
	 * The bounds change first so that setState can recreate the bitmap at the new size, except in
	 * state 7. With bNotify the frame and all its descendants realign and run resize callbacks.
	 */
	public void setSize( int iWidth, int iHeight, boolean bNotify )
	{
		m_oBounds.width = iWidth;
		m_oBounds.height = iHeight;
		setState( m_iState );
		if( bNotify ) notifyResize();
	}

	
	protected void onResize(){}

	
	/**
	 * Realigns each top-level frame of the camera, and through notifyResize every descendant, and
	 * runs their resize callbacks. Top-level alignment reads the WT size, so this applies a
	 * changed size.
	 */
	public static void processFramePositions( WTCamera oCamera )
	{
		if( parentWindows == null ) return;

		for( int i=0; i < parentWindows.size(); i++ )
		{
			WTFrame f = (WTFrame)parentWindows.elementAt( i );
			if( f.m_oCamera == oCamera )
				f.notifyResize();
		}
	}


	
	/**
	 * These public helpers send the same values that updateMouse would, without changing
	 * m_iMouseStatus.
	 */
	public void mouseClick() { notifyMouseListener( 20 ); }

	public void mouseOut(){ notifyMouseListener( 4 ); }
	
	/**
	 * Sends 4 only if the over flag was set, so repeated calls notify once. With withChildren the
	 * whole subtree is cleared the same way.
	 */
	private void mouseOut( boolean withChildren )
	{
		if( (m_iMouseStatus & MOUSE_OVER) != 0 )
		{
			m_iMouseStatus &= ~MOUSE_OVER;
			notifyMouseListener( 4 );
		}

		if( withChildren )
		{
			for( int i=0; i < m_oChildren.size(); i++ )
			    ((WTFrame)m_oChildren.elementAt( i )).mouseOut(true);
		}
	}


	public void out( String s )
	{
		m_oWT.debugWindow( true );
		m_oWT.outDebugString( s );
	}


	public void setContextMenu( ContextMenu oMenu ) { m_oContext = oMenu; }


	
	public void showContextMenu() { if( m_oContext != null ) m_oContext.watch( this ); }


	
	/**
	 * Bit 1 places this frame left of oFrame and bit 2 right of it; bit 8 places it below and bit
	 * 4 above. An axis with no bit set copies oFrame's coordinate. The results are in oFrame's
	 * parent coordinates, so they line up when both frames share a parent. Example: oFrame at
	 * (100,50), 80x20; this frame 30 wide; align 1|8; gap 5 gives (65,75).
	 */
	public void setPositionRelativeTo( WTFrame oFrame, int iAlign, int iGap )
	{
		setPosition
		(
			oFrame.m_oBounds.x + ((iAlign & 1) != 0 ? -(m_oBounds.width + iGap) : (iAlign & 2) != 0 ? oFrame.m_oBounds.width + iGap : 0),
			oFrame.m_oBounds.y + ((iAlign & 8) != 0 ? oFrame.m_oBounds.height + iGap : (iAlign & 4) != 0 ? -(m_oBounds.height + iGap) : 0)
		);
	}
									


	public void mouseUp(){ notifyMouseListener( 7 ); }

   
	
	/**
	 * Each child's destroy removes it from this frame's list, which is what ends the loop that
	 * walks the subtree depth-first.
	 */
	public void destroy()
	{
		
		while( !m_oChildren.isEmpty() )
			((WTFrame)m_oChildren.firstElement()).destroy();

		
		(m_oParent == null ? parentWindows : m_oParent.m_oChildren).removeElement( this );

		
		// States 7 and 9, set by setBitmap and setBackground, keep m_oBitmap alive.
		if( m_oBitmap != null && m_iState != 7 && m_iState != 9 ) m_oBitmap.destroy();
		if( m_oDrop != null ) { m_oCamera.removeDrop( m_oDrop ); if( m_oBlitBitmap != null ) m_oBlitBitmap.destroy(); m_oBlitBitmap = null; }
		// The frame must not be used after destroy, because its camera, WT and child list are now
		// null.
		m_oDrop = null; m_oChildren = null; m_oCamera = null; m_oWT = null; 
		m_oTarget = null; m_oParent = null; m_oBitmapList.clear(); m_oBitmapList = null;

		// The frame also leaves the static focus, render and pending-focus lists, so later global
		// passes skip it.
		focusCollection.removeElement( this );
		renderCollection.removeElement( this );
		pendingFocusFrames.removeElement( this );
		onDestroy();
	}

	protected void onDestroy() {}														  

	public void setResizeListener( WTFrameResizeListener oListener ) { m_oResizeListener = oListener; }

	/**
	 * Like focus, the loss is only queued and takes effect on the next render event.
	 */
	public void blur()
	{
		if( focusedFrame == this )
		    notifyFocus( false );
	}

	
	/**
	 * A null colour removes the key. setState then repaints, and in state 5 with no key it leaves
	 * the bitmap as it is.
	 */
	public void setColorKey( Color oColor )
	{
		m_oColorKey = oColor;
		if( m_oColorKey == null ) m_oBitmap.unsetColorKey();
			else m_oBitmap.setColorKey( m_oColorKey.getRed(), m_oColorKey.getGreen(), m_oColorKey.getBlue() );
		setState( m_iState );
	}



	/**
	 * Moves the frame to index 0 among its siblings, which puts it first for mouse hits and, for a
	 * child, on top when drawn. It then re-adds the frame's drop.
	 */
	public void toFront()
	{
		setSortIndex(0);
		resetDrop();
	}

	
	public static int getFontWidth( String s ) { return getFontWidth( s, false ); }

	/**
	 * Widths come from 12-point Dialog metrics, plain or bold.
	 */
	public static int getFontWidth( String s, boolean bBold ) { return bBold ? bold.stringWidth( s ) : font.stringWidth( s ); }

	public int getY() { return m_oBounds.y; }

	public void removeLoadListener( WTFrameLoadListener oListener ) { m_oLoadListeners.removeElement( oListener ); }

	public void setFocusListener( WTFrameFocusListener oListener ) { m_oFocusListener = oListener; }

	/**
	 * Sizes the frame to the far right and bottom edges of its visible children, measured from its
	 * own origin. With no visible children the frame becomes 0x0.
	 */
	public void fitWindowContents()
	{
		Dimension oDim = getContentDimensions();
		setSize( oDim.width, oDim.height, true );
	}

	public void mouseDown(){ notifyMouseListener( 6 ); }

	
	/**
	 * Returns this frame's position inside its top parent's bitmap: (0,0) for a top-level frame,
	 * with each child adding its offset to its parent's result. Example: a frame at (10,5) inside
	 * a child at (20,20) of a top-level frame gives (30,25).
	 */
	private Point getClientPosition()
	{
		m_oTempPoint.move( 0, 0 );

		if( m_oParent != null )
		{
			Point p = m_oParent.getClientPosition();
			m_oTempPoint.move( p.x + m_oBounds.x, p.y + m_oBounds.y  );
		}

		return m_oTempPoint;		
	}
		

	/**
	 * The coordinates are parent-relative. For a top-level frame they go straight to the drop in
	 * camera coordinates; a child only asks for a redraw.
	 */
	public void setPosition(int x, int y)
	{
		m_oBounds.x = x; 	
		m_oBounds.y = y;
		
		if( m_oParent == null )
			{ m_oDrop.setPosition( x, y ); }
		else requestRedraw();
	}

	
	/**
	 * Runs when processRenderEvent drains the queue: onFocus first, then the listener, then
	 * focusedFrame is updated. A false status clears focusedFrame.
	 */
	private void handleNotifyFocus()
	{		
		onFocus( m_bFocusStatus );
		if( m_oFocusListener != null ) m_oFocusListener.onFocusFrame( this, m_bFocusStatus );
		focusedFrame = m_bFocusStatus ? this : null;
	}

	
	/**
	 * Removing first keeps each frame in the list once and moves a re-enabled frame to the end of
	 * the Tab order. Disabling it also drops any queued focus change.
	 */
	public void setNotifyFocus( boolean bNotify )
	{
		focusCollection.removeElement( this );
		if( bNotify ) focusCollection.addElement( this );
		else pendingFocusFrames.removeElement( this );
	}

	public int getHeight() { return m_oBounds.height; }
	 
	/**
	 * With handle 1, event 6 records the press point and the target's absolute position, and each
	 * event 21 moves the target by how far the pointer has moved since then. Example: press at
	 * (100,100) with the target at (40,60), then the pointer moves to (110,95): the target goes to
	 * (50,55).
	 */
	public void onMouseEvent( WTFrame oFrame, WTFrameMouseEvent oEvent )
	{
		
		switch( oEvent.type ) 
		{
			case 6:
				
				switch( m_iHandle )
				{
					case 1:
							m_oClickPoint.move( oEvent.absoluteX, oEvent.absoluteY );
							m_oClickPosition = m_oTarget.getAbsolutePosition();
							break;				
				}
				break;
				
			case 21:
				
				switch( m_iHandle )
				{
					case 1:
							m_oTarget.setAbsolutePosition
								( m_oClickPosition.x + oEvent.absoluteX - m_oClickPoint.x, m_oClickPosition.y + oEvent.absoluteY - m_oClickPoint.y );
						    break;				
				}
				break;	
		}
	}

	
	public WTFrame getTopParent()
	{
		WTFrame oFrame = this;
		while( oFrame.m_oParent != null ) oFrame = oFrame.m_oParent;
		return oFrame;
	}

	
	protected void onRenderEvent( WTEvent oEvent ){}

	
	/**
	 * Returns, in top-parent bitmap coordinates, the part of this frame that no ancestor cuts off:
	 * a top-level frame gives its full size, and a child intersects its rectangle with its
	 * parent's clip. Example: a 100x100 top frame with a 50x20 child at (80,10) gives x 80..100
	 * and y 10..30. The result is empty or inverted when the child lies fully outside.
	 */
	private BoundsRect getClippingRect()
	{
		if (m_oParent == null)
		{
			m_oTempBounds.set(0, 0, m_oBounds.width, m_oBounds.height);
			return m_oTempBounds;
		}
		
		Point pntDest = getClientPosition();
		BoundsRect oParentClip = m_oParent.getClippingRect();
			
		m_oTempBounds.set( pntDest.x, pntDest.y, pntDest.x + m_oBounds.width, pntDest.y + m_oBounds.height );			
		if( m_oTempBounds.x < oParentClip.x ) m_oTempBounds.x = oParentClip.x;
		if( m_oTempBounds.y < oParentClip.y ) m_oTempBounds.y = oParentClip.y;
		if( m_oTempBounds.right > oParentClip.right ) m_oTempBounds.right = oParentClip.right;
		if( m_oTempBounds.bottom > oParentClip.bottom ) m_oTempBounds.bottom = oParentClip.bottom;		
		
		return m_oTempBounds;		
	}

	public void mouseOver(){ notifyMouseListener( 3 ); }
	
	
	/**
	 * Hit-tests and dispatches one pointer event for this frame and its subtree, with iX and iY in
	 * the parent's coordinates. Returns m_bReturn when this frame or a descendant handled the
	 * event, and false otherwise.
	 */
	private boolean updateMouse( int iX, int iY, int iButtonState, int iType )
	{
		// Returns early only when no child holds the mouse, the pointer is outside and no status
		// flag is set.
		if( ((m_iMouseFocusChildIndex == -1) && (!m_oBounds.contains( iX, iY ) && m_iMouseStatus == MOUSE_NONE)) )
			return false;

		// Children get the event first unless this frame is being dragged
		if( ((m_iMouseStatus & MOUSE_DRAG) == 0) && (m_bVisible) )
		{
			Vector oChildren = m_oChildren;
			for( int i=0; i < oChildren.size(); i++ )
			{
				WTFrame frame = (WTFrame)oChildren.elementAt( i );
				// The pointer is shifted into this frame's coordinates for the child.
				if( frame.updateMouse( iX - m_oBounds.x, iY - m_oBounds.y, iButtonState, iType ) )
				{
					// Once a child takes the event, this frame loses its own over state, and a
					// previously hit child at a higher index is cleared.
					mouseOut( false );
					if( m_iMouseFocusChildIndex > i && m_iMouseFocusChildIndex < oChildren.size() )
						((WTFrame)oChildren.elementAt( m_iMouseFocusChildIndex )).mouseOut(true);
					m_iMouseFocusChildIndex = i;
							
					
					return m_bReturn;
				}
			}
		}

		
		m_iMouseFocusChildIndex = -1;
		// A hidden frame, or one with mouse processing off, passes the event on unless a status
		// flag is still set.
		if( ((m_iMouseStatus == MOUSE_NONE) && (!m_bVisible || !m_bProcessMouseEvents)) ) return false;
		
		if( m_oParent != null )
		{

			// The hit area is limited to the parent's visible part, moved into parent coordinates,
			// so areas an ancestor cuts off get no events; a drag ignores this limit.
			Point pntDest = m_oParent.getClientPosition();
			BoundsRect oParentClip = m_oParent.getClippingRect();

			m_oTempRect.setBounds
			(
				oParentClip.x - pntDest.x,
				oParentClip.y - pntDest.y,
				oParentClip.right - oParentClip.x,
				oParentClip.bottom - oParentClip.y
			);

			if( ((m_iMouseStatus & MOUSE_DRAG) == 0) && !(m_oTempRect.contains( iX, iY )) )
				{ mouseOut(true); return false; }
		}
		
		m_oMouseEvent.setValues( AbsolutePoint.x, AbsolutePoint.y, iX - m_oBounds.x, iY - m_oBounds.y, iButtonState, iType );
		
		boolean bInside = m_oBounds.contains( iX, iY );
		
		
		if( !bInside && (m_iMouseStatus & MOUSE_DRAG) == 0 ){mouseOut( false ); return false; }
		else 
		{
			// During a drag, button state 1 sends 21, which moves a handle's target; any event
			// with button state 0 sends 2.
			if( (m_iMouseStatus & MOUSE_DRAG) != 0 && iButtonState == 1 ) 
				notifyMouseListener( 21 );
			else if( iButtonState == 0 ) 
				notifyMouseListener( 2 );
		}

		// A released button during a drag counts as mouse up
		if( (m_iMouseStatus & MOUSE_DRAG) != 0 && iButtonState == 0 )
			iType = 7;
		
		// The first entry into the bounds sends 3, or 6 if it happens during a drag.
		if( bInside )
		{
			if( (m_iMouseStatus & MOUSE_OVER) == 0 )
			{
				m_iMouseStatus |= MOUSE_OVER; 
				notifyMouseListener( (m_iMouseStatus & MOUSE_DRAG) == 0 ? 3 : 6 ); 
			}
		}
		else if( ((m_iMouseStatus & MOUSE_DRAG) != 0) && m_iHandle == 0 ){ mouseOut( false ); }
		
		// Values 5 and 6 start a drag. The frame comes to the front if it is in the focus list, is
		// notified with the incoming value, and takes keyboard focus if registered; otherwise it
		// removes focus from the frame that holds it.
		switch( iType )
		{
			case 5:
					
			case 6:
					
								
					m_iMouseStatus |= MOUSE_DRAG;
					if( focusCollection.contains( this ) )
						toFront();
					
					notifyMouseListener( iType );

		            if( focusedFrame != this )
                	{   
		                if( focusCollection.contains( this ) )
        	            {
                	        focusIndex = focusCollection.indexOf( this );
                            notifyFocus( true );
	                    }
						else if( focusedFrame != null )
			            	focusedFrame.notifyFocus( false );
                    }
					break;
			
			case 7:
					
					// A release ends the drag and clears every status flag. It always sends 7; if
					// the pointer is still inside it then sends 20, followed by 3 if the frame is
					// visible and WT init status 5 did not change while those ran, or by 4
					// otherwise.
					if( (m_iMouseStatus & MOUSE_DRAG) != 0 )
					{
						m_iMouseStatus = MOUSE_NONE;
						boolean bMouseContext = m_oWT.getInitStatus( 5 );

						notifyMouseListener( 7 );
						if( m_oBounds.contains( iX, iY ) )
						{
							notifyMouseListener( 20 );
							notifyMouseListener(  isVisible() && m_oWT.getInitStatus( 5 ) == bMouseContext ? 3 : 4 );
		                }
					}
					break;

			// The context menu is shown before listeners hear 10.
			case 10:
					showContextMenu();
				    notifyMouseListener( 10 );
					break;
		}

		return m_bReturn;		
	}


	
	public void reAlign(){ setAlign( m_iAlign, m_oPadding.width, m_oPadding.height ); }
	

	public int getX() { return m_oBounds.x; }
	
	
	public void setNotifyMouseEvent( boolean b ) { m_bProcessMouseEvents = b; }
	

	/**
	 * Tab with key state 0 moves focus. Since that change is only queued, the Tab event itself
	 * still reaches the frame focused before. The event goes to the focused frame's
	 * onKeyboardEvent and then to its key listener, only if that frame belongs to this camera.
	 * Returns true only in that case.
	 */
	public static boolean processKeyboardEvent( WTCamera oCamera, WTEvent oEvent )
	{		
		int iKey = oEvent.getKey();
		int iKeyState = oEvent.getKeyState();

		
		switch( iKey )
		{
			case KeyEvent.VK_TAB:
				if( iKeyState == 0 )
					focusNextFrame( oCamera );
				break;

			
			case KeyEvent.VK_SHIFT:
				SHIFT_DOWN = iKeyState == 1;
				break;

			case KeyEvent.VK_CONTROL:
				CTRL_DOWN = iKeyState == 1;
				break;

		}

		if( focusedFrame == null || focusedFrame.m_oCamera != oCamera) return false;

		
		focusedFrame.onKeyboardEvent( oEvent );
		if( focusedFrame.m_oKeyListener != null )
			focusedFrame.m_oKeyListener.onKeyEvent( focusedFrame, oEvent );

		return true;
	}

	protected void onLoad(){}

	
	/**
	 * rePosition uses the frame's current size, so a later resize needs reAlign or notifyResize to
	 * stay aligned.
	 */
	public void setAlign( int iAlign, int iXPadding, int iYPadding )
	{
		m_iAlign = iAlign;
		m_oPadding = new Dimension( iXPadding, iYPadding );			
		rePosition();
	}

	
	public void setMouseReturnValue( boolean bReturn ) { m_bReturn = bReturn; }	

	
	/**
	 * Runs on flagged top-level frames through redrawAllWindows and then recursively on their
	 * children. A top-level frame with no children attaches its own bitmap to the drop; with
	 * children it fills a blit bitmap of its own size with the blit key and attaches that instead.
	 * The frame then copies its clipped, visible part into the top parent's blit bitmap.
	 */
	private void update()
	{
		
		boolean bUseBlit = true;

		// Top-level frames with children draw into a shared blit bitmap
		if( m_oParent == null )
		{
			
			boolean bDimensionChange = false;
			if( m_oBlitBitmap != null )
			{
				Dimension oBlitDim = new Dimension( m_oBlitBitmap.getWidth(), m_oBlitBitmap.getHeight() );
				bDimensionChange = !oBlitDim.equals( m_oBounds.getSize() );
			}

			// Children always keep bUseBlit true, because they can only reach the screen through
			// the top parent's blit bitmap.
			bUseBlit = !m_oChildren.isEmpty();

			
			if( m_oBlitBitmap != null )
				if( bDimensionChange )
				{
					m_oBlitBitmap.destroy();
					m_oBlitBitmap = null;
				}

			
			if( bUseBlit )
			{
				if( m_oBlitBitmap == null )
					{ m_oBlitBitmap = m_oWT.createBlankBitmap( m_oBounds.width, m_oBounds.height );	}

				m_oBlitBitmap.setColorKey( m_oBlitColorKey.getRed(), m_oBlitColorKey.getGreen(), m_oBlitColorKey.getBlue() );
				m_oBlitBitmap.setColor( m_oBlitColorKey.getRed(), m_oBlitColorKey.getGreen(), m_oBlitColorKey.getBlue() );
			}

			
			m_oDrop.attach( bUseBlit ? m_oBlitBitmap : m_oBitmap );
			if( bUseBlit )
				m_oDrop.setSize( m_oBounds.width, m_oBounds.height );
		}

		
		// While this frame's bitmap is still loading, neither it nor its children are drawn in
		// this pass.
		if( m_oBitmap.isLoaded() )
		{			
						
			Point pntDestAbsolute = getClientPosition();
						
			BoundsRect oClippingRect = getClippingRect();
			// Turns the clip into a source area in this frame's own bitmap by subtracting its
			// client position. Example: a child at client (80,10) clipped to x 80..100 copies
			// source x 0..20.
			m_oTempRect.setBounds
			(
				oClippingRect.x - pntDestAbsolute.x,
				oClippingRect.y - pntDestAbsolute.y,
				oClippingRect.right - oClippingRect.x,
				oClippingRect.bottom - oClippingRect.y
			);

			
			if( bUseBlit && (m_oTempRect.width > 0) && (m_oTempRect.height > 0) && (isVisible()) )
				getTopParent().m_oBlitBitmap.copyRect( m_oBitmap, 0, m_oTempRect.x, m_oTempRect.y, m_oTempRect.width, m_oTempRect.height,
														oClippingRect.x, oClippingRect.y, oClippingRect.right - oClippingRect.x,
														oClippingRect.bottom - oClippingRect.y );
																				
			
			// Children are drawn from the last index down to 0, so index 0 lands on top.
			for( int i=m_oChildren.size() - 1; i >= 0; i-- ) ((WTFrame)m_oChildren.elementAt( i )).update();
		}
	}


	/**
	 * Goes through the per-frame cache; a null name ends in assignBitmap's null branch and state
	 * 5.
	 */
	public void setBitmap( String s ) { setBitmap( createBitmap( s ) ); }

	/**
	 * Switches to state 7. The frame takes the bitmap's size in onLoadComplete, at once if the
	 * bitmap has already loaded.
	 */
	public void setBitmap( WTBitmap oBitmap)
	{
		m_oBitmap = oBitmap;
		assignBitmap(oBitmap, 7);
	}

	public WTBitmap getBitmap(){ return m_oBitmap; }

	
	/**
	 * Returns a copy, so changing the array does not change the child list.
	 */
	public WTFrame[] getChildren()
	{
		WTFrame[] oRet = new WTFrame[m_oChildren.size()];
		m_oChildren.copyInto( oRet );
		return oRet;
	}							

	
	public void setFrontDrop( boolean bFrontDrop )
	{
		m_bFrontDrop = bFrontDrop;
	    if( m_oDrop != null )
        {
            m_oCamera.removeDrop( m_oDrop );
            m_oDrop = m_oCamera.addDrop( m_oBlitBitmap == null ? m_oBitmap : m_oBlitBitmap, m_bFrontDrop );
        }
		toFront();
    }

	public String getName() { return m_oName; }

	
	/**
	 * Ignored until a blit bitmap exists, which happens on the first update of a top-level frame
	 * with children; until then the colour is not stored either.
	 */
	public void setBlitColorKey( Color oColor )
	{
		if( m_oBlitBitmap == null ) return;
		m_oBlitColorKey = oColor;
		m_oBlitBitmap.setColorKey( m_oBlitColorKey.getRed(), m_oBlitColorKey.getGreen(), m_oBlitColorKey.getBlue() );
		requestRedraw();
	}

	
	public void addLoadListener( WTFrameLoadListener oListener ) { m_oLoadListeners.addElement( oListener ); }

	
	public void setMouseListener( WTFrameMouseListener oListener ) { m_oMouseListener = oListener; }

	
	public void setName( String s ) { m_oName = s; }

	
	public Rectangle getBounds(){ return m_oBounds; }

	
	public int getWidth() { return m_oBounds.width; }


	// Focus changes are queued and delivered on the next render event
	void notifyFocus( boolean bFocus )
	{
		// The current holder's loss is queued before this frame's change, so when the queue drains
		// the loss comes first and focusedFrame ends on this frame.
		if( focusedFrame != null && focusedFrame != this ) 
			focusedFrame.notifyFocus(false);
			
		m_bFocusStatus = bFocus;
		pendingFocusFrames.addElement( this );
	}
	
	/**
	 * Reads focusedFrame, so this stays false after focus() until the next render event.
	 */
	public boolean hasFocus()
	{
		if( focusedFrame != this ) return false;
		return true;
	}

	
	/**
	 * Example: with the parent at absolute (50,40), a target of (70,45) sets the bounds to (20,5).
	 */
	public void setAbsolutePosition( int x, int y )
	{
		Point oAdjustPoint = m_oParent == null ? new Point( 0, 0 ) : m_oParent.getAbsolutePosition();
		setPosition( x - oAdjustPoint.x, y - oAdjustPoint.y );
	}

	/**
	 * Adds the offsets of this frame and every ancestor, including the top-level frame's own
	 * position, unlike getClientPosition.
	 */
	public Point getAbsolutePosition()
	{
		Point oAbsPoint = new Point( 0, 0 );
		WTFrame oFrame = this;

		do
		{
			oAbsPoint.translate( oFrame.m_oBounds.x, oFrame.m_oBounds.y );
			oFrame = oFrame.m_oParent;

		} while( oFrame != null );

		return oAbsPoint; 
	}
												 
	/**
	 * null means this frame, so a top-level frame built by the constructor drags itself.
	 */
	public void setTarget( WTFrame oFrame ){ m_oTarget = oFrame == null ? this : oFrame; }
	

	public void setBackground( String s ) { setBackground( createBitmap( s ) ); }

	
	/**
	 * State 9: m_oBitmap stays a blank bitmap at the frame's size, and setState tiles the
	 * background into it once the background has loaded.
	 */
	public void setBackground( WTBitmap oBitmap )
	{
		m_oBGBitmap = oBitmap;
		assignBitmap(oBitmap, 9);
	}

	
	/**
	 * The flag lives on the top parent because redrawAllWindows only checks top-level frames.
	 */
	protected void requestRedraw(){ getTopParent().m_bRedraw = true; }


	
	/**
	 * These short constructors use state 5 and handle 0.
	 */
	public WTFrame( WTCamera oCamera, int iWidth, int iHeight ){ this( oCamera, 0, 0, iWidth, iHeight, 5, 0 ); }

	

	public WTFrame( WTCamera oCamera, int iX, int iY, int iWidth, int iHeight ){ this( oCamera, iX, iY, iWidth, iHeight, 5, 0 ); }

	

	public WTFrame( WTCamera oCamera, int iX, int iY, int iWidth, int iHeight, int iState, int iHandle ){ this( (Object)oCamera, iX, iY, iWidth, iHeight, iState, iHandle ); }

	

	public WTFrame( WTCamera oCamera, String sFileName )
	{
		// The frame starts at 0x0; setBitmap resizes it to the image once the image has loaded.
		this( (Object)oCamera, 0, 0, 0, 0, 5, 0 );
		// The blank bitmap made by the shared constructor is replaced, so it is released first.
		m_oBitmap.destroy();
		setBitmap( sFileName );
	}

	

	/**
	 * Copies the oRect region of oBitmap into a new bitmap of that size and shows only that
	 * region; oBitmap itself is not kept.
	 */
	public WTFrame( WTCamera oCamera, WTBitmap oBitmap, Rectangle oRect )
	{
		this( (Object)oCamera, 0, 0, 0, 0, 7, 0 );
		m_oBitmap.destroy();
		WTBitmap oNewBitmap = m_oWT.createBlankBitmap( oRect.width, oRect.height );
		oNewBitmap.copyRect( oBitmap, 0, oRect.x, oRect.y, oRect.width, oRect.height );
		setBitmap( oNewBitmap );		
	}

	

	public WTFrame( WTFrame oFrame, String sFileName )
	{
		this( (Object)oFrame, 0, 0, 0, 0, 5, 0 );
		m_oBitmap.destroy();
		setBitmap( sFileName );
	}

	

	public WTFrame( WTFrame oFrame, int iWidth, int iHeight ){ this( oFrame, 0, 0, iWidth, iHeight, 5, 0 ); }

	

	public WTFrame( WTFrame oFrame, int iX, int iY, int iWidth, int iHeight ){ this( oFrame, iX, iY, iWidth, iHeight, 5, 0 ); }

	

	public WTFrame( WTFrame oFrame, int iX, int iY, int iWidth, int iHeight, int iState, int iHandle ){ this( (Object)oFrame, iX, iY, iWidth, iHeight, iState, iHandle ); }

	

	public WTFrame( WTFrame oFrame, WTBitmap oBitmap, Rectangle oRect )
	{
		this( (Object)oFrame, 0, 0, 0, 0, 7, 0 );
		m_oBitmap.destroy();
		WTBitmap oNewBitmap = m_oWT.createBlankBitmap( oRect.width, oRect.height );
		oNewBitmap.copyRect( oBitmap, 0, oRect.x, oRect.y, oRect.width, oRect.height );
		setBitmap( oNewBitmap );		
	}

	
	/**
	 * Shared by all constructors: oParent is a camera for a top-level frame or a frame for a
	 * child. A null parent leaves the camera, WT and bitmap null. Camera and WT have to be set
	 * first, because setParent creates the drop and setState creates the bitmap through them.
	 */
	protected WTFrame( Object oParent, int iX, int iY, int iWidth, int iHeight, int iState, int iHandle )
	{
		if( oParent == null ) return;
		
		m_oCamera = oParent instanceof WTCamera ? (WTCamera)oParent : ((WTFrame)oParent).m_oCamera;
		m_oWT = oParent instanceof WTCamera ? m_oCamera.getCreator() : ((WTFrame)oParent).m_oWT;
		m_oBounds.setBounds( iX, iY, iWidth, iHeight );
		setParent( oParent instanceof WTFrame ? (WTFrame)oParent : null );
		setState( iState );
		setHandle( iHandle );
		// A child's target is its parent, so a child with handle 1 drags its parent.
		setTarget( m_oParent );
	}

	
	/**
	 * Accepts a frame, a camera, or null, and either of the last two makes the frame top-level;
	 * any other object, or the current parent, is ignored. Gaining a parent removes the drop and
	 * the blit bitmap, and becoming top-level creates a new drop.
	 */
	public void setParent(Object oObject)
	{
		
		if( oObject != null )
			if( !(oObject instanceof WTFrame) && !(oObject instanceof WTCamera) || oObject == m_oParent )
				return;

		
		if( m_oParent == null )
		{
			if( m_oDrop != null )
			{
				m_oCamera.removeDrop( m_oDrop );
				if( m_oBlitBitmap != null ) m_oBlitBitmap.destroy();
				m_oBlitBitmap = null;
				m_oDrop = null;					
			}
		}
		else m_oParent.requestRedraw();

		
		// Leaves whichever list held the frame: parentWindows or the old parent's children.
		Vector oOldSiblings = m_oParent == null ? parentWindows : m_oParent.m_oChildren;
		if( oOldSiblings.contains( this ) )
			oOldSiblings.removeElement( this );

		
		if( !(oObject instanceof WTCamera) && oObject != null )
		{
			m_oParent = ((WTFrame)oObject).getAddToFrame();
			// New children go in at index 0, so the newest child is first for mouse hits and on
			// top when drawn.
			m_oParent.m_oChildren.insertElementAt( this, 0 );
		}
		else
		{
			// A 0x0 blank bitmap stands on the drop until update attaches the real one.
			m_oDrop = m_oCamera.addDrop( m_oWT.createBlankBitmap( 0, 0 ), m_bFrontDrop );
			parentWindows.insertElementAt( this, 0 );
			m_oParent = null;
			// During construction the state is still -1 here, so painting waits for the
			// constructor's own setState.
			if (m_iState != -1) setState(m_iState);
		}

		rePosition();
		requestRedraw();
	}


	 
	/**
	 * Stores the pointer position globally, then returns whether any top-level frame of this
	 * camera accepted the event.
	 */
	public static boolean processMouseEvent( WTCamera oCamera, WTEvent oEvent )
	{										
		AbsolutePoint.move( oEvent.getX(), oEvent.getY() );
		return processMouseEvent( oCamera, oEvent.getButtonState(), oEvent.getType() ) > -1;		
	}


	
	private static int processMouseEvent( WTCamera oCamera, int iButtonState, int iType )
	{
		for( int i=0; i < parentWindows.size(); i++ )
		{
			WTFrame frame = (WTFrame)parentWindows.elementAt( i );
			// The first frame whose updateMouse returns true ends the search, so a frame with
			// m_bReturn false lets later frames see the same event.
			if( frame.m_oCamera == oCamera && frame.updateMouse( AbsolutePoint.x, AbsolutePoint.y, iButtonState, iType ) )
			{
								
				if( mouseFocusParentIndex > i && mouseFocusParentIndex < parentWindows.size() )
					((WTFrame)parentWindows.elementAt( mouseFocusParentIndex )).mouseOut(true);
				mouseFocusParentIndex = i;

				
				return i;
			}			
		}

		// A click outside every frame drops the keyboard focus
		if( iType == 6 )
			if( focusedFrame != null )
				focusedFrame.notifyFocus( false );

		
		return -1;
	}

	
	/**
	 * Hiding also clears the mouse status flags, so a hidden frame stops tracking a drag; a child
	 * is hidden only by the isVisible check.
	 */
	public void setVisible( boolean bVisible )
	{
		if( m_oParent == null ) m_oDrop.setVisible( bVisible );
		m_bVisible = bVisible;
		requestRedraw();
		if( !bVisible ) m_iMouseStatus = MOUSE_NONE;
	}
	

	
	/**
	 * setSortIndex clamps the large index to the last position. For a top-level frame, every
	 * top-level frame of the camera then re-adds its drop, going from the last to the first.
	 */
	public void toBack()
	{
		setSortIndex(10000000);
		if (m_oParent == null)
		{
			 for( int i=parentWindows.size() - 1; i >= 0; i-- )
				{
					WTFrame frame = (WTFrame)parentWindows.elementAt( i );
					if( frame.m_oCamera == m_oCamera )
						frame.resetDrop();
				}
		}
	} 

	
	/**
	 * State 8 fills the bitmap with this colour.
	 */
	public void setColor( Color oColor )
	{
		m_oColor = oColor;
		setState( 8 );
	}


	
	/**
	 * The parent realigns before its children, so the children align against the parent's current
	 * size.
	 */
	private void notifyResize()
	{
		rePosition();
		onResize();
		if( m_oResizeListener != null ) m_oResizeListener.onResizeFrame( this );
		for( int i=0; i < m_oChildren.size(); i++ )
			((WTFrame)m_oChildren.elementAt(i)).notifyResize();
	}

	public boolean isLoaded() { return m_bLoaded; }



	
	/**
	 * On each render event it redraws the flagged top-level frames, calls the render listeners and
	 * then drains queued focus changes, so any redraw a focus callback asks for waits for the next
	 * event. Always returns false.
	 */
	public static boolean processRenderEvent( WTCamera oCamera, WTEvent oEvent )
	{
		if( oCamera == null ) return false;

		RunTime = oEvent.getTime();
		
		redrawAllWindows( oCamera );

		for( int i=0; i < renderCollection.size(); i++ )
		{
			WTFrame frame = (WTFrame)renderCollection.elementAt( i );
			if( oCamera == frame.m_oCamera ) frame.onRenderEvent( oEvent );
		}

		// Deliver queued focus changes, always taking the first entry
        for( int i=0; i < pendingFocusFrames.size(); i++ )
		{
			WTFrame frame = (WTFrame)pendingFocusFrames.elementAt( i );
			frame.handleNotifyFocus();
			// The removal takes the first occurrence, index 0. Frames queued by a handler during
			// the drain are handled in the same drain.
			pendingFocusFrames.removeElement( frame ); i=-1;
		}

		return false;
	}


	public WTFrame getParent() { return m_oParent; }


	
	/**
	 * The flag is cleared before update, so a request made during update is handled on the next
	 * pass.
	 */
	public static void redrawAllWindows( WTCamera oCamera )
	{
		for( int i=0; i < parentWindows.size(); i++ )
		{
			WTFrame frame = (WTFrame)parentWindows.elementAt( i );
			if( frame.m_oCamera == oCamera && frame.m_bRedraw )
			{
				frame.m_bRedraw = false;
				frame.update();
			}
		}
	}


	public WT getWT() { return ( m_oWT ); }

	
	/**
	 * The index is clamped after the equality check; for example, 10000000 among three siblings
	 * becomes 2. Every sibling then asks for a redraw: for children that is the one top parent,
	 * while top-level frames each flag themselves.
	 */
	public void setSortIndex( int i )
	{
		Vector oFrames = m_oParent == null ? parentWindows : m_oParent.m_oChildren;
		if( oFrames.indexOf( this ) != i )
		{
			i = Math.max( 0, Math.min( oFrames.size() - 1, i ) );
			oFrames.removeElement( this );
            oFrames.insertElementAt( this, i );
			for( int k=oFrames.size() - 1; k >= 0; k-- )
				((WTFrame)oFrames.elementAt( k )).requestRedraw();
		}
	}

	
	/**
	 * Only visible children count, and only their far edges, in this frame's coordinates; with
	 * none the result is 0x0.
	 */
	public Dimension getContentDimensions()
	{
		Dimension oResult = new Dimension();
		for( int i=0; i < m_oChildren.size(); i++ )
		{
			WTFrame oChild = (WTFrame)m_oChildren.elementAt( i );
			if( !oChild.m_bVisible ) continue;
			oResult.width = Math.max( oResult.width, oChild.m_oBounds.x + oChild.m_oBounds.width );
			oResult.height = Math.max( oResult.height, oChild.m_oBounds.y + oChild.m_oBounds.height );
		}
		return oResult;
	}

	
	public Object getUserData() { return m_oUserData; }

	
	public void setUserData( Object oData ) { m_oUserData = oData; }


	// Bitmaps are cached per frame by file name
	protected WTBitmap createBitmap( String sName )
	{
		// The cache is per frame, so two frames loading the same name get separate bitmaps.
		if( sName == null ) return null;
		WTBitmap oBitmap = (WTBitmap)m_oBitmapList.get( sName );
		if( oBitmap == null )
		{
			m_oBitmapList.put( sName, oBitmap = m_oWT.createBitmap( sName ) );
			// Naming the bitmap lets assignBitmap record that name and onLoadComplete match the
			// load event against it.
			oBitmap.setName( sName );
		}
		return oBitmap;
	}

	
	/**
	 * Records the state and the bitmap's name, then finishes at once if the bitmap is loaded, or
	 * registers for its load event with m_bLoaded false in between. A null bitmap falls back to
	 * state 5 on a fresh blank bitmap.
	 */
	private void assignBitmap(WTBitmap oBitmap, int iState)
	{
		if (oBitmap == null )
		{
			m_oBitmap = null;
			setState(5);
			return;
		}

		m_iState = iState;
		m_oFilePath = oBitmap.getName();	
		
		m_bLoaded = false;
		
		if (oBitmap.isLoaded())
			onLoadComplete(oBitmap);						
		else oBitmap.setOnLoad(this);																							
	}

	/**
	 * Children share their top parent's blit bitmap; it is null until that frame's update creates
	 * one.
	 */
	public WTBitmap getBlitBitmap()	{ return getTopParent().m_oBlitBitmap; }


	public static void focusNextFrame( WTCamera oCamera )
    {		
		// Returning on an empty list keeps the modulo below from dividing by zero.
		if( focusCollection.isEmpty() ) return;
		// Wraps with the modulo and never revisits the focused entry. Example: four entries with
		// focusIndex 2 try 3, 0 and 1; with nothing focused they try 3, 0, 1 and 2 (index -1: 0 to
		// 3). Only visible frames of this camera qualify.
		for( int i=focusIndex + 1, iLen=focusIndex + focusCollection.size() + (focusedFrame == null ? 1 : 0); i < iLen; i++ )
		{
			int index = i % focusCollection.size();
			WTFrame frame = (WTFrame)focusCollection.elementAt( index );
			if( frame.m_oCamera == oCamera && frame.isVisible() )
			{
				focusIndex = index;
				frame.notifyFocus(true);
				return;
			}
		}
	}

}
