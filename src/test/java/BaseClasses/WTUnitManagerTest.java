/*
 * Loads the knight unit file through WTUnitManager on a started engine. Drives one WTUnit with
 * fixed 0.01 s renders and records each fired trigger name in a list. Each test gets a fresh
 * manager and unit from @Before, then checks blending, looping, not looping, stacking and rate.
 */
package BaseClasses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import oblario.webdriver.WT;
import org.junit.Before;
import org.junit.Test;

/** The unit's rules: blending, looping, not looping, stacking, rate and triggers. */
public class WTUnitManagerTest {

    WTUnitManager.WTUnit unit;
    List<String> triggers = new ArrayList<>();
    int attack, block, idle;

    @Before
    public void load() {
        WT wt = new WT();
        OBJECT.pWt = wt;
        wt.start();
        WTUnitManager manager = new WTUnitManager("resources/actors/knight1/knight1.wpr");
        final int[] calls = {0};
        // One frame lets the unit file finish loading, so the callback added next runs at once
        // instead of being queued.
        wt.frame(10);
        manager.AddObjectToCallBack(o -> calls[0]++);
        assertEquals("called back at once once configured", 1, calls[0]);
        assertNull(manager.GetUnit("Nobody"));
        unit = manager.GetUnit("Knight");
        unit.setTriggerEvent(triggers::add);
        attack = unit.GetIndexNumber("Knight1_ATK1");
        block = unit.GetIndexNumber("Knight1_BLOCK");
        idle = unit.GetIndexNumber("Knight1_IDLE1");
        assertEquals(-1, unit.GetIndexNumber("Knight1_NONE"));
        assertEquals(-1f, unit.GetAnimationLength(99), 0f);
    }

    private void render(float seconds) {
        // Math.round keeps float division from dropping a step; for example, 0.41 / 0.01 gives 41
        // renders.
        for (int i = 0; i < Math.round(seconds / 0.01f); i++) {
            unit.Render(0.01f);
        }
    }

    @Test
    public void loopingClipRefiresItsTriggersEachPass() {
        unit.DoAnimation(attack);
        // Each pass fires both triggers once, so the list repeats twice.
        render(unit.GetAnimationLength(attack) * 2 + 0.05f);
        assertEquals(List.of("Tswing", "0", "Tswing", "0"), triggers);
        assertEquals("Knight1_ATK1", unit.Actor.getMotion());
    }

    @Test
    public void clipNotToLoopStopsAtItsEnd() {
        unit.SetAnimationNotToLoop(attack);
        unit.DoAnimation(attack);
        render(unit.GetAnimationLength(attack) * 2);
        assertEquals(List.of("Tswing", "0"), triggers);
        // Render calls stopMotion at the end of a non-looping clip, so no motion remains.
        assertNull(unit.Actor.getMotion());
    }

    @Test
    public void stoppedClipBlendsIntoTheNextWithinTheLimits() {
        // DoAnimation orders the two limits itself, so fastest may be the larger value.
        unit.fastestBlend = 0.3f;
        unit.slowestBlend = 0.15f;
        unit.DoAnimation(attack);
        render(0.2f);
        unit.StopAnimation(attack, idle);
        unit.DoAnimation(idle);
        assertEquals(attack, unit.blendFrom);
        // The blend time is max(0.15, min(0.3, length / 4)), and it comes to 0.3 here because the
        // idle clip is at least 1.2 s long.
        assertEquals(0.3f, unit.blendTime, 0.001f);
        render(0.2f);
        assertEquals(attack, unit.blendFrom);
        // A total of 0.31 s of blending passes the 0.3 s blend time, so blendFrom is reset.
        render(0.11f);
        assertEquals(-1, unit.blendFrom);
        unit.StopAnimation(idle, block);
        unit.DoAnimation(block);
        // The block clip is 0.8 s long, and 0.8 / 4 = 0.2 lies between the limits.
        assertEquals("short clip, quick blend", 0.2f, unit.blendTime, 0.001f);
    }

    @Test
    public void stackedClipStartsWhenTheClipBeforeEnds() {
        unit.DoAnimation(block);
        // Block is current and playing, so attack is stacked rather than started.
        unit.StackAnimationOn(attack, block);
        render(0.5f);
        assertEquals("Knight1_BLOCK", unit.Actor.getMotion());
        render(0.35f);
        // By 0.85 s the 0.8 s block clip has ended, so the stacked attack starts.
        assertEquals("Knight1_ATK1", unit.Actor.getMotion());
        // With after set to -1, idle starts at once.
        unit.StackAnimationOn(idle, -1);
        assertEquals("Knight1_IDLE1", unit.Actor.getMotion());
    }

    @Test
    public void rateScalesTheClipsTime() {
        unit.AnimationRate = 2;
        unit.SetAnimationNotToLoop(block);
        unit.DoAnimation(block);
        // At rate 2, 0.41 s of renders advances 0.82 s of clip time, which passes block's 0.8 s,
        // so the non-looping clip stops without firing any triggers.
        render(0.41f);
        assertNull(unit.Actor.getMotion());
        assertTrue(triggers.isEmpty());
    }
}
