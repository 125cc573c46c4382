/*
 * Runs a modal wizard. The constructor builds a row of buttons, an image on the left and a card
 * panel that shows one slide at a time. addSlide appends each slide to both the card panel and the
 * slides vector, so the vector's order is the navigation order. Button presses reach
 * actionPerformed, which picks a do method from the pressed component's name. Navigation walks the
 * vector from currentSlide and skips inactive slides, and showSlide keeps the index, the visible
 * card and the image in step. synchronize then enables the buttons from that position and lets the
 * current slide adjust them last.
 */
package candle.kjr.swing.wizard;

import candle.kjr.help.HelpManager;
import candle.kjr.resource.Bundle;
import candle.kjr.resources.KjrBundle;
import candle.kjr.resources.KjrIds;
import candle.kjr.swing.BaseDialog;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

public abstract class WizardDialog extends BaseDialog implements ActionListener, KjrIds
{
   private JButton back;
   private Bundle bundle;
   private JButton cancel;
   private JPanel cardPanel;
   private CardLayout cardPanelLayout;
   private JLabel currentImage;
   /**
    * Index into slides of the card on show. It is set by showSlide and shifted by removeSlide.
    */
   private int currentSlide;
   private JButton delete;
   private JButton finish;
   private JButton help;
   private JPanel mainPanel;
   private JButton next;
   private Vector slides;
   static Unit unit;
   /**
    * The field is static, so each new dialog replaces it for every instance. showSlide falls back
    * to it for slides that have no image.
    */
   private static ImageIcon defaultImage;
   static
   {
      unit = new Unit("WizardDialog", "candle.kjr.swing.wizard", "1.3");
   }
   
