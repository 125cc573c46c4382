package candle.kjr.util;

/**
 * Decides whether an affinity passes a filter.
 */
public interface AffinityFilter {

    /**
     * Returns true when the affinity passes the filter and should be kept.
     */
    boolean filterAffinity(Affinity affinity);
}
