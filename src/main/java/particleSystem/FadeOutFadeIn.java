package particleSystem;

import BaseClasses.CAMERAVIEW;
import BaseClasses.CONFIGURATION;

import oblario.webdriver.WTBitmap;
import oblario.webdriver.WTDrop;
import oblario.webdriver.WTModel;

public class FadeOutFadeIn extends Particle
{
	/**
	 * The plane's alpha is driven through setOpacity, which takes 0 to 255.
	 */
	private WTModel fadePlane; //make sure is truecolor for alpha				
	
	private int OpacityToStartWith=255;//(can give transparent image or do opacity setting)	
	private int MaterialToStartWith=255;//grey or turns to white or black
	
	private int addTo=0;//what level to begin
	
	WTBitmap intro;	
	
	WTBitmap barBitmap;//create 1x1 picture
	WTDrop barDrop;//display that picture	
	
	int barWidth=0;
	boolean textured=false;
	
	/**
	 * Shows a black full-screen plane and a grey bar along the bottom of the view. With a timeOut
	 * of 0 it stays up until the game reports it is loaded.
	 */
	public void createFade(float width, float height, float timeOut)
	{
		super.timeOut=timeOut;	
		
		// A 1x1 grey bitmap, stretched each frame by its drop into a 20 pixel high bar.
		barBitmap= pWt.createBlankBitmap(1,1);
		barBitmap.setColor(200,200,200);
		
		barDrop=CAMERAVIEW.ActiveCamera.viewport.addDrop( barBitmap, true);//stick planed object on board 
		barDrop.setPosition(0, pWt.getHeight()-20);
		
		fadePlane = pWt.createPlane(width, height, false,0,0, 1); //make 2d object
		intro = pWt.createBitmap("resources/images/front_end.wjp",2);
		
		// All-zero material keeps the plane black until the intro image has loaded.
		fadePlane.setMaterial(0,0,0,0,0,0,0);
		setOpacity(OpacityToStartWith);		
		pFrame.attach(fadePlane); //attach to particle object		
		pFrame.setLookAt(CAMERAVIEW.ActiveCamera.viewport);//particle always facing camera wts
		
		addToStage();				
	}
	
	public void setOpacity(int opacity )
	{
		//opacity can be from 0 to 255
		fadePlane.setOpacity(opacity);
	}
	public boolean update(float delta)
	{	
		if(textured==false  && intro.isLoaded())//wait till is loaded
		{
			fadePlane.setTexture( intro); //will add image to top of fade plane
			fadePlane.setMaterial(255,255,255,0,255,255,255);//grey or turns to white or black if not set then texture will not work
			textured=true;//so only done once
		}			
			
			// A timeOut of 0 never expires in Particle.update, so the fade waits here. Once
			// loading ends, it gets 2 seconds counted from a reset timeIn.
			if(CONFIGURATION.gameIsLoaded() && super.timeOut==0)
			{
				super.timeOut=2;
				super.timeIn=0;
			}
		
		
		// Grows by 10 pixels per update and wraps to 0 at the camera width.
		barWidth+=10;
		if(barWidth>=CAMERAVIEW.ActiveCamera.width) barWidth=0;
		barDrop.setSize(barWidth, 20);
		barDrop.setPosition(0, pWt.getHeight()-20);
		
		// The level moves by addTo each update and stops at black or white.
		MaterialToStartWith+=addTo;
		if(MaterialToStartWith<=0 && addTo<0){addTo=0; MaterialToStartWith=0;}
		if(MaterialToStartWith>=255 && addTo>0){addTo=0; MaterialToStartWith=255;}		
		
		// Until the intro image is on the plane, it stays black as createFade left it.
		if(textured) fadePlane.setMaterial(MaterialToStartWith,MaterialToStartWith,MaterialToStartWith,0,MaterialToStartWith,MaterialToStartWith,MaterialToStartWith); //can be off white to white to black				

		
		
		//if time expires return false
		if(!super.update(delta))
		{		
			// Runs only once the fade has expired.
			CONFIGURATION.gameIsCompletelyLoadedNow=true;
			CONFIGURATION.LoadingBar(false);
			return false;
		}					
		return true;
	}

	
	public void delete() 		
	{
		if(fadePlane!=null) {fadePlane=null;}		
		barBitmap.destroy();
		if(CAMERAVIEW.ActiveCamera!=null) CAMERAVIEW.ActiveCamera.viewport.removeDrop(barDrop);
		barDrop=null;
		
		intro.destroy();
		
		pStage.removeObject(pFrame);
		super.delete();			
	}
	
}
