/*
 * Tests TBITMAP copy, addColor and getBlitArray on small bitmaps built from raw ARGB ints.
 * @BeforeClass sets the shared engine and configuration once for all tests.
 */
package BaseClasses;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import oblario.webdriver.WT;
import org.junit.BeforeClass;
import org.junit.Test;

/** Pixel work on the bitmaps the image pool and the windows are built from. */
public class TBITMAPTest {

    @BeforeClass
    public static void engine() {
        OBJECT.pWt = new WT();
        CONFIGURATION.activeConfiguration = new CONFIGURATION();
    }

    static TBITMAP bitmap(int width, int height, int... pixels) {
        TBITMAP b = new TBITMAP();
        b.init(width, height);
        // Pixels fill data from index 0 in row order.
        System.arraycopy(pixels, 0, b.data, 0, pixels.length);
        return b;
    }

    @Test
    public void aCopyThatCannotRunLeavesLaterCopiesFree() {
        TBITMAP target = bitmap(2, 2);
        TBITMAP red = bitmap(1, 1, 0xFFFF0000);
        // The source here is a fresh, uninitialised TBITMAP.
        target.copy(new TBITMAP(), 0, 0, 1, 1, 0, 0, 1);
        // Target x 2 is past the end of a 2-wide bitmap.
        target.copy(red, 0, 0, 1, 1, 2, 1, 1);
        // This copy must still land at data[0] even after the two failed copies.
        target.copy(red, 0, 0, 1, 1, 0, 0, 1);
        assertEquals("a source still loading, then a rectangle past the target's end", 0xFFFF0000, target.data[0]);
    }

    @Test
    public void addColorScalesByEachPixelsAlpha() {
        TBITMAP b = bitmap(2, 1, 0xFFFFFFFF, 0x80FFFFFF);
        b.addColor(200, 100, 50);
        // At full alpha, the added colour goes in unchanged: 200, 100, 50 become C8, 64, 32.
        assertEquals(0xFFC86432, b.data[0]);
        // Alpha 0x80 roughly halves each channel: 200 gives 0x64, 100 gives 0x32 and 50 gives
        // 0x19.
        assertEquals(0x80643219, b.data[1]);
    }

    @Test
    public void blitArrayFromAStartColumnRunsToTheLastColumn() {
        // column by column, from column 1 of a 3x2 bitmap
        assertArrayEquals(new int[] {1, 4, 2, 5}, bitmap(3, 2, 0, 1, 2, 3, 4, 5).getBlitArray(1, 0, 3, 2));
    }
}
