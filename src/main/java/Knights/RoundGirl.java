/*
 * Defines the RoundGirl actor. init loads the roundgirl resource file and sets each stat and its
 * initial value, with strength 5000 and the others 10. setAnimations registers one run animation.
 * update spreads shield setup over several frames: it creates the shield actor once the body actor
 * is loaded, attaches the shield once the shield and its children are loaded, and then defers to
 * the base update.
 */
package Knights;

import BaseClasses.OBJECT;

import GAME.knightBaseClass;

import oblario.webdriver.WTActor;
import oblario.webdriver.WTGroup;
import oblario.webdriver.WTVector3D;

public class RoundGirl extends knightBaseClass {

	/**
	 * Two flags track shield progress: shieldLoaded is set once the shield actor is created, and
	 * shieldAdded once it is attached. Within this class, both only ever change from false to
	 * true.
	 */
	private boolean shieldAdded = false;
	private boolean shieldLoaded = false;

	public playerSequence createRandomMoves(int arg0, int arg1, boolean arg2) {
		return null;
	}

	public void addAttackSequence(playerSequence sequence) {}

	public void doHit(int arg0) {}

	private WTActor shieldActor;


	public void addShield(){
		if (actorRef != null && actorRef.isLoaded()) {
			shieldActor = OBJECT.pWt.createActor("resources/actors/roundgirl/UnitResources/RoundGirlShield.wsad");
			shieldLoaded = true;
		}
	}

	public void setAnimations() {
		this.addDefRun("RoundGirl_SHOWROUND");
	}

	public boolean update(float deltaTime) {
		if (!shieldLoaded) {
			addShield();
		}
		if (shieldLoaded && !shieldAdded) {
			equipShield();
		}
		return super.update(deltaTime);
	}

	public void init(){
		super.init();

		this.loadManager("resources/actors/roundgirl/roundgirl.wpr", "roundgirl");
		super.knightName = "RoundGirl";
		super.chrStrength = 5000;
		super.chrIStrength = 5000;
		super.chrSpeed = 10;
		super.chrAttack = 10;
		super.chrDefense = 10;
		super.chrParry = 10;
		
		super.chrISpeed = 10;
		super.chrIAttack = 10;
		super.chrIDefense = 10;
		super.chrIParry = 10;
	}
	
	public void delete(){
		shieldActor = null;
		super.delete();
	}

	public void RoundGirl(){}

	// Attaches the shield to the left hand bone, aligned with the actor.
	private void equipShield() {
		if (shieldActor != null && shieldActor.isLoadedWithChildren()) {
			((WTGroup)actorRef.getObjectByName("Bip01 L Hand")).addObject(shieldActor);
			WTVector3D vfwd = actorRef.getAbsoluteOrientationVector();
			WTVector3D vup = actorRef.getAbsoluteOrientationUp();
			// The shield takes the body's absolute forward and up vectors, is scaled to half size,
			// and is placed at the origin of the hand group.
			shieldActor.setScale(0.5f);
			shieldActor.setAbsoluteOrientationVector(vfwd.getX(),vfwd.getY(),vfwd.getZ(),
					vup.getX(),vup.getY(),vup.getZ());
			shieldActor.setPosition(0,0,0);
			shieldAdded = true;
		}
	}

}
