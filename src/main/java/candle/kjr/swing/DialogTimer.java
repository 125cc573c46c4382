package candle.kjr.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.Timer;

/** This class is used to wrap a javax.swing.Timer object so it can be used
	to keep a dialog up for a fixed amount of time (as opposed totally
	blocking a user-interface thread.
*/
public class DialogTimer implements ActionListener {

	JDialog	_dialog = null;
	boolean	_timeout = false; 
	Timer	_timer = null;

	public DialogTimer(JDialog dialog, int millis) {
		super();
		// Fires once after millis and then disposes the dialog; timeout() reports true only after
		// that has happened.
		_timer = new Timer(millis, this);
		_timer.setRepeats(false);
		_dialog = dialog;
		}

	/**
	 * Runs on the event dispatch thread, so it is safe to dispose the dialog here.
	 */
	public void actionPerformed(ActionEvent e) {
		if (_dialog != null) {
			_dialog.dispose();
		}
		_timeout = true;
		return;
		}

	public void start() {
		if (_timer != null) {
			_timer.start();
			}
		}

	public void stop() {
		if (_timer != null) {
			_timer.stop();
			}
		}

	public boolean timeout() {
		return(_timeout);
		}
}
