package SeldeRel;

import BaseClasses.CONFIGURATION;
import BaseClasses.TBITMAP;

import GUI.ImageManipulator;
import GUI.ImagePool;

import java.awt.Color;

import oblario.util.gui.WTFrame;
import oblario.webdriver.WTBitmap;
import oblario.webdriver.WTObject;
import oblario.webdriver.WTOnLoadEvent;

/**
 * The loader when the system is beginning to load it's data.
 */
public class LoadingBar extends InterfaceControl implements ImageManipulator.ImageManipulatorCallBack,WTOnLoadEvent
{

  /**
   * Loading window that shows the "loadingbar" image and pulses a "loading" overlay while data
   * loads.
   */
  private WTBitmap loadingBarTemp; // web frame bar image
  private int     imagesAlreadyLoaded = 0;  
  WTFrame frame; // we use this so we can destroy him
  private float fade = 1.0f;
  private float addToFade = -0.1f;
  private float timer =0f;
  private float resetTimer = 0.2f; // how long we wait to update image
  private boolean updateImage =false;
  
  public LoadingBar() {
  
  
  try {
  super.windowRef ="loadingbar";
  InterfaceControl.AddInteraface(this);
  } catch (Exception e) {
  e.printStackTrace();
  }
  }//end function
        
  /*Tell the window weather it is visable or not*/
  public void setVisible(boolean visable) {
	// Before the first image callback there is no frame, so this call does nothing and does not
	// set the visable flag.
	if (frame != null) {
		frame.setVisible(visable);
		super.setVisible(true);
	}
  }
        
  public void refresh() {
	if (frame != null) frame.focus();		
  }
        
  public boolean update(float deltaTime) {
  	// The timer starts at 0, so the first eligible update redraws at once. After that it redraws
  	// every 0.2 seconds.
  	if (CONFIGURATION.imagePoolLoaded == true && super.visable == true) {
		//Update the loading bar
		timer-= deltaTime;
		if (timer < 0) {
			ImageUpdatedCallBack(null);
			timer = resetTimer;
		}
	}	
	return true;
  }
  
  public void init() {
  	// Centres the bar. Example: window 800 wide, bar 200 wide gives posX 300.
  	super.posX = (InterfaceControl.windowWidth-super.winWidth)/2;
	super.posY = (InterfaceControl.windowHeight-super.winHeight)/2;
  }
        
  public void ImageUpdatedCallBack(ImageManipulator blit) {
  // The previous bitmap is destroyed before a new one is made, so only one is held at a time.
  if (loadingBarTemp != null) loadingBarTemp.destroy();
  loadingBarTemp = null;	
  	// The frame is built on the first call and sized to the bar image, so init must run after
  	// winWidth and winHeight are set.
  	if (frame == null) {
		//first time around
		TBITMAP temp = ImagePool.getImage("loadingbar");
		super.winWidth = temp.Width;
		super.winHeight = temp.Height;
		init();
		frame=new WTFrame(InterfaceControl.ParentFrame, super.posX,super.posY,temp.Width,temp.Height);		
		frame.setColorKey(Color.red);
		frame.setAlign(34,0,10); 
		temp = null;
	}
	// Fade moves by 0.1 per redraw between 0 and 1 and reverses at each end. That is about 20
	// redraws, or roughly 4 seconds, per full pulse.
	fade += addToFade;
  	if (fade >= 1.0f) { addToFade = -0.1f; fade = 1.0f; }
	if (fade <=0.0f) { addToFade = 0.1f; fade = 0.0f; }
	ImageManipulator temp = ImagePool.getImageOverlay("loadingbar","loading",40,32,fade);
  	if (temp != null) {
		try {
  	loadingBarTemp = temp.getWTBitmap();
  	frame.setBitmap(loadingBarTemp);
	temp.delete();
  	temp = null;
		} catch (Exception e) {}
	} else {	
				System.out.println("loading bar is null!");
			}

 }//end function
        
  public void ImageManipulatorLoaded(ImageManipulator me) {}

  public void onLoadComplete(WTObject theObject)
  {
  }
  /**
   * Destroys the bitmap and the frame.
   */
  public void delete(){

  	if (loadingBarTemp!=null) loadingBarTemp.destroy();
  	loadingBarTemp=null;
  	if (frame != null) frame.destroy();
  	frame = null;
	System.out.println("Destroying loadingBar!");
  }



}
