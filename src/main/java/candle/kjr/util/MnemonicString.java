package candle.kjr.util;

/** A String with a mnemonic. The first '^' character is removed
    from the string and marks the mnemonic character; without one,
    the first character is the mnemonic.
 */
public class MnemonicString {

    static final long serialVersionUID = 0x40000L;
    private int mnemonic;
    private String text;

    /** Constructor 
        @param s input string
    */
    public MnemonicString(String s) {
        int signalPos;
        // Example: "F^ile" gives text "File" with mnemonic 'i'; "Save" gives 'S'.
        if ((signalPos = s.indexOf('^')) != -1) {
            text = s.substring(0, signalPos) + s.substring(signalPos + 1);
        } else {
            signalPos = 0;
            text = s;
        }
        // Throws for an empty string, or when '^' is the last character, because the index then
        // equals the text length.
        mnemonic = text.charAt(signalPos);
    }

    /** Constructor 
        @param s input string
        @param c mnemonic character
    */
    public MnemonicString(String s, int c) {
        this(s);
        // The parsed mnemonic is overwritten, but '^' is still removed from the text.
        mnemonic = c;
    }

    /** Compare
        @param o object to compare against
    */
    public boolean equals(Object o) {
        // Compares the text with the argument; a String or a MnemonicString holding the same text
        // is equal.
        return text.equals(o instanceof MnemonicString ? o.toString() : o);
    }

    /** The text's hash, so that equal strings hash alike. */
    public int hashCode() {
        return text.hashCode();
    }

    /** Get mnemonic
        @return current mnemonic
    */
    public int getMnemonic() {
        return mnemonic;
    }

    /** Get string length 
        @return the length of this string
    */
    public int length() {
        return text.length();
    }

    public String toString() {
        return text;
    }
}
