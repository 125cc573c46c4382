/*
 * Drives the link context panel. beforePanelBuilt pulls the wizard, slide, workplace, link, source
 * and target out of the shared context and registers producers for the property tree and the split
 * pane. afterPanelBuilt then looks up the built components, puts the tree on the left and the
 * settings panel on the right, and wires the tree selection and the new-property button. Each tree
 * selection saves the outgoing editor's data into the link and swaps in the link's editor panel
 * for the new node, so the settings panel shows at most one editor. getData saves the current
 * editor, and cleanup detaches both listeners and drops the references.
 */
package candle.kjr.swing.wizard.link;

import candle.kjr.model.LinkPeer;
import candle.kjr.model.LinkSourcePeer;
import candle.kjr.model.LinkTargetPeer;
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

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Provide functionality (a.k.a. logic) for the link context panel
 */
public class LinkContextPanelHandler extends CPanelBaseHandler implements KjrIds
{
    /**
     * Shared by all instances; cleanup opens a Function from it on entry and closes it with
     * exit().
     */
    static Unit unit = null;

    static
    {
        unit = new Unit("LinkContextPanelHandler","candle.kjr.swing.wizard.link","1.3");
    }

    private Bundle bundle     = KjrBundle.getBundle();

    private CPanel editorPanel         = null;
    private LinkPeer link	       = null;
    private JButton newButton          = null;
    private ActionListener newButtonListener   = null;
    private LinkWizard wizard          = null;
    private Slide slide              = null;
    private WorkplacePeer workplace    = null;
    private LinkSourcePeer source      = null;
    private LinkTargetPeer target      = null;
    private PanelDataPool panelData    = null;
    /**
     * The tree node whose editor is currently shown; it is paired with editorPanel, both are set
     * by setPropertyEditorPanel, and getData reads them to save edits back into the link.
     */
    private Object node                = null;
    private JTree propertyTree         = null;
    private TreeSelectionListener propertyTreeListener = null;
    private JPanel settingsPanel       = null;

    /**
     * A cancelled dialog returns null and adds nothing; an accepted one, even with empty text, is
     * passed to the link together with the tree and an empty second value.
     */
    private void addNewSymbol(ActionEvent ae)
    {
	String response = JOptionPane.showInputDialog(slide,bundle.getString("KJR220"),bundle.getString("KJRg001"),JOptionPane.PLAIN_MESSAGE);
	if (response != null)
	{
	    link.addSymbolAssign(propertyTree,response,"");
	}
    }

    public void afterDataLoaded()
    {
    }

    /**
     * Overriding this to make layout specific components
     */
    public void afterPanelBuilt()
    {
	super.afterPanelBuilt();

        // Components are looked up by name in the built panel, so this must run after the build;
        // propertyTree is reassigned here even if PropertyTreeProducer already set it.
        JPanel propertyTreePanel = (JPanel) tPanel.getComponent("propertyTreePanel");
	propertyTree = (JTree) tPanel.getComponent("propertyTree");
	newButton = (JButton) tPanel.getComponent("newPropertyButton");
	settingsPanel = (JPanel) tPanel.getComponent("settingsPanel");

	JSplitPane splitPane = (JSplitPane) tPanel.getComponent("splitPane");
	splitPane.setLeftComponent(propertyTreePanel);
	splitPane.setRightComponent(settingsPanel);
	// The left side starts 220 pixels wide.
	splitPane.setDividerLocation(220);

	// Listeners are attached only when a context exists, and cleanup removes them only when these
	// fields were set.
	if (context != null)
        {
	    propertyTreeListener = new TreeSelectionListener()
	    {
		public void valueChanged(TreeSelectionEvent tse)
		{
		    setPropertyEditorPanel(tse);
		}
	    };
	    propertyTree.addTreeSelectionListener(propertyTreeListener);

	    newButtonListener = new ActionListener()
	    {
		public void actionPerformed(ActionEvent ae)
		{
		    addNewSymbol(ae);
		}
	    };
	    newButton.addActionListener(newButtonListener);

	    // Selecting the first row, the visible root, fires valueChanged, so the root's editor
	    // appears at once without a user click.
	    propertyTree.setSelectionRow(0);
	}
    }

    public void beforePanelBuilt(CPanelDialog panel)
    {
	super.beforePanelBuilt(panel);

	if (context != null)
        {
	    wizard = (LinkWizard) context.get("wizard");
	    slide = (Slide) context.get("slide");
	    workplace = (WorkplacePeer) context.get("workplace");
	    link = (LinkPeer) context.get("link");
	    source = (LinkSourcePeer) context.get("source");
	    target = (LinkTargetPeer) context.get("target");
	}

	// Each producer is registered under the same name it assigns to itself in its constructor.
	panel.add(new PropertyTreeProducer(), "PropertyTree");
	panel.add(new SplitPaneProducer(), "SplitPane");
    }

