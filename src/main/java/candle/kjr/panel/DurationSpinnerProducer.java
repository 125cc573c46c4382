/*
 * Registers under the type name DurationSpinner and builds a DurationSpinner with its no-argument
 * constructor, ignoring the node, dialog, flag and panel.
 */
package candle.kjr.panel;

import candle.kjr.swing.DurationSpinner;
import javax.swing.JComponent;

/**
 *  This builds a DurationSpinner component.
 */
class DurationSpinnerProducer extends CPanelComponentProducer {

	public DurationSpinnerProducer() {
		name = "DurationSpinner";
	}

	public JComponent build(CPanelTreeNode node, CPanelDialog dialog, boolean isUILOSource, CPanel cpanel) {
		return new DurationSpinner();
	}
}
