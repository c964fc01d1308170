/*
 * Defines the Arthur knight on the shared knight base class. init runs the base init, loads the
 * knight1 resource file under the "Knight" label, then calls getStats, which fills the inherited
 * name, current and initial stat fields, and a profile text. setAnimations registers animation
 * names by category through the base-class helpers. loadFacePictureNow requests the portrait
 * image. update and delete only pass through to the base class.
 */
package Knights;

import GAME.knightBaseClass;

public class Arthur	extends knightBaseClass {
	public void Arthur(){}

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

		// The idle names are also passed to addTaunt, so twelve names in all go to the taunt list.
		addTaunt("Knight1_IDLE1");
		addTaunt("Knight1_IDLE2");
		addTaunt("Knight1_IDLE3");

		addTaunt("Knight1_VICTORY1");
		addTaunt("Knight1_VICTORY2");
		addTaunt("Knight1_VICTORY3");

		addNoMusic("Knight1_NOMUSIC1");
		addNoMusic("Knight1_NOMUSIC2");
	}

	public void loadFacePictureNow() {
		getActorPicture("resources/images/actors/arthur.wjp");
	}

	public boolean update(float deltaTime) {
		return super.update(deltaTime);
	}
	
	public void getStats(){
		super.knightName = "Arthur";
		// Each current stat (chr...) is set equal to its initial counterpart (chrI...), for
		// example strength 1000 and 1000, and gold 0 and 0.
		super.chrStrength = 1000;
		super.chrIStrength = 1000;
		super.chrIGold = 0;
		super.chrGold = 0;
		super.chrSpeed = 2;
		super.chrAttack = 1;
		super.chrDefense = 1;
		super.chrParry = 2;
		
		super.chrISpeed = 2;
		super.chrIAttack = 1;
		super.chrIDefense = 1;
		super.chrIParry = 2;
		super.Stats = "Age: 42 \nWeight: 200\n \n" + 
					  "     On weekends I like to shear the enjoyment of a " +
					  "fine Grog with the neighborhood bar flies.  Afterwards.. " +
					  "well afterwards I can't talk about."; 
 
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
