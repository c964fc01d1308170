/*
 * Feeds settings text straight to SettingFile's string constructor, with no engine or file, to pin
 * down parsing: trimming, quotes, semicolons, comments, escapes, key case, skipped lines, and the
 * typed getters built on the stored strings.
 */
package oblario.util.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import oblario.util.Vector3D;
import org.junit.Test;

/** How a settings text becomes values: one "key = value" a line. */
public class SettingRulesTest {

    @Test
    public void valuesAreTrimmedAndLoseOneSemicolonAndTheirQuotes() {
        // Unquoted values are trimmed, quoted ones keep their inner spaces, and only one trailing
        // semicolon is removed, so "7;;" becomes "7;".
        SettingFile s = new SettingFile("a =   plain words  \nb = \"  quoted \";\nc = 7;;\n");
        assertEquals("plain words", s.getSetting("a"));
        assertEquals("  quoted ", s.getSetting("b"));
        assertEquals("7;", s.getSetting("c"));
    }

    @Test
    public void keysIgnoreCaseAndTheLastLineWins() {
        // Keys match without regard to case, so NAME overwrites Name. setData() adds to what is
        // already stored rather than replacing it.
        SettingFile s = new SettingFile("Name = first\nNAME = second\n");
        s.setData("other = 1");
        assertEquals("second", s.getSetting("name"));
        assertEquals("1", s.getSetting("Other"));
    }

    @Test
    public void commentsEndALineOutsideQuotes() {
        // A "//" inside quotes is kept, but outside quotes it ends the value, so a//b stores only
        // "a". The whole-line comment adds no key, so the size is 2.
        SettingFile s = new SettingFile("// a whole line\nurl = \"http://host/a\" // where\npath = a//b\n");
        assertEquals("http://host/a", s.getSetting("url"));
        assertEquals("a", s.getSetting("path"));
        assertEquals(2, s.size());
    }

    @Test
    public void escapedQuotesAndLineBreaksAndEqualSignsAreKept() {
        // \" and \n inside quotes become a quote and a line break. Only the first '=' splits key
        // from value, so query keeps "a=b".
        SettingFile s = new SettingFile("say = \"he said \\\"hi\\\"\\nbye\"\nquery = a=b\n");
        assertEquals("he said \"hi\"\nbye", s.getSetting("say"));
        assertEquals("a=b", s.getSetting("query"));
    }

    @Test
    public void linesWithoutAValueAreSkipped() {
        // A line with no '=' or with nothing after it stores no key, and the lines after it are
        // still read.
        SettingFile s = new SettingFile("orphan\nnext = 1\nempty =\nlast = 2\n");
        assertNull(s.getSetting("orphan"));
        assertNull(s.getSetting("empty"));
        assertEquals(1, s.getInt("next"));
        assertEquals(2, s.getInt("last"));
    }

    @Test
    public void numbersAndFlags() {
        // Only a value equal to true, in any case, counts as true; "yes" and a missing key both
        // give false.
        SettingFile s = new SettingFile("n = 42\nf = -0.25\nyes = True\nno = yes\n");
        assertEquals(42, s.getInt("n"));
        assertEquals(-0.25f, s.getFloat("f"), 0);
        assertTrue(s.getBoolean("yes"));
        assertFalse(s.getBoolean("no"));
        assertFalse(s.getBoolean("missing"));
    }

    @Test
    public void listsOfNumbers() {
        // Lists are comma-separated with optional spaces. A missing colour gives null, while the
        // empty quoted value gives the point (0, 0). A six-number dimension uses its last two
        // numbers. Vectors take 3 numbers as x, y, z, 4 as an axis and angle, and 6 as forward and
        // up.
        SettingFile s = new SettingFile("c = 255,128, 0\np = 3, -4\nnone = \"\"\nr = 1, 2, 30, 40\n"
            + "d = 800, 600\nd6 = 1, 2, 3, 4, 1024, 768\nv = 1, 2, 3\nva = 0, 1, 0, 90\nvo = 0, 0, 1, 0, 1, 0\n");
        assertEquals(new Color(255, 128, 0), s.getColor("c"));
        assertNull(s.getColor("missing"));
        assertEquals(new Point(3, -4), s.getPoint("p"));
        assertEquals(new Point(), s.getPoint("none"));
        assertEquals(new Rectangle(1, 2, 30, 40), s.getRectangle("r"));
        assertEquals(new Dimension(800, 600), s.getDimension("d"));
        assertEquals(new Dimension(1024, 768), s.getDimension("d6"));
        Vector3D v = s.getVector3D("v"), va = s.getVector3D("va"), vo = s.getVector3D("vo");
        assertEquals(3f, v.z, 0);
        assertEquals(90f, va.angle, 0);
        assertEquals(1f, vo.forward.z, 0);
        assertEquals(1f, vo.up.y, 0);
    }
}
