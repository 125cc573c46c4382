/*
 * Fills a panel dialog with an information panel supplied by a workplace. beforePanelBuilt reads
 * the workplace and info id from the context and registers InfoPanelProducer, whose build uses
 * them. afterPanelBuilt then looks up the component named by INFO_PANEL, and cleanup hands that
 * component back to the workplace and drops every reference. The calls must come in that order.
 */
package candle.kjr.swing;

import candle.kjr.model.WorkplacePeer;
import candle.kjr.panel.CPanel;
import candle.kjr.panel.CPanelBaseHandler;
import candle.kjr.panel.CPanelComponentProducer;
import candle.kjr.panel.CPanelDialog;
import candle.kjr.panel.CPanelTreeNode;
import candle.kjr.resource.Bundle;
import candle.kjr.resources.KjrBundle;
import candle.kjr.resources.KjrIds;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import javax.swing.JComponent;
import javax.swing.JTextArea;

public class InstructionPanelHandler extends CPanelBaseHandler implements KjrIds
{
	static final String INFO_PANEL = "instructionText";
	
	private Bundle bundle = KjrBundle.getBundle();
	private CPanel cPanel;

	private String infoId;
	private JComponent infoPanel;
	private static Unit unit = null;
	private WorkplacePeer workplace;

	static
	{
		unit = new Unit("InstructionPanelHandler", "candle.kjr.swing", "1.2");
	}

	private class InfoPanelProducer extends CPanelComponentProducer
	{
		public InfoPanelProducer()
		{
			name = "InfoPanel";
		}

		public JComponent build(
			CPanelTreeNode node,
			CPanelDialog dialog,
			boolean disposing,
			CPanel cPanel)
		{
			if (workplace == null)
			{
				// use a dummy JTextArea
				return new JTextArea();
			}
			else
			{
				// The workplace builds the panel for the id read from the context, which may be
				// null if the context had no "infoId".
				return workplace.makeInformationPanel(infoId);
			}
		}
	}

	public void afterPanelBuilt()
	{
		final String lmethod = "afterPanelBuilt()";
		Function f = unit.entry(entryOf.Public, lmethod);

		super.afterPanelBuilt();

		cPanel = tPanel();
		infoPanel = cPanel.getComponent(INFO_PANEL);

		f.exit();
	}

	public void beforePanelBuilt(CPanelDialog dialog)
	{
		final String lmethod = "beforePanelBuilt(CPanelDialog)";
		Function f = unit.entry(entryOf.Public, lmethod);

		super.beforePanelBuilt(dialog);

		// With no context, workplace stays null, so the producer returns a bare JTextArea and
		// cleanup destroys nothing.
		if (context != null)
		{
			workplace = (WorkplacePeer) context.get("workplace");
			infoId = (String) context.get("infoId");
		}

		// The producer reads workplace and infoId when it builds, so both must be assigned above
		// before the dialog builds the panel.
		dialog.add(new InfoPanelProducer(), "InfoPanel");

		f.exit();
	}

	public void cleanup()
	{
		final String lmethod = "cleanup()";
		Function f = unit.entry(entryOf.Public, lmethod);

		super.cleanup();

		if (workplace != null)
		{
			workplace.destroyInformationPanel(infoPanel);
		}

		// Clearing the fields lets the handler keep no reference to the workplace or its
		// components after cleanup.
		bundle = null;
		cPanel = null;
		workplace = null;
		infoId = null;
		infoPanel = null;

		f.exit();
	}
}
