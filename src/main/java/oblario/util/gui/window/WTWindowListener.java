/*
 * Declares one callback that receives a WTWindow and an int event code.
 */
package oblario.util.gui.window;

public interface WTWindowListener {
    void onWindowEvent(WTWindow window, int event);
}
