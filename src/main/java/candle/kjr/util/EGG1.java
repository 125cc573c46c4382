package candle.kjr.util;

import candle.kjr.trace.Unit;

/**
 * <code>EGG1</code> provides a method for scrambling and unscrambling
 * passwords.
 */

public class EGG1
{
    /** the Candle default algorithm */
    public static final int CandleDefault = 1;

    /** the algorithm types */
    public static final int NotScrambled = 0, OverEasy = 1, SoftBoiled = 2, SunnySideUp = 0;

    /** Unit object */
    static Unit unit = null;

    static
    {
        //  Initialize the object
        unit = new Unit("EGG1", "candle.kjr.util", "1.2");
    }

    /**
     * Converts a character in the source to the equivalent element in the
     * target (or the reverse).
     *
     * @param  ch the character to convert
     */
    private static char convert(char ch, boolean scramble, String source, String target)
    {
        //  Determine mode
        char   c  = ch;
        String from = scramble ? source : target;
        String to   = scramble ? target : source;
        // Lookup is by position: the character's index in one table picks the character at the
        // same index in the other. Characters not in the table come back unchanged. Unscrambling
        // reverses scrambling only while neither table repeats a character, since indexOf takes
        // the first match.
        int    i    = from.indexOf(String.valueOf(ch));

        //  Valid character?
        if (i!=-1)
        {
            c = to.charAt(i);
        }

        return c;
    }

    /**
     * Converts a character into an over-easy form (or reverse).
     */
    private static char overEasy(char ch, boolean scramble)
    {
        String source = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789 ";
        String target = "BcEfHiJkMnOpRsTuVxYzabCeFghIjKlmoPqrStUvwyZ012345678 ADGLQWdNX9";

        return convert(ch, scramble, source, target);
    }

    /**
     * Scrambles or unscrambles a password.
     *
     * @param word the word to scramble
     * @param type the algorithm type
     * @param scramble <code>true</code> to scramble the word
     *
     * @return the scrambled or unscrambled form of the specified word
     */
    private static String process(String word, int type, boolean scramble)
    {
        String returnWord = null;

        // Null or empty input returns null, not an empty string.
        if ((word!=null) && (word.length()>0))
        {
            //  Initialize buffer
            StringBuffer sb = new StringBuffer(word);

            //  Scramble the word using the specified type
            switch (type)
            {
                // CandleDefault has the same value as OverEasy.
                case OverEasy:
                    for (int i=0; i<word.length(); i++)
                    {
                        sb.setCharAt(i, overEasy(sb.charAt(i), scramble));
                    }
                    break;

                case SoftBoiled:
                    for (int i=0; i<word.length(); i++)
                    {
                        sb.setCharAt(i, softBoiled(sb.charAt(i), scramble));
                    }
                    break;

                // Any other type, including NotScrambled and SunnySideUp (both 0), returns an
                // unchanged copy.
                default:
                //  Dont scramble the word
                break;
            }

            //  Convert buffer to a string
            returnWord = sb.toString();
        }

        return (returnWord);
    }

    /**
     * Scrambles the word using a specified type.
     *
     * @param word the word to scramble
     *
     * @return the scrambled form of the specified word
     */
    public static String scramble(String word,
                                         int type)
    {
        return process(word, type, true);
    }

    /**
     * Converts a character into an soft-boiled form (or reverse).
     */
    private static char softBoiled(char ch, boolean scramble)
    {
        String source = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        // Same positional scheme as overEasy, with a different table pair.
        String target = "3cEfHiJkMnOpRsTuVxYzabCeFghIjKlmoPqr7tUvw6Z01B9A5yS842DGLQWdNX";

        return convert(ch, scramble, source, target);
    }

    /**
     * Unscrambles the word using a specified type.
     *
     * @param word the word to unscramble
     *
     * @return the unscrambled form of the specified word
     */
    public static String unScramble(String word,
                                           int type)
    {
        return process(word, type, false);
    }
}
