/*
 * Declares one callback that receives the SelectBox whose chosen item changed.
 */
package oblario.util.gui.event;

import oblario.util.gui.SelectBox;

public interface SelectBoxListener {
    void onItemChange(SelectBox selectBox);
}
