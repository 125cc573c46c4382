/*
 * Registers under the type name BackArrowButton and builds a new BackArrowButton on each call,
 * ignoring the node, dialog, flag and panel.
 */
package candle.kjr.panel;

import candle.kjr.swing.BackArrowButton;
import javax.swing.JComponent;

/**
 *  This builds a BackArrowButton component.
 */
class BackArrowButtonProducer extends CPanelComponentProducer {

	public BackArrowButtonProducer() {
		name = "BackArrowButton";
	}

	public JComponent build(CPanelTreeNode node, CPanelDialog dialog, boolean isUILOSource, CPanel cpanel) {
		return new BackArrowButton();
	}
}
