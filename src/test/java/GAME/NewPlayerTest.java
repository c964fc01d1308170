/*
 * Runs the game for player 5, whom the server does not know. The server's reply is held back so
 * the percent bar can be checked while the request is pending. Once the reply arrives, the test
 * checks the first knight's pieces and view, and reads name, stats and face from screen pixels. It
 * then clicks between knights and types into the name box.
 */
package GAME;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.PrintStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import BaseClasses.CONFIGURATION;
import BaseClasses.OBJECT;
import oblario.util.gui.WTFrame;
import oblario.webdriver.WTActor;
import oblario.webdriver.WTCamera;
import org.junit.Test;

/** A player the server doesn't know is sent to the character window and looks through the knights. */
public class NewPlayerTest {

    /** Leaves the player sees in the stats row at that height of the window (which lies at 0, 60). */
    static int leaves(BufferedImage screen, int rowY) {
        // Counts green pixels spaced 20 px apart from x 317, stopping at the first non-green one
        // or at 10. With two leaves, x 317 and 337 are green and 357 is not, so the count is 2.
        int n = 0;
        while (n < 10 && green(screen.getRGB(317 + 20 * n, 145 + rowY))) {
            n++;
        }
        return n;
    }

    static boolean green(int argb) {
        // Green means the green channel beats red by more than 30. For 0xFF208020, green is 128
        // and red is 32, and 128 > 62.
        return (argb >> 8 & 0xff) > (argb >> 16 & 0xff) + 30;
    }

    /** Strength, defence, speed and parry as leaves, e.g. "1122". */
    static String stats() {
        BufferedImage s = GameRun.screen();
        // Each count is one digit unless it reaches the cap of 10, so four counts give a string
        // such as "1122".
        return "" + leaves(s, 11) + leaves(s, 43) + leaves(s, 76) + leaves(s, 110);
    }

    /** Whether the window shows that face picture at its place. */
    static boolean face(String file) {
        // Compares one screen pixel with the face bitmap's pixel at (32, 32). The face sits at
        // (267, 220) inside the window at (0, 60), so the screen pixel checked is (299, 312).
        return GameRun.screen().getRGB(267 + 32, 60 + 220 + 32) == OBJECT.pWt.createBitmap(file).getImage().getRGB(32, 32);
    }

    @Test
    public void newPlayerGetsTheCharacterWindow() throws Exception {
        // The server's answer is held until the game is completely loaded, as a slow server's would be.
        CountDownLatch asked = new CountDownLatch(1), answer = new CountDownLatch(1);
        PrintStream out = System.out;
        // Whichever thread prints a line starting with "[server]" counts asked down and then
        // blocks on answer. This holds the reply until the test releases it.
        System.setOut(new PrintStream(out, true) {
            public void println(String line) {
                if (line.startsWith("[server]")) {
                    asked.countDown();
                    try {
                        answer.await();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
                super.println(line);
            }
        });
        GameRun game = new GameRun(5);
        try {
            game.until("the game to load", CONFIGURATION::gameIsCompletelyLoaded);
            game.frames(5);
            // Waits up to 10 s for the request's line to be printed.
            assertTrue("request sent", asked.await(10, TimeUnit.SECONDS));
            WTFrame bar = GameRun.window(320, 120);
            assertTrue("percent bar shows during the request", bar != null && bar.isVisible());
            assertNull(GameRun.window(640, 360));
            // Releases the held reply; only after this may the character window and first knight
            // appear.
            answer.countDown();
            game.until("the first knight", () -> GameRun.knight() != null);
            assertFalse("percent bar gone", bar.isVisible());

            WTActor arthur = GameRun.knight();
            assertNotNull("armour", GameRun.piece(arthur, "Bip01 Spine2"));
            assertNotNull("shield", GameRun.piece(arthur, "Bip01 L Hand"));
            assertNotNull("sword", ((WTActor) GameRun.piece(arthur, "Bip01 R Hand")).getObjectByName("SwordTop"));
            WTCamera view = GameRun.view();
            assertEquals(new Rectangle(100, 130, 130, 200), view.getViewRect());
            // The view rectangle starts at (100, 130), so screen pixel (165, 230) is the view's
            // own pixel (65, 100).
            assertEquals("backdrop under the knight", GameRun.screen().getRGB(165, 230), view.paintDrops().getRGB(65, 100));
            assertEquals("Arthur", GameRun.name());
            assertEquals("1122", stats());
            assertTrue(face("resources/images/actors/arthur.wjp"));

            // The click at (325, 365) goes to the next knight and the one at (290, 365) to the
            // previous one.
            game.command("click 325 365");
            game.until("the next knight", () -> GameRun.knight() != null && GameRun.knight() != arthur);
            assertEquals("Lance", GameRun.name());
            assertEquals("1212", stats());
            assertTrue(face("resources/images/actors/lance.wjp"));

            game.command("click 290 365");
            game.until("the first knight again", () -> GameRun.knight() == arthur);
            assertEquals("Arthur", GameRun.name());
            assertEquals("1122", stats());
            assertTrue(face("resources/images/actors/arthur.wjp"));

            // The click at (190, 370) focuses the name box, and the typed text is appended in
            // lower case.
            game.command("click 190 370");
            game.command("type SIR");
            assertEquals("Arthursir", GameRun.name());
        } finally {
            // Counting down again in finally frees a held thread if an assertion fails before the
            // reply was released.
            answer.countDown();
            System.setOut(out);
            game.stop();
        }
    }
}
