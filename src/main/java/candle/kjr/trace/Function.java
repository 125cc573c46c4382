package candle.kjr.trace;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;

/** 
 * The Function class describes a traceable method.
 *
 */
public class Function extends Client
{ 
   public String id;
   public int line;
   public Unit _unit;
   entryOf entryClass;
   Integer _entry;
   private static boolean ebaHostHasBeenSet = false;
   private static String EBA_HOSTNAME =null;
   private static final String EBA_FILTER = "/candle/kyvnull.html?";
   
   private static final String PROTOCOL = "http://";

   // Padding prefixes for the hex fraction of a trace time stamp
   static final String pad1 = ".0000000";
   static final String pad5 = ".000";
   static final String pad6 = ".00";
   static final String pad7 = ".0";
   static final String pad8 = ".";



   /**
    ** Builds a Function object.
    ** <p>
    ** The Function class is an unique descriptor of Trace methods. Once created, a Function object holds the trace activation state of a methods and
    ** is passed as shared reference to all Function.entry() and Function.exit() calls.
    ** <p>
    ** A Function object is owned by a Unit object.
    **
    ** @param numEntry method type
    ** @param method_String method name (non package qualified) or dump label (for a ctrl ):
    **                      "methodname","label" or "file","label".
    ** @param tidMethodName RasString, file qualified method name <file_name> + ".methodname", <file_name> + ".label" or ""
    ** @param declaring_Unit Unit object in which the method is declared, obtained through a Unit () constructor call.
    **
    ** @see candle.kjr.trace.Unit
    ** @see candle.kjr.trace.entryOf
    **/
   public Function(entryOf numEntry,
                   String method_String,
                   RasString tidMethodName,                   
                   Unit declaring_Unit
   )
   {
      //  Track Function
      if(declaring_Unit._functions==null) declaring_Unit._functions=new Hashtable(31);
      // Functions are keyed by their file-qualified name, so a second Function with the same name
      // copies the mask of the first registered one instead of repeating the filter lookup.
      Function known_function = (Function)declaring_Unit._functions.get(tidMethodName);
      // Only the first Function for a name is registered; later duplicates are never put in the
      // table.
      if( known_function==null){
         declaring_Unit._functions.put(tidMethodName, this);
      }
      //

      if(known_function == null){

         //
         // Lookup full <comp>.<file>.TID  method name
         // <comp>.TID                    comp arg of Client.init()
         // or <unit>.TID                 unit file name or 'label'
         //
         // 1. Check whether method inherits from a <comp>,
         //                                     or   <unit>,
         //                                     or   .
         //

         //
         // Compare specified component strings with TID of the Trace method (Functions)
         //

         if( _fcomps != null ){
            // Component filters are prefix matches on the unit's comp string. When several keys
            // match, the last one enumerated wins, and Hashtable gives no defined order.
            Enumeration keys = _fcomps.keys();
            while (keys.hasMoreElements()){
               RasString c = (RasString) keys.nextElement();
               String cname = c.toString();
               // Throws NullPointerException if the unit has no comp string.
               if (declaring_Unit.comp.regionMatches(0, cname, 0, cname.length()))
                  _trace = (Integer) _fcomps.get(c);
            }              // while(keys.hasMoreElements)
         }                   // fcomps !=null
         
         //
         // Compare specified unit strings with TID of the Trace method (Functions)
         //

         if( _funits != null ){
            // Unit filters are applied after component filters, so a matching unit prefix
            // overrides a component match.
            Enumeration keys = _funits.keys();
            while (keys.hasMoreElements()){
               RasString u = (RasString) keys.nextElement();
               String uname = u.toString();
               // Throws NullPointerException if the unit has no file name and a unit filter is
               // set.
               if (declaring_Unit.file.regionMatches(0, uname, 0, uname.length()))
                  _trace = (Integer) _funits.get(u);
            }
         }                   // funits !=null

         //
         // Compare specified function strings with TID of the Trace method (Functions)
         //
         if( _ffuncs != null ){
            // Function filters are applied last and so take precedence over unit and component
            // matches.
            Enumeration keys = _ffuncs.keys();
            String tidfmname = null;
            // With a file, the name matched is "file.method", e.g. "Foo.run". Without one it is
            // the bare method name.
            if (declaring_Unit.file != null) {
               StringBuffer nm = new StringBuffer();
               nm.append(declaring_Unit.file);
               nm.append(".");
               nm.append(method_String);
               tidfmname = nm.toString();
            }
            else
               tidfmname = method_String;

            while (keys.hasMoreElements())
            {
               RasString f = (RasString) keys.nextElement();
               String fname = f.toString();

               // This is a prefix test, so a filter key "Foo.r" also matches "Foo.run".
               if (tidfmname.regionMatches(0, fname, 0, fname.length()))
                  _trace = (Integer) _ffuncs.get(f);
            }
         }                               // ffuncs !=null

         // Fall back to the global filter mask

         if (_trace == null)
            _trace = _global;

      }
      else {
         // A duplicate Function inherits the mask the first one computed when it was built, not
         // the current filter settings.
         _trace = known_function._trace;
      }

      // Assign immutable filter mask

      _trace = new Integer(_trace.intValue());

      //
      // Assign other object attributes
      //

      _unit = declaring_Unit;
      // Used as the method part of the quoted name printed by Item.trace().
      id = method_String;
      line = 0;
      entryClass = numEntry;
      // Keeps the method-type bits boxed next to entryClass; the trace tests read entryClass
      // directly.
      _entry = new Integer(numEntry.value());

   }



