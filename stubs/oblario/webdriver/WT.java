/*
 * STAND-IN for the third-party 3D engine's world object (see WTObject). Creates the engine objects,
 * reads files against the code base (the class path, or the folder set in the system property
 * "codebase"), and sends the host's frames and input to the callbacks. No renderer: the host (the page
 * launcher, or a test) drives frames with frame(interval) and posts input with postKey/postMouse.
 */
package oblario.webdriver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;

public class WT {

    int width = 640, height = 480, windowWidth = 640, windowHeight = 480;
    int lastResolutionWidth, lastResolutionHeight;
    final boolean[] initStatus = new boolean[32];
    String version = "2.0.4.1", designedFor;
    boolean started, shutDown, notifyRender, notifyKeyboard;
    int notifyMouse, maxFramesPerSecond = 30, time;
    WTEventCallback onRender, onMouse, onKeyboard, onException;
    WTStage stage;
    final List<Object[]> pendingLoads = new ArrayList<>();
    final List<String> debugLines = new ArrayList<>();

    // ---- host side: what the page and the machine tell the engine, and what drives it

    /** Sets an init status flag (0..2 unusable system, 5 full screen, 8 32-bit colour). */
    public void setInitStatus(int flag, boolean value) { initStatus[flag] = value; }

    public void setVersion(String version) { this.version = version; }

    /** One frame: pending load callbacks, then the render event. Does nothing unless started. */
    public synchronized void frame(int interval) {
        if (!started) {
            return;
        }
        time += interval;
        List<Object[]> loads = new ArrayList<>(pendingLoads);
        pendingLoads.clear();
        for (Object[] load : loads) {
            ((WTOnLoadEvent) load[1]).onLoadComplete((WTObject) load[0]);
        }
        if (notifyRender && onRender != null) {
            onRender.onRenderEvent(new WTEvent(1, 0, 0, 0, 0, 0, time, interval));
        }
    }

    /** A key event: state 1 pressed, 0 released; letters as upper-case key codes. */
    public synchronized void postKey(int key, int state) {
        if (started && notifyKeyboard && onKeyboard != null) {
            onKeyboard.onKeyboardEvent(new WTEvent(2, key, state, 0, 0, 0, time, 0));
        }
    }

    /** A mouse event of the given type (0 move, 6 press, 7 release, 5 double click, 9 right press, 10 context) at (x, y), buttons bit 1 left, bit 2 right. */
    public synchronized void postMouse(int type, int x, int y, int buttons) {
        if (started && notifyMouse != 0 && onMouse != null) {
            onMouse.onMouseEvent(new WTEvent(type, 0, 0, x, y, buttons, time, 0));
        }
    }

    public boolean isStarted() { return started; }

    public int getMaxFramesPerSecond() { return maxFramesPerSecond; }

    /** The last resolution asked for by setResolution, as {width, height}. */
    public int[] getLastResolution() { return new int[] {lastResolutionWidth, lastResolutionHeight}; }

    public WTStage getStage() { return stage; }

    /** The stage as text: every object with its position and current motion. */
    public synchronized String describeStage() {
        return stage == null ? "no stage\n" : stage.describe();
    }

    // ---- engine calls

    public void designedForVersion(String version) { designedFor = version; }

    public String getVersion() { return version; }

    public boolean getInitStatus(int flag) { return flag >= 0 && flag < initStatus.length && initStatus[flag]; }

    public void start() { started = true; }

    public void stop() { started = false; }

    public void shutdown() {
        started = false;
        shutDown = true;
        pendingLoads.clear();
        onRender = onMouse = onKeyboard = onException = null;
    }

    public void setMaxFramesPerSecond(int fps) { maxFramesPerSecond = fps; }

