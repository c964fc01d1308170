/*
 * Reads a script configuration file and, once the script has loaded, fills the game's mostly
 * static shared state: constants, knight names, image, font and particle pools, interfaces,
 * equipment modifiers, the game type and the visualizer. setConfigurationFile must come first; it
 * registers the object for updates and starts the load, whose callback onLoadComplete runs the
 * loaders in a fixed order. update then polls until the image pool, particle stacks, game and
 * every created modifier report loaded, and turns on fog. Host-page calls go through the static
 * JSObject. URL requests keep their callbacks in a table keyed by subtask id until the response
 * arrives.
 */
package BaseClasses;

import VelneTia.Arena;
import VelneTia.SetCameraPath;

import GAME.Game;

import GUI.FontPool;
import GUI.ImagePool;

import SeldeRel.InterfaceControl;

import IxlaRix.ObjModifier;

import Objects.URLConnection;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import netscape.javascript.JSObject;

import particleSystem.particleStacks;

import unnamed.Script;

import evdarel.visualizer;

import oblario.webdriver.WTConstants;
import oblario.webdriver.WTDrop;
import oblario.webdriver.WTObject;
import oblario.webdriver.WTOnLoadEvent;

public class CONFIGURATION extends OBJECT implements WTOnLoadEvent,WTConstants, URLConnection.URLInterface{
	  
	    /**
	     * Counts update calls between load checks and is reset to 0 whenever a check runs.
	     */
	    private int countForLoading;
	    public static int userID;
		public static JSObject host;	
		public static Arena activeArena;
		public String cookiePassed = "";
		public String cookieName = ""; 
		public static CONFIGURATION activeConfiguration;
		public static int numberOfSwords = 1;
		public static int numberOfArmors = 1;
		public static int numberOfShields = 1;
		private boolean configured = false;
		public static Vector knightsPossibleToLoad;
		public static boolean gameIsLoaded = false;
		/**
		 * Arena class names; loadArena(int) indexes into this list.
		 */
		static Vector Arenas = new Vector();
		/**
		 * Every modifier built by createModifier, kept so update can wait for each one to finish
		 * loading.
		 */
		static Vector modifiersToGame = new Vector();
		public static String TempS = "";	
		public static int roundsPerGame = 3;
		private Script configFile; 
		/**
		 * Both start arrays are sized to 10 in onLoadComplete, and getConstants fills indexes 0 to
		 * players-1.
		 */
		public static VEC3D []playerStartingPos;
		public static VEC3D []playerStartingForward;
		public static float distanceBetweenPlayers = 0f;
		public static int players = 2;
		public static Vector armorClasses = new Vector();
		public static Vector shieldClasses = new Vector();
		public static Vector swordClasses = new Vector();
		public static Vector armorClassesNames = new Vector();
		public static Vector shieldClassesNames = new Vector();
		public static Vector swordClassesNames = new Vector();
		public ImagePool imagePool;
		public FontPool fontPool;
		private String loadingBarName;
		public static boolean imagePoolLoaded = false;
		public static boolean fontPoolLoaded = false;
		public static boolean gameIsCompletelyLoadedNow = false;
		/**
		 * Maps a subtask id, as a string, to the callback waiting for that response.
		 */
		private static Hashtable URLStack;
		private static URLConnection urlConnect; 
		public static Vector crests;
		public boolean testing = false;
	    private static String serverURL;
	    public WTDrop betaDrop;
	    /**
	     * Nesting counters: hide calls only take effect when the count falls to 0, so nested show
	     * and hide pairs share one window.
	     */
	    public static int loadingBarsVisiable = 0;
	    public static int percentBarsVisiable = 0;
	  