   /**
    ** Builds a Function object.
    ** <p>
    ** The Function class is an unique descriptor of Trace methods. Once created, a Function object holds the trace activation state of a methods and
    ** is passed as shared reference to all Function.entry() and Function.exit() calls.
    ** <p>
    ** A Function object is owned by a Unit object.
    **
    ** @param numEntry method type
    ** @param method method name (non package qualified, denotes the method scoped by this Field)
    **                                        or dump label (for a ctrl ): "methodname","label" or "file","label".
    ** @param declaring_Unit Unit object in which the method is declared, obtained through a Unit () constructor call.
    **
    ** @see candle.kjr.trace.Unit
    ** @see candle.kjr.trace.entryOf
    **/
   public Function(entryOf numEntry,
	           String method,
	           Unit declaring_Unit
	)
   {
      // The table key is built as file + "." + method. With a null file this gives "null.method",
      // while the filter lookup uses the bare method name.
      this(numEntry, method, new RasString(declaring_Unit.file + "." + method), declaring_Unit);
   }

   /** Internal use. **/
   public Function() 
   {
        // Leaves _unit and entryClass null, so the trace methods would fail on this instance.
        id = "";
        line = 0;
   }

    /**
     ** Emits a control record annotation to the internal storage for the current function.
     **
     ** @see candle.kjr.trace.Client
     **/
    public void create(String annotation)
    {
	// An item handed to the spooler must not go back to the pool here; the spooler still holds it.
	boolean _direct_print = true;

	// The item is taken from the pool even when tracing is disabled, and then released again right
	// away.
	Item item = Item.make(Item.Print, this, annotation);
	if(super.isEnabled()) {
	    if(logspooler != null) {
		_direct_print = false;
		logspooler.additem(item);
	    } else {
	        item.trace();
	    }
        }
	if(_direct_print) {
            Item.release(item);
        }
    }
    
    /** Creates a ResponseTime Record for this instance of the Function and sends it to the host
	named by the eba.hostname system property.  Nothing is sent if that property is not set. */
    public void createResponseTimeRecord(String message){
	
	// The system property is read once per JVM; a null result is remembered by the flag, so it is
	// never looked up again.
	if(EBA_HOSTNAME==null && !ebaHostHasBeenSet){
	    EBA_HOSTNAME = System.getProperties().getProperty("eba.hostname");
	    ebaHostHasBeenSet = true;
	}

	if(EBA_HOSTNAME == null) 
	    return;

 	try{
	    // The record travels as an encoded query string on a plain HTTP GET to the configured
	    // host.
	    URL url = new URL(PROTOCOL + EBA_HOSTNAME + EBA_FILTER +
			      URLEncoder.encode(ResponseTime.buildResponseTimeRecord(message)));
	    
	    //  Set up the initial connection
	    URLConnection conn = null;
	    conn = url.openConnection();
	    conn.setUseCaches(false);
	    conn.setDoInput(true);
	    //  Get the response
	    String sd = null;
	    BufferedReader input = null;
	    input = new BufferedReader(new InputStreamReader(conn.getInputStream()));

	    //  If we have something, get it
	    if (input.ready()){
		// The first pass reads the stream to its end, so passes two to five read nothing. The
		// response text is collected but never used.
		for(int i=1; i<=5; i++){
		    sd = new String();
		    String line;
		    while ((line = input.readLine()) != null){
			sd += line;
		    }
		}
	    }
	}catch(Exception e) {System.out.println("Exception receiving response from Server:" + e);}
    }
    

