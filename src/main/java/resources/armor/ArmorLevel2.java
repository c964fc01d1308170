/*
 * Level-two armour modifier, built the same way as level one. When the inherited loadPieces flag
 * is set, the next update calls load once. load attaches fifteen body-piece models to their bones
 * and sets stronger specular values. It then picks one of five colour textures, avoiding the
 * previous pick stored in the shared static ObjModifier.armorNumber, and waits until that texture
 * has loaded. The combat hooks are empty.
 */
package resources.armor;

import BaseClasses.OBJECT;

import IxlaRix.ObjModifier;

public class ArmorLevel2 extends ObjModifier {
	@Override
	public void CreateEffects() {

	}

	public ArmorLevel2() {
		super.nameOfClass = "ArmorLevel2";
	}
	
	@Override
	public boolean update(float secondsPerUpdate) {
		// Clearing the flag first keeps later updates from loading the pieces again.
		if (super.loadPieces) {
			super.loadPieces = false;
			load();
		}

		return super.update(secondsPerUpdate);
	}
	
	public void load() {
		// specLevel 50 and 200 for each spec channel, where level one sets only specLevel 15.
		super.specLevel = 50;
		super.RedSpec = 200;
		super.GreenSpec = 200;
		super.BlueSpec = 200;
		super.loadModel("resources/actors/armor/level2/ChestPlate2.wt",
				ObjModifier.bone_chestPlate);
		super.loadModel("resources/actors/armor/level2/Helmet2.wt",
				ObjModifier.bone_helmet);
		super.loadModel("resources/actors/armor/level2/LFoot2.wt",
				ObjModifier.bone_leftFoot);
		super.loadModel("resources/actors/armor/level2/LForeArm2.wt",
				ObjModifier.bone_leftForeArm);
		super.loadModel("resources/actors/armor/level2/LShinGuard2.wt",
				ObjModifier.bone_leftShinGaurd);
		super.loadModel("resources/actors/armor/level2/LShoulderGuard2.wt",
				ObjModifier.bone_leftShoulderGaurd);
		super.loadModel("resources/actors/armor/level2/LThighGuard2.wt",
				ObjModifier.bone_leftThighGuard);
		super.loadModel("resources/actors/armor/level2/LUpperArm2.wt",
				ObjModifier.bone_leftUpperArm);
		// Unlike level one, no right elbow guard is loaded between the pelvis and the right foot.
		super.loadModel("resources/actors/armor/level2/Pelvis2.wt",
				ObjModifier.bone_Pelvis);
		super.loadModel("resources/actors/armor/level2/RFoot2.wt",
				ObjModifier.bone_rightFoot);
		super.loadModel("resources/actors/armor/level2/RForeArm2.wt",
				ObjModifier.bone_rightForeArm);
		super.loadModel("resources/actors/armor/level2/RShinGuard2.wt",
				ObjModifier.bone_rightShinGaurd);
		super.loadModel("resources/actors/armor/level2/RShoulderGuard2.wt",
				ObjModifier.bone_rightShoulderGaurd);
		super.loadModel("resources/actors/armor/level2/RThighGuard2.wt",
				ObjModifier.bone_rightThighGuard);
		super.loadModel("resources/actors/armor/level2/RUpperArm2.wt",
				ObjModifier.bone_rightUpperArm);

		String file = "";
		int armorToUse = 0;

		// randomly let character use one kind of armor during battle
		armorToUse = (int) (Math.random() * 5);
		// The reroll loop only runs once a previous pick exists (not -1). With a previous pick of
		// 4, it keeps drawing until 0..3 comes up.
		if (ObjModifier.armorNumber != -1) {
			while (ObjModifier.armorNumber == armorToUse) { // so the next actor
															// spawned doesnt
															// get same color
				armorToUse = (int) (Math.random() * 5);
			}
		}
		ObjModifier.armorNumber = armorToUse;
		
		
	
		// The index picks a filename that is then prefixed with the shared variations directory.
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
		// Blocks the updating thread in 1 ms sleeps until the bitmap reports loaded.
		while (!super.texture.isLoaded()) {
			OBJECT.pWt.sleep(1);
		}
		
	}
	/**
	 * Combat event hooks, left empty for armour.
	 */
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