    public void sleep(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public void focus() {
    }

    public void debugWindow(boolean show) {
    }

    public void outDebugString(String s) {
        debugLines.add(s);
        System.out.println("[engine] " + s);
    }

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    /** Full screen at that size (init status 5). */
    public boolean setResolution(int width, int height) {
        lastResolutionWidth = width;
        lastResolutionHeight = height;
        this.width = width;
        this.height = height;
        initStatus[5] = true;
        return true;
    }

    public boolean setResolution(int width, int height, int depth) { return setResolution(width, height); }

    /** Back to the window. */
    public void restoreResolution() {
        width = windowWidth;
        height = windowHeight;
        initStatus[5] = false;
    }

    public void setNotifyRenderEvent(boolean b) { notifyRender = b; }

    public void setNotifyKeyboardEvent(boolean b) { notifyKeyboard = b; }

    public void setNotifyMouseEvent(int level) { notifyMouse = level; }

    public void setOnRenderEvent(WTEventCallback c) { onRender = c; }

    public void setOnMouseEvent(WTEventCallback c) { onMouse = c; }

    public void setOnKeyboardEvent(WTEventCallback c) { onKeyboard = c; }

    public void setOnExceptionEvent(WTEventCallback c) { onException = c; }

    synchronized void queueLoad(WTObject object, WTOnLoadEvent callback) {
        pendingLoads.add(new Object[] {object, callback});
    }

    public WTStage createStage() { return stage = new WTStage(this); }

    public WTGroup createGroup() { return new WTGroup(this, 54); }

    public WTContainer createContainer() { return new WTGroup(this, 54); }

    public WTLight createLight(int type) { return new WTLight(this, type); }

    public WTModel createBox(float width, float height, float depth) {
        WTModel m = new WTModel(this, 514);
        m.name = "box";
        return m;
    }

    public WTModel createPlane(float width, float height, boolean twoSided, int nx, int ny, int nz) {
        WTModel m = new WTModel(this, 514);
        m.name = "plane";
        return m;
    }

    public WTModel createPatch(int columns, int rows, float width, float height, int u, int v, boolean twoSided) {
        WTModel m = new WTModel(this, 514);
        m.name = "patch";
        m.patch = new float[columns + 1][rows + 1][3];
        return m;
    }

    public WTModel createPatch(int columns, int rows, int width, int height, int u, int v, boolean twoSided) {
        return createPatch(columns, rows, (float) width, (float) height, u, v, twoSided);
    }

    public WTModel createModel(String file) { return createModel(file, 0); }

    public WTModel createModel(String file, int flags) {
        return (WTModel) fromFile(new WTModel(this, 514), file);
    }

    public WTActor createActor(String file) { return createActor(file, 0); }

    public WTActor createActor(String file, int flags) {
        return (WTActor) fromFile(new WTActor(this), file);
    }

    public WTGroup createGroupFromFile(String file) {
        return fromFile(new WTGroup(this, 54), file);
    }

    public WTBitmap createBitmap(String file) { return createBitmap(file, 0); }

    /** Decodes PNG, JPEG or GIF content whatever the extension; an unreadable file gives an empty bitmap with an error number. */
    public WTBitmap createBitmap(String file, int flags) {
        byte[] data = read(file);
        BufferedImage image = null;
        try {
            BufferedImage decoded = data == null ? null : ImageIO.read(new ByteArrayInputStream(data));
            if (decoded != null) {
                image = new BufferedImage(decoded.getWidth(), decoded.getHeight(), BufferedImage.TYPE_INT_ARGB);
                image.getGraphics().drawImage(decoded, 0, 0, null);
            }
        } catch (IOException e) {
            image = null;
        }
        WTBitmap b = new WTBitmap(this, image);
        b.name = file;
        if (image == null) {
            b.errorNumber = 1;
            if (file != null && !file.isEmpty()) {
                System.out.println("[engine] bitmap not found or not an image: " + file);
            }
        }
        return b;
    }

    /** A blank (black) bitmap; a 0 or negative size gives an empty one. */
    public WTBitmap createBlankBitmap(int width, int height) {
        WTBitmap b = new WTBitmap(this, width > 0 && height > 0
            ? new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB) : null);
        b.setColor(0, 0, 0);
        return b;
    }

    /** The file's bytes, or null when there is no such file. */
    public WTFile readFile(String file) {
        byte[] data = read(file);
        if (data == null) {
            return null;
        }
        WTFile f = new WTFile(this, data);
        f.name = file;
        return f;
    }

    public WTVisualizer createAudioVisualizer(String type, String source, int samples, int imageHeight) {
        byte[] data = read(source);
        if (data == null) {
            System.out.println("[engine] audio not found: " + source);
            return null;
        }
        return new WTVisualizer(this, data);
    }

    /** Reads a file against the code base: the folder of system property "codebase", else the class path; an http(s) URL is requested. */
    static byte[] read(String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        try {
            if (path.startsWith("http://") || path.startsWith("https://")) {
                try (InputStream s = new java.net.URL(path).openStream()) {
                    return s.readAllBytes();
                }
            }
            String base = System.getProperty("codebase");
            File f = base == null ? new File(path) : new File(base, path);
            if (f.isFile()) {
                return Files.readAllBytes(f.toPath());
            }
            String p = path.replace('\\', '/');
            InputStream in = WT.class.getClassLoader().getResourceAsStream(p.startsWith("/") ? p.substring(1) : p);
            if (in == null) {
                return null;
            }
            try (InputStream s = in) {
                return s.readAllBytes();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Fills a group from a placeholder art file: one node a line, nested by indentation, "type:name"
     * where type is group, model, actor, camera or light (group when left out), then optionally
     * "at X Y Z" (the position in its parent); '#' starts a comment.
     */
    WTGroup fromFile(WTGroup root, String file) {
        root.name = file;
        byte[] data = read(file);
        if (data == null) {
            root.errorNumber = 1;
            System.out.println("[engine] file not found: " + file);
            return root;
        }
        List<WTGroup> stack = new ArrayList<>();
        List<Integer> depths = new ArrayList<>();
        stack.add(root);
        depths.add(-1);
        for (String line : new String(data, StandardCharsets.ISO_8859_1).split("\r?\n")) {
            String text = line.strip();
            if (text.isEmpty() || text.startsWith("#")) {
                continue;
            }
            int depth = line.indexOf(text.charAt(0));
            while (depths.get(depths.size() - 1) >= depth) {
                stack.remove(stack.size() - 1);
                depths.remove(depths.size() - 1);
            }
            WTGroup node = node(text);
            stack.get(stack.size() - 1).addObject(node);
            stack.add(node);
            depths.add(depth);
        }
        return root;
    }

    private WTGroup node(String text) {
        int at = text.indexOf(" at ");
        String[] p = at < 0 ? null : text.substring(at + 4).strip().split("\\s+");
        text = at < 0 ? text : text.substring(0, at).strip();
        int colon = text.indexOf(':');
        String kind = colon < 0 ? "group" : text.substring(0, colon).strip();
        WTGroup node;
        switch (kind) {
            case "model": node = new WTModel(this, 514); break;
            case "actor": node = new WTActor(this); break;
            case "camera": node = new WTCamera(this); break;
            case "light": node = new WTLight(this, 0); break;
            default: node = new WTGroup(this, 54); kind = "group"; break;
        }
        node.name = colon < 0 || !kind.equals(text.substring(0, colon).strip()) ? text : text.substring(colon + 1).strip();
        if (p != null) {
            node.setPosition(Float.parseFloat(p[0]), Float.parseFloat(p[1]), Float.parseFloat(p[2]));
        }
        return node;
    }
}
