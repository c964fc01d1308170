/*
 * Tests the rules behind the music fight in one shared fight, started once for the class with loud
 * music. The tests run one after another on the same engine and the same two knights. Settings
 * that a test changes, such as particles and camera paths, are set back at its end. The tests
 * cover clip speed by beat, strength lost to blows, round end with the round girl, camera paths,
 * pooled trails, sword trails and health shields.
 */
package evdarel;

import static evdarel.MusicFightTest.GIRL;
import static evdarel.MusicFightTest.camera;
import static evdarel.MusicFightTest.clip;
import static evdarel.MusicFightTest.frames;
import static evdarel.MusicFightTest.near;
import static evdarel.MusicFightTest.node;
import static evdarel.MusicFightTest.onStage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import GAME.Game;
import GAME.knightBaseClass;
import IxlaRix.ObjModifier;
import SeldeRel.SwordInterface;
import VelneTia.SetCameraPath;
import oblario.webdriver.WT;
import org.junit.BeforeClass;
import org.junit.Test;
import particleSystem.MovingSmoothTrail;
import particleSystem.particleStacks;
import resources.swords.SwordLevel1;
import resources.swords.SwordLevel2;

/** The rules the music fight rests on, in a fight started as the page starts it, with loud music. */
public class FightRulesTest {

    static WT wt;
    static knightBaseClass k0, k1;

    /**
     * After 20 frames, neither knight may still be in a no-music clip, since the music is loud.
     */
    @BeforeClass
    public static void fight() throws Exception {
        wt = MusicFightTest.start();
        frames(wt, 20);
        k0 = Game.knights[0];
        k1 = Game.knights[1];
        assertFalse(clip(0).contains("NOMUSIC") || clip(1).contains("NOMUSIC"));
    }

    @Test
    public void theBeatSetsTheClipSpeedBetween0_9And1_25() {
        visualizer vis = new visualizer();
        // Beat times of 150 ms and below give 1.25, 300 gives 1.1, 400 gives 1 and 500 and above
        // give 0.9. The speed is applied to both knights' units.
        float[][] beatToSpeed = {{100, 1.25f}, {150, 1.25f}, {300, 1.1f}, {400, 1f}, {500, 0.9f}, {1000, 0.9f}};
        for (float[] b : beatToSpeed) {
            vis.beatTime = b[0];
            ((knightGameVisualizer) Game.activeGame).colorChangeFromVis(vis);
            assertEquals(b[1], k0.unitRef.AnimationRate, 1e-4f);
            assertEquals(b[1], k1.unitRef.AnimationRate, 1e-4f);
        }
        // the page measures the music again (a beat every 300 ms)
        frames(wt, 6);
        // After six 50 ms frames the page measures the music again, and its 300 ms beat gives 1.1.
        assertEquals(1.1f, k0.unitRef.AnimationRate, 1e-4f);
    }

    @Test
    public void onlyTheKnightTheOtherStrikesLosesStrength() {
        int hits = 0, s0 = k0.chrStrength, s1 = k1.chrStrength;
        // Watches up to 1200 frames of 50 ms, that is 60 s, for six strength changes.
        for (int i = 0; i < 1200 && hits < 6; i++) {
            wt.frame(50);
            if (k0.chrStrength != s0 || k1.chrStrength != s1) {
                // The knight whose strength changed is the one hit. If k0 goes from 1000 to 985,
                // hit is 0 and drop is 15.
                int hit = k0.chrStrength != s0 ? 0 : 1, drop = hit == 0 ? s0 - k0.chrStrength : s1 - k1.chrStrength;
                assertTrue("one blow at a time", k0.chrStrength == s0 || k1.chrStrength == s1);
                assertTrue("a blow costs 15, a special one 35: " + drop, drop == 15 || drop == 35);
                assertTrue(clip(hit), clip(hit).matches("Knight1_(GETHIT|FLY).*"));
                assertTrue(clip(1 - hit), clip(1 - hit).startsWith("Knight1_ATK"));
                hits++;
                // The new strengths become the baseline for the next blow.
                s0 = k0.chrStrength;
                s1 = k1.chrStrength;
            }
        }
        assertEquals(6, hits);
    }

