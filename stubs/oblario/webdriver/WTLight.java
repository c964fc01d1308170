/* STAND-IN for the third-party 3D engine's light (see WTObject). */
package oblario.webdriver;

/**
 * Stores colour, attenuation and range in fields; this stub lights nothing.
 */
public class WTLight extends WTGroup {

    int lightType, range;
    int[] color = {255, 255, 255};
    float[] attenuation = new float[3];

    WTLight(WT creator, int lightType) {
        super(creator, 150);
        this.lightType = lightType;
    }

    public void setColor(int r, int g, int b) { color = new int[] {r, g, b}; }

    public void setConstantAttenuation(float a) { attenuation[0] = a; }

    public void setLinearAttenuation(float a) { attenuation[1] = a; }

    public void setQuadraticAttenuation(float a) { attenuation[2] = a; }

    public void setRange(int range) { this.range = range; }
}
