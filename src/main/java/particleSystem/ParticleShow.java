package particleSystem;

import BaseClasses.CAMERAVIEW;

import oblario.webdriver.WTGroup;
import oblario.webdriver.WTObject;

public class ParticleShow extends Particle
{
	private WTObject effect;
	private float timeToRemoveFromSpot;//off map for future reference
	private boolean addedBackToParticleStack=false;

	/**
	 * Unlike ParticleExplosionIn, the frame is kept and only the effect object is detached.
	 */
	public void cleanParticle()
	{
		if(effect!=null)
		{
			pFrame.removeObject((WTGroup)effect);
		}
		effect=null;
		addedBackToParticleStack=true;				
	}


	public boolean update(float delta)
	{		
		if(inStage==false)//so can always set up, remove as it passes by
		{
			if(addedBackToParticleStack==false)
			{
				cleanParticle();
				particleStacks.addParticleShowIn(this); 			
			}
			return true;
		}
		
		// Moves off map once. Raising the threshold stops repeats, while the timer runs on to
		// timeOut.
		if(super.timeIn>=timeToRemoveFromSpot)
		{	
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


	public void createParticleShow(float timeToRemoveFromSpot, float timeBeforeExplosions, String explosionFileName)
	{
		// Lifetime covers both phases. Example: 2 plus 1 gives 3 seconds.
		super.timeOut=timeToRemoveFromSpot+timeBeforeExplosions;
		super.timeIn=0;
		this.timeToRemoveFromSpot=timeToRemoveFromSpot;
		
		effect=particleStacks.getEffect(explosionFileName);
		if(effect==null){return;}

		pFrame.addObject((WTGroup)effect); //root is static
		((WTGroup)effect).setPosition(0,0,0);//for managing effect				
		
		pFrame.setLookAt(CAMERAVIEW.ActiveCamera.viewport);//particle always facing camera wts
		
		addedBackToParticleStack=false;
		addToStage();		
	}	

	public void delete()
	{			
		cleanParticle();
		super.delete();				
	}

	
}
