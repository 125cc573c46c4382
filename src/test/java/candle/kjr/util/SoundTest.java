/*
 * Writes tones with known frame counts to WAV and AU files, plays them every way the loader,
 * SoundObject and SoundManager allow, and checks through StandInMixer's running frame total that
 * each play handed all its frames to the output line. The files sit on the class-path root or in a
 * temporary folder reached only by URL; the second test drives SoundManager's queue and its
 * cancelling.
 */
package candle.kjr.util;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.sound.StandInMixer;

public class SoundTest {
    /**
     * 8000 frames a second, 8-bit signed mono, so one byte is one frame and long.wav's 8000 frames
     * last one second.
     */
    static final AudioFormat FORMAT = new AudioFormat(8000f, 8, 1, true, false);
    static File classes, folder;

    static AudioInputStream tone(int frames) {
        byte[] samples = new byte[frames];
        // Samples run 1 to 64 and repeat, so the first 16 bytes that the replay check compares are
        // 1 to 16.
        for (int i = 0; i < frames; i++) samples[i] = (byte) (i % 64 + 1);
        return new AudioInputStream(new ByteArrayInputStream(samples), FORMAT, frames);
    }

    static void wav(File file, int frames) throws Exception {
        AudioSystem.write(tone(frames), AudioFileFormat.Type.WAVE, file);
    }

    /** Sounds on the class path, and in a folder reached by URL only. */
    @BeforeClass
    public static void sounds() throws Exception {
        classes = new File(SoundTest.class.getResource("/").toURI());
        wav(new File(classes, "beep.wav"), 800);
        wav(new File(classes, "long.wav"), 8000);
        AudioSystem.write(tone(800), AudioFileFormat.Type.AU, new File(classes, "beep.au"));
        folder = Files.createTempDirectory("sounds").toFile();
        wav(new File(folder, "remote.wav"), 1600);
        SoundManager.setMuteSound(false);
    }

    static long played(Runnable play) {
        // The frames of one play are the difference of two readings, which holds only while no
        // other sound plays at the same time.
        long before = StandInMixer.framesTaken();
        play.run();
        return StandInMixer.framesTaken() - before;
    }

    @Test
    public void soundsFromTheClassPathAndFromAUrlReachTheLineWithAllTheirFrames() throws Exception {
        assertEquals(800, played(() -> new SoundLoader().getSound("beep.wav").play()));
        assertEquals(800, played(() -> new SoundObject("beep.wav").play()));
        assertEquals(800, played(() -> new SoundLoader().getSound("beep.wav").playAsClip()));
        SoundLoader remote = new SoundLoader();
        remote.setResourceBasePath(folder.toURI().toString());
        assertEquals(1600, played(() -> remote.getSound("remote.wav").play()));
        java.net.URL url = new File(folder, "remote.wav").toURI().toURL();
        assertEquals(1600, played(() -> new SoundObject(url).play()));
        assertEquals(800, played(() -> SoundManager.playAsClip(tone(800))));

        for (String name : new String[] {"beep.wav", "beep.au"}) {
            byte[] first = AudioSystem.getAudioInputStream(new File(classes, name)).readNBytes(16);
            SoundObject sound = new SoundLoader().getSound(name);
            // Playing the same object twice must each time start the line with the file's first 16
            // sample bytes, that is, from the beginning.
            for (int i = 0; i < 2; i++) {
                sound.play();
                assertArrayEquals(name, first, StandInMixer.lastStarted());
            }
        }
        SoundLoader loader = new SoundLoader();
        for (int i = 0; i < 2; i++) {
            assertEquals(800, played(() -> loader.getSound("beep.wav").playAsClip()));
        }
        assertEquals(0, played(() -> new SoundObject("missing.wav").playAsClip()));

        // This stream refuses mark and reset, yet the same SoundObject must play all 800 frames
        // twice.
        java.io.InputStream once = new java.io.FilterInputStream(tone(800)) {
            public boolean markSupported() { return false; }
            public void reset() throws java.io.IOException { throw new java.io.IOException("no mark"); }
        };
        SoundObject unmarked = new SoundObject(new AudioInputStream(once, FORMAT, 800), "once");
        for (int i = 0; i < 2; i++) assertEquals(800, played(unmarked::play));
    }

    @Test
    public void aQueuedSoundCanBeCancelled() throws Exception {
        SoundManager.setResourceBaseURL(classes.toURI().toString());
        long before = StandInMixer.framesTaken();
        SoundManager.playSound("long.wav");
        // Beep is queued 300 ms into long.wav's one second and cancelled before it starts, so 2.5
        // s later only long's 8000 frames have gone out; a new beep then adds 800 for 8800.
        Thread.sleep(300);
        SoundManager.playSound("beep.wav");
        SoundManager.cancelSound("beep.wav", "");
        Thread.sleep(2500);
        assertEquals(8000, StandInMixer.framesTaken() - before);
        SoundManager.playSound("beep.wav");
        Thread.sleep(1000);
        assertEquals(8800, StandInMixer.framesTaken() - before);
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Daemon threads do not keep the JVM from exiting after the tests.
            if (thread.getName().equals("SoundTask")) assertTrue(thread.isDaemon());
        }
    }
}
