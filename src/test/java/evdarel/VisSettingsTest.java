/*
 * Drives the client page through a PageLauncher and checks its settings window: ticking boxes
 * changes game flags, screen resolution and music mode, closing the window stores a cookie, and a
 * restarted page reads the choices back from the cookie file. Each test calls start(), and quit()
 * closes that page after the test. Helpers reach private members (the interface list, the window's
 * check boxes, its close button, a knight's shadows) by reflection. They send mouse and key input
 * as page commands between 50 ms engine frames, so a press and its release land in different
 * frames.
 */
package evdarel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;

import BaseClasses.CONFIGURATION;
import GAME.Game;
import GAME.knightBaseClass;
import SeldeRel.InterfaceControl;
import netscape.javascript.JSObject;
import oblario.util.gui.CheckboxFrame;
import oblario.util.gui.ScrollFrame;
import oblario.util.gui.WTFrame;
import oblario.webdriver.WT;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import page.PageLauncher;
import unnamed.ClientStartTest;
import particleSystem.Shadow;

/** The fight's settings window, its cookie, and the website button, through the page launcher. */
public class VisSettingsTest {

    PageLauncher page;
    WT wt;
    /**
     * The cookie file's location comes from the page.cookies system property, and the constructor
     * fails if that property is unset.
     */
    File cookies = new File(System.getProperty("page.cookies"));

    /**
     * Deleting the cookie file first means every test starts from the default settings unless it
     * writes its own cookie before start().
     */
    @Before
    public void noCookie() {
        cookies.delete();
        System.setProperty("codebase", "fight");
    }

    /**
     * Every test calls start(), so page is always set by the time this runs.
     */
    @After
    public void quit() {
        page.quit();
    }

    /**
     * Polls for at most 800 frames of 50 ms, with a 2 ms sleep after each. The loop just stops at
     * the limit rather than failing, so a page that never loads shows up in the later assertions.
     * The five extra frames let the settings window finish building.
     */
    void start() throws Exception {
        JSObject.reset();
        page = new PageLauncher("unnamed.client", 1);
        wt = page.getEngine();
        for (int i = 0; i < 800 && !CONFIGURATION.gameIsCompletelyLoaded(); i++) {
            wt.frame(50);
            Thread.sleep(2);
        }
        frames(5);
    }

    /**
     * The cookie file is left on disk, so the new page starts from whatever the last close()
     * stored or cookie() wrote.
     */
    void restart() throws Exception {
        page.quit();
        start();
    }

    void frames(int n) {
        for (int i = 0; i < n; i++) {
            wt.frame(50);
        }
    }

