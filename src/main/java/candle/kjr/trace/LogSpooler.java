package candle.kjr.trace;

import candle.kjr.util.SingletonManager;

import com.objectspace.jgl.Queue;

public class LogSpooler implements Runnable {
    /**
     * The queue is static, so every new LogSpooler replaces the shared queue. Items still pending
     * in the old one are lost.
     */
    static Queue logqueue = null;
    static int bumper = 0;

    public LogSpooler() {
        SingletonManager.add(this);
	logqueue = new Queue();
    }

    /* Add a Record to the tail of the queue */
    public void additem(Item item) {
	// Does not synchronize, unlike Item's pool, although producers and the run() thread use the
	// queue at once.
	logqueue.push(item);
    }

    /* Flush anything that's in the current logqueue */
    public void flush() {
        // Traced items are not returned to Item's pool, here or in run().
        while (logqueue.isEmpty() == false) {
            Item nextRec = (Item) logqueue.pop();
            nextRec.trace();
        }
    }

    /* Run the logging thread until an EndThread item is traced */
    public void run() {
        int itemtype = 1;
        
        // Polls the queue, sleeping 500 ms whenever it is empty.
        for (;;){
            if(logqueue.isEmpty() == false) {
                Item item = (Item) logqueue.pop();
                item.trace();
		itemtype = item.itemType;
            }
            else {
                try {
	            synchronized(this) {
                        Thread.sleep(500);
                    }
	        } catch (InterruptedException e){};
            }
	    // Ends only after an EndThread item has been dequeued. Items queued after it are left
	    // untraced.
	    if(itemtype == Item.EndThread) {
	        System.out.println("Output thread terminated");
	        return;
	    }
        }
    }

}
