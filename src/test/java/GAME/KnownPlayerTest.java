/*
 * Runs the game for player 7, whom the server knows, capturing standard output. It waits until
 * loading completes and the server's data line is printed. It then checks that no character window
 * or knight view appears, and that a reply under an id never requested is dropped.
 */
package GAME;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import BaseClasses.CONFIGURATION;
import org.junit.Test;

/** A player the server knows gets its state printed and no window; a reply to a request never made is dropped. */
public class KnownPlayerTest {

    @Test
    public void knownPlayerGetsNoWindowAndAnUnknownRequestIsDropped() throws Exception {
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // Autoflush lets log.toString see each line as soon as it is printed.
        System.setOut(new PrintStream(log, true));
        GameRun game = new GameRun(7);
        try {
            game.until("the game to load", () -> CONFIGURATION.gameIsCompletelyLoaded() && log.toString().contains("Data : "));
            game.frames(50);
            assertTrue(log.toString().contains("Data : knight=Knights.Arthur&gold=120&wins=3"));
            assertNull(GameRun.window(640, 360));
            assertNull(GameRun.view());

            // Id 99 was never requested, so the reply must only print the callback error and
            // create no character.
            CONFIGURATION.activeConfiguration.URLRecieved(99, "nostats");
            game.frames(50);
            assertTrue(log.toString().contains("Unable to callback to object"));
            assertFalse(log.toString().contains("creating new character"));
            assertNull(GameRun.window(640, 360));
            assertNull(GameRun.knight());
        } finally {
            // Output is restored before stopping, and the captured log is echoed afterwards so it
            // still shows in the test output.
            System.setOut(out);
            game.stop();
            System.out.print(log);
        }
    }
}
