/*
 * Typed constants for trace entry kinds, each wrapping an int code with a matching underscore
 * field. Public, Restricted, Private and Minor are the bits 512 to 4096, EveryEntry is their union
 * (512+1024+2048+4096 = 7680), and NoTrace is 0. value() returns the code, and toString() names it
 * with an entryOf. prefix.
 */
package candle.kjr.trace;

public final class entryOf
{

    public static final entryOf EveryEntry = new entryOf(7680);
    public static final entryOf Minor = new entryOf(4096);
    public static final entryOf NoTrace;
    public static final entryOf Private = new entryOf(2048);
    public static final entryOf Public;
    public static final entryOf Restricted = new entryOf(1024);
    public static final int _EveryEntry = 7680;
    public static final int _Minor = 4096;
    public static final int _NoTrace = 0;
    public static final int _Private = 2048;
    public static final int _Public = 512;
    public static final int _Restricted = 1024;
    private int code;

    private entryOf(int code)
    {
        this.code = code;
    }

    public int value()
    {
        return code;
    }

    public String toString()
    {
        String preamble = "entryOf.";
        switch(code)
        {
        case 0:
            return new StringBuffer().append(preamble).append("NoTrace").toString();

        case 2048: 
            return new StringBuffer().append(preamble).append("Private").toString();

        case 4096: 
            return new StringBuffer().append(preamble).append("Minor").toString();

        case 1024: 
            return new StringBuffer().append(preamble).append("Restricted").toString();

        case 512: 
            return new StringBuffer().append(preamble).append("Public").toString();

        case 7680: 
            return new StringBuffer().append(preamble).append("EveryEntry").toString();
        }
        return new StringBuffer().append("Undefined: ").append(code).toString();
    }

    /**
     * Public and NoTrace are set here rather than inline; either way, the class's static
     * initialization finishes before other code can see them.
     */
    static 
    {
        Public = new entryOf(512);
        NoTrace = new entryOf(0);
    }
}
