package GAME;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import BaseClasses.OBJECT;
import Knights.Arthur;
import oblario.webdriver.WT;
import org.junit.Test;

/** A knight's unit loads and animates as the game joins it: loadManager, frames, blendMotion, update. */
public class KnightAnimationTest {

    static class CountingGame extends Game {
        int blows;

        public void triggerCallBack(int what, int how) {
            if (how == 0) {
                blows++;
            }
        }
    }

    @Test
    public void attackPlaysAndLandsItsBlowOnce() {
        WT wt = new WT();
        OBJECT.pWt = wt;
        OBJECT.pStage = wt.createStage();
        wt.start();
        CountingGame game = new CountingGame();
        Game.activeGame = game;
        Arthur knight = new Arthur();
        knight.parentGame = game;
        knight.init();
        wt.frame(20);
        assertTrue(knight.unitManager.ConfigurationHasOccured);
        assertTrue("unit found", knight.unitRef != null);
        knight.setAnimations();

        Integer attack = knight.getRandomAttack();
        float length = knight.blendMotion(attack);
        assertEquals(knight.unitRef.GetAnimationLength(attack.intValue()), length, 0f);
        assertTrue(length > 0);
        String clip = knight.unitRef.Actor.getMotion();
        assertTrue(clip, clip.startsWith("Knight1_ATK"));
        for (float t = 0; t < length; t += 0.05f) {
            knight.unitRef.Render(0.05f);
        }
        assertEquals(1, game.blows);

        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log));
        try {
            knight.addTaunt("Knight1_NOSUCHCLIP");
        } finally {
            System.setOut(out);
        }
        assertTrue(log.toString().contains("Error getting animation Knight1_NOSUCHCLIP"));
        knight.removeTaunt("Knight1_NOSUCHCLIP");
        assertEquals(-1f, knight.blendMotion(Integer.valueOf(-1)), 0f);
    }
}
