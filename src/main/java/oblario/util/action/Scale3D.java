/*
 * Sets a group's absolute scale each frame to the interpolated x, y and z.
 */
package oblario.util.action;

import oblario.util.Vector3D;
import oblario.webdriver.WTGroup;

//******************
// Scale3D
//******************
public class Scale3D extends Action
{
	public Scale3D(WTGroup target)
	{
		super(target);
	}

    protected void run(Vector3D currentVector)
    {
		((WTGroup)m_oTarget).setAbsoluteScale(currentVector.x, currentVector.y, currentVector.z);
    }
}
