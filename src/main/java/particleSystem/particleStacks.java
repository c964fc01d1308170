package particleSystem;

import BaseClasses.OBJECT;
import BaseClasses.SUPPORT;
import BaseClasses.VEC3D;

import Objects.ListDeque;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oblario.webdriver.WTGroup;
import oblario.webdriver.WTObject;
import oblario.webdriver.WTVector3D;

/**
 * Pools and lookup table are static; constructing an instance resets them all.
 */
public class particleStacks extends OBJECT {

	/**
	 * Inclusive, so indices 0 through 20 are tried for each name.
	 */
	public static int								maxParticles			= 20;					// Highest index tried when looking up numbered particles of a name in the .bsp.

	
	private static Hashtable						lookupTable;															// Active set of prototype effects for calling by BSP.
	private static ListDeque							particleShowStack;														// Smoke particle animations, pooled.
	private static ListDeque							particleExplosionInStack;												// Explosion mesh stack
	private static ListDeque							particleMovingTrailStack;												// Moving particle trail stack
	private static ListDeque							particleLightStack;														// Light particle stack

	// Bsp loading: //////////////////////////////////////////////////////////////////////////////
	private static Vector							nameStack;  															// Name stack to use for loading up stage
	private static Vector							bspStack;   															// Loaded BSP groups
	private static boolean							loadedAndconfigured		= false;										// Have we loaded resources

	// Retrieve an effect: get the proper effect list from the prototype LookupTable, pop it, add it to and remove it
	// from the stage, then push it back to the end of the pool for reuse.
	public static WTObject getEffect(String name)
	{
		// Null for a name that was never collected.
		ListDeque l = (ListDeque) lookupTable.get(name);
		if (l == null) return null;
		
		// The popped object goes back on the tail, so repeated calls cycle through the numbered
		// variants in order. The returned object stays in the pool.
		WTObject obj = (WTObject) l.popHead();
		
		pStage.addObject((WTGroup) obj);
		pStage.removeObject((WTGroup) obj);

		l.pushTail(obj);

		return obj;
	}
    public void onLoadComplete(WTObject object)
    {
    }


	/**
	 * Returns false while any queued bsp is still loading, and true when nothing is queued. Each
	 * call restarts the scan from the first bsp. Once a full scan completes, loadedAndconfigured
	 * stays true, so bsps queued later are not scanned until delete resets it.
	 */
	public static boolean isLoadedWithChildren()
	{
		if (loadedAndconfigured == true) return true;
		if (bspStack == null) return true;
		if (nameStack == null) return true;

		ListDeque totalStacks = null;
		WTObject currentBsp = null;
		WTObject rootOfBsp = null;
		String currentBspName = null;

		// Go down the list of BSP files to grab each one and go through them.
		Enumeration keyslist = bspStack.elements();

		while (keyslist.hasMoreElements()) {
			currentBsp = (WTObject) keyslist.nextElement();
			if (currentBsp == null) { System.out.println("Unable to load BSP for particle system."); continue; }

			// Wait until all children are available before loading up the next one.
			if (currentBsp.isLoadedWithChildren() == false) return false;

			// The root of the BSP holds all of the children.
			rootOfBsp = ((WTGroup) currentBsp).getChildByIndex(0);

			Enumeration keyslist2 = nameStack.elements();

			WTObject currentBox = null;
			while (keyslist2.hasMoreElements())
			{
				currentBspName = (String) keyslist2.nextElement();

				// Go through names of common prefix or suffix to find all of the children in this BSP file.
				for (int i = 0; i <= maxParticles; i++) {
					// The name is the index followed by the effect name; index 3 and "smoke" look
					// up "3smoke".
					currentBox = SUPPORT.getObjectFromWTGroup((WTGroup) rootOfBsp, (i + currentBspName));

					if (currentBox != null) {
						// Created only on a match, so a name with no children in this bsp gets no
						// table entry from it.
						if (totalStacks == null) totalStacks = new ListDeque();
						totalStacks.pushTail(currentBox);
					}
				} // Finished with this one particle effect.

				// put replaces any earlier list, so when several bsps hold the same name the last
				// bsp scanned wins.
				if (totalStacks != null) addEffectToStack(currentBspName, totalStacks);

				totalStacks = null;

			} // Finished with this BSP
		}

		loadedAndconfigured = true;
		return true;
	}

	// Keep the bsp so its particle effects can be collected by name once it has loaded.
	public static void loadBSP(String bspFileName)
	{
		if (bspFileName == null) return;

		if (bspStack == null) bspStack = new Vector();
		// Kept until isLoadedWithChildren collects its effects.
		bspStack.addElement(pWt.createGroupFromFile(bspFileName));
	}

	public static void addParticleNameToLoadFromBSP(String bspFileName)
	{
		if (bspFileName == null) return;
		if (nameStack == null) nameStack = new Vector();

		// Each name is searched for in every queued bsp.
		nameStack.addElement(bspFileName);
	}

	public particleStacks()
	{
		// Replaces every static pool and queue, dropping anything added before.
		lookupTable = new Hashtable();

		nameStack = new Vector();
		bspStack = new Vector();

		particleShowStack = new ListDeque();
		particleExplosionInStack = new ListDeque();

		particleMovingTrailStack = new ListDeque();
		particleLightStack = new ListDeque();

		AddObject(this);
	}

	public static void addEffectToStack(String name, ListDeque l) {
		// If the loaded particle table is null, create a new one. Otherwise, just load in.
		if (lookupTable == null) lookupTable = new Hashtable();
		lookupTable.put(name, l);
	}
	
	public void init() 
	{

	}

