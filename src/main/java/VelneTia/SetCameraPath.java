/*
 * Loads camera paths, single-point camera placements and path series from a script, and hands them
 * to the combat camera by index. setNewCameraPaths starts loading a script and passes this object
 * as its load callback. onLoadComplete clears everything previously loaded, then loadPaths and
 * loadSeries rebuild the lists from the "/cameraPaths" entries, and the instance is marked loaded.
 * The lists, counts and script are static and shared through activeCameraPaths. The add*ToCamera
 * methods pass entries only after a load has finished, and delete resets the shared state.
 */
package VelneTia;

import BaseClasses.CONFIGURATION;
import BaseClasses.OBJECT;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import unnamed.Script;

import oblario.webdriver.WTObject;
import oblario.webdriver.WTOnLoadEvent;

public class SetCameraPath extends OBJECT implements WTOnLoadEvent {
  public static SetCameraPath activeCameraPaths;
  private static Vector Paths;
  private static Vector Series;
  private static Vector Points;  
  private static boolean fileLoaded = false;
  public static boolean pathsLoaded = false;
  private static Script scriptFile;
  public static int numberOfPaths = 0;
  public static int numberOfSeries = 0;
  public static int numberOfPoints = 0;

  /**
   * Construction makes this the active instance and leaves it unloaded until a script finishes
   * loading.
   */
  public SetCameraPath() {
  	AddObject(this);
  	this.Paths = new Vector();
  	this.Series = new Vector();
  	this.activeCameraPaths = this;
  	this.b_isloaded = false;  	
  }
  
  
 	public void add(String toadd, Vector toaddTo){
		// add a string of numbers to a vector . delimter = ","
		if (toadd == null){
			return;
		}
		if (toadd == ""){
			return;
		}
		
		// Empty tokens are skipped and each token is stored as a String: "4,,7" adds "4" and "7".
		StringTokenizer st = new StringTokenizer(toadd,",");
		while (st.hasMoreTokens()){
			toaddTo.addElement(st.nextToken());
		}
	}
  
  /**
   * Point entries are cameraPath objects too, so both lists release each entry before being
   * emptied, while series only have their list emptied. All three lists become null, and loadPaths
   * and loadSeries recreate them.
   */
  private static void removeOtherPaths(){
  	if (Paths != null){ 
  		for (Enumeration e = Paths.elements(); e.hasMoreElements();){
  			((SetCameraPath.cameraPath)e.nextElement()).delete();
  		}
  		Paths.removeAllElements();
  	}
  	
  	if (Points != null){ 
  		for (Enumeration e = Points.elements(); e.hasMoreElements();){
  			((SetCameraPath.cameraPath)e.nextElement()).delete();
  		}
  		Points.removeAllElements();
  	}
  	  	
  	SetCameraPath.Points = null;
  	SetCameraPath.Paths = null;
  	if (SetCameraPath.Series != null){
  		SetCameraPath.Series.removeAllElements();
  	}
  	SetCameraPath.Series = null;
  	SetCameraPath.numberOfPoints =0;
  	SetCameraPath.numberOfSeries = 0;
    SetCameraPath.numberOfPaths  = 0;
    
  }
  
    
  public static boolean isLoadedWithChildren(){
  	return pathsLoaded;
  }
  
  
  public void onLoadComplete(WTObject p){
  	this.fileLoaded = true;
  	
  	// Old entries are cleared before the reload so indexes from the new script start at 0.
  	// b_isloaded is set last so the add methods wait for both lists.
  	this.removeOtherPaths();
  	this.activeCameraPaths.loadPaths();
  	this.activeCameraPaths.loadSeries();
  	this.activeCameraPaths.b_isloaded = true;  	
  }
  
  
  public void setNewCameraPaths(String Script2Load){
  	this.scriptFile = new Script();  
  	this.scriptFile.addScriptFile(OBJECT.pWt, Script2Load, this);  	
  }


  public boolean update(float deltaTime) {
    return true;
  }
  
