/*
 * Registers under the type name ForwardArrowButton and builds a new ForwardArrowButton on each
 * call, ignoring the node, dialog, flag and panel.
 */
package candle.kjr.panel;

import candle.kjr.swing.ForwardArrowButton;
import javax.swing.JComponent;

/**
 *  This builds a ForwardArrowButton component.
 */
class ForwardArrowButtonProducer extends CPanelComponentProducer {

	public ForwardArrowButtonProducer() {
		name = "ForwardArrowButton";
	}

	public JComponent build(CPanelTreeNode node, CPanelDialog dialog, boolean isUILOSource, CPanel cpanel) {
		return new ForwardArrowButton();
	}
}