	// Create a new particle of the given type and add it to its pool.
	private static void createParticle(int particleType)
	{
		// 0 explosion, 1 show, 2 smooth trail, 3 light; any other value adds nothing.
		switch (particleType)
		{
		case 0:  addParticleExplosionIn(new ParticleExplosionIn());	break;
		case 1:  addParticleShowIn(new ParticleShow());				break;
		case 2:  addParticleMovingSmoothTrails(new MovingSmoothTrail()); break;
		case 3:  addparticleLight(new ShowLight());				break;
		}
	}

	// Add a smooth trail to the pool.
	public static void addParticleMovingSmoothTrails(MovingSmoothTrail particleStackToAdd)
	{
		particleMovingTrailStack.pushTail(particleStackToAdd);
	}

	/**
	 * Pops a pooled explosion, creating one when the pool is empty. The particle stays out of the
	 * pool until addParticleExplosionIn returns it.
	 */
	public static ParticleExplosionIn doParticleExplosionIn(float width, float height, String explosionName)
	{
		// Create a new one if the pool is empty.
		if (particleExplosionInStack.size() == 0) createParticle(0);

		// Take the first pooled particle.
		ParticleExplosionIn newOne = (ParticleExplosionIn) particleExplosionInStack.popHead();
		newOne.createExplosion(width, height, explosionName);
		return newOne;
	}

	// Moving effect.
	public static MovingSmoothTrail doMovingSmoothTrail(float maxPoint, float timeOut, WTGroup StartGroup, WTGroup EndGroup, WTGroup pos1Group, WTGroup pos2Group, int maxPatches)
	{
		// Returns null without touching the pool.
		if ((StartGroup == null) || (EndGroup == null)) return null;

		WTVector3D absPos1 = StartGroup.getAbsolutePosition();
		WTVector3D absPos2 = EndGroup.getAbsolutePosition();

		return doMovingSmoothTrail(maxPoint, timeOut, new VEC3D(absPos1.getX(), absPos1.getY(), absPos1.getZ()), 
				new VEC3D(absPos2.getX(), absPos2.getY(), absPos2.getZ()), pos1Group, pos2Group, maxPatches);

	}

	public static MovingSmoothTrail doMovingSmoothTrail(float maxPoint, float timeOut, VEC3D StartLoc, VEC3D EndLoc, WTGroup pos1Group, WTGroup pos2Group, int maxPatches)
	{
		if (particleMovingTrailStack.size() == 0) createParticle(2);
		MovingSmoothTrail newOne = (MovingSmoothTrail) particleMovingTrailStack.popHead();
		// Set before createTrail so the limit applies while the trail is built.
		newOne.MaxiumumPatchPoints = maxPatches;
		newOne.createTrail(maxPoint, timeOut, StartLoc, EndLoc, pos1Group, pos2Group);

		return newOne;
	}

	// Add an explosion to the pool.
	public static void addParticleExplosionIn(ParticleExplosionIn particle)
	{
		particleExplosionInStack.pushTail(particle);
	}

	// Add a particle show to the pool.
	public static void addParticleShowIn(ParticleShow particleStackToAdd)
	{
		particleShowStack.pushTail(particleStackToAdd);
	}

	// Get a pooled particle show and start it.
	public static ParticleShow doParticleShow(float width, float height, String showName)
	{
		if (particleShowStack.size() == 0) createParticle(1);
		ParticleShow newOne = (ParticleShow) particleShowStack.popHead();
		newOne.createParticleShow(width, height, showName);
		return newOne;
	}

	// Add a light to the pool.
	public static void addparticleLight(ShowLight particleStackToAdd)
	{
		particleLightStack.pushTail(particleStackToAdd);
	}

	// Get a pooled light and show it.
	public static ShowLight doShowLight(int red, int green, int blue, float duration)
	{
		if (particleLightStack.size() == 0) createParticle(3);
		ShowLight newOne = (ShowLight) particleLightStack.popHead();
		newOne.createLight(red, green, blue, duration);
		return newOne;
	}

	public boolean update(float eTime) { return true; }

	// Cleanup particle effects
	public void delete()
	{
		// Cleans and unstages every collected effect group, then each bsp, and nulls the pools. A
		// new instance must be constructed before the do methods are used again.
		if (lookupTable != null)
		{
			Enumeration keyslist = lookupTable.elements();
			ListDeque currentList = null;
			WTGroup currentBox = null;
			while (keyslist.hasMoreElements()) {

				currentList = (ListDeque) keyslist.nextElement();
				Enumeration keyslist2 = currentList.elements();
				while (keyslist2.hasMoreElements()) {
					currentBox = (WTGroup) keyslist2.nextElement();
					if (currentBox != null) {
						SUPPORT.CleanGroup(currentBox);
						pStage.removeObject(currentBox);
					}
				}
			}

			lookupTable.clear();
		}

		if (nameStack != null) nameStack.removeAllElements();

		if (bspStack != null)
		{
			WTGroup rootOfBsp = null;
			// Go through the loaded BSPs
			Enumeration keyslist = bspStack.elements();
			while (keyslist.hasMoreElements()) {
				rootOfBsp = (WTGroup) keyslist.nextElement();
				SUPPORT.CleanGroup(rootOfBsp);
			}

			bspStack.removeAllElements();
		}

		particleShowStack.removeAllElements();
		particleExplosionInStack.removeAllElements();
		particleMovingTrailStack.removeAllElements();

		particleMovingTrailStack = null;
		particleExplosionInStack = null;
		particleShowStack = null;
		bspStack = null;
		nameStack = null;

		lookupTable = null;
		// Lets the next isLoadedWithChildren scan newly queued bsps.
		loadedAndconfigured = false;

		System.out.println("Removed all Particles");

		super.delete();
	}

}
