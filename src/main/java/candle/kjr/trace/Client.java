/*
 * Controls tracing through static state: it chooses where records go (a LocalFileTraceProxy, a
 * remote proxy loaded by class name, or no proxy at all), can start a LogSpooler thread and can
 * route System.err into the proxy. initialize must run first. It selects the proxy, prints a
 * header of sorted system properties, applies the filter through setParams and registers the
 * long-lived objects with SingletonManager. setParams turns the filter text into _global plus
 * prefix-matched component, unit and function masks, then pushes the resulting levels into the
 * registered Unit and Function objects. The proxy, the filter tables and one reusable StringBuffer
 * are shared by all these methods, and terminate stops the spooler thread and ends the client.
 */
package candle.kjr.trace;

import candle.kjr.util.SingletonManager;

import com.objectspace.jgl.Queue;

import java.applet.Applet;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * Static members do the work; an instance only carries its own _trace mask through setTraceLevel
 * and traceLevel.
 */
public
class Client {

  /**
   * ALL is the union of EVERYTRACE and EVERYENTRY: 0x00FF | 0x1E00 = 0x1EFF. EVERYTRACE holds the
   * eight trace classes DETAIL through TIME, bits 0x0001 to 0x0080. EVERYENTRY holds the entry
   * classes PUBLIC, RESTRICTED, PRIVATE and MINOR, bits 0x0200 to 0x1000.
   */
  public	static final int 		ALL 		    = 0x1EFF;
  protected	static final int 		COMP_INITIAL_CAPACITY 	= 31;
  public	static final int 		DETAIL 		    = 0x0001;
  public	static final int 		ERROR 		    = 0x0002;
  public	static final int 		EVERYENTRY 	    = 0x1E00;
  public	static final int 		EVERYTRACE 	    = 0x00FF;
  public	static final int 		FLOW 		    = 0x0004;
  protected	static final int 		FUNC_INITIAL_CAPACITY   = 31;
  public	static final int 		INPUT 		    = 0x0008;
  public	static final int 		METRICS 	    = 0x0010;
  public	static final int 		MINOR 		    = 0x1000;
  public	static final int 		NONE 		    = 0x0000;
  public	static final int 		OUTPUT 		    = 0x0020;
  public	static final int 		PRIVATE 	    = 0x0800;
  public	static final int 		PUBLIC 		    = 0x0200;
  public	static final int 		RESTRICTED 	    = 0x0400;
  public	static final int 		STATE 		    = 0x0040;
  public	static final int 		TIME 		    = 0x0080;
  protected	static final int 		UNIT_INITIAL_CAPACITY   = 101;
  /**
   * Source of settings when initialize is given an applet; it is also handed to SingletonManager.
   */
  protected static Applet		_applet		    = null;
  /**
   * Code returned by the proxy's report_new_client; it is stamped on summary lines and sent with
   * report_name and end_client.
   */
  protected static int			_clientcode 	    = 0;
  /**
   * Hex text of _clientcode, kept in step by setClientCode.
   */
  protected static String		_clientcodeToHex    = null;
  protected static String		_clientname 	    = "(unknown)";
  /**
   * Registry of traced code: each component key maps to a Hashtable of unit key to Unit, and each
   * Unit holds a _functions table of Function objects; all keys are RasString. getComps, getUnits
   * and getFunctions need it to be non-null, while setParams skips it when it is null.
   */
  protected static Hashtable		_comps 		    = null;
  /**
   * Filter tables that _parse builds from (COMP:...), (UNIT:...) and (ENTRY:...) groups, mapping a
   * RasString name prefix to an Integer mask. They are created lazily and emptied on each
   * setParams.
   */
  protected static Hashtable		_fcomps 	    = null;
  protected static Hashtable		_ffuncs             = null;
  protected static Hashtable		_funits 	    = null;
  /**
   * Mask for anything no filter matches. It starts as EVERYENTRY, so every entry class is on and
   * no trace class is on until a filter adds one.
   */
  protected static Integer		_global 	    = new Integer(EVERYENTRY);
  protected static String		_hostname 	    = "(unavailable)";
  protected Integer			_trace;

  /**
   * Settings keys, read as applet parameters when an applet is supplied and as system properties
   * otherwise. Mode, thread and redirect values are compared case-insensitively with remoteValue
   * and yesValue.
   */
  public static final String		fileProp	    = "kjr.trace.file";
  public static final String		modeProp	    = "kjr.trace.mode";
  public static final String		paramsProp  	    = "kjr.trace.params";
  public static final String		threadProp  	    = "kjr.trace.thread";
  public static final String		priorityProp        = "kjr.trace.priority";
  public static final String		nameProp	    = "kjr.trace.client_name";
  public static final String		remoteValue 	    = "REMOTE";
  public static final String 		localValue  	    = "LOCAL";
  public static final String		redirectProp	    = "kjr.trace.redirect";
  public static final String		yesValue	    = "YES";

  /**
   * Shared builder for log records: each user resets it with setLength(0), appends, then passes
   * toString() to print_raw.
   */
  public static final StringBuffer	printRaw	    = new StringBuffer();

  /**
   * Created only when the thread setting is YES or absent; isThreaded tests logthread, and
   * terminate uses both.
   */
  static LogSpooler		    logspooler	= null;
  /**
   * Destination of every record. While it is null, isEnabled is false, print_raw drops records and
   * _parse changes nothing.
   */
  static TraceProxy                 traceProxy  = null;
  static Thread			    logthread	= null;
  static ByteArrayOutputStream	    stackBuffer = null;
  static PrintWriter		    stackWriter = null;

