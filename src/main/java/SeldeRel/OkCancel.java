/*
 * A yes/no confirmation popup that is built lazily: the constructor only registers the control,
 * and the first setVisible(true) runs createImage. createImage sizes the window from the "popup"
 * image, centres it through init, draws textToShow onto it and places two image buttons along the
 * bottom edge. Once the image pool is loaded, update re-focuses and shows the frame on every tick
 * while the control is visible. The mouse and load callbacks are empty.
 */
package SeldeRel;

import BaseClasses.CONFIGURATION;
import BaseClasses.TBITMAP;

import GUI.FontPool;
import GUI.ImageManipulator;
import GUI.ImagePool;

import oblario.util.gui.ImageButton;
import oblario.util.gui.WTFrame;
import oblario.util.gui.event.WTFrameMouseEvent;
import oblario.util.gui.event.WTFrameMouseListener;
import oblario.webdriver.WTBitmap;
import oblario.webdriver.WTObject;
import oblario.webdriver.WTOnLoadEvent;

public class OkCancel extends InterfaceControl implements WTFrameMouseListener,WTOnLoadEvent{
	
	
	
	WTFrame frame;
	/**
	 * Ten slots are allocated, but createImage fills only indexes 0 and 1; delete nulls every
	 * slot.
	 */
	private ImageButton imageButtons[];
	
	
	
	/**
	 * Static, so it is shared by every instance, and it is read only when createImage first builds
	 * the image.
	 */
	public static String textToShow="Are you sure you wish to quit?";
	
	/**
	 * winWidth and winHeight must be set before init, because init centres the window from them
	 * and the frame is created at the resulting posX/posY.
	 */
	private void createImage(){
		// One four-state array is shared by both buttons: slots 0 and 1 hold the up image, and
		// slots 2 and 3 hold the down image.
		WTBitmap buttonImages[]=new WTBitmap[4];
		
		
		ImageManipulator popupImage = ImagePool.getNewImage("popup",null);
		

		winWidth=popupImage.Width;
		winHeight=popupImage.Height;
		
		init();
		frame = new WTFrame(InterfaceControl.ParentFrame,posX,posY,popupImage.Width,popupImage.Height);
	   	
		// The sentence is given 1.5 times the popup width and then scaled by .75, so a 200 px
		// popup gives 300 px, drawn at 225 px.
		ImageManipulator textImage= FontPool.giveSentence(textToShow, "ZapChance",(int)(popupImage.Width*1.5f));
		textImage.rescaleImage(.75f);
		textImage.invertImage();

			
			
		popupImage.useThread=false;
		popupImage.copyRect(textImage, 0, 0, textImage.Width, textImage.Height, 10, 10);
		
		frame.setBitmap(popupImage.getWTBitmap());
		

		
		ImageManipulator buttonUp = ImagePool.getImage("buttonup");
		ImageManipulator buttonDown = ImagePool.getImage("buttondown");
		
		// Conversion fills the bitmapRef fields that are read below.
		buttonDown.convertToWTBitmap();
		buttonUp.convertToWTBitmap();
		

		imageButtons[0] = new ImageButton(frame,null,4);
		
		buttonImages[0]=buttonUp.bitmapRef;
		buttonImages[1]=buttonUp.bitmapRef;
		buttonImages[2]=buttonDown.bitmapRef;
		buttonImages[3]=buttonDown.bitmapRef;
		
		
		
		imageButtons[0].setImages(buttonImages);
		
		
		// Bottom-left corner, 10 px in and 2 px above the bottom edge; a 120 px popup with a 30 px
		// button gives y 88.
		imageButtons[0].setPosition(10,popupImage.Height-2-buttonUp.Height);
		
		imageButtons[0].setMouseListener(this);
		
		
		
		imageButtons[1] = new ImageButton(frame,null,4);
		imageButtons[1].setImages(buttonImages);
		
		// Mirrors the first button at the bottom-right corner, also with a 10 px margin.
		imageButtons[1].setPosition(popupImage.Width-buttonUp.Width-10,popupImage.Height-2-buttonUp.Height);
		imageButtons[1].setMouseListener(this);
		

		
		popupImage.delete();
		popupImage=null;


	
	}
	
	public void ImageManipulatorLoaded(ImageManipulator i) {
		
	}
	
	public void onLoadComplete(WTObject arg0) {
		
	}
	
	public OkCancel(){
		try{
			imageButtons = new ImageButton[10];

			windowRef="okcancel";
			AddInteraface(this);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * The frame is built only on the first show; when no frame exists yet, only the visable flag
	 * is recorded.
	 */
	public void setVisible(boolean b){
		if (b==true && this.frame==null){
			createImage();
		}
		if (this.frame!=null){
			this.frame.setVisible(b);
			super.setVisible(b);
		}
		super.visable=b;
	}
	

	public void ImageUpdatedCallBack(ImageManipulator i) {
		
	}
	
	public boolean update(float TimeElapsed) {
		if (CONFIGURATION.imagePoolLoaded){
			if (super.visable){
				frame.focus();
				frame.setVisible(true);
			}
		} 
		return true;
	}

	public void refresh(){
		if (frame!=null){
			frame.focus();
			
		}
	}
	
	public void onMouseEvent(WTFrame arg0, WTFrameMouseEvent arg1) {
		
	}


	@Override
	public void init() {
		// Centres the popup; for example, an 800 px window and a 200 px popup give posX 300.
		posX=(windowWidth-winWidth)/2;
		posY=(windowHeight-winHeight)/2;
	}
	
	@Override
	public void delete() {
		// Drops the references only; nothing is destroyed here.
		for (int i=0;i<imageButtons.length;i++){
			imageButtons[i]=null;
		}
		
		this.frame=null;
		
	}

}
