/*
 * Drives a panel for building an expression: choosing a leaf in a value tree, or a shortcut
 * button, inserts that term, and a text area shows and edits the expression's external string
 * form. beforePanelBuilt reads slide, workplace and link from the context and registers the
 * producers. The producers build the value tree, whose expression is created from workplace and
 * link, and an empty toolbar. afterPanelBuilt looks the components up by name, fills the toolbar
 * with ten hidden shortcut buttons and wires the listeners, which keep the expression re-parsed
 * from the text on every edit and caret move. setData then replaces the expression with the pool's
 * initial value, and cleanup removes the listeners and drops every reference.
 */
package candle.kjr.swing;

import candle.kjr.model.ExpressionPeer;
import candle.kjr.model.LinkPeer;
import candle.kjr.model.WorkplacePeer;
import candle.kjr.panel.CPanel;
import candle.kjr.panel.CPanelBaseHandler;
import candle.kjr.panel.CPanelComponentProducer;
import candle.kjr.panel.CPanelDialog;
import candle.kjr.panel.CPanelTreeNode;
import candle.kjr.panel.PanelDataPool;
import candle.kjr.resource.Bundle;
import candle.kjr.resources.KjrBundle;
import candle.kjr.resources.KjrIds;
import candle.kjr.swing.wizard.Slide;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import com.objectspace.jgl.DList;
import com.objectspace.jgl.DListIterator;
import com.objectspace.jgl.Pair;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class ExpressionBuilderPanelHandler
	extends CPanelBaseHandler
	implements
		KjrIds {

	/**
	 * Size of each shortcut button, and the maximum size of the clear and test buttons.
	 */
	private static final Dimension
		BUTTON_SIZE = new Dimension(16, 16);
		
	/**
	 * Number of shortcut buttons; it is also the length of shortcuts and toolButtons.
	 */
	private static final int
		TOOL_SLOTS = 10;

	private Bundle
		bundle = KjrBundle.getBundle();

	private CaretListener
		caretListener;

	private JButton
		clearButton;
		
	private ActionListener
		clearButtonListener;

	private DocumentListener
		documentListener;

	private ExpressionPeer
		expression;
		
	private JTextArea
		expressionText;

	private LinkPeer
		link;

	/**
	 * The term last chosen from the tree or from a shortcut button.
	 */
	private Object
		node;

	private PanelDataPool
		panelData;

	/**
	 * Slot indices with the most recently used first; the back entry is the slot reused next.
	 * Because afterPanelBuilt pushes 0 to 9 onto the front, the first new term lands in slot 0.
	 */
	private DList
		shortcutUsageList;
		
	/**
	 * The term held by each shortcut slot, or null while the slot is empty.
	 */
	private Object[]
		shortcuts;

	private Slide
		slide;

	private JButton
		testButton;
		
	private ActionListener
		testButtonListener;

	private JPanel 
		toolBar;
		
	private ActionListener
		toolButtonListener;

	private JButton[]
		toolButtons = new JButton[TOOL_SLOTS];
		
	private static Unit
		unit = null;

	private JTree
		valueTree;
		
	private TreeSelectionListener
		valueTreeListener;

	private WorkplacePeer
		workplace;
		
	static {
		unit = new Unit("ExpressionBuilderPanelHandler",
			"candle.kjr.swing", "1.2");
	}

	public ExpressionBuilderPanelHandler() {
		shortcuts = new Object[TOOL_SLOTS];
		shortcutUsageList = new DList();
	}

	/**
	 * Inserts the term, then rewrites the text and caret from the expression's external string.
	 * When the listeners are installed, these writes re-parse the same text back into the
	 * expression and select the term at the caret. Shortcut bookkeeping runs only when insertTerm
	 * returns a non-null pair, which carries the icon and the tooltip.
	 */
	private void addTerm(Object node) {
		Pair pair = expression.insertTerm(node);
		Pair external = expression.toExternalString();
		expressionText.setText((String)external.first);
		expressionText.setCaretPosition(((Integer)external.second).intValue());
		expressionText.repaint();
		if (pair != null) {
			int slot = -1;
			// A term already held by a slot moves that slot to the front; the loop breaks at once
			// because the list has just been changed under the iterator.
			for (DListIterator i = shortcutUsageList.begin(); i.hasMoreElements(); i.advance()) {
				int index = ((Integer)i.get()).intValue();
				Object obj = shortcuts[index];
				if (obj != null && obj.equals(node)) {
					slot = index;
					shortcutUsageList.pushFront(shortcutUsageList.remove(i.index()));
					break;
				}
			}
			// For a new term, the least recently used slot is taken over and shown; for example,
			// the eleventh distinct term overwrites the slot of the first.
			if (slot == -1) {
				Integer lastSlot = (Integer)shortcutUsageList.popBack();
				shortcutUsageList.pushFront(lastSlot);
				slot = lastSlot.intValue();
				shortcuts[slot] = node;
				toolButtons[slot].setVisible(true);
				toolButtons[slot].setEnabled(true);
				toolButtons[slot].setIcon((Icon)pair.first);
				toolButtons[slot].setToolTipText((String)pair.second);
			}
		}
	}
	
	public void afterDataLoaded() {
	}
	
	public void afterPanelBuilt() {
		super.afterPanelBuilt();

		// These names must match the components defined in the panel description.
		expressionText = (JTextArea)tPanel.getComponent("expressionText");
		expressionText.setLineWrap(true);
		expressionText.setWrapStyleWord(true);

		clearButton = (JButton)tPanel.getComponent("clearButton");

		testButton = (JButton)tPanel.getComponent("testButton");

		valueTree = (JTree)tPanel.getComponent("valueTree");

		toolBar = (JPanel)tPanel.getComponent("toolBar");

		toolButtonListener =
			new ActionListener() {
				public void actionPerformed(ActionEvent ev) {
					// The action command is the slot index set when the button was created.
					int slot = Integer.valueOf(ev.getActionCommand()).intValue();
					node = shortcuts[slot];
					addTerm(node);
				}
			};

		// Each button starts hidden and disabled until addTerm gives its slot a term.
		for (int i = 0; i < TOOL_SLOTS; ++i) {
			JButton button = new JButton();
			toolButtons[i] = button;
			shortcuts[i] = null;
			shortcutUsageList.pushFront(new Integer(i));
			button.setActionCommand(String.valueOf(i));
			button.setVisible(false);
			button.setEnabled(false);
			button.setMaximumSize(BUTTON_SIZE);
			button.setPreferredSize(BUTTON_SIZE);
			toolBar.add(button);
			button.addActionListener(toolButtonListener);
		}
		// Glue pushes the clear and test buttons to the right end of the toolbar.
		toolBar.add(Box.createHorizontalGlue());
		clearButton.setMaximumSize(BUTTON_SIZE);
		toolBar.add(clearButton);
		testButton.setMaximumSize(BUTTON_SIZE);
		toolBar.add(testButton);

		// Listeners are wired only when a context exists and the value tree was built; otherwise
		// the panel does not react to input.
		if (context != null) {
			if (valueTree != null) {
				valueTreeListener =
					new TreeSelectionListener() {
						public void valueChanged(TreeSelectionEvent ev) {
							//  Clear the selection on the tree so that
							//  picking the same item again fires
							//  another selection event.

							node = getSelectedNode(valueTree);
							// Selecting a branch node only clears the selection; only leaves
							// become terms.
							if (node != null) {
								if (valueTree.getModel().isLeaf(node))
									addTerm(node);
							}
							valueTree.clearSelection();
						}
					};
				valueTree.addTreeSelectionListener(valueTreeListener);
				testButtonListener =
					new ActionListener() {
						public void actionPerformed(ActionEvent ev) {
							testExpression(ev);
						}
					};
				testButton.addActionListener(testButtonListener);
				clearButtonListener =
					new ActionListener() {
						public void actionPerformed(ActionEvent ev) {
							// Clearing the text already fires the document listener; the explicit
							// call then sets the expression from the empty string.
							expressionText.setText("");
							expression.setFromExternalString(expressionText.getText());
						}
					};
				clearButton.addActionListener(clearButtonListener);
				caretListener =
					new CaretListener() {
						public void caretUpdate(CaretEvent ev) {
							// The caret and document listeners lock the same expression object
							// while re-parsing it; the term lookup runs after the re-parse, so the
							// caret offset refers to fresh terms.
							synchronized(expression) {
								expression.setFromExternalString(expressionText.getText());
								selectTermAt(ev.getDot());
							}
						}
					};
				expressionText.addCaretListener(caretListener);
				documentListener =
					new DocumentListener() {
						public void changedUpdate(DocumentEvent ev) {
							synchronized(expression) {
								expression.setFromExternalString(expressionText.getText());
							}

						}

						public void insertUpdate(DocumentEvent ev) {
							synchronized(expression) {
								expression.setFromExternalString(expressionText.getText());
							}
						}

						public void removeUpdate(DocumentEvent ev) {
							synchronized(expression) {
								expression.setFromExternalString(expressionText.getText());
							}
						}
					};
				expressionText.getDocument().addDocumentListener(documentListener);
			}
		}
	}

	/**
	 * The context values must be read here, because ValueTreeProducer uses workplace and link when
	 * the panel is built.
	 */
	public void beforePanelBuilt(CPanelDialog tPanelDialog) {
		super.beforePanelBuilt(tPanelDialog);
		if (context != null) {
			slide = (Slide)context.get("slide");
			workplace = (WorkplacePeer)context.get("workplace");
			link = (LinkPeer)context.get("link");
		}
		tPanelDialog.add(new ValueTreeProducer(), "ValueTree");
		tPanelDialog.add(new ToolBarProducer(), "ToolBar");
	}

	public boolean checkValidity(JTextComponent comp) {
		return true;
	}
	
	/**
	 * Removes each listener before dropping the component that holds it, releases the expression's
	 * term tree, and nulls every field. The trace entry is closed by function.exit() at the end.
	 */
	public void cleanup() {
		Function function = unit.entry(entryOf.Public, "cleanup()");
		super.cleanup();
		if (toolBar != null) {	
			toolBar.removeAll();
			toolBar = null;
		}
		if (shortcutUsageList != null) {
			shortcutUsageList.clear();
			shortcutUsageList = null;
		}
		if (valueTree != null) {
			valueTree.removeTreeSelectionListener(valueTreeListener);
			valueTreeListener = null;
			if (expression != null)
				expression.freeNextTermTree();
			valueTree = null;
		}
		if (clearButton != null) {
			clearButton.removeActionListener(clearButtonListener);
			clearButtonListener = null;
			clearButton = null;
		}
		if (testButton != null) {
			testButton.removeActionListener(testButtonListener);
			testButtonListener = null;
			testButton = null;
		}
		if (expressionText != null) {
			expressionText.removeCaretListener(caretListener);
			caretListener = null;
			expressionText.getDocument().removeDocumentListener(documentListener);
			documentListener = null;
			expressionText = null;
		}
		bundle = null;
		slide = null;
		workplace = null;
		link = null;
		expression = null;
		shortcuts = null;
		toolButtonListener = null;
		toolButtons = null;
		node = null;
		panelData = null;
		try {
			finalize();
		} catch (Throwable ignore) {}
		function.exit();
	}
	
	/**
	 * Row indices count visible rows, so expanding row 0 first shifts which nodes rows 2 and 3
	 * refer to.
	 */
	private void expandValueTree() {
		valueTree.expandRow(0);
		valueTree.expandRow(2);
		valueTree.expandRow(3);
	}
	
	public void getData() {
		super.getData();
	}
	/**
	 * Returns the last node on the selection path, or null when nothing is selected.
	 */
	private Object getSelectedNode(JTree tree) {
		Object node = null;
		TreePath path = tree.getSelectionPath();
		if (path != null)
			node = path.getLastPathComponent();
		return node;
	}

	public boolean isValid() {
		return true;
	}
	
	public void populate(JComboBox box) { }
	
	public void populate(JComponent comp) { }

	private void selectTermAt(int index) {
		expression.selectTermAt(index);
	}
	
	/**
	 * Requires afterPanelBuilt to have run, because expressionText is written here. The expression
	 * from the pool replaces the one made by ValueTreeProducer.
	 */
	public void setData(Object object) {
		super.setData(object);
		if (object instanceof PanelDataPool) {
			panelData = (PanelDataPool)object;
			expression = (ExpressionPeer)panelData.getInitialValue("expression");
			Pair pair = expression.toExternalString();
			expressionText.setText((String)pair.first);
		} else {
			panelData = null;
		}
	}
	/**
	 * A null result shows "null", and any exception shows a bundle message instead; the result
	 * appears in a message dialog over the slide.
	 */
	private void testExpression(ActionEvent ev) {
		String message = "";
		try {
			Object value = expression.evaluate();
			if (value == null) {
				message = "null";
			} else {
				message = value.toString();
			}
		} catch (Exception ex) {
			message = bundle.getString("KJRl001");
		}
		JOptionPane.showMessageDialog(slide, message,
			bundle.getString("KJRg002"), JOptionPane.DEFAULT_OPTION);
	}

	/**
	 * Supplies an empty horizontal BoxLayout panel that afterPanelBuilt later fills with buttons.
	 */
	private class ToolBarProducer
		extends CPanelComponentProducer {
			
		public ToolBarProducer() {
			name = "ToolBar";
		}
		
		public JComponent build(
			CPanelTreeNode node,
			CPanelDialog dialog,
			boolean bEmbedded,
			CPanel parentComponent) {

			JPanel toolBar = new JPanel();
			toolBar.setLayout(new BoxLayout(toolBar, BoxLayout.X_AXIS));

			return toolBar;
		}
	}

	/**
	 * Without a workplace, this returns a plain tree from ControlFactory and creates no
	 * expression. Otherwise it makes the expression and returns its next-term tree, which may be
	 * null.
	 */
	private class ValueTreeProducer
		extends CPanelComponentProducer {
			
		public ValueTreeProducer() {
			name = "ValueTree";
		}
		
		public JComponent build(
			CPanelTreeNode node,
			CPanelDialog dialog,
			boolean bEmbedded,
			CPanel parentComponent) {

			if (workplace == null) {
				return ControlFactory.makeJTree();
			}

			expression = workplace.makeExpression(link);
			valueTree = expression.getNextTermTree();
			if (valueTree != null) {
				valueTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
				valueTree.setToolTipText(bundle.getString("KJRk002"));
				valueTree.setRootVisible(false);
				valueTree.setShowsRootHandles(true);
				expandValueTree();
			}
			return valueTree;
		}
	}
}
