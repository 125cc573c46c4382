/*
 * An AWT Event whose target is the SpinnerField, whose when is the creation time in milliseconds
 * and whose id is one of the SPINNER_ constants; getField and getType read these back.
 */
package candle.kjr.swing;

import java.awt.Event;
import java.util.Date;

public class SpinEvent extends Event {
	public static final int SPINNER_CHANGED=2;
	public static final int SPINNER_ENDED=4;
	public static final int SPINNER_OVERFLOW=0;
	public static final int SPINNER_STARTED=3;
	public static final int SPINNER_UNDERFLOW=1;

	public SpinEvent(SpinnerField s, int type) {
		super((Object)s,(new Date()).getTime(),type,0,0,0,0);
	}
	
	public SpinnerField getField() {
		return (SpinnerField)target;
	}
	
	public int getType() {
		return id;
	}
}
