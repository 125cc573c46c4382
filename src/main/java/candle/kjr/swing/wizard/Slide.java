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
   private boolean active;
   private ImageIcon image;
   private String label;
   private WizardDialog wizard;
   static Unit unit;
   static
   {
      unit = null;
      unit = new Unit("Slide", "candle.kjr.swing.wizard", "1.2");
   }
   
   public Slide(WizardDialog dialog, String s, ImageIcon imageicon)
   {
      wizard = null;
      label = null;
      image = null;
      active = true;
      wizard = dialog;
      label = s;
      image = imageicon;
      setSize(new Dimension(400, 300));
   }

   public Slide(WizardDialog dialog, String s)
   {
      this(dialog, s, null);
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
   public boolean prepare()
   {
      return true;
   }
   public void requestSync()
   {
      if(wizard != null)
         wizard.synchronize();
   }
   public void setActive(boolean flag)
   {
      active = flag;
   }
   public void setImage(ImageIcon imageicon)
   {
      image = imageicon;
   }
   public void synchronize(JButton jbutton, JButton jbutton1, JButton jbutton2, JButton jbutton3)
   {
   }
}