  /**
   * Replaces System.err. Text collects in lineBuffer until println or flush and then goes to the
   * trace proxy as one record. The superclass stream discards, so nothing is written through
   * PrintStream itself.
   */
  private static class ErrorRedirector extends PrintStream {
    /**
     * Null after close, or when built with no proxy. println then falls back to System.out, and
     * flush keeps pending text instead of sending it.
     */
    private	TraceProxy		    traceProxy	= null;
    private	String			    lineBuffer	= null;

    public ErrorRedirector(TraceProxy proxy) {
      super(OutputStream.nullOutputStream());

      traceProxy	= proxy;
    }

    /**
     * Pushes pending text out before reporting; trouble is set only through setError.
     */
    public boolean checkError() {
      flush();
      return trouble;
    }
    /**
     * Sends any pending partial line, then detaches from the proxy, so later println calls print
     * to System.out.
     */
    public void	close() {
      flush();
      traceProxy	= null;
    }
    /**
     * With no proxy the partial line is kept, not discarded, so a later println still includes it.
     */
    public void flush() {
      if (traceProxy != null) {
	if (lineBuffer != null) {
	  traceProxy.print_text(lineBuffer);
        }
	lineBuffer = null;
      }
    }
    /**
     * Only appends; text reaches the proxy on println or flush. A null argument goes through
     * String.valueOf and appends "null".
     */
    public void print(String str) {
      if (lineBuffer == null) {
	lineBuffer = new String();
      }
      lineBuffer += String.valueOf(str);
    }
    public void print(Object obj) {
      print(String.valueOf(obj));
    }
    public void print(char x[]) {
      print(String.valueOf(x));
    }
    public void print(double d) {
      print(String.valueOf(d));
    }
    public void print(float f) {
      print(String.valueOf(f));
    }
    public void print(long l) {
      print(String.valueOf(l));
    }
    public void print(int i) {
      print(String.valueOf(i));
    }
    public void print(char c) {
      print(String.valueOf(c));
    }
    public void print(boolean b) {
      print(b ? "true" : "false");
    }
    /**
     * Joins the pending partial line with str into one record and clears the buffer under the
     * lock, so the join and the clear happen as one step with respect to other println calls.
     * Example: print("a") followed by println(1) sends "a1".
     */
    public void println(String str){
      synchronized(this){
	String		    localbuf;
	if (lineBuffer != null) {
	  localbuf	    = lineBuffer + String.valueOf(str);
	  lineBuffer	    = null;
	}
        else {
	  localbuf	    = String.valueOf(str);
        }
	if (traceProxy != null) {
	  traceProxy.print_text(localbuf);
	}
        else {
	  System.out.println(localbuf);
        }
      }
    }
    public void println(Object obj) {
      println(String.valueOf(obj));
    }
    public void println(char x[]) {
      println(String.valueOf(x));
    }
    public void println(double d) {
      println(String.valueOf(d));
    }
    public void println(float f) {
      println(String.valueOf(f));
    }
    public void println(long l) {
      println(String.valueOf(l));
    }
    public void println(int i) {
      println(String.valueOf(i));
    }
    public void println(char c) {
      println(String.valueOf(c));
    }
    public void println(boolean b) {
      println(String.valueOf(b));
    }
    /**
     * Sends the pending partial line, or an empty record when nothing is pending.
     */
    public void println() {
      println("");
    }
    protected void setError() {
      trouble = true;
    }
    /**
     * Each byte is cast to one char with no charset decoding, and the result is only buffered, as
     * with print.
     */
    public void write(byte buf[], int off, int len) {
      StringBuffer	    obuf    = new StringBuffer(len);
      for (int i = 0; i < len; i++) {
        obuf.append((char)buf[off+i]);
      }
      print(obuf.toString());
    }
    /**
     * Only buffers: a newline byte written this way does not end the record; only println or flush
     * does.
     */
    public void write(int b) {
      print((char) b);
    }
    private boolean trouble = false;
  }

  /**
   * Fragments of the summary lines that initialize prints, for example " *** (" + code + ") Trace
   * mode: " + "LOCAL" + " (threaded output)" + " to System.out".
   */
  public static final String		stars 		    = " *** (";
  public static final String		syoutput 	    = " (synchronous output)";
  public static final String		thoptions   	    = ") Trace options are:";
  public static final String		thoutput 	    = " (threaded output)";
  public static final String		to          	    = " to ";
  public static final String		tosysout 	    = " to System.out";
  public static final String		trmode          = ") Trace mode: ";
  public static final String		trparams 	    = ") Trace parameters: ";
  public static final String		unavailable 	    = "(unavailable)";
  public static final String		unknown 	    = "(unknown)";
  /**
   * Last filter text given to setParams; params returns it and the modification message echoes it.
   */
  static 	String		    traceparams;

  /**
   * Hash key wrapping an interned String, so equals is a reference compare; instances are recycled
   * through rasStringPool. A key placed in a table must not be released, because release nulls its
   * string and its hash.
   */
  static protected class RasString	{

    /**
     * Free RasString objects kept for reuse; every access is synchronized on this queue.
     */
    static Queue	rasStringPool	= new Queue();

    String		myString    	= null;
    int			myHashValue 	= 0;

