/*
 * Declares one callback that receives a WTFrame after it is resized.
 */
package oblario.util.gui.event;

import oblario.util.gui.WTFrame;

public interface WTFrameResizeListener {
    void onResizeFrame(WTFrame frame);
}
