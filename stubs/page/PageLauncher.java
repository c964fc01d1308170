/*
 * STAND-IN for the browser page that embedded the applets (no browser with a Java plug-in can be had).
 * It creates the engine (the page's plug-in container) and the applet, calls init() and start(), then
 * begin(container, uid) for the game (unnamed.client) or load(container) for a SceneApplet, drives
 * frames in real time and reads typed lines on standard input:
 *   type TEXT        key presses and releases for each character (letters as upper-case key codes)
 *   key CODE         one key press and release by key code (e.g. 72 for H)
 *   click X Y        a move (event type 0) to X, Y, a left press (type 6), then a release (type 7)
 *   context X Y      right press (type 9) then context release (type 10) at X, Y
 *   mouse T X Y B    one mouse event of type T with button state B
 *   stage            prints the stage: objects, positions, current motions
 *   drops FILE.png   saves the cameras' 2D drops as a PNG
 *   wait MS          waits (for piped input)
 *   quit             end() / unload(), then exits
 * Host settings (system properties): page.initStatus (flags to set, e.g. "5,8"), page.version,
 * page.bgColor ("#rrggbb"), page.cookies (cookie file), codebase (folder the engine reads files from).
 */
package page;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;

import netscape.javascript.JSObject;
import oblario.util.scene.SceneApplet;
import oblario.webdriver.WT;
import oblario.webdriver.WTCamera;
import oblario.webdriver.WTStage;
import unnamed.client;

public class PageLauncher {

    final WT wt;
    final Applet applet;

