/*
 * Registers under the type name JTable and builds an empty JTable with no model data; the node and
 * other arguments are ignored.
 */
package candle.kjr.panel;

import javax.swing.JTable;
import javax.swing.JComponent;

/**
 *  This builds a JTable component.
 */
class JTableProducer extends CPanelComponentProducer {

	public JTableProducer() {
		name = "JTable";
	}

	public JComponent build(CPanelTreeNode node, CPanelDialog dialog, boolean isUILOSource, CPanel cpanel) {
		return new JTable();
	}
}
