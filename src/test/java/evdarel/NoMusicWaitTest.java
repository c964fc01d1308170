package evdarel;

import static evdarel.MusicFightTest.clip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import oblario.webdriver.WT;
import org.junit.Test;

/** Without loud music the knights play their no-music clips for 8 s, then fight. */
public class NoMusicWaitTest {

    @Test
    public void withQuietMusicTheKnightsWaitEightSecondsThenFight() throws Exception {
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[800]), new AudioFormat(8000, 8, 1, true, false), 800),
            AudioFileFormat.Type.WAVE, new File("target/quiet.wav"));
        WT wt = MusicFightTest.start();
        // the page now hears silence (the code base is fight/, so this is target/quiet.wav)
        visualizer.setVisualizer("../target/quiet.wav");
        int waitFrom = -1, fightFrom = -1;
        for (int i = 1; i <= 200 && fightFrom < 0; i++) {
            wt.frame(50);
            boolean waiting = clip(0).equals("Knight1_NOMUSIC2") && clip(1).equals("Knight1_NOMUSIC1");
            waitFrom = waitFrom < 0 && waiting ? i : waitFrom;
            fightFrom = waitFrom > 0 && !waiting ? i : fightFrom;
        }
        assertTrue(waitFrom > 0 && waitFrom <= 2);
        // frames of 50 ms: the wait ends after 8 s, the next frame starts the first exchange
        assertEquals(waitFrom + 161, fightFrom, 2);
    }
}
