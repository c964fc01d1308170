/*
 * Starts a game server on port 8086 and launches the page. Pumps frames until CONFIGURATION
 * reports that the game is fully loaded. Each test then types key codes through page commands and
 * checks the effects on the active camera's screenSize and letter-box bars, the backdrop drop,
 * stage fog, the testing flag and the requested resolution. Every test gets a fresh game from
 * @Before, and @After quits the page and stops only a server this test started.
 */
package BaseClasses;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import com.sun.net.httpserver.HttpServer;
import netscape.javascript.JSObject;
import oblario.webdriver.WT;
import oblario.webdriver.WTDrop;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import page.PageLauncher;
import server.GameServer;

/** Typed key codes in a running game, through IO as the game joins it. */
public class KeyCodesTest {

    HttpServer server;
    PageLauncher page;
    WT wt;

    @Before
    public void startGame() throws Exception {
        try {
            // If port 8086 is already bound, server stays null and the running server answers in
            // its place.
            server = GameServer.start(8086, "stubs/server/players.txt");
        } catch (java.net.BindException e) {
            // a server stand-in someone started by hand answers the same way
        }
        JSObject.reset();
        page = new PageLauncher("unnamed.client", 7);
        wt = page.getEngine();
        // Loading is capped at 800 frames with 5 ms sleeps between them; if it never completes,
        // the failure shows up later in the assertions, not here.
        for (int frames = 0; !CONFIGURATION.gameIsCompletelyLoaded() && frames < 800; frames++) {
            wt.frame(50);
            Thread.sleep(5);
        }
        // Sixty extra frames let the game settle before any typing.
        frames(60);
    }

    @After
    public void endGame() {
        page.quit();
        // This null check skips stopping a server this test did not start.
        if (server != null) {
            server.stop(0);
        }
    }

    private void frames(int n) {
        for (int i = 0; i < n; i++) {
            wt.frame(50);
        }
    }

    private void type(String text) throws Exception {
        // Each character of text is sent, so spaces and wrong letters reach the code matcher too.
        page.command("type " + text);
    }

    /** The camera's drops showing a 1x1 blank bitmap stretched: the letter-box bars. */
    private List<WTDrop> bars() {
        List<WTDrop> bars = new ArrayList<>();
        for (WTDrop d : CAMERAVIEW.ActiveCamera.viewport.getDrops()) {
            // Drops with no bitmap are skipped; only 1x1 bitmaps count as bars.
            if (d.getBitmap() != null && d.getBitmap().getWidth() == 1 && d.getBitmap().getHeight() == 1) {
                bars.add(d);
            }
        }
        return bars;
    }

    @Test
    public void eachCodeHasItsEffect() throws Exception {
        type("ultra");
        // Sixty frames give the letter box time to be laid out before the bars are read.
        frames(60);
        assertEquals(1, CAMERAVIEW.ActiveCamera.screenSize);
        List<WTDrop> bars = bars();
        assertEquals(2, bars.size());
        // 480 high at 2.35:1 is under the 250 minimum, so the view is 250 high with 115 above and below.
        assertArrayEquals(new int[] {0, 0, 640, 115}, box(bars.get(0)));
        // The bottom bar starts at 115 + 250 = 365 and runs to 480.
        assertArrayEquals(new int[] {0, 365, 640, 115}, box(bars.get(1)));

        type("bruce");
        // No frames are run here, so "bruce" resets screenSize at once.
        assertEquals(0, CAMERAVIEW.ActiveCamera.screenSize);
        WTDrop backdrop = last(CAMERAVIEW.ActiveCamera.viewport.getDrops());
        assertEquals(640, backdrop.getWidth());
        assertEquals(480, backdrop.getHeight());
        // The 320x160 backdrop is scaled to 640x320 and centred: rows 80 to 399.
        java.awt.image.BufferedImage shown = backdrop.getBitmap().getImage();
        // Rows 79 and 400 lie just outside the scaled 80 to 399 band, so they stay black.
        assertEquals(0xFF000000, shown.getRGB(320, 79));
        assertEquals(0xFFE6C85A, shown.getRGB(320, 80));
        assertEquals(0xFF462814, shown.getRGB(320, 240));
        assertEquals(0xFFE6C85A, shown.getRGB(320, 399));
        assertEquals(0xFF000000, shown.getRGB(320, 400));
        page.command("click 300 200");
        // After the click, the backdrop's bitmap width drops to 0.
        assertEquals("a click takes it away", 0, backdrop.getBitmap().getWidth());

        assertTrue(wt.getStage().isFogEnabled());
        type("noog");
        assertFalse(wt.getStage().isFogEnabled());

        assertFalse(CONFIGURATION.activeConfiguration.testing);
        type("test");
        // Typing "test" toggles the flag, so a second "test" turns it back off.
        assertTrue(CONFIGURATION.activeConfiguration.testing);
        type("test");
        assertFalse(CONFIGURATION.activeConfiguration.testing);

        type("f");
        // Out of full screen, "f" records a request for 640x480.
        assertArrayEquals(new int[] {640, 480}, wt.getLastResolution());
    }

