/*
 * Declares one callback that receives a WTFrame and its WTFrameMouseEvent, which carries
 * coordinates and type.
 */
package oblario.util.gui.event;

import oblario.util.gui.WTFrame;

public interface WTFrameMouseListener {
    void onMouseEvent(WTFrame frame, WTFrameMouseEvent event);
}
