/*
 * Handler for the link name panel. beforePanelBuilt reads the wizard, slide, workplace, link,
 * source and target from the context and registers a producer whose component is an information
 * panel made by the workplace. afterPanelBuilt then looks up that panel and the name and
 * description fields by their ids, and attaches a listener to the name field's document so each
 * insert or removal asks the slide to resynchronize. cleanup returns the information panel to the
 * workplace, detaches the listener and clears the references.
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

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class LinkNamePanelHandler extends CPanelBaseHandler implements KjrIds
{
    /**
     * Component ids used to find the built panel's children in afterPanelBuilt.
     */
    static final String INFO_PANEL = "infoPanel";
    static final String NAME = "name";
    static final String NAME_FIELD = "nameField";
    static final String DESCRIPTION = "description";
    static final String DESCRIPTION_FIELD = "descriptionField";

    static Unit unit = null;

    static { unit = new Unit("LinkNamePanelHandler","candle.kjr.swing.wizard.link","1.3"); }

    private Bundle bundle = KjrBundle.getBundle();
    private CPanel cPanel = null;
    private JComponent infoPanel = null;
    private JTextField nameField = null;
    private JTextField descriptionField = null;
    private PanelDataPool panelData = null;
    private DocumentListener documentListener = null;
    private Slide slide = null;
    private LinkWizard wizard = null;
    private WorkplacePeer workplace = null;
    private LinkPeer link = null;
    private LinkSourcePeer source = null;
    private LinkTargetPeer target = null;

    public void afterPanelBuilt()
    {
	Function function = unit.entry(entryOf.Public,"afterPanelBuilt()");

	super.afterPanelBuilt();

	// Lookups by id only work once the panel is built, which is why they happen here rather than
	// in beforePanelBuilt.
	cPanel = tPanel();
	infoPanel = cPanel.getComponent(INFO_PANEL);
	nameField = (JTextField) cPanel.getComponent(NAME_FIELD);
	descriptionField = (JTextField) cPanel.getComponent(DESCRIPTION_FIELD);

	documentListener = new DocumentListener()
	{
	    // Attribute changes do not alter the text, so they need no sync.
	    public void changedUpdate(DocumentEvent de) {}

	    // Each typed or deleted character requests a sync, so the slide re-evaluates with the
	    // current name.
	    public void insertUpdate(DocumentEvent de)	{ slide.requestSync(); }

	    public void removeUpdate(DocumentEvent de){ slide.requestSync(); }
	};

	// Only the name field is watched; description edits trigger no sync.
	nameField.getDocument().addDocumentListener(documentListener);

	function.exit();
    }

    public void beforePanelBuilt(CPanelDialog panel)
    {
	Function function = unit.entry(entryOf.Public,"beforePanelBuilt()");

	super.beforePanelBuilt(panel);

	// Without a context these fields stay null, yet the listener uses slide and the producer uses
	// workplace.
	if (context != null)
        {
	    wizard = (LinkWizard) context.get("wizard");
	    slide = (Slide) context.get("slide");
	    workplace = (WorkplacePeer) context.get("workplace");
	    link = (LinkPeer) context.get("link");
	    source = (LinkSourcePeer) context.get("source");
	    target = (LinkTargetPeer) context.get("target");
	}

	// Registered under the same name the producer sets for itself.
	panel.add(new InfoPanelProducer(), "InfoPanel");

	function.exit();
    }

    public void cleanup()
    {
	Function function = unit.entry(entryOf.Public,"cleanup()");

	super.cleanup();

	// The information panel is destroyed through the workplace before infoPanel is nulled below.
	if (workplace != null) workplace.destroyInformationPanel(infoPanel);

	// The listener is removed from the same document it was added to, before nameField is dropped.
	if (documentListener != null)
	{
	    nameField.getDocument().removeDocumentListener(documentListener);
	    documentListener = null;
	}

	bundle = null;
	wizard = null;
	slide = null;
	workplace = null;
	source = null;
	target = null;
	link = null;
	panelData = null;
	nameField = null;
	descriptionField = null;
	infoPanel = null;

	function.exit();
    }

    private class InfoPanelProducer extends CPanelComponentProducer
    {
	public InfoPanelProducer()
	{
	    super();
	    name = "InfoPanel";
	}

	public JComponent build(CPanelTreeNode node, CPanelDialog dialog, boolean create, CPanel panel)
	{
	    // Uses the workplace read in beforePanelBuilt, which is also where this producer is
	    // registered, so it is set before any build.
	    return(workplace.makeInformationPanel("kfw.slide.linkname"));
	}
    }

}
