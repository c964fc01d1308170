/*
 * Runs a game through GameRun and clicks the character window's arrows at its two ends. Checks
 * that the actor, the name and a zero percent-bar count stay unchanged. The second test reads
 * private NewCharacter, PercentBar and OkCancel state by reflection. It checks that each index
 * keeps its actor, that the percent bar obeys its caller's hide, and that a new popup shows. Both
 * tests stop the game in finally, whatever the outcome.
 */
package GAME;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import BaseClasses.CONFIGURATION;
import SeldeRel.InterfaceControl;
import SeldeRel.NewCharacter;
import SeldeRel.OkCancel;
import SeldeRel.PercentBar;
import oblario.util.gui.WTFrame;
import oblario.webdriver.WTActor;
import org.junit.Test;

/** The character window's arrows at either end of /loadPlayers (Arthur, Lance) stay where they are; the screens beside it. */
public class ArrowEndsTest {

    @Test
    public void arrowsStopAtTheFirstAndLastKnight() throws Exception {
        GameRun game = new GameRun(5);
        try {
            // Waits until the first knight actor exists.
            game.until("the first knight", () -> GameRun.knight() != null);
            WTActor arthur = GameRun.knight();
            // At 290, 365 is the arrow that later leads back to Arthur; on the first knight it
            // must change nothing.
            game.command("click 290 365");
            game.frames(20);
            assertSame(arthur, GameRun.knight());
            assertEquals("Arthur", GameRun.name());
            assertEquals(0, CONFIGURATION.percentBarsVisiable);

            // At 325, 365 is the other arrow; the test then waits for a different actor.
            game.command("click 325 365");
            game.until("the last knight", () -> GameRun.knight() != null && GameRun.knight() != arthur);
            WTActor lance = GameRun.knight();
            // Clicking it again on the last knight must keep Lance.
            game.command("click 325 365");
            game.frames(20);
            assertSame(lance, GameRun.knight());
            assertEquals("Lance", GameRun.name());
            assertEquals(0, CONFIGURATION.percentBarsVisiable);

            game.command("click 290 365");
            game.until("the first knight again", () -> GameRun.knight() == arthur);
        } finally {
            game.stop();
        }
    }

    /**
     * Reads a field declared on the object's own runtime class.
     */
    static Object field(Object o, String name) throws Exception {
        return field(o.getClass(), o, name);
    }

    /**
     * This overload takes the declaring class and allows a null object for static fields such as
     * interfaceList.
     */
    static Object field(Class<?> c, Object o, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * The other screens: the other character window, stepping to knight 1 first and back, shows
     * each knight at its place; the percent bar hides when its caller hides it; a new quit popup shows.
     */
    @Test
    public void otherScreensKeepTheirKnightsAndShowAsTheirCallerSays() throws Exception {
        GameRun game = new GameRun(5);
        try {
            game.until("the first knight", () -> GameRun.knight() != null);
            NewCharacter window = new NewCharacter();
            Method look = NewCharacter.class.getDeclaredMethod("setActorLookingAt", int.class);
            look.setAccessible(true);
            // Index 1 is visited first so that its actorRef can be compared after going to index 0
            // and back.
            look.invoke(window, 1);
            Object lance = field(window, "actorRef");
            look.invoke(window, 0);
            assertEquals("Knights.Arthur", field(window, "actorRef").getClass().getName());
            look.invoke(window, 1);
            // Returning to index 1 must give back the same object, not a new one.
            assertSame(lance, field(window, "actorRef"));

            CONFIGURATION.PercentBar(true);
            game.frames(3);
            PercentBar percent = null;
            // The last PercentBar in interfaceList is kept; if none is found, percent stays null.
            for (InterfaceControl i : (InterfaceControl[]) field(InterfaceControl.class, null, "interfaceList")) {
                percent = i instanceof PercentBar ? (PercentBar) i : percent;
            }
            WTFrame bar = (WTFrame) field(percent, "frame");
            assertTrue(bar.isVisible());
            // Three frames then give the game a chance to show the bar again, which it must not
            // do.
            percent.setVisible(false);
            game.frames(3);
            assertFalse("hidden by its caller, the percent bar stays hidden", bar.isVisible());

            OkCancel quit = new OkCancel();
            quit.setVisible(true);
            game.frames(3);
            WTFrame popup = (WTFrame) field(quit, "frame");
            assertTrue("a new popup shows", popup != null && popup.isVisible());
        } finally {
            // Calls PercentBar(false) four times so the shared CONFIGURATION is not left with the
            // bar shown.
            for (int i = 0; i < 4; i++) {
                CONFIGURATION.PercentBar(false);
            }
            game.stop();
        }
    }
}
