package candle.kjr.swing.wizard.link;

import candle.kjr.model.AttributePeer;
import candle.kjr.model.LinkPeer;
import candle.kjr.model.LinkSourcePeer;
import candle.kjr.model.WorkplacePeer;
import candle.kjr.resources.KjrBundle;
import candle.kjr.swing.wizard.Slide;
import candle.kjr.swing.wizard.WizardDialog;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import java.applet.Applet;
import java.awt.Container;
import java.awt.event.ActionEvent;

/**
  * This holds the link wizard dialog. 
  * Version: 1.3
  */
public class LinkWizard extends WizardDialog {
  private LinkContextSlide contextSlide;
  private AttributePeer defaultAttr;
  private LinkPeer link;
  private LinkListSlide linkListSlide;
  private LinkNameSlide nameSlide;
  private LinkSourcePeer source;
  private LinkTargetSlide targetSlide;
  private LinkFiltersSlide filtersSlide;
  static Unit unit = null;
  private WorkplacePeer workplace;

  static {
    unit = new Unit("LinkWizard", "candle.kjr.swing.wizard.link", "1.3");
  }
  /**
   * Creates the add link wizard.
   * @param parent Container - the parent
   * @param workplace WorkplacePeer - the workplace
   * @param source LinkSourcePeer - the link source
   * @param defaultAttr AttributePeer - the default attribute
   * @param applet Applet - the applet
   * @see Container
   * @see WorkplacePeer
   * @see LinkSourcePeer
   * @see AttributePeer
   * @see Applet
   */
  public LinkWizard(Container parent, WorkplacePeer workplace,
           LinkSourcePeer source, AttributePeer defaultAttr, Applet applet) {
    super(parent, KjrBundle.getBundle().getString("KJRg003"), applet);
    setImageVisible(false);
    this.workplace = workplace;
    this.source = source;
    link = null;
    this.defaultAttr = defaultAttr;
    setSelectMode();
  }
  /**
   * Creates the edit link wizard.
   * @param parent Container - the parent
   * @param workplace WorkplacePeer - the workplace
   * @param link LinkPeer - the link
   * @param defaultAttr AttributePeer - the default attribute
   * @param applet Applet - the applet
   * @see Container
   * @see WorkplacePeer
   * @see LinkPeer
   * @see AttributePeer
   * @see Applet
   */
  public LinkWizard(Container parent, WorkplacePeer workplace, LinkPeer link,
           AttributePeer defaultAttr, Applet applet) {
    super(parent, KjrBundle.getBundle().getString("KJRg003"), applet);
    setImageVisible(false);
    this.workplace = workplace;
    this.source = null;
    this.link = link;
    this.defaultAttr = defaultAttr;
    // Editing starts straight from the given link and skips the link list slide: at the link's
    // name, going on as for a stored link.
    setEditMode(link);
    addSlide(nameSlide = new LinkNameSlide(this, workplace, link));
    setTargetSelectedMode();
  }
  /**
   * Cleans up this link wizard.
   */
  public void cleanup() {
    Function function = null;
    function = unit.entry(
               entryOf.Public,
               "cleanup()");
    super.cleanup();
    if (linkListSlide != null) {
      linkListSlide.cleanup();
      linkListSlide = null;
    }
    if (contextSlide != null) {
      contextSlide.cleanup();
      contextSlide = null;
    }
    if (filtersSlide != null) {
      filtersSlide.cleanup();
      filtersSlide = null;
    }
    if (nameSlide != null) {
      nameSlide.cleanup();
      nameSlide = null;
    }
    if (targetSlide != null) {
      targetSlide.cleanup();
      targetSlide = null;
    }
    if (link != null) {
      link.cleanup();
      link = null;
    }
    workplace = null;
    source = null;
    defaultAttr = null;
    removeAll();
    // The finalize call is made directly, and anything it throws is ignored.
    try {
      finalize();
    } catch (Throwable t) {
    }
    function.exit();
  }
  /**
   * Deletes the link.
   * @param activeSlide Slide - the active slide
   * @return boolean
   * @see Slide
   */
  public boolean delete(Slide activeSlide) {
    // The link is removed from the workplace before the superclass handles the delete.
    workplace.removeLink(link);
    return super.delete(activeSlide);
  }
  /**
   * Goes to the next slide.
   * @param event ActionEvent - the event for this action
   * @see ActionEvent
   */
  public void doNext(ActionEvent event) {
    // Leaving the link list slide builds the later slides only the first time, while the list is
    // the only slide.
    if (!getCurrentSlide().equals(linkListSlide)) {
      super.doNext(event);
    } else {
      if (getSlideCount() == 1) {
        addSlide(nameSlide = new LinkNameSlide(this, workplace, link));
        if (isAddMode()) {
          // Only new links get a target slide; an existing link already has its target, so it goes
          // directly to the context slide.
          addSlide(targetSlide = new LinkTargetSlide(this, workplace, link));
        } else {
          setTargetSelectedMode();
        }
      }
      if (nameSlide != null) {
        // The name slide is shown only if prepare accepts it.
        if (nameSlide.prepare()) {
          showSlide(nameSlide);
        }
      }
    }
  }
  /**
   * Finishes the link wizard.
   * @param activeSlide Slide - the active slide
   * @return boolean
   */
  public boolean finish(Slide activeSlide) {
    if (nameSlide != null) {
      // The name and description are copied into the link before it is stored, so a blank name is
      // saved as the empty string.
      link.setName(nameSlide.getName());
      link.setDescription(nameSlide.getDescription());
    }
    if (contextSlide != null) {
      contextSlide.getData();
    }
    if (filtersSlide != null) {
      link.setFilters(filtersSlide.getFilters());
    }
    // New links receive the first free id counting up from 1; a result of 2 from addLink means the
    // id is taken, and any other result ends the loop.
    if (link.getId() == null) {
      boolean idUsed = true;
      int idNumber = 1;
      while (idUsed) {
        link.setId(idNumber++);
        int rc = workplace.addLink(link);
        // a result of 2 means the id is taken, so try the next one
        idUsed = (rc == 2);
      }
    } else {
      workplace.replaceLink(link);
    }
    return super.finish(activeSlide);
  }
  /**
   * Is this wizard in add mode?
   * @return boolean
   */
  public boolean isAddMode() {
    boolean rc = true;
    if (link != null) {
      // A link that has no id has never been stored, so it still counts as being added.
      rc = (link.getId() == null);
    }
    return rc;
  }
  /**
   * Is the link named?
   * @return boolean 
   */
  public boolean isNamed() {
    boolean named = false;
    if (nameSlide != null) {
      // With a name slide, only the text entered on it counts; otherwise any non-null stored name
      // is enough.
      named = !nameSlide.getName().equals("");
    } else if (link != null) {
      named = (link.getName() != null);
    }
    return named;
  }
  /**
   * Is there a target?
   * @return boolean
   */
  public boolean isTargeted() {
    boolean targeted = false;
    if (targetSlide != null) {
      targeted = targetSlide.isTargetSelected();
    } else if (link != null) {
      targeted = (link.getTargetId() != null);
    }
    return targeted;
  }
  /**
   * Removes holdover slides.
   * @see Slide
   */
  public void removeHoldoverSlides() {
    if (getSlideCount() > 1) {
      int currentSlide = getSlideCount() - 1;
      // Every slide except the first, the link list, is removed from the end, and the slide fields
      // are cleared to match.
      for (int i = currentSlide; i > 0; i--) {
        removeSlide(getLastSlide());
      }
      nameSlide = null;
      targetSlide = null;
      contextSlide = null;
      filtersSlide = null;
    }
  }
  /**
   * Removes target slides.
   */
  public void removeTargetSelectedSlides() {
    if (contextSlide != null) {
      removeSlide(contextSlide);
      contextSlide = null;
    }
    if (filtersSlide != null) {
      removeSlide(filtersSlide);
      filtersSlide = null;
    }
  }
  /**
   * Sets up the add mode.
   */
  public void setAddMode() {
    if (workplace != null && source != null) {
      removeHoldoverSlides();
      link = workplace.makeLink();
      if (link != null) {
        link.setSourceId(source.getId());
        link.setDefaultSelectionMode();
      }
    }
  }
  /**
   * Sets up the edit mode.
   * @param link LinkPeer - the link
   * @see LinkPeer
   */
  public void setEditMode(LinkPeer link) {
    if (workplace != null && link != null) {
      this.link = link;
      source = workplace.getLinkSource(link.getSourceId());
      removeHoldoverSlides();
    }
  }
  /**
   * Sets up the select mode.
   */
  public void setSelectMode() {
    link = null;
    if (workplace != null && source != null) {
      // The link list slide is created only once, as the first slide; later calls just drop the
      // slides after it.
      if (getSlideCount() == 0) {
        addSlide(linkListSlide = new LinkListSlide(this, workplace, source));
      } else {
        removeHoldoverSlides();
      }
    }
  }
  /**
   * Sets up the target selected mode.
   */
  public void setTargetSelectedMode() {
    if (workplace != null && link != null) {
      // Any previous context and filters slides are dropped first, so there is at most one of
      // each, bound to the current link and its target.
      removeTargetSelectedSlides();
      addSlide(contextSlide = new LinkContextSlide(this, workplace, link));
      addSlide(filtersSlide = new LinkFiltersSlide(this, workplace, link, defaultAttr));
    }
  }
}
