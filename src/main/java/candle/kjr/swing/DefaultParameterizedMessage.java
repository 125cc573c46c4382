package candle.kjr.swing;

import candle.kjr.model.ParameterizedMessage;

import com.objectspace.jgl.Array;

/**
 * A typed message: its text is its name and its pattern, with no parameters.
 */
public class DefaultParameterizedMessage implements ParameterizedMessage {
    String affinity;
    String name;
    String pattern;
    Array parms;
    public DefaultParameterizedMessage(String text) {
        name = text;
        pattern = text;
        parms = new Array();
        }
    public String getAffinity() {
        return affinity;
    }
    public String getName() {
        return name;
    }
    public Array getParameters() {
        return parms;
    }
    public String getPattern() {
        return pattern;
    }
}
