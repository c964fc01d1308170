/*
 * Runs an in-game settings window that reads and writes global game flags and persists them as a
 * cookie string. The constructor reads the "visinterface" cookie into configData, one character
 * per slot where '1' means true, and applies it through setCookieData; without a cookie it applies
 * built-in defaults. Once the game is fully loaded, update builds the window once with
 * createFrame, which lays the checkboxes out in a scrolling panel. Mouse clicks then flip
 * Game.activeGame options, Sky.skyGone, visualizer.typeOfMusic, the camera screenSize and the
 * screen mode. A close-button event saves everything through saveCookieData and pushes timeSoFar
 * past lengthToStayOnScreen, so the next update hides the window.
 */
package evdarel;

import BaseClasses.CAMERAVIEW;
import BaseClasses.CONFIGURATION;
import BaseClasses.OBJECT;

import VelneTia.Arena;

import GAME.Game;

import GUI.ImageManipulator;
import GUI.ImagePool;

import SeldeRel.InterfaceControl;

import Objects.Sky;

import java.awt.Color;

import oblario.util.gui.CheckboxFrame;
import oblario.util.gui.ImageButton;
import oblario.util.gui.ScrollFrame;
import oblario.util.gui.Text;
import oblario.util.gui.WTFrame;
import oblario.util.gui.event.WTFrameMouseEvent;
import oblario.util.gui.event.WTFrameMouseListener;
import oblario.util.gui.event.WTFrameResizeListener;
import oblario.webdriver.WTActor;
import oblario.webdriver.WTBitmap;
import oblario.webdriver.WTObject;

