/*
 * Checks each concrete Action against its target: positions, drops, orientation, scale, colour and
 * opacity, plus Delay, Sequence, ActionCombo and the listener. Most tests use play(), which sets a
 * 1000 ms run with no delay, repeat or bounce, then check the halfway value after 6 frames and the
 * end value after 5 more. Targets come from the engine (groups, boxes, blank bitmaps), and the
 * stage's render events advance the actions on every wt.frame(100).
 */
package oblario.util.action;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;

import oblario.util.Vector3D;
import oblario.util.scene.Stage;
import oblario.webdriver.WT;
import oblario.webdriver.WTDrop;
import oblario.webdriver.WTGroup;
import oblario.webdriver.WTModel;
import oblario.webdriver.WTVector3D;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Each action on its target, driven by the stage's render events at 100 ms a frame. A 1000 ms run
 * is halfway after 6 frames and done after 11 (ActionRulesTest: the first frame starts its clock).
 */
public class ActionsTest {

    WT wt;
    Stage stage;

    @Before
    public void startStage() {
        wt = new WT();
        stage = new Stage(wt, Color.black);
        stage.start();
        // The stage's first frame only starts it; the second gives the actions this engine's time.
        wt.frame(100);
        wt.frame(100);
    }

    @After
    public void destroyStage() {
        stage.destroy();
    }

    void frames(int n) {
        for (int i = 0; i < n; i++) {
            wt.frame(100);
        }
    }

    static Vector3D v(float x, float y, float z) {
        return new Vector3D(x, y, z);
    }

    static void play(Action a, Vector3D from, Vector3D to) {
        a.setProperties(from, to, 1000, 0, 0, 0, false);
        a.play();
    }

    /**
     * Each axis is compared within 0.01, which lets rounded trigonometric results such as 0.7071
     * pass.
     */
    static void assertAt(float x, float y, float z, WTVector3D p) {
        assertEquals("x", x, p.getX(), 0.01f);
        assertEquals("y", y, p.getY(), 0.01f);
        assertEquals("z", z, p.getZ(), 0.01f);
    }

    @Test
    public void move3DMovesItsTarget() {
        WTGroup g = wt.createGroup();
        Move3D a = new Move3D(g);
        play(a, v(0, 0, 0), v(10, 2, -4));
        frames(6);
        assertAt(5, 1, -2, g.getPosition());
        assertTrue(a.isPlaying());
        frames(5);
        assertAt(10, 2, -4, g.getPosition());
        assertFalse(a.isPlaying());
    }

    @Test
    public void move2DMovesADrop() {
        WTDrop d = stage.camera.camera.addDrop(wt.createBlankBitmap(8, 8), true);
        play(new Move2D(d), v(0, 0, 0), v(100, 50, 0));
        frames(6);
        // The drop's position is in whole pixels: halfway to 100, 50 is x = 50, y = 25.
        assertEquals(50, d.getX());
        assertEquals(25, d.getY());
        frames(5);
        assertEquals(100, d.getX());
        assertEquals(50, d.getY());
    }

    @Test
    public void rotate3DTurnsAboutItsAxis() {
        WTGroup g = wt.createGroup();
        // The four-part vectors hold an axis and an angle: about the y axis from 0 to 90. At 45
        // the forward vector is (0.7071, 0, 0.7071), and at 90 it is (1, 0, 0).
        play(new Rotate3D(g), new Vector3D(0, 1, 0, 0), new Vector3D(0, 1, 0, 90));
        frames(6);
        assertAt(0.7071f, 0, 0.7071f, g.getOrientationVector());
        frames(5);
        assertAt(1, 0, 0, g.getOrientationVector());
    }

    @Test
    public void scale3DScalesItsTarget() {
        WTGroup g = wt.createGroup(), child = wt.createGroup();
        g.addObject(child);
        // Scaling is seen through a child at (1, 1, 1): halfway the scale is (2, 3, 1), so the
        // child's absolute position becomes (2, 3, 1).
        child.setPosition(1, 1, 1);
        play(new Scale3D(g), v(1, 1, 1), v(3, 5, 1));
        frames(6);
        assertAt(2, 3, 1, child.getAbsolutePosition());
        frames(5);
        assertAt(3, 5, 1, child.getAbsolutePosition());
    }

    @Test
    public void orientate3DTurnsForwardAndUp() {
        WTGroup g = wt.createGroup();
        // Six parts give a forward and an up vector. Forward turns from +z to +x through (0.7071,
        // 0, 0.7071), while up stays +y.
        play(new Orientate3D(g), new Vector3D(0, 0, 1, 0, 1, 0), new Vector3D(1, 0, 0, 0, 1, 0));
        frames(6);
        assertAt(0.7071f, 0, 0.7071f, g.getOrientationVector());
        frames(5);
        assertAt(1, 0, 0, g.getOrientationVector());
        assertAt(0, 1, 0, g.getOrientationUp());
    }

    @Test
    public void hover3DRisesAndComesBack() {
        WTGroup g = wt.createGroup();
        Hover3D a = new Hover3D(g);
        a.setHoverHeight(2);
        // With from equal to to, only the hover moves the group: up to height 2 at the halfway
        // point and back to y = 0 at the end.
        play(a, v(1, 0, 3), v(1, 0, 3));
        frames(6);
        assertAt(1, 2, 3, g.getPosition());
        frames(5);
        assertAt(1, 0, 3, g.getPosition());
    }

