/*
 * Registers under the type name UpArrowButton and builds a new UpArrowButton on each call,
 * ignoring the node, dialog, flag and panel.
 */
package candle.kjr.panel;

import candle.kjr.swing.UpArrowButton;
import javax.swing.JComponent;

/**
 *  This builds a UpArrowButton component.
 */
class UpArrowButtonProducer extends CPanelComponentProducer {

	public UpArrowButtonProducer() {
		name = "UpArrowButton";
	}

	public JComponent build(CPanelTreeNode node, CPanelDialog dialog, boolean isUILOSource, CPanel cpanel) {
		return new UpArrowButton();
	}
}
