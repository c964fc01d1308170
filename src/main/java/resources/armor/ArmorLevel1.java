/*
 * Level-one armour modifier. On the first update after the inherited loadPieces flag is set, load
 * attaches sixteen body-piece models to their bones. It then picks one of five colour textures at
 * random and blocks until that texture is loaded. The last pick is kept in the static
 * ObjModifier.armorNumber, which the armour and shield classes here all share, so two loads in a
 * row never get the same colour. The combat hooks are empty.
 */
package resources.armor;

import BaseClasses.OBJECT;

import IxlaRix.ObjModifier;

public class ArmorLevel1 extends ObjModifier {
	@Override
	public void CreateEffects() {

	}

	public ArmorLevel1() {
		super.nameOfClass = "ArmorLevel1";
	}
	
	@Override
	public boolean update(float secondsPerUpdate) {
		// The flag is cleared before loading, so load runs once per time the flag is set. It runs
		// on the update call and blocks it until the texture is ready.
		if (super.loadPieces) {
			super.loadPieces = false;
			load();
		}

		return super.update(secondsPerUpdate);
	}
	
	public void load() {
		// Only specLevel is set here; the inherited RedSpec, GreenSpec and BlueSpec values are
		// left as they are.
		super.specLevel = 15;
		super.loadModel("resources/actors/armor/level1/ChestPlate1.wt",
				ObjModifier.bone_chestPlate);
		super.loadModel("resources/actors/armor/level1/Helmet1.wt",
				ObjModifier.bone_helmet);
		super.loadModel("resources/actors/armor/level1/LFoot1.wt",
				ObjModifier.bone_leftFoot);
		super.loadModel("resources/actors/armor/level1/LForeArm1.wt",
				ObjModifier.bone_leftForeArm);
		super.loadModel("resources/actors/armor/level1/LShinGuard1.wt",
				ObjModifier.bone_leftShinGaurd);
		super.loadModel("resources/actors/armor/level1/LShoulderGuard1.wt",
				ObjModifier.bone_leftShoulderGaurd);
		super.loadModel("resources/actors/armor/level1/LThighGuard1.wt",
				ObjModifier.bone_leftThighGuard);
		super.loadModel("resources/actors/armor/level1/LUpperArm1.wt",
				ObjModifier.bone_leftUpperArm);
		super.loadModel("resources/actors/armor/level1/Pelvis1.wt",
				ObjModifier.bone_Pelvis);
		super.loadModel("resources/actors/armor/level1/RElbowGuard1.wt",
				ObjModifier.bone_rightElbowGaurd);
		super.loadModel("resources/actors/armor/level1/RFoot1.wt",
				ObjModifier.bone_rightFoot);
		super.loadModel("resources/actors/armor/level1/RForeArm1.wt",
				ObjModifier.bone_rightForeArm);
		super.loadModel("resources/actors/armor/level1/RShinGuard1.wt",
				ObjModifier.bone_rightShinGaurd);
		super.loadModel("resources/actors/armor/level1/RShoulderGuard1.wt",
				ObjModifier.bone_rightShoulderGaurd);
		super.loadModel("resources/actors/armor/level1/RThighGuard1.wt",
				ObjModifier.bone_rightThighGuard);
		super.loadModel("resources/actors/armor/level1/RUpperArm1.wt",
				ObjModifier.bone_rightUpperArm);

		String file = "";
		int armorToUse = 0;

		// randomly let character use one kind of armor during battle
		armorToUse = (int) (Math.random() * 5);
		// -1 means no colour has been picked yet, so any index is accepted. Otherwise the loop
		// rerolls until it differs; if the last pick was 2, the result is 0, 1, 3 or 4.
		if (ObjModifier.armorNumber != -1) {
			while (ObjModifier.armorNumber == armorToUse) { // so the next actor
															// spawned doesnt
															// get same color
				armorToUse = (int) (Math.random() * 5);
			}
		}
		ObjModifier.armorNumber = armorToUse;
		
		
	
		// Every value 0..4 has a case, so file is never left empty before the directory is
		// prepended.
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
		// Polls in 1 ms sleeps until the bitmap is ready, so the armour is never drawn without its
		// texture.
		while (!super.texture.isLoaded()) {
			OBJECT.pWt.sleep(1);
		}
		
	}
	
	/**
	 * Combat event hooks, left empty: armour does nothing on these events.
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