    /**
     ** Emits an IN trace event for the current function and returns the specified Function.
     ** <p>
     ** The event is emitted only if the Trace Application is enabled, the method type is not entryOf.NoTrace,
     ** the method type bits are in the filter mask and flow tracing is active.
     **
     ** @see candle.kjr.trace.Unit
     ** @see candle.kjr.trace.entryOf
     ** 
     ** @return currentFunction Function object.
     **/
    public static Function entry(Function currentFunction)
    {
	boolean _direct_print = true;

        // The item is made before the checks, so a suppressed event still costs one pool take and
        // one release.
        Item item = Item.make(Item.Entry, currentFunction, null);

        // All four tests must pass: tracing is on, the method is traceable, its type bits meet the
        // mask, and Flow tracing is active.
        if(Client.isEnabled() &&
           currentFunction.entryClass != entryOf.NoTrace &&
           (currentFunction.entryClass.value() & currentFunction._trace.intValue()) != 0 &&
           currentFunction.isTracing(classOf.Flow)) {
            if(logspooler != null) {
                _direct_print = false;
                logspooler.additem(item);
            } else {
                item.trace();
            }
        }
        if(_direct_print) {
            Item.release(item);
        }

        // Returns the argument, so a call site can write f = Function.entry(f).
        return(currentFunction);
    }



    /**
     ** Emits an OUT trace event for the current function.
     ** <p>
     ** The event is emitted only if the Trace Application is enabled, the method type is not entryOf.NoTrace,
     ** the method type bits are in the filter mask and flow tracing is active.
     **
     ** @see classOf
     ** @see entryOf
     ** @see Unit
     **
     **/
    public void exit()
    {
	boolean _direct_print = true;
        Item item = Item.make(Item.Exit, this, null);

        // Uses the same gate as entry(), so IN and OUT events stay paired for a given mask.
        if(Client.isEnabled() &&
           entryClass != entryOf.NoTrace &&
           (entryClass.value() & _trace.intValue()) != 0 &&
           isTracing(classOf.Flow)) {
            if(logspooler != null) {
                _direct_print = false;
                logspooler.additem(item);
            } else {
                item.trace();
            }
        }
        if(_direct_print) {
            Item.release(item);
        }
    }

    /**
     ** Traces the return value of a method when flow tracing is active for this function.
     **
     ** @param object value to be traced
     ** @return object
     **/
     public long exitFunction(long object)
     {
          // Unlike entry() and exit(), these do not test Client.isEnabled() here; print() applies
          // that test afterwards.
          if (
          entryClass != entryOf.NoTrace &&
          (  entryClass.value() & _trace.intValue()) != 0 &&
            isTracing(classOf.Flow)
          )
          {
              StringBuffer sb = new StringBuffer();
              sb.append("Exit (long)");
              sb.append(" ");
              sb.append(object);
              print( sb.toString() );
          }
          return(object);
    }
    
    /**
     ** Traces the return value of a method when flow tracing is active for this function.
     **
     ** @param object value to be traced
     ** @return object
     **/
     public double exitFunction(double object)
     {
          if (
          entryClass != entryOf.NoTrace &&
          (  entryClass.value() & _trace.intValue()) != 0 &&
            isTracing(classOf.Flow)
          )
          {
              StringBuffer sb = new StringBuffer();
              sb.append("Exit (double)");
              sb.append(" ");
              sb.append(object);
              print( sb.toString() );
          }
          return(object);
    }
    
    /**
     ** Traces the return value of a method when flow tracing is active for this function.
     **
     ** @param object value to be traced
     ** @return object
     **/
     public float exitFunction(float object)
     {
          if (
          entryClass != entryOf.NoTrace &&
          (  entryClass.value() & _trace.intValue()) != 0 &&
            isTracing(classOf.Flow)
          )
          {
              StringBuffer sb = new StringBuffer();
              sb.append("Exit (float)");
              sb.append(" ");
              sb.append(object);
              print( sb.toString() );
          }
          return(object);
    }
    
