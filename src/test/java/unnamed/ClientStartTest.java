/*
 * Starts the game client through PageLauncher against a local game server, with every page call
 * recorded in JSObject.log, and drives its WT with 50 ms frames until loading ends. The tests
 * cover a full load with its loading bar and fader, a configuration that stops loading, engines
 * refused through page.initStatus and page.version, a second begin while one is running, a failed
 * start, and end followed by a fresh start. Much of the state is static: CONFIGURATION flags and
 * counters, SUPPORT.host, OBJECT.pWt, OBJECT.pStage and the page log. For that reason newPage
 * clears the page properties and the log before and after every test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import BaseClasses.CONFIGURATION;
import BaseClasses.OBJECT;
import BaseClasses.SUPPORT;
import com.sun.net.httpserver.HttpServer;
import netscape.javascript.JSObject;
import oblario.webdriver.WT;
import oblario.webdriver.WTStage;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import page.PageLauncher;
import server.GameServer;

/** The game applet as the page starts it: it loads completely, refuses unusable engines, and shuts down clean. */
public class ClientStartTest {

    static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        try {
            // One server on port 8086 for the whole class, reading players from
            // stubs/server/players.txt; if the port is already taken, server stays null and
            // nothing is stopped afterwards.
            server = GameServer.start(8086, "stubs/server/players.txt");
        } catch (java.net.BindException e) {
            // a server stand-in someone started by hand answers the same way
        }
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Before
    public void newPage() {
        // Clears the log and the two page properties that refused sets, so a refusal does not leak
        // into later starts.
        JSObject.reset();
        System.clearProperty("page.initStatus");
        System.clearProperty("page.version");
    }

    @After
    public void clearSettings() {
        newPage();
    }

    /**
     * Drives frames of 50 ms (with a little real time for the loader threads) until the game is
     * completely loaded, then 3 s more for the fader to end.
     */
    static int loadCompletely(WT wt) throws InterruptedException {
        int frames = 0;
        // The cap is 800 frames, 40 s of engine time, and the 5 ms sleep gives the loader threads
        // real time to work; tests assert the returned count stays under 800, meaning loading
        // finished before the cap was reached.
        while (!CONFIGURATION.gameIsCompletelyLoaded() && frames < 800) {
            wt.frame(50);
            Thread.sleep(5);
            frames++;
        }
        for (int i = 0; i < 60; i++) {
            wt.frame(50);
        }
        return frames;
    }

    private static boolean loadingBarShown(PageLauncher page) throws Exception {
        java.awt.image.BufferedImage view = page.paintDrops();
        // Compares the centre pixel (320, 240) of the painted view with the stage background; any
        // other colour there counts as the bar being shown.
        return view.getRGB(320, 240) != background(page);
    }

    /** The launcher's view shows the stage's background wherever no drop is drawn. */
    public static int background(PageLauncher page) {
        int[] bg = page.getEngine().getStage().getBGColor();
        // The stage background comes as three ints, red, green and blue, and is packed into one
        // RGB int in the same form getRGB returns.
        return new java.awt.Color(bg[0], bg[1], bg[2]).getRGB();
    }

