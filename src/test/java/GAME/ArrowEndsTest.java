package GAME;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import BaseClasses.CONFIGURATION;
import oblario.webdriver.WTActor;
import org.junit.Test;

/** The character window's arrows at either end of /loadPlayers (Arthur, Lance) stay where they are. */
public class ArrowEndsTest {

    @Test
    public void arrowsStopAtTheFirstAndLastKnight() throws Exception {
        GameRun game = new GameRun(5);
        try {
            game.until("the first knight", () -> GameRun.knight() != null);
            WTActor arthur = GameRun.knight();
            game.command("click 290 365");
            game.frames(20);
            assertSame(arthur, GameRun.knight());
            assertEquals("Arthur", GameRun.name());
            assertEquals(0, CONFIGURATION.percentBarsVisiable);

            game.command("click 325 365");
            game.until("the last knight", () -> GameRun.knight() != null && GameRun.knight() != arthur);
            WTActor lance = GameRun.knight();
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
}
