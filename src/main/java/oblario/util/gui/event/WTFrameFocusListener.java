/*
 * Declares one callback that receives a WTFrame and a boolean focus flag.
 */
package oblario.util.gui.event;

import oblario.util.gui.WTFrame;

public interface WTFrameFocusListener {
    void onFocusFrame(WTFrame frame, boolean focus);
}
