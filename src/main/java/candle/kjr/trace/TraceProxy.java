/*
 * Callbacks an implementation receives: setup with an Applet, client registration that returns an
 * int id, name reports, text output and client end.
 */
package candle.kjr.trace;

import java.applet.Applet;

public interface TraceProxy
{
    public abstract void end_client(int clientId);
    public abstract void initialize(Applet applet);
    public abstract void print_text(String text);
    public abstract void report_name(int nodeId, String process, String label);
    public abstract int report_new_client(String cpi, String label);
}
