/*
 * Moves a group from the interpolated position with a series of hops whose peak heights shrink
 * evenly over the action.
 */
package oblario.util.action;

import oblario.util.Vector3D;
import oblario.webdriver.WTGroup;

public class Bounce3D extends Action
{
    private int    m_iNumOfJumps    = 3;
    private float  m_fMaxJumpHeight = 1;
    private float  m_fBounciness = 1f;
    
    public Bounce3D(WTGroup target)
    {
        super(target);
    }

    public void setNumOfJumps(int jumps)
    {
        m_iNumOfJumps = jumps;
    }      
    
    public void setMaxJumpHeight(float height)
    {
        m_fMaxJumpHeight = height;
    }    

    public void setBounciness(float b)
    {
        m_fBounciness = b;
    }
    protected void run(Vector3D currentVector)
    {
        // figure out highest point in this jump
        int i = (int)Math.floor(m_fPercentComplete * m_iNumOfJumps);
        float max = m_fMaxJumpHeight / m_iNumOfJumps;
        // With 3 jumps and height 1, hop i peaks at 1 - i/3; at a fraction of 0.5, i is 1 and
        // |sin(1.5π)| is 1, giving 2/3.
        float hop = (m_fMaxJumpHeight - (i * max) ) * (float)Math.abs(Math.sin((m_fPercentComplete * Math.PI) * m_iNumOfJumps));

            ((WTGroup)m_oTarget).setPosition(currentVector.x, currentVector.y + hop, currentVector.z);
    }
}
