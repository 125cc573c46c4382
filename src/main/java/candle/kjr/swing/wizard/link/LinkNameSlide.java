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
import javax.swing.JTextField;

/**
  * This holds the link name slide for the link wizard. 
  * Version: 1.2
  * @see LinkWizard
  */
public class LinkNameSlide extends Slide implements KjrIds {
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
    unit = new Unit("LinkNameSlide", "candle.kjr.swing.wizard.link", "1.2");
  }
  /**
   * Creates a link name slide.
   * @param wizard LinkWizard - the link wizard
   * @param workplace WorkplacePeer - the workplace
   * @param link LinkPeer - the link
   * @see WorkplacePeer
   * @see LinkPeer
   * @see LinkWizard
   */
  public LinkNameSlide(LinkWizard wizard, WorkplacePeer workplace,
           LinkPeer link) {
    // The slide name passed to the superclass identifies this slide as the name step of the
    // wizard.
    super(wizard, "NameSlide");
    Function function = null;
    function = unit.entry(
               entryOf.Public,
               "LinkNameSlide(LinkWizard,WorkplacePeer,LinkPeer)");
    this.wizard = wizard;
    this.workplace = workplace;
    this.link = link;
    Hashtable context = new Hashtable();
    context.put("wizard", wizard);
    context.put("slide", this);
    context.put("workplace", workplace);
    // With a null link nothing is built, so panel and panelData stay null and getName or
    // getDescription would fail on panelData.
    if (link != null) {
      context.put("link", link);
      source = workplace.getLinkSource(link.getSourceId());
      if (source != null) {
        context.put("source", source);
      }
      target = workplace.getLinkTarget(link.getTargetId());
      if (target != null) {
        context.put("target", target);
      }
      // The panel receives the wizard, this slide, the workplace, the link and, when found, its
      // source and target through the table; absent entries are simply left out.
      panel = bundle.getPanel("KJRj005", context, false);
      if (panel != null) {
        panelData = link.makePanelDataPool();
        // The name and description fields start from the link's current values, so an edited link
        // shows what it already has.
        panelData.setInitialValue("name", link.getName());
        panelData.setInitialValue("description", link.getDescription());
        panel.setData(panelData);
        setLayout(new BorderLayout());
        add(panel, BorderLayout.CENTER);
      }
    }
    function.exit();
  }
  /**
   * Cleans up this name slide.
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
    wizard = null;
    panelData = null;
    workplace = null;
    source = null;
    link = null;
    target = null;
    bundle = null;
    function.exit();
  }
  /**
   * Gets the data.
   */
  public void getData() {
    if (panel != null) {
      panel.getData();
    }
  }
  /**
   * Gets the description.
   * @return String
   */
  public String getDescription() {
    getData();
    return (String)panelData.getCurrentValue("description");
  }
  /**
   * Gets the name.
   * @return String
   */
  public String getName() {
    // Panel values are pulled into panelData first so the current field contents are read, not the
    // initial ones.
    getData();
    String name = (String)panelData.getCurrentValue("name");
    // Null and whitespace-only names both become the empty string, which isNamed in the wizard
    // treats as unnamed; other names are returned untrimmed.
    if (name != null) {
      if (name.trim().equals("")) {
        name = "";
      }
    } else {
      name = "";
    }
    return name;
  }
  /**
   * Sets visibility.
   * @param visible boolean - should the slide be visible
   */
  public void setVisible(boolean visible) {
    super.setVisible(visible);
    // This assumes the panel was built and holds a text field named "nameField".
    if (visible) {
      ((JTextField)panel.getComponent("nameField")).requestFocus();
    }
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
    // The title shows the current name, with a different resource string for adding than for
    // editing.
    if (wizard.isAddMode()) {
      wizard.setTitle(bundle.getString("KJRg004", getName()));
    } else {
      wizard.setTitle(bundle.getString("KJRg005", getName()));
    }
    deleteButton.setEnabled(!wizard.isAddMode());
    // Next needs a name and a following slide; Finish needs both a name and a target.
    nextButton.setEnabled(wizard.isNamed() && wizard.getNextSlide() != null);
    finishButton.setEnabled(wizard.isTargeted() && wizard.isNamed());
  }
}
