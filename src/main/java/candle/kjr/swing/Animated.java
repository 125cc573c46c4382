package candle.kjr.swing;

import java.awt.Image;

/**
 * A component that animates itself on a thread of its own.
 */
public interface Animated extends Runnable {

    Image getImage();

    void setImage(Image image);

    /**
     * start and stop control the thread that runs this Runnable.
     */
    void start();

    void stop();
}
