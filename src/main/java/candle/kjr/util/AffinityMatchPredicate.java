/*
 * Adapts an AffinityFilter to a JGL UnaryPredicate. execute passes each Affinity element to
 * filterAffinity and returns false for elements of any other type.
 */
package candle.kjr.util;

import com.objectspace.jgl.UnaryPredicate;

// Predicate that accepts the Affinity objects passed by the given filter.

public final class AffinityMatchPredicate implements UnaryPredicate {

  private AffinityFilter filter;

  /**
   * Kept private so that no predicate can exist without a filter.
   */
  private AffinityMatchPredicate( ) {
  
  }

  public AffinityMatchPredicate(AffinityFilter filter) {

    // A null filter is rejected here, so execute can call the filter without checking it.
    if (filter != null) {

      this.filter = filter;

    } else {

      throw new NullPointerException("EXCEPTION: filter argument is null");
    }
  }  


  public boolean execute(Object element) {

    boolean result = false;

    // A null element throws instead of counting as a non-match.
    if ( element == null )  { 

      throw new NullPointerException("EXCEPTION: required argument null");
     
    } 

    if ( element instanceof Affinity ) {

      result =  filter.filterAffinity((Affinity) element);

    }

    return result;

  }

}
