// Stand-in for a sound device (this machine has none): a mixer whose source data lines and clips
// take the frames they are given and play them out in real time to nowhere.
package standin.sound;

import java.util.ArrayList;
import java.util.List;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;

/**
 * Offers javax.sound.sampled a mixer of source data lines and clips in any signed PCM format with
 * no device behind it, while static state keeps the frame count and first bytes passed to take and
 * started.
 */
public class StandInMixer implements Mixer {
    static final Mixer.Info INFO = new Mixer.Info("Stand-in mixer", "kjr", "a sound device stand-in", "1.0") { };
    static final StandInMixer MIXER = new StandInMixer();
    private static final AudioFormat ANY = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED,
            AudioSystem.NOT_SPECIFIED, AudioSystem.NOT_SPECIFIED, AudioSystem.NOT_SPECIFIED,
            AudioSystem.NOT_SPECIFIED, AudioSystem.NOT_SPECIFIED, false);
    private static final Line.Info[] SOURCES = {
        new DataLine.Info(SourceDataLine.class, ANY), new DataLine.Info(Clip.class, ANY)};

    private static long framesTaken;
    private static byte[] started = new byte[0];
    final List<Line> open = new ArrayList<>();

    /** The frames that all lines of this mixer have taken so far. */
    public static synchronized long framesTaken() {
        return framesTaken;
    }

    static synchronized void take(long frames) {
        framesTaken += frames;
    }

    /** The first bytes of the sound that a line of this mixer started playing last. */
    public static synchronized byte[] lastStarted() {
        return started.clone();
    }

    static synchronized void started(byte[] data, int off, int len) {
        started = java.util.Arrays.copyOfRange(data, off, off + Math.min(len, 16));
    }

    public Mixer.Info getMixerInfo() { return INFO; }
    public Line.Info[] getSourceLineInfo() { return SOURCES.clone(); }
    public Line.Info[] getTargetLineInfo() { return new Line.Info[0]; }

    public Line.Info[] getSourceLineInfo(Line.Info info) {
        return isLineSupported(info) ? new Line.Info[] {info} : new Line.Info[0];
    }

    public Line.Info[] getTargetLineInfo(Line.Info info) { return new Line.Info[0]; }

    public boolean isLineSupported(Line.Info info) {
        return info.getLineClass() == SourceDataLine.class || info.getLineClass() == Clip.class;
    }

    public Line getLine(Line.Info info) throws LineUnavailableException {
        if (!isLineSupported(info)) {
            throw new IllegalArgumentException("unsupported line: " + info);
        }
        return new StandInLine(this, info);
    }

    public int getMaxLines(Line.Info info) { return isLineSupported(info) ? AudioSystem.NOT_SPECIFIED : 0; }
    public synchronized Line[] getSourceLines() { return open.toArray(new Line[0]); }
    public Line[] getTargetLines() { return new Line[0]; }
    public void synchronize(Line[] lines, boolean maintainSync) { throw new IllegalArgumentException("no sync"); }
    public void unsynchronize(Line[] lines) { }
    public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync) { return false; }
    public Line.Info getLineInfo() { return new Line.Info(Mixer.class); }
    /**
     * Open and close do nothing, and isOpen is always true, unlike a real mixer, which reports
     * false until it is opened.
     */
    public void open() { }
    public void close() { }
    public boolean isOpen() { return true; }
    public Control[] getControls() { return new Control[0]; }
    public boolean isControlSupported(Control.Type control) { return false; }
    public Control getControl(Control.Type control) { throw new IllegalArgumentException("no controls"); }
    /**
     * Listeners are ignored, so no line events are ever sent.
     */
    public void addLineListener(LineListener listener) { }
    public void removeLineListener(LineListener listener) { }
}
