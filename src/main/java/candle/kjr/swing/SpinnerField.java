package candle.kjr.swing;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;

/**
 * Integer text field kept within min..max; getText always shows the stored value, not what was
 * typed.
 */
class SpinnerField extends JTextField {
	public static final int SPIN_DOWN = -1;

	public static final int SPIN_UP = 1;

	// SpinListener class, loaded on first use.
	static Class spinListenerClass;
	private int interval;
	private EventListenerList listenerList;
	private int max;
	private int min;
	private boolean rollOver;
	private SpinEvent spinEvent;
	private spinnem spinnerTask;
	private int value;

	/**
	 * Defaults: value 0, range 0..99, step 1, no wraparound.
	 */
	public SpinnerField() {
		this(0,0,99,1,false);	
	}
	
	public SpinnerField(int value, int min, int max, int interval, boolean rollOver) {
    	super(Integer.toString(value));
		this.value=value;
		this.min=min;
		this.max=max;
		this.interval=interval;
		this.rollOver=rollOver;
		listenerList = new EventListenerList();	
	}
	
	public void addSpinListener(SpinListener l) {
		if (spinListenerClass == null) {
			spinListenerClass = loadClass("candle.kjr.swing.SpinListener");
		}
		listenerList.add(spinListenerClass, l);
	}
	
	/**
	 * Past a bound the value wraps to the other end when rollOver is set, else stays unchanged.
	 * Example: 0..99 step 5 from 97 wraps to 0. Overflow and underflow are fired before the change
	 * event.
	 */
	public void bumpValue(int interval) {
		
		
		int newValue=value+interval;
		
		if(newValue>getMax()) {
			if(rollOver) {
				newValue=getMin();	
				fireSpinListener(SpinEvent.SPINNER_OVERFLOW);
			}
			else
				newValue=this.value;
		}
		
		else if(newValue<getMin()) {
			if(rollOver) {
				newValue=getMax();
				fireSpinListener(SpinEvent.SPINNER_UNDERFLOW);
			}
			else
				newValue=this.value;
		}
		if(newValue!=this.value)
			this.setValue(newValue);
	}
	
    static Class loadClass(String name) {
    	try {
    		return Class.forName(name);
    	} catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
		}
	}
    
	public void defaultSpin(int direction) {

		switch(direction) {
			case SPIN_UP:
				spinUp();
				break;
			case SPIN_DOWN:
				spinDown();
				break;
		}		
	}
	
	/**
	 * Stop and ENDED happen only if a spin is running.
	 */
	public void endSpin() {
		if(spinnerTask!=null) {
			// The thread ends at its next tick (Thread.stop could leave a Swing lock held).
			spinnerTask.ended = true;
			spinnerTask=null;
			fireSpinListener(SpinEvent.SPINNER_ENDED);
		}
	}
	
	public void finalize() {
		listenerList=null;
		spinEvent=null;
		spinnerTask=null;
	}
	
	protected void fireSpinListener(int type) {
		// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length-2; i>=0; i-=2) {
			// Lazily loads the listener class here too, since events may fire before any listener
			// was added.
			if (listeners[i]==(spinListenerClass == null
				? spinListenerClass=loadClass("candle.kjr.swing.SpinListener")
				: spinListenerClass)) {
				SpinListener listener = (SpinListener)listeners[i+1];
				// The event is reused while the type stays the same.
				if (spinEvent == null || spinEvent.getType() != type)
					spinEvent = new SpinEvent(this,type);
				switch(type) {
					case SpinEvent.SPINNER_CHANGED:
						listener.spinnerChanged(spinEvent);
						break;
					case SpinEvent.SPINNER_ENDED:
						listener.spinnerEnded(spinEvent);
						break;
					case SpinEvent.SPINNER_OVERFLOW:
						listener.spinnerOverFlow(spinEvent);
						break;
					case SpinEvent.SPINNER_STARTED:
						listener.spinnerStarted(spinEvent);
						break;
					case SpinEvent.SPINNER_UNDERFLOW:
						listener.spinnerUnderFlow(spinEvent);
						break;
				}
			}
		}
	}
	
	public int getInterval() {
		return this.interval;
	}
	
	public int getMax() {
		return this.max;	
	}
	
	public int getMin() {
		return this.min;	
	}
	
	/**
	 * What was typed, which may differ from getText.
	 */
	public String getRawText() {
		return super.getText();
	}
	
	public String getText() {
		return Integer.toString(value);
	}
	
	public int getValue() {
		return this.value;
	}
	
	public void removeSpinListener(SpinListener l) {
		listenerList.remove(spinListenerClass == null
				? spinListenerClass=loadClass("candle.kjr.swing.SpinListener")
				: spinListenerClass, l);
	}
	
	/**
	 * Fires a change only when the value actually differs.
	 */
	public void setValue(int value) {
		int oldValue=this.value;
		this.value=value;
		this.setText(getText());
		
		if(value!=oldValue)
			this.fireSpinListener(SpinEvent.SPINNER_CHANGED);
	}
	
	public void spinDown() {
		this.bumpValue(-interval);
	}
	
	public void spinUp() {
		this.bumpValue(interval);
	}
	
	/**
	 * Ignored while a spin thread already runs, so only one thread spins at a time. STARTED comes
	 * first, then the first step on the caller's thread; the spin thread repeats it.
	 */
	public void startSpin(int direction) {
		if(spinnerTask==null) {
			fireSpinListener(SpinEvent.SPINNER_STARTED);
			defaultSpin(direction);
			spinnerTask = new spinnem(this,direction);
			spinnerTask.start();
		}
	}
	
	public boolean willRoll() {
		return this.rollOver;	
	}
	
    /**
     * Auto-repeat thread: after startSpin's first step, a 100 ms pause, then steps every 100 ms,
     * speeding to every 50 ms after about 11 ticks until ended. Each step runs on the event
     * thread, and none after endSpin. Interruptions are ignored.
     */
    static class spinnem extends Thread {
        private final SpinnerField spinner;
    	int spinDirection;
    	volatile boolean ended = false;
    	private final Runnable step = new Runnable() {
    		public void run() {
    			if(!ended)
    				spinner.defaultSpin(spinDirection);
    		}
    	};

    	public spinnem(SpinnerField spinner, int spinDirection) {
        	this.spinner = spinner;
            this.spinDirection = spinDirection;
        }
    	
        public void run() {
        	int counter = 0;
        	int time = 100;
        	try {
        		sleep(100); // Short wait after the initial change
        	} catch(InterruptedException ex) {
        		;
    		}        	
    		while(!ended) {
    			if(counter++ > 10)	// after a few ticks...
    				time = 50; // sleep half as long to speed things up
    			try {
    				sleep(time);
    			} catch(InterruptedException ex) {
    				;
    			}
    			try {
    				SwingUtilities.invokeAndWait(step);
    			} catch(Exception ex) {
    				;
    			}
    		}
    	}
    }

}
