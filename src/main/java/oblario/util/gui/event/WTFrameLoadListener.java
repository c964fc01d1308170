/*
 * Declares one callback that receives the WTFrame it concerns once that frame loads.
 */
package oblario.util.gui.event;

import oblario.util.gui.WTFrame;

public interface WTFrameLoadListener {
    void onLoadFrame(WTFrame frame);
}
