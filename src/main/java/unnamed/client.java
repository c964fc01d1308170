/*
 * Applet entry point that starts and stops the 3D engine and the game for one page. begin claims
 * the single-instance flag, then builds the engine, stage, input and camera and runs doSystemTest.
 * If the test passes, it sets up a fade, the configuration and events, then starts the engine. end
 * tears this down and clears the shared static references, and stop forwards to end only when
 * isNetscape is set.
 */
package unnamed;

import BaseClasses.CAMERAVIEW;
import BaseClasses.CONFIGURATION;
import BaseClasses.IO;
import BaseClasses.OBJECT;
import BaseClasses.SUPPORT;
import BaseClasses.WTUnitManager;

import VelneTia.COMBATCAMERA;

import GUI.FontPool;

import java.applet.Applet;
import java.util.StringTokenizer;

import netscape.javascript.JSObject;

import particleSystem.FadeOutFadeIn;

import oblario.webdriver.wt3dLib;

public class client extends Applet
{
	private int                 	ldisp;

	public String                   backgroundName = "";
	public String               	mapFileName    = "";

	public boolean                  isNetscape;
	public boolean                  doShutdown;
	public WTUnitManager            UnitManager;
	public FontPool                 fontpool;
	public static                       boolean doShutDown = false;

	public void stop()
	{
		// When isNetscape is false, stop() leaves the engine running.
		if( !isNetscape )
			return;
		System.out.println( "stop()" );
		OBJECT.pWt.stop();
		end();
	}

	public void begin( Object instance, float wtUID )
	{
		// Only a start that finds no other instance takes the single-instance flag (SUPPORT.host).
		boolean takesInstance = SUPPORT.host == null;
		try
		{
			// host is set by a successful begin and cleared by end, so a non-null value means an
			// earlier start is still active. This call then only shows an alert and returns
			// without touching the engine.
			if( SUPPORT.host != null )
			{
                System.out.println("INSTANCE DETECTED:  ABORTING");

				CONFIGURATION.host = JSObject.getWindow( this );
				CONFIGURATION.AlertMessage("It appears you have more than just 1 instance of a Knights Tale open. Unable to continue.");

				doShutdown 		 = false;
				return;
			}
			doShutdown 		  = false;
			SUPPORT.host      = JSObject.getWindow( this );
			CONFIGURATION.host = JSObject.getWindow( this );
			OBJECT.pWt = wt3dLib.getWT( instance );
			OBJECT.pWt.designedForVersion( "2.0.4.1" );
			OBJECT.pStage = OBJECT.pWt.createStage();
			OBJECT.pStage.setBGColor( 0, 0, 0 );

			IO.ActiveIO = new IO();

			COMBATCAMERA.ActiveCamera = new COMBATCAMERA();
			COMBATCAMERA.ActiveCamera.init();
			COMBATCAMERA.ActiveCamera.syncToScreen();


			OBJECT.pStage.addObject( COMBATCAMERA.ActiveCamera.pFrame );
			CAMERAVIEW.ActiveCamera = COMBATCAMERA.ActiveCamera;
			CAMERAVIEW.ActiveCamera.viewport.setClipping( 12000.0f, 1.0f );

			// A failed check has already shown its alert; end() then tears down what was built.
			if( doSystemTest() )
			{
				FadeOutFadeIn fader = new FadeOutFadeIn();
				fader.createFade( 70, 35, 0 );
				fader.pFrame.setLookAt( CAMERAVIEW.ActiveCamera.viewport );
				CAMERAVIEW.ActiveCamera.pFrame.addObject( fader.pFrame );
                // The camera and the fade are both placed at -10000, with the fade 100 units away
                // on z (-9900 against -10000).
                CAMERAVIEW.ActiveCamera.pFrame.setAbsolutePosition( -10000, -10000, -10000 );
                fader.pFrame.setAbsolutePosition( -10000, -10000, -9900 );

				CONFIGURATION.activeConfiguration = new CONFIGURATION();
				CONFIGURATION.activeConfiguration.setConfigurationFile("resources/configuration.wdat");
				CONFIGURATION.userID = (int)wtUID;

				try
				{
					// Calls the page's show() script, and a failure is only printed while start-up
					// goes on.
					SUPPORT.host.eval("show()");
				}
				catch ( Exception ex )
				{
					ex.printStackTrace();
				}


				OBJECT.SetEvents( IO.ActiveIO );
				OBJECT.pWt.setMaxFramesPerSecond(100);
				OBJECT.pWt.start();
			}
			else
			{
				this.end();
				return;
			}
		}
		catch( Exception ex )
		{
			ex.printStackTrace();
			// The failed start gives the flag back, so a later begin() is not refused as a second
			// instance.
			if( takesInstance )
				SUPPORT.host = null;

			if( OBJECT.pWt != null )
				OBJECT.pWt.outDebugString(    "error " + ex.toString() );
		}
	}

