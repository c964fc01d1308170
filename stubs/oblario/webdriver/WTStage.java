/* STAND-IN for the third-party 3D engine's stage (see WTObject): the top-level objects, background and fog. */
package oblario.webdriver;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds top-level groups in the order they were added, for index lookup and the text dump;
 * addObject casts to WTGroup and skips duplicates, and contains walks up each parent chain.
 */
public class WTStage extends WTObject {

    final List<WTObject> objects = new ArrayList<>();
    int[] bgColor = {0, 0, 0};
    int[] fogColor = {0, 0, 0};
    boolean fogEnabled;
    float fogStart, fogEnd;

    WTStage(WT creator) {
        super(creator, 0);
    }

    public void addObject(WTContainer object) {
        WTGroup g = (WTGroup) object;
        if (!objects.contains(g)) {
            objects.add(g);
        }
        g.stage = this;
    }

    public void removeObject(WTContainer object) {
        WTGroup g = (WTGroup) object;
        if (objects.remove(g)) {
            g.stage = null;
        }
    }

    /** Whether the object is on this stage, directly or inside an object that is. */
    public boolean contains(WTObject object) {
        for (WTGroup g = (WTGroup) object; g != null; g = g.parent) {
            if (objects.contains(g)) {
                return true;
            }
        }
        return false;
    }

    public int getChildCount() { return objects.size(); }

    public WTObject getChildByIndex(int i) {
        return i >= 0 && i < objects.size() ? objects.get(i) : null;
    }

    public WTCamera createCamera() { return new WTCamera(creator); }

    public void setBGColor(int r, int g, int b) { bgColor = new int[] {r, g, b}; }

    public int[] getBGColor() { return bgColor.clone(); }

    public void setFogColor(int r, int g, int b) { fogColor = new int[] {r, g, b}; }

    public void setFogEnabled(boolean enabled) { fogEnabled = enabled; }

    public boolean isFogEnabled() { return fogEnabled; }

    public void setFogStartDistance(float d) { fogStart = d; }

    public void setFogEndDistance(float d) { fogEnd = d; }

    String describe() {
        StringBuilder out = new StringBuilder();
        out.append("stage: background ").append(bgColor[0]).append(',').append(bgColor[1]).append(',').append(bgColor[2])
            .append(", fog ").append(fogEnabled ? "on" : "off").append(", ").append(objects.size()).append(" objects\n");
        for (WTObject o : new ArrayList<>(objects)) {
            ((WTGroup) o).describe(out, "  ");
        }
        return out.toString();
    }
}
