/*
 * Draws a vertical fill bar over a shield picture. setStartingNumber sets the maximum, and
 * setCurrentNumber stores a value and calls updateSwords. On its first successful run,
 * updateSwords builds a colour-keyed background from "hitpointshield" plus the chosen shield and
 * creates the frame. On every run it copies that background into backgroundTemp and draws the
 * bottom share of "healthbar" in proportion to currentNumber/startingNumber. update calls
 * updateSwords only while no frame exists, so redraws after that come only through
 * setCurrentNumber.
 */
package SeldeRel;

import BaseClasses.CONFIGURATION;
import BaseClasses.TBITMAP;

import GUI.ImageManipulator;
import GUI.ImagePool;

import oblario.util.gui.WTFrame;
import oblario.webdriver.WTObject;
import oblario.webdriver.WTOnLoadEvent;

public class SwordInterface extends InterfaceControl implements ImageManipulator.ImageManipulatorCallBack,WTOnLoadEvent {
	
	private ImageManipulator background, backgroundTemp, swordPercent;
	WTFrame frame;
	public int shieldType=0; // selects the shield image, see getShield()
	
	/**
	 * An alignType of 1 makes a frame created later use alignment 65.
	 */
	private int
		alignType=0,
		startingNumber, currentNumber;
	
	public void onLoadComplete(WTObject arg0) {
		
	}

	public SwordInterface(){
		try
		{
			this.setStartingNumber(1000);
			this.windowRef="swordTrails";
			AddInteraface(this);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Without a frame only visable is stored; updateSwords replays it once the frame exists.
	 */
	public void setVisible(boolean b){
		if (frame!=null){
		
		frame.setVisible(b);
		super.setVisible(true);
		}
		super.visable=b;
	}
	
	/**
	 * Any value other than 0 or 1 is passed to the frame unchanged.
	 */
	public void setAlign(int i,int x,int y){
		alignType=i;
		// map the side index to the frame alignment value
		switch(i){
		case 0:
			i=17;
			break;
		case 1:
			i=65;
			break;
		}
		if (frame!=null){
			frame.setAlign(i,x,y);
		}
	}
	
	/**
	 * Returns early while hidden or before the pool is loaded, so a number set during that time is
	 * stored but not drawn.
	 */
	public void updateSwords(){
		if (this.visable==false)
			return;
		
		if (CONFIGURATION.imagePoolLoaded==false){
			return;
		}
		
		int barHeight;
		if (background==null){
			TBITMAP hitpointShield = ImagePool.getImage("hitpointshield");
			this.swordPercent= ImagePool.getImage("healthbar");
			
			
			TBITMAP shield = getShield();
			
			// If any image is missing, background stays null, so the next call retries the build.
			if (hitpointShield==null || swordPercent==null || shield==null){
				return;
			}
			
			background=new ImageManipulator();
			background.createBlankBlit(hitpointShield.Width,hitpointShield.Height);
			// Filling with the colour-key colour lets areas not covered by the copied images match
			// the key.
			background.fillColor(255,0,255,255);
			background.setColorKey(255,0,255);
			background.useThread=false;
			background.copy(hitpointShield, 0,0,hitpointShield.Width,hitpointShield.Height, 0, 0, 1.0f);
			// The shield is placed at offset (17,62) on the plate.
			background.copy(shield, 0,0,shield.Width,shield.Height, 17, 62, 1.0f);
			backgroundTemp=new ImageManipulator();
			backgroundTemp.createBlankBlit(background.Width,background.Height);
			backgroundTemp.useThread=false;
		}
		if (frame==null){
			// The frame is created without a position; only alignType 1 applies an alignment here.
			frame = new WTFrame(InterfaceControl.ParentFrame,background.Width,background.Height);
			
			if (this.alignType==1){
				frame.setAlign(65,0,0);
			} 
			
			
			// Replays the visibility recorded before the frame existed.
			setVisible(visable);
		}
		
		// Starts each redraw from the clean background, so a shorter bar leaves no leftover rows.
		backgroundTemp.copyRect(background);
		// height of the bar part to show, proportional to the remaining number
		barHeight=Math.round(((float)currentNumber/(float)startingNumber)*this.swordPercent.Height);
		if (barHeight>0){
			// Drawn from the bar's bottom rows so it fills upward. For example, 250 of 1000 on an
			// 80 px bar gives barHeight = 20, placed at y 115.
			backgroundTemp.copyRect(swordPercent, 0,(swordPercent.Height-barHeight),swordPercent.Width,barHeight,6, 55+(swordPercent.Height-barHeight));
		}
		
		frame.setBitmap(backgroundTemp.getWTBitmap());
		
	}
	

	/**
	 * Values 0 and 1 pick a named image.
	 */
	private ImageManipulator getShield() {

		String imageName="";
		switch(shieldType){
			case 0:
				imageName="pigshield";
				break;
			case 1:
				imageName="shield2";
				break;
		}
		
				
		return ImagePool.getImage(imageName);
	}

	/**
	 * Acts only until the frame exists.
	 */
	public boolean update(float TimeElapsed) {
		if (CONFIGURATION.imagePoolLoaded == true) {
			if (frame==null)
				updateSwords();
		}
		return true;
	}
	
	public void setPosition(int x,int y){
		if (frame!=null)
			frame.setPosition(x, y);
	}

	/**
	 * Also refills currentNumber, so the bar shows full; it does not redraw.
	 */
	public void setStartingNumber(int s){
		startingNumber=s;
		currentNumber=startingNumber;
	}
	public void setCurrentNumber(int s){
		currentNumber=s;
		this.updateSwords();
	}

	
	public void refresh(){
		if (super.visable==false)
			return;
		
		if (frame!=null)
		frame.focus();
	}
	
	public void ImageUpdatedCallBack(ImageManipulator i) {
		
	}
	
	public void init() {
		posX=(windowWidth-winWidth)/2;
		posY=(windowHeight-winHeight)/2;
		
	}
	
	public void ImageManipulatorLoaded(ImageManipulator i) {
	}
	
	/**
	 * Unlike delete in OkCancel and PercentBar, this one deletes its manipulators before dropping
	 * them.
	 */
	public void delete(){
		if (background!=null) background.delete();
		background=null;
		if (backgroundTemp!=null) backgroundTemp.delete();
		backgroundTemp=null;
		if (swordPercent!=null) swordPercent.delete();
		swordPercent=null;
		frame=null;
	}

}
