package candle.kjr.swing;

import java.util.Enumeration;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JTree;

public class ControlFactory {

	/**
	 * 
	 * 
	 * @param list javax.swing.JList
	 * @param item Object
	 * @param position int
	 */
	public static void insertElementAt(JList list, Object item, int position) {
		if (list != null && item != null) {
			DefaultListModel model = (DefaultListModel)list.getModel();
			model.insertElementAt(item, position);
		}
	}
	/**
	 * 
	 * @param enume Enumeration
	 */
	public static JList makeJList(Enumeration enume) {
		JList rc = null;
		DefaultListModel model = new DefaultListModel();
		if (model != null) {
			if (enume != null) {
				while (enume.hasMoreElements() == true) {
					model.addElement(enume.nextElement());
				}
			}
			rc = new JList(model);
		}
		return rc;
	}

	/**
	 * An empty tree, with no root shown.
	 */
	public static JTree makeJTree() {
		return new JTree(new javax.swing.tree.DefaultTreeModel(null));
	}
}