public class visinterface
	extends InterfaceControl
	implements ImageManipulator.ImageManipulatorCallBack,
	WTFrameMouseListener,
	WTFrameResizeListener
{
	/**
	 * Limit for timeSoFar; once update sees timeSoFar at or above this, it resets the timer and
	 * hides the window.
	 */
	float lengthToStayOnScreen = 120;
	/**
	 * Reset to 0 by every type 7 mouse event. The close button adds 10000, and since 10000 >= 120
	 * the next visible update hides the window.
	 */
	float timeSoFar=0;
	
	private WTFrame frame;
	private WTFrame scrollBackGround;
	private ImageButton closeButton;
	private ImageButton oblarioButton;
	private ImageButton knightsTaleButton;
	private WTActor skyActor;
	/**
	 * Looked up by this name in Arena.activeArena to find the sky actor.
	 */
	private String skyBoxName="skybox";
	
	/**
	 * Index 0-4 of the selected screen-mode checkbox; the same value is passed to
	 * CONFIGURATION.setScreenRes.
	 */
	private int ScreenMode = 0;
	/**
	 * Indexed with the same slot numbers as configData, so slot n of each array refers to the same
	 * setting.
	 */
	private CheckboxFrame []checkBoxs;
	
	/**
	 * Static copy of visable, written only by setVisible.
	 */
	public static boolean windowVisiable=false;
	
	boolean alreadyHidden = false;

	/**
	 * Set only when a non-empty cookie string was read.
	 */
	boolean gotCookie = false;
	/**
	 * Slot layout: 7-14 hold the beat mode, with one true slot per mode; 15-20 hold option flags;
	 * 25-27 hold the aspect ratio, again with one true slot.
	 */
	private boolean []configData;	   
	/**
	 * Encodes every slot as '1' or '0', so the cookie length equals the array length. That is 50
	 * when the array is created here, or the length of the cookie that was loaded. For example,
	 * typeOfMusic 2 leaves only slot 9 true in the range 7-14.
	 */
	public void saveCookieData()
	{
		// configData is still null here only when the stored cookie was an empty string.
		if(configData==null)configData = new boolean[50];
		
		if(visualizer.typeOfMusic==0)configData[7] = true;
		else configData[7] = false;
		if(visualizer.typeOfMusic==1)configData[8] = true;
		else configData[8] = false;
		if(visualizer.typeOfMusic==2)configData[9] = true;
		else configData[9] = false;
		if(visualizer.typeOfMusic==3)configData[10] = true;
		else configData[10] = false;
		if(visualizer.typeOfMusic==4)configData[11] = true;
		else configData[11] = false;
		if(visualizer.typeOfMusic==5)configData[12] = true;
		else configData[12] = false;
		if(visualizer.typeOfMusic==6)configData[13] = true;
		else configData[13] = false;
		if(visualizer.typeOfMusic==7)configData[14] = true;
		else configData[14] = false;
		
		configData[15] = Game.activeGame.particles;
		configData[16] = Game.activeGame.shadows;
		 configData[17] = Sky.skyGone;
		configData[18] = Game.activeGame.swordTrails;
		configData[19] = Game.activeGame.dust;
		 configData[20] = Game.activeGame.swordDrops;
		
		 // Any screenSize other than 0, 1 or 2 leaves slots 25-27 all false.
		 if(CAMERAVIEW.ActiveCamera.screenSize==0)configData[25] = true;
	    else configData[25] = false;
	    if(CAMERAVIEW.ActiveCamera.screenSize==1)configData[26] = true;
	    else configData[26] = false;
	    if(CAMERAVIEW.ActiveCamera.screenSize==2)configData[27] = true;
	    else configData[27] = false;
	
		
		// With only slots 7 and 15 true, the string starts with seven '0', then '1', then seven
		// '0', then '1'.
		String data = "";
		for(int a=0;a<configData.length;a++)
		{
			if(configData[a])data =data+"1";
			else data = data + "0";
		}
		
    CONFIGURATION.setCookie("visinterface", data);
	}
	
	/**
	 * Loader callback; nothing is needed here.
	 */
	public void onLoadComplete(WTObject obj)
	{
		
	}
	
	/**
	 * Pushes the stored flags into global state. It reads slots up to 30, so configData needs at
	 * least 31 entries. Within 7-14 and within 25-27 the later true slot wins: if slots 7 and 9
	 * are both true, typeOfMusic ends up as 2.
	 */
	public void setCookieData()
	{
		// indices 7-14 hold the selected beat detection mode
		if(configData[7])visualizer.typeOfMusic=0;
		if(configData[8])visualizer.typeOfMusic=1;
		if(configData[9])visualizer.typeOfMusic=2;
		if(configData[10])visualizer.typeOfMusic=3;
		if(configData[11])visualizer.typeOfMusic=4;
		if(configData[12])visualizer.typeOfMusic=5;
		if(configData[13])visualizer.typeOfMusic=6;
		if(configData[14])visualizer.typeOfMusic=7;
		if(configData[15])Game.activeGame.particles = true;
		else Game.activeGame.particles = false;
		if(configData[16])Game.activeGame.shadows = true;
		else Game.activeGame.shadows = false;
		
		
		// When slot 17 is false, the sky actor is fetched again by name, overwriting skyActor. It
		// is then added to the stage and immediately removed.
		if(configData[17])
			Sky.skyGone = true;
		else 
		{
			Sky.skyGone = false;
			skyActor=(WTActor)Arena.activeArena.getObjectByName(skyBoxName);
			OBJECT.pStage.addObject(skyActor);
			OBJECT.pStage.removeObject(skyActor);
		}
		
	if(configData[18])Game.activeGame.swordTrails=true;
		else Game.activeGame.swordTrails = false;
		if(configData[19])Game.activeGame.dust=true;
		else Game.activeGame.dust = false;
		if(configData[20])Game.activeGame.swordDrops=true;
		else Game.activeGame.swordDrops = false;
		// Slots 21-24 and 28-30 are tested but change nothing.
		if(configData[21]){}
		if(configData[22]){}
	if(configData[23]){}
	if(configData[24]){}
	
	if(configData[25])CAMERAVIEW.ActiveCamera.screenSize=0;
	if(configData[26])CAMERAVIEW.ActiveCamera.screenSize=1;
	if(configData[27])CAMERAVIEW.ActiveCamera.screenSize=2;
	if(configData[28]){}
	if(configData[29]){}
	if(configData[30]){}
	
	// Recomputes the camera size from screenSize and raises b_updaterect.
	CAMERAVIEW.ActiveCamera.setWidthAndHeight();
	CAMERAVIEW.ActiveCamera.b_updaterect=true;
	
	}
	
	
	
	/**
	 * Any exception is printed and swallowed. AddInteraface runs only if no earlier step threw.
	 */
	public visinterface()
	{
		try
		{
		
			init();
			
			String cookie = CONFIGURATION.getCookie("visinterface");
			// If the cookie is an empty string, configData stays null and saveCookieData later
			// builds a fresh 50-slot array.
			configData=null;
			if(cookie!=null)
			{
				if(!cookie.equals(""))
				{
					// The array length follows the cookie length. Any character other than '1'
					// reads as false.
					configData = new boolean[cookie.length()];
					gotCookie = true;
					for(int a=0;a<cookie.length();a++)
					{
						if(cookie.charAt(a)=='1')
						{
							configData[a] = true;
						}
						else configData[a] = false;
					}
					// Failures while applying the cookie are ignored. A cookie shorter than 31
					// characters is one such case, and ignoring it lets registration still happen.
					try
					{
						setCookieData();
					}
					catch(Exception e)
					{
						
						
					}
				}
			}
			else
			{
				
				
				// Defaults are beat mode 0 with particles, shadows, slot 17 and sword trails on
				// and dust off. Slot 17 being true sets Sky.skyGone to true.
				configData=new boolean[50];
				configData[7] = true;
				visualizer.typeOfMusic=0;
				
				configData[8] = false;
				configData[9] = false;
				configData[10] = false;
				configData[11] = false;
				configData[12] = false;
				configData[13] = false;
				configData[14] = false;
				configData[17]=true;
				configData[18]=true;
				configData[19]=false;
				configData[16]=true;
				configData[15]=true;
				setCookieData();
			}
			
			InterfaceControl.AddInteraface(this);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}
		
	/**
	 * Counted up by ImageUpdatedCallBack.
	 */
	private int stageOfLoading=0;
	
		 
	/**
	 * Same as the two-argument form, with no checkbox skipped.
	 */
	private void showCheckedScreenMode(boolean applyChange)
	{
		showCheckedScreenMode(applyChange,null);
	}
	private boolean changedRes; 
	/**
	 * Ticks the checkbox matching ScreenMode, calling setChecked(true) until isChecked reports
	 * true. The box passed as ignore is skipped; onMouseEvent passes the box that was just
	 * clicked. With applyChange, the mode is sent to setScreenRes and changedRes is set, so the
	 * next visible update runs checkForFullScreen.
	 */
	private void showCheckedScreenMode(boolean applyChange, WTFrame ignore)
	{
		switch(ScreenMode)
		{
		case 0:
			if(ignore!=checkBoxs[0])while(!checkBoxs[0].getCheckbox().isChecked())
				checkBoxs[0].getCheckbox().setChecked(true);
			break;
		case 1:
			if(ignore!=checkBoxs[1])while(!checkBoxs[1].getCheckbox().isChecked())
				checkBoxs[1].getCheckbox().setChecked(true);
			break;
		case 2:
			if(ignore!=checkBoxs[2])while(!checkBoxs[2].getCheckbox().isChecked())
				checkBoxs[2].getCheckbox().setChecked(true);
			break;
		case 3:
				if(ignore!=checkBoxs[3])while(!checkBoxs[3].getCheckbox().isChecked())
					checkBoxs[3].getCheckbox().setChecked(true);
			break;
		case 4:
			if(ignore!=checkBoxs[4])while(!checkBoxs[4].getCheckbox().isChecked())
				checkBoxs[4].getCheckbox().setChecked(true);
			break;
		}
		
		
		if(applyChange)
		{
		CONFIGURATION.setScreenRes(ScreenMode);
		changedRes=true;
		}	
	}
	
	/**
	 * Ticks the beat box at slot typeOfMusic + 7; mode 3, for example, ticks checkBoxs[10]. Only
	 * modes 0-4 have a case, so any other mode ticks nothing.
	 */
	private void showCheckedBeat()
	{
		
		switch(visualizer.typeOfMusic)
		{
		case 0:
			while(!checkBoxs[7].getCheckbox().isChecked())
				checkBoxs[7].getCheckbox().setChecked(true);
			break;
		case 1:
			while(!checkBoxs[8].getCheckbox().isChecked())
				checkBoxs[8].getCheckbox().setChecked(true);
			break;
		case 2:
			while(!checkBoxs[9].getCheckbox().isChecked())
				checkBoxs[9].getCheckbox().setChecked(true);
			break;
		case 3:
			while(!checkBoxs[10].getCheckbox().isChecked())
				checkBoxs[10].getCheckbox().setChecked(true);
			break;
		case 4:
			while(!checkBoxs[11].getCheckbox().isChecked())
				checkBoxs[11].getCheckbox().setChecked(true);
			break;
		
		}
	}
	
	
	/**
	 * If a full-screen mode is selected while pWt.getInitStatus(5) is false, this falls back to
	 * mode 0 and re-ticks its box without calling setScreenRes. changedRes is cleared in every
	 * case.
	 */
	public void checkForFullScreen()
	{
		
		
			if(ScreenMode!=0)
			
		{
			
			if(!OBJECT.pWt.getInitStatus(5))
			{
					checkBoxs[ScreenMode].getCheckbox().setChecked(false);
					ScreenMode = 0;
					showCheckedScreenMode(false,null);
			}
		}
	changedRes=false;
	}
	
	/**
	 * A host window under 200 wide or 225 high forces the window hidden; 640x200, for example,
	 * hides it. Before the frame exists, only the flags are updated.
	 */
	public void setVisible(boolean state)
	{
		
		int wid = OBJECT.pWt.getWidth();
		int hei = OBJECT.pWt.getHeight();
		if(wid<200||hei<225)state=false;
		
		visable=state;
		windowVisiable=state;
		if(frame!=null)
		{
				// Brings the screen-mode boxes in line with pWt.getInitStatus(5) before the window
				// is shown.
				checkResCorrection();
					
			refresh();
			frame.setVisible(state);
			super.setVisible(state);
		}
	}
	
	/**
	 * Calls destroy on each bitmap in order.
	 */
	public void destroyArrayOfImages(WTBitmap []bitmaps)
	{
			for(int a=0;a<bitmaps.length;a++)
		{
		bitmaps[a].destroy();
				}
	}
 /**
  * Creates a scroll frame inside winInterface and gives it the arrow, drag and drag-background
  * bitmaps.
  */
 public ScrollFrame createScrollBar(WTFrame winInterface,
						int xPos, int yPos,
					 int winWidth, int winHeight,
					 WTBitmap []up,
					 WTBitmap []down,
					 WTBitmap  drag,
					 WTBitmap dragBack)
 {
	 ScrollFrame tempScroll = new ScrollFrame(winInterface,xPos,yPos,winWidth,winHeight);
	 tempScroll.setScrollbarBitmaps(up,down,drag,dragBack);
	 return tempScroll;
 }
 
	
	/**
	 * Called from update while frame is null. If the "visualizer" image is missing it returns
	 * before any frame exists, so update tries again on its next call. The frame takes the image's
	 * size.
	 */
	public void createFrame()
	{
		init();
		
		WTBitmap []upArrowImages;
		WTBitmap[] downArrowImages;
		WTBitmap[]headerImages;
		WTBitmap[]buttonImages;
		upArrowImages = new WTBitmap[4];
		downArrowImages = new WTBitmap[4];
			headerImages = new WTBitmap[4];
			buttonImages = new WTBitmap[4];
					
		ImageManipulator img = ImagePool.getImage("visualizer");
		if(img==null)return;
		
		frame = new 
			WTFrame(ParentFrame,img.Width, img.Height);
		
		frame.setResizeListener(this);
		frame.setMouseListener(this);
		
	
		ImageManipulator upArrow = ImagePool.getImage("round1up");
		ImageManipulator upArrowDown = ImagePool.getImage("round1down");
		ImageManipulator upArrowOver = ImagePool.getImage("round1mouse");
		ImageManipulator downArrow = ImagePool.getImage("round2up");
		ImageManipulator downArrowDown = ImagePool.getImage("round2down");
		ImageManipulator downArrowOver = ImagePool.getImage("round2mouse");
		// All six arrow images are scaled to half size before their bitmaps are taken.
		upArrow.rescaleImage(.5f);
		upArrowOver.rescaleImage(.5f);
		upArrowDown.rescaleImage(.5f);
	 	downArrow.rescaleImage(.5f);
		downArrowOver.rescaleImage(.5f);
		downArrowDown.rescaleImage(.5f);
		
		ImagePool.getImage("dragbox").rescaleImage(.5f);
		upArrowImages[0] = upArrow.getWTBitmap();
		upArrowImages[1] = upArrowOver.getWTBitmap();
		upArrowImages[2] = upArrowDown.getWTBitmap();
		// Each button takes four state bitmaps; the fourth reuses the normal image.
		upArrowImages[3] = upArrowImages[0];
		
		downArrowImages[0] = downArrow.getWTBitmap();
		downArrowImages[1] = downArrowOver.getWTBitmap();
		downArrowImages[2] = downArrowDown.getWTBitmap();
		downArrowImages[3] = downArrowImages[0];
			
		
		 // A 162x150 viewport at (29,17) inside the frame scrolls a 170x750 panel that holds every
		 // row.
		 ScrollFrame scroller = createScrollBar(frame,29,17,
							162,150,
							upArrowImages,downArrowImages,ImagePool.getImage("dragbox").getWTBitmap(),
							null);
		scrollBackGround = new WTFrame(scroller,170,750);
		
		   scroller.setMouseListener(this);
				scrollBackGround.setColor(Color.black);
		scroller.fitWindowContents();
		
	
		// This 170x750 blank image becomes the panel's bitmap near the end of createFrame.
		ImageManipulator blank = new ImageManipulator();
		blank.useThread = false;
		blank.createBlankBlit(170,750);
		
		// These four bitmaps are replaced with the "button1up" bitmap before closeButton takes
		// buttonImages.
		ImageManipulator wild = ImagePool.getImage("wild1");
		wild.useThread=false;
		wild.rescaleImage(.6f);
			buttonImages[0]=wild.getWTBitmap();
		buttonImages[1]=wild.getWTBitmap();
		buttonImages[2]=wild.getWTBitmap();
		buttonImages[3]=wild.getWTBitmap();
		wild.delete();
		
		wild=null;
		
		
	
		ImageManipulator header = ImagePool.getImage("knightstaleheader");
		header.useThread=false;
		headerImages[0]=header.getWTBitmap();
		headerImages[1]=header.getWTBitmap();
		headerImages[2]=header.getWTBitmap();
		headerImages[3]=header.getWTBitmap();
		
		
		
		
		knightsTaleButton = new ImageButton(scrollBackGround,null,4);
		knightsTaleButton.setImages(headerImages);
		knightsTaleButton.setMouseListener(this);
		knightsTaleButton.setPosition(0,0);
		header.delete();
		header = null;

		
		// Applies the stored flags again before the boxes are built, so their initial ticks match;
		// errors are ignored.
		try
		{
		setCookieData();
		}
		catch(Exception e)
		{}
		
		//frame label
		int xPos=10;
		// Rows start at y 120. Each row adds 20, each section gap adds 40 and each yellow hint
		// line adds 17.
		int yPos = 105+15;
		Text hintLabel = new Text(scrollBackGround,"   press 'H' for this window");
			hintLabel.setTextColor(Color.white);
	
		hintLabel.setPosition(xPos,yPos);
	yPos+=20;
		 hintLabel = new Text(scrollBackGround,"Screen Resolution:");
		hintLabel.setTextColor(Color.white);
		hintLabel.setPosition(xPos,yPos);
		yPos+=20;
		 // Slots are fixed by meaning. 0-4 are screen modes, 7-11 beat modes, 15-20 options and
		 // 25-27 aspect ratio. Slot indices line up with configData indices.
		 checkBoxs = new CheckboxFrame[30];
		checkBoxs[0] = new CheckboxFrame(scrollBackGround, 
							 xPos,
							 yPos,
							 "Window Mode");
		checkBoxs[0].getDescription().setTextColor(Color.white);
		yPos+=20; 
		checkBoxs[1] = new CheckboxFrame(scrollBackGround, 
							 xPos,
							 yPos,
							 "Full Screen 640x480");
		checkBoxs[1].getDescription().setTextColor(Color.white);
		yPos+=20; 
		checkBoxs[2] = new CheckboxFrame(scrollBackGround, 
							 xPos,
							 yPos,
							 "Full Screen 800x600");
		checkBoxs[2].getDescription().setTextColor(Color.white);
		
		yPos+=20;
		checkBoxs[3] = new CheckboxFrame(scrollBackGround, 
							 xPos,
							 yPos,
							 "Full Screen 1024x768");
		checkBoxs[3].getDescription().setTextColor(Color.white);
		yPos+=20;
		checkBoxs[4] = new CheckboxFrame(scrollBackGround, 
							 xPos,
							 yPos,
							 "Full Screen 1280x1024");
		checkBoxs[4].getDescription().setTextColor(Color.white);
		yPos+=40;
		
		// Ticks the current ScreenMode box without changing the resolution.
		showCheckedScreenMode(false,null);
		
		//Config options
		hintLabel = new Text(scrollBackGround,"Configuration:");
		hintLabel.setTextColor(Color.white);
		hintLabel.setPosition(xPos,yPos);
		yPos+=17;
		
		hintLabel = new Text(scrollBackGround,"For added detail check the");
		hintLabel.setTextColor(Color.yellow);
		hintLabel.setPosition(xPos,yPos);
		yPos+=17;
		hintLabel = new Text(scrollBackGround,"desired option.(May hinder");
		hintLabel.setTextColor(Color.yellow);
		hintLabel.setPosition(xPos,yPos);
		yPos+=17;
		hintLabel = new Text(scrollBackGround,"performance on lower-end");
		hintLabel.setTextColor(Color.yellow);
		hintLabel.setPosition(xPos,yPos);
		yPos+=17;
		
		hintLabel = new Text(scrollBackGround," machines)");
		hintLabel.setTextColor(Color.yellow);
		hintLabel.setPosition(xPos,yPos);
		yPos+=17;
		
		checkBoxs[15] = new CheckboxFrame(scrollBackGround, 
							 xPos,
							 yPos,
							 "Particles");
		checkBoxs[15].getDescription().setTextColor(Color.white);
		// Boxes start unticked and are ticked only when their flag is true.
		if(Game.activeGame.particles)checkBoxs[15].getCheckbox().setChecked(true);
		yPos+=20;
		
		checkBoxs[16] = new CheckboxFrame(scrollBackGround, 
							 xPos,
							 yPos,
							 "Shadows");
		checkBoxs[16].getDescription().setTextColor(Color.white);
		if(Game.activeGame.shadows)checkBoxs[16].getCheckbox().setChecked(true);
		
		yPos+=20;


	checkBoxs[17] = new CheckboxFrame(scrollBackGround, 
  					 xPos,
  					 yPos,
  					"Sky");

		checkBoxs[17].getDescription().setTextColor(Color.white);
		yPos+=20;
		// The Sky box is ticked when Sky.skyGone is true.
		if(Sky.skyGone)checkBoxs[17].getCheckbox().setChecked(true);
		
		checkBoxs[18] = new CheckboxFrame(scrollBackGround, 
							 xPos,
							 yPos,
							 "Sword Trails");
		checkBoxs[18].getDescription().setTextColor(Color.white);
		if(Game.activeGame.swordTrails)checkBoxs[18].getCheckbox().setChecked(true);
		
		yPos+=20;

	checkBoxs[19] = new CheckboxFrame(scrollBackGround, 
  					 xPos,
  					 yPos,
  					"Dust");
		checkBoxs[19].getDescription().setTextColor(Color.white);
		if(Game.activeGame.dust)checkBoxs[19].getCheckbox().setChecked(true);
		yPos+=20;
		
		checkBoxs[20] = new CheckboxFrame(scrollBackGround, 
							 xPos,
							 yPos,
							 "Sword Drops");
		checkBoxs[20].getDescription().setTextColor(Color.white);
		if(Game.activeGame.swordDrops)checkBoxs[20].getCheckbox().setChecked(true);
		
		yPos+=40;
		hintLabel = new Text(scrollBackGround,"Aspect Ratio:");
		hintLabel.setTextColor(Color.white);
		hintLabel.setPosition(xPos,yPos);
		yPos+=20;
		
	checkBoxs[25] = new CheckboxFrame(scrollBackGround, xPos,yPos,"Full Screen");
	checkBoxs[25].getDescription().setTextColor(Color.white);
	yPos+=20;
checkBoxs[26] = new CheckboxFrame(scrollBackGround, xPos,yPos,"Wide Screen");
	checkBoxs[26].getDescription().setTextColor(Color.white);
	yPos+=20;
checkBoxs[27] = new CheckboxFrame(scrollBackGround, xPos,yPos,"Letter Box");
	checkBoxs[27].getDescription().setTextColor(Color.white);
yPos+=40;
	

	// Ticks the aspect box that matches the camera's current screenSize.
	if(CAMERAVIEW.ActiveCamera.screenSize==0)checkBoxs[25].getCheckbox().setChecked(true);
if(CAMERAVIEW.ActiveCamera.screenSize==1)checkBoxs[26].getCheckbox().setChecked(true);
if(CAMERAVIEW.ActiveCamera.screenSize==2)checkBoxs[27].getCheckbox().setChecked(true);
	
	
 	hintLabel = new Text(scrollBackGround,"Beat Detection:");
	hintLabel.setTextColor(Color.white);
	hintLabel.setPosition(xPos,yPos);
	yPos+=20;
 checkBoxs[7] = new CheckboxFrame(scrollBackGround, 
				 xPos,
				 yPos,
				 "Fly by");
 checkBoxs[7].getDescription().setTextColor(Color.white);
	 yPos+=20;
 checkBoxs[8] = new CheckboxFrame(scrollBackGround, 
				 xPos,
				 yPos,
				 "Slow Music");
 checkBoxs[8].getDescription().setTextColor(Color.white);
 yPos+=20;
 checkBoxs[9] = new CheckboxFrame(scrollBackGround, 
				 xPos,
				 yPos,
				 "Up-Beat");
 checkBoxs[9].getDescription().setTextColor(Color.white);
 yPos+=20;
 checkBoxs[10] = new CheckboxFrame(scrollBackGround, 
				 xPos,
				 yPos,
				 "Good Beat");
 checkBoxs[10].getDescription().setTextColor(Color.white);
 yPos+=20;
 checkBoxs[11] = new CheckboxFrame(scrollBackGround, 
				 xPos,
				 yPos,
				 "Fast Beat");
 checkBoxs[11].getDescription().setTextColor(Color.white);
 yPos+=40;
 
		
		
		// Slots 5, 6, 12-14, 21-24, 28 and 29 are never created, so the null check skips them.
		for(int a=0;a<checkBoxs.length;a++)
		{
			if(checkBoxs[a]!=null)
				checkBoxs[a].setMouseListener(this);  
			}
		
	// Ticks the box for the current beat mode.
	showCheckedBeat();

		
		buttonImages[0]=ImagePool.getImage("button1up").getWTBitmap();
		buttonImages[1]=buttonImages[0];
		buttonImages[2]=buttonImages[0];
		buttonImages[3]=buttonImages[0];

		
		// Placed on the outer frame at (50,174), outside the scrolling panel.
		closeButton = new ImageButton(frame,null,4);
		closeButton.setImages(buttonImages);
		closeButton.setPosition(50,174);
		closeButton.setMouseListener(this);
		
		  	
	
		

	scrollBackGround.setBitmap(blank.getWTBitmap());
	blank.delete();
			blank=null;
			
		
		frame.setBitmap(img.getWTBitmap());
	

		// Shows the window, then aligns and focuses it through refresh before the image pool is
		// compressed.
		setVisible(true);
		refresh();
		ImagePool.compressImages();
		  
	}
	
	
	/**
	 * Does nothing while the window is hidden or before the frame exists. Otherwise it aligns the
	 * frame and gives it focus.
	 */
	public void refresh()
	{
		if(!visable)return;
		if(frame!=null)
		{
			frame.setAlign(34,0, 0);
			
			frame.focus();
		}
	}
	 
	/**
	 * Counts image update notifications in stageOfLoading.
	 */
	public void ImageUpdatedCallBack(ImageManipulator img)
	{
	
		stageOfLoading++;
	}

	
	public void ImageManipulatorLoaded(ImageManipulator img){}

	/**
	 * A type 6 event on the close button saves the cookie and queues the window to hide. Apart
	 * from that, only type 7 events are handled. They are checked in this order: the
	 * knightsTaleButton, the option and aspect boxes, screen modes 0-4, then beat modes 7-14.
	 */
	public void onMouseEvent(WTFrame wtframe, WTFrameMouseEvent e)
	{
		
	
		if(e.type==6 && wtframe==closeButton)
		{
		 timeSoFar+=10000;
		saveCookieData();
		return;
		}
		if(e.type!=7)return;
		timeSoFar=0;
		if(wtframe==knightsTaleButton)
		{
			CONFIGURATION.setScreenRes(0);
				CONFIGURATION.OpenWebPage("http://www.movie-site.example/");
			return;
		}
		if(showCheckedConfiguration(wtframe))
		{
			return;
		}
	
	
		else for(int b=0;b<5;b++)
		{
		// Clicking the already selected mode calls setChecked(false) on it and leaves ScreenMode
		// as it is. Otherwise the old box is unticked, ScreenMode takes the new index and the
		// change is applied, skipping the clicked box.
		if(checkBoxs[b]==wtframe)
		{
			if(b==ScreenMode)
			{
				checkBoxs[ScreenMode].getCheckbox().setChecked(false);
			}
			else
			{
				checkBoxs[ScreenMode].getCheckbox().setChecked(false);
				ScreenMode=b;
					showCheckedScreenMode(true,wtframe);
			}
			return;
		}
		}
		for(int b=7;b<15;b++)
		{
		// Slot b maps to mode b - 7. Clicking checkBoxs[9], for example, unticks
		// checkBoxs[typeOfMusic + 7] and sets typeOfMusic to 2.
		if(checkBoxs[b]==wtframe)
		{
			if((b-7)==visualizer.typeOfMusic)
			{
				checkBoxs[b].getCheckbox().setChecked(false);
			}
			else
			{
				checkBoxs[visualizer.typeOfMusic+7].getCheckbox().setChecked(false);
				visualizer.typeOfMusic=b-7;
			}
			return;
		}
		}
		
	} 
	
	/**
	 * Sets each option flag to the negation of its box's isChecked as read during the event.
	 * Returns true when the frame is one of these boxes, which ends onMouseEvent.
	 */
	private boolean showCheckedConfiguration(WTFrame wtframe)
	{
		
		
		if(wtframe==checkBoxs[15])
		 
			{
				Game.activeGame.particles = (!checkBoxs[15].getCheckbox().isChecked());
				return true;
			}
		else if(wtframe==checkBoxs[16])
		{
			Game.activeGame.shadows = (!checkBoxs[16].getCheckbox().isChecked());
			return true;
		}
		else if(wtframe==checkBoxs[17])
		{
			Sky.skyGone = (!checkBoxs[17].getCheckbox().isChecked());
			// The sky actor is looked up once and cached in skyActor.
			if(skyActor==null)skyActor=(WTActor)Arena.activeArena.getObjectByName(skyBoxName);
		
			if(Sky.skyGone)
				OBJECT.pStage.addObject(skyActor);
				else
				{
				OBJECT.pStage.addObject(skyActor);
					OBJECT.pStage.removeObject(skyActor);
				}
				
			return true;
		}
		else if(wtframe==checkBoxs[18])
		{
			Game.activeGame.swordTrails = (!checkBoxs[18].getCheckbox().isChecked());
			return true;
		}
		else if(wtframe==checkBoxs[19])
		{
			Game.activeGame.dust = (!checkBoxs[19].getCheckbox().isChecked());
			return true;
		}
		else if(wtframe==checkBoxs[20])
		{
			Game.activeGame.swordDrops = (!checkBoxs[20].getCheckbox().isChecked());
			return true;
		}
	else if(wtframe==checkBoxs[25])
	{
	// All three aspect boxes are unticked, including the one clicked; then screenSize is set and
	// the camera is recomputed. The same order is used for slots 26 and 27.
	checkBoxs[25].getCheckbox().setChecked(false);
	checkBoxs[27].getCheckbox().setChecked(false);
	checkBoxs[26].getCheckbox().setChecked(false);
	CAMERAVIEW.ActiveCamera.screenSize=0;
	CAMERAVIEW.ActiveCamera.setWidthAndHeight();
	CAMERAVIEW.ActiveCamera.b_updaterect=true;
	return true;		
	}
else if(wtframe==checkBoxs[26])
{
	checkBoxs[25].getCheckbox().setChecked(false);
	checkBoxs[27].getCheckbox().setChecked(false);
checkBoxs[26].getCheckbox().setChecked(false);
CAMERAVIEW.ActiveCamera.screenSize=1;
CAMERAVIEW.ActiveCamera.setWidthAndHeight();
CAMERAVIEW.ActiveCamera.b_updaterect=true;
return true;		
}
else if(wtframe==checkBoxs[27])
{
	checkBoxs[25].getCheckbox().setChecked(false);
	checkBoxs[27].getCheckbox().setChecked(false);
checkBoxs[26].getCheckbox().setChecked(false);
CAMERAVIEW.ActiveCamera.screenSize=2;
CAMERAVIEW.ActiveCamera.setWidthAndHeight();
CAMERAVIEW.ActiveCamera.b_updaterect=true;
return true;		
}
	return false;
	}
	
	/**
	 * When pWt.getInitStatus(5) is false and box 0 is unticked, this forces mode 0 and clears
	 * boxes 1-4. When the status is true and box 0 is ticked, it switches to mode 1. It calls
	 * CheckboxFrame.setChecked directly rather than looping on the inner checkbox.
	 */
	private void checkResCorrection()
	{
		{
			
		if(!OBJECT.pWt.getInitStatus(5))
		{
			if(!checkBoxs[0].getCheckbox().isChecked())
			{
				checkBoxs[0].setChecked(true);
				ScreenMode=0;
				checkBoxs[1].setChecked(false);
				checkBoxs[2].setChecked(false);
				checkBoxs[3].setChecked(false);
				checkBoxs[4].setChecked(false);
			}
		}
		if(OBJECT.pWt.getInitStatus(5) && checkBoxs[0].getCheckbox().isChecked())
		{
			checkBoxs[0].setChecked(false);
			ScreenMode=1;
			checkBoxs[1].setChecked(true);
			
		}	
		}
	
	}
	
	/**
	 * Sets a 200x250 window centred horizontally and raised by half its height. A 600-high window,
	 * for example, gives posY = (600 - 250) / 2 - 125 = 50.
	 */
	public void init()
	{ 
			winWidth=200;
		winHeight=250; 
		posX = (InterfaceControl.windowWidth-winWidth)/2;
		posY = (InterfaceControl.windowHeight-winHeight)/2-winHeight/2;
		windowRef = "visinterface";
	}
		 
	/**
	 * Only clears the references held here; it makes no calls on the widgets.
	 */
	public void delete()
	{
		for(int a=0;a<checkBoxs.length;a++)
		{
			checkBoxs[a]=null;
	
		}
		checkBoxs=null;
	
		 knightsTaleButton=null;
		frame=null;
		scrollBackGround=null;
		closeButton=null;
		
		skyActor=null;
		
		oblarioButton=null;
	}

	
	/**
	 * Does nothing until the game reports it is fully loaded. It always returns true.
	 */
	public boolean update(float elapseTime)
	{

			if(CONFIGURATION.gameIsCompletelyLoaded())
	{
			
	if(frame==null)
	{
	createFrame();
		
	}
		
		if(visable)
		{
			if(changedRes)
			{
				checkForFullScreen();
			}
			
			if(timeSoFar>=lengthToStayOnScreen)
			{
				timeSoFar=0;
				setVisible(false);
			}
		}
		
	}
	
	
	return true;
	}

	/**
	 * Hides the window when the host drops below 200x225, then rechecks the full-screen state.
	 */
	public void onResizeFrame(WTFrame p0)
	{
	
		int wid = OBJECT.pWt.getWidth();
		int hei = OBJECT.pWt.getHeight();
		if(wid<200||hei<225)
		{
	setVisible(false);
				
	
	}
		checkForFullScreen();
		
	
		
	}
	
		
	
}