	    /**
	     * Every show call focuses the window, but a hide only goes through at count 0; for example
	     * two shows and one hide leave the count at 1 and the bar visible. The count is clamped so
	     * that extra hides can't drive it negative.
	     */
	    public static void PercentBar(boolean value){
	    	if (value) {
	    		percentBarsVisiable++;
	    	}else{
	    		percentBarsVisiable--;
	    	}
	    	if (percentBarsVisiable < 0) percentBarsVisiable = 0;
	    	if (!value && percentBarsVisiable != 0) return;
	    	InterfaceControl.setFocusInterfaceWindow("percentbar", value);
	    }
	    /**
	     * Script getters return -1 for a missing entry. Rounds and players then keep their current
	     * values, and missing position coordinates become 0. A coordinate really set to -1 reads
	     * the same way and also becomes 0.
	     */
	    private void getConstants(){
	    	int i=0;
	    	float x=0,y=0,z=0;
	    	String tempS = "";
	    	i = configFile.GetIntValue("/constants/rounds");
	    	if (i!= -1 )roundsPerGame = i;
	    	i = configFile.GetIntValue("/constants/players");
	    	if (i!= -1 )players = i;
	    	tempS = configFile.GetStringValue("/constants/serverURL");
		    if (tempS == null) tempS = "http://server.example/knightstale/website/requests.asp"; 
		    serverURL = tempS;
	    	for (i=0;i<players;i++){
	    		float tempFloat = 0f;
	    		tempFloat = configFile.GetFloatValue("/constants/playerX"+i);
	    		if (tempFloat == -1) tempFloat = 0;
	    		x = tempFloat;
	    		tempFloat = configFile.GetFloatValue("/constants/playerY"+i);
	    		if (tempFloat == -1) tempFloat = 0;
	    		y = tempFloat;
	    		tempFloat = configFile.GetFloatValue("/constants/playerZ"+i);
	    		if (tempFloat == -1) tempFloat = 0;
	    		z = tempFloat;
	    		playerStartingPos[i] = new VEC3D(x,y,z);
	    		float tempX, tempY, tempZ;
	    		// Forward components get no -1 check, so a missing one stays -1.
	    		tempX = configFile.GetFloatValue("/constants/playerXF"+i);
	    		tempY = configFile.GetFloatValue("/constants/playerYF"+i);
    			tempZ = configFile.GetFloatValue("/constants/playerZF"+i);
		    	playerStartingForward[i] = new VEC3D(tempX,tempY,tempZ);
	    	}
	    		
	    	// Measured between the first two start positions only.
	    	distanceBetweenPlayers = playerStartingPos[0].distanceTo(playerStartingPos[1]);
	    	// Null crest entries are skipped, so crest indexes need not match script indexes.
	    	for (i=0;i<configFile.getScriptChildCount("/crests/");i++){
		    	tempS = configFile.GetStringValue("/crests/crests"+i);
		    	if (tempS!= null) crests.addElement(tempS);
	    	}
	    }
	    /**
	     * The order matters: getConstants needs the arrays made here, and loadInterfaces sets
	     * loadingBarName before LoadingBar reads it. The equipment loaders create the modifiers
	     * that update waits on. The first exception skips every later step and is only printed.
	     */
	    public void onLoadComplete(WTObject obj) {
	    	 try{
	    		playerStartingPos = new VEC3D[10];
	    		playerStartingForward = new VEC3D[10];
		        configured= true;
		        getConstants();
		        loadKnights();
		        loadImagePool();
		        loadFontPool();
		        loadParticlePool();
		        loadInterfaces();
		        LoadingBar(true);
		        getArmors();
		        getShields();
		        getSwords();
		        loadGameType();
		        dimensionCharacters();
		        setVisualizer();
	    	 }catch (Exception e){
	    		 System.out.println("Error occured while configuring.");
	    		 e.printStackTrace();
	    	 }
	    }
	    public static boolean gameIsCompletelyLoaded(){
	    	return gameIsCompletelyLoadedNow;
	    }
	    public static boolean gameIsLoaded(){
	    	return gameIsLoaded;
	    }
	    /**
	     * Builds serverURL plus "?" plus a query. Only request 0 adds parameters (t1 = userID, t2
	     * = 0); any other code sends the URL ending in a bare "?". Returns the subtask id that the
	     * callback will receive.
	     */
	    public static int makeDatabaseRequest(int request, CONFIGCALLBACK callback) {
	    	String tempRequestS, finalURL;
	    	finalURL = serverURL+"?";
	    	switch (request){
	    	case 0:
	    		tempRequestS = "t1="+ CONFIGURATION.userID +"&t2=0" ;
	    		finalURL += tempRequestS;
	    		break;
	    	}
	        return makeURLRequest(finalURL,callback);
	    }

