package oblario.util.gui.event;

/**
 * A mouse event as a WTFrame passes it to its WTFrameMouseListener: absolute (camera) and local
 * (frame) coordinates, the button state and the engine's event type.
 */
public class WTFrameMouseEvent {

    public int type, absoluteX, absoluteY, localX, localY, buttonState;

    public void setValues(int absoluteX, int absoluteY, int localX, int localY, int buttonState, int type) {
        this.absoluteX = absoluteX;
        this.absoluteY = absoluteY;
        this.localX = localX;
        this.localY = localY;
        this.buttonState = buttonState;
        this.type = type;
    }
}
