/*
 * Places a group each frame at the interpolated x, y and z, carrying it from m_oFrom to m_oTo.
 */
package oblario.util.action;

import oblario.util.Vector3D;
import oblario.webdriver.WTGroup;

//*********************
// Move3D
//*********************
public class Move3D extends Action
{
	public Move3D(WTGroup target)
	{
		super(target);
	}    

    protected void  run(Vector3D currentVector)
    {
        ((WTGroup)m_oTarget).setPosition(currentVector.x, currentVector.y, currentVector.z);
    }
}
