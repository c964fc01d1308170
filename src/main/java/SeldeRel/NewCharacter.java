package SeldeRel;

import BaseClasses.CONFIGURATION;
import BaseClasses.OBJECT;
import BaseClasses.TBITMAP;
import BaseClasses.VEC3D;

import GAME.Game;
import GAME.knightBaseClass;

import GUI.FontPool;
import GUI.ImageManipulator;
import GUI.ImagePool;

import java.util.Vector;

import oblario.util.gui.ImageButton;
import oblario.util.gui.TextInput;
import oblario.util.gui.WTFrame;
import oblario.util.gui.event.WTFrameMouseEvent;
import oblario.util.gui.event.WTFrameMouseListener;
import oblario.util.gui.event.WTFrameResizeListener;
import oblario.webdriver.WTBitmap;
import oblario.webdriver.WTLight;

/**
 * Character selection window that lets the player step through the knights listed in
 * CONFIGURATION.knightsPossibleToLoad.
 */
public class NewCharacter extends InterfaceControl implements WTFrameResizeListener,WTFrameMouseListener{

private ImageManipulator background;

private WTFrame frame;
private ImageManipulator piecesBackground;

private int actorLookingAt=0;//the actor the player is now looking at
private Vector actorStack;//all the actors the player has looked at already.
private WTLight light;

private knightBaseClass actorRef;//current actor we are looking at
private VEC3D cameraPosition=new VEC3D();

private TextInput[] textBoxs;/*Allows user to type text*/
private ImageButton[] imageButtons;

private ImageManipulator[] strImages;
private ImageManipulator[] defImages;
private ImageManipulator[] parImages;
private ImageManipulator[] spImages;
public ImageButton createButton(WTFrame parent,ImageManipulator parentImage,String NImage, String HImage,
                     String CImage,String DImage, int posX,int posY){

    // The -1 values and nulls mean the button gets no text, no colour and no listener.
    return createButton(parent,parentImage,NImage,HImage,CImage,DImage,posX,posY,null,null,-1,-1,-1,-1,-1,
    null);

}//end function
                            
/**
 * Builds a four-state button. Slots 0 to 3 hold the normal, hover, click and disabled images, in
 * the order ImageButton is given with a count of 4.
 */
public ImageButton createButton(WTFrame parent,ImageManipulator parentImage,String NImage, String HImage,
                                String CImage,String DImage, int posX,int posY,String text,
                                String fontName,int textPosX,int textPosY,int r,int g,int b,
                                WTFrameMouseListener FrameListener) {
	WTBitmap newBS[] = new WTBitmap[4];//all the bitmaps been used
	ImageManipulator normalImg=ImagePool.createButton(parentImage,posX,posY,ImagePool.getImage(NImage),null);//normal
	ImageManipulator hoverImg=ImagePool.createButton(parentImage,posX,posY,ImagePool.getImage(HImage),null);//hover
	ImageManipulator clickImg=ImagePool.createButton(parentImage,posX,posY,ImagePool.getImage(CImage),null);//click
	ImageManipulator disableImg=ImagePool.createButton(parentImage,posX,posY,ImagePool.getImage(DImage),null);//disabled

	//do we have a font that can be rendered.
	if (text != null && normalImg != null) {
		// Text is drawn only when text is given and the normal image exists.
		TBITMAP font = FontPool.giveSentence(text,fontName,normalImg.Width);
		//don't render threaded
		normalImg.useThread = false;
		hoverImg.useThread = false;
		clickImg.useThread = false;
		disableImg.useThread = false;
//do we need to set the color
            if (r != -1 || g != -1|| b != -1 ) {
				font.setColor(r,g,b);		
            }
            
            normalImg.copy(font,
            0,0,font.Width,font.Height,	
            textPosX,textPosY,1.0f);
//half faded text
            clickImg.copy(font,
            0,0,font.Width,font.Height,	
            textPosX,textPosY,0.5f);
//yellow text for the rest
            font.setColor(255,255,0);
//hover button
            hoverImg.copy(font,
            0,0,font.Width,font.Height,	
            textPosX,textPosY,1.0f);
            //disabled button
            disableImg.copy(font,
            0,0,font.Width,font.Height,	
            textPosX,textPosY,1.0f);
	}//end if
        
        // The bitmaps are taken before the manipulators are deleted.
        newBS[0] = normalImg.getWTBitmap();
        newBS[1] = hoverImg.getWTBitmap();
        newBS[2] = clickImg.getWTBitmap();
        newBS[3] = disableImg.getWTBitmap();
        
        normalImg.delete();
        hoverImg.delete();
        clickImg.delete();
        disableImg.delete();
        
        normalImg=null;
        hoverImg=null;
        clickImg=null;
        disableImg=null;
        
        ImageButton newButton= new ImageButton(parent,null,4);
        newButton.setImages(newBS);
        newButton.setPosition(posX,posY);
		if (FrameListener != null) {
			newButton.setMouseListener(FrameListener);
		}//end if

    return newButton;

}//end function
                                            
