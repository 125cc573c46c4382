package candle.kjr.util;

import java.io.Serializable;

/** 
 *   A Wrapper. This interface allows you to wrap frequently used objects.
 */
public interface ObjectWrapper extends Serializable {
    /** serial id */
    static final long serialVersionUID = 0x40000L;
    /**
     * Returns the wrapped object.
     */
    public Object   getObject();
}
