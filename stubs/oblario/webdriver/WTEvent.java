/* STAND-IN for the third-party 3D engine's event (see WTObject): what the host posts, as it posted it. */
package oblario.webdriver;

public class WTEvent {

    int type, key, keyState, x, y, buttonState, time, interval;

    WTEvent(int type, int key, int keyState, int x, int y, int buttonState, int time, int interval) {
        this.type = type;
        this.key = key;
        this.keyState = keyState;
        this.x = x;
        this.y = y;
        this.buttonState = buttonState;
        this.time = time;
        this.interval = interval;
    }

    public int getType() { return type; }

    public int getKey() { return key; }

    /** 1 pressed, 0 released. */
    public int getKeyState() { return keyState; }

    public int getX() { return x; }

    public int getY() { return y; }

    /** Bit 1 left, bit 2 right. */
    public int getButtonState() { return buttonState; }

    /** Milliseconds since the engine started. */
    public int getTime() { return time; }

    /** Milliseconds since the previous frame. */
    public int getInterval() { return interval; }
}
