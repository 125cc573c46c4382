/*
 * Builds a component whose class is named by the node's window type, loading it with a panel class
 * loader and creating it through its no-argument constructor.
 */
package candle.kjr.panel;

import javax.swing.JComponent;

/**
 *  This builds an unknown component.
 *
 */
class JUnknownProducer extends CPanelComponentProducer {

	public JUnknownProducer() {
		name = "JUnknown";
	}

	public JComponent build(CPanelTreeNode node, CPanelDialog dialog, boolean isUILOSource, CPanel cpanel) {

		Class xx = null;
		JComponent comp = null;

		CPanelClassLoader ccl = new CPanelClassLoader();

		try {
			xx = ccl.loadClass( node.getWindowType(), true);
			if (xx != null) {
				comp = (JComponent) (xx.newInstance());
			}
		} catch (Exception e) {
			System.out.println("could not load '"+node.getWindowType()+"'");
			if (xx != null) {
				System.out.println("xx = "+xx.toString());
			}
		}

		return comp;

	} //END: build

} //END: class
