/*
 * A card for one step of a wizard dialog. It holds a label, which the dialog uses as its card
 * name, an optional image shown beside it, an active flag and a link back to its dialog.
 * Subclasses override prepare to refuse entry and synchronize to adjust the dialog's buttons once
 * the dialog has set them.
 */
package candle.kjr.swing.wizard;

import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

public abstract class Slide extends JPanel
{
   /**
    * Starts true. A slide set inactive is skipped by the dialog's first, last, next and previous
    * searches, but not by getCurrentSlide.
    */
   private boolean active;
   private ImageIcon image;
   private String label;
   private WizardDialog wizard;
   static Unit unit;
   static
   {
      unit = new Unit("Slide", "candle.kjr.swing.wizard", "1.2");
   }
   
   public Slide(WizardDialog dialog, String label, ImageIcon image)
   {
      active = true;
      wizard = dialog;
      this.label = label;
      this.image = image;
      setSize(new Dimension(400, 300));
   }

   public Slide(WizardDialog dialog, String label)
   {
      this(dialog, label, null);
   }
   
   public void cleanup()
   {
      Function function = unit.entry(entryOf.Public, "cleanup()");
      removeAll();
      wizard = null;
      function.exit();
   }
   public ImageIcon getImage()
   {
      return image;
   }
   public String getLabel()
   {
      return label;
   }
   public WizardDialog getWizard()
   {
      return wizard;
   }
   public boolean isActive()
   {
      return active;
   }
   /**
    * Called on the target slide before Next shows it. Returning false keeps the dialog on the
    * slide it is showing.
    */
   public boolean prepare()
   {
      return true;
   }
   public void requestSync()
   {
      if(wizard != null)
         wizard.synchronize();
   }
   public void setActive(boolean active)
   {
      this.active = active;
   }
   public void setImage(ImageIcon image)
   {
      this.image = image;
   }
   public void synchronize(JButton delete, JButton back, JButton next, JButton finish)
   {
   }
}
