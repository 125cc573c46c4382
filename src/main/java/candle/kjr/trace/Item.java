package candle.kjr.trace;

import candle.kjr.util.SingletonManager;

import com.objectspace.jgl.Queue;

/** 
 * Instance to carry data to be traced.
 *
 */
public class Item extends Client {

    /*  Item types: entry and exit of a function, a printed message,
     *  and the end of the output thread
     */
    public static final int Entry = 1;
    /**
     * These values match the case labels in trace(), which are written as literals.
     */
    public static final int Exit  = 2;
    public static final int Print = 3;
    /**
     * Sentinel that stops LogSpooler.run(); trace() prints nothing for it.
     */
    public static final int EndThread = -1;
            
    long time = 0;
    public int itemType = 0;
    String text;
    Function func = null;
    String threadname;
    
    /*  Pool to keep record objects so that we don't have to continually
     *  create new ones.
     */
    static Queue itemPool = null;

    /*  Build the pool for record objects
     */
    static {
	// One pool shared by all threads. Every access goes through synchronized blocks on it.
	itemPool = new Queue();
        SingletonManager.add(itemPool);
    }
    
    /* Prefer make(), which reuses pooled instances */
    public Item(int itemType, Function func, String text){
        this.time = System.currentTimeMillis();
        this.itemType = itemType;
        this.func = func;
        this.text = text;
        this.threadname = Thread.currentThread().getName();
    }

    /* Get an instance of the class, either new or re-used */
    static Item make(int itemType, Function func, String text){
        Item thisItem = null;
        // Synchronize access to pool of Item objects
        synchronized(itemPool){
            // A pooled item is overwritten field by field, so it must never be released while a
            // queue still refers to it.
            if (itemPool.isEmpty() == false) {
                thisItem = (Item) itemPool.pop();
                thisItem.time = System.currentTimeMillis();
                thisItem.itemType = itemType;
                thisItem.func = func;
                thisItem.text = text;
                thisItem.threadname = Thread.currentThread().getName();
            }
            else {
                thisItem = new Item(itemType, func, text);
            }
        }
        return thisItem;
    }

    /* Return an object to the pool */
    static void release(Item trash){
        synchronized(itemPool){
            // Never checks for duplicates; releasing the same item twice would let two callers
            // share one instance.
            itemPool.add(trash);
        }
    }

    /* Print the trace line */
    public void trace(){
        StringBuffer b = null;
	// The stamp is seconds in hex, then a hex fraction of milliseconds times 1000000. Example: 123
	// ms gives 123000000, which is "754d4c0", 7 digits, and becomes ".0754d4c0".
	String seconds = Long.toHexString(time/1000);
	String microseconds = Long.toHexString((time % 1000)
						 * 1000000);
	String padding = null;

	// figure out how much padding we need for the hex
	// value of the fraction of a second
	switch(microseconds.length()) {
	// Lengths 2 to 4 cannot occur: a non-zero millisecond times 1000000 is at least 1000000, which
	// is 5 hex digits. A zero fraction gives "0" and pads to ".00000000".
	case 1 :  padding = ".0000000";break;
	case 5 :  padding = ".000";break;
	case 6 :  padding = ".00";break;
	case 7 :  padding = ".0";break;
	default : padding = ".";break;
	}

        switch (itemType) {
	case 1:                    //Function.entry to trace the entry
	    b = new StringBuffer();
            b.append("(");
            b.append(seconds);
	    b.append(padding);
	    b.append(microseconds);
	    b.append("-(");
	    b.append(_clientcodeToHex);
            b.append(")");
            b.append(threadname);
            b.append(":");
            // Entries print file,0,"file.method" with a fixed 0 in the line field.
            b.append(func._unit.file);
            b.append(",0,\"");
            b.append(func._unit.file);
            b.append(".");
            b.append(func.id);
	    b.append("\") Entry");
	    break;
	case 2:		               //Function.exit
	    b = new StringBuffer();
            b.append("(");
            b.append(seconds);
	    b.append(padding);
	    b.append(microseconds);
	    b.append("-(");
	    b.append(_clientcodeToHex);
            b.append(")");
            b.append(threadname);
            b.append(":");
            b.append(func._unit.file);
            b.append(",0,\"");
            b.append(func._unit.file);
            b.append(".");
            b.append(func.id);
	    b.append("\") Exit");
	    break;
	case 3:
            /*  Need to write the buffer with no formatted data   */
	    b = new StringBuffer();
            b.append("(");
            b.append(seconds);
	    b.append(padding);
	    b.append(microseconds);
	    b.append("-(");
	    b.append(_clientcodeToHex);
            b.append(")");
            b.append(threadname);
            b.append(":");
            b.append(func._unit.file);
            b.append(",0,\"");
            b.append(func._unit.file);
            b.append(".");
            b.append(func.id);
	    b.append("\") ");
	    b.append(text);
	    break;
	}
	// b stays null for EndThread and unknown types, so nothing is printed for them.
	if(b != null && b.length() > 0) {
	    traceProxy.print_text(b.toString());
	}
    }
}
