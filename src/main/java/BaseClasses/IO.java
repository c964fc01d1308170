/*
 * Receives keyboard, mouse and render callbacks from the WT platform and passes keyboard and mouse
 * events on to up to ten listener sinks registered with AddListener. Key presses also feed rolling
 * typed-code buffers that turn fog off, switch the camera screen size, toggle the testing flag,
 * show a screen-sized backdrop image or unfocus the website window. Render events keep a smoothed
 * frame time that drives OBJECT.UpdateObjects and InterfaceControl.updateInterfaces, and
 * periodically resync the active camera. A left click removes any backdrop image shown.
 */
package BaseClasses;

import SeldeRel.InterfaceControl;

import evdarel.visualizer;

import oblario.util.gui.WTFrame;
import oblario.webdriver.WTBitmap;
import oblario.webdriver.WTConstants;
import oblario.webdriver.WTDrop;
import oblario.webdriver.WTEvent;
import oblario.webdriver.WTEventCallback;

public class IO implements WTEventCallback, WTConstants
{
    //The active IO instance
	public static IO ActiveIO;
    
    private boolean AllObjectsLoaded = false;
    
    //The current mouse (x,y) and mouse (x,y) last time
    public int mouseX; 
    public int mouseY;
    public int lmouseX;
    public int lmouseY;
    
    //Various button states
    public int buttonState;
    public int loadingState;
    public boolean button1;
    public boolean button2;
    public boolean lMB;
    public boolean rMB;
    public boolean mM;
    
    public boolean fullScreen;
    
    /**
     * Smoothed seconds per frame; it starts near one thirtieth of a second so early updates get a
     * plausible step before real intervals are averaged in.
     */
    public float timingTick = 0.0333f;
    
    /**
     * Counts render events: the camera sync runs on the 6th event (0 to 5), then on every 5th
     * after that (11, 16, ...), since the counter resets to 0 and is then incremented in the same
     * call.
     */
    public int renderScreenResize=0;
    
    //-------EVENT FUNCTIONS--------
    
    private WTEventCallback[] oSinks;
	/**
	 * cSink is the number of filled slots in oSinks, and mSink is its capacity of ten.
	 */
	private int cSink,mSink;
	
	//Event listener events, all added to array oSink
    public void AddListener(WTEventCallback i_newSink)
	{
		// Once all ten slots are filled, further listeners are dropped without any error.
		if(cSink==mSink) return;
		oSinks[cSink]=i_newSink;
		cSink++;
	}
	
	/**
	 * Exception events are ignored and are not passed to the sinks.
	 */
	public void onExceptionEvent(WTEvent i_event) {}
	
