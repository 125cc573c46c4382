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

/**
  * This holds the link target slide for the link wizard. 
  * Version: 1.2
  * @see LinkWizard
  */
public class LinkTargetSlide extends Slide implements KjrIds {
  private Bundle bundle = KjrBundle.getBundle();
  private LinkPeer link;
  private CPanel panel;
  private PanelDataPool panelData;
  private LinkSourcePeer source;
  private LinkTargetPeer target;
  static Unit unit = null;
  private LinkWizard wizard;
  private WorkplacePeer workplace;

  static {
    unit = new Unit("LinkTargetSlide", "candle.kjr.swing.wizard.link", "1.2");
  }
  /**
   * Creates a new link target slide.
   * @param wizard LinkWizard - the link wizard
   * @param workplace WorkplacePeer - the workplace
   * @param link LinkPeer - the link
   * @see LinkWizard
   * @see WorkplacePeer
   * @see LinkPeer
   */
  public LinkTargetSlide(LinkWizard wizard, WorkplacePeer workplace,
           LinkPeer link) {
    super(wizard, "TargetSlide");
    Function function = null;
    function = unit.entry(
               entryOf.Public,
               "LinkTargetSlide(LinkWizard,WorkplacePeer,LinkPeer)");
    this.wizard = wizard;
    this.workplace = workplace;
    this.link = link;
    Hashtable context = new Hashtable();
    context.put("wizard", wizard);
    context.put("slide", this);
    context.put("workplace", workplace);
    if (link != null) {
      context.put("link", link);
      // Unlike the name slide, the selector panel comes from the source, so a link whose source id
      // is unknown to the workplace cannot build this slide.
      source = workplace.getLinkSource(link.getSourceId());
      if (source != null) {
        context.put("source", source);
      }
      target = workplace.getLinkTarget(link.getTargetId());
      if (target != null) {
        context.put("target", target);
      }
      panel = source.getLinkTargetSelectorPanel(context);
      if (panel != null) {
        panelData = link.makePanelDataPool();
        // Only the selection mode is preset; the target and view come from the selector panel.
        panelData.setInitialValue("mode", link.getSelectionMode());
        panel.setData(panelData);
        setLayout(new BorderLayout());
        add(panel, BorderLayout.CENTER);
      }
    }
  }
  /**
   * Cleans up this target slide.
   */
  public void cleanup() {
    Function function = null;
    function = unit.entry(
               entryOf.Public,
               "cleanup()");
    super.cleanup();
    if (panel != null) {
      panel.cleanup();
      panel = null;
    }
    bundle = null;
    wizard = null;
    workplace = null;
    source = null;
    link = null;
    target = null;
    panelData = null;
    // Child components are removed here as well, which the name slide does not do.
    removeAll();
    function.exit();
  }
  /**
   * Gets the data.
   */
  public void getData() {
    if (panel != null) {
      panel.getData();
    }
    // Reading the data also updates the link and the wizard: a selected target adds a fresh
    // context slide, and no target clears the link's target id and drops that slide.
    if (isTargetSelected()) {
      link.setTargetId(getTarget().getId());
      wizard.setTargetSelectedMode();
    } else {
      link.setTargetId(null);
      wizard.removeTargetSelectedSlides();
    }
  }
  /**
   * Gets the target
   * @return LinkTargetPeer
   */
  public LinkTargetPeer getTarget() {
    LinkTargetPeer target = null;
    if (panelData != null) {
      // The chosen view and mode are copied onto the target object itself before it is returned.
      target = (LinkTargetPeer)panelData.getCurrentValue("target");
      Object view = panelData.getCurrentValue("view");
      if (target != null && view != null) {
        target.setView(view);
      }
      Object mode = panelData.getCurrentValue("mode");
      if (target != null && mode != null) {
        target.setSelectionMode(mode);
      }
      // A target without a view counts as no selection, so null is returned even when a target was
      // picked.
      if (view == null) {
        target = null;
      }
    }
    return target;
  }
  /**
   * Is the target selected?
   * @return boolean
   */
  public boolean isTargetSelected() {
    boolean isTargeted = false;
    if (panel != null) {
      panel.getData();
    }
    if (getTarget() != null) {
      isTargeted = true;
    }
    return isTargeted;
  }
  /**
   * Synchronizes the slide.
   * @param firstButton JButton - the first button
   * @param backButton JButton - the back button
   * @param nextButton JButton - the next button
   * @param finishButton JButton - the finish button
   * @see candle.kjr.swing.wizard.WizardDialog
   * @see candle.kjr.swing.wizard.Slide
   */
  public void synchronize(JButton deleteButton, JButton backButton,
              JButton nextButton, JButton finishButton) {
    deleteButton.setEnabled(!wizard.isAddMode());
    // A newly chosen (or dropped) target reaches the link and the slides that follow it.
    LinkTargetPeer chosen = isTargetSelected() ? getTarget() : null;
    if (link != null && !java.util.Objects.equals(chosen == null ? null : chosen.getId(), link.getTargetId())) {
      getData();
    }
    // Both buttons call getTarget again, which reapplies view and mode to the target each time.
    nextButton.setEnabled(isTargetSelected() && wizard.getNextSlide() != null);
    finishButton.setEnabled(isTargetSelected() && wizard.isNamed());
  }
}