    @Test
    public void gameLoadsCompletely() throws Exception {
        PageLauncher page = new PageLauncher("unnamed.client", 7);
        WT wt = page.getEngine();
        // The launcher's constructor has already made the page call show().
        assertTrue(JSObject.log.contains("eval show()"));
        // a second configuration file while the first loads is ignored, so nothing loads twice
        CONFIGURATION.activeConfiguration.setConfigurationFile("resources/configuration.wdat");
        boolean barShown = false;
        int frames = 0;
        // frames++ compares before it increments, so at most 800 frames run; the bar is sampled
        // after every frame because it is only visible for part of the load.
        while (!CONFIGURATION.gameIsLoaded() && frames++ < 800) {
            wt.frame(50);
            Thread.sleep(5);
            barShown |= loadingBarShown(page);
        }
        assertEquals(Arrays.asList("Knights.Arthur", "Knights.Lance"), CONFIGURATION.knightsPossibleToLoad);
        assertTrue("loading bar shown while loading", barShown);
        // One loading bar is counted as visible during loading, and none once the load is
        // complete.
        assertEquals(1, CONFIGURATION.loadingBarsVisiable);
        assertTrue(loadCompletely(wt) < 800);
        // After the fader has gone, the stage holds 2 children.
        assertEquals("the fader has left the stage", 2, wt.getStage().getChildCount());
        assertEquals(0, CONFIGURATION.loadingBarsVisiable);
        assertFalse("loading bar hidden", loadingBarShown(page));
        assertTrue(wt.getStage().isFogEnabled());
        assertTrue(CONFIGURATION.gameIsCompletelyLoaded());
        page.quit();
    }

    @Test
    public void aConfigurationThatFailsLeavesTheGameUnloaded() throws Exception {
        File base = new File("target/one-player");
        new File(base, "resources").mkdirs();
        // Writes a configuration declaring one player under target/one-player and points codebase
        // at it, so the client reads this file instead of the default resources.
        Files.write(new File(base, "resources/configuration.wdat").toPath(), "constants { players = 1; }".getBytes());
        System.setProperty("codebase", base.getPath());
        PageLauncher page = new PageLauncher("unnamed.client", 7);
        try {
            for (int i = 0; i < 30; i++) {
                page.getEngine().frame(50);
            }
            // 30 frames, 1.5 s of engine time, must pass without the game loading; the finally
            // block clears codebase so later tests load the normal configuration.
            assertFalse("with one player the configuration stops before the image pool", CONFIGURATION.gameIsLoaded());
        } finally {
            page.quit();
            System.clearProperty("codebase");
        }
    }

    /**
     * Starts a fresh page with the given page.initStatus and page.version, where null leaves a
     * property unset. It then checks the refusal: the first page call is an alert starting with
     * the given text, the engine never started, and SUPPORT.host and OBJECT.pWt are both null.
     */
    private void refused(String flags, String version, String alert) throws Exception {
        newPage();
        if (flags != null) {
            System.setProperty("page.initStatus", flags);
        }
        if (version != null) {
            System.setProperty("page.version", version);
        }
        PageLauncher page = new PageLauncher("unnamed.client", 7);
        assertTrue(JSObject.log.toString(), JSObject.log.get(0).startsWith("alertWindow(" + alert));
        assertFalse(page.getEngine().isStarted());
        assertNull("end() ran", SUPPORT.host);
        assertNull(OBJECT.pWt);
    }

    @Test
    public void unusableEngineIsRefused() throws Exception {
        // Flags "0", "1" and "2", and an empty version, each produce their own alert.
        refused("0", null, "DIRECT-X VERSION TOO OLD");
        refused("1", null, "UNSUPPORTED COLOR DEPTH");
        refused("2", null, "3D hardware acceleration not detected");
        refused(null, "", "Unsupported Version of Webdriver");

        newPage();
        // Flag 8 produces an alert too, but the engine still starts.
        System.setProperty("page.initStatus", "8");
        PageLauncher page = new PageLauncher("unnamed.client", 7);
        assertTrue(JSObject.log.get(0).startsWith("alertWindow(32bit color"));
        assertTrue("a warning only", page.getEngine().isStarted());

        JSObject.log.clear();
        // A second begin on another WT while the first is running gives an alert about a second
        // instance; the running engine stays in OBJECT.pWt and the new one never starts.
        WT second = new WT();
        ((client) page.getApplet()).begin(second, 8);
        assertTrue(JSObject.log.get(0).startsWith("alertWindow(It appears you have more than just 1 instance"));
        assertSame(page.getEngine(), OBJECT.pWt);
        assertTrue(page.getEngine().isStarted());
        assertFalse(second.isStarted());
        page.quit();
    }