    /**
     ** Traces the return value of a method when flow tracing is active for this function.
     **
     ** @param object value to be traced
     ** @return object
     **/
     public int exitFunction(int object)
     {
          if (
          entryClass != entryOf.NoTrace &&
          (  entryClass.value() & _trace.intValue()) != 0 &&
            isTracing(classOf.Flow)
          )
          {
              StringBuffer sb = new StringBuffer();
              sb.append("Exit (int)");
              sb.append(" ");
              sb.append(object);
              print( sb.toString() );
          }
          return(object);
    }
    
    /**
     ** Traces the return value of a method when flow tracing is active for this function.
     **
     ** @param object value to be traced
     ** @return object
     **/
     public char exitFunction(char object)
     {
          if (
          entryClass != entryOf.NoTrace &&
          (  entryClass.value() & _trace.intValue()) != 0 &&
            isTracing(classOf.Flow)
          )
          {
              StringBuffer sb = new StringBuffer();
              sb.append("Exit (char)");
              sb.append(" ");
              sb.append(object);
              print( sb.toString() );
          }
          return(object);
    }
    
    /**
     ** Traces the return value of a method when flow tracing is active for this function.
     **
     ** @param object value to be traced
     ** @return object
     **/
     public short exitFunction(short object)
     {
          if (
          entryClass != entryOf.NoTrace &&
          (  entryClass.value() & _trace.intValue()) != 0 &&
            isTracing(classOf.Flow)
          )
          {
              StringBuffer sb = new StringBuffer();
              sb.append("Exit (short)");
              sb.append(" ");
              sb.append(object);
              print( sb.toString() );
          }
          return(object);
    }
    
    /**
     ** Traces the return value of a method when flow tracing is active for this function.
     **
     ** @param object value to be traced
     ** @return object
     **/
     public byte exitFunction(byte object)
     {
          if (
          entryClass != entryOf.NoTrace &&
          (  entryClass.value() & _trace.intValue()) != 0 &&
            isTracing(classOf.Flow)
          )
          {
              StringBuffer sb = new StringBuffer();
              sb.append("Exit (byte)");
              sb.append(" ");
              sb.append(object);
              print( sb.toString() );
          }
          return(object);
    }
    
    /**
     ** Traces the return value of a method when flow tracing is active for this function.
     **
     ** @param object value to be traced
     ** @return object
     **/
     public boolean exitFunction(boolean object)
     {
          if (
          entryClass != entryOf.NoTrace &&
          (  entryClass.value() & _trace.intValue()) != 0 &&
            isTracing(classOf.Flow)
          )
          {
              StringBuffer sb = new StringBuffer();
              sb.append("Exit ");
              // Prints "Exit true" or "Exit false" with no type tag, unlike the other primitive
              // overloads.
              if ( object == true ) sb.append( "true" );
              else sb.append("false" );
              print( sb.toString() );
          }
          return(object);
    }
    
    /**
     ** Traces the return value of a method when flow tracing is active for this function.
     ** <p>
     ** Texts longer than 32 characters are shortened to their first and last 16 characters
     ** unless printTruncatedMessage is true.
     **
     ** @param object String object or Object.toString()
     ** @param printTruncatedMessage boolean indicating whether or not to print a long message in full
     **
     ** @return object
     ** 
     **/
     public Object exitFunction(Object object, boolean printTruncatedMessage)
     {
          String s=null;	  	  
          int len=0;
	  
          if (
          entryClass != entryOf.NoTrace &&
          (  entryClass.value() & _trace.intValue()) != 0 &&
            isTracing(classOf.Flow) 
          )
          {
              StringBuffer sb = new StringBuffer();
              sb.append("Exit: ");
              if(object != null) {
          	  s = object.toString();
              }
              if( s!=null ){ 
		  len=s.length();
		  // Example: with printTruncatedMessage false, a 40-character text becomes its chars
		  // 0..15, then "...", then chars 24..39 trimmed. Whitespace controls become spaces only
		  // in shortened output.
		  if ( len > 32 ) {
		      if ( printTruncatedMessage ) {
			  sb.append(s);
		      }
		      else {
			  String sbgn = s.substring(0,16);
			  String send = s.substring(len-16,len);
			  sb.append(
				    sbgn.replace('\n', ' ').replace('\r', ' ').replace('\t', ' ').concat(
					   "..." + send.trim().replace('\n', ' ').replace('\r',' ').replace('\t', ' ')));
		      }
		  }
		  else {
		      sb.append(s);
		  }
              }
              else {
                  // Together with "Exit: " this prints "Exit:  null" with two spaces.
                  sb.append(" null");
              }
	      print( sb.toString() );
          }
	  return(object);
	
    }
    
