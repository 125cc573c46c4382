package candle.kjr.util;

// Menu label text with an optional '^' marking the accelerator character.
public class AcceleratorString {	

    private int   accelerator;
    private String   text;

    /**
     * The first '^' marks the accelerator and is dropped from the text, so "Fi^le" gives text
     * "File" with accelerator 'l'. Without a '^' the first character is used. An empty string, or
     * a '^' as the last character, makes the charAt call throw StringIndexOutOfBoundsException.
     */
    public AcceleratorString(String aString) {

        // If the text contains a set of two characters in the form '^x', the '^' is removed and 'x' is
        // used as the accelerator. Otherwise the first character is the accelerator.

        int index;

        if ((index = aString.indexOf('^')) != -1) {
               // Only the first '^' is removed; any later '^' stays in the text.
               text = new StringBuffer().append(aString.substring(0, index)).append(aString.substring(index + 1)).toString();
        } else {
            index = 0;
            text  = aString;
        }

        accelerator = text.charAt(index);
    }


    /**
     * The explicit accelerator replaces the one derived from the text, but the '^' is still
     * stripped.
     */
    public AcceleratorString(String aString, int anInt) {
        this(aString);
        accelerator = anInt;
    }


    /**
     * Compares the label text with the given object, so a String or an AcceleratorString with the
     * same text matches.
     */
    public boolean equals(Object anObject) {
        return text.equals(anObject instanceof AcceleratorString ? anObject.toString() : anObject);
    }

    /** The text's hash, so that equal strings hash alike. */
    public int hashCode() {
        return text.hashCode();
    }

    public int getAccelerator() {
        return accelerator;
    }

    public int length() {
        return text.length();
    }
       

    public String toString() {
        return text;
    }
}
