package particleSystem;

import VelneTia.COMBATCAMERA;

import oblario.webdriver.WTModel;

// Particle made of a single textured plane that faces the camera and fades out. Used for mage spells.
public class explosionin extends Particle {

	private WTModel		explosionPlane;		// Plane to attach an explosion texture to.
	private int	OpacityToStartWith	= 200;	// Opacity to start with.

	// Create the explosion plane from a texture and add it to the stage.
	public void createExplosion(float strength, float lengthToShow, float timeOut)
	{
		// Must be set before the first update, which divides by timeOut.
		super.timeOut = timeOut;

		explosionPlane = pWt.createPlane(strength, lengthToShow, false, 0, 0, 1);

		explosionPlane.setMaterial(255, 255, 255, 0, 255, 255, 255);
		explosionPlane.setTexture(getImage("explosionblue", "blueexplosion", "blueexplosionalpha").bitmapRef);
		// Needs explosionPlane, so it must come after createPlane.
		setOpacity(OpacityToStartWith);
		pFrame.attach(explosionPlane);

		pFrame.setLookAt(COMBATCAMERA.ActiveCamera.viewport);

		addToStage();
	}

	// Set the explosion transparency.
	public void setOpacity(int alpha)
	{
		explosionPlane.setOpacity(alpha);
	}

	// Update explosion: set its scale and fade it out over its lifetime.
	public boolean update(float eTime)
	{
		// Reapplied on every update, so this particle always draws at 0.75.
		setScale(0.75f);

		// Linear fade from 200 toward 0 as timeIn nears timeOut; timeOut 2 and timeIn 0.5 give
		// 200*1.5/2 = 150.
		setOpacity(Math.round(OpacityToStartWith * (timeOut - timeIn) / timeOut));
		return super.update(eTime);
	}

	// Drop the plane reference.
	public void delete()
	{
		if (explosionPlane != null)
		{
			explosionPlane = null;
		}
		super.delete();
	}
}
