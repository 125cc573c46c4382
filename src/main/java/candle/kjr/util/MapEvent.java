package candle.kjr.util;

import candle.kjr.swing.Map;
import candle.kjr.swing.MultiLabel;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;

/**
* KJR
* <p><font color="green">Map Event</font>
*/
public class MapEvent extends EventObject {

  private Component   _component = null;
  private MouseEvent         _event = null;
  /**
   * Zoom is 0.0 for click events; component and mouse event are null for zoom events.
   */
  private double             _zoom  = 0.0;

/** 
    Constructor 
    @param map source map
    @param zoom zoom factor
*/
public MapEvent(Map map, double zoom) {

  super(map);
  _component = null;
  _event = null;
  _zoom = zoom;   
}
/** 
    Constructor 
    @param map source map
    @param component component that was clicked
    @param event mouse event
*/
public MapEvent(Map map, Component component, MouseEvent event) {
    super(map);
    _component = component;
    _event     = event;
    _zoom      = 0.0;
}

/** 
    Get current click count
    @return current click count
*/
public int getClickCount() {
    // Returns 0 when there is no mouse event, as for zoom events.
    int result = 0;
    if (_event != null) {
        result = _event.getClickCount();
    }
    return result;
}
/** 
    Get component associated with this event
    @return corresponding component
*/
public Component getComponent() {
    return _component;
}
/** 
    Get user data associated with this component
    @return user data
*/
public Object getData() {
    Object result = null;
    // Only MultiLabel components carry data; any other component gives null.
    if (_component != null && _component instanceof MultiLabel) {
        result = ((MultiLabel)_component).getData();
    }
    return result;
}
/** 
    Get the mouse event associated with this event
    @return mouse event
*/
public MouseEvent getEvent() {
    return _event;
}
/** 
    Get the map associated with this event
    @return map
*/
public Map getMap() {
    // The cast holds because both constructors pass a Map as the source.
    return (Map) super.getSource();
}
/** 
    Get the map zoom 
    @return map zoom factor
*/
public double getZoom() {
    return _zoom;
}
} /* MapEvent */
