/*
 * Shows a NamedValueEditorPanel above a right-aligned row of OK and Cancel buttons. The full
 * constructor builds the content at once, while the two-argument one leaves that to a later
 * initialize call. OK has the panel write its edited values back into the caller's pairs and then
 * closes with 1. Cancel closes with 0 and leaves those pairs as they were.
 */
package candle.kjr.swing;

import candle.kjr.KjrConstants;
import candle.kjr.resource.Bundle;
import candle.kjr.resources.KjrBundle;
import candle.kjr.resources.KjrIds;

import com.objectspace.jgl.Array;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

public class NamedValueEditorDialog
       extends BaseDialog
       implements KjrConstants, KjrIds
    { 
	   private JButton cancelButton ;
	   private JButton okButton     ;

       private NamedValueEditorPanel panel = null;
       private Bundle resources = KjrBundle.getBundle();

    public NamedValueEditorDialog(Frame frame, boolean modal, String title, String nameCaption, String valueCaption, Array namedValues, boolean editable) 
    {
	   super( frame, modal );
	   setTitle(title);
	   initialize(nameCaption,valueCaption,namedValues,editable);
    }

    /**
     * Builds no content, so initialize must be called before the dialog shows anything.
     */
    public NamedValueEditorDialog(Frame frame, boolean modal) 
    {
	   super( frame, modal );
    }

    private void cancelButton_actionPerformed(ActionEvent e) 
    {
	   close(0);
    }

    public Dimension getMinimumSize() 
    {
	   return new Dimension( 200, 200 );
    }

    public Dimension getPreferredSize() 
    {
	   return new Dimension( 300, 200 );
    }

    public void initialize(String nameCaption, String valueCaption, Array namedValues, boolean editable) 
    {
	  // Content is built once per dialog; any later call returns here and keeps the first panel
	  // and captions.
	  if (panel != null) return; 
      Container contentPane = getContentPane();
      contentPane.setLayout(new BorderLayout());
	  //---------------------------------------------
	  panel = new NamedValueEditorPanel(nameCaption,valueCaption,namedValues,editable);
      contentPane.add(panel,BorderLayout.CENTER);
	  //---------------------------------------------
      JPanel temp = new JPanel();
      temp.setLayout(new BoxLayout(temp,BoxLayout.X_AXIS));
      temp.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
       okButton = new JButton(resources.getString("KJR030"));
       okButton.addActionListener(
           new ActionListener() {
              public void actionPerformed(ActionEvent e)  {
			     okButton_actionPerformed(e);
			  }
		   }
	   );
	  // The glue takes the free width, so both buttons sit at the right end of the row.
	  temp.add(Box.createHorizontalGlue());
	  temp.add(okButton);
      cancelButton = new JButton(resources.getString("KJR020"));
      cancelButton.addActionListener(
	        new ActionListener()   
		    {
               public void actionPerformed(ActionEvent e)  {
			       cancelButton_actionPerformed(e);
			   }
		   }
	  );
	  temp.add(cancelButton);
      contentPane.add(temp,BorderLayout.SOUTH); 
      //----------------
	  Dimension d = contentPane.getPreferredSize();
	  // The dialog is the content's preferred size plus 30 pixels wide and 50 high, so content
	  // preferring 300 by 150 gives a 330 by 200 dialog.
	  d.width += 30;
	  d.height += 50;

	  setSize(d);
	  //----------------
      setLocationRelativeTo(BaseDialog.getFrame(contentPane));
 	}
     
    private void okButton_actionPerformed(ActionEvent e)
	{
       // The returned Array is not used here; the call's effect is committing any open edit and
       // copying the edited values into the caller's pairs.
       panel.getNamedValues();
	   close(1);
	}        
    }
