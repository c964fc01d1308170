/*
 * Runs a character-selection screen: a 2D frame drawn on the "characterbg" image, with arrow, Play
 * and Quit buttons and a name box, plus a 3D camera viewport onto the stage where the selected
 * knight is shown and animated. The constructor sets up the light and camera and registers with
 * InterfaceControl, but the frame is built only on the first update after CONFIGURATION reports
 * the game fully loaded. Knights are made by class name from CONFIGURATION.knightsPossibleToLoad
 * and cached in actorStack. Once a knight reports loaded, update puts it on stage and redraws its
 * name, face and stat rows over a saved strip of the background.
 */
package SeldeRel;

import BaseClasses.CONFIGURATION;
import BaseClasses.OBJECT;

import GAME.Game;
import GAME.knightBaseClass;

import GUI.FontPool;
import GUI.ImageManipulator;
import GUI.ImagePool;

/**
 * Acts as the resize listener of its own frame and as the mouse listener of every button, so both
 * callbacks must check which frame raised the event.
 */
public class ChalengeInterface extends InterfaceControl implements oblario.util.gui.event.WTFrameResizeListener, oblario.util.gui.event.WTFrameMouseListener
{
private ImageManipulator background;
private oblario.util.gui.WTFrame frame;
private oblario.webdriver.WTCamera viewport;
/**
 * A 300x240 copy of the background taken at (250,75) before anything is drawn on it; setStats
 * pastes it back to erase the old stats, and placeFlower uses it as the underlay for each leaf.
 */
private ImageManipulator piecesBackground;
private int actorLookingAt = 0;//the index in CONFIGURATION.knightsPossibleToLoad that this interface is looking at
/**
 * Knights created by setActorLookingAt are appended here in creation order and looked up again by
 * the requested index.
 */
private java.util.Vector actorStack;
private oblario.webdriver.WTLight light;
private knightBaseClass actorRef;
private BaseClasses.VEC3D cameraPosition = new BaseClasses.VEC3D();
/**
 * Time left in the current animation; update counts it down and picks a new motion at zero or
 * below, so a negative start asks for one as soon as an actor is loaded.
 */
private float animationClock = -1000;
private oblario.util.gui.TextInput[] textBoxs;
private oblario.util.gui.ImageButton[] imageButtons;
/**
 * Per-stat leaf bitmap caches of 10 entries each, filled lazily by placeFlower.
 */
private ImageManipulator[] strImages, defImages,parImages,spImages;
private boolean frameCreated = false;
/**
 * Set whenever a knight is selected; update clears it once the knight reports loaded, so the stage
 * add and stat redraw happen once per selection.
 */
private boolean actorLoading = false;
//information for the 3D viewport

private int viewportWidth = 130, viewportHeight = 200, viewportPosX = 100, viewportPosY = 70;
public ChalengeInterface()
{
	// Any exception during setup is printed, not thrown, so the object can be left with null
	// fields.
	try{
		
		strImages = new ImageManipulator[10];
	    defImages = new ImageManipulator[10];
		parImages = new ImageManipulator[10];
		spImages = new ImageManipulator[10];
		
		imageButtons = new oblario.util.gui.ImageButton[10];
	 	textBoxs = new oblario.util.gui.TextInput[10];
	 	
		actorStack = new java.util.Vector();
	 	super.windowRef = "newcharacter";
	 	
	 
	 	
		this.light = BaseClasses.OBJECT.pWt.createLight(0);
			
		light.setColor(200,200,200);	// just a bit darker than full white.
		OBJECT.pStage.setBGColor(0,0,0);
		OBJECT.pStage.addObject(this.light);
		
		this.viewport = BaseClasses.OBJECT.pStage.createCamera();
		// The camera sits at z = -50; setActorLookingAt places knights relative to this point.
		cameraPosition.Set(0,0,-50);
		
		viewport.setAbsolutePosition(cameraPosition.x,cameraPosition.y,cameraPosition.z);
		this.viewport.setClipping(250, 50);
		
		InterfaceControl.AddInteraface(this);
	
	}
	catch(Exception e)
	{
		e.printStackTrace();
	}
}

public void setVisible(boolean visable)
{
	
	// Before the frame is created, only the flag is recorded, and update applies it once the frame
	// exists. The camera is added to or removed from the stage together with the frame.
	if (this.frame != null)
	{
		this.frame.setVisible(visable);
		super.setVisible(visable);
		
		if (visable)
		{
			
			OBJECT.pStage.addObject(this.viewport);
		}
		else
		{
 
			OBJECT.pStage.removeObject(this.viewport);
		}
	}
	
	// The flag is stored even without a frame, because update reads it to decide whether to
	// animate and to apply visibility after the frame is built.
	super.visable = visable;
}

/**
 * Running x offset within one stat row; it is reset to 0 before each row and grows by each leaf's
 * width, so leaves line up left to right whatever their widths.
 */
private int flowerWidth = 0;


/**
 * Builds one leaf bitmap per index, with leaf1 for even indexes and leaf2 for odd ones. leafIndex
 * must be below 10, the size of each cache array.
 */
private void placeFlower(ImageManipulator[] leafImages,int x, int y, int leafIndex)
{
	String which;
	
	if(leafIndex % 2 == 0)
		which = "leaf1";
	else
		which = "leaf2";
	
	// A cached leaf keeps the background it was built over, so later calls for the same index
	// reuse it even if x differs.
	if(leafImages[leafIndex] == null)
	{
		leafImages[leafIndex] = new ImageManipulator();
		leafImages[leafIndex].createBlankBlit(ImagePool.getImage(which).Width,
											   ImagePool.getImage(which).Height);
						//copy the background into the bitmap
		leafImages[leafIndex].copy(this.piecesBackground, x, y,leafImages[leafIndex].Width,
											 leafImages[leafIndex].Height, 0,0,
    										 1.0f);
		
		//copy the leaf image over the background
		leafImages[leafIndex].copy(ImagePool.getImage(which), 0,0,leafImages[leafIndex].Width,
											             leafImages[leafIndex].Height, 0, 0, 
										              1.0f);
										              
		leafImages[leafIndex].convertToWTBitmap();
	}
	
	flowerWidth += leafImages[leafIndex].Width;
	
	// Adding 250 and 75 turns panel coordinates back into background coordinates, matching where
	// piecesBackground was cut from; if leaf1 is 12 wide and leaf2 10, the third leaf of a row
	// starts at panel x 63+22=85, drawn at background x 335.
	this.background.copyRect(leafImages[leafIndex], 0,0, leafImages[leafIndex].Width,
											             leafImages[leafIndex].Height, 250+x, 75+y,
												         leafImages[leafIndex].Width,
											             leafImages[leafIndex].Height,  1f);
}

private void chooseRandomAnimation()
{
	
	if(this.actorRef == null)
		return;
		
	if(this.actorRef.b_isloaded == false)
		return;
		
	// Rounding random*4 yields 0 only below 0.125 and 4 only from 0.875, so a taunt is picked
	// about 1 time in 8 and an idle otherwise; the value returned by blendMotion becomes the new
	// clock.
	switch(java.lang.Math.round(((float)java.lang.Math.random())*4))
	{
		case 0:
			this.animationClock = this.actorRef.blendMotion(this.actorRef.getRandomDefIdle());
			return;
		case 1:
			this.animationClock = this.actorRef.blendMotion(this.actorRef.getRandomDefIdle());
			return;
		
		case 2:
			this.animationClock = this.actorRef.blendMotion(this.actorRef.getRandomDefIdle());
			return;
			
		case 3:
			this.animationClock = this.actorRef.blendMotion(this.actorRef.getRandomDefIdle());
			return;
			
		case 4:
			this.animationClock = this.actorRef.blendMotion(this.actorRef.getRandomTaunt());
			return;
	}
	
	
	
}
public boolean update(float timeElapsed)
{
	if(CONFIGURATION.gameIsCompletelyLoaded())
	{
		if(this.frameCreated == false)
		{
			// The frame is built once, then setVisible is re-run so the stored flag reaches the
			// frame and the camera is added to the stage.
			this.createFrameNow();
			this.frameCreated = true;
			this.setVisible(this.visable);
		}
		
		if(this.visable)
		{
			if(this.actorRef != null)
			{
				this.actorRef.update(timeElapsed);
				if(this.actorRef.b_isloaded)
				{
					// b_isloaded stays true after loading, so this flag keeps the stage add and
					// setStats from repeating every frame.
					if(this.actorLoading == true)
					{
						this.actorLoading = false;
						CONFIGURATION.PercentBar(false);
					
						this.actorRef.setForward(CONFIGURATION.playerStartingForward[0]);
						this.actorRef.addActorIntoStage();
					
						this.setStats();
						System.out.println("Adding actor to stage!");
					}
				}
			}
		
			//update the actors model 3D
			//if the animation is done then get a new animation
			this.animationClock-=timeElapsed;
		
			if(this.animationClock<=0)
			{
				// If the actor is missing or unloaded, chooseRandomAnimation leaves the clock
				// alone and this retries on the next update.
				this.chooseRandomAnimation();
			}
		}
		
	}
	return true;
}

private void createFrameNow()
{
	oblario.webdriver.WTBitmap [] rightArrowImages = new oblario.webdriver.WTBitmap[4];
	oblario.webdriver.WTBitmap [] leftArrowImages = new oblario.webdriver.WTBitmap[4];
	oblario.webdriver.WTBitmap [] quitImages = new oblario.webdriver.WTBitmap[4];
	oblario.webdriver.WTBitmap[] playImages = new oblario.webdriver.WTBitmap[4];
	
	this.background = ImagePool.getImage("characterbg");
	this.piecesBackground = new ImageManipulator();
	this.piecesBackground.createBlankBlit(300,240);
	this.piecesBackground.useThread = false;
	
	// Captured before setStats draws on the background, so it holds the clean stats panel.
	this.piecesBackground.copy(this.background, 250, 75,300,240, 0,0, 1.0f);
	
	
	//create the button images
	ImageManipulator buttonUp = ImagePool.getImage("buttonup");
	ImageManipulator buttonDown = ImagePool.getImage("buttondown");
	ImageManipulator buttonOff = ImagePool.getImage("buttonoff");
	
	// Play labels are drawn onto the images from getNewImage and Quit labels onto those from
	// getImage, so each button gets its own bitmaps.
	ImageManipulator buttonUp2 = ImagePool.getNewImage("buttonup",null);
	ImageManipulator buttonDown2 = ImagePool.getNewImage("buttondown",null);
	ImageManipulator buttonOff2 = ImagePool.getNewImage("buttonoff",null);
	 
	ImageManipulator rightArrows = ImagePool.createButton("characterbg",310, 290,"rarrowup" ,"button2Up");
	ImageManipulator rightArrowsDown = ImagePool.createButton("characterbg",310, 290,"rarrowdown","button2Down");
	ImageManipulator rightArrowsOff = ImagePool.createButton("characterbg",310, 290,"rarrowoff","button2Off");
	
	
	ImageManipulator leftArrows = ImagePool.createButton("characterbg",275, 290,"larrowup","button3Up");
	ImageManipulator leftArrowsDown = ImagePool.createButton("characterbg",275, 290,"larrowdown","button3Down");
	ImageManipulator leftArrowsOff = ImagePool.createButton("characterbg",275, 290,"larrowoff","button3Off");

	ImageManipulator quitText = FontPool.giveSentence("Quit","caligala",100);
	quitText.useThread = false;
	
	ImageManipulator playText = FontPool.giveSentence("Play","caligala",100);
	playText.useThread = false;

	
	buttonOff.copy(quitText, 0,0, quitText.Width, quitText.Height, 30, 5, 0.5f);
	buttonDown.copy(quitText, 0,0, quitText.Width, quitText.Height, 30, 5, 1);
	buttonUp.copy(quitText, 0,0, quitText.Width, quitText.Height, 30, 5, 1);
	
	buttonUp2.copy(playText, 0,0, quitText.Width, quitText.Height, 25, 5, 1);
	buttonOff2.copy(playText, 0,0, quitText.Width, quitText.Height, 25, 5, 1);
	buttonDown2.copy(playText, 0,0, quitText.Width, quitText.Height, 25, 5, 0.5f);
	
	buttonDown.convertToWTBitmap();
	buttonUp.convertToWTBitmap();
	buttonOff.convertToWTBitmap();
	
	rightArrowsDown.convertToWTBitmap();
	rightArrows.convertToWTBitmap();
	rightArrowsOff.convertToWTBitmap();
	
	leftArrowsDown.convertToWTBitmap();
	leftArrows.convertToWTBitmap();
	leftArrowsOff.convertToWTBitmap();
	
	buttonDown2.convertToWTBitmap();
	buttonUp2.convertToWTBitmap();
	buttonOff2.convertToWTBitmap();
	
	
	
	//need to draw the viewport and create the texture for the camera
	ImageManipulator viewportTexture  = new ImageManipulator();
	// The camera backdrop is cut from the background at the viewport rectangle so the 3D view
	// blends into the screen; the drapery goes on a second layer offset by (-50,-30).
	viewportTexture.createBlankBlit(this.viewportWidth,this.viewportHeight);
	viewportTexture.copy( this.background, this.viewportPosX, this.viewportPosY, this.viewportWidth,this.viewportHeight,
												0,0,1.0f);
	this.viewport.addDrop(viewportTexture.getWTBitmap(),false).setPosition(0,0);
	//throw the drapery to another layer
	this.viewport.addDrop(ImagePool.getImage("drapery").getWTBitmap(),true).setPosition(-50,-30);
	
	this.frame = new oblario.util.gui.WTFrame(InterfaceControl.ParentFrame,this.background.Width,
							this.background.Height);
							
	
	
	ImageManipulator textBitmap  = new ImageManipulator();
	//place the txt box in the black border area
	this.textBoxs[0] = new oblario.util.gui.TextInput(this.frame, 97,300,100);
	// The box's bitmap is cut from the background at the box position, so the box shows the
	// background under its text.
	textBitmap.createBlankBlit(textBoxs[0].getInnerFrame().getWidth(),
							   textBoxs[0].getInnerFrame().getHeight());
	textBitmap.copy(this.background,97,300,textBitmap.Width,
												textBitmap.Height,0,0,1.0f);
												
	
												
	this.textBoxs[0].setTextColor(java.awt.Color.white);
	
	this.textBoxs[0].getInnerFrame().setBitmap(textBitmap.getWTBitmap());
	
	this.textBoxs[0].setBorder(1,(new java.awt.Color(0,0,0)));
	this.textBoxs[0].setMaxLength(15);
	

	
	// Each button gets four state images: slots 0 and 1 share the up image, slot 2 holds the down
	// image and slot 3 the off image; onMouseEvent tells buttons apart by index 0 right, 1 left, 2
	// Play, 3 Quit.
	imageButtons[0] = new oblario.util.gui.ImageButton(this.frame,null,4);
	rightArrowImages[0] = rightArrows.bitmapRef;
	rightArrowImages[1] = rightArrows.bitmapRef;
	rightArrowImages[2] = rightArrowsDown.bitmapRef;
	rightArrowImages[3] = rightArrowsOff.bitmapRef;
	this.imageButtons[0].setImages(rightArrowImages);
	this.imageButtons[0].setPosition(310,290);
	this.imageButtons[0].setMouseListener(this);
	
	imageButtons[1] = new oblario.util.gui.ImageButton(this.frame,null,4);
	leftArrowImages[0] = leftArrows.bitmapRef;
	leftArrowImages[1] = leftArrows.bitmapRef;
	leftArrowImages[2] = leftArrowsDown.bitmapRef;
	leftArrowImages[3] = leftArrowsOff.bitmapRef;
	this.imageButtons[1].setImages(leftArrowImages);
	this.imageButtons[1].setPosition(275,290);
	this.imageButtons[1].setMouseListener(this);
	
	
	
	
	imageButtons[3] = new oblario.util.gui.ImageButton(this.frame,null,4);
	quitImages[0] = buttonUp.bitmapRef;
	quitImages[1] = buttonUp.bitmapRef;
	quitImages[2] = buttonDown.bitmapRef;
	quitImages[3] = buttonDown.bitmapRef;
	this.imageButtons[3].setImages(quitImages);
	this.imageButtons[3].setPosition(337,320);
	this.imageButtons[3].setMouseListener(this);
	
	playImages[0] = buttonUp2.bitmapRef;
	playImages[1] = buttonUp2.bitmapRef;
	playImages[2] = buttonDown2.bitmapRef;
	playImages[3] = buttonDown2.bitmapRef;
	
	imageButtons[2] = new oblario.util.gui.ImageButton(this.frame,null,4);
	imageButtons[2].setImages(playImages);
	imageButtons[2].setPosition(502,320);
	imageButtons[2].setMouseListener(this);
	
	
	this.frame.setBitmap(this.background.getWTBitmap());
	this.frame.setAlign(34, 0, 0);
	this.frame.setResizeListener(this);
	// The first knight is requested only after the frame and buttons exist, and the camera
	// rectangle is set last because it reads the frame position.
	this.setActorLookingAt(0);
	this.setCamera();
}

private void setStats()
{
	
	//use the actorRef and set a bacground bitmap to the interface
	//set the face as well
	this.textBoxs[0].setText(this.actorRef.knightName);
	this.background.useThread = false;
	// Pasting the saved panel back first erases the previous knight's leaves and face before the
	// new ones are drawn.
	this.background.copyRect(this.piecesBackground, 0,0,this.piecesBackground.Width, 
													 this.piecesBackground.Height,
													 250, 75, this.piecesBackground.Width,
													 this.piecesBackground.Height,
													 1f);
	
	this.background.convertToWTBitmap();


	// Rows for attack, defense, speed and parry sit at panel y 11, 43, 76 and 110 starting at x
	// 63; each stat must be at most 10, the size of each leaf cache.
	this.flowerWidth = 0;
	//place one leaf for every stat point
	for(int i = 0; i<(this.actorRef.chrIAttack);i++)
	{
		
		placeFlower(this.strImages, 63+this.flowerWidth, 11,i);
	
		 
	}
	
	this.flowerWidth = 0;
	//place one leaf for every stat point
	for(int i = 0; i<(this.actorRef.chrIDefense);i++)
	{
		placeFlower(this.defImages, 63+this.flowerWidth, 43,i);
	
		 
	}
	
	this.flowerWidth = 0;
	//place one leaf for every stat point
	for(int i = 0; i<(this.actorRef.chrISpeed);i++)
	{
		placeFlower(this.spImages, 63+this.flowerWidth, 76,i);
	
		 
	}
	
	
	this.flowerWidth = 0;
	
	//place one leaf for every stat point
	for(int i = 0; i<(this.actorRef.chrIParry);i++)
	{
		placeFlower(this.parImages, 63+this.flowerWidth, 110,i);
	
		 
	}
	
	
	
	//place the actors bitmap on the background
	this.background.copyRect(this.actorRef.actorFace, 0,0,this.actorRef.actorFace.Width, 
													 this.actorRef.actorFace.Height,
													 267, 220, this.actorRef.actorFace.Width,
													 this.actorRef.actorFace.Height,
													 1f);
	
	
	// The frame gets the updated bitmap only after every row and the face are drawn.
	this.frame.setBitmap(this.background.bitmapRef);
}

public void refresh()
{
	
}

public void onMouseEvent(oblario.util.gui.WTFrame frame, oblario.util.gui.event.WTFrameMouseEvent evt)
{

	// Only events with buttonState 1 act; all other mouse states are ignored.
	if(evt.buttonState != 1)
		return;
	
		
	if(this.imageButtons[0] == frame)
	{
		//update environment info, should be used to load the next knight
		this.actorLookingAt++;
			
		// Stepping past the last knight is clamped and returns without reloading; with 3 knights
		// at index 2, a click gives 3, which is set back to 2.
		if(this.actorLookingAt >=CONFIGURATION.knightsPossibleToLoad.size())
		{	
		
			this.actorLookingAt = CONFIGURATION.knightsPossibleToLoad.size()-1;
			return;	
		}
		
		this.actorRef.removeActorFromStage();
		
		this.setActorLookingAt(actorLookingAt);
	}
	
	if(this.imageButtons[1] == frame)
	{
		//update environment info, should be used to load the previous knight
		this.actorLookingAt--;
			
		if(this.actorLookingAt <0)
		{
			this.actorLookingAt = 0;
			return;	
		}
		
		this.actorRef.removeActorFromStage();
		
		this.setActorLookingAt(actorLookingAt);
	}
	
	// The Play button steps back one knight exactly as the left arrow does.
	if(this.imageButtons[2] == frame)
	{
		this.actorLookingAt--;
			
		if(this.actorLookingAt <0)
		{
			this.actorLookingAt = 0;
			return;	
		}
		
		this.actorRef.removeActorFromStage();
			
		this.setActorLookingAt(actorLookingAt);
	
	}
	
	if(this.imageButtons[3] == frame)
	{
	}
}

public void init()
{
	
	// The window is centred: in an 800x600 window, posX = (800-450)/2 = 175 and posY = (600-300)/2
	// = 150.
	super.winWidth = 450;
	super.winHeight = 300;

	super.posX = (InterfaceControl.windowWidth - super.winWidth)/2;	
	super.posY = (InterfaceControl.windowHeight - super.winHeight)/2;
}

public void delete()
{
	int i = 0;
	
	this.piecesBackground = null;
	this.background = null;
	// The camera is taken off the stage before its reference is dropped.
	BaseClasses.OBJECT.pStage.removeObject(this.viewport);
	this.viewport = null;
	this.cameraPosition = null;
	this.frame = null;
	
	// The loop runs over imageButtons' length, 10, which is also the length of textBoxs.
	for(i=0;i<this.imageButtons.length;i++)
	{
		this.imageButtons[i] = null;
		this.textBoxs[i] = null;
	}
	
}

//show the knight at the given index, loading it by class name if it is not cached yet
private void setActorLookingAt(int ID)
{
	
	// Each early return turns the bar off; after a fresh load it stays on until update sees the
	// knight loaded.
	CONFIGURATION.PercentBar(true);
	
	String classPath = null;
	knightBaseClass kbc;
	
	this.actorLookingAt = ID;
	
	// A cached knight is reused; setting actorLoading makes update add it to the stage again and
	// redraw its stats.
	if(ID < this.actorStack.size() && this.actorStack.elementAt(ID) != null)
	{
		
		this.actorRef = (knightBaseClass)this.actorStack.elementAt(ID);
		this.actorLoading = true;
		CONFIGURATION.PercentBar(false);
		return;
	}
	
	try
	{
		
		
		// An index past the list leaves classPath null, which returns below.
		if(this.actorLookingAt < CONFIGURATION.knightsPossibleToLoad.size())
		{
			classPath = (String)CONFIGURATION.knightsPossibleToLoad.elementAt(this.actorLookingAt);
		}
		
		if(classPath == null)
		{
			
			CONFIGURATION.PercentBar(false);
			return;
		}
		else if(classPath.equals(""))
		{
			CONFIGURATION.PercentBar(false);
			return;
		}
		
		//now load the class
		
		//create a new instance of the class
		kbc = (knightBaseClass)Class.forName(classPath).newInstance();
		
		if(kbc == null)
		{
			CONFIGURATION.PercentBar(false);
			return;
		}
		this.actorLoading = true;
		
		
		
		
		// With the camera at (0,0,-50) the knight stands at (-10,5,100), facing the camera along
		// -z.
		kbc.setPosition(this.cameraPosition.x-10, this.cameraPosition.y+5 , this.cameraPosition.z+150);
		//now spin the model forward
			
		kbc.setForward(0, 0, -1);
		kbc.setUp(0, 1, 0);
	
			
		kbc.init();
		kbc.loadFacePictureNow();
		kbc.equipArmor(0,true);
		kbc.equipShield(0,true);
		kbc.equipSword(0,true);
			
		kbc.parentGame = Game.activeGame;
			
		this.actorStack.addElement(kbc);
		// The knight keeps the index it was loaded for.
		kbc.knightID = this.actorLookingAt;
		
		this.actorRef = kbc;
	
		return;
	}
	
	catch(Exception e)
	{
		e.printStackTrace();
		System.out.println("Unable to load knight " + this.actorLookingAt);
		CONFIGURATION.PercentBar(false);
		return;
	}
}
public void onResizeFrame(oblario.util.gui.WTFrame frame)
{
	// width and height start at 0, so the first resize of this frame always recomputes the camera.
	if(frame == this.frame && (width != BaseClasses.OBJECT.pWt.getWidth() || height != BaseClasses.OBJECT.pWt.getHeight()))
	  {
		width = BaseClasses.OBJECT.pWt.getWidth();
		height = BaseClasses.OBJECT.pWt.getHeight();
	
		this.setCamera();
	  }
}
int width, height;

private void setCamera()
{
	if(this.frame != null)
	{
		// The view rectangle follows the frame on screen; a frame at (200,150) gives a view at
		// (300,220) sized 130x200.
		this.viewport.setViewRect(this.frame.getX() + this.viewportPosX,this.frame.getY() + this.viewportPosY,this.viewportWidth,this.viewportHeight);
	}
}
}
