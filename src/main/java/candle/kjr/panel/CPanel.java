package candle.kjr.panel;

import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * This is the top container for panel hierarchy.
 *
 */
public class CPanel
extends JPanel
implements Serializable
{
	/**
	 * The handler supplies the data behavior; every data method below does nothing, or reports
	 * valid, while it is null.
	 */
	private CPanelHandler classHandler	= null;
	private Hashtable components		= null;
	private Hashtable fieldNumberReference = null;
	private String longName				= null;
	private String shortName			= null;
	private String	iconName			= null;
	/**
	 * Guards cleanup so that a second call, including the one from finalize, does nothing.
	 */
	private boolean cleanUpPerformed	= false;
	static final long serialVersionUID	= 262144L;

	/**
	 * Shared trace unit, created once when the class loads, used to record entry to and exit from
	 * cleanup.
	 */
	static Unit unit					= null;


	static
	{
		unit								= new Unit("CPanel", "candle.kjr.panel", "1.2");
	}

	/**
	 * Instantiates a new panel.
	 */
	public CPanel()
	{
		super();
		// Both tables start with room for fifty entries.
		components						= new Hashtable(50);
		fieldNumberReference			= new Hashtable(50);
		classHandler					= null;
		shortName						= null;
		longName						= null;
		iconName						= null;
		cleanUpPerformed				= false;
	}

	/**
	 * Adds a component to panel hashtable.
	 * @param key					string key into hashtable
	 * @param c						JComponent
	 */
	public boolean addComponent(String key, JComponent c)
	{
		// The first component registered under a key is kept; a duplicate key returns false and
		// leaves the table unchanged.
		if (components.containsKey(key) == true)
		{
			return false;
		}
		else
		{
			components.put(key, c);
			return true;
		}
	}

	/**
	 * Adds a field number reference to the panel hashtable.
	 * @param key					string key into hashtable
	 * @param value					numeric value
	 */
	public void addFieldNumberReference(String key, String value)
	{
		// Unlike addComponent, an existing key is silently overwritten.
		fieldNumberReference.put(key, value);
	}

	/**
	 * Called for additional processing.
	 */
	public void afterDataLoaded()
	{
    if (classHandler != null)
	{
		classHandler.afterDataLoaded();
    }
	}

	/**
	 * Cleanup all the allocated tables etc. Does nothing if the cleanup
	 * was already performed.
	 */
	public void cleanup()
	{
		// The trace entry is recorded on every call, but exit is recorded only when cleanup
		// actually runs.
		Function function = unit.entry(entryOf.Public, "cleanup()");
		if (cleanUpPerformed == false)
		{
			// The flag is set before any release, so a call made again during cleanup does
			// nothing.
			cleanUpPerformed = true;
			// Child components are removed before the handler is cleaned up and before the tables
			// are cleared.
			removeAll();
			if (classHandler != null)
			{
				classHandler.cleanup();
			}
			if (components != null)
			{
				components.clear();
				// Once the tables are set to null, the lookup and enumeration methods throw
				// NullPointerException after cleanup.
				components						= null;
			}
			if (fieldNumberReference != null)
			{
				fieldNumberReference.clear();
				fieldNumberReference			= null;
			}
			shortName							= null;
			longName							= null;
			iconName							= null;
			classHandler = null;
			function.exit();
		}
	}

	/**
	 * Defaults data in panel.
	 */
	public void defaultData()
	{
    if (classHandler != null)
	{
		classHandler.defaultData();
	}
	}

	/**
	 * Cleans up the allocations done by panel implementation.
	 */
	public void finalize()
	{
		// Releases resources when the panel is collected without an explicit cleanup call.
		if (cleanUpPerformed == false)
		{
			cleanup();
		}
	}

	/**
	 * Gets all components in panel hashtable.
	 */
	public Enumeration getAllComponents()
	{
		return components.elements();
	}

	/**
	 * Gets all field number references in panel hashtable.
	 */
	public Enumeration getAllFieldNumbers()
	{
		return fieldNumberReference.elements();
	}

	/**
	 * Gets the class handler of the panel.
	 * @return				CPanelHandler
	 */
	public CPanelHandler getClassHandler()
	{
		return classHandler;
	}

	/**
	 * Gets a specific component from the panel hashtable.
	 * @return				JComponent
	 */
	public JComponent getComponent(String key)
	{
		if (components.containsKey(key) == true)
		{
			return ((JComponent)components.get(key));
		}
		else
		{
			return null;
		}
	}

	/**
	 * Gets components keys.
	 * @return				enumeration
	 */
	public Enumeration getComponentKeys()
	{
		return components.keys();
	}

	/**
	 * Gets data from panel.
	 */
	public void getData()
	{
    if (classHandler != null)
	{
		classHandler.getData();
	}
	}

	/**
	 * Gets all field number keys in panel hashtable.
	 */
	public Enumeration getFieldNumberKeys()
	{
		return fieldNumberReference.keys();
	}

	/**
	 * Gets a specific numeric value from the panel hashtable based on
	 * it's key.
	 * @return				String
	 */
	public String getFieldNumberReference(int key)
	{
		String value;

		value = null;
		try
		{
			// The int key is converted to its decimal text, so 7 looks up the entry stored under
			// "7". Any exception, such as the one raised when the table is null after cleanup,
			// results in null.
			value = getFieldNumberReference(Integer.toString(key));
		}
		catch(Exception ex)
		{
		}
		return value;
	}

	/**
	 * Gets a specific numeric value from the panel hashtable based on
	 * it's key.
	 * @return				String
	 */
	public String getFieldNumberReference(String key)
	{
		// Returns null for an absent key; a null key makes Hashtable throw.
		if (fieldNumberReference.containsKey(key) == true)
		{
			return ((String)fieldNumberReference.get(key));
		}
		else
		{
			return null;
		}
	}

	/**
	 * Gets the icon id of the panel.
	 * @return				String
	 */
	public String getIconId()
	{
		return iconName;
	}

	/**
	 * Gets the long name of the panel.
	 * @return				String
	 */
	public String getLongName()
	{
		return longName;
	}

	/**
	 * Gets the short name of the panel.
	 * @return				String
	 */
	public String getName()
	{
		// Overrides the Component name with the short name, so the Swing name and this field are
		// the same value.
		return shortName;
	}

	/**
	 * Get number of field number keys in panel hashtable.
	 * @return				int
	 */
	public int getNumberOfFieldNumberKeys()
	{
		return fieldNumberReference.size();
	}

	/**
	 * Checks if panel data is valid. (Not isValid, which tells AWT whether the panel is laid out.)
	 * @return				isDataValid
	 */
	public boolean isDataValid()
	{
    // A panel with no handler always counts as valid.
    if (classHandler != null)
	{
		return classHandler.isValid();
    }
    else
	{
		return true;
    }
	}

	/**
	 * Resets data in panel.
	 */
	public void resetData()
	{
    if (classHandler != null)
	{
    	classHandler.resetData();
	}
	}

	/**
	 * Sets the panel cLass to add functionality to panel.
	 * @param classHandler			panel functionality.
	 */
	public void setClassHandler(CPanelHandler classHandler)
	{
		this.classHandler = classHandler;
	}

	/**
	 * Sets data in panel.
	 */
	public void setData(Object source)
	{
    if (classHandler != null)
	{
    	classHandler.setData(source);
	}
	}

	/**
	 * Sets the icon id of the panel.
	 * @param value				icon name
	 */
	public void setIconName(String value)
	{
		iconName = value;
	}

	/**
	 * Sets the long name of the panel.
	 * @param value				long name
	 */
	public void setLongName(String value)
	{
		longName = value;
	}

	/**
	 * Sets the short name of the panel.
	 * @param value				short name
	 */
	public void setName(String value)
	{
		shortName = value;
	}

	/**
	 * Returns the short name of the panel.
	 * @return				String
	 */
	public String toString()
	{
		// Returns the short name, which may be null.
		return getName();
	}

}
// *** EOF ***