    private static int[] box(WTDrop d) {
        return new int[] {d.getX(), d.getY(), d.getWidth(), d.getHeight()};
    }

    private static WTDrop last(List<WTDrop> drops) {
        return drops.get(drops.size() - 1);
    }

    @Test
    public void aLetterBoxFrustumLeansAlikeAboveAndBelow() {
        CAMERAVIEW camera = new CAMERAVIEW();
        camera.init();
        camera.screenSize = 1;
        camera.setPosition(0, 10, 0);
        // With screenSize 1, this update builds the frustum for the band between the bars.
        camera.update(0.05f);
        // The view is the band between the bars, 115 below the screen's top, around its centre.
        float top = MATH.DotProduct(camera.frustum[3].N, camera.fVec);
        // This guard keeps the equality below from passing just because both values are zero.
        assertTrue(top != 0);
        // Planes 3 and 5 meet fVec at the same angle, so the band sits centred above and below.
        assertEquals(top, MATH.DotProduct(camera.frustum[5].N, camera.fVec), 1e-4f);
    }

    @Test
    public void aCodeRestartsOnItsFirstLetterAndBreaksOnAWrongOne() throws Exception {
        // The second n restarts "noog", which then completes and turns fog off.
        type("nonoog");
        assertFalse("restarted on the second n", wt.getStage().isFogEnabled());
        wt.getStage().setFogEnabled(true);
        // "noxog" is broken by the x, but "noogx" completes "noog" before its x arrives.
        type("noxog noogx");
        assertFalse("the broken one did nothing, the whole one fired", wt.getStage().isFogEnabled());
        wt.getStage().setFogEnabled(true);
        // The x comes just before the last letter, so fog stays on.
        type("nooxg");
        assertTrue(wt.getStage().isFogEnabled());

        type("tesxt");
        assertFalse(CONFIGURATION.activeConfiguration.testing);
        // The second t restarts the code, which then completes.
        type("ttest");
        assertTrue(CONFIGURATION.activeConfiguration.testing);

        type("ulxtra");
        // Ten frames are enough for a letter box to appear had the broken "ulxtra" fired.
        frames(10);
        assertEquals(0, CAMERAVIEW.ActiveCamera.screenSize);
    }

    @Test
    public void fAsksFor640x480OnlyOutOfFullScreen() throws Exception {
        // Setting 800x600 puts the engine in full screen for this check.
        wt.setResolution(800, 600);
        type("f");
        assertArrayEquals("in full screen nothing is asked", new int[] {800, 600}, wt.getLastResolution());
        // Restoring the resolution leaves full screen, so "f" now asks for 640x480.
        wt.restoreResolution();
        type("f");
        assertArrayEquals(new int[] {640, 480}, wt.getLastResolution());
    }
}