    @Test
    public void curve3DBowsItsPath() {
        WTGroup g = wt.createGroup();
        Curve3D a = new Curve3D(g);
        // The curve offset (0, 2, 0) is added in full at the midpoint, giving (2, 2, 0), and is
        // gone at the end.
        a.setCurve(0, 2, 0);
        play(a, v(0, 0, 0), v(4, 0, 0));
        frames(6);
        assertAt(2, 2, 0, g.getPosition());
        frames(5);
        assertAt(4, 0, 0, g.getPosition());
    }

    @Test
    public void bounce3DJumpsLowerEachTime() {
        WTGroup g = wt.createGroup();
        Bounce3D a = new Bounce3D(g);
        a.setNumOfJumps(2);
        a.setMaxJumpHeight(2);
        // 800 ms with 2 jumps. After 3 frames the clock reads 200 ms, a quarter of the run, so x =
        // 1 at the first peak, height 2. At 600 ms x = 3 and the second peak is 1, half as high.
        // At 800 ms it lands on (4, 0, 0).
        a.setProperties(v(0, 0, 0), v(4, 0, 0), 800, 0, 0, 0, false);
        a.play();
        frames(3);
        assertAt(1, 2, 0, g.getPosition());
        frames(4);
        assertAt(3, 1, 0, g.getPosition());
        frames(2);
        assertAt(4, 0, 0, g.getPosition());
    }

    @Test
    public void color3DColoursAModel() {
        WTModel m = wt.createBox(1, 1, 1);
        play(new Color3D(m), v(0, 0, 0), v(200, 100, 50));
        frames(6);
        // Each channel is interpolated on its own: halfway to (200, 100, 50) is (100, 50, 25).
        assertArrayEquals(new int[] {100, 50, 25}, m.getColor());
        frames(5);
        assertArrayEquals(new int[] {200, 100, 50}, m.getColor());
    }

    @Test
    public void fade3DFadesAModel() {
        WTModel m = wt.createBox(1, 1, 1);
        play(new Fade3D(m), v(100, 0, 0), v(0, 0, 0));
        frames(6);
        assertEquals(50, m.getOpacity());
        frames(5);
        assertEquals(0, m.getOpacity());
    }

    @Test
    public void delayLastsItsDuration() {
        Delay d = new Delay(wt);
        d.setDuration(500);
        // Five frames are still 400 ms from the first, so it plays; the sixth reaches 500 ms and
        // it ends.
        d.play();
        frames(5);
        assertTrue(d.isPlaying());
        frames(1);
        assertFalse(d.isPlaying());
    }

    @Test
    public void sequencePlaysItsActionsInOrder() {
        WTGroup g = wt.createGroup();
        Move3D right = new Move3D(g), up = new Move3D(g);
        right.setProperties(v(0, 0, 0), v(1, 0, 0), 1000, 0, 0, 0, false);
        up.setProperties(v(1, 0, 0), v(1, 1, 0), 1000, 0, 0, 0, false);
        Delay pause = new Delay(wt);
        pause.setDuration(500);
        Sequence s = new Sequence();
        s.add(right);
        s.add(pause);
        s.add(up);
        s.play();
        // The first move ends after 11 frames, and up has not begun. The 500 ms pause takes the
        // next 6 frames with no movement. Up is halfway after 6 more and done after 5 more, but
        // the sequence only reports stopped one frame later.
        frames(11);
        assertAt(1, 0, 0, g.getPosition());
        assertFalse(up.isPlaying());
        frames(6);
        assertAt(1, 0, 0, g.getPosition());
        frames(6);
        assertAt(1, 0.5f, 0, g.getPosition());
        assertTrue(s.isPlaying());
        frames(5);
        assertAt(1, 1, 0, g.getPosition());
        frames(1);
        assertFalse(s.isPlaying());
    }

    @Test
    public void comboPlaysItsActionsTogether() {
        WTModel m = wt.createBox(1, 1, 1);
        Move3D move = new Move3D(m);
        move.setProperties(v(0, 0, 0), v(2, 0, 0), 1000, 0, 0, 0, false);
        Fade3D fade = new Fade3D(m);
        // The fade runs for 500 ms, so it is already at 0 when the 1000 ms move is halfway. The
        // combo plays until its longest action ends.
        fade.setProperties(v(100, 0, 0), v(0, 0, 0), 500, 0, 0, 0, false);
        ActionCombo c = new ActionCombo();
        c.add(move);
        c.add(fade);
        c.play();
        frames(6);
        assertAt(1, 0, 0, m.getPosition());
        assertEquals(0, m.getOpacity());
        assertTrue(c.isPlaying());
        frames(5);
        assertAt(2, 0, 0, m.getPosition());
        assertFalse(c.isPlaying());
    }

    @Test
    public void listenerHearsStartFramesAndStop() {
        StringBuilder heard = new StringBuilder();
        Move3D a = new Move3D(wt.createGroup());
        // -1 would be appended if the listener were called with any action other than a.
        a.setListener((action, event) -> heard.append(action == a ? event : -1));
        play(a, v(0, 0, 0), v(1, 0, 0));
        frames(11);
        // 1 when its delay is over, 4 on each frame it plays on, 2 when it stops.
        assertEquals("14444444444" + "2", heard.toString());
    }
}