    /**
     ** Traces the return value of a method when flow tracing is active for this function,
     ** shortening long texts. Exceptions raised while tracing are ignored.
     **
     ** @param object String object or Object.toString()
     ** @return object
     **/
    public Object exitFunction(Object object)
    {
	try {
	    // Swallows anything thrown, including from object.toString(), so tracing cannot disturb
	    // the caller's return.
	    exitFunction(object, false);
	} catch(Exception e) { }
        return(object);
    }

    /** Tests whether some given classOf.* components are in the filter mask.
     ** <p>
     ** @param whichComponents logical sum of classOf.* values
     ** @return true if one of the bits is active and the method type is 0 or in the filter mask, false otherwise.
     **/
    public boolean isTracing(classOf whichComponents){
    	// Example: a mask of 0x0C with Flow bit 0x04 and method type 0x08 gives true. A method
    	// type of 0 passes on the component bit alone.
    	if(((whichComponents.value() & _trace.intValue()) != 0) && ((entryClass.value() == 0) || ((entryClass.value() & _trace.intValue()) != 0)))
    	    return(true);

    	return(false);
    }

    /**
     ** Traces a system exception.
     ** <p>
     ** Tracing happens whenever the Trace Application is enabled.
     **
     ** @param ex Exception object to be traced
     ** @param dumpTraces <B>true</B> if the JVM exception stack has to be traced as well, <B>false </B> otherwise
     **
     **/
    public void print (Exception ex, boolean dumpTraces){

       if (ex != null)
       {
          if (Client.isEnabled())
          {
	      boolean _direct_print = true;
	      boolean _direct_print_dump = true;

	      // Logs only the exception message here; the stack is a separate item.
	      Item item = Item.make(Item.Print, this, ex.getMessage());
	      Item item2 = null;

	      if(logspooler != null) {
		  _direct_print = false;
		  logspooler.additem(item);
	      } else {
	          item.trace();
	      }
             if (dumpTraces){
                // The buffer and writer are kept after first use and reset after each dump;
                // concurrent calls share them unguarded.
                if (stackBuffer == null)
                   stackBuffer = new ByteArrayOutputStream();
                if (stackWriter == null)
                   stackWriter = new PrintWriter(stackBuffer);
                ex.printStackTrace(stackWriter);
                stackWriter.flush();
                String s=stackBuffer.toString();
                if (s != null) {
                   // Non-null in practice, since ByteArrayOutputStream.toString() does not return
                   // null.
                   item2 = Item.make(Item.Print, this, s);		  
                }
		if(logspooler != null) {
		    _direct_print_dump = false;
		    logspooler.additem(item2);
		} else {
		    item2.trace();
		}
                // Cleared after use so the next dump does not repeat this stack.
                stackBuffer.reset();
             }
	     if(_direct_print) {
	         Item.release(item);
	     }
	     // item2 is null when dumpTraces is false, so it is released only if it was created and
	     // not spooled.
	     if(_direct_print_dump && item2 != null) {
	         Item.release(item2);
	     }
	   } 
        }
    }

    /**
     ** Traces a message.
     ** <p>
     ** Traces a message suppressing filters and without format parameters.
     ** <p>
     ** Tracing happens whenever the Trace Application is enabled.
     **
     ** @param message String object
     **
     **/
    public void print(String message){
	boolean _direct_print = true;
        Item item = Item.make(Item.Print, this, message);

        // Unlike entry() and exit(), plain messages ignore the filter mask and check only that
        // tracing is enabled.
        if(super.isEnabled()) {
            if(logspooler != null) {
                _direct_print = false;
                logspooler.additem(item);
            } else {
                item.trace();
            }
        }
        if(_direct_print) {
            Item.release(item);
        }
    }

}
