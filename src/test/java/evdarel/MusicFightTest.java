package evdarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;

import BaseClasses.CAMERAVIEW;
import BaseClasses.CONFIGURATION;
import GAME.Game;
import GAME.knightBaseClass;
import VelneTia.Arena;
import oblario.webdriver.WT;
import oblario.webdriver.WTContainer;
import oblario.webdriver.WTGroup;
import oblario.webdriver.WTObject;
import oblario.webdriver.WTVector3D;
import org.junit.Test;
import page.PageLauncher;

/**
 * The music fight as the page starts it with the fight's code base (fight/) and its music
 * (resources/music/beats.wav, a beat every 300 ms), frames of 50 ms.
 */
public class MusicFightTest {

    static final String GIRL = "resources/actors/roundgirl/roundgirl.wsad";

    /** Starts the game as the README does (no cookies yet) and drives frames until it is completely loaded. */
    static WT start() throws Exception {
        System.setProperty("codebase", "fight");
        System.setProperty("page.cookies", "target/fight-cookies.properties");
        new File("target/fight-cookies.properties").delete();
        WT wt = new PageLauncher("unnamed.client", 1).getEngine();
        for (int i = 0; i < 800 && !CONFIGURATION.gameIsCompletelyLoaded(); i++) {
            wt.frame(50);
            Thread.sleep(2);
        }
        assertTrue("the game loads completely", CONFIGURATION.gameIsCompletelyLoaded());
        return wt;
    }

    static void frames(WT wt, int n) {
        for (int i = 0; i < n; i++) {
            wt.frame(50);
        }
    }

    static String clip(int knight) {
        return String.valueOf(Game.knights[knight].actorRef.getMotion());
    }

    static WTObject onStage(WT wt, String name) {
        for (int i = 0; i < wt.getStage().getChildCount(); i++) {
            if (wt.getStage().getChildByIndex(i).getName().equals(name)) {
                return wt.getStage().getChildByIndex(i);
            }
        }
        return null;
    }

    static float[] at(Object o) {
        WTVector3D v = ((WTContainer) o).getAbsolutePosition();
        return new float[] {v.getX(), v.getY(), v.getZ()};
    }

    static boolean near(float[] a, float[] b) {
        return Math.abs(a[0] - b[0]) < 0.01f && Math.abs(a[1] - b[1]) < 0.01f && Math.abs(a[2] - b[2]) < 0.01f;
    }

    static float[] camera() {
        return at(CAMERAVIEW.ActiveCamera.viewport);
    }

    static float[] node(String name) {
        return at(Arena.getObjectFromArena(name));
    }

    /** Red pixels in a shield's strength bar: knight 0's shield is top left, knight 1's top right. */
    static int bar(int knight) {
        BufferedImage view = CAMERAVIEW.ActiveCamera.viewport.paintDrops();
        int x0 = knight == 0 ? 0 : view.getWidth() - 64, red = 0;
        for (int x = x0; x < x0 + 64; x++) {
            for (int y = 0; y < 140; y++) {
                int c = view.getRGB(x, y);
                red += (c >> 16 & 255) > 150 && (c >> 8 & 255) < 60 && (c & 255) < 60 ? 1 : 0;
            }
        }
        return red;
    }

    @Test
    public void knightsFightToTheMusicUntilARoundEndsAndStartAgainAtFullStrength() throws Exception {
        WT wt = start();
        knightBaseClass k0 = Game.knights[0], k1 = Game.knights[1];
        assertTrue(wt.getStage().contains(Arena.activeArena));
        assertTrue(wt.getStage().contains(k0.actorRef) && wt.getStage().contains(k1.actorRef));
        assertTrue(near(new float[] {-30, 0, 0}, at(k0.actorRef)));
        assertTrue(near(new float[] {30, 0, 0}, at(k1.actorRef)));
        assertEquals(null, onStage(wt, GIRL));

        // The music is loud: the knights leave their no-music clips at once, at the beat's speed.
        boolean waited = false;
        for (int i = 0; i < 20 && !(waited && !clip(0).contains("NOMUSIC") && !clip(1).contains("NOMUSIC")); i++) {
            wt.frame(50);
            waited |= clip(0).contains("NOMUSIC") && clip(1).contains("NOMUSIC");
        }
        assertTrue(waited);
        assertFalse(clip(0) + " " + clip(1), clip(0).contains("NOMUSIC") || clip(1).contains("NOMUSIC"));
        assertEquals(1.1f, k0.unitRef.AnimationRate, 1e-3f);
        assertEquals(1.1f, k1.unitRef.AnimationRate, 1e-3f);

        // The settings window's shield option on: both shields show full bars.
        Game.activeGame.swordDrops = true;
        frames(wt, 5);
        int full0 = bar(0), full1 = bar(1);
        assertTrue(full0 > 500 && full0 == full1);

        // Blows lower strength and shield; the camera flies between the arena's nodes, above the floor.
        boolean atNode = false;
        for (int i = 0; i < 1200 && (k0.chrStrength == 1000 || k1.chrStrength == 1000 || !atNode); i++) {
            wt.frame(50);
            float[] c = camera();
            assertTrue("camera above the floor at " + c[1], c[1] > 0);
            for (int n = 0; n < 10; n++) {
                atNode |= near(c, node("Camera0" + n));
            }
        }
        assertTrue(atNode);
        assertTrue(k0.chrStrength < 1000 && k1.chrStrength < 1000);
        assertTrue(bar(0) < full0 && bar(1) < full1);

        // A knight's strength gone: the round girl comes on, the camera flies a series, the loser
        // stops fighting; when she leaves both strengths and shields are full again.
        k1.chrStrength = 0;
        int i = 0;
        while (i++ < 200 && onStage(wt, GIRL) == null) {
            wt.frame(50);
        }
        assertTrue(near(new float[] {750, 60, 0}, at(onStage(wt, GIRL))));
        assertTrue(clip(1), clip(1).contains("NOMUSIC"));
        float[] five = node("Camera05"), seven = node("Camera07");
        boolean seriesTurned = false;
        for (i = 0; i < 200 && onStage(wt, GIRL) != null; i++) {
            wt.frame(50);
            // series 0 and 1 first fly 7-8-5 or 5-8-7 in 4 s
            seriesTurned |= i > 70 && i < 90 && (near(camera(), five) || near(camera(), seven));
        }
        assertTrue(seriesTurned);
        assertTrue("she leaves after her clip, less 0.25 s: " + i, i > 100 && i < 125);
        assertEquals(1000, k0.chrStrength);
        assertEquals(1000, k1.chrStrength);
        assertEquals(full0, bar(0));
        assertEquals(full1, bar(1));
        frames(wt, 10);
        assertFalse(clip(1), clip(1).contains("NOMUSIC"));
    }
}
