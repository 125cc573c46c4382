/*
 * First slide of the link wizard. It lists the workplace's links for one source under a titled
 * border, with a new-link entry at the top, beneath an information panel. A settled selection
 * switches the wizard to edit mode for a link getLink resolves, add mode for a value it maps to no
 * link, or select mode when nothing is selected, then requests a sync. synchronize updates the
 * wizard title and the Delete, Next and Finish buttons, and selects the new-link entry when the
 * list has no selection.
 */
package candle.kjr.swing.wizard.link;

import candle.kjr.model.LinkPeer;
import candle.kjr.model.LinkSourcePeer;
import candle.kjr.model.WorkplacePeer;
import candle.kjr.resource.Bundle;
import candle.kjr.resources.KjrBundle;
import candle.kjr.swing.wizard.Slide;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class LinkListSlide extends Slide implements ListSelectionListener
{
    static Unit unit = null;

    static
    {
        unit = new Unit("LinkListSlide","candle.kjr.swing.wizard.link","1.3");
    }

    /**
     * Dark red, used for the list border's title text.
     */
    private static Color BorderTextFgColor = new Color(153,0,0);

    private Bundle bundle           = KjrBundle.getBundle();
    private JComponent infoPanel    = null;
    private JList linkList          = null;
    private LinkWizard wizard       = null;
    private LinkSourcePeer source   = null;
    /**
     * Set after bundle because field initialisers run in declaration order; this label is both the
     * first list entry and the value synchronize selects by default.
     */
    private String NEWLINK          = bundle.getString("KJRe001a");
    private WorkplacePeer workplace = null;

    public LinkListSlide(LinkWizard wiz, WorkplacePeer wp,
			 LinkSourcePeer src)
    {
	super(wiz,"Link List Slide");

	Font font = new Font("dialog", Font.PLAIN, 12);

	// Wizard and workplace are required and a null for either throws before any component is
	// built; src is passed on to getLinkList as given.
	if (wiz != null && wp != null)
        {
	    wizard = wiz;
	    workplace = wp;
	    source = src;
	    infoPanel = wp.makeInformationPanel("kfw.slide.linkdefine");
	    linkList = wp.getLinkList(source);

	    if (linkList != null)
            {
		// Index 0 puts the new-link entry above the links.
		wp.insertElementAt(linkList,NEWLINK,0);
		// valueChanged checks this name before acting on an event.
		linkList.setName("LinkListSlide.linkList");
		linkList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		linkList.setToolTipText("Select Link to create or change");
		linkList.addListSelectionListener(this);
	    }

	    JScrollPane scrollPane = new JScrollPane(linkList);
	    JPanel listPanel = new JPanel(new BorderLayout());
	    listPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
		bundle.getString("KJRe001"), TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION, font, BorderTextFgColor));
	    listPanel.add(scrollPane,"Center");

	    setLayout(new BorderLayout());
	    add(infoPanel,"Center");
	    add(listPanel,"South");
	}
	else
        {
	    throw new NullPointerException("EXCEPTION: required parameter is null");
	}
    }

    public void cleanup()
    {
        Function function = unit.entry(entryOf.Public,"cleanup()");

	super.cleanup();

	// The information panel is handed back to the workplace that made it before the reference is
	// dropped.
	if (workplace != null) workplace.destroyInformationPanel(infoPanel);

	infoPanel = null;
	bundle = null;
	wizard = null;
	workplace = null;
	source = null;
	linkList = null;

        function.exit();
    }

    public void doSync(ListSelectionEvent lse)
    {
	requestSync();
    }

    /**
     * Maps the selected list value to a link through the workplace; returns null when there is no
     * list.
     */
    public LinkPeer getSelectedLink()
    {
	LinkPeer link = null;

	if (linkList != null)
        {
	    Object linkObject = linkList.getSelectedValue();
	    link = workplace.getLink(linkList,linkObject);
	}

	return(link);
    }

    public boolean isLinkSelected()
    {
	boolean returnBoolean = false;

	if (linkList != null) returnBoolean = !linkList.isSelectionEmpty();

	return(returnBoolean);
    }

    public void synchronize(JButton delete, JButton back, JButton next, JButton finish)
    {
	if (isLinkSelected())
        {
	    // A LinkPeer value puts its name in the title; any other value, such as the new-link
	    // label, gets the other title with an empty argument.
	    Object linkObject = linkList.getSelectedValue();
	    if (linkObject instanceof LinkPeer)
            {
		wizard.setTitle(bundle.getString("KJRg005", ((LinkPeer) linkObject).getName()));
	    }
	    else
            {
		wizard.setTitle(bundle.getString("KJRg004", ""));
	    }
	}
	else if (linkList != null)
        {
	    // With no selection the new-link entry is chosen; if it is in the list this fires
	    // valueChanged, which switches the mode and requests another sync, and the button checks
	    // below then see that selection.
	    linkList.setSelectedValue(NEWLINK,true);
	}

	// Delete stays disabled in add mode, and Next needs a selection.
	delete.setEnabled(isLinkSelected() && !wizard.isAddMode());
	next.setEnabled(isLinkSelected());
	finish.setEnabled(wizard.isTargeted() && wizard.isNamed());
    }

    /**
     * Switches the wizard mode when the selection in the link list has settled
     * 
     * @param event the selection event of the link list
     */
    public void valueChanged(ListSelectionEvent event)
    {
	Object source = event.getSource();
	String value = ((Component) source).getName();

	// Only events from the link list are handled, and only once the selection has stopped
	// adjusting, so one user change switches the mode once.
	if (value.equals("LinkListSlide.linkList") && !event.getValueIsAdjusting())
        {
	    if (isLinkSelected())
            {
		LinkPeer link = getSelectedLink();
		if (link != null)
                {
		    wizard.setEditMode(link);
		}
		else
                {
		    wizard.setAddMode();
		}
	    }
	    else
            {
		wizard.setSelectMode();
	    }
	    // The sync follows the mode change so the title and buttons reflect the new mode.
	    doSync(event);
	}

    } /* end valueChanged() */

}
