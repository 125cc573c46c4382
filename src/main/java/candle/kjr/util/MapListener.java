package candle.kjr.util;

import java.util.EventListener;

/**
 * KJR Map Listener
 * <br> Map Listener
 */
public interface MapListener extends EventListener {
    /** 
     *  Notification that the user has clicked on a map
     *  @param e map event
     */
    void mapClicked(MapEvent e);

    /** 
     *  Notification that the map has been zoomed
     *  @param e map event
     */
    void mapZoomed(MapEvent e); 
}