    @Test
    public void endClearsEverythingSoTheGameCanStartAgain() throws Exception {
        PageLauncher page = new PageLauncher("unnamed.client", 7);
        WT wt = page.getEngine();
        loadCompletely(wt);
        client applet = (client) page.getApplet();
        // The first stop leaves the engine running; only once isNetscape is set does stop end the
        // game, emptying the stage and clearing SUPPORT.host and OBJECT.pStage.
        applet.stop();
        assertTrue("stop() only ends under Netscape", wt.isStarted());
        applet.isNetscape = true;
        applet.stop();
        assertFalse(wt.isStarted());
        assertEquals(0, wt.getStage().getChildCount());
        assertNull(SUPPORT.host);
        assertNull(OBJECT.pStage);

        JSObject.log.clear();
        // A new launcher then starts with only show() in the log and loads fully again, fog
        // included.
        PageLauncher again = new PageLauncher("unnamed.client", 7);
        assertEquals(Arrays.asList("eval show()"), JSObject.log);
        assertTrue(loadCompletely(again.getEngine()) < 800);
        assertTrue(again.getEngine().getStage().isFogEnabled());
        again.quit();
    }

    @Test
    public void aStartThatFailsDoesNotBlockTheNext() throws Exception {
        // The WT's createStage throws, and the test only goes on if begin returns without
        // throwing; the next launcher must then start normally, with nothing but show() logged.
        new client().begin(new WT() {
            public WTStage createStage() {
                throw new IllegalStateException("no 3D device");
            }
        }, 7);
        PageLauncher page = new PageLauncher("unnamed.client", 7);
        assertEquals(Arrays.asList("eval show()"), JSObject.log);
        assertTrue(page.getEngine().isStarted());
        page.quit();
    }

    private static int shownPixels(PageLauncher page, WT wt) {
        // Runs 3 frames, then counts the pixels that differ from the background from row 20 down;
        // the top 20 rows are left out of the count.
        for (int i = 0; i < 3; i++) {
            wt.frame(50);
        }
        java.awt.image.BufferedImage view = page.paintDrops();
        int bg = background(page);
        int n = 0;
        for (int y = 20; y < view.getHeight(); y++) {
            for (int x = 0; x < view.getWidth(); x++) {
                n += view.getRGB(x, y) != bg ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void barsHideOnlyWhenEveryShowIsUndone() throws Exception {
        PageLauncher page = new PageLauncher("unnamed.client", 7);
        WT wt = page.getEngine();
        loadCompletely(wt);
        assertEquals(0, shownPixels(page, wt));
        // Two shows and one hide leave the count at 1 with the bar drawn as before; two more hides
        // bring the count to 0, not below it, and nothing is drawn.
        CONFIGURATION.PercentBar(true);
        CONFIGURATION.PercentBar(true);
        int percentBar = shownPixels(page, wt);
        assertTrue(percentBar > 0);
        CONFIGURATION.PercentBar(false);
        assertEquals(1, CONFIGURATION.percentBarsVisiable);
        assertEquals(percentBar, shownPixels(page, wt));
        CONFIGURATION.PercentBar(false);
        CONFIGURATION.PercentBar(false);
        assertEquals(0, CONFIGURATION.percentBarsVisiable);
        assertEquals(0, shownPixels(page, wt));

        // The loading bar counts the same way: still drawn after two shows and one hide, and gone
        // after three hides.
        CONFIGURATION.LoadingBar(true);
        CONFIGURATION.LoadingBar(true);
        CONFIGURATION.LoadingBar(false);
        assertTrue(shownPixels(page, wt) > 0);
        CONFIGURATION.LoadingBar(false);
        CONFIGURATION.LoadingBar(false);
        assertEquals(0, CONFIGURATION.loadingBarsVisiable);
        assertEquals(0, shownPixels(page, wt));
        page.quit();
    }
}