	public void end()
	{
		try
		{
			OBJECT.pWt.shutdown();
			// Each removal step has its own try, so a failure is printed and the rest of the
			// cleanup still runs.
			try{ OBJECT.pStage.removeObject( COMBATCAMERA.ActiveCamera.pFrame ); }catch( Exception e ) { System.out.println("Non-fatal shutdown error:  Error removing ActiveCamera"); }
			try{ OBJECT.RemoveAllObjects(); }catch( Exception e ) { System.out.println("Non-fatal shutdown error:  Error removing Objects"); e.printStackTrace(); }
			SUPPORT.CleanStage( OBJECT.pStage );

			SUPPORT.PathNodes = null;
			// Clearing host lets a later begin pass the single-instance check.
			SUPPORT.host = null;
			COMBATCAMERA.ActiveCamera = null;
			System.out.println("Normal Shutdown.");
			doShutdown = false;
			IO.ActiveIO = null;
			OBJECT.pWt = null;
			OBJECT.pStage = null;
			doShutdown = false;
			System.gc();
		}
		catch( Exception e )
		{
			System.out.print("SHUTDOWN ERROR:  ");
			e.printStackTrace();
		}
	}

	public boolean doSystemTest()
	{
		// Each of flags 0, 1 and 2 that reports true ends the check with its alert, and this order
		// decides which message shows when several apply.
		if( OBJECT.pWt.getInitStatus( 0 ) )
		{
			CONFIGURATION.AlertMessage( "DIRECT-X VERSION TOO OLD. PLEASE UPDATE.(http://www.microsoft.com)\nQUITING." );
			return false;
		}
		if( OBJECT.pWt.getInitStatus( 1 ) )
		{
			CONFIGURATION.AlertMessage( "UNSUPPORTED COLOR DEPTH. MUST BE PLAYED IN 16-BIT COLOR OR BETTER.\nQUITING." );
			return false;
		}
		if( OBJECT.pWt.getInitStatus( 2 ) )
		{
			CONFIGURATION.AlertMessage( "3D hardware acceleration not detected.  If you believe you have 3D acceleration, switch to 16 or 32 bit color.\nQUITING." );
			return false;
		}
		// The engine version string is split on dots, and a version with no tokens fails the test.
		StringTokenizer st = new StringTokenizer( OBJECT.pWt.getVersion() , "." );
		// Flag 8 only warns and does not stop start-up.
		if( OBJECT.pWt.getInitStatus( 8 ) )
		{
			CONFIGURATION.AlertMessage( "32bit color: You are running in 32 bit color.  You may experience performance problems.  If so, please switch to 16 color bit." );
		}

		if( st.countTokens()  == 0){
			CONFIGURATION.AlertMessage( "Unsupported Version of Webdriver.  Please visit http://www.oblario.com/.\nQUITING." );
			return false;
		}
		return true;
	}
} // END OF PUBLIC CLASS client
