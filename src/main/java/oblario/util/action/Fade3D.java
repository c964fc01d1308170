/*
 * Sets a model's opacity each frame from the interpolated x, truncated to an int, either on the
 * model itself or, when a child model name was given, passing that name along.
 */
package oblario.util.action;

import oblario.util.Vector3D;
import oblario.webdriver.WTModel;

public class Fade3D extends Action
{
    private String  m_oModelPath;
    
    public Fade3D(WTModel target)
    {
        this(target, null);
    }

    public Fade3D(WTModel target, String childModelName)
    {
        super(target);
        m_oModelPath = childModelName;
    }
                
    protected void run(Vector3D currentVector)
    {
        // set current opacity
        if(m_oModelPath != null)
            ((WTModel)m_oTarget).setOpacity((int)currentVector.x, m_oModelPath);
        else
            ((WTModel)m_oTarget).setOpacity((int)currentVector.x);
    }

}
