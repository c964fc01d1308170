/*
 * Starts a SceneApplet the way the page does, calling init, start and load on a new WT and then
 * running one 100 ms frame, and checks what reaches the page through JSObject.log and what the
 * stage does. Each test gets its own empty cookie file through the page.cookies property and a
 * reset page log, so no cookies or log lines carry over between tests. After each test the stage
 * is unloaded unless the test has already done so.
 */
package oblario.util.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import netscape.javascript.JSObject;
import oblario.util.gui.WTFrame;
import oblario.webdriver.WT;
import oblario.webdriver.WTBitmap;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** A scene applet as the page starts it (init, start, load), its page calls and its stage's jobs. */
public class ScenePageCallsTest {

    WT wt;
    SceneApplet applet;
    File cookies;

    /**
     * An applet with asset loading turned off and getParameter returning null for every name, so
     * it starts without assets or page parameters.
     */
    static SceneApplet newApplet() {
        return new SceneApplet() {
            protected void loadAssets() {
            }

            public String getParameter(String name) {
                return null;
            }
        };
    }

    @Before
    public void loadApplet() throws Exception {
        // The temporary file only supplies a unique path; it is deleted at once so the test starts
        // with no stored cookies, and the property points the page's cookie storage at that path.
        cookies = File.createTempFile("cookies", ".properties");
        cookies.delete();
        System.setProperty("page.cookies", cookies.getPath());
        // Clears the page log and window, so the log holds only this test's calls.
        JSObject.reset();
        wt = new WT();
        applet = newApplet();
        applet.init();
        applet.start();
        applet.load(wt);
        wt.frame(100);
    }

    @After
    public void unload() {
        // The unload test already leaves stage null, so unload is not run a second time.
        if (applet.stage != null) {
            applet.unload();
        }
        cookies.delete();
    }

    @Test
    public void cookiesAreKeptByThePage() {
        applet.setCookie("knight", "Lance");
        assertEquals("Lance", applet.getCookie("knight"));
        // A cookie that was never set reads as an empty string, not null.
        assertEquals("", applet.getCookie("squire"));
        // A second applet that has only run init reads the cookie the first one stored, so the
        // value is kept by the page, not by the applet.
        SceneApplet again = newApplet();
        again.init();
        assertEquals("Lance", again.getCookie("knight"));
        assertTrue(JSObject.log.contains("setCookie(knight, Lance)"));
    }

    @Test
    public void openWindowLeavesFullScreenAndOpensThroughThePage() {
        applet.openWindow("http://example.test/a");
        applet.stage.fullscreen(800, 600);
        assertTrue(wt.getInitStatus(5));
        // Status 5 reads true while fullscreen and false after this openWindow; both calls reach
        // the page as a window.open deferred through setTimeout.
        applet.openWindow("http://example.test/b", "help", "width=200");
        assertFalse(wt.getInitStatus(5));
        assertEquals(List.of("setTimeout(window.open( 'http://example.test/a', null);, 0)",
            "setTimeout(window.open( 'http://example.test/b', 'help' , 'width=200');, 0)"), JSObject.log);
    }

    @Test
    public void evalRunsItsScriptInThePage() {
        applet.eval("document.title = 'joust'");
        assertEquals(List.of("eval document.title = 'joust'"), JSObject.log);
    }

    @Test
    public void fullscreenResizesTheViewAndRealignsFrames() {
        Stage stage = applet.stage;
        List<String> told = new ArrayList<>();
        stage.setStageCallback(new StageEventCallback() {
            public void onExitFullscreen() { told.add("exit"); }
            public void onResizeStage() { told.add("resize"); }
        });
        WTFrame centred = new WTFrame(stage.camera.camera, 100, 50);
        // Fullscreen at 800 by 600 puts the 100 by 50 frame at ((800 - 100) / 2, (600 - 50) / 2),
        // which is (350, 275); back in the 640 by 480 view, x becomes (640 - 100) / 2 = 270.
        centred.setAlign(34, 0, 0);
        assertTrue(stage.fullscreen(800, 600));
        assertEquals(new Rectangle(0, 0, 800, 600), stage.camera.camera.getViewRect());
        assertEquals(350, centred.getX());
        assertEquals(275, centred.getY());
        stage.exitFullscreen();
        assertFalse(wt.getInitStatus(5));
        assertEquals(new Rectangle(0, 0, 640, 480), stage.camera.camera.getViewRect());
        assertEquals(270, centred.getX());
        // The callback hears resize on entering fullscreen, then exit and resize on leaving it.
        assertEquals(List.of("resize", "exit", "resize"), told);
    }

    @Test
    public void createBitmapLoadsOnceAndTellsItsListener() {
        List<Object> told = new ArrayList<>();
        WTBitmap mark = applet.stage.createBitmap("oblario/util/mark.wjp", told::add);
        assertEquals(32, mark.getWidth());
        assertEquals(40, mark.getHeight());
        // The same path returns the same bitmap, and a null listener is accepted; the first
        // listener is told once, after a frame, with the bitmap.
        assertSame(mark, applet.stage.createBitmap("oblario/util/mark.wjp", null));
        wt.frame(100);
        assertEquals(List.of(mark), told);
    }

    @Test
    public void unloadShutsTheEngineDownAfterObjectsDestroyedByTheirOwner() {
        StageObject knight = new StageObject(applet.stage, null, null);
        // The child made from knight is destroyed before knight itself; unload then clears the
        // stage and stops the WT.
        new StageObject(knight).destroy();
        knight.destroy();
        applet.unload();
        assertEquals(null, applet.stage);
        assertFalse(wt.isStarted());
    }
}