  public static class cameraSeries {
  	public Vector seriesOfPaths = new Vector();
  	
  	public cameraSeries(){
  		
  	}
  	
  	public void delete(){
  		this.seriesOfPaths.removeAllElements();
  		this.seriesOfPaths = null;
  	}
  }
  
  public static class cameraPath{
  	public Vector paths = new Vector();
  	public Vector fov = new Vector();
  	public boolean snap;
  	public float time;  	
  	public int motionType;
  	public int pathType;  	
  	
  	public cameraPath(){
  		
  	}
  	
  	public void delete(){
  		this.paths.removeAllElements();
  		this.fov.removeAllElements();
  		this.paths = null;
  		this.fov = null;
  	}
  }
  
  /**
   * Reverses the token order: "1,2,3" builds ",3,2,1", and substring(1) drops the leading comma to
   * give "3,2,1". Null gives null and a string without tokens gives "", which add skips.
   */
  private static String reverseString(String toadd){
  	// reverse the order of the string that is delimeted by ","
  	if (toadd == null){
  		return null;
  	}
  	String toreturn = "";
  	StringTokenizer st = new StringTokenizer(toadd,",");
  	while (st.hasMoreTokens()){
  		toreturn = ","+st.nextToken()+toreturn;
  	}
  	return toreturn.length() == 0 ? toreturn : toreturn.substring(1);
  }
  
  public static cameraSeries getCameraSeries(int index){
  	return (cameraSeries) SetCameraPath.Series.elementAt(index);
  }
  
  public static cameraPath getCameraPath(int index){
  	return (cameraPath) SetCameraPath.Paths.elementAt(index);  		
  }
  
  public void addSeriesToCamera(int index){
  	if (this.b_isloaded){ //WE ONLY ADD PATHS THAT HAVE BEEN LOADED !
  		COMBATCAMERA.ActiveCamera.addSeries((SetCameraPath.cameraSeries) (Series.elementAt(index)));
  	}  	
  	
  }
  
  private void loadSeries(){
  	if (this.Series == null){
  		this.Series = new Vector();
  	}
  	String scrptID = "/cameraPaths";  	
  	SetCameraPath.cameraSeries camseries;
  	// Entry i is read from "/cameraPaths/series<i>/series", and entries without that string are
  	// skipped, so numberOfSeries can be lower than the child count.
  	for (int i  = 0; i < this.scriptFile.getScriptChildCount(scrptID);i++){
  		String seriesID = this.scriptFile.GetStringValue(scrptID+"/series"+i+"/series");
  		if (seriesID != null){
  			camseries = new SetCameraPath.cameraSeries();
  			this.activeCameraPaths.add(seriesID,camseries.seriesOfPaths);
  			this.Series.addElement(camseries);
  			this.numberOfSeries++;
  		}
  	}
  }
  
  public void addPathToCamera(int index){
  	if (CONFIGURATION.activeConfiguration.testing){	
  		OBJECT.pWt.outDebugString("Path = "+index);
  	}
  	if (this.b_isloaded){  		
  		COMBATCAMERA.ActiveCamera.addPath((SetCameraPath.cameraPath) (Paths.elementAt(index)));
  	}
  }
  
  public void addPointToCamera(int index,float time){
  	if (CONFIGURATION.activeConfiguration.testing){	
  		OBJECT.pWt.outDebugString("Path = "+index);
  	}
  	if (this.b_isloaded){  		
  		COMBATCAMERA.ActiveCamera.addPoint((SetCameraPath.cameraPath) (Points.elementAt(index)),time);
  	}
  }
  
