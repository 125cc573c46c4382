package candle.kjr.swing;

import java.util.EventListener;

/**
 * Told when the index of a CTnOFmComponent changes.
 */
public interface CTnOFmComponentListener extends EventListener {

    /**
     * The event carries the new index, not the one it replaced.
     */
    void objectIndexChanged(CTnOFmComponentEvent event);
}
