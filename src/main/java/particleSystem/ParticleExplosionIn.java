/*
 * Plays a pooled explosion effect in a new group that faces the camera, moves it off the map once
 * timeToRemoveFromSpot passes, and takes it off the stage when timeOut runs out. On the next
 * update after leaving the stage, it clears its frame and hands itself back to particleStacks.
 */
package particleSystem;

import BaseClasses.CAMERAVIEW;

import oblario.webdriver.WTConstants;
import oblario.webdriver.WTContainer;
import oblario.webdriver.WTGroup;

public class ParticleExplosionIn extends Particle implements WTConstants
{
	public boolean opacityWorks = true;
	private float timeToRemoveFromSpot;//off map
	private boolean addedBackToParticleStack=false;
	
	public void cleanParticle()
	{
		if(pFrame!=null)
		{
			pStage.removeObject(pFrame);			
		}
		pFrame=null;
		addedBackToParticleStack=true;
	}


	public void createExplosion(float timeToRemoveFromSpot, float timeBeforeExplosions, String explosionFileName)
	{
		if(pFrame!=null)
		{
			pStage.removeObject(pFrame);	
		}
		pFrame = pWt.createGroup();
		// The full life is visible time plus delay, so 2 and 1 give timeOut 3, with the effect
		// moved away after 2.
		super.timeOut=timeToRemoveFromSpot+timeBeforeExplosions;
		this.timeToRemoveFromSpot=timeToRemoveFromSpot;
		super.timeIn=0;		
		
		WTContainer particle=(WTGroup) particleStacks.getEffect(explosionFileName);
		if(particle==null){return;}
		
		pFrame.addObject(particle); //root is static
		particle.setPosition(0,0,0);//for managing effect
				
		pFrame.setLookAt(CAMERAVIEW.ActiveCamera.viewport);//particle always facing camera wts
		
		addedBackToParticleStack=false;
		addToStage();		
	}
	
	public boolean update(float delta)
	{
		if(inStage==false)//so can always set up, remove as it passes by
		{
			// The flag makes the clean-up and return to the pool happen once, not on every later
			// update.
			if(addedBackToParticleStack==false)
			{
				cleanParticle();
				particleStacks.addParticleExplosionIn(this); 			
			}
			return true;
		}		
		
		setScale(0.8f);
		
		if(super.timeIn>=timeToRemoveFromSpot)
		{	
			// Raising the limit keeps this off-map move from running again on each update.
			timeToRemoveFromSpot=10000;	
			setPosition(0,-10000,0);//takes off map
		}		
		super.timeIn+=delta;
		
		if ((super.timeIn >= super.timeOut) && (super.timeOut>0))	
		{
			removeFromStage();//takes out of map & removes from board
			return true;
		}
	
		return true;
	}
	
	
	public void delete()
	{
		cleanParticle();
		super.delete();				
	}
	
}