  private void loadPaths(){
  	String scrptID = "/cameraPaths";
  	if (this.Paths == null){
  		this.Paths = new Vector();
  	}
  	if (this.Points == null){
  		this.Points = new Vector();
  	}
  	SetCameraPath.cameraPath campath;

		float length = 0.0f;
		
  	// Indexes run from 0 up to the script's child count plus 100. An index whose length reads as
  	// -1 makes no entry, so gaps in the path numbering are passed over.
  	for (int i = 0; i < this.scriptFile.getScriptChildCount(scrptID)+100; i++){
  		length = this.scriptFile.GetFloatValue(scrptID+"/path"+i+"/length");
  		boolean snap = this.scriptFile.GetBooleanValue(scrptID+"/path"+i+"/snap");
  		String pathstr = this.scriptFile.GetStringValue(scrptID+"/path"+i+"/path");
  		String fovstr = this.scriptFile.GetStringValue(scrptID+"/path"+i+"/fov");  		
  		int motion = this.scriptFile.GetIntValue(scrptID+"/path"+i+"/motiontype");
  		int pathtype = this.scriptFile.GetIntValue(scrptID+"/path"+i+"/pathtype");
  		
  		
  		// Both types are stored as 0 when the script gives -1, the same value the length check
  		// below treats as no entry.
  		if (motion == -1){
  			motion = 0;
  		}
  		if (pathtype == -1){
  			pathtype = 0;
  		}
  		
  		if (length != -1){
  			campath = new SetCameraPath.cameraPath();
  			  			
	  		campath.time = length;
	  		campath.snap = snap;
	  		campath.pathType = pathtype;
	  		campath.motionType = motion;
	  		this.activeCameraPaths.add(pathstr,campath.paths);	  		
	  		this.activeCameraPaths.add(fovstr,campath.fov);	  		
	  		// A length of at most 1 with exactly one path token is a fixed point. Path "12" with
	  		// length 0.5 goes to Points, while "12,13", or "12" with length 2, goes to Paths.
	  		if ((length <= 1) && (campath.paths.size() == 1)){ // only one point on spline			
	  			this.Points.addElement(campath);
	  			this.numberOfPoints++;
	  		} else {	  			
			  	// campath2 carries the same timing and types, with the path and fov tokens in
			  	// reverse order: "3,5,9" becomes "9,5,3".
			  	SetCameraPath.cameraPath campath2 = new SetCameraPath.cameraPath();
			  	
			  	campath2.time = length;
	  			campath2.snap = snap;
	  			campath2.pathType = pathtype;
	  			campath2.motionType = motion;
			  	this.activeCameraPaths.add(this.reverseString(pathstr),campath2.paths);
			  	this.activeCameraPaths.add(this.reverseString(fovstr),campath2.fov);
					
			  	this.Paths.addElement(campath);  
			  	this.numberOfPaths++;
			  	
			  	// The reverse copy is stored only from the third path on. The first two paths
			  	// leave numberOfPaths at 1 and 2; the third raises it to 3, and its reverse raises
			  	// it to 4. Later path indexes are shifted by these added reverse entries.
			  	if (this.numberOfPaths > 2){
			  		this.Paths.addElement(campath2);  			
			  		this.numberOfPaths++;		
			  	}
			  	
	  		}  		  		
	  		  		
  		}
  	}
		// Set even when no entries were found.
		pathsLoaded = true;
  }
     
  public void init() { 
  }

  public void delete() {  	
  	// Resets every shared list, count and flag so the next instance starts from nothing, and
  	// isLoadedWithChildren reports false afterwards.
  	if (SetCameraPath.Paths != null){
  		SetCameraPath.Paths.removeAllElements();
  	}
  	SetCameraPath.Paths = null;
  	if (SetCameraPath.Points != null){
  		SetCameraPath.Points.removeAllElements();
  	}
  	SetCameraPath.Points = null;
  	
  	if (SetCameraPath.Series != null){
  		SetCameraPath.Series.removeAllElements();
  	}
  	SetCameraPath.Series = null;
  	
  	SetCameraPath.scriptFile = null;
  	SetCameraPath.fileLoaded = false;
  	SetCameraPath.pathsLoaded = false;
  	SetCameraPath.activeCameraPaths = null;
  	
  	SetCameraPath.numberOfPaths = 0;
  	SetCameraPath.numberOfSeries = 0;
  	SetCameraPath.numberOfPoints =0;
    super.delete();
    
  }
}
