/*
 * Wizard slide for a link's context settings. The constructor puts the wizard, the slide, the
 * workplace and, if given, the link with its source and target into a context table. It then loads
 * a panel from the bundle with that context and hands it a PanelDataPool made by the link. The
 * panel is attached on the first synchronize, getData forwards to it, and cleanup releases it with
 * the other references; the context keys are the ones LinkContextPanelHandler reads in
 * beforePanelBuilt.
 */
package candle.kjr.swing.wizard.link;

import candle.kjr.model.LinkPeer;
import candle.kjr.model.LinkSourcePeer;
import candle.kjr.model.LinkTargetPeer;
import candle.kjr.model.WorkplacePeer;
import candle.kjr.panel.CPanel;
import candle.kjr.panel.PanelDataPool;
import candle.kjr.resource.Bundle;
import candle.kjr.resources.KjrBundle;
import candle.kjr.resources.KjrIds;
import candle.kjr.swing.wizard.Slide;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import java.awt.BorderLayout;
import java.util.Hashtable;

import javax.swing.JButton;

public class LinkContextSlide extends Slide implements KjrIds
{
    static Unit unit = null;

    static
    {
        unit = new Unit("LinkContextSlide","candle.kjr.swing.wizard.link","1.2");
    }

    private Bundle bundle            = KjrBundle.getBundle();
    private CPanel panel             = null;
    private PanelDataPool panelData  = null;
    private LinkSourcePeer source    = null;
    private LinkTargetPeer target    = null;
    private WorkplacePeer workplace  = null;
    private LinkPeer link            = null;
    private LinkWizard wizard        = null;
    private boolean panelAdded       = false;

    public LinkContextSlide(LinkWizard wiz, WorkplacePeer wp, LinkPeer lnk)
    {
        super(wiz,"ContextSlide");

        Function function = unit.entry(entryOf.Public,"LinkContextSlide(LinkWizard,WorkplacePeer,LinkPeer)");

	wizard = wiz;
        workplace = wp;
        link = lnk;

	//Place data objects in context
        Hashtable context = new Hashtable();
        context.put("wizard",wiz);
        context.put("slide",this);
	context.put("workplace",wp);

	// Without a link no panel is loaded, so the slide stays empty.
	if (link != null)
        {
	    context.put("link",link);

            // Hashtable.put throws on a null value, so source and target are stored only when the
            // workplace finds them; a missing target then reads as null from the context.
            source = wp.getLinkSource(link.getSourceId());
            if (source != null) context.put("source",source);

            target = wp.getLinkTarget(link.getTargetId());
            if (target != null) context.put("target",target);

	    panel = bundle.getPanel("KJRj001", context, false);

	    if (panel != null)
            {
		panelData = lnk.makePanelDataPool();
		panel.setData(panelData);
		// The layout is set only when a panel exists, so the Center constraint used in synchronize
		// applies to a BorderLayout.
		setLayout(new BorderLayout());
	    }
	}
	function.exit();
    }

    public void cleanup()
    {
        Function function = unit.entry(entryOf.Public,"cleanup()");

	super.cleanup();

        if (panel != null)
        {
            panel.cleanup();
            panel = null;
        }

	wizard = null;
	panelData = null;
	workplace = null;
	source = null;
	link = null;
	target = null;
        bundle = null;

	function.exit();
    }

    public void getData()
    {
        // Nothing is read when no panel was loaded.
        if (panel != null) panel.getData();
    }

    public void synchronize(JButton delete, JButton back, JButton next, JButton finish)
    {
        // Delete is disabled in add mode; Finish needs both a target and a name.
        delete.setEnabled(!wizard.isAddMode());
	finish.setEnabled(wizard.isTargeted() && wizard.isNamed());

	// The panel is added lazily on the first synchronize and only once; without a link or a panel
	// there is nothing to add.
	if (!panelAdded && panel != null)
	{
	    add(panel,"Center");
	    wizard.validate();
	    panelAdded = true;
	}
    }
}
