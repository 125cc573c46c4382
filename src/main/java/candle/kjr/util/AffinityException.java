package candle.kjr.util;

/**
 * Thrown when a string is not a valid affinity.
 */
public class AffinityException extends Exception {

    /**
     * A checked exception, so callers parsing affinities must catch or declare it.
     */
    public AffinityException(String message) {
        super(message);
    }
}