    /**
     * setAccessible lets private fields be read. Passing null as o reads a static field, as vis()
     * does.
     */
    static Object field(Object o, Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * Takes the first entry of the static interfaceList that is a visinterface, or null if there
     * is none.
     */
    static visinterface vis() throws Exception {
        for (InterfaceControl i : (InterfaceControl[]) field(null, InterfaceControl.class, "interfaceList")) {
            if (i instanceof visinterface) {
                return (visinterface) i;
            }
        }
        return null;
    }

    static CheckboxFrame box(int i) throws Exception {
        return ((CheckboxFrame[]) field(vis(), visinterface.class, "checkBoxs"))[i];
    }

    static boolean ticked(int i) throws Exception {
        return box(i).isChecked();
    }

    /** Moves the mouse to the frame, presses, and releases a frame later. */
    void click(WTFrame f) throws Exception {
        Point p = f.getAbsolutePosition();
        // Every mouse command aims 6 px right of and below the frame's absolute position, so the
        // point falls inside the frame rather than on its corner.
        page.command("mouse 0 " + (p.x + 6) + " " + (p.y + 6) + " 0");
        frames(1);
        page.command("mouse 6 " + (p.x + 6) + " " + (p.y + 6) + " 1");
        frames(1);
        page.command("mouse 7 " + (p.x + 6) + " " + (p.y + 6) + " 0");
    }

    /** Scrolls the settings list until the box is in view, then clicks it. */
    void tick(int i) throws Exception {
        // Walks up the parent chain to the nearest ScrollFrame, which is the list that holds the
        // box.
        WTFrame box = box(i), scroller = box;
        while (!(scroller instanceof ScrollFrame)) {
            scroller = scroller.getParent();
        }
        int top = scroller.getAbsolutePosition().y;
        // Scrolls down while y + 13 lies more than 150 px below the scroller's top, then scrolls
        // up while the box sits above the top. The box's position is read again after each scroll
        // step.
        while (box.getAbsolutePosition().y + 13 > top + 150) {
            ((ScrollFrame) scroller).scroll(ScrollFrame.DIRECTION_DOWN);
        }
        while (box.getAbsolutePosition().y < top) {
            ((ScrollFrame) scroller).scroll(ScrollFrame.DIRECTION_UP);
        }
        click(box);
        frames(1);
    }

    /** Presses and, a frame later, releases the close button. */
    void close() throws Exception {
        // Unlike click(), no move command is sent first; the press and release both go straight to
        // the close button's position.
        Point p = ((WTFrame) field(vis(), visinterface.class, "closeButton")).getAbsolutePosition();
        page.command("mouse 6 " + (p.x + 6) + " " + (p.y + 6) + " 1");
        frames(1);
        page.command("mouse 7 " + (p.x + 6) + " " + (p.y + 6) + " 0");
        frames(1);
    }

    boolean shadowOnStage(int knight) throws Exception {
        // Only the first of the knight's shadows is checked; its pFrame being on the stage is
        // taken to mean that shadows are drawn.
        Shadow s = ((Shadow[]) field(Game.knights[knight], knightBaseClass.class, "shadows"))[0];
        return wt.getStage().contains(s.pFrame);
    }

    @Test
    public void settingsApplyAndComeBackFromTheCookie() throws Exception {
        start();
        // The window opens by itself after the first load, before any H key.
        assertTrue("shown once built", visinterface.windowVisiable);
        close();
        assertFalse(visinterface.windowVisiable);
        page.command("type h");
        assertTrue("H opens it", visinterface.windowVisiable);

        assertTrue(shadowOnStage(0) && shadowOnStage(1));
        // Box 16 starts ticked (see emptyAndShortCookies), so this click turns shadows off; two
        // more frames let both knights drop their shadow frames.
        tick(16);
        frames(2);
        assertFalse(Game.activeGame.shadows);
        assertFalse(ticked(16));
        assertFalse(shadowOnStage(0) || shadowOnStage(1));

        tick(2);
        // Box 2 asks the engine for 800 x 600 at once, and ticking it clears box 0, so the screen
        // boxes act as one choice.
        assertArrayEquals(new int[] {800, 600}, wt.getLastResolution());
        assertTrue(ticked(2) && !ticked(0));
        frames(10);

        tick(11);
        assertEquals(4, visualizer.typeOfMusic);
        assertTrue(ticked(11) && !ticked(7));

        // Both health bars are zero before box 20 is ticked; sword drops then add a shield to
        // each.
        assertEquals(0, MusicFightTest.bar(0) + MusicFightTest.bar(1));
        tick(20);
        frames(3);
        assertTrue(Game.activeGame.swordDrops);
        assertTrue("both health shields", MusicFightTest.bar(0) > 0 && MusicFightTest.bar(1) > 0);

        close();
        assertFalse(visinterface.windowVisiable);
        // Closing the window makes setCookie the last call in JSObject's log. Only the start of
        // the stored value is compared.
        String stored = JSObject.log.get(JSObject.log.size() - 1);
        assertTrue(stored, stored.startsWith("setCookie(visinterface, 0000000000010001"));

        // The new page reads the stored cookie. Box 15 was never touched, so it keeps its default
        // tick.
        restart();
        assertFalse(Game.activeGame.shadows);
        assertEquals(4, visualizer.typeOfMusic);
        assertTrue(Game.activeGame.swordDrops);
        assertTrue(ticked(11) && !ticked(7) && !ticked(16) && ticked(20) && ticked(15));
    }

    @Test
    public void websiteButtonOpensTheHomePageAndSayHiRemovesIt() throws Exception {
        start();
        wt.setResolution(800, 600);
        frames(10);
        // After setResolution(800, 600), init status 5 reads true.
        assertTrue(wt.getInitStatus(5));
        // 784, 584 is 16 px in from the bottom-right corner of the 800 x 600 view.
        page.command("click 784 584");
        assertTrue(JSObject.log.toString(), JSObject.log.contains("openWebPage(http://www.game-home.example/)"));
        assertFalse("desktop resolution restored", wt.getInitStatus(5));
        frames(10);
        // The pixel at 620, 460 differs from the background while the button is drawn; after "say
        // hi" it matches the background again.
        assertTrue(page.paintDrops().getRGB(620, 460) != ClientStartTest.background(page));
        page.command("type say hi");
        frames(10);
        assertEquals(ClientStartTest.background(page), page.paintDrops().getRGB(620, 460));

        // A button shown twice and then hidden leaves no button behind, and records that it is hidden.
        WebSite button = new WebSite();
        // Showing the button twice and hiding it once must still leave no drawn button.
        button.setVisible(true);
        button.setVisible(true);
        button.setVisible(false);
        frames(10);
        assertEquals(ClientStartTest.background(page), page.paintDrops().getRGB(620, 460));
        assertFalse(button.visable);
    }

    /**
     * FileWriter without append replaces the whole file, so each call leaves a single visinterface
     * line.
     */
    private void cookie(String value) throws Exception {
        try (FileWriter w = new FileWriter(cookies)) {
            w.write("visinterface=" + value + "\n");
        }
    }

    @Test
    public void emptyAndShortCookies() throws Exception {
        // An empty cookie value gives the same defaults as having no cookie: particles and shadows
        // on, sword drops off, music type 0.
        cookie("");
        start();
        assertTrue(Game.activeGame.particles && Game.activeGame.shadows && !Game.activeGame.swordDrops);
        assertEquals(0, visualizer.typeOfMusic);
        assertTrue(ticked(7) && ticked(16));

        // A short cookie applies what it holds: beat mode 1 and particles off, nothing after.
        cookie("0000000010000000");
        // cookie() overwrote the file, so only the short value is read after restart. Shadows stay
        // on and box 16 stays ticked because the cookie stops before those settings.
        restart();
        assertEquals(1, visualizer.typeOfMusic);
        assertFalse(Game.activeGame.particles);
        assertTrue(Game.activeGame.shadows);
        assertTrue(ticked(8) && !ticked(15) && ticked(16));
    }

    @Test
    public void screenModeFallsBackToTheWindowWhenFullScreenIsLost() throws Exception {
        start();
        tick(4);
        // Box 4 asks for 1280 x 1024.
        assertArrayEquals(new int[] {1280, 1024}, wt.getLastResolution());
        frames(2);
        assertTrue(ticked(4));
        // restoreResolution() puts the engine back on its own resolution without going through the
        // window, as if full screen were lost.
        wt.restoreResolution();
        close();
        page.command("type h");
        // Reopening the window with H shows box 0 ticked again and box 4 cleared.
        assertTrue(ticked(0) && !ticked(4));
        frames(10);

        // Here box 1 is clicked directly, without scrolling and without the trailing frame that
        // tick() adds.
        click(box(1));
        assertArrayEquals(new int[] {640, 480}, wt.getLastResolution());
        wt.restoreResolution();
        frames(2);
        assertTrue("the next update corrects a mode the engine dropped", ticked(0) && !ticked(1));
    }
}
