/*
 * Exercises three engine-driven utilities on a fresh WT engine and black Stage, advanced by hand
 * with wt.frame(). Each utility does nothing visible until a frame runs: a SettingFile loaded from
 * a resource path, a DataSender that reads a field file and then sends one GET request to a local
 * HttpServer, and a LoadScreen that covers the camera until the objects it watches have loaded.
 * The load screen gets its update calls through the stage's render event callback.
 */
package oblario.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.File;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.sun.net.httpserver.HttpServer;
import oblario.util.file.SettingFile;
import oblario.util.net.DataSender;
import oblario.util.scene.Stage;
import oblario.webdriver.WT;
import oblario.webdriver.WTDrop;
import oblario.webdriver.WTEvent;
import oblario.webdriver.WTEventCallback;
import oblario.webdriver.WTObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** A settings file read from disk, the data sender's report, the load screen: through the engine's frames. */
public class FileNetLoadTest {

    WT wt;
    Stage stage;

    @Before
    public void startStage() {
        // One 100 ms frame after start() lets the stage finish its first frame before a test adds
        // anything.
        wt = new WT();
        stage = new Stage(wt, Color.black);
        stage.start();
        wt.frame(100);
    }

    @After
    public void destroyStage() {
        stage.destroy();
    }

    @Test
    public void settingFileGivesItsTypedValuesOnceLoaded() {
        SettingFile s = new SettingFile(wt, "oblario/util/settings.txt");
        List<Boolean> loadedWhenTold = new ArrayList<>();
        // The callback records whether the file already reports itself loaded and whether the
        // event carries the SettingFile as its user data. Exactly one true entry after one frame
        // means it fired once, after loading.
        s.setOnLoad(o -> loadedWhenTold.add(s.isLoaded() && o.getUserData() == s));
        wt.frame(100);
        assertEquals(List.of(true), loadedWhenTold);
        assertEquals("The Lists", s.getSetting("title"));
        assertEquals(3, s.getInt("Rounds"));
        assertEquals(1.5f, s.getFloat("speed"), 0);
        assertTrue(s.getBoolean("sound"));
        assertEquals(new Color(200, 30, 30), s.getColor("banner"));
        assertEquals(new Point(10, 20), s.getPoint("start"));
        assertEquals(new Rectangle(0, 0, 320, 240), s.getRectangle("view"));
        assertEquals(new Dimension(640, 480), s.getDimension("size"));
        // Only y and z of the camera vector are checked.
        Vector3D camera = s.getVector3D("camera");
        assertEquals(1.5f, camera.y, 0);
        assertEquals(-4f, camera.z, 0);
    }

    @Test
    public void dataSenderReportsItsFieldsToItsUrl() throws Exception {
        // Port 0 lets the system pick a free port on the loopback address; the data file below is
        // written with the port that was actually bound.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        List<String> requests = new ArrayList<>();
        server.createContext("/report", x -> {
            requests.add(x.getRequestURI().getPath() + "?" + x.getRequestURI().getRawQuery());
            // A length of -1 sends the 200 status with no body, then the exchange is closed.
            x.sendResponseHeaders(200, -1);
            x.close();
        });
        server.start();
        try {
            File data = File.createTempFile("report", ".txt");
            data.deleteOnExit();
            // The first line is the target URL. Each later line maps a field to a source:
            // getData(...) goes through the lambda given to the sender, getParameter(...) through
            // the applet, and quoted text is sent as written. The blank line carries nothing,
            // while "empty =" still reports its key.
            Files.writeString(data.toPath(), "http://127.0.0.1:" + server.getAddress().getPort() + "/report\n"
                + "player = getData(name);\nempty = \nlevel = \"3\";\n\npage = getParameter(page)\nnote = \"won & left\";\n");
            Applet page = new Applet() {
                public String getParameter(String name) {
                    return name.equals("page") ? "arena" : null;
                }
            };
            DataSender sender = new DataSender(page, wt, name -> name.equals("name") ? "Sir Lance" : null, data.getAbsolutePath());
            sender.report();
            // report() only asks for the file; the request goes out on the frame that finishes
            // loading it.
            assertTrue("waits for its file", requests.isEmpty());
            wt.frame(100);
            assertEquals(1, requests.size());
            assertTrue(requests.get(0).startsWith("/report?"));
            Map<String, String> fields = new TreeMap<>();
            // substring(8) drops the 8 characters of "/report?". split with a limit of 2 keeps any
            // '=' inside a value, and the TreeMap sorts keys so the comparison doesn't depend on
            // field order.
            for (String pair : requests.get(0).substring(8).split("&")) {
                String[] kv = pair.split("=", 2);
                fields.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
            // "won & left" comes back whole, so the sender encodes the '&' rather than letting it
            // split the query.
            assertEquals("{empty=, level=3, note=won & left, page=arena, player=Sir Lance}", fields.toString());
            // With the file already loaded, a second report() sends at once, with no frame in
            // between.
            sender.report();
            assertEquals(2, requests.size());
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void loadScreenCoversTheViewUntilItsObjectsAreLoaded() {
        List<String> told = new ArrayList<>();
        // The LoadScreen draws on the stage camera; the Runnable records each time it reports that
        // loading is done.
        LoadScreen screen = new LoadScreen(stage.camera.camera, "oblario/util/loadscreen.png", () -> told.add("loaded"), Color.black);
        // The stage's render events drive screen.update(); mouse, keyboard and exception events
        // are ignored.
        stage.setWTEventCallback(new WTEventCallback() {
            public void onRenderEvent(WTEvent e) { screen.update(e); }
            public void onMouseEvent(WTEvent e) { }
            public void onKeyboardEvent(WTEvent e) { }
            public void onExceptionEvent(WTEvent e) { }
        });
        WTObject model = wt.createBox(1, 1, 1);
        screen.watchObject(model);
        screen.watchObject(wt.createBlankBitmap(4, 4));
        // The cover is the camera's first drop, 640 wide, and is visible as soon as an object is
        // being watched.
        WTDrop cover = stage.camera.camera.getDrops().get(0);
        assertEquals(640, cover.getWidth());
        assertTrue(cover.isVisible());
        assertTrue(told.isEmpty());
        // the art is drawn centred: the spinner's cell at the top left of the image
        assertEquals(0xFF00A000, stage.camera.camera.paintDrops().getRGB(320 - 64 + 1, 240 - 75 + 1));
        // Three frames are enough for both the box and the blank bitmap to load; the screen then
        // calls back once and hides itself and the cover.
        wt.frame(100);
        wt.frame(100);
        wt.frame(100);
        assertEquals(List.of("loaded"), told);
        assertFalse(screen.isVisible());
        assertFalse(cover.isVisible());
        // Watching an already loaded model again neither calls back nor shows the screen.
        screen.watchObject(model);
        wt.frame(200);
        assertEquals("a loaded object does not bring it back", 1, told.size());
        assertFalse(screen.isVisible());
    }
}
