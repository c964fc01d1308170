/*
 * Attaches a sword model to the sword bone and draws a smooth trail between the SwordBottom and
 * SwordTop bones. CreateEffects builds the trail, and hideEffects puts it on or takes it off the
 * stage. update loads the model once when loadPieces is set, and delete frees the trail before the
 * base cleanup.
 */
package resources.swords;

import IxlaRix.ObjModifier;

import particleSystem.MovingSmoothTrail;

import oblario.webdriver.WTGroup;

public class SwordLevel1 extends ObjModifier
{
	private WTGroup swordBone1;
	private WTGroup swordBone0;
	private MovingSmoothTrail swordTrail;

	public void CreateEffects()
	{
		swordBone0 = (WTGroup)getBone( "SwordBottom" );
		swordBone1 = (WTGroup)getBone( "SwordTop" );
		// Without both bones no trail is made, so hideEffects and delete then skip the trail.
		if( swordBone0 == null || swordBone1 == null )
			return;

		swordTrail = new MovingSmoothTrail();
		swordTrail.createTrail( -1, .25f, swordBone0, swordBone1, swordBone0, swordBone1 );
	}

	public SwordLevel1()
	{
		super();
		nameOfClass = "SwordLevel1";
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
			// The flag is cleared before load(), so the model loads only once even though update
			// runs every frame.
			loadPieces = false;
			load();
		}

		return super.update( deltaTime );
	}

	public void load()
	{
		loadActor( "resources/actors/armor/level1/Sword1.wsad", bone_sword );
	}

	public void delete()
	{
		if( swordTrail != null )
		{
			swordTrail.delete();
			swordTrail = null;
		}

		if( swordBone0 != null )
			swordBone0 = null;
		if( swordBone1 != null )
			swordBone1 = null;

		super.delete();
	}
}
