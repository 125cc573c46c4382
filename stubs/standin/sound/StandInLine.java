// Stand-in for a sound device's output line (this machine has none): as a SourceDataLine it takes
// every frame written and plays it out at the format's frame rate; as a Clip it holds the frames it
// is opened with and plays them when started.
package standin.sound;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.Control;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;

class StandInLine implements SourceDataLine, Clip {
    private final StandInMixer mixer;
    private final Line.Info info;
    private final List<LineListener> listeners = new CopyOnWriteArrayList<>();
    private AudioFormat format;
    private int bufferSize = 16384;
    private boolean open, running;
    private long frames, clipFrames;
    private byte[] clipData = new byte[0];
    private long playedUntil;

    StandInLine(StandInMixer mixer, Line.Info info) {
        this.mixer = mixer;
        this.info = info;
    }

    private void event(LineEvent.Type type) {
        for (LineListener l : listeners) l.update(new LineEvent(this, type, frames));
    }

    private void opened(AudioFormat format) {
        this.format = format;
        open = true;
        synchronized (mixer) { mixer.open.add(this); }
        event(LineEvent.Type.OPEN);
    }

    public void open(AudioFormat format, int bufferSize) throws LineUnavailableException {
        this.bufferSize = bufferSize;
        opened(format);
    }

    public void open(AudioFormat format) throws LineUnavailableException { opened(format); }

    public void open() throws LineUnavailableException { opened(format); }

    public void open(AudioFormat format, byte[] data, int offset, int length) throws LineUnavailableException {
        clipFrames = frames(format, length);
        clipData = java.util.Arrays.copyOfRange(data, offset, offset + length);
        opened(format);
    }

    public void open(AudioInputStream stream) throws LineUnavailableException, IOException {
        byte[] data = stream.readAllBytes();
        open(stream.getFormat(), data, 0, data.length);
    }

    private long frames(AudioFormat f, int bytes) { return bytes / Math.max(1, f.getFrameSize()); }

    /** Takes every frame written; the playing time of what is taken ends when drain returns. */
    public int write(byte[] b, int off, int len) {
        long n = frames(format, len);
        if (frames == 0) StandInMixer.started(b, off, len);
        frames += n;
        StandInMixer.take(n);
        long now = System.nanoTime();
        playedUntil = Math.max(playedUntil, now) + (long) (n * 1e9 / format.getFrameRate());
        return len;
    }

    public void drain() {
        long wait = playedUntil - System.nanoTime();
        if (wait > 0) {
            try {
                Thread.sleep(wait / 1000000, (int) (wait % 1000000));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public void flush() { playedUntil = 0; }

    /**
     * In this stub start counts an opened clip's frames as played at once and sends STOP before
     * returning, unlike a Clip from AudioSystem, which plays on after start returns and stops when
     * its frames run out.
     */
    public void start() {
        running = true;
        event(LineEvent.Type.START);
        if (clipFrames > 0) {
            StandInMixer.started(clipData, 0, clipData.length);
            frames += clipFrames;
            StandInMixer.take(clipFrames);
            running = false;
            event(LineEvent.Type.STOP);
        }
    }

    public void stop() {
        running = false;
        event(LineEvent.Type.STOP);
    }

    public void close() {
        open = false;
        synchronized (mixer) { mixer.open.remove(this); }
        event(LineEvent.Type.CLOSE);
    }

    public boolean isRunning() { return running; }
    public boolean isActive() { return running; }
    public boolean isOpen() { return open; }
    public AudioFormat getFormat() { return format; }
    public int getBufferSize() { return bufferSize; }
    /**
     * Always the full buffer size in this stub; a real line reports only the bytes that can be
     * written without blocking.
     */
    public int available() { return bufferSize; }
    public int getFramePosition() { return (int) frames; }
    public long getLongFramePosition() { return frames; }
    public long getMicrosecondPosition() { return (long) (frames * 1e6 / format.getFrameRate()); }
    public float getLevel() { return AudioSystem.NOT_SPECIFIED; }
    public Line.Info getLineInfo() { return info; }
    public Control[] getControls() { return new Control[0]; }
    public boolean isControlSupported(Control.Type control) { return false; }
    public Control getControl(Control.Type control) { throw new IllegalArgumentException("no controls"); }
    public void addLineListener(LineListener listener) { listeners.add(listener); }
    public void removeLineListener(LineListener listener) { listeners.remove(listener); }
    public int getFrameLength() { return (int) clipFrames; }
    public long getMicrosecondLength() { return (long) (clipFrames * 1e6 / format.getFrameRate()); }
    public void setFramePosition(int frames) { }
    public void setMicrosecondPosition(long microseconds) { }
    public void setLoopPoints(int start, int end) { }
    /**
     * The count is ignored here and the clip plays once, unlike Clip.loop, which repeats the loop
     * section count times or until stopped.
     */
    public void loop(int count) { start(); }

}
