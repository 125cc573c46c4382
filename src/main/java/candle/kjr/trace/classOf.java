/*
 * Typed constants for trace classes, each pairing a classOf instance with its int code in a
 * matching underscore field. Detail through Time are the single bits 1 to 128, and EveryTrace is
 * their union (1+2+...+128 = 255). All covers bits 0 to 11 (4095), Any is 256, and ResponseTime is
 * 4096, which lies outside All. The constructor is private, so these are the only instances;
 * value() returns the raw code and toString() names it.
 */
package candle.kjr.trace;

/**
 * Typed trace class constants, each a single bit.
 */
public final class classOf
{

    public static final classOf All = new classOf(4095);
    public static final classOf Any = new classOf(256);
    public static final classOf Detail;
    public static final classOf Error;
    public static final classOf EveryTrace = new classOf(255);
    public static final classOf Flow;
    public static final classOf Input;
    public static final classOf Metrics;
    public static final classOf None = new classOf(0);
    public static final classOf Output;
    public static final classOf ResponseTime = new classOf(4096);
    public static final classOf State;
    public static final classOf Time;
    /**
     * The int copies are compile-time constants, so they can serve as switch cases and bit masks
     * without an instance.
     */
    public static final int _All = 4095;
    public static final int _Any = 256;
    public static final int _Detail = 1;
    public static final int _Error = 2;
    public static final int _EveryTrace = 255;
    public static final int _Flow = 4;
    public static final int _Input = 8;
    public static final int _Metrics = 16;
    public static final int _None = 0;
    public static final int _Output = 32;
    public static final int _ResponseTime = 4096;
    public static final int _State = 64;
    public static final int _Time = 128;
    private int code;

    private classOf(int code)
    {
        this.code = code;
    }

    public int value()
    {
        return code;
    }

    public String toString()
    {
        String preamble = "classOf.";
        switch(code)
        {
        case 0:
            return new StringBuffer().append(preamble).append("None").toString();

        case 1:
            return new StringBuffer().append(preamble).append("Detail").toString();

        case 2:
            return new StringBuffer().append(preamble).append("Error").toString();

        case 4:
            return new StringBuffer().append(preamble).append("Flow").toString();

        case 8:
            return new StringBuffer().append(preamble).append("Input").toString();

        case 16:
            return new StringBuffer().append(preamble).append("Metrics").toString();

        case 32:
            return new StringBuffer().append(preamble).append("Output").toString();

        case 64:
            return new StringBuffer().append(preamble).append("State").toString();

        case 128:
            return new StringBuffer().append(preamble).append("Time").toString();

        case 256:
            return new StringBuffer().append(preamble).append("Any").toString();

        case 255:
            return new StringBuffer().append(preamble).append("EveryTrace").toString();

        case 4096: 
            return new StringBuffer().append(preamble).append("ResponseTime").toString();

        case 4095: 
            return new StringBuffer().append(preamble).append("All").toString();
        }
        return new StringBuffer().append("Undefined: ").append(code).toString();
    }

    /**
     * Static initializers run in textual order, so these eight are assigned after the inline ones;
     * all of them are set before outside code can read the class.
     */
    static 
    {
        Error = new classOf(2);
        Flow = new classOf(4);
        Time = new classOf(128);
        State = new classOf(64);
        Input = new classOf(8);
        Output = new classOf(32);
        Metrics = new classOf(16);
        Detail = new classOf(1);
    }
}
