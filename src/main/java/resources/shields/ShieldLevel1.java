/*
 * Level-one shield modifier. When loadPieces is set, the next update runs load once. load attaches
 * the metal and crest models to the shield bone and picks a body colour, never repeating the
 * shared armorNumber. It then picks a crest texture from the static ObjModifier.shieldNum counter
 * and waits until both textures have loaded.
 */
package resources.shields;

import BaseClasses.OBJECT;

import IxlaRix.ObjModifier;

public class ShieldLevel1 extends ObjModifier {
	@Override
	public void CreateEffects() {

	}

	public ShieldLevel1() {
		nameOfClass = "ShieldLevel1";
	}
	
	@Override
	public boolean update(float secondsPerUpdate) {
		// Clearing the flag first means the models and textures are requested only once per time
		// the flag is set.
		if (super.loadPieces) {
			super.loadPieces = false;
			load();
		}

		return super.update(secondsPerUpdate);
	}
	
	public void load() {
		super.specLevel = 20;
		super.RedSpec = 200;
		super.GreenSpec = 200;
		super.BlueSpec = 200;
		// Both models go on the same bone; each load gets two textures, the body colour and the
		// crest.
		super.loadModel("resources/actors/armor/level1/Shield1Metal.wt",
				ObjModifier.bone_shield);
		super.loadModel("resources/actors/armor/level1/Shield1Crest.wt",
				ObjModifier.bone_shield);
		
		String file = "";
		int armorToUse = 0;

		// randomly let character use one kind of armor during battle
		armorToUse = (int) (Math.random() * 5);
		// Rerolls until the colour differs from the last one picked by any armour or shield load
		// (if any).
		if (ObjModifier.armorNumber != -1) {
			while (ObjModifier.armorNumber == armorToUse) { // so the next actor
															// spawned doesnt
															// get same color
				armorToUse = (int) (Math.random() * 5);
			}
		}
		ObjModifier.armorNumber = armorToUse;
		
		
	
		switch (armorToUse) {
		case 0:
			file = "Armor_Aqua_512.wjp";
			break;
		case 1:
			file = "Armor_Black_512.wjp";
			break;
		case 2:
			file = "Armor_Gold_512.wjp";
			break;
		case 3:
			file = "Armor_Green_512.wjp";
			break;
		case 4:
			file = "Armor_Purple_512.wjp";
			break;
		}
		
		file = "resources/actors/armor/armor_variations/" + file;	
		super.texture = OBJECT.pWt.createBitmap(file, 2);
		
		// The first shield load, with the counter at 0, gets crest 1. The increment after it means
		// every later shield gets crest 2, since nothing here resets the counter.
		if (ObjModifier.shieldNum == 0) {
			file = "resources/actors/armor/shieldcrests/ShieldCrest1.wjp";
		} else {
			file = "resources/actors/armor/shieldcrests/ShieldCrest2.wjp";
		}
		ObjModifier.shieldNum++;
		super.shieldTexture = OBJECT.pWt.createBitmap(file, 2);
		// Both bitmaps are requested before either wait starts, and load returns only when both
		// report loaded.
		while (!(super.texture.isLoaded())) {
			OBJECT.pWt.sleep(1);
		}
		while (!(super.shieldTexture.isLoaded()))
		{
			OBJECT.pWt.sleep(1);
		}
	}
	
	public void action() {

	}

	public void SpecialAttack() {

	}

	public void Attacking() {

	}

	public void HitShield() {

	}

	public void HitWeapon() {

	}

	public void HitPerson() {

	}
	
	@Override
	public void delete() {
		super.delete();
	}
}
