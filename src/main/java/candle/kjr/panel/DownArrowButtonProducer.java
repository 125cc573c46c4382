/*
 * Registers under the type name DownArrowButton and builds a new DownArrowButton on each call,
 * ignoring the node, dialog, flag and panel.
 */
package candle.kjr.panel;

import candle.kjr.swing.DownArrowButton;
import javax.swing.JComponent;

/**
 *  This builds a DownArrowButton component.
 */
class DownArrowButtonProducer extends CPanelComponentProducer {

	public DownArrowButtonProducer() {
		name = "DownArrowButton";
	}

	public JComponent build(CPanelTreeNode node, CPanelDialog dialog, boolean isUILOSource, CPanel cpanel) {
		return new DownArrowButton();
	}
}
