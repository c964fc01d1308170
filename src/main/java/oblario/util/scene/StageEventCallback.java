/*
 * Declares two no-argument callbacks, one for leaving fullscreen and one for a stage resize.
 */
package oblario.util.scene;

public interface StageEventCallback {
    void onExitFullscreen();

    void onResizeStage();
}