	//CONSTRUCTOR
	public IO()
	{
		//Set up the eventcallbacks
		oSinks=new WTEventCallback[10];
		cSink=0;
		mSink=10;
        
        // Starts the cursor at the centre of a 640x480 screen, (320,240).
        mouseX = 640/2;
        mouseY = 480/2;
	}
    

    
    public void onKeyboardEvent(WTEvent i_event) 
	{
		//Pass down to sinks
		for(int i=0;i<cSink;i++)
		{
			oSinks[i].onKeyboardEvent(i_event);
		}
        
        // Sinks have already seen the event, including releases; only presses (nonzero key state)
        // reach the code buffers below.
        if (i_event.getKeyState() == 0) return;

        //Detect cheat codes
        testingCode += (char)i_event.getKey();
        ultra += (char)i_event.getKey();
        noFog += (char)i_event.getKey();
        if (i_event.getKey() == 'U')
        {
            ultra = "u";
        }
        if (i_event.getKey() == 'N')
        {
            noFog = "n";
        }
        if (noFog.equalsIgnoreCase("noog"))
        {
            noFog = "";
            OBJECT.pStage.setFogEnabled(false);
        }
        if (ultra.equalsIgnoreCase("ultra"))
        {
            CAMERAVIEW.ActiveCamera.screenSize = 1;
            CAMERAVIEW.ActiveCamera.setWidthAndHeight();
            CAMERAVIEW.ActiveCamera.b_updaterect = true;
            OBJECT.pWt.outDebugString("Ultra typed");
            ultra = "";
        }
        bruce += (char)i_event.getKey();
        if (i_event.getKey() == 'B')
        {
            bruce = "b";
        }
        // Builds a blank bitmap the size of the screen and copies the backdrop into it, scaled to
        // full width with its aspect kept and centred vertically; e.g. a 640x480 screen and an
        // 800x400 image give height 400*(640/800)=320, placed at y=240-160=80.
        if (bruce.equalsIgnoreCase("bruce"))
        {
            // An image still shown from the last time goes first.
            if (RoundGirl != null)
            {
                RoundGirl.destroy();
                CAMERAVIEW.ActiveCamera.viewport.removeDrop(roundGirlDrop);
            }
            WTBitmap darkenImage = OBJECT.pWt.createBlankBitmap(OBJECT.pWt.getWidth(), OBJECT.pWt.getHeight());
            RoundGirl = OBJECT.pWt.createBitmap("resources/arenas/arena1/resources/arenabackdrop.wjp", 2);
            // Blocks this event callback, sleeping between checks, until the bitmap has loaded.
            while(!RoundGirl.isLoaded()) 
                    OBJECT.pWt.sleep(1);
            CAMERAVIEW.ActiveCamera.screenSize = 0;
            CAMERAVIEW.ActiveCamera.setWidthAndHeight();
            CAMERAVIEW.ActiveCamera.b_updaterect = true;
            float height = RoundGirl.getHeight() * (((float)OBJECT.pWt.getWidth() / RoundGirl.getWidth()));
            darkenImage.copyRect(RoundGirl, 0, 0, 0, 
                                  RoundGirl.getWidth(), RoundGirl.getHeight(), 
                                  0, (int)((OBJECT.pWt.getHeight()/2.0f) - (height/2.0f)), 
                                  OBJECT.pWt.getWidth(), (int)height);
            RoundGirl.destroy();
            // The loaded source is destroyed once copied, so RoundGirl now holds the composed
            // bitmap, the one later destroyed by a click or the next match.
            RoundGirl = darkenImage;
            roundGirlDrop =    CAMERAVIEW.ActiveCamera.viewport.addDrop(RoundGirl, true);
            darkenImage = null;
            bruce = "";
        }
        if (i_event.getKey() == 'T')
        {
            // The T has already been appended, so typing t, e, s, T gives "tesT", which matches
            // ignoring case; any other T restarts the buffer.
            if (testingCode.equalsIgnoreCase("test"))
            {
                if (CONFIGURATION.activeConfiguration.testing == true)
                    CONFIGURATION.activeConfiguration.testing = false;
                else
                    CONFIGURATION.activeConfiguration.testing = true;
                testingCode = "";
            }
            else testingCode = "t";
        }
        if (i_event.getKey() == 'S')
        {
            sayhiCode = "s";
        }
        else
        if (sayhiCode != "") {
            sayhiCode += (char)i_event.getKey();
            if (sayhiCode.length() > 7)
                sayhiCode = "";
            if (sayhiCode.equalsIgnoreCase("say hi")) 
            {
                OBJECT.pWt.outDebugString("Removing website now!");
                InterfaceControl.setFocusInterfaceWindow("website", false);
                CAMERAVIEW.ActiveCamera.setWidthAndHeight();
                CAMERAVIEW.ActiveCamera.b_updaterect = true;
                sayhiCode = "";
            }
        }
        switch (i_event.getKey())
        {
            case 'F':
                // Switches to 640x480 only when getInitStatus(5) reports false.
                if (OBJECT.pWt.getInitStatus(5) == false) {
                    OBJECT.pWt.setResolution(640,480);
                }
                break;
        }
    }
    
    public void onRenderEvent(WTEvent i_event)
    {
        try
        {
            if (renderScreenResize == 5)
            {
                renderScreenResize = 0;
                if (CAMERAVIEW.ActiveCamera != null) 
                {
                    CAMERAVIEW.ActiveCamera.syncToScreen(); // updates the view to as it should be :D
                    // Windows are refreshed only while b_updaterect is set; nothing here clears
                    // it.
                    if (CAMERAVIEW.ActiveCamera.b_updaterect == true)
                    {
                        InterfaceControl.refreshAllWindowsUpdate();
                    }

                    WTFrame.processFramePositions(CAMERAVIEW.ActiveCamera.viewport);
                }
            }
            renderScreenResize++;

            visualizer.globalTime = i_event.getTime();

            // Moving average keeping 80% of the old tick and adding 20% of the new interval in
            // seconds, capped at 0.5 s; e.g. 0.0333 with a 50 ms interval gives
            // 0.02664+0.01=0.03664.
            timingTick*=0.8f;
            timingTick+=Math.min(0.5f,i_event.getInterval()/1000.0f)*0.2f;

    		OBJECT.UpdateObjects(timingTick);

            InterfaceControl.updateInterfaces(i_event, timingTick);
        }
        catch (Exception e)
        { 
            e.printStackTrace(); 
        }
    }
    
    private String sayhiCode = "";
    private String testingCode = "";
    private String ultra = "";
    private String bruce = "";
    private String noFog = "";
    
    /**
     * Bitmap currently shown as a viewport drop, or null; roundGirlDrop is the handle needed to
     * remove it.
     */
    WTBitmap RoundGirl;
    WTDrop roundGirlDrop;
    
    public void onMouseEvent(WTEvent i_event) 
	{
        OBJECT.pWt.focus();
        
        buttonState = i_event.getButtonState();
        //Left mouse button
        if ((buttonState & 1) == 1)
        {
            if (RoundGirl != null)
            {
                RoundGirl.destroy();
                CAMERAVIEW.ActiveCamera.viewport.removeDrop(roundGirlDrop);
                RoundGirl = null;
                roundGirlDrop = null;
                
            }
            button1 = true;
        }
		//Pass down to sinks
		for(int i=0;i<cSink;i++)
		{
			oSinks[i].onMouseEvent(i_event);
		}
    }
    
    public void delete()
	{
		// Clears all ten slots and drops the array, so this must be the last call; later events
		// with sinks registered would reach a null array.
		for(int i=0;i<mSink;i++)
			oSinks[i]=null;
		oSinks=null;
	}
}
