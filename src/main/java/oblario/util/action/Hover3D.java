package oblario.util.action;

import oblario.util.Vector3D;
import oblario.webdriver.WTGroup;

public class Hover3D extends Action
{
    private float  m_fHeight = .5f;
    public Hover3D(WTGroup target)
    {
        super(target);
    }

    public void setHoverHeight(float h)
    {
        m_fHeight = h;
    }
    
    /**
     * Uses m_oFrom, not the interpolated vector; y is from.y at 0 and 1 and from.y + height at
     * 0.5.
     */
    protected void run(Vector3D currentVector)
    {
        // bob up and down between the start height and start height + m_fHeight
        float y = m_oFrom.y + (m_fHeight) / 2 + (float)Math.sin(-Math.PI / 2 + Math.PI * (m_fPercentComplete * 2)) * ((m_fHeight) / 2);
        ((WTGroup)m_oTarget).setPosition(m_oFrom.x, y, m_oFrom.z);
    }
}
