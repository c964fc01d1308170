/* STAND-IN for the third-party 3D engine's audio visualizer (see WTObject): the level of a WAV file over time. */
package oblario.webdriver;

import java.io.ByteArrayInputStream;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

public class WTVisualizer extends WTObject {

    /** Mean absolute level (0..1) of each 10 ms of the sound; empty when the file is no WAV. */
    float[] levels = new float[0];

    WTVisualizer(WT creator, byte[] data) {
        super(creator, 0);
        try (AudioInputStream in = AudioSystem.getAudioInputStream(new ByteArrayInputStream(data))) {
            AudioFormat pcm = new AudioFormat(in.getFormat().getSampleRate(), 16, 1, true, false);
            byte[] b = AudioSystem.getAudioInputStream(pcm, in).readAllBytes();
            int block = Math.max(1, (int) (pcm.getSampleRate() / 100));
            int samples = b.length / 2;
            levels = new float[(samples + block - 1) / block];
            for (int i = 0; i < samples; i++) {
                short s = (short) ((b[2 * i] & 0xFF) | (b[2 * i + 1] << 8));
                levels[i / block] += Math.abs(s) / 32768f / block;
            }
        } catch (Exception e) {
            errorNumber = 1;
            System.out.println("[engine] audio not readable: " + e);
        }
    }

    /** The level (0..1) at the time in milliseconds, the sound looping. */
    public float getLevel(int timeMs) {
        return levels.length == 0 ? 0 : levels[Math.floorMod(timeMs / 10, levels.length)];
    }

    /** Milliseconds from timeMs to the next 10 ms block louder than the level before it by half, at most a second. */
    public int timeToNextBeat(int timeMs) {
        for (int t = 10; t < 1000; t += 10) {
            if (getLevel(timeMs + t) > 1.5f * getLevel(timeMs + t - 10) + 0.01f) {
                return t;
            }
        }
        return 1000;
    }
}
