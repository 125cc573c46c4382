/*
 * Callbacks for a SpinnerField's value change, overflow and underflow, and the start and end of
 * auto-repeat spinning.
 */
package candle.kjr.swing;

import java.util.EventListener;

public interface SpinListener extends EventListener {

	 void spinnerChanged(SpinEvent e);
	 void spinnerEnded(SpinEvent e);
	 void spinnerOverFlow(SpinEvent e);
	 void spinnerStarted(SpinEvent e);
	 void spinnerUnderFlow(SpinEvent e);	 
}
