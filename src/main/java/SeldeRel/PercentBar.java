/*
 * An animated wait popup whose work is driven entirely by update. Once the image pool is loaded
 * and the control is visible, update runs loadWindowNow once, which creates the frame and a
 * "popup" background with this object as its callback. When ImageUpdatedCallBack receives that
 * background, it takes the bitmaps, loads the bar image and places the frame. After that, every
 * timeToResetTo seconds updateImage widens barWidthShown by amountToAdd, and the next update
 * copies that width of the bar onto backgroundImage and hands the result to the frame.
 */
package SeldeRel;

import BaseClasses.CONFIGURATION;
import BaseClasses.TBITMAP;

import GUI.FontPool;
import GUI.ImageManipulator;
import GUI.ImagePool;

import oblario.util.gui.WTFrame;
import oblario.webdriver.WTBitmap;
import oblario.webdriver.WTObject;
import oblario.webdriver.WTOnLoadEvent;

public class PercentBar extends InterfaceControl  implements ImageManipulator.ImageManipulatorCallBack,WTOnLoadEvent{
	
	WTFrame frame;
	
	private ImageManipulator font,background,loadingBar;
	private WTBitmap backgroundImage=null,backgroundTemp=null;
	/**
	 * timeToUpdate is counted down in seconds by TimeElapsed and refilled from timeToResetTo (half
	 * a second).
	 */
	private float timeToUpdate=0, timeToResetTo=.5f;
	/**
	 * The default of 36 is replaced by getWindowAlignStatic in the constructor.
	 */
	private int amountToAdd=10,barWidthShown=0,windowAlign=36;
	public String textToShow="Waiting for Server to Respond.";
	/**
	 * A non-zero winX set through setPosition selects absolute placement over alignment.
	 */
	private int
		winX=0,winY=0,
		offsetX=0,offsetY=0;

	/**
	 * windowLoaded makes loadWindowNow run only once; updateBarNow carries a pending redraw from
	 * updateImage to the next update.
	 */
	private boolean windowLoaded=false,updateBarNow=false;
	
	public void onLoadComplete(WTObject arg0) {
		
	}
	
	public PercentBar(){
		try{
	
			windowAlign=getWindowAlignStatic(4);

			backgroundTemp=null;
			backgroundImage=null;
			this.windowRef="percentbar";
		
			AddInteraface(this);
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Without a frame only visable is stored; update builds the window later.
	 */
	public void setVisible(boolean b){
		if (this.frame!=null){
			this.frame.setVisible(b);
			super.setVisible(b);
		}
		super.visable=b;
	}
	
	public void setAlign(int i,int offx,int offy){
		this.offsetX=offx;
		this.offsetY=offy;
		windowAlign=getWindowAlignStatic(i);
	}
	
	/**
	 * Each step adds 10 px. For example, on a 100 px bar the width reaches 100 and is drawn full,
	 * then 110 exceeds the width, so the clean copy is restored and the width returns to 0.
	 */
	private void updateImage(){
		barWidthShown+=amountToAdd;
		if (barWidthShown>loadingBar.Width){
			backgroundImage.copyRect(backgroundTemp);
			barWidthShown=0;
		}
		updateBarNow=true;
		// The first step frees the background and font manipulators; later steps find them null
		// and skip this.
		if (background!=null){
			background.delete();
			font.delete();
			
			background=null;
			font=null;
		}
	}
	
	/**
	 * Called only once from update; the window size must be set before init centres it.
	 */
	private void loadWindowNow(){
		
		background = ImagePool.getNewImage("popup",null);
		background.setCallback(this);
		
	   	this.winWidth=background.Width;
		winHeight=background.Height;
		
		init();
		
		frame = new WTFrame(InterfaceControl.ParentFrame,posX,posY,background.Width,background.Height);
	   	
		font=FontPool.giveSentence(textToShow,"font0",background.Width);
		background.useThread=false;
		// The sentence is copied to the same spot three times, with useThread on only for the last
		// copy.
		background.copyRect(font,0, 0, font.Width , font.Height  , 5, 10);
		background.copyRect(font,0, 0, font.Width , font.Height  , 5, 10);
		background.useThread=true;
		background.copyRect(font,0, 0, font.Width , font.Height  , 5, 10);
		
	}
	
	public void ImageManipulatorLoaded(ImageManipulator i) {
	
		
	}
		
	public boolean update(float TimeElapsed) {
			if (updateBarNow){
				// Draws the leftmost barWidthShown pixels of the bar at (15,50) and skips the draw
				// when the bar has just wrapped to 0.
				if (barWidthShown>0)
					backgroundImage.copyRect(loadingBar.bitmapRef,0,0,0, loadingBar.Width , loadingBar.Height ,15,50, barWidthShown, loadingBar.Height);
				
				frame.setBitmap(backgroundImage);
				updateBarNow=false;
			}
			if (CONFIGURATION.imagePoolLoaded){
				
				if (super.visable){
					if (windowLoaded==false){
						loadWindowNow();
						windowLoaded=true;
					}
					
					frame.focus();
					frame.setVisible(true);
					this.timeToUpdate-=TimeElapsed;
					// backgroundImage stays null until the callback, so the countdown keeps
					// running and the first step fires as soon as it is set.
					if (this.timeToUpdate<=0 && backgroundImage!=null){
						updateImage();
						timeToUpdate=this.timeToResetTo;
					}
				} else {
					if (frame!=null)
						frame.setVisible(false);
				}
		} 
		return true;
	}
	

	public void setPosition(int x,int y){
		winX=x; winY=y;
	}
	
	public void refresh(){
		if (frame!=null)
			frame.focus();
	}

	public void ImageUpdatedCallBack(ImageManipulator im) {
		// Only the popup background triggers setup; this is where backgroundImage, backgroundTemp
		// and loadingBar are first assigned.
		if (im==background){
			backgroundImage=this.background.getWTBitmap();
			backgroundTemp=this.background.getWTBitmap();
			loadingBar = ImagePool.getImage("loadingbarpercent");
			
			loadingBar.convertToWTBitmap();
			frame.setBitmap(background.getWTBitmap());
			// A winX of 0 falls back to alignment, so setPosition(0, y) is treated as "not
			// positioned".
			if (winX!=0){
				frame.setAbsolutePosition(winX,winY);
			} else {
				frame.setAlign(windowAlign,0,0);
			}
			
			frame.setVisible(true);
			
		}
		
	}

	@Override
	public void init() {
		posX=(windowWidth-winWidth)/2;
		posY=(windowHeight-winHeight)/2;
	}

	@Override
	public void delete() {
		// Destroys the two WTBitmaps and drops the other references.
		this.textToShow=null;
		this.background=null;
		this.loadingBar=null;
		font=null;
		if (backgroundImage!=null)
			backgroundImage.destroy();
		if (backgroundTemp!=null)
			backgroundTemp.destroy();
		backgroundTemp=null;
		backgroundImage=null;
		frame=null;
	}

}
