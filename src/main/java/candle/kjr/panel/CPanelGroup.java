package candle.kjr.panel;

import candle.kjr.resource.Bundle;
import candle.kjr.trace.Unit;

import com.objectspace.jgl.SList;

import java.util.Enumeration;

import javax.swing.ImageIcon;
import javax.swing.JTabbedPane;

/**
 *  CPanelGroup is used to make working with a set (group) of CPanel
 *  objects easier.  It also provides an easy method to create a tabbed
 *  set of panels using a JTabbedPane.
 *
 *  @see CPanel
 */

public class CPanelGroup
{
    /** The seriaVersionUID */
    static final long serialVersionUID = 262144L;

  /**
   * One trace unit shared by all groups, created when the class is loaded.
   */
  static Unit unit = null;
    static
    {
        unit = new Unit(  "CPanelGroup", "candle.kjr.panel", "1.2");
    }


    private Bundle bundle = null;

    /**
     * This flag makes cleanup run at most once, whether it is called explicitly or reached through
     * finalize.
     */
    private boolean cleanUpPerformed = false;
    private SList panels = new SList();

    private CPanelGroup()
    {
        // leave blank to force the use of the other constructor.
    }

    /**
     *  Create a CPanelGroup object containing one or more panels in the
     *  bundle.
     *
     *  @param bundle The bundle from which to get the panels.
     *  @param panels An array of Objects containing panel names as
     *         strings.
     *  @param isTabbed If true, the panels will be placed into a tabbed
     *         pane.
     */
    public CPanelGroup(Bundle bundle, Object[] panels, boolean isTabbed)
    {
        super();

        this.bundle = bundle;

        for(int i = 0; i < panels.length; i++)
        {
            // A null element in panels throws NullPointerException from add. Every entry must be a
            // String, or the cast throws ClassCastException.
            // The tabs of a tabbed group hold the bare panels; each panel of a plain group has its
            // own Reset/Default/Help buttons.
            add(bundle.getPanel((String)panels[i], !isTabbed));
        }
    }


    /**
     *  Add a panel to the group.  This defines it's order within the
     *  group as well.
     *
     *  @param panel The panel to add to the group.
     */
    public void add(CPanel panel)
    {
        if(panel == null)
            throw new NullPointerException("Required parameter 'panel' " +
                                           "is null");
        panels.add(panel);
    }

    /**
     *  Used to clean up all CPanel resources in the CPanelGroup and
     *  prepare the CPanelGroup for cleanup by the garbage collector.
     */
    public void cleanup()
    {
        if(cleanUpPerformed)
        {
            return;
        }
        cleanUpPerformed = true;

        if(panels != null)
        {
            Enumeration e = panels.elements();
            while(e.hasMoreElements())
            {
                ((CPanel)e.nextElement()).cleanup();
            }

            panels.clear();
            // After cleanup, panels is null. defaultData, elements, getData, getTabbedPane,
            // isDataValid, resetData and setData then throw NullPointerException.
            panels = null;
        }
        bundle = null;
    }

    /**
     *  Causes the default data to be fed to all controls in the panels
     *  contained in the panel group. (CPanel.defaultData)
     */
    public void defaultData()
    {
        Enumeration e = panels.elements();
        while(e.hasMoreElements())
        {
            ((CPanel)e.nextElement()).defaultData();
        }
    }

    /**
     *  Enables direct access to the panels held in the CPanelGroup.
     */
    public Enumeration elements()
    {
        return panels.elements();
    }


    /**
     *  Finalize the CPanelGroup.  Clean it up if that has not been
     *  done yet.
     */
    public void finalize()
    {
        if(cleanUpPerformed == false)
        {
            cleanup();
        }
    }

    /**
     *  Trigger each panel to retrieve data from all controls on the
     *  panel. (CPanel.getData)
     */
    public void getData()
    {
        Enumeration e = panels.elements();
        while(e.hasMoreElements())
        {
            ((CPanel)e.nextElement()).getData();
        }
    }

    /**
     *  Create a JTabbedPane from the group of panels.
     */
    public JTabbedPane getTabbedPane()
    {
    	JTabbedPane jtp = new JTabbedPane();

        Enumeration e = panels.elements();
        while(e.hasMoreElements())
        {
            CPanel panel = (CPanel)e.nextElement();
            String panelIcon = panel.getIconId();
            String toolTip = panel.getLongName();
            // An empty tooltip is turned into null so that JTabbedPane shows no tooltip for that
            // tab.
            if( ( toolTip != null ) && ( toolTip.length() < 1 ) )
            {
                toolTip = null;  // Set to known indicator when empty string
            }
            ImageIcon ii = null;
            // A null or empty icon ID gives a tab without an icon. Any other ID needs the bundle,
            // so this throws after cleanup, once bundle has been set to null.
            if( ( panelIcon != null ) && ( panelIcon.length() > 0 ) )
            {
                // Only add an icon if a name has been specified.
                ii = new ImageIcon( bundle.getImage( panelIcon ) );
            }
            jtp.addTab( panel.getName(), ii, panel, toolTip );
        }

        return jtp;
    }

    /**
     *  Indicate whether ALL the panels in the panel group have valid data.
     */
    public boolean isValid()
    {
        boolean result = true;

        Enumeration e = panels.elements();
        // Stops at the first invalid panel. Panels after it do not have isValid called, and
        // neither do their handlers.
        while(e.hasMoreElements() && result)
        {
            result = result && ((CPanel)e.nextElement()).isDataValid();
        }

        return result;
    }

    /**
     *  Cause the reset data to be fed back to the controls on all
     *  CPanels contained in the CPanelGroup.
     */
    public void resetData()
    {
        Enumeration e = panels.elements();
        while(e.hasMoreElements())
        {
            ((CPanel)e.nextElement()).resetData();
        }
    }


    /**
     *  Set the data for all CPanels in the group from the Object 'data'.
     *  This is the data originally gethered with via CPanel.getData.
     *
     *  @param data The data reference from which to populate the data
     *         for all the panels in the group.
     */
    public void setData(Object data)
    {
        Enumeration e = panels.elements();
        while(e.hasMoreElements())
        {
            ((CPanel)e.nextElement()).setData(data);
        }
    }

}
