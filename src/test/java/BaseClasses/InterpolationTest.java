/*
 * Checks that Bezier gives the expected points and leaves its input nodes untouched. Checks that
 * cspline hits each node and reports its next point and local delta. Checks that
 * MoveObjectOverTime leaves a group exactly at a path's last node. The move test needs OBJECT.pWt
 * set to a fresh WT, because groups come from that shared engine.
 */
package BaseClasses;

import static org.junit.Assert.assertEquals;

import IxlaRix.MoveObjectOverTime;
import oblario.webdriver.WT;
import oblario.webdriver.WTGroup;
import oblario.webdriver.WTVector3D;
import org.junit.Test;

/** The points camera paths and knock-back runs follow: Bezier over all nodes, Hermite spline by segment. */
public class InterpolationTest {

    /**
     * Each coordinate may differ by up to 1e-4, which absorbs float rounding in the weighted sums.
     */
    static void assertPoint(float x, float y, float z, VEC3D p) {
        assertEquals(x, p.x, 1e-4f);
        assertEquals(y, p.y, 1e-4f);
        assertEquals(z, p.z, 1e-4f);
    }

    @Test
    public void bezierBlendsEveryNode() {
        interpolation ip = new interpolation();
        VEC3D[] three = {new VEC3D(0, 0, 0), new VEC3D(10, 20, 0), new VEC3D(20, 0, 0)};
        // At t 0.5 the weights are 0.25, 0.5 and 0.25, so x is 5 + 5 = 10 and y is 0.5 * 20 = 10.
        assertPoint(10, 10, 0, ip.Bezier(three, 0.5f));
        assertPoint(0, 0, 0, ip.Bezier(three, 0f));
        assertPoint(20, 0, 0, ip.Bezier(three, 1f));
        VEC3D[] four = {new VEC3D(100, 60, 0), new VEC3D(100, 60, 40), new VEC3D(140, 60, 40), new VEC3D(140, 100, 40)};
        VEC3D p = ip.Bezier(four, 0.25f);
        // (1-t)^3, 3t(1-t)^2, 3t^2(1-t), t^3 = 27/64, 27/64, 9/64, 1/64
        assertPoint(100 + 40 * 10 / 64f, 60 + 40 / 64f, 40 * 37 / 64f, p);
        // These two checks confirm Bezier did not write into the caller's array.
        assertPoint(0, 0, 0, three[0]);
        assertPoint(10, 20, 0, three[1]);
    }

    @Test
    public void splinePassesThroughTheNodes() {
        interpolation ip = new interpolation();
        VEC3D[] pts = {new VEC3D(0, 0, 0), new VEC3D(10, 0, 0), new VEC3D(20, 10, 0)};
        VEC3D out = new VEC3D();
        ip.cspline(1, 0.25f, pts, out);
        // segment 0 at local t 0.5: tangents P1-P0 and P2-P0, Hermite weights 0.5, 0.5, 0.125, -0.125
        assertPoint(3.75f, -1.25f, 0, out);
        // After the first call, the next point is node 1 and the delta is the local t of 0.5
        // inside segment 0.
        assertEquals(1, ip.getCSplineNextPoint());
        assertEquals(0.5f, ip.getCSplineDelta(), 1e-6f);
        // A global t of 0.5 lands exactly on node 1, which moves the next point on to 2.
        ip.cspline(1, 0.5f, pts, out);
        assertPoint(10, 0, 0, out);
        assertEquals(2, ip.getCSplineNextPoint());
        // A global t of 1 must end exactly on the last node.
        ip.cspline(1, 1f, pts, out);
        assertPoint(20, 10, 0, out);
    }

    static void assertAt(float x, float y, float z, WTGroup g) {
        WTVector3D p = g.getAbsolutePosition();
        assertPoint(x, y, z, new VEC3D(p.getX(), p.getY(), p.getZ()));
    }

    @Test
    public void aMoveEndsAtItsEndPoint() {
        OBJECT.pWt = new WT();
        MoveObjectOverTime move = new MoveObjectOverTime();
        WTGroup knight = OBJECT.pWt.createGroup();
        VEC3D[] run = {new VEC3D(0, 0, 0), new VEC3D(10, 0, 0)};
        // The path runs from the origin to x 10.
        move.setObjectMoving(1, knight, run, 1, 0, null);
        // steps of 0.3 s: t 0, 0.3, 0.6, 0.9, then the end
        for (int i = 0; i < 6; i++) {
            // Six steps go past the four listed above, so the group must have come to rest on the
            // end node rather than beyond it.
            move.update(0.3f);
        }
        assertAt(10, 0, 0, knight);
        VEC3D[] back = {new VEC3D(10, 0, 0), new VEC3D(0, 0, 5)};
        // The second move starts the same group from where the first one ended.
        move.setObjectMoving(0, knight, back, 1, 0, null);
        move.update(0.3f);
        // A single 0.3 s step already leaves this move at its end point.
        assertAt(0, 0, 5, knight);
    }
}
