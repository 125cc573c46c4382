/*
 * Lets the user view and edit the trace parameter string held by Client. The constructor builds
 * the widgets, lays them out in init(), packs, and then registers a window listener that focuses
 * OK on open and unregisters itself on close. A combo box of three preset strings copies the
 * chosen entry into the text field through paramList_actionPerformed and displayItem. OK writes
 * the text field back with Client.setParams, while Cancel and window closing discard it. When
 * treeOn is set, showClasses adds a tree of Client's components, units and functions below the
 * fields and grows the dialog.
 */
package candle.kjr.trace;

import candle.kjr.help.HelpManager;
import candle.kjr.resource.Bundle;
import candle.kjr.resources.KjrBundle;
import candle.kjr.resources.KjrIds;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.border.Border;
import javax.swing.tree.DefaultMutableTreeNode;

public class TraceOptionsDialog extends JDialog implements KjrIds
{

    Box             buttonBox;
    JPanel          buttonPanel;
    Vector          buttons;
    JButton         cancelButton;
    JButton         classButton;
    Border          compoundBorder1;
    Border          compoundBorder2;
    Border          compoundBorder3;
    Box             controlBox;
    JPanel          dialogPanel;
    JButton         helpButton;
    Box             labelBox1;
    Box             labelBox2;
    JLabel          labelLine1;
    JLabel          labelLine2;
    String          listItem = null;
    JButton         okButton;
    JComboBox       paramList;
    JTextField      paramText;
    
    private Bundle  resources = KjrBundle.getBundle();
    DefaultMutableTreeNode top;

    JTree           tree;
    boolean         treeOn = false;
    JScrollPane     treeView;
    WindowAdapter   winAdapter;

    /**
     * The parent must be a Frame, since every constructor casts it and any other Container throws
     * ClassCastException; this form gives a modeless dialog with an empty title.
     */
    public TraceOptionsDialog(Container parent, boolean treeOn)
    {
        this((Frame) parent, "", false, treeOn);
    }

    public TraceOptionsDialog(Container parent, String title, boolean treeOn)
    {
        this((Frame) parent, title, false, treeOn);
    }

