package GAME;

import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.util.function.BooleanSupplier;

import com.sun.net.httpserver.HttpServer;

import BaseClasses.CAMERAVIEW;
import BaseClasses.OBJECT;
import SeldeRel.InterfaceControl;
import oblario.util.gui.TextInput;
import oblario.util.gui.WTFrame;
import oblario.webdriver.WTActor;
import oblario.webdriver.WTCamera;
import oblario.webdriver.WTGroup;
import oblario.webdriver.WTModel;
import oblario.webdriver.WTObject;
import page.PageLauncher;
import server.GameServer;

/** The game started as the page starts it, with the game server stand-in on 127.0.0.1:8086, driven by 20 ms frames. */
class GameRun {

    final HttpServer server;
    final PageLauncher page;

    GameRun(int uid) throws Exception {
        server = GameServer.start(8086, "stubs/server/players.txt");
        page = new PageLauncher("unnamed.client", uid);
    }

    /** Frames until the condition holds; fails after 30 s. */
    void until(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            assertTrue("waited too long for " + what, System.currentTimeMillis() < end);
            frames(1);
        }
    }

    void frames(int n) throws InterruptedException {
        for (int i = 0; i < n; i++) {
            page.getEngine().frame(20);
            Thread.sleep(2);
        }
    }

    /** A line typed at the page (click X Y, type TEXT), then a few frames. */
    void command(String line) throws Exception {
        page.command(line);
        frames(3);
    }

    /** The child window of that size in the game's parent frame, or null. */
    static WTFrame window(int width, int height) {
        for (WTFrame f : InterfaceControl.ParentFrame.getChildren()) {
            if (f.getWidth() == width && f.getHeight() == height) {
                return f;
            }
        }
        return null;
    }

    /** The character window's name box. */
    static String name() {
        for (WTFrame f : window(640, 360).getChildren()) {
            if (f instanceof TextInput) {
                return ((TextInput) f).getText();
            }
        }
        return null;
    }

    /** The first object of that class on the stage other than the game's own cameras, or null. */
    static <T> T onStage(Class<T> type) {
        for (int i = 0; i < OBJECT.pStage.getChildCount(); i++) {
            WTObject o = OBJECT.pStage.getChildByIndex(i);
            if (type.isInstance(o) && !o.getName().equals("Active Camera")) {
                return type.cast(o);
            }
        }
        return null;
    }

    static WTActor knight() { return onStage(WTActor.class); }

    /** The piece hung on that bone of the knight: a model in its own group, or an actor; null when bare. */
    static WTObject piece(WTActor knight, String bone) {
        WTGroup b = (WTGroup) knight.getObjectByName(bone);
        for (int i = 0; i < b.getChildCount(); i++) {
            WTObject o = b.getChildByIndex(i);
            o = o instanceof WTActor ? o : ((WTGroup) o).getChildByIndex(0);
            if (o instanceof WTModel || o instanceof WTActor) {
                return o;
            }
        }
        return null;
    }

    static WTCamera view() { return onStage(WTCamera.class); }

    /** The windows as the player sees them. */
    static BufferedImage screen() { return CAMERAVIEW.ActiveCamera.viewport.paintDrops(); }

    void stop() {
        server.stop(0);
        page.quit();
    }
}
