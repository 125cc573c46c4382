package candle.kjr.trace;

import candle.kjr.util.SingletonManager;

import java.applet.Applet;
import java.io.FileWriter;
import java.io.PrintWriter;

public class LocalFileTraceProxy implements TraceProxy {
    static PrintWriter _writer = null;
    static String _file = null;

    /**
     * The writer is created only once per JVM, but _file is overwritten by every instance, even if
     * the writer was opened for another file.
     */
    public LocalFileTraceProxy(String fileName) {
        SingletonManager.add(this);
	_file = fileName;

	if(_writer == null) {
	    // A null file name sends output to standard out with auto-flush.
	    if(fileName == null) {
		_writer = new PrintWriter(System.out, true);
	    } else {
		try {
		    // If the file cannot be opened, _writer stays null and print_text falls back to
		    // standard out.
		    _writer = new PrintWriter(new FileWriter(fileName), true);
		}catch(Exception e) {}
	    }
	}
    }

    /**
     * This method initializes the TraceProxy with the Applet.  This
     * implementation does not use it.
     */
    public void initialize(Applet applet) {
    }

    /**
     * This method is called when the trace API wants to print a single
     * trace message.
     */
    public void print_text(String text) {
	// Once _file is set to null, output goes to standard out even when a file writer is open.
	if(_writer != null && _file != null) {
	    _writer.println(text);
	} else {
	    System.out.println(text);
	}
    }


    /**
     * This method is called when the trace API wants to create a new
     * component.
     */
    public int report_new_client(String codeBase, String ht_filename) {
        // This proxy keeps no client registry and always reports client code 0.
        return(0);
    }

    /**
     * This method is called when the trace API wants to report a name
     * for the given client.
     */
    public void report_name(int _clientCode, String sort, String name) {
    }

    /**
     * This method is called when the trace API wants to report that
     * a component no longer exists.
     */
    public void end_client(int _clientCode) {
    }

}
