/*
 * Drives an audio visualizer. Once setVisualizer has built the shared visData, each update adds up
 * frame time, and each time the total passes updateBeat seconds it calls the JavaScript function
 * rFunction through the static host, passing this object as the only argument. When updateColor
 * has been set to 1, the next update clears it, runs every registered valueChangeFromVis callback
 * in registration order, and then zeroes the five trigger values. The callback list, host and
 * visData are static, so all instances share them and any instance's delete clears them.
 */
package evdarel;

import BaseClasses.CONFIGURATION;
import BaseClasses.OBJECT;

import java.util.Vector;

import netscape.javascript.JSObject;

import oblario.webdriver.WTConstants;
import oblario.webdriver.WTObject;
import oblario.webdriver.WTVisualizer;

public class visualizer extends OBJECT implements WTConstants
{
	
	public static JSObject host;
	/**
	 * One-element argument array for host.call, built once in the constructor so each call reuses
	 * it.
	 */
	public Object[] ObjectPassingToJavascript;

    public float volume = 0;
	public float beatTime = 0;
	public float avgHitTime = 0;
	
	public float trigger0 = 0;
	public float trigger1 = 0;
	public float trigger2 = 0;
	public float trigger3 = 0;
	public float trigger4 = 0;
	public int updateColor = 0;
	
	public float timer = 0;
	public float updateBeat = .2f;
	public float timeInterval = 0;
	
	public static WTVisualizer visData;
	public static int globalTime = 0;
	public static boolean musicPlaying = false;
	private static Vector changeColor;
	public static int typeOfMusic = 0;

	public void onLoadComplete(WTObject object)
	{
	}
	
	public interface valueChangeFromVis 
	{
		public void colorChangeFromVis( visualizer visObj );
	}

	public visualizer()
	{	
		super.AddObject(this);
		typeOfMusic = 0;
		ObjectPassingToJavascript = new Object[1];
		ObjectPassingToJavascript[0] = this;
	}

	private void DoColorCallBacks()
	{
		// Until the game is fully loaded this returns early. Because update has already reset
		// updateColor, that request is dropped and the triggers keep their values.
		if( !CONFIGURATION.gameIsCompletelyLoaded() )
			return;

		for( int i = 0 ; i < changeColor.size(); i++ )
		{
			((valueChangeFromVis)changeColor.elementAt(i)).colorChangeFromVis( this );
		}
		
		// The triggers are zeroed only after every callback has read them.
		trigger0 = 0;
		trigger1 = 0; 
		trigger2 = 0;
		trigger3 = 0;
		trigger4 = 0;
	}

	public static void addCallBackToChangeColorOn(valueChangeFromVis changer)
	{
	    // The list is created on first registration and accepts duplicates, so a callback added
	    // twice runs twice.
	    if( changeColor == null )
	    	changeColor = new Vector();
	    
		changeColor.addElement( changer );
	}

	public boolean update(float timeSlice)
	{

		if( visData != null )
		{
			timeInterval = timeSlice;
			timer += timeSlice;
			// Example with timeSlice 0.07: timer goes 0.07, 0.14, 0.21, so the call fires on the
			// third frame. Resetting to 0 discards the 0.01 excess.
			if( timer > updateBeat )
			{
				timer = 0;
				// host must already be assigned by the time visData is set, since every beat goes
				// through it.
				host.call( "rFunction", ObjectPassingToJavascript);
			}

			if( updateColor == 1 )
			{
				updateColor = 0;
				if( changeColor != null )
					DoColorCallBacks();
			}
		}
		
		return true;
	}

	public static void setVisualizer( String inputSource )
	{
		String type = "audio";
		int numSamples = 7;
		int imageHeight = 0;
				
		visData = OBJECT.pWt.createAudioVisualizer(type,inputSource,numSamples,imageHeight);
	}

	public void init()
	{
	}
		
	public void delete() 
	{
		ObjectPassingToJavascript = null;
		host = null;
		visData = null;
		
		if( changeColor != null )
		{
			changeColor.removeAllElements();
			changeColor = null;
		}
		
		super.delete();
	}
}
