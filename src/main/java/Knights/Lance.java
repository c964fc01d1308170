/*
 * Defines the Lance knight on the shared knight base class. It uses the same knight1 resource file
 * and animation names as Arthur, with the taunts added in a different order. init calls the base
 * init, loads the resource file under the "Knight" label, and then calls getStats, which fills the
 * inherited name, stat and gold fields and the profile text. createRandomMoves returns null, and
 * addAttackSequence and doHit do nothing.
 */
package Knights;

import GAME.knightBaseClass;

public class Lance extends knightBaseClass {

	public playerSequence createRandomMoves(int arg0, int arg1, boolean arg2) {
		return null;
	}

	public void addAttackSequence(playerSequence sequence) {}

	public void doHit(int arg0) {}

	public void setAnimations() {
		addAttack("Knight1_ATK1");
		addAttack("Knight1_ATK2");
		addAttack("Knight1_ATK3");
		addAttack("Knight1_ATK4");
		addAttack("Knight1_ATK5");
		addAttack("Knight1_ATK6");
		addAttack("Knight1_ATK8");
		addAttack("Knight1_ATK9");
		addAttack("Knight1_ATK10");
		addAttack("Knight1_ATK11");

		addDefBlock("Knight1_BLOCK");
		addDefBlock("Knight1_BLOCK2");
		addDefBlock("Knight1_BLOCK3");

		addDefRun("Knight1_DRUNFWD");
		addDefRun("Knight1_DRUNFWD2");

		addHit("Knight1_GETHIT1");
		addHit("Knight1_GETHIT2");
		addHit("Knight1_GETHIT3");
		addHit("Knight1_GETHIT4");

		addDefIdle("Knight1_IDLE1");
		addDefIdle("Knight1_IDLE2");
		addDefIdle("Knight1_IDLE3");

		addSpecialHit("Knight1_FLY1");
		addSpecialHit("Knight1_FLY2");
		addSpecialHit("Knight1_FLY3");

		addTaunt("Knight1_TAUNT1");
		addTaunt("Knight1_TAUNT2");
		addTaunt("Knight1_TAUNT3");

		addTaunt("Knight1_VICTORY1");
		addTaunt("Knight1_VICTORY2");
		addTaunt("Knight1_VICTORY3");

		// Idle names are also passed to addTaunt, here after the victory names rather than before
		// them.
		addTaunt("Knight1_IDLE1");
		addTaunt("Knight1_IDLE2");
		addTaunt("Knight1_IDLE3");

		addNoMusic("Knight1_NOMUSIC1");
		addNoMusic("Knight1_NOMUSIC2");
	}

	public void Lance(){}

	public void loadFacePictureNow() {
		getActorPicture("resources/images/actors/lance.wjp");
	}

	public boolean update(float deltaTime) {
		return super.update(deltaTime);
	}

	public void getStats(){
		super.knightName = "Lance";
		// Lance differs from Arthur in starting gold of 100, speed 1 and defense 2. Each current
		// value matches its initial (chrI) value.
		super.chrStrength = 1000;
		super.chrIStrength = 1000;
		super.chrIGold = 100;
		super.chrGold = 100;
		super.chrSpeed = 1;
		super.chrAttack = 1;
		super.chrDefense = 2;
		super.chrParry = 2;
		
		super.chrISpeed = 1;
		super.chrIAttack = 1;
		super.chrIDefense = 2;
		super.chrIParry = 2;
		super.Stats = "Age: 21 \nWeight: 120\n \n" +
					  "     In my free time I make porn.  Just not your usual type of" +
					  " porn either.  Fast and ferious porn, the type only really seen in 3rd world" +
					  " countries and that we could only imagin in our nightmares."; 
 
	}

	public void init(){
		super.init();
		this.loadManager("resources/actors/knight1/knight1.wpr", "Knight");
		getStats();
	}
	
	public void delete(){
		super.delete();
	}

}
