/* STAND-IN for the third-party 3D engine's model (see WTObject): material state is kept, nothing drawn. */
package oblario.webdriver;

import java.util.HashMap;
import java.util.Map;

/**
 * Records colour, material, opacity and textures for the stage dump; setOpacity with a mesh name
 * ignores the name and sets the whole model's opacity.
 */
public class WTModel extends WTGroup {

    int[] color = {255, 255, 255};
    int[] material;
    int opacity = 100;
    WTBitmap texture;
    final Map<String, WTBitmap> meshTextures = new HashMap<>();
    float[][][] patch;

    WTModel(WT creator, int type) {
        super(creator, type);
    }

    public void setColor(int r, int g, int b) { color = new int[] {r, g, b}; }

    public void setMaterial(int r, int g, int b, int specular, int sr, int sg, int sb) {
        material = new int[] {r, g, b, specular, sr, sg, sb};
    }

    public void setMaterial(WTBitmap bitmap) { texture = bitmap; }

    /** The colour set last, as {r, g, b}. */
    public int[] getColor() { return color.clone(); }

    public void setOpacity(int opacity) { this.opacity = opacity; }

    public int getOpacity() { return opacity; }

    public void setOpacity(int opacity, String meshName) { this.opacity = opacity; }

    public void setTexture(WTBitmap bitmap) { texture = bitmap; }

    public void setTexture(WTBitmap bitmap, String meshName) { meshTextures.put(meshName, bitmap); }

    public void removeTexture() {
        texture = null;
        meshTextures.clear();
    }

    /** Moves a control point of a patch made by createPatch. */
    public void setPatchPtPos(int row, int column, float x, float y, float z) {
        if (patch != null && row < patch.length && column < patch[row].length) {
            patch[row][column] = new float[] {x, y, z};
        }
    }

    void describe(StringBuilder out, String indent) {
        WTVector3D p = getAbsolutePosition();
        out.append(indent).append(getClass().getSimpleName()).append(" '").append(name).append("' at ").append(p);
        describeMore(out);
        out.append(visible ? "" : " (hidden)").append('\n');
    }
}
