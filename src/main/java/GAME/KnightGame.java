/*
 * Drives a knight game whose mode comes back from a database request. The constructor sends
 * request 0, urlRecieved matches the reply by its id, and setStateOfGame acts on it. Only the
 * reply "nostats", in any case, is handled: it sets gameType to 0, turns shadows off and opens the
 * new-character interface. Keyboard, mouse and render events reach the active camera's viewport
 * frame only when configuration reports the game completely loaded and gameType is 0.
 */
package GAME;

import BaseClasses.CAMERAVIEW;
import BaseClasses.CONFIGURATION;
import BaseClasses.IO;
import BaseClasses.OBJECT;

import SeldeRel.InterfaceControl;

import oblario.util.gui.WTFrame;
import oblario.webdriver.WTEvent;
import oblario.webdriver.WTEventCallback;

public class KnightGame extends Game implements WTEventCallback, CONFIGURATION.CONFIGCALLBACK{
	  	  
  private int initDatabase = -1;
  private int gameType = -1;

  public KnightGame() {    
  	  	  	  	 
  	this.initGameFromDatabase();
  	Game.gameIsLoaded = true;  	
  	Game.activeGame = this;        
  }

  public void createNewCharacter(){
  	OBJECT.pWt.outDebugString("creating new character!");
  	InterfaceControl.CreateInterface("SeldeRel.ChalengeInterface");
  	InterfaceControl.setFocusInterfaceWindow("newcharacter",true);
  }
  
  public void setStateOfGame(String state){
  	if (state.toLowerCase().equals("nostats")){
  		this.gameType = 0;
  		this.shadows = false;
  		this.createNewCharacter();
  	} 	
  }

  public void onExceptionEvent(WTEvent p) {
  }

  public void onKeyboardEvent(WTEvent p) {
  	if (CONFIGURATION.gameIsCompletelyLoaded() && (this.gameType == 0)){
  		WTFrame.processKeyboardEvent(CAMERAVIEW.ActiveCamera.viewport, p);
  	}
  }

  public boolean update(float deltaTime) {  	
  	if (CONFIGURATION.gameIsLoaded()){
  		// Promotes the loaded state to completely loaded, which is what opens the event forwarding
  		// in the handlers.
  		CONFIGURATION.gameIsCompletelyLoadedNow = true;
  	}
    return true;
  }

  public void loadKnight(String levelName) {
  }
  
  public void initGameFromDatabase(){
	/*Requests the game settings for this character from the database
		*/
		
  	this.initDatabase = CONFIGURATION.makeDatabaseRequest(0,this);
  }
  
  
  
  public void onRenderEvent(WTEvent p) {
	  	if (CONFIGURATION.gameIsCompletelyLoaded() && (this.gameType == 0)){
	  		WTFrame.processRenderEvent(CAMERAVIEW.ActiveCamera.viewport, p);
	  	}
  }

  public void onMouseEvent(WTEvent p) {	
  	if (CONFIGURATION.gameIsCompletelyLoaded() && (this.gameType == 0)){
  		WTFrame.processMouseEvent(CAMERAVIEW.ActiveCamera.viewport, p);
  	}
  }
  
  public void urlRecieved(int RequestID, String data){
  	System.out.println("Data : "+data);
  	// Replies to any other request id are printed but otherwise ignored.
  	if (RequestID == this.initDatabase){
  		this.setStateOfGame(data);
  	}
  }
  
  
  
  public void init() {
  		// Registered as an IO listener before the parent's init adds the object.
  		IO.ActiveIO.AddListener(this);  	  	
  		
  		super.init();
  	    
  }

  public void delete() {
    super.delete();
  }
}
