/*
 * Builds a JTabbedPane with one tab per child node the dialog builds, registering each child with
 * the panel by name and field number.
 */
package candle.kjr.panel;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

/**
 *  This builds a JTabbedPane component.
 *
 *
 */
class JTabbedPaneProducer extends CPanelComponentProducer {

	public JTabbedPaneProducer() {
		name = "JTabbedPane";
	}

	public JComponent build( CPanelTreeNode node, CPanelDialog dialog, boolean isUILOSource, CPanel cpanel) {

		JTabbedPane tp = new JTabbedPane();

		int nc = node.getChildCount();

		for (int ii = 0; ii < nc; ii++) {

			CPanelTreeNode cnode = (CPanelTreeNode) (node.getChildAt(ii));

			JComponent child = dialog.processWindow(cnode, true, cpanel);

			// Null children get no tab, so tab and child indexes may differ.
			if (child != null) {
				cpanel.addComponent(cnode.getName(), child);
				if (cnode.getFieldNumber() != null) {
					cpanel.addFieldNumberReference(cnode.getFieldNumber(), cnode.getName());
				}
				String tabLabel = cnode.getTitle();
				// Untitled children use their name as the tab label.
				if (tabLabel == null) {
					tabLabel = cnode.getName();
				}
				tp.add(tabLabel, child);
			}
		}

		return tp;

	} //END: build

} //END: class
