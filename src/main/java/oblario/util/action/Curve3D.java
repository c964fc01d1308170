/*
 * Moves a group along the interpolated path, pushed aside by the curve vector, by default (0, 1,
 * 0), scaled by sin(fraction·π), so there is no offset at the ends and the full vector halfway.
 */
package oblario.util.action;

import oblario.util.Vector3D;
import oblario.webdriver.WTGroup;

public class Curve3D extends Action
{
    private Vector3D          curveVector = new Vector3D(0f, 1f, 0f);
    public Curve3D(WTGroup target)
    {
        super(target);
    }

    public void setCurve(float x, float y, float z)
    {
        curveVector.setValues(x,y,z);
    }

    protected void run(Vector3D currentVector)
    {
        // offset along the curve, peaking halfway through
        float hop = (float)Math.sin(m_fPercentComplete * Math.PI);
        ((WTGroup)m_oTarget).setPosition(currentVector.x + (hop * curveVector.x), currentVector.y + (hop * curveVector.y), currentVector.z + (hop * curveVector.z) );
    }
}
