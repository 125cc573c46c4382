/*
 * Pairs an event source with an int index that is fixed at construction and read back through
 * getIndex; no range is checked.
 */
package candle.kjr.swing;

import java.util.EventObject;

/**
 * The new index of a CTnOFmComponent.
 */
public class CTnOFmComponentEvent extends EventObject {

    private final int index;

    public CTnOFmComponentEvent(Object source, int index) {
        super(source);
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
