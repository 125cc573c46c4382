/*
 * Builds a JScrollPane around the first child of a panel tree node, registering that child with
 * the panel by name and field number.
 */
package candle.kjr.panel;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

/**
 *  This builds a JScrollPane component.
 *
 *
 */
class JScrollPaneProducer extends CPanelComponentProducer {

	public JScrollPaneProducer() {
		name = "JScrollPane";
	}

	public JComponent build(
		CPanelTreeNode node,
		CPanelDialog dialog,
		boolean isUILOSource,
		CPanel cpanel) {

		if (node.getChildCount() > 0) {
			CPanelTreeNode cnode = (CPanelTreeNode) (node.getChildAt(0));
			JComponent child = dialog.processWindow(cnode, true, cpanel);
			if (child != null) {
				cpanel.addComponent(cnode.getName(), child);
				if (cnode.getFieldNumber() != null) {
					cpanel.addFieldNumberReference(cnode.getFieldNumber(), cnode.getName());
				}
				return new JScrollPane(child);
			}
		}
		// With no children, or a child that builds to null, an empty scroll pane is returned;
		// further children are ignored.
		return new JScrollPane();
	} //END: build

} //END: JScrollPaneProducer
