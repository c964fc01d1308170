package particleSystem;

import VelneTia.COMBATCAMERA;

import oblario.webdriver.WTModel;

// Particle made of a single textured plane that faces the camera and fades out. Used for mage explosion spells.
public class explosionout extends Particle {

	private WTModel		explosionPlane;		// Plane to attach an explosion texture to.
	private int	OpacityToStartWith	= 200;	// Opacity to start with.

	public void createExplosion(float strength, float lengthToShow, float timeOut)
	{
		super.timeOut = timeOut;

		// Created before setOpacity, which dereferences explosionPlane.
		explosionPlane = pWt.createPlane(strength, lengthToShow, false, 0, 0, 1);

		explosionPlane.setMaterial(255, 255, 255, 0, 255, 255, 255);
		explosionPlane.setTexture(getImage("explosion", "blow", "blowAlpha").bitmapRef);
		setOpacity(OpacityToStartWith);
		pFrame.attach(explosionPlane);

		pFrame.setLookAt(COMBATCAMERA.ActiveCamera.viewport);

		addToStage();
	}

	// Set opacity of explosion for the end blow out - fades away.
	public void setOpacity(int alpha)
	{
		explosionPlane.setOpacity(alpha);
	}

	// Update explosion: set its scale and fade it out over its lifetime.
	public boolean update(float eTime)
	{

		// Reapplied on every update, so this particle always draws at 1.25.
		setScale(1.25f);
		// Same linear fade as explosionin: timeOut 4 and timeIn 1 give 200*3/4 = 150.
		setOpacity(Math.round(OpacityToStartWith * (timeOut - timeIn) / timeOut));
		return super.update(eTime);

	}

	// Cleanup
	public void delete()
	{
		if (explosionPlane != null)
		{
			explosionPlane = null;
		}
		super.delete();
	}
}
