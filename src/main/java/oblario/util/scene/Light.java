package oblario.util.scene;

import oblario.webdriver.WTLight;

/**
 * A StageObject holding a light of the engine's light type (0 ambient, 3 directional).
 */
public class Light extends StageObject {

    public WTLight light;

    public Light(Stage stage, int type) {
        super(stage);
        light = this.stage.scene.createLight(type);
        group.addObject(light);
    }
}