    RasString(String match) {
      myString = match.intern();
    }
    public boolean equals(Object oneString) {
      return (myString == ((RasString)oneString).myString);
    }
    /**
     * Caches a base-37 polynomial over the chars, and overflow wraps. A cached 0 cannot be told
     * from "not computed", so keys that hash to 0, such as the empty string, are recomputed on
     * each call. Example: "ab" gives 97, then 97*37+98 = 3687.
     */
    public int hashCode() {
      if (myHashValue != 0) {
	return myHashValue;
      }
      else if (myString != null)       {
	int index = 0;
	int len = 0;
        char temp[] = myString.toCharArray();
	for (len = myString.length(); len > 0; len--) {
	  myHashValue = (myHashValue * 37) + temp[index++];
        }
	return myHashValue;
      }
      else	{
        return 0;
      }
    }
    /**
     * Takes a pooled instance when one is free; release zeroed its hash, so the hash is recomputed
     * for the new string.
     */
    static RasString make(String str) {
      RasString		    ras		    = null;
      synchronized(rasStringPool) {
	if (!rasStringPool.isEmpty()) {
	  ras = (RasString)rasStringPool.pop();
	  ras.myString = str.intern();
	}
	else	    {
	  ras = new RasString(str);
	}
      }
      return ras;
    }
    /**
     * Callers release lookup-only keys right after use; make may hand a released object out again.
     */
    static void release(RasString oldStr) {
      synchronized(rasStringPool) {
        oldStr.myString       = null;
        oldStr.myHashValue    = 0;
        rasStringPool.add(oldStr);
      }
    }

    public String toString() {
      return myString;
    }
  }