    /** Shadows lie on the floor, at height 0.5. */
    static int shadows() {
        int n = 0;
        for (int i = 0; i < wt.getStage().getChildCount(); i++) {
            // at() casts each stage child to WTContainer, and a child whose absolute height is
            // exactly 0.5 counts as a shadow.
            n += MusicFightTest.at(wt.getStage().getChildByIndex(i))[1] == 0.5f ? 1 : 0;
        }
        return n;
    }

    @Test
    public void aRoundEndsWhenAStrengthIsGoneAndBothAreFullWhenTheGirlLeaves() {
        assertEquals("the knights' shadows", 2, shadows());
        // A strength of zero or below ends the round; both are set so that knight 0 loses.
        k0.chrStrength = 0;
        k1.chrStrength = -20;
        int i = 0;
        while (i++ < 200 && onStage(wt, GIRL) == null) {
            wt.frame(50);
        }
        assertTrue(onStage(wt, GIRL) != null);
        // both gone: knight 0 is the loser, knight 1 taunts
        assertTrue(clip(0), clip(0).contains("NOMUSIC"));
        assertTrue(clip(1), clip(1).matches("Knight1_(TAUNT|IDLE|VICTORY).*"));
        wt.frame(50);
        // One frame after the girl appears, her shadow makes three.
        assertEquals("and hers", 3, shadows());
        for (i = 0; i < 200 && onStage(wt, GIRL) != null; i++) {
            wt.frame(50);
            // While she is on stage, neither strength may be raised above zero.
            assertTrue(onStage(wt, GIRL) == null || k0.chrStrength <= 0 && k1.chrStrength <= 0);
        }
        assertEquals(null, onStage(wt, GIRL));
        assertEquals(2, shadows());
        assertEquals(1000, k0.chrStrength);
        assertEquals(1000, k1.chrStrength);
        // Two frames after she leaves, neither knight is in a no-music clip any more.
        frames(wt, 2);
        assertFalse(clip(0).contains("NOMUSIC") || clip(1).contains("NOMUSIC"));
    }

    @Test
    public void theCameraFliesASeriesPathByPath() {
        // series 1: path 8 (nodes 5, 8, 7 in 4 s), then path 11 (from there over 2, 8, 0 in 3 s);
        // series 0: path 9 (7, 8, 5), then path 10 (0, 8, 2)
        String[][] ends = {{"Camera05", "Camera02"}, {"Camera07", "Camera00"}};
        // Series 1 is flown first, then series 0. Full strengths keep a round end from starting
        // during the flight.
        for (int s = 1; s >= 0; s--) {
            k0.chrStrength = k1.chrStrength = 1000;
            SetCameraPath.activeCameraPaths.addSeriesToCamera(s);
            int first = -1, second = -1;
            float[] end = node(ends[s][0]);
            for (int i = 1; i <= 150; i++) {
                wt.frame(50);
                float[] c = camera();
                // On the frame after the first path ends, the camera must lie within 100, summing
                // x and z, of that path's end node.
                assertTrue("the next path starts where the first ended", i != first + 1 || Math.abs(c[0] - end[0]) + Math.abs(c[2] - end[2]) < 100);
                first = first < 0 && near(c, end) ? i : first;
                second = second < 0 && first > 0 && near(c, node(ends[s][1])) ? i : second;
            }
            // At 50 ms a frame, the 4 s first path ends near frame 80 and the 3 s second path near
            // frame 140, within 2 frames.
            assertEquals(80, first, 2);
            assertEquals(140, second, 2);
        }
    }

