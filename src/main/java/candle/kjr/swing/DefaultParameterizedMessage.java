package candle.kjr.swing;

import candle.kjr.model.ParameterizedMessage;

import com.objectspace.jgl.Array;

/**
 * All fields stay null, because the constructor does not assign any of them.
 */
public class DefaultParameterizedMessage implements ParameterizedMessage {
    String affinity;
    String name;
    String pattern;
    Array parms;
    public DefaultParameterizedMessage(String text) {
        String patternName = text;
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
