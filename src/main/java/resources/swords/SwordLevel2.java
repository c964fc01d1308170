/*
 * Gives the same sword behaviour as SwordLevel1 with a different model file and trail images.
 * CreateEffects builds a trail between the SwordBottom and SwordTop bones, and hideEffects stages
 * or unstages it. update loads the model once when loadPieces is set, and delete frees the trail
 * before the base cleanup.
 */
package resources.swords;

import IxlaRix.ObjModifier;

import particleSystem.MovingSmoothTrail;

import oblario.webdriver.WTGroup;

public class SwordLevel2 extends ObjModifier
{
	private WTGroup swordBone1;
	private WTGroup swordBone0;
	private MovingSmoothTrail swordTrail;

	public void CreateEffects()
	{
		swordBone0 = (WTGroup)getBone( "SwordBottom" );
		swordBone1 = (WTGroup)getBone( "SwordTop" );
		if( swordBone0 == null || swordBone1 == null )
			return;

		swordTrail = new MovingSmoothTrail();
		// Both image names are set before createTrail is called, while SwordLevel1 leaves them at
		// their defaults.
		swordTrail.defaultSwordGraphic = "swordblow";
		swordTrail.defaultOrginalImage = "blow";
		swordTrail.createTrail( -1, .25f, swordBone0, swordBone1, swordBone0, swordBone1 );
	}

	public SwordLevel2()
	{
		super();
		nameOfClass = "SwordLevel2";
	}

	public void Attacking()
	{}

	public void hideEffects( boolean isHidden )
	{
		if (swordTrail == null )
			return;

		if( !isHidden )
			swordTrail.addToStage();
		else
			swordTrail.removeFromStage();
	}

	public void HitWeapon()
	{}
	public void HitShield()
	{}
	public void HitPerson()
	{}
	public void SpecialAttack()
	{}

	public boolean update( float deltaTime )
	{
		if( loadPieces )
		{
			loadPieces = false;
			load();
		}

		return super.update( deltaTime );
	}

	public void load()
	{
		loadActor( "resources/actors/armor/level2/Sword2.wsad", bone_sword );
	}

	public void delete()
	{
		if( swordTrail != null )
			swordTrail.delete();
		// The fields are nulled whether or not a trail existed, so a second delete finds nothing
		// left to free.
		swordTrail = null;
		swordBone0 = null;
		swordBone1 = null;

		super.delete();
	}
}
