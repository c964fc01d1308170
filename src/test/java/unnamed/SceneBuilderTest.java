package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import netscape.javascript.JSObject;
import oblario.webdriver.WT;
import oblario.webdriver.WTGroup;
import oblario.webdriver.WTStage;
import org.junit.Test;
import page.PageLauncher;

/** The scene applet as the page starts it: the red box rises from (0,0,0) to (0,1,0) over 2 s, then starts again from the origin. */
public class SceneBuilderTest {

    @Test
    public void boxRisesOverTwoSecondsAndStartsAgain() throws Exception {
        JSObject.reset();
        JSObject.bgColor = "#102030";
        PageLauncher page = new PageLauncher("unnamed.SceneBuilder", 0);
        WT wt = page.getEngine();
        WTStage stage = wt.getStage();
        assertArrayEquals(new int[] {16, 32, 48}, stage.getBGColor());
        WTGroup box = null;
        for (int i = 0; i < stage.getChildCount(); i++) {
            WTGroup g = (WTGroup) stage.getChildByIndex(i);
            if (g.getObjectByName("box") != null) {
                box = g;
            }
        }
        assertTrue("box on stage", box != null);

        // The first frame only starts the stage and the second starts the action's clock.
        frames(wt, 12);
        assertEquals(0.5f, box.getAbsolutePosition().getY(), 0.06f);
        frames(wt, 10);
        assertEquals(1f, box.getAbsolutePosition().getY(), 0.001f);
        frames(wt, 10);
        assertEquals(0.5f, box.getAbsolutePosition().getY(), 0.06f);
        assertEquals(0f, box.getAbsolutePosition().getX(), 0.001f);

        page.quit();
        assertFalse(wt.isStarted());
    }

    private static void frames(WT wt, int n) {
        for (int i = 0; i < n; i++) {
            wt.frame(100);
        }
    }
}
