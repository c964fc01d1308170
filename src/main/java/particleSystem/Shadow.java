/*
 * Builds a one-cell patch at opacity 75 with a pooled masked image, wraps it in its own group
 * inside the particle frame, and either hangs the frame under a given parent group or puts it on
 * the stage. The shadow never expires, since update always returns true; callers move it with
 * setPatchPosition or reshape it with setPatchPtPos.
 */
package particleSystem;

import oblario.webdriver.WTGroup;
import oblario.webdriver.WTModel;

public class Shadow extends Particle
{
	private WTModel ShadowPatch;
	private WTGroup shadowGroup;
	
	public void createShadow(float width, float height)
	{
		createShadow(width,height,null);
	}
	
	public void createShadow(float width, float height, WTGroup attachTo)
	{
		ShadowPatch = pWt.createPatch(1, 1, width,height, 0,0,  true);		
		ShadowPatch.setOpacity(75);		
		ShadowPatch.setTexture(getImage("dotblack","blackdot","whitedot").bitmapRef);		
		shadowGroup = pWt.createGroup();
		shadowGroup.attach(ShadowPatch);
		
		pFrame.addObject(shadowGroup);
		
		// With a parent, the frame is not added to the stage here.
		if(attachTo!=null) //group number 2
		{
			attachTo.addObject(pFrame);
		}
		else //placed according to its own place
		{
			addToStage();		
		}
	}
	
	public void setPatchPosition(float x, float y, float z)
	{
		shadowGroup.setPosition(x, y, z);
	}
	public void setOpacity(int opacity)
	{
		ShadowPatch.setOpacity(opacity);
	}
	
	public boolean update(float delta)
	{
		return true;		
	}
	
	public void setPatchPtPos(int row, int column, float x, float y, float z)
	{
		ShadowPatch.setPatchPtPos(row, column, x, y, z);
	}

	public void delete()
	{			
		if(ShadowPatch!=null)
		{
			ShadowPatch = null;
		}
		
		pFrame.removeObject(shadowGroup);
		shadowGroup = null;
		
		super.delete();				
	}	
}
