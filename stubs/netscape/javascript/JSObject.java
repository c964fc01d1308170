/*
 * STAND-IN for the browser's Java-to-page bridge (netscape.javascript.JSObject): no browser with a Java
 * plug-in can be had, so this plays the page's window and the page functions the applets call. Each call
 * prints a line saying what the page did and is kept in log. Cookies persist in a small properties file
 * (system property "page.cookies", default "page-cookies.properties"), so a restart restores them.
 */
package netscape.javascript;

import java.applet.Applet;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import oblario.webdriver.WTVisualizer;

public class JSObject {

    /** What the page did, one line a call, in order. */
    public static final List<String> log = new ArrayList<>();
    /** The page's document.bgColor and navigator.appVersion. */
    public static String bgColor = "#336699", appVersion = "4.0 (stand-in page)";
    private static JSObject window;

    private final Map<String, Object> members = new HashMap<>();

    public static synchronized JSObject getWindow(Applet applet) {
        if (window == null) {
            window = new JSObject();
            JSObject document = new JSObject(), navigator = new JSObject();
            document.members.put("bgColor", bgColor);
            navigator.members.put("appVersion", appVersion);
            window.members.put("document", document);
            window.members.put("navigator", navigator);
        }
        return window;
    }

    /** Forgets the window, so the next getWindow reads bgColor and appVersion again. */
    public static synchronized void reset() {
        window = null;
        log.clear();
    }

    public Object getMember(String name) { return members.get(name); }

    public Object eval(String code) {
        did("eval " + code);
        return null;
    }

    public Object call(String function, Object[] args) {
        Object a = args != null && args.length > 0 ? args[0] : null;
        switch (function) {
            case "setCookie":
                if (args.length > 1) {
                    setCookie(String.valueOf(args[0]), String.valueOf(args[1]));
                } else {
                    setCookie(String.valueOf(field(a, "cookieName")), String.valueOf(field(a, "cookiePassed")));
                }
                return null;
            case "getCookie":
                if (a instanceof String) {
                    return cookies().getProperty((String) a, "");
                }
                String value = cookies().getProperty(String.valueOf(field(a, "cookieName")), "");
                setField(a, "cookiePassed", value);
                return null;
            case "rFunction":
                rFunction(a);
                return null;
            default:
                did(function + "(" + (a == null ? "" : a) + (args != null && args.length > 1 ? ", " + args[1] : "") + ")");
                return null;
        }
    }

    private static synchronized void did(String line) {
        log.add(line);
        System.out.println("[page] " + line);
    }

    private static String cookieFile() { return System.getProperty("page.cookies", "page-cookies.properties"); }

    private static Properties cookies() {
        Properties p = new Properties();
        try (FileReader r = new FileReader(cookieFile())) {
            p.load(r);
        } catch (IOException e) {
            // no cookie yet
        }
        return p;
    }

    private static void setCookie(String name, String value) {
        Properties p = cookies();
        p.setProperty(name, value);
        try (FileWriter w = new FileWriter(cookieFile())) {
            p.store(w, "page cookies");
        } catch (IOException e) {
            System.out.println("[page] cookie not stored: " + e);
        }
        did("setCookie(" + name + ", " + value + ")");
    }

    /**
     * The page's music script: from the visualizer's level around its globalTime, writes volume (0-100),
     * beatTime (ms between the next two beats) and updateColor = 1 into the visualizer object.
     */
    private static void rFunction(Object vis) {
        WTVisualizer audio = (WTVisualizer) field(vis, "visData");
        int time = ((Number) field(vis, "globalTime")).intValue();
        if (audio == null) {
            return;
        }
        setField(vis, "volume", Math.min(100f, audio.getLevel(time) * 400f));
        setField(vis, "beatTime", (float) audio.timeToNextBeat(time + audio.timeToNextBeat(time)));
        setField(vis, "updateColor", 1);
    }

    private static Object field(Object o, String name) {
        try {
            return o.getClass().getField(name).get(o);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private static void setField(Object o, String name, Object value) {
        try {
            Field f = o.getClass().getField(name);
            f.set(o, value);
        } catch (ReflectiveOperationException e) {
            System.out.println("[page] no field " + name + ": " + e);
        }
    }
}
