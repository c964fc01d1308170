/*
 * Shows a 32x32 clickable image frame pinned to the bottom-right corner of the window; clicking it
 * calls CONFIGURATION.setScreenRes(0) and then opens a web page. The constructor registers the
 * control with InterfaceControl and marks it visible. The frame itself is built lazily, either by
 * setVisible(true) or by update once the image pool reports loaded. delete destroys the frame and
 * clears the field, so a later setVisible(true) or update can build a new one.
 */
package evdarel;

import BaseClasses.CONFIGURATION;

import GUI.ImageManipulator;
import GUI.ImagePool;

import SeldeRel.InterfaceControl;

import oblario.util.gui.WTFrame;
import oblario.util.gui.event.WTFrameMouseEvent;
import oblario.util.gui.event.WTFrameMouseListener;
import oblario.util.gui.event.WTFrameResizeListener;
import oblario.webdriver.WTObject;
import oblario.webdriver.WTOnLoadEvent;

public class WebSite extends InterfaceControl implements WTFrameMouseListener, WTOnLoadEvent, WTFrameResizeListener
{
	WTFrame frame;

	private void createImage()
	{		
		frame = new WTFrame(ParentFrame,32,32);
		frame.setBitmap(ImagePool.getImage("website").getWTBitmap());
		
		// refresh runs before the frame is shown so it appears already in place, but it only moves
		// the frame while the control is marked visible.
		refresh();
		frame.setVisible(true);
		frame.setMouseListener( this );
	}
	
	public void ImageManipulatorLoaded(ImageManipulator images)
	{
	}
	
	public WebSite()
	{
		try
		{
			windowRef = "website";
			InterfaceControl.AddInteraface(this);
			visable = true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void setVisible( boolean visible )
	{
		if( visible && frame == null )
		{
			createImage();
		}
		if( frame != null )
			frame.setVisible( visible );

		super.setVisible(visible);
		visable = visible;
	}
	
	public boolean update(float timeSlice)
	{

		if( super.visable && CONFIGURATION.imagePoolLoaded && frame == null )
			createImage();
		
		return true;
	}
	
	

	public void refresh() {
		
		if( frame != null && super.visable )
		{
			frame.focus();
			// Aligns the frame's right and bottom edges with the window's. With an 800x600 window
			// and the 32x32 frame it lands at (768, 568).
			frame.setAbsolutePosition(windowWidth-frame.getWidth(),windowHeight-frame.getHeight());
		}
	}

	public void ImageUpdatedCallBack(ImageManipulator images) 
	{

	}

	public void onMouseEvent(WTFrame source, WTFrameMouseEvent event) 
	{
        switch(event.type) {
		// Only event type 7 on this control's own frame does anything; every other type returns at
		// once.
		case 7:
			if( frame == source )
			{
				CONFIGURATION.setScreenRes(0);
				CONFIGURATION.OpenWebPage("http://www.game-home.example/");
			}
			break;
        default:
        	return;
        }		
	}

	public void init()
	{
		super.windowRef = "website";
		// Centres the window area, e.g. windowWidth 800 and winWidth 200 give posX 300.
		posX = ( windowWidth - winWidth ) / 2;
		posY = ( windowHeight - winHeight ) / 2;
	}
	
	public void delete()
	{
		if( frame != null )
			frame.destroy();
		frame = null;
	}

	public void onLoadComplete(WTObject object) 
	{
		
	}
}