    /** Makes the engine as the page's settings say, and the applet, and starts it as the page did. */
    public PageLauncher(String appletClass, float uid) throws Exception {
        wt = new WT();
        for (String flag : System.getProperty("page.initStatus", "").split(",")) {
            if (!flag.isBlank()) {
                wt.setInitStatus(Integer.parseInt(flag.trim()), true);
            }
        }
        if (System.getProperty("page.version") != null) {
            wt.setVersion(System.getProperty("page.version"));
        }
        JSObject.bgColor = System.getProperty("page.bgColor", JSObject.bgColor);
        applet = (Applet) Class.forName(appletClass).getDeclaredConstructor().newInstance();
        applet.setStub(new AppletStub() {
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return getCodeBase(); }
            public URL getCodeBase() {
                try {
                    return new File(System.getProperty("codebase", ".")).toURI().toURL();
                } catch (Exception e) {
                    return null;
                }
            }
            public String getParameter(String name) { return null; }
            public AppletContext getAppletContext() { return null; }
            public void appletResize(int width, int height) { }
        });
        applet.init();
        applet.start();
        if (applet instanceof client) {
            ((client) applet).begin(wt, uid);
        } else {
            ((SceneApplet) applet).load(wt);
        }
    }

    public WT getEngine() { return wt; }

    public Applet getApplet() { return applet; }

    /** What the page does on unload: end() for the game, unload() for a scene applet. */
    public void quit() {
        if (applet instanceof client) {
            ((client) applet).end();
        } else {
            ((SceneApplet) applet).unload();
        }
        applet.stop();
        applet.destroy();
    }

    /** Carries out one typed line; false for quit. */
    public boolean command(String line) throws Exception {
        String[] w = line.trim().split("\\s+", 2);
        String[] n = w.length > 1 ? w[1].trim().split("\\s+") : new String[0];
        switch (w[0]) {
            case "type":
                for (char c : (w.length > 1 ? w[1] : "").toCharArray()) {
                    int code = Character.toUpperCase(c);
                    wt.postKey(code, 1);
                    wt.postKey(code, 0);
                }
                break;
            case "key":
                wt.postKey(Integer.parseInt(n[0]), 1);
                wt.postKey(Integer.parseInt(n[0]), 0);
                break;
            case "click":
                wt.postMouse(0, Integer.parseInt(n[0]), Integer.parseInt(n[1]), 0);
                wt.postMouse(6, Integer.parseInt(n[0]), Integer.parseInt(n[1]), 1);
                // A person's click lasts a few frames.
                Thread.sleep(3000 / Math.max(1, wt.getMaxFramesPerSecond()));
                wt.postMouse(7, Integer.parseInt(n[0]), Integer.parseInt(n[1]), 0);
                break;
            case "context":
                wt.postMouse(9, Integer.parseInt(n[0]), Integer.parseInt(n[1]), 2);
                wt.postMouse(10, Integer.parseInt(n[0]), Integer.parseInt(n[1]), 0);
                break;
            case "mouse":
                wt.postMouse(Integer.parseInt(n[0]), Integer.parseInt(n[1]), Integer.parseInt(n[2]), Integer.parseInt(n[3]));
                break;
            case "stage":
                System.out.print(wt.describeStage());
                break;
            case "drops":
                File f = new File(n.length > 0 ? n[0] : "drops.png");
                ImageIO.write(paintDrops(), "png", f);
                System.out.println("saved the 2D view as " + f.getAbsolutePath());
                break;
            case "wait":
                Thread.sleep(Long.parseLong(n[0]));
                break;
            case "quit":
                return false;
            case "":
                break;
            default:
                System.out.println("commands: type TEXT, key CODE, click X Y, context X Y, mouse T X Y B, stage, drops FILE, wait MS, quit");
        }
        return true;
    }

    /** The stage's background, then every camera on the stage painted at its view rect, in stage order, over the engine's size. */
    public BufferedImage paintDrops() {
        BufferedImage img = new BufferedImage(wt.getWidth(), wt.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        synchronized (wt) {
            if (wt.getStage() != null) {
                int[] bg = wt.getStage().getBGColor();
                g.setColor(new Color(bg[0], bg[1], bg[2]));
                g.fillRect(0, 0, img.getWidth(), img.getHeight());
            }
            for (WTCamera c : cameras(wt.getStage())) {
                g.drawImage(c.paintDrops(), c.getViewRect().x, c.getViewRect().y, null);
            }
        }
        g.dispose();
        return img;
    }

    private static List<WTCamera> cameras(WTStage stage) {
        List<WTCamera> list = new ArrayList<>();
        for (int i = 0; stage != null && i < stage.getChildCount(); i++) {
            collect(stage.getChildByIndex(i), list);
        }
        return list;
    }

    private static void collect(Object o, List<WTCamera> list) {
        if (o instanceof WTCamera) {
            list.add((WTCamera) o);
        }
        if (o instanceof oblario.webdriver.WTGroup) {
            oblario.webdriver.WTGroup g = (oblario.webdriver.WTGroup) o;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildByIndex(i), list);
            }
        }
    }

    /** Usage: PageLauncher APPLET_CLASS [UID] */
    public static void main(String[] args) throws Exception {
        if (args.length == 0) {
            System.out.println("usage: page.PageLauncher unnamed.client|unnamed.SceneBuilder [uid]");
            return;
        }
        PageLauncher page = new PageLauncher(args[0], args.length > 1 ? Float.parseFloat(args[1]) : 0);
        Thread frames = new Thread(() -> {
            long last = System.currentTimeMillis();
            while (true) {
                try {
                    Thread.sleep(Math.max(1, 1000 / Math.max(1, page.wt.getMaxFramesPerSecond())));
                    long now = System.currentTimeMillis();
                    page.wt.frame((int) (now - last));
                    last = now;
                } catch (InterruptedException e) {
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        frames.setDaemon(true);
        frames.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            try {
                if (!page.command(line)) {
                    break;
                }
            } catch (Exception e) {
                System.out.println("could not do '" + line + "': " + e);
            }
        }
        if (line == null) {
            // No more input (not a terminal): the page stays open until the process is stopped.
            frames.join();
        }
        frames.interrupt();
        synchronized (page.wt) {
            page.quit();
        }
        System.exit(0);
    }
}