  /**
   * Parses one filter string into a mask for the name comp, storing it in comps, or in _global
   * when comps is null. The mask starts from comps' existing entry for comp, or from _global if
   * there is none, so options add to what is already set. Groups recurse with a filter table as
   * comps. Returns false after an unbalanced group or an unknown word; with no proxy nothing is
   * parsed and true is returned.
   */
  protected static boolean _parse(Hashtable comps, String comp, String params) {
    boolean		ok			    = true;
    // Stays true unless key is stored in comps; only a stored key is kept out of the pool.
    boolean		quicky			    = true;

    int			old_index		    = 0;

    String		options			    = params;
    RasString		key			    = RasString.make(comp);
    Integer		trace			    = new Integer(NONE);

    if (isEnabled()) {
      if (comps != null) {
        if (comps.containsKey(key)) {
          trace			= (Integer)comps.get(key);
        }
	else {
          trace			= _global;
        }
      }
      else {
        trace			    = _global;
      }

      /*********************************************************************/
      /* Drop blanks that are doubled or that precede ':' and ')'          */
      /*********************************************************************/

      String tempstr			    = params.trim();

      // Each pass removes one blank and restarts the scan, until none of the three patterns is
      // left. Example: "ERROR ( UNIT : foo  FLOW )" becomes "ERROR ( UNIT: foo FLOW)".
      while (true) {
        if ((old_index = tempstr.indexOf("  ")) >= 0) {
	  params	= tempstr.substring(0,old_index);
	  tempstr	= params.concat(tempstr.substring(old_index+1));
	}
        else if ((old_index = tempstr.indexOf(" :")) >= 0) {
	  params	= tempstr.substring(0,old_index);
	  tempstr	= params.concat(tempstr.substring(old_index+1));
	}
        else if ((old_index = tempstr.indexOf(" )")) >= 0) {
	  params	= tempstr.substring(0,old_index);
	  tempstr	= params.concat(tempstr.substring(old_index+1));
	}
        else {
          break;
        }
      }

      /* Drop blanks that follow ':' and '(' */
      while (true) {
        // Continuing the example, the blanks after '(' and ':' go, giving "ERROR (UNIT:foo FLOW)".
        if ((old_index = tempstr.indexOf(": ")) >= 0) {
	  params	= tempstr.substring(0,old_index+1);
	  tempstr	= params.concat(tempstr.substring(old_index+2));
	}
        else if ((old_index = tempstr.indexOf("( ")) >= 0) {
	  params	= tempstr.substring(0,old_index+1);
	  tempstr	= params.concat(tempstr.substring(old_index+2));
	}
        else {
          break;
        }
      }

      // Remaining blanks become '|' separators and a final '|' ends the last word, giving
      // "ERROR|(UNIT:foo|FLOW)|". Keyword tests below include the trailing '|', so "ERRORS" is not
      // taken as ERROR.
      tempstr		    = tempstr.replace(' ','|');
      params		    = tempstr + "|";

      // Consumes params from the front, one token at a time, until it is empty or an error clears
      // ok.
      while (ok) {
        if (params.length() > 0) {
          if (params.charAt(0) == '(') {
	    // The first ')' closes the group, so groups cannot nest; the inner text runs from after
	    // '(' up to that ')'.
	    if ((old_index = params.indexOf(')')) > 0) {
	      tempstr		    = params.substring(1,old_index);
	      params		    = params.substring(old_index+1);

	      // A group has the form (COMP:name options), (UNIT:name options) or (ENTRY:name options),
	      // with the prefix matched case-insensitively. A group with no options after the name, or
	      // with any other prefix, is skipped without an error.
	      if (tempstr.regionMatches(true,0,"COMP:",0,5)) {
	        tempstr           = tempstr.substring(5);
	        if ((old_index = tempstr.indexOf('|')) > 0) {
                  String tempstr4;
	          String temp1 = tempstr.substring(0,old_index);
	          tempstr4 = tempstr.substring(old_index+1);

	          if (_fcomps == null) {
		    _fcomps	    = new Hashtable();
                  }

	          // Publishes the global mask parsed so far before recursing, because the recursive
	          // call starts a new name from _global. Example: "ERROR (UNIT:foo FLOW)" sets _global
	          // to 0x1E00|ERROR = 0x1E02, so foo gets 0x1E06.
	          if (trace.intValue() != NONE) {
	            if (comps == null) {
		      _global		    = trace;
                    }
                  }
	          // A false result from the group also stops this loop.
	          ok		    = Client._parse(_fcomps,temp1,tempstr4);
	        }
              }
	      else if (tempstr.regionMatches(true,0,"UNIT:",0,5)) {
	        tempstr           = tempstr.substring(5);
	        if ((old_index = tempstr.indexOf('|')) > 0) {
                  String tempstr2;
	          String temp1 = tempstr.substring(0,old_index);
	          tempstr2 = tempstr.substring(old_index+1);

	          if (_funits == null) {
		    _funits	    = new Hashtable();
                  }

	          if (trace.intValue() != NONE) {
	            if (comps == null) {
		      _global		    = trace;
                    }
                  }
	          ok		    = Client._parse(_funits,temp1,tempstr2);
	        }
              }
	      else if (tempstr.regionMatches(true,0,"ENTRY:",0,6)) {
	        tempstr           = tempstr.substring(6);
	        if ((old_index = tempstr.indexOf('|')) > 0) {
                  String	temp4;
	          String temp1 = tempstr.substring(0,old_index);
	          temp4 = tempstr.substring(old_index+1);

	          if (_ffuncs == null) {
		    _ffuncs	    = new Hashtable();
                  }

	          if (trace.intValue() != NONE) {
	            if (comps == null) {
		      _global		    = trace;
                    }
                  }
	          ok		    = Client._parse(_ffuncs,temp1,temp4);
	        }
              }
            }
	    else {
	      // Stops parsing, but the mask built so far is still stored below.
	      System.out.println("ERROR: Unbalanced parentheses in 'COMP' or 'UNIT' group");
	      ok		    = false;
	      break;
	    }
          }
	  else if (params.regionMatches(true,0,"DETAIL|",0,7)) {
	    params	= params.substring(7);
	    if ((trace.intValue() & EVERYTRACE) == EVERYTRACE) {
	      trace			= new Integer(trace.intValue() ^ EVERYTRACE);
            }
	    trace			= new Integer(trace.intValue() | DETAIL);
          }
	  else if (params.regionMatches(true,0,"ERROR|",0,6)) {
	    params	= params.substring(6);
	    if ((trace.intValue() & EVERYTRACE) == EVERYTRACE) {
	      trace			= new Integer(trace.intValue() ^ EVERYTRACE);
            }
	    trace			= new Integer(trace.intValue() | ERROR);
          }
	  else if (params.regionMatches(true,0,"FLOW|",0,5)) {
	    params	= params.substring(5);
	    if ((trace.intValue() & EVERYTRACE) == EVERYTRACE) {
	      trace			= new Integer(trace.intValue() ^ EVERYTRACE);
            }
	    trace			= new Integer(trace.intValue() | FLOW);
          }
	  else if (params.regionMatches(true,0,"INPUT|",0,6)) {
	    params	= params.substring(6);
	    if ((trace.intValue() & EVERYTRACE) == EVERYTRACE) {
	      trace			= new Integer(trace.intValue() ^ EVERYTRACE);
            }
	    trace			= new Integer(trace.intValue() | INPUT);
          }
	  else if (params.regionMatches(true,0,"METRICS|",0,7)) {
	    params	= params.substring(7);
	    if ((trace.intValue() & EVERYTRACE) == EVERYTRACE) {
	      trace			= new Integer(trace.intValue() ^ EVERYTRACE);
            }
	    trace			= new Integer(trace.intValue() | METRICS);
          }
	  else if (params.regionMatches(true,0,"OUTPUT|",0,7)) {
	    params	= params.substring(7);
	    if ((trace.intValue() & EVERYTRACE) == EVERYTRACE) {
	      trace			= new Integer(trace.intValue() ^ EVERYTRACE);
            }
	    trace			= new Integer(trace.intValue() | OUTPUT);
          }
	  else if (params.regionMatches(true,0,"STATE|",0,6)) {
	    params	= params.substring(6);
	    if ((trace.intValue() & EVERYTRACE) == EVERYTRACE) {
	      trace			= new Integer(trace.intValue() ^ EVERYTRACE);
            }
	    trace			= new Integer(trace.intValue() | STATE);
          }
	  else if (params.regionMatches(true,0,"TIME|",0,5)) {
	    params	= params.substring(5);
	    if ((trace.intValue() & EVERYTRACE) == EVERYTRACE) {
	      trace			= new Integer(trace.intValue() ^ EVERYTRACE);
            }
	    trace			= new Integer(trace.intValue() | TIME);
          }
	  else if (params.regionMatches(true,0,"EVERYTRACE|",0,11)) {
	    params				= params.substring(11);
	    trace				= new Integer(trace.intValue() | EVERYTRACE);
          }
	  else if (params.regionMatches(true,0,"EVERYT|",0,7)) {
	    params				= params.substring(7);
	    trace				= new Integer(trace.intValue() | EVERYTRACE);
          }
	  else if (params.regionMatches(true,0,"MINOR|",0,6)) {
	    params	= params.substring(6);
	    if ((trace.intValue() & EVERYENTRY) == EVERYENTRY) {
	      trace			= new Integer(trace.intValue() ^ EVERYENTRY);
            }
	    trace			= new Integer(trace.intValue() | MINOR);
          }
	  else if (params.regionMatches(true,0,"PRIVATE|",0,8)) {
	    params	= params.substring(8);
	    if ((trace.intValue() & EVERYENTRY) == EVERYENTRY) {
	      trace			= new Integer(trace.intValue() ^ EVERYENTRY);
            }
	    trace			= new Integer(trace.intValue() | PRIVATE);
          }
	  else if (params.regionMatches(true,0,"PUBLIC|",0,7)) {
	    params	= params.substring(7);
	    if ((trace.intValue() & EVERYENTRY) == EVERYENTRY) {
	      trace			= new Integer(trace.intValue() ^ EVERYENTRY);
            }
	    trace			= new Integer(trace.intValue() | PUBLIC);
          }
	  else if (params.regionMatches(true,0,"RESTRICTED|",0,11)) {
	    params	= params.substring(11);
	    if ((trace.intValue() & EVERYENTRY) == EVERYENTRY) {
	      trace			= new Integer(trace.intValue() ^ EVERYENTRY);
            }
	    trace			= new Integer(trace.intValue() | RESTRICTED);
          }
	  else if (params.regionMatches(true,0,"EVERYENTRY|",0,11)) {
	    params				= params.substring(11);
	    trace				= new Integer(trace.intValue() | EVERYENTRY);
          }
	  else if (params.regionMatches(true,0,"EVERYE|",0,7)) {
	    params				= params.substring(7);
	    trace				= new Integer(trace.intValue() | EVERYENTRY);
          }
	  else if (params.regionMatches(true,0,"ALL|",0,4)) {
	    params				= params.substring(4);
	    trace				= new Integer(trace.intValue() | ALL);
          }
	  else if (params.charAt(0) == '|') {
	    params	= params.substring(1);
          }
	  else {
	    // Reports the whole option string, not just the bad word, and the cleared ok ends the
	    // loop.
	    System.out.println("ERROR: Unrecognized text in trace options - " + options);
	    ok		= false;
          }
	}
        else {
          break;
        }
      }

      // When tracing is off, trace is still NONE here, so nothing is stored. A stored mask
      // replaces any earlier entry for the same name.
      if (trace.intValue() != NONE) {
	if (comps != null) {
	  comps.put(key,trace);
	  quicky		    = false;
        }
	else {
	  _global		= trace;
        }
      }
    }
    // The key goes back to the pool unless it became a table key.
    if (quicky) {
      RasString.release(key);
    }
    return ok;
  }
  public static int clientCode() {
    return _clientcode;
  }
  public static String clientName() {
    return _clientname;
  }
  /**
   * Formats each property as "name = value" and inserts it before the first Vector entry not less
   * than it by String.compareTo, keeping the Vector in ascending order. Then it prints one record
   * per property.
   */
  private static void dumpSystemProperties() {
    Properties	props	    = System.getProperties();
    Enumeration	names	    = props.propertyNames();
    Vector	namevec	    = new Vector();

    while (names.hasMoreElements()) {
      String  name  = (String)names.nextElement();
      String  value = props.getProperty(name);
      printRaw.setLength(0);
      printRaw.append(name);
      printRaw.append(" = ");
      printRaw.append(value);
      name  = printRaw.toString();
      int size    = namevec.size();
      if (size == 0) {
        namevec.addElement(name);
      }
      else  {
        int   i = 0;
        for (i = 0; i < size; i++) {
          if (name.compareTo((String)namevec.elementAt(i)) <= 0)    {
            namevec.insertElementAt(name,i);
            break;
          }
        }
        // No entry was greater or equal, so the line goes last.
        if (i == size) {
          namevec.addElement(name);
        }
      }
    }

    for (int i = 0; i < namevec.size(); i++) {
      Client.print_raw((String)namevec.elementAt(i));
    }
  }
  /**
   * Enumerates RasString component keys; call toString on each one to get the name.
   */
  public static Enumeration getComps() {
    return _comps.keys();
  }
  /**
   * Finds the component's unit table, then the Unit, and returns the RasString keys of its
   * function table, or null when either is not registered. Both lookup keys are temporary and
   * return to the pool before the result is built.
   */
  public static Enumeration getFunctions(String comp, String unit) {
    Enumeration		list			= null;
    RasString		compKey			= RasString.make(comp);
    RasString		unitKey			= RasString.make(unit);
    Hashtable		units			= (Hashtable)_comps.get(compKey);
    Unit		theUnit			= null;

    if ((unit != null) && (units != null)) {
      theUnit =	(Unit)units.get(unitKey);
    }

    RasString.release(compKey);
    RasString.release(unitKey);

    if (theUnit != null) {
      list			= theUnit.getFunctions().keys();
    }

    return list;
  }
  /**
   * Returns the RasString unit keys for comp, or null when the component is not registered.
   */
  public static Enumeration getUnits(String comp) {
    Enumeration		list			= null;
    RasString		compKey			= RasString.make(comp);
    Hashtable		units			= (Hashtable)_comps.get(compKey);
    RasString.release(compKey);
    if (units != null) {
      list			= units.keys();
    }

    return list;
  }
  public static String hostName() {
    return _hostname;
  }
  /**
   * Reads every setting from the applet when one is given, otherwise from system properties. With
   * no mode setting no proxy is created here, so unless one already exists, the header and summary
   * lines are dropped and the filter words have no effect.
   */
  public static void initialize(Applet applet) {
    String	    threadstr	    = null;
    String	    tracefile	    = null;
    String	    tracemode	    = null;
    String	    tracepri	    = null;
    String	    traceparms 	    = null;
    String	    clientname    = null;
    String	    traceredirect = null;

    _applet = applet;
    if (applet != null) {
      tracemode		= applet.getParameter(modeProp);
      tracefile		= applet.getParameter(fileProp);
      traceparms	= applet.getParameter(paramsProp);
      threadstr		= applet.getParameter(threadProp);
      tracepri		= applet.getParameter(priorityProp);
      clientname	= applet.getParameter(nameProp);
      traceredirect	= applet.getParameter(redirectProp);
    }
    else {
      tracemode		= System.getProperty(modeProp);
      tracefile		= System.getProperty(fileProp);
      traceparms	= System.getProperty(paramsProp);
      threadstr		= System.getProperty(threadProp);
      tracepri		= System.getProperty(priorityProp);
      clientname	= System.getProperty(nameProp);
      traceredirect	= System.getProperty(redirectProp);
    }

    boolean		remote	= false;
    int	    		pri		= 4;

    // Any mode other than REMOTE, matched case-insensitively, selects local tracing to the file
    // setting, which is null when unset.
    if (tracemode != null) {
      if (tracemode.equalsIgnoreCase(remoteValue)) {
	remote	= true;

	setRemoteTrace(applet,clientname);
      }
      else {
	setLocalTrace(tracefile);
      }
    }

    // Without an applet System.err is always redirected; with one, only when the redirect setting
    // is YES. A redirector installed while traceProxy is null sends println output to System.out.
    boolean		dredirect	= false;

    if (applet == null) {
      dredirect		= true;
    }

    if (traceredirect != null) {
      if (traceredirect.equalsIgnoreCase(yesValue) == true) {
	dredirect	= true;
      }
    }

    if (dredirect == true) {
      // setErr may be refused, for example by a security manager; the failure is ignored and
      // System.err stays as it was.
      try {
	System.setErr(new ErrorRedirector(traceProxy));
      }
      catch (Exception exc) { }
    }

    // Threaded output is the default; only an explicit value other than YES leaves the spooler
    // thread unstarted.
    if (threadstr == null) {
      threadstr	= yesValue;
    }
    if (threadstr.equalsIgnoreCase(yesValue)) {
      logspooler		= new LogSpooler();
      logthread		= new Thread(logspooler);

      // Priority defaults to 4, and a non-numeric setting keeps 4. A number outside Thread's range
      // of 1 to 10 makes setPriority throw IllegalArgumentException.
      if (tracepri != null)	     {
	try {
	  Integer		temple	= null;
	  temple = Integer.valueOf(tracepri);
	  pri		= temple.intValue();
        }
	catch (NumberFormatException exception) { }
      }

      logthread.start();
      logthread.setPriority(pri);
    }

    // The header goes out before setParams, so the property dump comes before the filter's
    // modification message.
    printHeader();

    if (traceparms != null) {
      setParams(traceparms);
    }

    String	    outputmethod    = null;

    if (logthread != null) {
      outputmethod	= thoutput;
    }
    else {
      outputmethod	= syoutput;
    }

    // Each summary line begins with " *** (" and the client code. For example, code 5, local mode,
    // threaded and no file give " *** (5) Trace mode: LOCAL (threaded output) to System.out".
    printRaw.setLength(0);
    printRaw.append(" *** (");
    printRaw.append(_clientcode);
    printRaw.append(thoptions);
    Client.print_raw(printRaw.toString());

    if (remote == true) {
      printRaw.setLength(0);
      printRaw.append(" *** (");
      printRaw.append(_clientcode);
      printRaw.append(trmode);
      printRaw.append(remoteValue);
      printRaw.append(outputmethod);
      Client.print_raw(printRaw.toString());
    }
    else {
      String		    lfile	= null;

      if (tracefile != null) {
	lfile		= to + tracefile;
      }
      else {
	lfile		= tosysout;
      }

      printRaw.setLength(0);
      printRaw.append(" *** (");
      printRaw.append(_clientcode);
      printRaw.append(trmode);
      printRaw.append(localValue);
      printRaw.append(outputmethod);
      printRaw.append(lfile);
      Client.print_raw(printRaw.toString());
    }

    printRaw.setLength(0);
    printRaw.append(" *** (");
    printRaw.append(_clientcode);
    printRaw.append(trparams);
    // A null filter is appended as the text "null".
    printRaw.append(traceparms);
    Client.print_raw(printRaw.toString());

    // Registration comes last, after the proxy, spooler and thread exist.
    manageSingletons();
  }
  /**
   * Takes mode, file and filter from the arguments, but unless force is true, system properties
   * take precedence. A mode property forces local tracing to the default output, a file property
   * keeps tracefile from being used, and a params property keeps traceparms from being applied.
   * Thread, priority, name and redirect still come from the applet or system properties.
   */
  public static void initialize(boolean remote, 
			 Applet applet,
			 String tracefile,
			 String traceparms,
			 boolean force) {

    String		threadstr     = null;
    String		tracepri      = null;
    String		clientname    = null;
    String		traceredirect = null;
    int	    		pri	      = 4;

    _applet = applet;

    if (applet != null) {
      threadstr		= applet.getParameter(threadProp);
      tracepri		= applet.getParameter(priorityProp);
      clientname	= applet.getParameter(nameProp);
      traceredirect	= applet.getParameter(redirectProp);
    }
    else {
      threadstr		= System.getProperty(threadProp);
      tracepri		= System.getProperty(priorityProp);
      clientname	= System.getProperty(nameProp);
      traceredirect	= System.getProperty(redirectProp);
    }

    // Only the presence of the mode property is checked, not its value.
    if (!force && System.getProperty(modeProp) != null)      {
      /***************************************************/
      /* A trace mode property is set: trace locally     */
      /***************************************************/

      setLocalTrace(null);
    }
    else if (remote) {
      setRemoteTrace(applet,clientname);
    }
    else if (tracefile != null) {
      // An empty tracefile, or a file property present without force, leaves this branch without
      // creating a proxy.
      if (tracefile.equals("") == false) {
	if (force			||
	    System.getProperty(fileProp) == null) {
	  setLocalTrace(tracefile);
	}
      }
    }
    else { /* default case */
      setLocalTrace(null);
    }

    printHeader();

    // Unlike the other initialize, here the filter is applied before System.err is redirected and
    // before the spooler thread starts.
    if (force ||
	System.getProperty(paramsProp) == null) {
      setParams(traceparms);
    }

    boolean		dredirect		= false;

    if (applet == null) {
      dredirect		= true;
    }
    if (traceredirect != null) {
      if (traceredirect.equalsIgnoreCase(yesValue) == true) {
	dredirect	= true;
      }
    }
    if (dredirect == true) {
      try {
	System.setErr(new ErrorRedirector(traceProxy));
      }
      catch (Exception exc) { }
    }

    if (threadstr == null) {
      threadstr	= yesValue;
    }
    if (threadstr.equalsIgnoreCase(yesValue))       {
      logspooler		= new LogSpooler();
      logthread		= new Thread(logspooler);

      if (tracepri != null)	     {
	try {
	  Integer		temple	= null;
	  temple		= Integer.valueOf(tracepri);
	  pri		= temple.intValue();
        }
	catch (NumberFormatException exception) { }
      }

      logthread.start();
      logthread.setPriority(pri);
    }

    String	    outputmethod    = null;

    if (logthread != null) {
      outputmethod	= thoutput;
    }
    else {
      outputmethod	= syoutput;
    }

    printRaw.setLength(0);
    printRaw.append(" *** (");
    printRaw.append(_clientcode);
    printRaw.append(thoptions);
    Client.print_raw(printRaw.toString());
    if (remote == true) {
      printRaw.setLength(0);
      printRaw.append(" *** (");
      printRaw.append(_clientcode);
      printRaw.append(trmode);
      printRaw.append(remoteValue);
      printRaw.append(outputmethod);
      Client.print_raw(printRaw.toString());
    }
    else  {
      String		lfile	= null;
      if (tracefile != null) {
	lfile		= to + tracefile;
      }
      else {
	lfile		= tosysout;
      }
      printRaw.setLength(0);
      printRaw.append(" *** (");
      printRaw.append(_clientcode);
      printRaw.append(trmode);
      printRaw.append(localValue);
      printRaw.append(outputmethod);
      printRaw.append(lfile);
      Client.print_raw(printRaw.toString());
    }

    printRaw.setLength(0);
    printRaw.append(" *** (");
    printRaw.append(_clientcode);
    printRaw.append(trparams);
    printRaw.append(traceparms);
    Client.print_raw(printRaw.toString());

    manageSingletons();
  }
  /**
   * Tracing counts as on exactly when a proxy has been installed.
   */
  public static boolean isEnabled() {
    boolean		enabled	= false;

    if (traceProxy != null) {
      enabled	= true;
    }

    return enabled;
  }
  public static boolean isThreaded() {
    boolean		threaded	= true;

    if (logthread == null) {
      threaded		= false;
    }

    return threaded;
  }
  /**
   * Hands each of the four long-lived objects that exists to SingletonManager.add; null ones are
   * skipped.
   */
  private static void manageSingletons() {
    if (logspooler != null) {
      SingletonManager.add(logspooler);
    }
    if (traceProxy != null) {
      SingletonManager.add(traceProxy);
    }
    if (logthread != null) {
      SingletonManager.add(logthread);
    }
    if (_applet != null) {
      SingletonManager.add(_applet);
    }
  }
  public static String params() {
    return traceparams;
  }
  /**
   * Frames the sorted property dump between a banner and a rule line. All three parts go through
   * print_raw, so none of them appears without a proxy.
   */
  private static void printHeader() {
    String	hd    = "==========================>  Candle RAS1 Service Log  <==========================";
    String	ftr   = "=================================================================================";

    printRaw.setLength(0);
    printRaw.append(hd);
    print_raw(printRaw.toString());

    dumpSystemProperties();

    printRaw.setLength(0);
    printRaw.append(ftr);
    print_raw(printRaw.toString());
  }
  /**
   * Sends one complete record to the proxy; with no proxy the record is discarded.
   */
  public static void print_raw(String logrec) {
    if (traceProxy != null) {
      traceProxy.print_text(logrec);
    }
  }
  /**
   * Keeps the hex form in step: 255 gives "ff". A negative code is widened to long first, so -1
   * gives sixteen f digits.
   */
  public static void setClientCode(int code) {
    _clientcode		= code;
    _clientcodeToHex	= Long.toHexString((long)_clientcode);
  }
  /**
   * A null name is ignored; otherwise the proxy, when present, is told the current code, host and
   * name together.
   */
  public static void setClientName(String name) {
    if (name != null) {
      _clientname		= name;

      if (traceProxy != null) {
        traceProxy.report_name(_clientcode, _hostname, _clientname);
      }
    }
  }
  public static void setHostName(String name) {
    if (name != null) {
      _hostname               = name;

      if (traceProxy != null) {
        traceProxy.report_name(_clientcode, _hostname, _clientname);
      }
    }
  }
  /**
   * Replaces any current proxy and takes a fresh client code from the new one; a null tracefile is
   * passed through unchanged.
   */
  public static void setLocalTrace(String tracefile) {
    traceProxy = new LocalFileTraceProxy(tracefile);
    setClientCode(traceProxy.report_new_client(null, _clientname));
  }
  /**
   * Reparses parms into _global and the filter tables, then recomputes the level of each Unit and
   * Function registered in _comps. Any exception during this is printed to System.out, and the
   * modification message is still written.
   */
  public static void setParams(String parms) {

    traceparams				= parms;

    try {
      // The per-name filters and _global are reset first so that options from the previous
      // filter do not carry over.
      _global = new Integer(EVERYENTRY);
      if (_fcomps != null) {
        if (!_fcomps.isEmpty()) {
	  _fcomps.clear();
        }
      }
      if (_funits != null) {
        if (!_funits.isEmpty()) {
	  _funits.clear();
        }
      }
      if (_ffuncs != null) {
        if (!_ffuncs.isEmpty()) {
	  _ffuncs.clear();
        }
      }

      // Parsed as the global filter: comps is null, so the result lands in _global and any groups
      // fill the filter tables.
      Client._parse(null,"",traceparams);

      Enumeration	compenum;

      if (_comps != null) {
        for (compenum = _comps.keys(); compenum.hasMoreElements(); ) {
	  RasString	      compKey		  = (RasString)compenum.nextElement();
	  String	      complex		  = compKey.toString();
	  Integer	      compLevel		  = null;

	  // A component filter applies when the component name starts with the filter name, compared
	  // case-sensitively, so COMP:kjr matches "kjrtrace". If several filters match, the last one
	  // enumerated wins, and Hashtable order is not defined.
	  if (_fcomps != null) {
	    Enumeration	fcompenum;

	    for (fcompenum = _fcomps.keys(); fcompenum.hasMoreElements(); ) {
	      RasString	  compKey2	      = (RasString)fcompenum.nextElement();
	      String	  fcompone	      = compKey2.toString();
	      if (complex.regionMatches(0,fcompone,0,fcompone.length()) == true) {
		compLevel			    = (Integer)_fcomps.get(compKey2);
              }
            }
          }

	  Hashtable	      units		  = (Hashtable)_comps.get(compKey);

	  if (units != null)    {
	    Enumeration		unitenum;
	    for (unitenum = units.keys(); unitenum.hasMoreElements(); ) {

	      Integer		unitLevel		= null;
	      Integer		funcLevel        	= null;
	      RasString		unitKey		= (RasString)unitenum.nextElement();
	      String		unitone		= unitKey.toString();

	      if (unitone != null) {
	        Unit		mine		    = null;
	        mine			= (Unit)units.get(unitKey);
	        if (mine != null) {
	          // Each unit's level is rebuilt in order of precedence: _global, then the component
	          // filter, then the unit filter, each later one replacing the earlier.
	          mine.setTraceLevel(_global);

	          if (compLevel != null) {
		    mine.setTraceLevel(compLevel);
                  }

	          // Unit filters match by the same case-sensitive prefix rule, applied to the unit
	          // name.
	          if (_funits != null) {
		    Enumeration		funitenum;

		    for (funitenum = _funits.keys();
		         funitenum.hasMoreElements();
		         ) {
		      RasString	unitStrRasString    = (RasString)funitenum.nextElement();
		      String		funitstr		    = unitStrRasString.toString();
		      if (unitone.regionMatches(0,funitstr,0,funitstr.length()) == true) {
		        unitLevel			        = (Integer)_funits.get(unitStrRasString);
                      }
                    }
                  }
	          if (unitLevel != null) {
		    mine.setTraceLevel(unitLevel);
                  }

	          Hashtable	funchash;
	          funchash			= mine._functions;
	          if (funchash != null) {
		    Enumeration		functions;

		    for (functions = funchash.keys(); functions.hasMoreElements(); ) {
		      RasString funcKey	    = (RasString)functions.nextElement();
		      String	    function    = funcKey.toString();
		      if (function != null) {
		        Function	aFunction   = null;
		        aFunction		    = (Function)funchash.get(funcKey);
		        if (aFunction != null) {
		          // A function starts from its unit's final level and is replaced only by a
		          // matching ENTRY filter. funcLevel is reset for each function, so one function's
		          // match does not carry over to the next.
		          aFunction.setTraceLevel(mine.traceLevel());
		          funcLevel = null;

		          if (_ffuncs != null) {
			    Enumeration		    ffuncenum;

			    for (ffuncenum = _ffuncs.keys(); ffuncenum.hasMoreElements(); ) {
			      RasString		funcStr		    = (RasString)ffuncenum.nextElement();
			      String			ffuncstr	    = funcStr.toString();
			      if (function.regionMatches(0,ffuncstr,0,ffuncstr.length()) == true) {
			        funcLevel				= (Integer)_ffuncs.get(funcStr);
                              }
			    }
		          }
		          if (funcLevel != null) {
			    aFunction.setTraceLevel(funcLevel);
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    catch (Exception exception) {
      System.out.println(exception);
    }

    // Written after the rebuild, even if the rebuild failed, with the filter text appended.
    String    modmsg	    = " *** (RAS1 Tracing has been modified: New Filter: ";
    Client.print_raw(modmsg + traceparams);
  }
  /**
   * Loads candle.fw.util.RemoteTraceProxy by name through its no-argument constructor, so this
   * class has no compile-time dependency on it. The proxy is then initialized with the applet and
   * registered with the applet's code base, or null. Any exception, or a missing class, falls back
   * to local tracing with no file; a non-null client replaces _clientname first in either case.
   */
  public static void setRemoteTrace(Applet applet, String client) {
    if (client != null) {
      _clientname     = client;
    }
    try {
      Class			class_to_load	    = Class.forName("candle.fw.util.RemoteTraceProxy");
      traceProxy = (TraceProxy)class_to_load.newInstance();
      traceProxy.initialize(applet);
      setClientCode(traceProxy.report_new_client(applet == null ? null : String.valueOf(applet.getCodeBase()), _clientname));
    }
    catch(Exception | NoClassDefFoundError exception) {
      setLocalTrace(null);
    }
  }
  public void setTraceLevel(Integer one) {
    _trace              = one;
  }
  /**
   * Posts Item(-1, null, null) to the spooler and joins logthread, so the call blocks until the
   * spooler's run method returns; only then is end_client sent with this client's code. An
   * interrupt while waiting is printed, and end_client still follows.
   */
  public static void terminate() {
    if (logspooler != null) {
      logspooler.additem(new Item(-1,null,null));
      try {
        logthread.join();
      }
      catch (InterruptedException exception) {
        System.out.println(exception);
      }
    }

    if (isEnabled()) {
      traceProxy.end_client(_clientcode);
    }
  }
  public Integer traceLevel() {
    return _trace;
  }
}