    /*************************************************************************
    Constructors and destructor for all members
    *******************************************************************************/
    public NewCharacter(){

    try{
    // All six arrays hold 10 entries. delete() walks textBoxs using the length of imageButtons, so
    // those two must stay the same length.
    strImages =new ImageManipulator[10];
    defImages =new ImageManipulator[10];
    parImages =new ImageManipulator[10];
    spImages =new ImageManipulator[10];
    imageButtons=new ImageButton[10];
    textBoxs=new TextInput[10];
    actorStack= new Vector();
                
                super.windowRef="newcharacter";

                light = OBJECT.pWt.createLight(0);
                light.setColor(200,200,200);

                OBJECT.pStage.setBGColor(0,0,0);
                OBJECT.pStage.addObject(light);

                InterfaceControl.AddInteraface(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }//end newCharacter
        
  /*Tell the window weather it is visable or not*/
  public void setVisible(boolean visable) {
		if (frame != null) {
		    frame.setVisible(visable);
			super.setVisible(visable);
		}
                super.visable=visable;
  }//end function  
        
        private int flowerWidth=0;
        
  private void placeFlower(ImageManipulator[] petits, int offsetx,
 int offsety, int id){
	// Each petal is built once and cached in petits[id]. Even ids use "leaf2" and odd ids use
	// "leaf1".
	if (petits[id]==null){ //have we made the petal yet
		//no than make the flower petal
                String leafName="";
                if ((id%2)==0){
                  leafName="leaf2";
                }else{//end if
                    leafName="leaf1";
                }//end if
                petits[id]=new ImageManipulator();
                petits[id].createBlankBlit(ImagePool.getImage(leafName).Width,
                ImagePool.getImage(leafName).Height);

                // The petal's backdrop is cut from the untouched background copy at the same spot
                // it is later drawn to, so the leaf blends with what lies beneath it.
                petits[id].copy(this.piecesBackground,offsetx,offsety,                      petits[id].Width,petits[id].Height,
                                                                0,0,1.0f);
                petits[id].copy(ImagePool.getImage(leafName),
                                0,0,petits[id].Width,petits[id].Height,0,0,1.0f);
                petits[id].convertToWTBitmap();
	}//end if
	//create the flower now
	flowerWidth+=petits[id].Width;                            
	background.copyRect(petits[id],0,0,petits[id].Width,                                         petits[id].Height,offsetx,offsety,petits[id].Width,petits[id].Height,1.0f);
}//end function



        
  public boolean update(float deltaTime) {
  	//make sure game has loaded
	if (CONFIGURATION.gameIsCompletelyLoaded() == true) {
  		// The frame is built once, on the first update after the game has fully loaded.
  		if (frameCreated == false) {
  			//create the frame now
  			createFrameNow();
			//no longer needed
			frameCreated = true;
		}		
  		if (super.visable == true&& actorRef != null) { 	
    			actorRef.update(deltaTime);
    			//now check to see if we are not loading
    			if (actorRef.actorFace.bitmapRef != null &&
    			    actorRef.actorFace.bitmapRef.isLoaded() == true &&
    			    actorLoading == true) {
    				actorLoading = false;
    				setStats();    				
    				//last thing to do is disable percent bar
                        CONFIGURATION.PercentBar(false);
			}
    	}
	}
	return true;
  }  
        
  
  int width;
  int height;
  
  private boolean frameCreated= false;//has window frame been created 
	
	
  /*create the new character page*/
  private void createFrameNow() {
	background = ImagePool.getImage("characterbg");
	//copy to memory and move into the background
	background.useThread = false;
	// Kept as an unchanged copy of the background so petals can sample it while the background
	// itself is drawn on.
	piecesBackground = new ImageManipulator();
	piecesBackground.createBlankBlit(background.Width,background.Height);
	piecesBackground.useThread = false;
	piecesBackground.copy(background,0,0,background.Width,background.Height,0,0,1.0f);                
        
  }//end function
        
  private boolean actorLoading = false;
  private int viewportWidth=130;
  private int viewportHeight=200;
  private int viewportPosX=100;
  private int viewportPosY=70;
        

        
        private void setStats(){
	}//end function


  public void refresh() {
	
  }

  public void onMouseEvent(WTFrame frame, WTFrameMouseEvent event)
  {

  	// Only buttonState 1 is handled; all other mouse events are ignored.
  	if (event.buttonState != 1) return;

	// Button 0 moves to the next knight and stops at the last index.
	if (imageButtons[0] == frame){
            actorLookingAt++;
            if (actorLookingAt >=CONFIGURATION.knightsPossibleToLoad.size()){
            	actorLookingAt=CONFIGURATION.knightsPossibleToLoad.size()-1;
                return;
            }else{
            	setActorLookingAt(actorLookingAt);
            }//end if
        }//end
	// Buttons 1 and 2 both move to the previous knight and stop at 0.
	if (imageButtons[1] == frame){
	    	actorLookingAt--;
            if (actorLookingAt <0){
        	  actorLookingAt=0;
                  return;
            }else{
                  setActorLookingAt(actorLookingAt);
            }//end if
        }//end
    if (imageButtons[2] == frame){
       	actorLookingAt--;
        if (actorLookingAt <0){
            actorLookingAt=0;
            return;
         }else{
            setActorLookingAt(actorLookingAt);
         }//end if
    }//end
    if (imageButtons[3]==frame){
    }//end
}//end if

private void setActorLookingAt(int position){
    // The percent bar is shown first, and every early return below hides it again.
    CONFIGURATION.PercentBar(true);
		this.actorLookingAt = position;
		// An actor already loaded at this position is reused instead of being created again.
		if (position < actorStack.size() && actorStack.elementAt(position) != null) {
			//get the pointer
						actorRef = (knightBaseClass)actorStack.elementAt(position);
						actorLoading = true;
				} else {
			  //we will need to load him up now.
			  String className = null;
			  try {
			  if (this.actorLookingAt < CONFIGURATION.knightsPossibleToLoad.size()) {
					className= (String)(CONFIGURATION.knightsPossibleToLoad.elementAt(this.actorLookingAt));
				}//end function
				if (className == null) {
				    CONFIGURATION.PercentBar(false);
				    return;
				}
				if (className.equals("")) {
				    CONFIGURATION.PercentBar(false);
				    return;
				}
				
				// Knight classes are created by name and need a public no-argument constructor.
				Class cl = Class.forName(className);
				knightBaseClass kbc = (knightBaseClass)cl.newInstance();	
				if (kbc == null) {
				    CONFIGURATION.PercentBar(false);
				    return;
				}
				 //No bar until knight is done.
				actorLoading = true;
				//now finally load this actor up
				kbc.loadFacePictureNow();
				kbc.parentGame = Game.activeGame;
				//add this actor to the stack.
			    if (actorStack.size() <= this.actorLookingAt) actorStack.setSize(this.actorLookingAt+1);
			    actorStack.setElementAt(kbc, this.actorLookingAt);
				actorRef = kbc;
				kbc.knightID = this.actorLookingAt;
				className = null;
				cl = null;				
			   } catch (Exception e) {
			   e.printStackTrace();
			   System.out.println("Unable to load knight "+this.actorLookingAt);
			   CONFIGURATION.PercentBar(false);
			  }			  
			}//end if
}

  public void init()
    {
        super.winWidth=450;
        super.winHeight =300;
        // Centres a 450 by 300 window. Example: an 800 by 600 window gives posX 175 and posY 150.
        super.posX =(InterfaceControl.windowWidth-super.winWidth)/2;
        super.posY =(InterfaceControl.windowHeight-super.winHeight)/2;
    }//end function

   public void delete(){
  	piecesBackground=null;
	background=null;
        frame=null;   
        for (int i=0;i<imageButtons.length;i++) { 
            imageButtons[i]=null;
            textBoxs[i]=null;
        }//end 

}//end clean up

  public void onResizeFrame(WTFrame frame){
      if (frame == this.frame && width != OBJECT.pWt.getWidth() && height != OBJECT.pWt.getHeight()) {
      }
  }
}//end class
