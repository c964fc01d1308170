/*
 * Changes nothing each frame, but bound to a world it still runs its timing and listener events.
 */
package oblario.util.action;

import oblario.util.Vector3D;
import oblario.webdriver.WT;

public class Delay extends Action
{
    public Delay(WT world)
    {
        super(null);
        m_oWT = world;
    }

    protected void run(Vector3D currentVector){}
}
