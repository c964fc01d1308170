/*
 * Declares one callback that receives a WTFrame and the int id of a chosen context-menu listing.
 */
package oblario.util.gui.event;

import oblario.util.gui.WTFrame;

public interface ContextMenuOperator {
    void onContextOperation(WTFrame frame, int id);
}
