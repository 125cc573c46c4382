package candle.kjr.util;

import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.BinaryPredicate;

import java.util.Date;
import java.util.Hashtable;

/**
 * Runs one worker thread that plays queued sounds in order, skipping any sound already played
 * within the sound interval; a pause item stops playback until a resume item arrives.
 */
public final class SoundTask implements java.lang.Runnable
/**
 * This class uses the Candle Trace facility.
 */
{
	private String errStr;
	private Thread myThread;
	private WorkQueue myWorkQueue;
	private PlayedSoundList playedSoundList; //cache of sounds playing interval
	/**
	 *	Trace unit instance
	 */
	static Unit unit = null;
	 static 
	{
		unit = new Unit("SoundTask","candle.kjr.util","1.2");
	}
	/* SoundTask() */
	public SoundTask ()
		//	Creates the work queue and starts the SoundTask thread
	{
		Function fn = null;
		fn = unit.entry(entryOf.Public, "SoundTask");
		myThread = null;
		myWorkQueue = new WorkQueue(new GreaterPriorityWorkItem());
		playedSoundList = new PlayedSoundList();
		// The thread starts here, so the queue and the played-sound cache must exist before this
		// call because run reads both at once.
		start();
		fn.exit();
		return;
	}
	/* addSound() */
	void addSound (SoundObject obj, int priority, String uniqueID)
		//	Used by the SoundManager to add Sound Objects to the work queue
	{
		Function fn = null;
		fn = unit.entry(entryOf.Public, "addSound");
		WorkItem wrkItem = new WorkItem(obj,priority,uniqueID);
		// Pushing also signals the queue semaphore, which wakes the worker if it is waiting.
		myWorkQueue.pushNextItem(wrkItem);
		fn.exit();
		return;
	}
	/* cleanup() */
	protected void cleanup ()
		//	Clean up internals for finalize method
	{
		// A null queue marks cleanup as done, so a second call does nothing.
		if (myWorkQueue != null)
		{
			// stop must run while the queue is still set, because it signals the queue semaphore.
			stop();
			myWorkQueue.cleanup();
			myWorkQueue = null;

			if (playedSoundList != null)
			{
				playedSoundList.cleanup();
				playedSoundList = null;
			}
		}
		
		return;
	}
	/* finalize() */
	protected void finalize ()
		throws java.lang.Throwable
		//	Finalize method
	{
		Function fn = null;
		fn = unit.entry(entryOf.Public, "finalize()");
		cleanup();
		fn.exit();
		return;
	}
	/* removeSound() */
	void removeSound (String oid, String uniqueID)
		//	Used by the SoundManager to remove specified Sound Objects from the work queue
	{
		Function fn = null;
		fn = unit.entry(entryOf.Public, "removeSound");
		// Only the unique ID is used to match; the object and the zero priority fill the item's
		// slots.
		WorkItem wrkItem = new WorkItem(oid,0,uniqueID);
		myWorkQueue.removeItem(wrkItem);
		fn.exit();
		return;
	}
	/* run() */
	public void run ()
	{
		Function fn = null;
		fn = unit.entry(entryOf.Public, "run");
		if (fn.isTracing(classOf.Detail))
			fn.print("Running on thread <" + myThread.toString() + ">");

		WorkItem workItem = null;
		boolean suspended = false;

		// The loop ends when stop clears myThread; the try sits inside the loop, so an exception
		// is traced and the loop goes on.
		while (myThread != null)
		try
		{
			// While paused the worker takes only pause and resume items, so sounds pile up in the
			// queue until a resume item is popped.
			workItem = suspended ? myWorkQueue.popNextState() : myWorkQueue.popNextItem();
			if (workItem == null)
			{
				// One signal wakes the worker once; after that the loop checks the queue again, so
				// an extra wake-up only costs one pass.
				myWorkQueue.work.waitSem();
			}
			else if ((workItem instanceof WorkItem) && (workItem.workObject != null))
			{
				if (workItem.workObject instanceof SoundObject)
				{
					//	Plays Sound Objects from work queue
					SoundObject myWorkObject = (SoundObject) workItem.workObject;

					String soundName = myWorkObject.getSoundName();

					// This check also stamps the sound with the current time, so even a skipped
					// repeat restarts its interval.
					if (!playedSoundList.isRecentlyPlayed(soundName))
					{
						myWorkObject.play();

						if (fn.isTracing(classOf.Detail))
							fn.print(soundName + " was not played within " + SoundManager.getSoundInterval() + " secs interval. ");

						if (fn.isTracing(classOf.Detail))
							fn.print("Play sound.");
					}
					else
					{
						if (fn.isTracing(classOf.Detail))
							fn.print(soundName + " was played within " + SoundManager.getSoundInterval() + " secs interval. ");

						if (fn.isTracing(classOf.Detail))
							fn.print("Skip playing sound.");
					}
				}
				else if (workItem.workObject instanceof WorkState)
				{
					//	Pause or resume the worker
					WorkState myWorkObject = (WorkState) workItem.workObject;
					if (myWorkObject.state == WorkState.PAUSE)
						suspended = true;
					else if (myWorkObject.state == WorkState.RESUME)
						suspended = false;
					else if (myWorkObject.state == WorkState.CLEAR_WORK_OBJECTS)
					{}
					else if (fn.isTracing(classOf.Detail))
						fn.print("Other worker state<" + myWorkObject.state + ">");

					if (fn.isTracing(classOf.Detail))
						fn.print("New worker state<" + (suspended?"Work Paused":"Work Resumed") + ">");
				}
				else if (fn.isTracing(classOf.Error))
					fn.print("Unknown work item class");
			}
		}
		catch (java.lang.Exception e)
		{
			if (fn.isTracing(classOf.Error))
				fn.print("EXCEPTION processing workItem on thread <" + Thread.currentThread() + "> : " + e.toString());

			if (fn.isTracing(classOf.Error))
				e.printStackTrace(); //	to stderr
		}

		// Reached only after stop cleared myThread, so the completion trace inside shutDown is
		// skipped.
		shutDown(null);

		fn.exit();
		return;
	}
	/* shutDown() */
	private void shutDown (String _errStr)
		//	Processes system shutdown with optional error String
	{
		Function fn = null;
		fn = unit.entry(entryOf.Public, "shutDown(String)");
		this.errStr = _errStr;

		if ((errStr != null) && fn.isTracing(classOf.Error))
			fn.print(errStr);

		if ((myThread != null) && fn.isTracing(classOf.Detail))
			fn.print("SoundTask thread <" + myThread.toString() + "> completed.");

		stop();
		fn.exit();
		return;
	}
	/* start() */
	public void start ()
		//	Starts the SoundTask thread
	{
		Function fn = null;
		fn = unit.entry(entryOf.Public, "start()");
		errStr = null;
		myThread = new Thread(this);
		myThread.setName("SoundTask");
		// The sound thread does not keep the program alive.
		myThread.setDaemon(true);
		myThread.start();
		fn.exit();
		return;
	}
	/* stop() */
	public void stop ()
		//	Stops the SoundTask thread gracefully
	{
		// The run loop sees this on its next pass; the semaphore signal wakes a waiting worker so
		// it can get there.
		myThread = null;	//	ends the run loop
		//	Notify work queue semaphore, so that thread will not block
		myWorkQueue.work.notifySem();
		return;
	}
/**
* This class uses the Candle Trace facility.
*/
public class PlayedSoundList
{
	//	Cache to hold sounds that were played within specified interval

	Hashtable playedSoundList;
	//
	public PlayedSoundList ()
	{
		Function fn = null;
		fn = unit.entry(entryOf.Public, "PlayedSoundList()");
		playedSoundList = new Hashtable();
		fn.exit();
		return;
	}
	//
	protected void cleanup ()
	{
		if (playedSoundList != null)
		{
			synchronized (playedSoundList)
			{
				playedSoundList.clear();
			}

			playedSoundList = null;
		}

		return;
	}
	//	Records the sound as played now and tells whether it was played within the interval
	public boolean isRecentlyPlayed (String soundName)
	{
		boolean foundRecentSound = false;

		// With a null name or after cleanup, this returns false and records nothing.
		if ((playedSoundList == null) || (soundName == null))
		{
			return foundRecentSound;
		}
		else if (!playedSoundList.isEmpty())
		{
			if (playedSoundList.containsKey(soundName))
			{
				Date lastPlayed = (Date) playedSoundList.get(soundName);
				int intervalMilliSecs = SoundManager.getSoundInterval() * 1000;

				// The limit is inclusive: a gap of exactly interval × 1000 ms counts as recent.
				if ((System.currentTimeMillis() - lastPlayed.getTime()) <= intervalMilliSecs)
				{
					foundRecentSound = true;
				}
				else
				{
					foundRecentSound = false;
				}

				playedSoundList.remove(soundName);
				playedSoundList.put(soundName, new Date());
			}
			else
			{
				playedSoundList.put(soundName, new Date());
				foundRecentSound = false;
			}
		}
		else //an empty cache
		{
			playedSoundList.put(soundName, new Date());
			foundRecentSound = false;
		}

		return foundRecentSound;
	}
}
/**
* This class uses the Candle Trace facility.
*/
public class WorkItem
{
	//	Priority constants
	public static final int MAX_PRIORITY = 9999;
	public static final int MIN_PRIORITY = 0;

	private int priority = 0;
	public String uniqueID = null;
	public Object workObject = null;

	//	work item constructor
	public WorkItem (Object obj, int priority, String uniqID)
	{
		this.priority = priority;
		this.uniqueID = uniqID;
		this.workObject = obj;
	}

	//	Get priority function
	public int getPriority()
	{ return priority; }
	//	Set priority
	public void setPriority (int priority)
	{ this.priority = priority; }
}
/**
* This class uses the Candle Trace facility.
*/
public class WorkQueue
{
	private Array queue;
	public Semaphore work;
	//
	public WorkQueue (BinaryPredicate bp)
	{
		Function fn = null;
		fn = unit.entry(entryOf.Public, "WorkQueue(BinaryPredicate)");
		queue = new Array();
		work = new Semaphore();
		fn.exit();
		return;
	}
	/**
	 * Leaves queue and work null, so any use after this constructor would fail.
	 */
	private WorkQueue ()
	{
		Function fn = null;
		fn = unit.entry(entryOf.Public, "WorkQueue()");
		fn.exit();
		return;
	}
	//
	protected void cleanup ()
	{
		if (queue != null)
		{
			synchronized (queue)
			{
				queue.clear();
			}

			queue = null;
		}

		return;
	}
	protected void clearWork ()
	{
		Function fn = null;
		fn = unit.entry(entryOf.Public, "clearWork()");
		synchronized (queue) 
		{
			queue.clear();
		}
		fn.exit();
		return;
	}
	protected void finalize ()
		throws java.lang.Throwable
	{
		Function fn = null;
		fn = unit.entry(entryOf.Public, "finalize()");
		cleanup();
		fn.exit();
		return;
	}
	public boolean isEmpty()
	{
		Function fn = null;
		fn = unit.entry(entryOf.Public, "isEmpty()");
		int queue_size;

		synchronized (queue) 
		{
			queue_size = queue.size();
		}

		boolean result = queue_size == 0;
		return fn.exitFunction(result);
	}
	public WorkItem popNextItem()
	{
		Function fn = null;
		fn = unit.entry(entryOf.Public, "popNextItem()");
		WorkItem result = null;

		synchronized (queue) 
		{
			// Returns null when the queue is empty instead of throwing.
			if (queue.size() > 0)
				result = (WorkItem) queue.popFront();
		}

		return (WorkItem) fn.exitFunction(result);
	}
	/**
	 * Takes the first queued worker-state item (pause, resume, ...) out of the queue; null when
	 * there is none.
	 */
	public WorkItem popNextState()
	{
		synchronized (queue)
		{
			java.util.Enumeration items = queue.elements();
			while (items.hasMoreElements())
			{
				WorkItem item = (WorkItem) items.nextElement();
				if (item.workObject instanceof WorkState)
				{
					queue.remove(item);
					return item;
				}
			}
		}
		return null;
	}
	public void pushNextItem (WorkItem workItem)
	{
		Function fn = null;
		fn = unit.entry(entryOf.Public, "pushNextItem(WorkItem)");

		synchronized (queue)
		{
			if (workItem != null)
			{
				queue.pushBack(workItem);

				//	Notify work queue semaphore, so that work thread will not block
				work.notifySem();
			}
		}

		fn.exit();
		return;
	}
	public WorkItem removeItem (WorkItem cancelItem)
	{
		Function fn = null;
		fn = unit.entry(entryOf.Public, "removeItem(WorkItem)");
		WorkItem foundItem = null;
		String uniqueID = cancelItem.uniqueID;
		Object workObject = cancelItem.workObject;

		synchronized (queue)
		{
			// Every queued sound with this name and unique ID is removed; the last is returned.
			java.util.Enumeration items = queue.elements();
			while (items.hasMoreElements())
			{
				WorkItem item = (WorkItem) items.nextElement();
				Object name = (item.workObject instanceof SoundObject)
					? ((SoundObject) item.workObject).getSoundName() : item.workObject;

				if (java.util.Objects.equals(uniqueID, item.uniqueID) && java.util.Objects.equals(workObject, name))
				{
					queue.remove(item);
					foundItem = item;

					if (fn.isTracing(classOf.Detail))
						fn.print("Cancelling work item<" + name + ">, ID of<" + uniqueID + ">");
				}
			}
		}
		return (WorkItem) fn.exitFunction(foundItem);
	}
}
/**
* This class uses the Candle Trace facility.
*/
public final class GreaterPriorityWorkItem
implements BinaryPredicate
{
	/**
	 * Strict greater-than: equal priorities and any non-WorkItem argument give false.
	 */
	public boolean execute(Object o1, Object o2)
	{
		return  o1 instanceof WorkItem &&
			o2 instanceof WorkItem
			? ((WorkItem) o1).getPriority() > 
				((WorkItem) o2).getPriority()
			: false;
	}
}
/**
* This class uses the Candle Trace facility.
*/
public class Semaphore
{
	/**
	 * Stays set until one waitSem clears it, so notifications that come before a wait are not
	 * lost; several of them merge into one.
	 */
	private boolean signalled = false;
	//
	Semaphore ()
	{}
	//
	protected void finalize ()
		throws java.lang.Throwable
	{
		Function fn = null;
		fn = unit.entry(entryOf.Public, "finalize()");
		// Neither Semaphore nor its base class shows a cleanup method here.
		cleanup();
		fn.exit();
		return;
	}
	public void notifySem()
	{
		Function fn = null;
		fn = unit.entry(entryOf.Public, "notifySem()");

		synchronized (this)
		{
			if (signalled && fn.isTracing(classOf.Error))
				fn.print("NOTE: already signalled <" + toString() + ">");

			signalled = true;
			super.notify();
		}

		fn.exit();
		return;
	}
	public void waitSem()
	{
		Function fn = null;
		fn = unit.entry(entryOf.Public, "waitSem()");

		synchronized (this)
		{
			if (signalled && fn.isTracing(classOf.Detail))
				fn.print("WARNING: already signalled <" + toString() + "> will not wait.");

			// The loop guards against spurious wake-ups; an interrupt is ignored and the wait goes
			// on.
			while (!signalled)
				try
				{
					super.wait();
				}
				catch (InterruptedException e)
				{	}

			// Consumes the signal, so the next waitSem blocks until a new notify arrives.
			signalled = false;
		}

		fn.exit();
		return;
	}
}
/**
* This class uses the Candle Trace facility.
*/
class WorkState
{
	public static final int IDLE               = 0;
	public static final int PAUSE              = 1;
	public static final int RESUME             = 2;
	public static final int CLEAR_WORK_OBJECTS = 3;
	//
	public Object objectType;
	public int state;
	//
	public WorkState (int state, Object oid)
	{
		this.state = state;
		this.objectType = oid;
	}
	public WorkState (int state)
	{
		this.state = state;
	}
}
}