    public TraceOptionsDialog(Container parent, String title, boolean modal,
                              boolean treeOn)
    {
        super((Frame) parent, title, modal);
        buttons = null;
        dialogPanel = new JPanel();
        buttonPanel = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();
        helpButton = new JButton();
        classButton = new JButton();
        paramText = new JTextField();
        paramList = new JComboBox();
        winAdapter = null;
        labelLine1 = new JLabel();
        labelLine2 = new JLabel();
        top = new DefaultMutableTreeNode();
        buttonBox = Box.createHorizontalBox();
        controlBox = Box.createVerticalBox();
        labelBox1 = Box.createHorizontalBox();
        labelBox2 = Box.createHorizontalBox();
        this.treeOn = treeOn;
        // The widgets are created before init() so that init can configure them; an exception from
        // init is printed and swallowed, and the partly built dialog is still packed.
        try
        {
            init();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        pack();
        // The adapter is stored in a field only after pack(), so that windowClosed can remove it
        // by that field and then clear it once the dialog is disposed.
        winAdapter = new WindowAdapter()
        {

            public void windowClosed(WindowEvent e)
            {
                removeWindowListener(winAdapter);
                winAdapter = null;
            }

            public void windowOpened(WindowEvent e)
            {
                okButton.requestFocus();
            }
        };
        addWindowListener(winAdapter);
    }

    /**
     * Disposes without calling Client.setParams, so edits in the text field are dropped.
     */
    void cancelButton_actionPerformed(ActionEvent e)
    {
        dispose();
    }

    void classButton_actionPerformed(ActionEvent e)
    {
        // treeView is set only by showClasses, so this builds the tree at most once; if treeOn
        // already built it, the click does nothing.
        if(treeView == null)
            showClasses();
    }

    /**
     * The list entry "NONE" stands for an empty parameter string, so it clears the text field
     * rather than showing the word; so does no entry (no filter set yet).
     */
    void displayItem(String key)
    {
        String value = key;
        if(value == null || value.equals("NONE"))
            value = "";
        paramText.setText(value);
    }

    void helpButton_actionPerformed(ActionEvent e)
    {
         HelpManager.loadTopic("kfw.dialog.trace", null);
    }

    private void init() throws Exception
    {
        setTitle(resources.getString("KJR310"));
        buttons = new Vector();
        // The buttons start at 75x23 and grow to the largest preferred width and height among
        // Cancel, OK and Help, and then all three get that size so they match. For example, if
        // Help prefers 82x26 and the others are smaller, each button becomes 82x26.
        Dimension buttonSize = new Dimension(75, 23);
        cancelButton.setText(resources.getString("KJR020"));
        cancelButton.addActionListener(new TraceOptionsDialog_cancelButton_actionAdapter(this));
        okButton.setText(resources.getString("KJR030"));
        okButton.addActionListener(new TraceOptionsDialog_okButton_actionAdapter(this));
        helpButton.setText(resources.getString("KJRa048"));
        helpButton.setMnemonic(resources.getMnemonic("KJRa048"));
        helpButton.addActionListener(new TraceOptionsDialog_helpButton_actionAdapter(this));
        buttons.addElement(cancelButton);
        buttons.addElement(okButton);
        buttons.addElement(helpButton);
        for(int i = 0; i < buttons.size(); i++)
        {
            Dimension p = ((JButton)buttons.elementAt(i)).getPreferredSize();
            if(p.width > buttonSize.width)
                buttonSize.width = p.width;
            if(p.height > buttonSize.height)
                buttonSize.height = p.height;
        }

        for(int i = 0; i < buttons.size(); i++)
        {
            ((JButton)buttons.elementAt(i)).setPreferredSize(buttonSize);
            ((JButton)buttons.elementAt(i)).setSize(buttonSize);
            ((JButton)buttons.elementAt(i)).setMinimumSize(buttonSize);
            ((JButton)buttons.elementAt(i)).setMaximumSize(buttonSize);
        }
        // The vector serves only this sizing pass and is dropped afterward.
        buttons.removeAllElements();
        buttons = null;
        setFont(new Font("dialog", Font.PLAIN, 12));
        setResizable(false);
        paramList.addItem(resources.getString("KJR322"));
        paramList.addItem(resources.getString("KJR321"));
        paramList.addItem(resources.getString("KJR327"));
        paramList.addActionListener(new TraceOptionsDialog_paramList_actionAdapter(this));
        // The listener is attached before the stored value is selected. The text field is then set
        // from Client.params() directly, so it shows the stored value whether or not it matches a
        // list entry.
        paramList.setSelectedItem(Client.params());
        paramText.setText(Client.params());
        // A heavyweight popup is used so that the list draws above any heavyweight component
        // beneath it.
        paramList.setLightWeightPopupEnabled(false);
        labelLine1.setText(resources.getString("KJR325"));
        labelLine2.setText(resources.getString("KJR326"));
        dialogPanel.setLayout(new BorderLayout());
        // The resulting border is 8 empty pixels outside (two nested 4-pixel margins), then an
        // etched line, then 4 empty pixels inside.
        compoundBorder1 = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4), BorderFactory.createEmptyBorder(4, 4, 4, 4));
        compoundBorder2 = BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(4, 4, 4, 4));
        compoundBorder3 = BorderFactory.createCompoundBorder(compoundBorder1, compoundBorder2);
        dialogPanel.setBorder(compoundBorder3);
        labelBox1.add(labelLine1);
        labelBox1.add(Box.createHorizontalGlue());
        labelBox2.add(labelLine2);
        labelBox2.add(Box.createHorizontalGlue());
        controlBox.add(Box.createVerticalStrut(4));
        controlBox.add(labelBox1);
        controlBox.add(Box.createVerticalStrut(4));
        controlBox.add(paramText);
        controlBox.add(Box.createVerticalStrut(6));
        controlBox.add(labelBox2);
        controlBox.add(Box.createVerticalStrut(4));
        controlBox.add(paramList);
        buttonPanel = new JPanel();
        // The button row sits above a 6-pixel strut.
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
        buttonBox.add(Box.createHorizontalGlue());
        buttonBox.add(okButton);
        buttonBox.add(Box.createHorizontalStrut(4));
        buttonBox.add(cancelButton);
        buttonBox.add(Box.createHorizontalStrut(4));
        buttonBox.add(helpButton);
        buttonBox.add(Box.createHorizontalStrut(6));
        buttonPanel.add(buttonBox);
        buttonPanel.add(Box.createVerticalStrut(6));
        // Without a tree the panel asks for 450x130; showClasses replaces this with 400x300.
        Dimension size = new Dimension(450, 130);
        dialogPanel.setPreferredSize(size);
        dialogPanel.add(controlBox, "North");
        // showClasses runs before dialogPanel joins the content pane, so its own pack() sizes an
        // incomplete layout; the constructor's pack() after init() sizes the final one.
        if(treeOn)
            showClasses();
        getContentPane().setLayout(new BorderLayout(3, 3));
        getContentPane().add(dialogPanel, "Center");
        getContentPane().add(buttonPanel, "South");
    }

    void okButton_actionPerformed(ActionEvent e)
    {
        // Stores exactly what is in the text field, whether the user typed it or copied it from
        // the list.
        Client.setParams(paramText.getText());
        dispose();
    }

    void paramList_actionPerformed(ActionEvent e)
    {
        // Choosing an entry overwrites whatever the user typed in the text field.
        listItem = (String)paramList.getSelectedItem();
        displayItem(listItem);
    }

    void showClasses()
    {
        DefaultMutableTreeNode unit = null;
        // Each call starts a fresh root, so the tree shows Client's registry at build time: the
        // root, one node per component, one node per unit under it, and one leaf per function.
        top = new DefaultMutableTreeNode("package");
        DefaultMutableTreeNode comp = null;
        Enumeration comps = Client.getComps();
        while(comps.hasMoreElements())
        {
            String compName = ((Client.RasString)comps.nextElement()).toString();
            comp = new DefaultMutableTreeNode(compName);
            Enumeration functions;
            // The loop's update clause adds each unit to its component only after the body has
            // filled in the unit's functions; a null enumeration from getUnits ends the loop and
            // leaves an empty component node.
            for(Enumeration units = Client.getUnits(compName); units != null && units.hasMoreElements(); comp.add(unit))
            {
                String unitName = ((Client.RasString)units.nextElement()).toString();
                unit = new DefaultMutableTreeNode(unitName);
                try
                {
                    // Function nodes wrap the enumerated objects as they are; a null enumeration
                    // adds none, and an exception is ignored, which leaves the unit with whatever
                    // functions were added before it.
                    for(functions = Client.getFunctions(compName, unitName); functions != null && functions.hasMoreElements(); unit.add(new DefaultMutableTreeNode(functions.nextElement())));
                }
                catch(Exception e) { }
            }

            top.add(comp);
        }
        tree = new JTree(top);
        treeView = new JScrollPane(tree);
        Dimension size = new Dimension(400, 300);
        
        dialogPanel.setPreferredSize(size);
        dialogPanel.add(treeView, "Center");
        okButton.requestFocus();
        // The tree may be added while the dialog is already showing, so the layout is revalidated
        // and repacked to fit the new 400x300 size.
        invalidate();
        validate();
        repaint();
        pack();
    }

    void this_windowClosing(WindowEvent e)
    {
        // Has the same effect as Cancel: the parameter text is not saved.
        dispose();
    }
}
