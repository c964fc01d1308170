package SeldeRel;

import BaseClasses.OBJECT;

import GUI.ImageManipulator;

import oblario.util.gui.WTFrame;
import oblario.webdriver.WTObject;
import oblario.webdriver.WTOnLoadEvent;

/**
 * Full-window interface registered as "bottomscreen".
 */
public class MenuInterface extends InterfaceControl implements 
                                                        ImageManipulator.ImageManipulatorCallBack,WTOnLoadEvent{

    public ImageManipulator imageBackground; //copy of the image nothing else
    public WTFrame frame;    
    
    public MenuInterface() {
        // init runs first so the size and name are set before the object is added to either list.
        // The first interface is already in the object list: the base constructor added it.
        init();
        if (OBJECT.ObjectList == null || !java.util.Arrays.asList(OBJECT.ObjectList).contains(this)) OBJECT.AddObject(this);       
        InterfaceControl.AddInteraface(this);
    }
    
    public boolean update(float deltaTime) {
        return true;
    }
    
    public void renderInterface(float deltaTime) {
    
    }
    
    @Override
    public void refresh() {
    
    }
    
    @Override
    public void init() {
        super.posX=0;
        super.posY=0;
        // Uses the window size at construction time. A later resize does not change these values.
        super.winWidth=InterfaceControl.windowWidth;
        super.winHeight=InterfaceControl.windowHeight;
        super.windowRef="bottomscreen";
    }

	public void ImageUpdatedCallBack(ImageManipulator me) {
	
	}
	
	public void onLoadComplete(WTObject theObject)
	{

}
	public void ImageManipulatorLoaded(ImageManipulator me) {
	}// end load

    
    @Override
    public void delete() {
        // Only the background image is released; the superclass delete is not called.
        if (imageBackground != null) {
            System.out.println("destroying MenuInterface");
            imageBackground.delete();
            imageBackground=null;
        }
         
    }// end function
}