		/**
		 * The full check runs once every eleven calls, because the counter counts up from 0 to 10
		 * before the check runs. Without a check it only counts. The method always returns true.
		 */
		public boolean update(float timeSinceUpdate) {
	    	if (!gameIsLoaded){
		    	if (countForLoading >= 10){
		    		countForLoading = 0;
		    		// Each check that fails clears the flag again, so it stays true only when
		    		// every check passes.
		    		gameIsLoaded = true; //assume game is loaded!
		    		try{
			    		if (!imagePool.b_isloaded){
			    			gameIsLoaded = false;
			    		}else{
			    			imagePoolLoaded = true;
			    			if (testing) System.out.println("Image Pool is loaded.");
			    		}
			    		if (!particleStacks.isLoadedWithChildren()){
			    			gameIsLoaded = false;
			    		}else if (testing) System.out.println("Particle stack is loaded!");
			    		if (!Game.isLoadedWithChildren()){
			    			gameIsLoaded = false;
			    		}else if (testing) System.out.println("Game is loaded with actors and so on.");
			    		Enumeration e = modifiersToGame.elements();
			    		while (e.hasMoreElements()){
			    			ObjModifier mod = (ObjModifier) e.nextElement();
			    			if (!mod.isLoadedWithChildren()){
			    				gameIsLoaded = false;
			    				if (testing) System.out.println("modifier not loaded!");
			    			}
			    		}
			    		// Once the flag is true the outer test fails on later calls, so fog is set
			    		// up exactly once.
			    		if (gameIsLoaded)
			    			{
				    	       pStage.setFogEndDistance(20000f);
				    	       pStage.setFogStartDistance(10f);
				    	       pStage.setFogColor(120, 130, 200);
				    	       pStage.setFogEnabled(true);
			    			}
			    		return true;
		    		}catch (Exception e)
		    		{
		    			// An exception during the checks marks the game as not loaded, and the
		    			// next check retries.
		    			gameIsLoaded = false;
		    			e.printStackTrace();	
		    		}
		    	}else{
		    		countForLoading++;
		    	}
		    }
	    	return true;
	    }
	   /**
	    * The callback is removed before it is called, so each response reaches it at most once.
	    * Unknown ids are logged and dropped.
	    */
	   public void URLRecieved(int subTask, String urlResponse){
		   CONFIGCALLBACK callback = (CONFIGCALLBACK) URLStack.get(String.valueOf(subTask));
		   if (callback == null){
			   System.out.println("Unable to callback to object");
			   return;
		   }
		   URLStack.remove(String.valueOf(subTask));
		   callback.urlRecieved(subTask, urlResponse);
		   callback = null;
	   } 
	    /**
	     * Ignored once the game is loaded or a configuration file is set. Registers this object for
	     * update, then the script loads and calls back onLoadComplete.
	     */
	    public void setConfigurationFile(String fileName){
	    	if (gameIsLoaded) return;
	        if (configFile != null) return;
	    	gameIsLoaded = false;
	    	OBJECT.AddObject(this);
	    	configFile = new Script();
	    	configFile.addScriptFile(OBJECT.pWt, fileName, this);  	
	    }
	    /**
	     * Does nothing before onLoadComplete has set configured. Null and empty entries are
	     * skipped.
	     */
	    private void getArenas(){
	    	if (!configured) return;
	    	activeArena = new Arena();
	    	for (int i = 0; i < configFile.getScriptChildCount("/arenas");i++){
	    		TempS = configFile.GetStringValue("/arenas/arena"+i);
	    		if (TempS == null) continue;
	    		if (TempS.equals("")) continue;
	    		Arenas.addElement(TempS);
	    	}
	    }
	    /**
	     * The script names a class that is made by reflection, so it needs a public no-argument
	     * constructor and must be a Game. Any failure is only logged, and a missing entry is
	     * silently skipped.
	     */
	    private void loadGameType(){
	    	Game thisGame;
	    	String tempS = "";
	    	tempS = configFile.GetStringValue("/gameTypeToLoad/gameToLoad");
	    	if (tempS == null) return;
	    	try {
	    		Class tempClass = Class.forName(tempS);
	    		thisGame = (Game) tempClass.newInstance();
	    		thisGame.init();
	    		thisGame = null;
	    		tempS = null;
		        }catch (Exception e){
		        	pWt.outDebugString("Unable to load game "+tempS+".");
		    }
	    }
	    public static String getSwordClassName(int i){
		    return (String) swordClassesNames.elementAt(i);	        	
	        }
	    /**
	     * Index 0 restores the original resolution, 1 to 4 pick fixed sizes, and any other value
	     * does nothing.
	     */
	    public static void setScreenRes(int resIndex){
	        switch(resIndex){
	        case 0:
	            CONFIGURATION.pWt.restoreResolution();
	            break;
	        case 1:
	            CONFIGURATION.pWt.setResolution(640, 480);
	            break;
	        case 2:
	            CONFIGURATION.pWt.setResolution(800, 600);
	            break;
	        case 3:
	            CONFIGURATION.pWt.setResolution(1024, 768);
	            break;
	        case 4:
	            CONFIGURATION.pWt.setResolution(1280, 1024);
	            break;
	        }
	    }   
	    /**
	     * Makes a fresh InterfaceControl and then each listed interface. The loading bar name is
	     * read here for LoadingBar to use later.
	     */
	    private void loadInterfaces(){
	    	String tempS ="";
	    	InterfaceControl.activeInterface = new InterfaceControl();
	    	for (int i=0;i<configFile.getScriptChildCount("/interfacesToLoad");i++){
	    		tempS = configFile.GetStringValue("/interfacesToLoad/interface"+i);
	    		InterfaceControl.CreateInterface(tempS);
	    	}
	    	loadingBarName = configFile.GetStringValue("/interfacesToLoad/loadingBarName");
	    }
	    /**
	     * A count of -1 means the section is missing and is stored as 0. The name and modifier
	     * lists are filled in step, so index i in both refers to the same class. A class that
	     * fails to build leaves null at its index.
	     */
	    private void getShields(){
	        numberOfShields = configFile.getScriptChildCount("/shieldClasses");
	        if (numberOfShields == -1){
	        	numberOfShields = 0;
	        	return;
	        }
	        for (int i=0;i<numberOfShields;i++){
	           shieldClassesNames.addElement(configFile.GetStringValue("/shieldClasses/shieldClass"+i)); 
	           shieldClasses.addElement(createModifier(configFile.GetStringValue("/shieldClasses/shieldClass"+i)));
	        }
	    }
	    /**
	     * Same pattern as getShields: names and modifiers share indexes, and a missing section
	     * gives 0 armors.
	     */
	    private void getArmors(){
	        numberOfArmors = configFile.getScriptChildCount("/armorClasses");
	        if (numberOfArmors == -1){
	        	numberOfArmors = 0;
	        	return;
	        }
	        for (int i=0;i<numberOfArmors;i++){
	           armorClassesNames.addElement(configFile.GetStringValue("/armorClasses/armorClass"+i)); 
	           armorClasses.addElement(createModifier(configFile.GetStringValue("/armorClasses/armorClass"+i)));
	        }
	    }
	    public static ObjModifier getArmorClass(int i){
	    	return (ObjModifier) armorClasses.elementAt(i);
		} 
	    /**
	     * The static state outlives any single instance, so each new configuration resets the
	     * lists, flags and URL table here.
	     */
	    public CONFIGURATION(){
	    	super();
	    	serverURL = "";
	    	loadingBarsVisiable = 0;
	    	URLStack = new Hashtable();
	    	urlConnect = new URLConnection();
	    	gameIsLoaded = false;
	    	Arenas = new Vector();
	    	knightsPossibleToLoad = new Vector();
	    	modifiersToGame = new Vector();
	    	
	    	armorClasses = new Vector();
	    	shieldClasses = new Vector();
	    	swordClasses = new Vector();
	    	armorClassesNames = new Vector();
	    	shieldClassesNames = new Vector(); 
	    	swordClassesNames = new Vector(); 
	    	crests = new Vector();
	    	SetCameraPath.activeCameraPaths = new SetCameraPath();
	    	gameIsCompletelyLoadedNow = false;
	    	userID = 0;
	    }
	    /**
	     * Builds the named class by reflection and calls init. It is added to modifiersToGame
	     * before it is returned, so update waits for it. Returns null on any failure.
	     */
	    public static ObjModifier createModifier(String s){
			try{
				Class tempClass; 
				tempClass = Class.forName(s);
				ObjModifier tmpMod;
				tmpMod =(ObjModifier) tempClass.newInstance();
				tmpMod.init();
				modifiersToGame.addElement(tmpMod);
				return tmpMod;
			}catch (Exception e){
				pWt.outDebugString("Unable to create modifier "+s+".");
				e.printStackTrace();
			}
			return null;
		}
	    /**
	     * Appends the name without checking for duplicates and loads it from the last index.
	     */
	    public void loadArena(String arenaName){
	    	Arenas.addElement(arenaName);
	    	loadArena(Arenas.size()-1);
	    }
	    /**
	     * An index at or above the list size returns quietly. A negative index throws inside the
	     * try and is logged.
	     */
	    public void loadArena(int arenaSelected){
	        Class tempClass = null;
	        Arena arena;
	        if (arenaSelected >= Arenas.size()) return;
	        try {
	        TempS = (String) Arenas.elementAt(arenaSelected);
	        if (TempS== null) return;
	        if (TempS == "") {System.out.println("So I tried to load the arena but it didn't work!");return;};
	        tempClass = Class.forName(TempS);
	        arena =(Arena) tempClass.newInstance();
	        arena.init();
	        return;
	        }catch (Exception e){
	        	pWt.outDebugString("Unable to create arena "+TempS+". In method CONFIGURATION");
	            e.printStackTrace();
	        }
	    }
	    public static String getShieldClassName(int i){
	    	return (String) shieldClassesNames.elementAt(i);
	    }
	    /**
	     * Calls the page's openWebPage function with the URL as its only argument. Exceptions,
	     * including a null host, are only printed.
	     */
	    public static void OpenWebPage(String URL){
	        String args[] = new String[1];       
	        args[0]=URL;
	        try {
	        	host.call("openWebPage",args);
	        }catch (Exception e){
	        	e.printStackTrace();
	        }
	    }
	    /**
	     * Same call pattern as OpenWebPage, but calls alertWindow with the message.
	     */
	    public static void AlertMessage(String URL){
	        String args[] = new String[1];       
	        args[0]=URL;
	        try {
	        	host.call("alertWindow",args);
	        }catch (Exception e){
	        	e.printStackTrace();
	        }
	    }
	    /**
	     * The name and value are stored on activeConfiguration, and that object is the single
	     * argument, so the script side reaches them through its fields.
	     */
	    public static void setCookie(String cookieSet, String value){
	    	activeConfiguration.cookiePassed = value;
	    	activeConfiguration.cookieName = cookieSet;
	        CONFIGURATION args[] = new CONFIGURATION[1];       
	        args[0]=activeConfiguration;
	        try {
	        	host.call("setCookie",args);
	        }catch (Exception e){
	        	e.printStackTrace();
	        }
	        
	    }
	    /**
	     * cookiePassed is not cleared before the call, so the result is whatever the field holds
	     * afterwards, possibly an earlier value. A null becomes "NO COOKIE!".
	     */
	    public static String getCookie(String cookieGet){
	    	activeConfiguration.cookieName = cookieGet;
	        CONFIGURATION args[] = new CONFIGURATION[1];       
	        args[0]=activeConfiguration;
	        try {
	        	host.call("getCookie",args);
	        }catch (Exception e){
	        	e.printStackTrace();
	        }
	       
	        if (activeConfiguration.cookiePassed == null) activeConfiguration.cookiePassed = "NO COOKIE!";
	        return activeConfiguration.cookiePassed;
	    }
	    /**
	     * The callback is stored under the id returned by the connection, which is the key
	     * URLRecieved uses. activeConfiguration is the receiver of the response.
	     */
	    public static int makeURLRequest(String URL, CONFIGCALLBACK callback) {
	    	int subTask;
	    	subTask = urlConnect.MakeConnection(URL,activeConfiguration);
	    	URLStack.put(String.valueOf(subTask), callback);
	    	return subTask;
	    }
	    public static ObjModifier getShieldClass(int i){
	    	return (ObjModifier) shieldClasses.elementAt(i);
		} 
		/**
		 * Unlike PercentBar, this does nothing when no loading bar name is configured. Every show
		 * call focuses the window, and a hide only takes effect once the count is back to 0.
		 */
		public static void LoadingBar(boolean yes){ // show or hide the loading bar
			if (yes){
				loadingBarsVisiable++;
			}else loadingBarsVisiable--;
			if (loadingBarsVisiable < 0) loadingBarsVisiable = 0;
			if (yes || loadingBarsVisiable == 0){
				if (activeConfiguration.loadingBarName == null) return;
				InterfaceControl.setFocusInterfaceWindow(activeConfiguration.loadingBarName, yes);
			}
		}
	    /**
	     * A missing or empty section returns before new particle pools are made. File i and
	     * particle name i are read as a pair.
	     */
	    private void loadParticlePool(){
	    	String s1,s2;
	    	int prts =  configFile.getScriptChildCount("/particles");
	    	if (prts <=0) return;
	    	// the constructor replaces the static particle pools
	    	new particleStacks();
	    	for (int i=0;i<prts;i++){
	    		s1 = configFile.GetStringValue("/particles/file"+i);
	    		s2 = configFile.GetStringValue("/particles/particle"+i);
	    		particleStacks.loadBSP(s1);
	    		particleStacks.addParticleNameToLoadFromBSP(s2);
	    	}
	    }
	    /**
	     * A new pool replaces the old one, loaded from the file the script names.
	     */
	    private void loadFontPool(){
	    	fontPool = new FontPool();
	    	String fontConfigFile =""; 
	        fontConfigFile = configFile.GetStringValue("/fontConfigFile/configFile");
	        fontPool.loadFontFile(fontConfigFile);
	    }
	    /**
	     * A new image pool is made, and update later polls its b_isloaded flag.
	     */
	    private void loadImagePool(){
	            imagePool = new ImagePool();
	            String s ="";
	            s = configFile.GetStringValue("/imagePoolConfigFile/configFile");
	            imagePool.addConfigurationFile(null,s);
	    }
	    private void loadKnights(){
	    	// A missing section returns -1, so the loop runs zero times. Null names are skipped.
	    	int amount = configFile.getScriptChildCount("/loadPlayers");
	    	String name;
	    	for (int i = 0; i < amount; i++){
	    		name = configFile.GetStringValue("/loadPlayers/knight"+i);
	    		if (name!= null) // we have a knight to load!
	    		{
	    			knightsPossibleToLoad.addElement(name);
	    		}
	    	}
	    }
	    /**
	     * Only runs when a visualizer player is configured. The host is shared before init so the
	     * visualizer can reach the page.
	     */
	    public void setVisualizer(){
	    	String s1 = null;
	    	s1 = configFile.GetStringValue("/visualizer/player");
	    	if (s1 == null) return;
	    	visualizer.host = this.host;
	    	visualizer myVis = new visualizer();
	    	myVis.init();
	    	myVis = null;
	    	if (s1 != null)visualizer.setVisualizer(s1);
	    }
	    /**
	     * -1 means the entry is absent, and the current character count is kept.
	     */
	    private void dimensionCharacters(){
	    	int i = 0;
	    	i = configFile.GetIntValue("/playersAllowed/playersAllowed");
	    	if (i != -1) Game.redimensionCharacters(i);
	    }
	    public void init()	{	}
	    /**
	     * Resets flags and counts to their starting values, then empties and nulls the shared
	     * lists. A new CONFIGURATION must be built before the static accessors or loaders are used
	     * again.
	     */
	    public void delete(){
	    	gameIsLoaded = false;
	    	URLStack.clear();
	    	knightsPossibleToLoad.removeAllElements();
	    	knightsPossibleToLoad = null;
	    	urlConnect = null;
	    	fontPool = null;
	        loadingBarName = null;
	    	fontPoolLoaded = false;
	    	imagePoolLoaded = false;
	    	imagePool = null;
	    	activeConfiguration = null;
	    	gameIsLoaded = false;
	    	String TempS = "";
	    	Arenas.removeAllElements();
	    	modifiersToGame.removeAllElements();
	    	modifiersToGame = null;
	    	Arenas = null;
	    	activeArena = null;
	    	configured = false;
	    	configFile = null;
	        host= null;
	    	gameIsLoaded = false;
	        TempS = "";
	    	armorClasses.removeAllElements();
	    	armorClasses = null;
	    	shieldClasses.removeAllElements();
	    	swordClasses.removeAllElements();
	    	shieldClasses = null;
	    	swordClasses = null;
	    	crests.removeAllElements();
	    	crests = null;
	    	armorClassesNames.removeAllElements();
	    	armorClassesNames = null;
	    	shieldClassesNames.removeAllElements();
	    	swordClassesNames.removeAllElements();
	    	shieldClassesNames = null;
	    	swordClassesNames = null;
	    	numberOfSwords = 1;
	    	numberOfArmors = 1;
	    	numberOfShields = 1;
	    	playerStartingPos = null;
	    	players = 2;
	    	distanceBetweenPlayers = 0f;
	    	serverURL = null;
	    }
	    /**
	     * Same pattern as getShields: names and modifiers share indexes, and a missing section
	     * gives 0 swords.
	     */
	    private void getSwords(){
	    	numberOfSwords = configFile.getScriptChildCount("/swordClasses");
	        if (numberOfSwords == -1){
	        	numberOfSwords = 0;
	        	return;
	        }
	        for (int i=0;i<numberOfSwords;i++){
	           swordClassesNames.addElement(configFile.GetStringValue("/swordClasses/swordClass"+i)); 
	           swordClasses.addElement(createModifier(configFile.GetStringValue("/swordClasses/swordClass"+i)));
	        }  
	    }
	    public static ObjModifier getSwordClass(int i){
	    	return (ObjModifier) swordClasses.elementAt(i);
		} 
	    public static String getArmorClassName(int i){
		    return (String) armorClassesNames.elementAt(i);	        	
	    }
	    /**
	     * Receives the subtask id that makeURLRequest returned, together with the response text.
	     */
	    public interface CONFIGCALLBACK {
	       void urlRecieved(int subTask, String urlResponse);
	    }
}
