/*
 * Sets a group's orientation each frame from the interpolated x, y and z together with the
 * interpolated angle.
 */
package oblario.util.action;

import oblario.util.Vector3D;
import oblario.webdriver.WTGroup;

//******************
// Rotate3D
//******************
public class Rotate3D extends Action
{
	public Rotate3D(WTGroup target)
	{
		super(target);
	}

    protected void  run(Vector3D currentVector)
    {        
        ((WTGroup)m_oTarget).setOrientation(currentVector.x, currentVector.y, currentVector.z, currentVector.angle);
    }
}
