/* STAND-IN for the third-party 3D engine's load callback (see WTObject). */
package oblario.webdriver;

public interface WTOnLoadEvent {

    void onLoadComplete(WTObject object);
}
