/*
 * Registers under the type name StateLabel and builds one from Color.white and the node's title;
 * the dialog, flag and panel are unused.
 */
package candle.kjr.panel;

import java.awt.Color;

import candle.kjr.swing.StateLabel;
import javax.swing.JComponent;

/**
 *  This builds a StateLabel component.
 */
class StateLabelProducer extends CPanelComponentProducer {

	public StateLabelProducer() {
		name = "StateLabel";
	}

	public JComponent build(CPanelTreeNode node, CPanelDialog dialog, boolean isUILOSource, CPanel cpanel) {
		return new StateLabel(Color.white, node.getTitle());
	}
}