   public WizardDialog(Container container, String title, Applet applet)
   {
      super(container, true);
      bundle = KjrBundle.getBundle();
      JComponent contentPane = (JComponent)getContentPane();
      Dimension screenSize = getToolkit().getScreenSize();
      Dimension size = new Dimension(770, 590);
      GridBagConstraints constraints = new GridBagConstraints();
      defaultImage = new ImageIcon(bundle.getImage("KJR200A"));
      slides = new Vector();
      currentSlide = 0;
      // The 770x590 default is clamped to the screen on each axis. On a 1024x576 screen it becomes
      // 770x576, and the centring below gives x 127 and y 0.
      if(size.height > screenSize.height)
         size.height = screenSize.height;
      if(size.width > screenSize.width)
         size.width = screenSize.width;
      setSize(size);
      setLocation((screenSize.width - size.width) / 2, (screenSize.height - size.height) / 2);
      setResizable(true);
      setTitle(title);
      // Each button is given a name because actionPerformed dispatches on component names, not on
      // the button objects.
      cancel = new JButton(bundle.getString("KJR020"));
      addControl(cancel);
      cancel.setName("WizardDialog._cancel");
      cancel.addActionListener(this);
      delete = new JButton(bundle.getString("KJR049A"));
      addControl(delete);
      delete.setName("WizardDialog._delete");
      // Delete starts off. synchronize also turns it off each time, so only a slide's synchronize
      // can turn it on.
      delete.setEnabled(false);
      delete.setMnemonic(bundle.getMnemonic("KJR049A"));
      delete.addActionListener(this);
      back = new JButton(bundle.getString("KJR049B"));
      addControl(back);
      back.setName("WizardDialog._back");
      back.setMnemonic(bundle.getMnemonic("KJR049B"));
      back.addActionListener(this);
      next = new JButton(bundle.getString("KJR049C"));
      addControl(next);
      next.setName("WizardDialog._next");
      next.setMnemonic(bundle.getMnemonic("KJR049C"));
      next.addActionListener(this);
      finish = new JButton(bundle.getString("KJR049D"));
      addControl(finish);
      finish.setName("WizardDialog._finish");
      finish.setMnemonic(bundle.getMnemonic("KJR049D"));
      finish.addActionListener(this);
      help = new JButton(bundle.getString("KJRa048"));
      addControl(help);
      help.setName("WizardDialog._help");
      help.setMnemonic(bundle.getMnemonic("KJRa048"));
      help.addActionListener(this);
      JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 6, 7));
      buttonPanel.add(cancel);
      buttonPanel.add(delete);
      buttonPanel.add(new JSeparator());
      buttonPanel.add(back);
      buttonPanel.add(next);
      buttonPanel.add(new JSeparator());
      buttonPanel.add(finish);
      buttonPanel.add(help);
      currentImage = new JLabel(defaultImage);
      currentImage.setBorder(BorderFactory.createLoweredBevelBorder());
      cardPanel = new JPanel(new CardLayout());
      cardPanel.setName("WizardDialog._panel");
      cardPanel.setBorder(BorderFactory.createEmptyBorder(2, 12, 2, 3));
      // The layout is kept so that showSlide and removeSlide can call show and first directly.
      cardPanelLayout = (CardLayout)cardPanel.getLayout();
      mainPanel = new JPanel(new GridBagLayout());
      mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
      constraints.anchor = GridBagConstraints.WEST;
      constraints.fill = GridBagConstraints.NONE;
      constraints.gridx = 0;
      constraints.gridy = 0;
      constraints.gridwidth = 1;
      constraints.gridheight = 1;
      constraints.weightx = 0.0D;
      constraints.weighty = 0.0D;
      // The image cell has zero weight, so all extra space goes to the card panel, which fills its
      // cell in both directions.
      mainPanel.add(currentImage, constraints);
      constraints.anchor = GridBagConstraints.CENTER;
      constraints.fill = GridBagConstraints.BOTH;
      constraints.gridx = 1;
      constraints.gridy = 0;
      constraints.gridwidth = 2;
      constraints.gridheight = 1;
      constraints.weightx = 1.0D;
      constraints.weighty = 1.0D;
      mainPanel.add(cardPanel, constraints);
      contentPane.setLayout(new BorderLayout());
      contentPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
      contentPane.add(mainPanel, BorderLayout.CENTER);
      contentPane.add(buttonPanel, BorderLayout.SOUTH);
   }
   
   public void actionPerformed(ActionEvent event)
   {
      // The event source must be a named Component, because equals is called on the name it
      // returns.
      Component component = (Component)event.getSource();
      String name = component.getName();
      busy();
      if(name.equals("WizardDialog._cancel"))
         doCancel(event);
      else
         if(name.equals("WizardDialog._delete"))
            doDelete(event);
         else
            if(name.equals("WizardDialog._back"))
               doBack(event);
            else
               if(name.equals("WizardDialog._next"))
                  doNext(event);
               else
                  if(name.equals("WizardDialog._finish"))
                     doFinish(event);
                  else
                     if(name.equals("WizardDialog._help"))
                        doHelp(event);
      ready();
   }
   
   /**
    * Returns the new slide's index, or -1 for null. The label becomes the card name, which is how
    * showSlide later brings the card forward.
    */
   public int addSlide(Slide slide)
   {
      int i = -1;
      busy();
      if(slide != null)
      {
         i = slides.size();
         cardPanel.add(slide, slide.getLabel());
         slides.addElement(slide);
      }
      ready();
      return i;
   }
   
   /**
    * Listeners are removed first, so no button event reaches the dialog while it is being torn
    * down. Each slide then clears its own children and its link back here. After this, the fields
    * used by navigation and synchronize are null.
    */
   public void cleanup()
   {
      Function function = unit.entry(entryOf.Public, "cleanup()");
      Enumeration enumeration = null;
      super.cleanup();
      cancel.removeActionListener(this);
      delete.removeActionListener(this);
      back.removeActionListener(this);
      next.removeActionListener(this);
      finish.removeActionListener(this);
      help.removeActionListener(this);
      if(mainPanel != null)
      {
         mainPanel.removeAll();
         mainPanel = null;
      }
      if(cardPanel != null)
      {
         cardPanel.removeAll();
         cardPanel = null;
      }
      if(slides != null)
      {
         for(enumeration = slides.elements(); enumeration.hasMoreElements();)
            ((Slide)enumeration.nextElement()).cleanup();

         slides.removeAllElements();
         slides = null;
      }
      bundle = null;
      currentImage = null;
      cardPanelLayout = null;
      cancel = null;
      help = null;
      delete = null;
      next = null;
      back = null;
      finish = null;
      function.exit();
   }
   
   public void close()
   {
      // Going through the Cancel button makes a programmatic close follow the same actionPerformed
      // path as a user's click.
      cancel.doClick();
   }
   
   /**
    * Hook for subclasses. Only a true result lets doDelete close the dialog with OK.
    */
   public boolean delete(Slide slide)
   {
      return true;
   }
   
   public void doBack(ActionEvent event)
   {
      // Unlike doNext, going back does not call prepare on the target slide.
      Slide slide = getPreviousSlide();
      if(slide != null)
         showSlide(slide);
   }
   
   public void doCancel(ActionEvent event)
   {
      close(CANCEL);
      end();
   }
   
   public void doDelete(ActionEvent event)
   {
      if(delete(getCurrentSlide()))
      {
         close(OK);
         end();
      }
   }
   
   public void doFinish(ActionEvent event)
   {
      if(finish(getCurrentSlide()))
      {
         close(OK);
         end();
      }
   }
   
   public void doHelp(ActionEvent event)
   {
      HelpManager.loadTopic("kfw.dialog.linkwizard", null);
   }
   
   public void doNext(ActionEvent event)
   {
      Slide slide = getNextSlide();
      // prepare runs on the target before it is shown, so a slide can refuse entry and the dialog
      // stays where it is.
      if(slide != null && slide.prepare())
         showSlide(slide);
   }
   
   /**
    * Hook for subclasses. Only a true result lets doFinish close the dialog with OK.
    */
   public boolean finish(Slide slide)
   {
      return true;
   }
   
   /**
    * Returns whatever sits at currentSlide, active or not, and returns null for an index outside
    * the vector.
    */
   public Slide getCurrentSlide()
   {
      Slide slide = null;
      if(currentSlide >= 0 && currentSlide < slides.size())
         slide = (Slide)slides.elementAt(currentSlide);
      return slide;
   }
   
   public Slide getFirstSlide()
   {
      Slide slide = null;
      int i = -1;
      // Scans upward from index 0. For slides [A inactive, B active] it returns B. It returns null
      // when no slide is active or the vector is empty.
      do
      {
         if(++i >= slides.size())
            break;
         Slide candidate = (Slide)slides.elementAt(i);
         if(candidate.isActive())
         {
            slide = candidate;
            break;
         }
      } while(true);
      return slide;
   }
   
   public Slide getLastSlide()
   {
      Slide slide = null;
      // Scans downward from the last index and stops at the first active slide.
      int i = slides.size();
      do
      {
         if(--i < 0)
            break;
         Slide candidate = (Slide)slides.elementAt(i);
         if(candidate.isActive())
         {
            slide = candidate;
            break;
         }
      } while(true);
      return slide;
   }
   
   public Slide getNextSlide()
   {
      Slide slide = null;
      // Starts one past currentSlide. With three slides, currentSlide 1 and slide 2 inactive, i
      // reaches 3, equals the size, and the method returns null.
      int i = currentSlide;
      do
      {
         if(++i >= slides.size())
            break;
         Slide candidate = (Slide)slides.elementAt(i);
         if(candidate.isActive())
         {
            slide = candidate;
            break;
         }
      } while(true);
      return slide;
   }
   
   public Slide getPreviousSlide()
   {
      Slide slide = null;
      int i = currentSlide;
      do
      {
         // The upper bound covers a currentSlide beyond the vector. With currentSlide 5 and three
         // slides, i becomes 4, the loop breaks, and the method returns null.
         if(--i < 0 || i >= slides.size())
            break;
         Slide candidate = (Slide)slides.elementAt(i);
         if(candidate.isActive())
         {
            slide = candidate;
            break;
         }
      } while(true);
      return slide;
   }
   
   public int getSlideCount()
   {
      return slides.size();
   }
   
   public Enumeration getSlides()
   {
      return slides.elements();
   }
   
   public void removeSlide(Slide slide)
   {
      int i = -1;
      // Keeps currentSlide on the same slide. Removing index 1 while on 3 moves it to 2. Removing
      // the shown slide flips to the first card and index 0, even if that slide is inactive.
      if((i = slides.indexOf(slide)) >= 0)
      {
         cardPanel.remove(slide);
         slides.removeElementAt(i);
         slide.cleanup();
         if(currentSlide == i)
         {
            cardPanelLayout.first(cardPanel);
            currentSlide = 0;
         }
         else if(currentSlide > i)
            currentSlide--;
      }
   }
   
   /**
    * The layout is redone and repainted so the change shows at once. GridBagLayout leaves out
    * hidden components, so the card panel takes the freed width.
    */
   public void setImageVisible(boolean visible)
   {
      currentImage.setVisible(visible);
      mainPanel.doLayout();
      mainPanel.invalidate();
      mainPanel.validate();
      mainPanel.repaint();
   }
   
   public void setVisible(boolean visible)
   {
      // The first active slide is shown and the buttons are set before the dialog appears. If no
      // slide is active, showSlide gets null and currentSlide keeps its value.
      if(visible)
      {
         showSlide(getFirstSlide());
         synchronize();
      }
      super.setVisible(visible);
   }
   
   public void showSlide(Slide slide)
   {
      if(slide != null)
      {
         ImageIcon image = null;
         if((image = slide.getImage()) == null)
            image = defaultImage;
         currentImage.setIcon(image);
         cardPanelLayout.show(cardPanel, slide.getLabel());
         // indexOf gives -1 for a slide that was not added through addSlide. getCurrentSlide then
         // returns null, and getNextSlide searches from index 0.
         currentSlide = slides.indexOf(slide);
      }
   }
   
   public void synchronize()
   {
      super.synchronize();
      if(!isBusy() && slides != null)
      {
         Slide slide = getCurrentSlide();
         // Back and Next are on only when an active slide lies on that side. Finish is on only
         // when the current slide is the last active one. With no slides, both calls return null,
         // so Finish is enabled.
         back.setEnabled(getPreviousSlide() != null);
         next.setEnabled(getNextSlide() != null);
         finish.setEnabled(slide == getLastSlide());
         // Delete stays off unless the slide turns it on.
         delete.setEnabled(false);
         // The slide runs after the defaults above, so whatever it sets on the four buttons is
         // what stays.
         if(slide != null)
            slide.synchronize(delete, back, next, finish);
         help.setEnabled(true);
      }
   }
}
