/* STAND-IN for the third-party 3D engine's bitmap (see WTObject): real pixels in a BufferedImage. */
package oblario.webdriver;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.TextAttribute;
import java.awt.image.BufferedImage;
import java.util.Map;

public class WTBitmap extends WTObject {

    BufferedImage image;
    Integer colorKey;
    Color drawColor = Color.white, textColor = Color.black, textBkColor;
    String textFace = "Dialog";
    int textHeight = 12, textBold;
    boolean underline;
    WTBitmap opacityMask;

    WTBitmap(WT creator, BufferedImage image) {
        super(creator, 258);
        this.image = image;
    }

    public int getWidth() { return image == null ? 0 : image.getWidth(); }

    public int getHeight() { return image == null ? 0 : image.getHeight(); }

    /** The pixels (ARGB); null for an empty bitmap. */
    public BufferedImage getImage() { return image; }

    public void destroy() {
        image = null;
        loaded = false;
    }

    private static int rgb(int r, int g, int b) {
        return 0xFF000000 | (r & 0xFF) << 16 | (g & 0xFF) << 8 | (b & 0xFF);
    }

    private Graphics2D graphics(Color c) {
        Graphics2D g = image.createGraphics();
        g.setColor(c);
        return g;
    }

    /** Fills the whole bitmap with the colour. */
    public void setColor(int r, int g, int b) {
        if (image != null) {
            Graphics2D gr = graphics(new Color(rgb(r, g, b), true));
            gr.fillRect(0, 0, getWidth(), getHeight());
            gr.dispose();
        }
    }

    /** Pixels of this colour are transparent when the bitmap is shown or copied. */
    public void setColorKey(int r, int g, int b) { colorKey = rgb(r, g, b); }

    public void unsetColorKey() { colorKey = null; }

    public void setTextureOpacityMask(WTBitmap mask) { opacityMask = mask; }

    public void setDrawColor(int r, int g, int b) { drawColor = new Color(rgb(r, g, b), true); }

    public void drawPixel(int x, int y) {
        if (image != null && x >= 0 && y >= 0 && x < getWidth() && y < getHeight()) {
            image.setRGB(x, y, drawColor.getRGB());
        }
    }

    public void drawLine(int x1, int y1, int x2, int y2) {
        if (image != null) {
            Graphics2D g = graphics(drawColor);
            g.drawLine(x1, y1, x2, y2);
            g.dispose();
        }
    }

    public void drawFillRect(int x, int y, int width, int height) {
        if (image != null) {
            Graphics2D g = graphics(drawColor);
            g.fillRect(x, y, width, height);
            g.dispose();
        }
    }

    public void setTextColor(int r, int g, int b) { textColor = new Color(rgb(r, g, b), true); }

    public void setTextBkColor(int r, int g, int b) { textBkColor = new Color(rgb(r, g, b), true); }

    public void setTextFace(String face) { textFace = face; }

    public void setTextHeight(int height) { textHeight = height; }

    public void setTextBold(int bold) { textBold = bold; }

    /** Italic, strike-out, underline flags; only underline is drawn. */
    public void setTextProperties(int italic, int strikeOut, int underline) { this.underline = underline != 0; }

    /** Draws the text with its top left at (x, y) over the text background colour; "&&" shows as "&". */
    public void drawText(int x, int y, String text) {
        if (image == null || text == null) {
            return;
        }
        text = text.replace("&&", "&");
        Graphics2D g = graphics(textColor);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        Font f = new Font(textFace, textBold > 400 || textBold == 1 ? Font.BOLD : Font.PLAIN, Math.max(1, textHeight));
        if (underline) {
            f = f.deriveFont(Map.of(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON));
        }
        g.setFont(f);
        java.awt.FontMetrics m = g.getFontMetrics();
        if (textBkColor != null) {
            g.setColor(textBkColor);
            g.fillRect(x, y, m.stringWidth(text), m.getHeight());
            g.setColor(textColor);
        }
        g.drawString(text, x, y + m.getAscent());
        g.dispose();
    }

    /** Copies the whole source to (0, 0). */
    public void copyRect(WTBitmap src) {
        copyRect(src, 0, 0, 0, src.getWidth(), src.getHeight(), 0, 0, src.getWidth(), src.getHeight());
    }

    /** Copies a source rect to (0, 0) at its size. */
    public void copyRect(WTBitmap src, int flags, int sx, int sy, int width, int height) {
        copyRect(src, flags, sx, sy, width, height, 0, 0, width, height);
    }

    /** Copies a source rect, scaled, into a destination rect; the source's colour-key pixels are skipped. */
    public void copyRect(WTBitmap src, int flags, int sx, int sy, int sw, int sh, int dx, int dy, int dw, int dh) {
        if (src == null || src.image == null) {
            return;
        }
        int w = src.getWidth();
        int[] data = src.image.getRGB(0, 0, w, src.getHeight(), null, 0, w);
        blit(data, w, src.getHeight(), src.colorKey, sx, sy, sw, sh, dx, dy, dw, dh);
    }

    /** Copies ARGB pixels the size of this bitmap. */
    public void copyRectFromIntArray(int[] data) {
        if (image != null) {
            image.setRGB(0, 0, getWidth(), getHeight(), data, 0, getWidth());
        }
    }

    /** Copies a rect of ARGB pixels from an array of srcWidth x srcHeight, scaled into a destination rect. */
    public void copyRectFromIntArray(int[] data, int flags, int sx, int sy, int sw, int sh, int dx, int dy, int dw, int dh,
                                     int srcWidth, int srcHeight) {
        blit(data, srcWidth, srcHeight, null, sx, sy, sw, sh, dx, dy, dw, dh);
    }

    private void blit(int[] data, int srcW, int srcH, Integer key, int sx, int sy, int sw, int sh,
                      int dx, int dy, int dw, int dh) {
        if (image == null || sw <= 0 || sh <= 0 || dw <= 0 || dh <= 0) {
            return;
        }
        for (int y = 0; y < dh; y++) {
            int ty = dy + y, fy = sy + y * sh / dh;
            if (ty < 0 || ty >= getHeight() || fy < 0 || fy >= srcH) {
                continue;
            }
            for (int x = 0; x < dw; x++) {
                int tx = dx + x, fx = sx + x * sw / dw;
                if (tx < 0 || tx >= getWidth() || fx < 0 || fx >= srcW) {
                    continue;
                }
                int p = data[fy * srcW + fx];
                if (key == null || (p | 0xFF000000) != key) {
                    image.setRGB(tx, ty, p);
                }
            }
        }
    }

    /** The pixels as shown: colour-key pixels made transparent. */
    BufferedImage keyed() {
        if (colorKey == null) {
            return image;
        }
        BufferedImage out = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < getHeight(); y++) {
            for (int x = 0; x < getWidth(); x++) {
                int p = image.getRGB(x, y);
                out.setRGB(x, y, (p | 0xFF000000) == colorKey ? 0 : p);
            }
        }
        return out;
    }
}
