/*
 * Sets a model's or light's color each frame from the interpolated x, y and z, each truncated to
 * an int; any target that is not a WTModel is cast to WTLight.
 */
package oblario.util.action;

import oblario.util.Vector3D;
import oblario.webdriver.WTLight;
import oblario.webdriver.WTModel;

public class Color3D extends Action
{

    public Color3D(WTModel target)
    {
        super(target);
    }

    public Color3D(WTLight target)
    {
        super(target);
    } 
    
    protected void run(Vector3D currentVector)
    {
        // set current color
        if(m_oTarget instanceof WTModel)
            ((WTModel)m_oTarget).setColor((int)currentVector.x, (int)currentVector.y, (int)currentVector.z);
        else
            ((WTLight)m_oTarget).setColor( (int)currentVector.x, (int)currentVector.y, (int)currentVector.z);
    }
}
