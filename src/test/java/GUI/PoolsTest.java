/*
 * Tests the font pool, the image pool and an image's command queue on a bare engine. Fonts are
 * loaded once for the class by driving frames and object updates. The queue test swaps the image's
 * private command queue for one that blocks workers at chosen points. This makes a second command
 * arrive just as the first worker finishes.
 */
package GUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import BaseClasses.CONFIGURATION;
import BaseClasses.OBJECT;
import oblario.webdriver.WT;
import org.junit.BeforeClass;
import org.junit.Test;

/** The font pool's sentences, the image pool's lookups and an image's queued commands, on a bare engine. */
public class PoolsTest {

    /**
     * Runs once for the class: it sets the engine, stage and configuration, then drives up to 1000
     * frames of 10 ms, with object updates and sleeps, until the font file reports loaded.
     */
    @BeforeClass
    public static void loadFonts() throws InterruptedException {
        WT wt = new WT();
        OBJECT.pWt = wt;
        wt.start();
        OBJECT.pStage = wt.createStage();
        CONFIGURATION.activeConfiguration = new CONFIGURATION();
        FontPool fonts = new FontPool();
        fonts.loadFontFile("resources/fonts/fonts.wdat");
        for (int i = 0; i < 1000 && !fonts.isloaded(); i++) {
            wt.frame(10);
            OBJECT.UpdateObjects(0.01f);
            Thread.sleep(10);
        }
        assertTrue("fonts loaded", fonts.isloaded());
    }

    @Test
    public void sentencesWithCarriageReturnsWideCharsOrNoWidthRenderWhole() {
        // A one-line sentence's height is the height of one line, and two CRLF-ended lines must
        // give exactly twice that.
        int line = FontPool.giveSentence("AB", "font0", 100).Height;
        ImageManipulator lines = FontPool.giveSentenceWithBreaks("AB\r\nCD\r\n", "font0", 100);
        assertEquals("two lines", 2 * line, lines.Height);
        // A character past 255 has no glyph, yet the sentence must still be built.
        assertNotNull("a char past 255 has no glyph", FontPool.giveSentence("A\u20acB", "font0", 100));
        int word = FontPool.giveSentence("ABCD", "font0", 0).Width;
        // A width of 0 means no wrapping, so three four-letter words on one line are at least
        // three times one word's width.
        assertTrue("no wrapping: all three words fit", FontPool.giveSentence("ABCD ABCD ABCD", "font0", 0).Width >= 3 * word);
    }

    @Test
    public void removingAPooledImageKeepsTheOthersFound() {
        new ImagePool();
        ImageManipulator[] images = new ImageManipulator[3];
        for (int i = 0; i < 3; i++) {
            images[i] = new ImageManipulator();
            images[i].createBlankBlit(2, 2);
            ImagePool.addImageManipulatorToStack("image" + i, images[i], 1);
        }
        // Removing the first pooled entry must leave the lookups for the later two returning the
        // same objects.
        ImagePool.removeImageManipulator("image0");
        assertSame(images[1], ImagePool.getImage("image1"));
        assertSame(images[2], ImagePool.getImage("image2"));
    }

    /**
     * An image's command queue that holds the first finishing worker after it takes its command
     * off until a new command is queued (at most 500 ms), and the next worker until the first has
     * looked for more.
     */
    static class HeldQueue extends Vector<Object> {
        /**
         * removed tells the test that the first worker took its command. added is released on
         * every addElement. looked is released whenever the first worker calls size.
         */
        final Semaphore removed = new Semaphore(0), added = new Semaphore(0), looked = new Semaphore(0);
        volatile Thread first;

        /**
         * Waits at most 500 ms and carries on either way, so a held worker is never stuck.
         */
        static void await(Semaphore s) {
            try {
                s.tryAcquire(500, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        /**
         * The first remover records itself, signals removed and waits for a new command. Any later
         * remover waits until the first worker has checked the queue size.
         */
        public void removeElementAt(int index) {
            if (first != null) {
                await(looked);
            }
            super.removeElementAt(index);
            if (first == null) {
                first = Thread.currentThread();
                // The first command's own addElement left a permit on added; without draining it,
                // the wait for a new command would pass at once.
                added.drainPermits();
                removed.release();
                await(added);
            }
        }

        public void addElement(Object o) {
            super.addElement(o);
            added.release();
        }

        /**
         * Only calls from the first worker release looked, and each such call adds one permit.
         */
        public int size() {
            if (Thread.currentThread() == first) {
                looked.release();
            }
            return super.size();
        }
    }

    @Test
    public void commandQueuedWhileAWorkerFinishesRunsOnce() throws Exception {
        List<Throwable> errors = new CopyOnWriteArrayList<>();
        // Exceptions thrown on worker threads are collected here, so the test can require that
        // none occurred.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> errors.add(e));
        ImageManipulator image = new ImageManipulator();
        image.createBlankBlit(1, 1);
        int pixel = image.data[0];
        // Reflection replaces the image's private command queue with the holding queue before any
        // command is queued.
        Field field = ImageManipulator.class.getDeclaredField("ThreadStack");
        field.setAccessible(true);
        HeldQueue queue = new HeldQueue();
        field.set(image, queue);
        image.makeImageInverted();
        assertTrue(queue.removed.tryAcquire(5, TimeUnit.SECONDS));
        try {
            // This second command arrives while the first worker is held after taking its command.
            // Starting an already-started thread would throw IllegalThreadStateException, which is
            // recorded as an error.
            image.makeImageInverted();
        } catch (IllegalThreadStateException e) {
            errors.add(e);
        }
        // Polls for up to 2 s until the queue drains, then allows 100 ms for the workers to
        // finish.
        for (int i = 0; i < 100 && !queue.isEmpty(); i++) {
            Thread.sleep(20);
        }
        Thread.sleep(100);
        assertEquals("each worker started once", List.of(), errors);
        // Inverting the 1x1 image twice must give back the original pixel.
        assertEquals("inverted twice", pixel, image.data[0]);
    }
}
