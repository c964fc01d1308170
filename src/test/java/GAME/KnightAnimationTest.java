/*
 * Checks a knight's loading and animation, the armour pieces, and the game's knight list, each on
 * a fresh engine and stage. Every test first sets the shared statics OBJECT.pWt and OBJECT.pStage.
 * One test loads Arthur, plays a random attack and counts blow callbacks. Another loads a texture,
 * a model and an actor, then unequips them. A third resizes the static Game.knights array and
 * deletes the game.
 */
package GAME;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import BaseClasses.OBJECT;
import IxlaRix.ObjModifier;
import Knights.Arthur;
import oblario.webdriver.WT;
import oblario.webdriver.WTActor;
import org.junit.Test;

/** A knight's unit loads and animates as the game joins it: loadManager, frames, blendMotion, update. */
public class KnightAnimationTest {

    /**
     * Counts only triggerCallBack calls whose second argument is 0, which this test treats as a
     * landed blow; calls with any other value are ignored.
     */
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
        // The knight gets the counting game both as its parent and as the active game, so a blow
        // reported through either one is counted.
        Game.activeGame = game;
        Arthur knight = new Arthur();
        knight.parentGame = game;
        knight.init();
        // One 20 ms frame lets the engine finish loading, so the unit manager reports that its
        // configuration happened and the unit reference is set.
        wt.frame(20);
        assertTrue(knight.unitManager.ConfigurationHasOccured);
        assertTrue("unit found", knight.unitRef != null);
        knight.setAnimations();

        Integer attack = knight.getRandomAttack();
        // blendMotion returns the chosen clip's length, which must equal the unit's own length for
        // that animation id and be positive.
        float length = knight.blendMotion(attack);
        assertEquals(knight.unitRef.GetAnimationLength(attack.intValue()), length, 0f);
        assertTrue(length > 0);
        String clip = knight.unitRef.Actor.getMotion();
        assertTrue(clip, clip.startsWith("Knight1_ATK"));
        // Renders in 0.05 s steps until the summed time reaches the clip length, so a 1 s clip
        // takes about 20 steps. Across all of them the blow callback must fire exactly once.
        for (float t = 0; t < length; t += 0.05f) {
            knight.unitRef.Render(0.05f);
        }
        assertEquals(1, game.blows);

        // Standard output is swapped so the missing-clip message can be read. It is restored in
        // finally, so output is not left redirected if addTaunt throws.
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
        // An id of -1 makes blendMotion return -1 instead of a length.
        assertEquals(-1f, knight.blendMotion(Integer.valueOf(-1)), 0f);
    }

    /**
     * The same engine and stage setup as the first test, without a game.
     */
    static WT stage() {
        WT wt = new WT();
        OBJECT.pWt = wt;
        OBJECT.pStage = wt.createStage();
        wt.start();
        return wt;
    }

    @Test
    public void piecesAreFoundAndTakenOffPastATextureAndAModel() {
        WT wt = stage();
        ObjModifier pieces = new ObjModifier();
        pieces.loadBitmap("resources/images/actors/arthur.wjp");
        pieces.loadModel("resources/actors/armor/level1/Helmet1.wt", ObjModifier.bone_helmet);
        pieces.loadActor("resources/actors/armor/level1/Sword1.wsad", ObjModifier.bone_sword);
        wt.frame(20);
        assertNotNull(pieces.getBone("SwordTop"));
        // The sword actor, loaded last, is the top of itemStack. It is put on the stage by hand so
        // that unequip's removal of it can be seen.
        WTActor sword = (WTActor) pieces.itemStack.lastElement();
        wt.getStage().addObject(sword);
        pieces.unequip();
        assertFalse(wt.getStage().contains(sword));
    }

    @Test
    public void aResizedListKeepsItsLoadedKnights() {
        WT wt = stage();
        Game game = new Game();
        knightBaseClass knight = new knightBaseClass();
        WTActor actor = wt.createActor("resources/actors/knight1/knight1.wsad");
        knight.actorRef = actor;
        wt.getStage().addObject(actor);
        Game.knights[0] = knight;
        Game.numberOfKnightsLoaded = 1;
        // Growing the list from one loaded knight to two must keep the same object at index 0.
        Game.redimensionCharacters(2);
        assertEquals(knight, Game.knights[0]);
        game.delete();
        assertFalse(wt.getStage().contains(actor));
    }
}
