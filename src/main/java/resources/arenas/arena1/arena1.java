/*
 * Loads one arena scene and moves its camera in time with the music. The constructor makes this
 * instance the active arena and starts loading the scene file. init registers the object, binds
 * the camera nodes, subscribes to visualizer colour callbacks and loads the camera paths. update
 * counts down currentbeatTimer each frame. colorChangeFromVis queues a new random camera move only
 * once that countdown has reached zero, so the callback rate does not set the camera's pace.
 */
package resources.arenas.arena1;

import BaseClasses.CONFIGURATION;
import BaseClasses.OBJECT;

import VelneTia.Arena;
import VelneTia.COMBATCAMERA;
import VelneTia.SetCameraPath;

import Objects.Sky;

import evdarel.visualizer;

import oblario.webdriver.WTObject;

public class arena1 extends Arena implements visualizer.valueChangeFromVis
{
	private int skyColorStartR = 100;
	private int skyColorStartG = 100;
	private int skyColorStartB = 150;
	private int skyColorR = 150;
	private int skyColorG = 150;
	private int skyColorB = 190;
	private int skySubR = 1;
	private int skySubG = 1;
	private int skySubB = 1;
	private boolean actorRefOccured = false;
	private float beatTimer = 0;
	/**
	 * Countdown in seconds until the next camera move. update lowers it and colorChangeFromVis
	 * resets it.
	 */
	private float currentbeatTimer = 0;
	private Sky skyobj = null;
	int renderCount = 0;

public void colorChangeFromVis(visualizer tmpvis)
{
	if(currentbeatTimer <=0) //move the camera once the beat timer has run out
	{
		// Rounding gives the two end indices half the weight of the inner ones. With 5 points,
		// random*4 rounds to 0..4, and 0 and 4 each come up 1/8 of the time.
		int pathToMove = Math.round( (float)(Math.random()*(SetCameraPath.numberOfPoints-1) ) );
		// Base duration shrinks as beatTime grows. For example, beatTime 400 gives (1400-400)/1000
		// = 1.0 s.
		float secsToMove = (1400f - tmpvis.beatTime)/1000f;
		beatTimer = (1/((tmpvis.volume/100f)+.2f))+tmpvis.beatTime/1000f;
		// The music type scales the move and sets a floored countdown. With beatTime 400 and type
		// 2, the move is 2.0 s and the countdown is max(1, 2.0) = 2.0. Types 0 and any unlisted
		// type leave the countdown at or below zero, so the next callback tries again.
		switch(visualizer.typeOfMusic)
		{
			case 1: //Noise
				secsToMove = secsToMove*3;
				currentbeatTimer = Math.max(2, secsToMove);
			break;
			case 2: //Fast
				secsToMove = secsToMove*2;
				currentbeatTimer = Math.max(1, secsToMove);
			break;
			case 3: //Medium
				secsToMove = secsToMove*1;
				currentbeatTimer = Math.max(.5f, secsToMove);
			break;
			case 4: //slow
				secsToMove = tmpvis.beatTime/1000f;
				currentbeatTimer = secsToMove;
			break;
			case 0: //silent music
				secsToMove = 0;
				currentbeatTimer = 0;
			break;
		}
		// If beatTime exceeds 1400 in cases 1-3, the duration goes negative and silence gives 0.
		// Such moves are skipped, but the floored countdown still holds.
		if(secsToMove > 0)
			SetCameraPath.activeCameraPaths.addPointToCamera(pathToMove, secsToMove);
	}
}

	public void onLoadComplete(WTObject object)
	{
		// Polls every 10 ms until the object and its children are loaded, then hands the object to
		// the superclass.
		while(!object.isLoadedWithChildren())
			OBJECT.pWt.sleep(10); 
		
		super.onLoadComplete(object);
	}

	public arena1()
	{
		CONFIGURATION.activeArena = this;
		loadArena("resources/arenas/arena1/Arena.wssc");
	}
	
	private boolean arenaLoaded = false;
	
	public boolean update(float secondsPerUpdate)
	{
		//place any cinematics or anything else that must fire during the update here
		if(!arenaLoaded && isLoadedWithChildren())
		{
			//add crowd objects here.
			CONFIGURATION.createModifier("IxlaRix.animateCrowd");
			arenaLoaded = true;
		}
		
		// May go negative between callbacks; the callback only tests for <= 0.
		currentbeatTimer -= secondsPerUpdate;
		return super.update(secondsPerUpdate);
	}
	
	public void delete()
	{
		skyobj = null;
		super.delete();
	}
	
	public void init()
	{
		super.init();
		
		OBJECT.AddObject(this);
		COMBATCAMERA.ActiveCamera.setNodesForArena("Camera");
		visualizer.addCallBackToChangeColorOn(this);
		//Camera path info file
		SetCameraPath.activeCameraPaths.setNewCameraPaths("resources/arenas/arena1/paths.dat");
	}

}
