/*
 * Runs a pooled light whose color fades in a straight line from the given values to black over
 * timeOut, then leaves the stage and returns itself to particleStacks.
 */
package particleSystem;

import oblario.webdriver.WTLight;

public class ShowLight extends Particle
{
private WTLight light;

private float red;
private float green;
private float blue;

public boolean update(float delta)
{		
if(super.inStage==true)
{
	float finalValue = 0;//always given as float (uses % of 255)
	// With red 200 at timeIn 1 of timeOut 2, the factor is 0.5 and red becomes 100. Past the end
	// the factor is held at 0.
	finalValue=1-(super.timeIn/super.timeOut);
	if(finalValue<0) finalValue=0;

	light.setColor(Math.round(red*finalValue),Math.round(green*finalValue),Math.round(blue*finalValue));
		
	if(!super.update(delta))
	{
		removeFromStage();//take from board
		particleStacks.addparticleLight(this);
	}
}
return true;
}

public void createLight(int red, int green, int blue, float timeOut)
{
super.timeIn=0;
super.timeOut=0;
// The light is built only once and kept when the particle is reused. Later calls only change its
// color.
if(light==null)
{
	light = pWt.createLight(5);
	pFrame.addObject(light);
	light.setLinearAttenuation(0.1f);
	light.setConstantAttenuation(0.001f);
	light.setQuadraticAttenuation(0.0005f);
	light.setRange(150);
}
this.red=red;
this.green=green;
this.blue=blue;
super.timeOut=timeOut;
light.setColor(red, green, blue);

light.setPosition(0f, 0f,0f);	
addToStage();     																	
}	

public void delete()
{
	if(light!=null) pFrame.removeObject(light);	
	light = null;
	super.delete();					
}		

}
