package candle.kjr.swing;

import candle.kjr.model.ParameterizedMessage;

/**
 * Told of the message that a user chose or typed; the message may be null.
 */
public interface MessageListener extends java.util.EventListener {

    /**
     * Implementations must cope with a null message, as the interface allows.
     */
    void messageChosen(ParameterizedMessage message);
}
