/*
 * Wraps a WTCamera made by the stage's WTStage and held in this object's group, mirroring the view
 * rectangle and field of view into it; the camera must exist before setViewRect, which forwards to
 * it.
 */
package oblario.util.scene;

import java.awt.Rectangle;

import oblario.webdriver.WTCamera;

public class Camera extends StageObject {

    public static final float DefaultFOV = 28.64789f;
    public Rectangle viewRect = new Rectangle();
    public WTCamera camera;
    private float FOV = DefaultFOV;

    public void setViewRect(int x, int y, int width, int height) {
        viewRect.setBounds(x, y, width, height);
        camera.setViewRect(viewRect.x, viewRect.y, viewRect.width, viewRect.height);
    }

    public Camera(Stage stage) {
        super(stage);
        camera = this.stage.wtstage.createCamera();
        group.addObject(camera);
        setViewRect(0, 0, this.stage.getWidth(), this.stage.getHeight());
        // Starts two units back on z, the same offset Stage gives its directional light.
        group.setPosition(0f, 0f, -2f);
    }

    public float getFOV() {
        return FOV;
    }

    public void setFOV(float newFOV) {
        FOV = newFOV;
        camera.setFieldOfView(newFOV);
    }

    protected void onDestroy() {
        camera = null;
    }
}
