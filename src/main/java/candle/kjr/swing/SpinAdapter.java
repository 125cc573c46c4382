/*
 * Implements every SpinListener method as a no-op, so a subclass overrides only the spin events it
 * needs.
 */
package candle.kjr.swing;

public class SpinAdapter implements SpinListener {
	public SpinAdapter() {
	}
	public void spinnerChanged(SpinEvent e) {}
	public void spinnerEnded(SpinEvent e) {}
	public void spinnerOverFlow(SpinEvent e) {}
	public void spinnerStarted(SpinEvent e) {}
	public void spinnerUnderFlow(SpinEvent e) {}
}
