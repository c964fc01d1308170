/*
 * Level-two shield modifier, the same as level one apart from the model files and higher specular
 * settings. When loadPieces is set, the next update runs load once. load attaches the metal and
 * crest models to the shield bone and picks a non-repeating body colour through the shared
 * armorNumber. It then picks a crest from the shared shieldNum counter and polls until both
 * textures are loaded.
 */
package resources.shields;

import BaseClasses.OBJECT;

import IxlaRix.ObjModifier;

public class ShieldLevel2 extends ObjModifier {
	@Override
	public void CreateEffects() {

	}

	public ShieldLevel2() {
		nameOfClass = "ShieldLevel2";
	}
	
	@Override
	public boolean update(float secondsPerUpdate) {
		if (super.loadPieces) {
			super.loadPieces = false;
			load();
		}

		return super.update(secondsPerUpdate);
	}
	
	public void load() {
		// specLevel 75 and each spec channel at 255, compared with 20 and 200 for the level-one
		// shield.
		super.specLevel = 75;
		super.RedSpec = 255;
		super.GreenSpec = 255;
		super.BlueSpec = 255;
		super.loadModel("resources/actors/armor/level2/Shield2Metal.wt",
				ObjModifier.bone_shield);
		super.loadModel("resources/actors/armor/level2/Shield2Crest.wt",
				ObjModifier.bone_shield);
		String file = "";
		int armorToUse = 0;

		// randomly let character use one kind of armor during battle
		armorToUse = (int) (Math.random() * 5);
		// A previous pick of -1 means no colour has been used yet; otherwise it rerolls until the
		// new colour differs from the last one.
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
		
		// Shares the counter with the level-one shield, so only the very first shield of either
		// level gets crest 1.
		if (ObjModifier.shieldNum == 0) {
			file = "resources/actors/armor/shieldcrests/ShieldCrest1.wjp";
		} else {
			file = "resources/actors/armor/shieldcrests/ShieldCrest2.wjp";
		}
		ObjModifier.shieldNum++;
		super.shieldTexture = OBJECT.pWt.createBitmap(file, 2);
		// Both waits poll every 1 ms. The update that triggered load blocks until both textures
		// have loaded.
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
