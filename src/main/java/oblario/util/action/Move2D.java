/*
 * Moves a WTDrop each frame to the interpolated x and y, truncated to ints.
 */
package oblario.util.action;

import oblario.util.Vector3D;
import oblario.webdriver.WTDrop;

//*****************
// Move2D
//*****************
public class Move2D extends Action
{
	public Move2D(WTDrop target)
	{
		super(target);
	}

    protected void run(Vector3D currentVector)
    {
        ((WTDrop)m_oTarget).setPosition((int)currentVector.x, (int)currentVector.y);
    }
}
