/*
 * Declares one callback that receives an Action and an int event code.
 */
package oblario.util.action;

public interface ActionListener {
    void onActionEvent(Action action, int event);
}
