/*
 * Keeps the static roster of loaded knights and the display toggles for a game, and lets that
 * roster be shown, hidden, resized and torn down. Knights fill slots 0 to numberOfKnightsLoaded-1
 * of the static array, and every loop here reads only those slots.
 */
package GAME;

import BaseClasses.OBJECT;

import oblario.webdriver.WTObject;

public class Game extends OBJECT {
  public static Game activeGame;
  public static boolean gameIsLoaded = false;
  public static knightBaseClass[] knights = new knightBaseClass[10];
  public static int numberOfKnightsLoaded = 0;
  
  public boolean particles = true;
  public boolean shadows = true;
  public boolean swordTrails = true;
  public boolean dust = false;
  public boolean swordDrops = false;
  
  public static boolean actorShowing = true;
  
  public static boolean isLoadedWithChildren(){
  	return gameIsLoaded;
  }

  public void onLoadComplete(WTObject p) {
  }
  
  public Game(){
  	gameIsLoaded = false;
  	// Each construction replaces the shared array with ten empty slots and marks the game as not
  	// loaded.
  	knights = new knightBaseClass[10];
  }

  public static void setVisible(boolean b){
  	for (int i = 0; i < Game.numberOfKnightsLoaded;i++){
  		Game.knights[i].actorRef.setVisible(b);  		
  	}
  	Game.actorShowing = b;
  }
  
    public void triggerCallBack(int what,int how){
   	
  }

  public boolean update(float deltaTime) {
    return true;
  }

  public void loadKnight(String levelName) {
  }

  /**
   * -1 keeps the current array; any other size makes a new array that keeps the loaded knights (as
   * many as fit), and numberOfKnightsLoaded counts those kept.
   */
  public static void redimensionCharacters(int new_number_of_guys){
  	if (new_number_of_guys == -1){
  		return;
  	}
  	knightBaseClass[] loaded = Game.knights;
  	Game.knights = null;
  	  	
  	Game.knights = new knightBaseClass[new_number_of_guys];
  	// With 5 loaded and a new size of 3, the count drops to 3 and slots 0-2 are copied; with a new
  	// size of 8, all 5 are copied and slots 5-7 stay null.
  	Game.numberOfKnightsLoaded = Math.min(Game.numberOfKnightsLoaded, new_number_of_guys);
  	for (int i = 0; i < Game.numberOfKnightsLoaded; i++){
  		Game.knights[i] = loaded[i];
  	}
  	  	
  }



  public void init() {
  	  	
  	AddObject(this);
  }

  public void delete() {
  
  	for (int i = 0; i < Game.numberOfKnightsLoaded; i++){
  		Game.knights[i].delete();  		
  	}
  	  	
  	// The array is dropped only after each loaded knight's delete has run, and the count goes to 0
  	// so later loops over the roster do nothing.
  	Game.knights = null;
  	Game.numberOfKnightsLoaded = 0;
  	
    super.delete();   
  }
}