    public boolean checkValidity(JTextComponent field)
    {
	boolean returnBoolean = true;

	return(returnBoolean);
    }

    public void cleanup()
    {
	Function function = unit.entry(entryOf.Public,"cleanup()");

	super.cleanup();

	// Listeners are removed before the tree and button references are nulled below, because
	// afterwards they could no longer be reached.
	if (propertyTreeListener != null)
	{
	    propertyTree.removeTreeSelectionListener(propertyTreeListener);
	    propertyTreeListener = null;
	}

	if (newButtonListener != null)
	{
	    newButton.removeActionListener(newButtonListener);
	    newButtonListener = null;
	}

	// The open editor is cleaned up before the link it came from.
	if (editorPanel != null)
	{
	    editorPanel.cleanup();
	    editorPanel = null;
	}

	if (link != null)
	{
	    link.cleanup();
	    link = null;
	}

	bundle = null;
	wizard = null;
	slide = null;
	workplace = null;
	source = null;
	target = null;
	propertyTree = null;
	newButton = null;
	settingsPanel = null;
	node = null;
	panelData = null;

	function.exit();
    }

    public void getData()
    {
	super.getData();

	// Saving needs a PanelDataPool from setData as well as a selected node and an editor; after
	// setData with any other object, panelData is null and no edits are written back here.
	if (panelData != null && node != null && editorPanel != null)
	{
	    link.saveEditorPanelData(editorPanel,node);
	}
    }

    private Object getSelectedNode(JTree tree)
    {
	Object selectedNode = null;
	// Returns null when nothing is selected.
	TreePath path = tree.getSelectionPath();

	if (path != null)
	{
	    selectedNode = path.getLastPathComponent();
	}

	return(selectedNode);
    }

    public boolean isValid()
    {
	boolean returnBoolean = true;

	return(returnBoolean);
    }

    public void populate(JComboBox box)
    {
    }

    public void populate(JComponent component)
    {
    }

    public void setData(Object data)
    {
	super.setData(data);

	// Anything other than a PanelDataPool, null included, clears panelData, which turns off saving
	// in getData.
	if (data instanceof PanelDataPool)
	{
	    panelData = (PanelDataPool) data;
	}
	else
        {
	    panelData = null;
	}
    }

    private void setPropertyEditorPanel(TreeSelectionEvent tse)
    {
	// The previous editor is saved under its node and cleaned up.
	if (node != null && editorPanel != null)
	{
	    link.saveEditorPanelData(editorPanel,node);
	    editorPanel.cleanup();
	}
	// Cleared unconditionally so a stale editor is never reused after the previous one was cleaned
	// up.
	editorPanel = null;

	node = getSelectedNode(propertyTree);
	// Emptied before the new editor is added; a deselection leaves the settings panel blank.
	settingsPanel.removeAll();

	if (node != null)
	{
	    editorPanel = link.getEditorPanel(node,context);
	    if (editorPanel != null) settingsPanel.add(editorPanel,"Center");
	}

	// Layout has to be redone after the child change for the new editor to show.
	settingsPanel.invalidate();
	settingsPanel.revalidate();
    }

    private class PropertyTreeProducer extends CPanelComponentProducer
    {
	public PropertyTreeProducer()
	{
	    super();
	    name = "PropertyTree";
	}

	public JComponent build(CPanelTreeNode node, CPanelDialog dialog, boolean create, CPanel panel)
	{
	    JTree tree = null;

	    // Without a target an empty tree with a null root is returned and propertyTree is left
	    // unset here.
	    if (target != null)
	    {
		tree = link.getAttributeTree(target,null);
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.setToolTipText(bundle.getString("KJRk002"));
		// The root is shown without handles, which makes it row 0 for the initial selection in
		// afterPanelBuilt.
		tree.setRootVisible(true);
		tree.setShowsRootHandles(false);
		propertyTree = tree;
	    }
	    else
	    {
		tree = new JTree(new javax.swing.tree.DefaultTreeModel(null));
	    }

	    return(tree);
	}
    }

    private class SplitPaneProducer extends CPanelComponentProducer
    {
	public SplitPaneProducer()
	{
	    super();
	    name = "SplitPane";
	}

	public JComponent build(CPanelTreeNode node, CPanelDialog dialog, boolean create, CPanel panel)
	{
	    // Created empty; afterPanelBuilt fills both sides and sets the divider position.
	    JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
	    splitPane.setDividerSize(2);

	    return(splitPane);
	}
    }
}
