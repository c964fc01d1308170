/*
 * Turns a group each frame by setting its orientation from the interpolated forward and up
 * vectors, which update blends only when both endpoints carry them.
 */
package oblario.util.action;

import oblario.util.Vector3D;
import oblario.webdriver.WTGroup;

//******************
// Orientate3D
//******************
public class Orientate3D extends Action
{
	public Orientate3D(WTGroup target)
	{
		super(target);
	}

    protected void  run(Vector3D currentVector)
    {
    	((WTGroup)m_oTarget).setOrientationVector(currentVector.forward.x, currentVector.forward.y, currentVector.forward.z, 
    	                                          currentVector.up.x,      currentVector.up.y,      currentVector.up.z);
    }
}
