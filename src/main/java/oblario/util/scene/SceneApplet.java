package oblario.util.scene;

import java.applet.Applet;
import java.awt.Color;

import netscape.javascript.JSObject;

import oblario.webdriver.wt3dLib;

public abstract class SceneApplet extends Applet {

    public static String BrowserUsed = "";
    public static String IMAGES_PATH;
    public static String MODELS_PATH;
    public static String AUDIO_PATH;
    public static Color BGColorRGB = Color.white;
    public Stage stage;
    public JSObject HTMLPage = null;
    private static long startTime;

    /**
	 * Called when Applet is unloaded.
	 */
    public void unload() {
        // stage is cleared only if destroy returns normally.
        try {
            stage.destroy();
            stage = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
	 * Check to see if the wt3dLib class can be instantiated.
	 */
    public boolean canRunJava() {
        try {
            // Only an Exception counts as failure; an Error thrown by the constructor propagates.
            new wt3dLib();
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * Set the specified cookie on the web page.
     *
     * @param name  The name of the cookie value.
     * @param value The value of the cookie value.
     */
    public void setCookie(String name, String value) {
        Object args[] = {name, value};
        HTMLPage.call("setCookie", args);
    }

    /**
     * Creates the Stage, loads the assets and starts the Stage.
     */
    public void load(Object container) {
        // Assets load between creating and starting the stage; a failing loadAssets is printed and
        // the stage still starts.
        outLoadTime("Start");
        stage = new Stage(wt3dLib.getWT(container), BGColorRGB);
        try {
            loadAssets();
        } catch (Exception e) {
            e.printStackTrace();
        }
        stage.start();
        outLoadTime("Assets loaded.");
    }

    /**
     * Gets the specified cookie on the web page.
     *
     * @param name The name of the cookie value.
     */
    public String getCookie(String name) {
        Object args[] = {name};
        String rtn = (String) HTMLPage.call("getCookie", args);
        // A JavaScript "undefined" result becomes null; any other value, including null, is
        // returned as is.
        return (rtn == null || !rtn.equals("undefined") ? rtn : null);
    }

    public void start() {
        // outLoadTime measures from here; before the first start() startTime is 0, so it prints
        // milliseconds since the epoch.
        startTime = System.currentTimeMillis();
    }

    public static void outLoadTime(String txt) {
        System.out.println(txt + ": " + (System.currentTimeMillis() - startTime) + " ms.");
    }

    protected abstract void loadAssets();

    public void openWindow(String url) {
        openWindow(url, null, null);
    }

    public void init() {
        try {
            // A missing parameter falls back to a relative folder.
            IMAGES_PATH = (getParameter("images_path") == null) ? "images/" : getParameter("images_path");
            MODELS_PATH = (getParameter("models_path") == null) ? "models/" : getParameter("models_path");
            AUDIO_PATH = (getParameter("audio_path") == null) ? "audio/" : getParameter("audio_path");
            // Any failure from here on is swallowed: HTMLPage stays null if getWindow fails, and
            // BGColorRGB and BrowserUsed keep their defaults.
            HTMLPage = JSObject.getWindow(this);

            // get the background color directly from JavaScript
            JSObject target = (JSObject) HTMLPage.getMember("document");
            // Integer.decode accepts "#rrggbb" and "0x" hex forms; other colour text throws and
            // leaves white.
            BGColorRGB = new Color(Integer.decode((String) target.getMember("bgColor")).intValue());
            target = (JSObject) HTMLPage.getMember("navigator");
            BrowserUsed = (String) target.getMember("appVersion");
        } catch (Exception e) {
        }

        // Runs even when the block above failed, so a background is always set.
        setBackground(BGColorRGB);
    }

    /**
     * Opens a new browser window.
     *
     * @param urlWithOptionalParams The location to display in the new window.
     * @param name                  The name of the new window, or null.
     * @param parameters            The window features, or null.
     */
    public void openWindow(String urlWithOptionalParams, String name, String parameters) {

        // status 5: the player is in full screen mode
        if (stage.scene.getInitStatus(5)) {
            // Full screen is left before the window opens.
            stage.exitFullscreen();
        }

        // When name is null, concatenation writes the text null as the window name argument.
        String nameStr = (name == null) ? null : ("'" + name + "'");
        String paramStr = (parameters == null) ? "" : (" , '" + parameters + "'");

        // The call is sent through setTimeout with delay "0", so window.open runs from the page's
        // script after this call returns.
        Object args[] = {"window.open( '" + urlWithOptionalParams + "', " + nameStr + paramStr + ");", "0"};
        HTMLPage.call("setTimeout", args);
    }

    /**
     * Evaluates a string of JavaScript.
     *
     * @param command The JavaScript string to evaluate.
     */
    public void eval(String command) {
        try {
            HTMLPage.eval(command);
        } catch (Exception e) {
        }
    }
}
