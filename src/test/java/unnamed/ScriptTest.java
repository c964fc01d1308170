/*
 * Loads script-rules.wdat through a started WT, lets one 10 ms frame deliver it, and then reads
 * values by slash-separated paths, including a $ reference that resolves to another key's value.
 * Missing paths give -1 for ints, floats and child counts and null for strings, and getLastError
 * still reports "no error" after them.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import oblario.webdriver.WT;
import org.junit.Test;

/** How the configuration script is read: blocks, quotes, comments, $ references, missing keys. */
public class ScriptTest {

    @Test
    public void readsBlocksQuotesCommentsAndReferences() {
        WT wt = new WT();
        wt.start();
        Script script = new Script();
        final int[] loaded = {0};
        // The callback counts completed loads; exactly one has happened after the frame.
        script.addScriptFile(wt, "script-rules.wdat", o -> loaded[0]++);
        wt.frame(10);
        assertEquals(1, loaded[0]);
        assertEquals(5, script.GetIntValue("/constants/rounds"));
        assertEquals("Sir Lance; the #1 {knight}", script.GetStringValue("/constants/name"));
        assertEquals(2.5f, script.GetFloatValue("/constants/nested/depth"), 0f);
        assertEquals(3, script.getScriptChildCount("/constants"));
        assertEquals(5, script.GetIntValue("/copy"));
        assertEquals(-1, script.GetIntValue("/constants/missing"));
        assertEquals(-1f, script.GetFloatValue("/nothing/here"), 0f);
        assertEquals(-1, script.getScriptChildCount("/nothing"));
        assertNull(script.GetStringValue("/constants/missing"));
        assertEquals("no error", script.getLastError());
    }
}
