package candle.kjr;

/**
 * Global constants for the <code>kjr</code> package.
 */
public interface JR_Globals {

		/**
	 	 * Constant used to indicate that the product is in a tracing state.
	 	 */
	 	public static final boolean IS_TRACING = true;

    /**
     * A public static field that is not final, so any code can reassign this text at run time.
     */
    public static String IBMCopyright =
        "\nLicensed Materials - Property of Acme Systems\n"
            + "5724-C04\n"
            + "Copyright Acme Systems 2005 All Rights Reserved\n"
            + "US Government Users Restricted Rights - Use, duplication or\n"
            + "disclosure restricted by GSA ADP Schedule Contract with\n"
            + "Acme Systems.\n";

}
