/* STAND-IN for the third-party 3D engine's event callback (see WTObject). */
package oblario.webdriver;

public interface WTEventCallback {

    void onRenderEvent(WTEvent event);

    void onMouseEvent(WTEvent event);

    void onKeyboardEvent(WTEvent event);

    void onExceptionEvent(WTEvent event);
}