    @Test
    public void aPathWithoutFieldsOfViewLoadsAndIsFlown() throws Exception {
        // the arena's paths and one more over nodes 9 and 4 in 2 s, with no fov: paths 14 and 14r
        String paths = new String(getClass().getResourceAsStream("/resources/arenas/arena1/paths.dat").readAllBytes());
        // The extra path goes before the file's last closing brace.
        java.nio.file.Files.writeString(java.nio.file.Path.of("target/paths-nofov.dat"),
                paths.replaceFirst("\\}\\s*$", "path11 { length = 2; path = \"9,4\"; }\n}\n"));
        SetCameraPath.activeCameraPaths.setNewCameraPaths("../target/paths-nofov.dat");
        wt.frame(50);
        // 16 paths are expected once the extra path and its reverse are added.
        assertEquals(16, SetCameraPath.numberOfPaths);
        float[] start = camera();
        SetCameraPath.activeCameraPaths.addPathToCamera(14);
        int end = -1;
        for (int i = 1; i <= 60 && end < 0; i++) {
            wt.frame(50);
            // Ten frames (0.5 s) in, the camera must have left its start.
            assertTrue("it leaves where the camera was", i != 10 || !near(camera(), start));
            end = near(camera(), node("Camera04")) ? i : -1;
        }
        // The 2 s path reaches node 4 near frame 40.
        assertEquals(40, end, 2);
        // The arena's own paths are restored for the tests that follow.
        SetCameraPath.activeCameraPaths.setNewCameraPaths("resources/arenas/arena1/paths.dat");
        wt.frame(50);
    }

    @Test
    public void aTrailTakenAgainFromThePoolLastsItsTime() {
        // the fight's own hit trails stay off, so none takes this one from the pool as it returns
        Game.activeGame.particles = false;
        MovingSmoothTrail trail = particleStacks.doMovingSmoothTrail(1f, 0.5f, k0.bone_head, k0.bone_rightFoot, k0.bone_head, k0.bone_rightFoot, 25);
        for (int round = 0; round < 2; round++) {
            int frames = 0;
            while (trail.inStage && frames < 100) {
                wt.frame(50);
                frames++;
            }
            // The trail stays on stage for about 20 frames, that is 1 s, in both rounds.
            assertEquals("on stage for its second", 20, frames, 1);
            MovingSmoothTrail again;
            // Takes trails from the pool until the same object comes back, so the second round
            // times the reused trail.
            do {
                again = particleStacks.doMovingSmoothTrail(1f, 0.5f, k0.bone_head, k0.bone_rightFoot, k0.bone_head, k0.bone_rightFoot, 25);
            } while (again != trail);
        }
        Game.activeGame.particles = true;
    }

    @Test
    public void aDeletedSwordTakesItsTrailOffTheStage() {
        for (ObjModifier sword : new ObjModifier[] {new SwordLevel1(), new SwordLevel2()}) {
            sword.actorRef = wt.createActor("resources/actors/knight1/knight1.wsad");
            sword.equip();
            // Waits up to 20 frames for the sword and its children to load before counting stage
            // objects.
            for (int i = 0; i < 20 && !sword.isLoadedWithChildren(); i++) {
                wt.frame(50);
            }
            int objects = wt.getStage().getChildCount();
            sword.CreateEffects();
            // CreateEffects adds exactly one stage object, the trail, and delete must take it off
            // again.
            assertEquals("the trail", objects + 1, wt.getStage().getChildCount());
            sword.delete();
            assertEquals(objects, wt.getStage().getChildCount());
        }
    }

    /** A health shield the game doesn't drive: one never shown deletes cleanly, one made visible shows once built. */
    @Test
    public void aShieldMadeVisibleShowsAndOneNeverShownDeletes() {
        // With shields off, knight 0's bar region has no red pixels.
        assertEquals("shields off", 0, MusicFightTest.bar(0));
        new SwordInterface().delete();
        new SwordInterface().setVisible(true);
        frames(wt, 3);
        // Three frames after being made visible, the shield shows more than 500 red bar pixels.
        assertTrue(MusicFightTest.bar(0) > 500);
    }
}
