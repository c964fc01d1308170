/* STAND-IN for the third-party 3D engine's 2D drop (see WTObject): a bitmap placed on a camera or a drop. */
package oblario.webdriver;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

public class WTDrop extends WTObject {

    WTBitmap bitmap;
    int x, y, width = -1, height = -1;
    boolean visible = true;
    final List<WTDrop> drops = new ArrayList<>();
    List<WTDrop> owner;

    WTDrop(WT creator, WTBitmap bitmap, List<WTDrop> owner) {
        super(creator, 0);
        this.bitmap = bitmap;
        this.owner = owner;
    }

    /** A drop on this drop, placed relative to it. */
    public WTDrop addDrop(WTBitmap bitmap) {
        WTDrop d = new WTDrop(creator, bitmap, drops);
        drops.add(d);
        return d;
    }

    public void attach(WTBitmap bitmap) { this.bitmap = bitmap; }

    public void bringToFront() {
        if (owner != null && owner.remove(this)) {
            owner.add(this);
        }
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setVisible(boolean visible) { this.visible = visible; }

    public WTBitmap getBitmap() { return bitmap; }

    public int getX() { return x; }

    public int getY() { return y; }

    public int getWidth() { return width < 0 && bitmap != null ? bitmap.getWidth() : width; }

    public int getHeight() { return height < 0 && bitmap != null ? bitmap.getHeight() : height; }

    public boolean isVisible() { return visible; }

    /** Draws this drop and its drops, without the bitmap's colour-key pixels. */
    void paint(Graphics2D g, int ox, int oy) {
        if (!visible) {
            return;
        }
        if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            g.drawImage(bitmap.keyed(), ox + x, oy + y, getWidth(), getHeight(), null);
        }
        for (WTDrop d : drops) {
            d.paint(g, ox + x, oy + y);
        }
    }
}
