/*
 * Declares one callback that receives a WTFrame and the engine's WTEvent for a key.
 */
package oblario.util.gui.event;

import oblario.util.gui.WTFrame;
import oblario.webdriver.WTEvent;

public interface WTFrameKeyListener {
    void onKeyEvent(WTFrame frame, WTEvent event);
}
