/*
 * Registers under the type name MinuteDurationSpinner but builds a DurationSpinner constructed
 * with false, whereas the DurationSpinner producer uses the no-argument constructor.
 */
package candle.kjr.panel;

import candle.kjr.swing.DurationSpinner;
import javax.swing.JComponent;

/**
 *  This builds a MinuteDurationSpinner component.
 */
class MinuteDurationSpinnerProducer extends CPanelComponentProducer {

	public MinuteDurationSpinnerProducer() {
		name = "MinuteDurationSpinner";
	}

	public JComponent build(CPanelTreeNode node, CPanelDialog dialog, boolean isUILOSource, CPanel cpanel) {
		return new DurationSpinner(false);
	}
}
