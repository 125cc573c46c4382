package candle.kjr.swing;

/**
 * A source of chosen messages.
 */
public interface MessageNotifier {

    /**
     * Each listener added here receives messageChosen for every chosen message.
     */
    void addMessageListener(MessageListener listener);

    void removeMessageListener(MessageListener listener);
}
