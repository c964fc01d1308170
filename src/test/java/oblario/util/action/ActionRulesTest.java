/*
 * Pins down the frame timing of Action, using one Move3D that moves a group along x from 0 to 10
 * over 1000 ms. Each test sets the delay, bounce delay, repeat count and bounce flag through
 * play(), then steps whole 100 ms frames and reads the group's x, the action's progress and its
 * status bits.
 */
package oblario.util.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;

import oblario.util.Vector3D;
import oblario.util.scene.Stage;
import oblario.webdriver.WT;
import oblario.webdriver.WTGroup;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The timing every action follows, at 100 ms a frame: a run's clock starts on the first frame after
 * play() (or after its delay), so a 1000 ms run ends 11 frames after play(); repeat and bounce start
 * a new run on the frame after the last one ended.
 */
public class ActionRulesTest {

    WT wt;
    Stage stage;
    WTGroup g;
    Move3D move;

    @Before
    public void startStage() {
        wt = new WT();
        stage = new Stage(wt, Color.black);
        stage.start();
        // Two frames before any action starts, as in ActionsTest.
        wt.frame(100);
        wt.frame(100);
        g = wt.createGroup();
        move = new Move3D(g);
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

    float x() {
        return g.getPosition().getX();
    }

    /**
     * Always the same run, 0 to 10 on x over 1000 ms; only the delay, bounce delay, repeat count
     * and bounce flag change.
     */
    void play(int delay, int bounceDelay, int repeat, boolean bounce) {
        move.setProperties(new Vector3D(0, 0, 0), new Vector3D(10, 0, 0), 1000, delay, bounceDelay, repeat, bounce);
        move.play();
    }

    @Test
    public void runTakesItsDurationFromTheFirstFrame() {
        play(0, 0, 0, false);
        // Frame 1 starts the clock at 0 ms. Three more frames make 300 ms, so 0.3 done and x = 3.
        // Six more reach 900 ms, still playing, and the eleventh reaches 1000 ms and stops.
        frames(1);
        assertEquals(0f, move.getPercentDone(), 0.001f);
        frames(3);
        assertEquals(0.3f, move.getPercentDone(), 0.001f);
        assertEquals(3f, x(), 0.01f);
        frames(6);
        assertTrue(move.isPlaying());
        frames(1);
        assertEquals(1f, move.getPercentDone(), 0.001f);
        assertEquals(10f, x(), 0.001f);
        assertFalse(move.isPlaying());
        assertEquals(Action.ACTION_STOPPED, move.getStatus());
    }

    @Test
    public void zeroDurationRunEndsOnTheNextFrame() {
        // With zero duration the first frame still only starts the clock at x = 0; the next frame
        // jumps to 10 and stops.
        move.setProperties(new Vector3D(0, 0, 0), new Vector3D(10, 0, 0), 0, 0, 0, 0, false);
        move.play();
        frames(1);
        assertEquals(0f, x(), 0.001f);
        frames(1);
        assertEquals(10f, x(), 0.001f);
        assertFalse(move.isPlaying());
    }

    @Test
    public void delayHoldsTheStart() {
        // Setting x to -1 before play() shows when the action first writes the position: not
        // during the two delaying frames, but on the third, which places it at the start, 0. Five
        // more frames add 500 ms for x = 5, and five more finish at 10.
        g.setPosition(-1, 0, 0);
        play(300, 0, 0, false);
        frames(2);
        assertTrue((move.getStatus() & Action.ACTION_DELAYING) != 0);
        assertEquals(-1f, x(), 0.001f);
        frames(1);
        assertEquals(0f, x(), 0.001f);
        frames(5);
        assertEquals(5f, x(), 0.01f);
        frames(5);
        assertEquals(10f, x(), 0.001f);
        assertFalse(move.isPlaying());
    }

    @Test
    public void repeatRunsAgainFromTheStart() {
        // A repeat of 1 gives one extra run. The first ends at frame 11 without stopping; the
        // second starts again from 0, reaches 5 after 6 frames and 10 after 5 more, then stops.
        play(0, 0, 1, false);
        frames(11);
        assertEquals(10f, x(), 0.001f);
        assertTrue(move.isPlaying());
        frames(6);
        assertEquals(5f, x(), 0.01f);
        frames(5);
        assertEquals(10f, x(), 0.001f);
        assertFalse(move.isPlaying());
    }

    @Test
    public void endlessRepeatRunsUntilStopped() {
        // A repeat of -1 never runs out; stop() ends it and leaves x where it was.
        play(0, 0, -1, false);
        frames(100);
        assertTrue(move.isPlaying());
        move.stop();
        float stoppedAt = x();
        frames(5);
        assertFalse(move.isPlaying());
        assertEquals(stoppedAt, x(), 0.001f);
    }

    @Test
    public void bounceComesBackAfterItsDelay() {
        // After the forward run both the backwards and the bouncing bits are set. The 500 ms
        // bounce delay holds x at 10 for 5 frames, then the return run takes 10 frames back to 0.
        play(0, 500, 0, true);
        frames(11);
        assertEquals(10f, x(), 0.001f);
        int status = move.getStatus();
        assertTrue((status & Action.ACTION_BACKWARDS) != 0 && (status & Action.ACTION_BOUNCING) != 0);
        frames(5);
        assertEquals(10f, x(), 0.001f);
        frames(5);
        assertEquals(5f, x(), 0.01f);
        frames(5);
        assertEquals(0f, x(), 0.001f);
        assertFalse(move.isPlaying());
    }

    @Test
    public void bounceWithRepeatGoesAndComesBackEachTime() {
        // Bounce with repeat 1 makes two out-and-back trips of 22 frames each, 44 frames in all,
        // before it stops.
        play(0, 0, 1, true);
        frames(22);
        assertEquals(0f, x(), 0.001f);
        frames(11);
        assertEquals(10f, x(), 0.001f);
        assertTrue((move.getStatus() & Action.ACTION_BOUNCING) != 0);
        frames(11);
        assertEquals(0f, x(), 0.001f);
        assertFalse(move.isPlaying());
    }

    @Test
    public void newPropertiesWhilePlayingStartOver() {
        play(0, 0, 0, false);
        frames(6);
        // setTo() while playing restarts the run from the old start, 0, not from the current x.
        // After 6 frames x is 10, halfway to 20, and five more frames reach 20.
        move.setTo(new Vector3D(20, 0, 0));
        frames(6);
        assertEquals(10f, x(), 0.01f);
        frames(5);
        assertEquals(20f, x(), 0.001f);
    }
}
