/* STAND-IN for the third-party 3D engine's camera (see WTObject): holds its 2D drops and view rect. */
package oblario.webdriver;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public class WTCamera extends WTGroup {

    final List<WTDrop> backDrops = new ArrayList<>();
    final List<WTDrop> frontDrops = new ArrayList<>();
    final Rectangle viewRect = new Rectangle();
    float fieldOfView = 28.64789f, farClip = 1000, nearClip = 1;
    boolean suspended;

    WTCamera(WT creator) {
        super(creator, 86);
        viewRect.setSize(creator.getWidth(), creator.getHeight());
    }

    /** Front drops lie over the 3D view, back drops behind it; each new drop is on top of its list. */
    public WTDrop addDrop(WTBitmap bitmap, boolean front) {
        List<WTDrop> list = front ? frontDrops : backDrops;
        WTDrop d = new WTDrop(creator, bitmap, list);
        list.add(d);
        return d;
    }

    public void removeDrop(WTDrop drop) {
        if (drop != null && drop.owner != null) {
            drop.owner.remove(drop);
        }
    }

    /** Every drop on this camera, back to front, drops on drops included. */
    public List<WTDrop> getDrops() {
        List<WTDrop> all = new ArrayList<>();
        collect(backDrops, all);
        collect(frontDrops, all);
        return all;
    }

    private static void collect(List<WTDrop> drops, List<WTDrop> all) {
        for (WTDrop d : drops) {
            all.add(d);
            collect(d.drops, all);
        }
    }

    public void setViewRect(int x, int y, int width, int height) { viewRect.setBounds(x, y, width, height); }

    public Rectangle getViewRect() { return new Rectangle(viewRect); }

    public void setClipping(float far, float near) {
        farClip = far;
        nearClip = near;
    }

    public void setFieldOfView(float fov) { fieldOfView = fov; }

    public void suspend() { suspended = true; }

    public void suspend(boolean suspend) { suspended = suspend; }

    public void resume() { suspended = false; }

    /** The camera's 2D drops painted over its view rect (the 3D view itself is not rendered). */
    public BufferedImage paintDrops() {
        BufferedImage img = new BufferedImage(Math.max(1, viewRect.width), Math.max(1, viewRect.height),
            BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        for (WTDrop d : backDrops) {
            d.paint(g, 0, 0);
        }
        for (WTDrop d : frontDrops) {
            d.paint(g, 0, 0);
        }
        g.dispose();
        return img;
    }

    void describeMore(StringBuilder out) {
        out.append(" view ").append(viewRect.x).append(',').append(viewRect.y).append(' ')
            .append(viewRect.width).append('x').append(viewRect.height)
            .append(", ").append(getDrops().size()).append(" drops");
    }
}
