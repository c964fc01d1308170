package SeldeRel;

import BaseClasses.CAMERAVIEW;
import BaseClasses.OBJECT;

import java.awt.Color;

import oblario.util.gui.WTFrame;
import oblario.util.gui.WTFrameConstants;
import oblario.util.gui.event.WTFrameResizeListener;
import oblario.webdriver.WTConstants;
import oblario.webdriver.WTEvent;
import oblario.webdriver.WTObject;

/**
 * Base for every on-screen window. The static fields hold one shared list of interfaces and one
 * shared parent frame that all windows are placed in.
 */
public class InterfaceControl extends OBJECT 
implements WTFrameConstants, WTFrameResizeListener,WTConstants
{        
public static InterfaceControl activeInterface; //pointer to the active interface
private static InterfaceControl interfaceList[]; //all the interfaces being used in the game
private static int maxObjects;//how many objects are in the above list
private static int oPointer;//pointer to same top object
private static boolean rendered = false;//if the interface was rendered by openGL
private static boolean FrameCreated = false; //if this interface has created a winFrame
public static WTFrame ParentFrame;//the master frame that handles all the childs
public static int windowWidth;//the width of the window
public static int windowHeight;//the height of the window
private static String firstClass;//location of where I came from
private static boolean addToObject= false;
public static boolean returnValue = true;
private static boolean FrameLastTime = false;
        
//these values can be set, they determine where this winFrame should be placed
public int posX=-1,posY=-1;
public int winWidth = -1,winHeight =-1;
public String windowRef="";//this is a key words to get to this object
public boolean visable=false;

public void initInterface(String s){}

//the first interface created sets up the parent frame for all the others
public InterfaceControl() {
    // Only the first interface built after start-up or after delete() creates the parent frame.
    // Later instances skip this block.
    if (addToObject == false) {
        try {
            addToObject = true;
            windowWidth = pWt.getWidth();
            windowHeight = pWt.getHeight();
            // The parent frame covers the whole window and is attached to the active camera's
            // viewport, so a camera must exist before the first interface is built.
            ParentFrame = new WTFrame(CAMERAVIEW.ActiveCamera.viewport, windowWidth, windowHeight);
            ParentFrame.setResizeListener(this);
            ParentFrame.setFrontDrop(true);
            // Fill colour and colour key are the same value. Change them together.
            ParentFrame.setColor(new Color(255,0,255));
            ParentFrame.setColorKey(new Color(255,0,255));
            ParentFrame.setAbsolutePosition(0,0);
            // The first interface is registered through AddObject; subclasses register themselves
            // with AddInteraface.
            AddObject(this);
        } catch (Exception e) {
            System.out.println("Active camera is "+CAMERAVIEW.ActiveCamera+" windowWidth is "+windowWidth+"x"+windowHeight);
            e.printStackTrace();
        }
    }
}//end constructor

public void setVisible(boolean visible){}; //setVisible must be set from the extended class

//Let the windows class initialize itself
public void init(){}

//If you use just calculate then render. If you use render then render and calculate.
//the set Visible function will tell you which one to use
public boolean  update(float deltaTime){
    return returnValue;
}

public void refresh(){}//allow window to be refreshed but don't calculate

/**
 * Every registered interface is updated, even hidden ones. The render event goes out while at
 * least one is visible, plus once more on the first tick after the last one hides, so the hidden
 * state gets drawn. After that nothing is sent until one becomes visible again.
 */
public static void updateInterfaces(WTEvent event,float deltaTime) {
    int i;
    boolean doInterfaces = false;
        for (i=0;i<oPointer;i++) {
           if (interfaceList[i].visable == true) {doInterfaces = true;}
           interfaceList[i].update(deltaTime);
        }
        if (doInterfaces == true) {
            WTFrame.processRenderEvent(CAMERAVIEW.ActiveCamera.viewport,event);
            FrameLastTime = true;
        } else if (FrameLastTime == true) {
            FrameLastTime = false;
            WTFrame.processRenderEvent(CAMERAVIEW.ActiveCamera.viewport,event);
        }
        
}//end function

public void onResizeFrame(WTFrame frame){
    windowWidth = pWt.getWidth();
	windowHeight = pWt.getHeight();
	ParentFrame.setSize(windowWidth, windowHeight);
}

public void onLoadComplete(WTObject theObject){}
        
private static void CheckResize() {
    refreshAllWindowsUpdate();
}//end function

/**
 * Only visible interfaces are refreshed.
 */
public static void refreshAllWindowsUpdate() {
	for (int i=0;i<oPointer;i++) {
		if (interfaceList[i].visable == true) {
			interfaceList[i].refresh();
		}
	}
}//end function
//Create a interface object
public static void CreateInterface(String className) {
    try {
        if (className == null) return;
        if (className == "") return;
        // The class needs a public no-argument constructor and must extend InterfaceControl.
        // Otherwise the exception is caught here and only a message is printed.
        Class cl = Class.forName(className);
        InterfaceControl control = (InterfaceControl)cl.newInstance();	
        // init runs after the constructor. A subclass that also calls init in its constructor runs
        // it twice.
        control.init();
        cl = null;
        control = null;
    } catch (Exception e) {
        System.out.println("Unable to create interface object "+className+". In method CreateInterface");        
        return;
    }
}//end function

//Called by the system to close a window
public static void RemoveInterfaceWindow(String windowName) {
	int i;
	try {
	//search through the object for it's name
	for (i=0;i<oPointer;i++) {
		// Names match without regard to case.
		if (interfaceList[i].windowRef.equalsIgnoreCase(windowName)) {
			//found it then remove the object
                     interfaceList[i] = null;
			//make pointer equal to it
			if (i != (oPointer-1)) { 
				// The last entry is moved into the freed slot, so list order is not kept after a
				// removal.
				interfaceList[i] = interfaceList[oPointer-1]; 
			}
			oPointer--;                                  
		}
	}
	System.gc();
	} catch (Exception e) {
            pWt.outDebugString("Unable to close interface object "+windowName);
            e.printStackTrace();
         }
	
}//end remove interface window
   
   
public void setFocus(boolean visable) {
	// The subclass's setVisible runs before the shared flag changes.
	setVisible(visable);
	this.visable = visable;
}//end function

/*This allows you to edit the windows render or placement*/
public static void setFocusInterfaceWindow(String windowName,boolean focus) {
	int i;
	for (i=0;i<oPointer;i++) {  
		if (interfaceList[i].windowRef.equalsIgnoreCase(windowName)) {
			interfaceList[i].setFocus(focus);
			// Only the first matching window is changed.
			break;
		}
	}
}//end function
        
/*Add an interface object*/
public static final void AddInteraface(InterfaceControl interfaceObj) {
	//check to see if we can add an object
        if (oPointer == maxObjects) {
    		// The list grows in steps of 50. It starts null with maxObjects 0, so the first add
    		// allocates 50 slots. The 51st add copies the 50 entries into a new array of 100.
    		InterfaceControl objects[] = new InterfaceControl[maxObjects+50];
    		if (interfaceList !=null) { System.arraycopy(interfaceList,0,objects,0,oPointer); 	}
    		interfaceList = objects;
    		objects = null;		
    		maxObjects += 50;
	}
	//add the first object to s scene to the object stack
	interfaceList[oPointer] = interfaceObj;
	oPointer++;
}//end add object

public void delete() {
   
    // Interfaces are removed while oPointer still holds the count. The statics are reset only
    // after that.
    RemoveAllInterfaces();
    activeInterface=null;
    windowWidth=0;
    windowHeight=0;
    maxObjects=0;
    oPointer=0;
    rendered = false;
    FrameCreated = false;
    activeInterface = null;
    interfaceList = null;
    
    if (ParentFrame != null) ParentFrame.destroy();
    
    ParentFrame = null;
    firstClass = "";
    // Clearing this flag makes the next interface constructed build a new parent frame.
    addToObject = false;

    super.delete();
}
   
/*kill all interface objects*/
public static final void RemoveAllInterfaces() {
    //delete every object
    for (int i=0;i<oPointer;i++) {
            if (interfaceList[i]!=null) {
                interfaceList[i].delete();                
                interfaceList[i]=null;
            }
    }
    interfaceList = null;
    maxObjects =0;
    oPointer=0;
    System.gc();
}//end function
  
//maps a position index to frame alignment flags
public static int getWindowAlignStatic(int position) {
	
	// Positions 0 to 8 map to fixed alignment values. Any other position gives 0.
	int align =0;
	switch(position) {		
	case 0:
		align = 17;
		break;
	case 1:
		align = 33;
		break;
	case 2:
		align = 65;
		break;
	case 3:
		align = 18;
		break;
	case 4:
		align = 34;
		break;
	case 5:
		align = 66;
		break;
	case 6:
		align = 20;
		break;
	case 7:
		align = 36;
		break;
	case 8:
		align = 68;
		break;
	}
	
	return align;
}//end function
}//end window control
