package candle.kjr.model;

/**
 * An object that has a name.
 */
public interface Named {

    /**
     * The text shown for this object wherever a list uses NamedElementListCellRenderer.
     */
    String getName();
}
