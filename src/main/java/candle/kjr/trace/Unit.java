/*
 * Registers a traced source file under its component in Client's shared tables and hands out
 * Function records for its routines. Through init(), construction files the unit in Client._comps,
 * which maps a component key to a table from file key to Unit; either table is created on first
 * use. init() also picks the unit's trace level from Client's filter tables. entry() then looks up
 * or creates a Function keyed by file and name and passes it to Function.entry.
 */
package candle.kjr.trace;

import java.util.Hashtable;

public class Unit extends Client
{

    protected Hashtable _functions;
    public String comp;
    public String date;
    public String file;
    public String level;
    public String time;
    public int version;

    public Function entry(entryOf type, String name)
    {
        // The key joins file and name with a dot, so file net.c and name open give net.c.open. A
        // Function already known under that key is reused and the freshly made key is released.
        StringBuffer buffer = new StringBuffer();
        buffer.append(file);
        buffer.append(".");
        buffer.append(name);
        Client.RasString rstr = Client.RasString.make(buffer.toString());
        Function fun = null;
        if(_functions != null && (fun = (Function)_functions.get(rstr)) != null)
            Client.RasString.release(rstr);
        else
            fun = new Function(type, name, rstr, this);
        Function.entry(fun);
        return fun;
    }

    public Unit(String file, String level)
    {
        _functions = null;
        // In this constructor a null file becomes an empty string rather than (unknown), and the
        // component is always (unknown).
        if(file == null)
            file = "";
        if(level == null)
            level = "";
        init(file, "(unknown)", level);
    }

    public Unit(String file, String comp, String level)
    {
        _functions = null;
        if(file == null)
            file = "(unknown)";
        if(level == null)
            level = "(unknown)";
        init(file, comp, level);
    }

    public Unit(String file)
    {
        _functions = null;
        if(file == null)
            file = "(unknown)";
        init(file, "(unknown)", "");
    }

    /**
     * Unlike the other constructors, this one does not call init(), so the unit is not registered
     * and its trace level is not set.
     */
    public Unit()
    {
        _functions = null;
        version = 1;
        file = "(unknown)";
        date = "";
        time = "";
        level = "";
        comp = "(unknown)";
    }

    public Hashtable getFunctions()
    {
        return _functions;
    }

    private void init(String file, String comp, String level)
    {
        if(Client._comps == null)
        {
            Client._comps = new Hashtable(31);
        }
        boolean compRelease = true;
        boolean fileRelease = true;

        Client.RasString rComp = Client.RasString.make(comp);
        Client.RasString rFile = Client.RasString.make(file);
        
        Hashtable units = (Hashtable) Client._comps.get(rComp);
        if(units == null)
        {
            units = new Hashtable(101);
        }
        // The first Unit for a given component and file stays registered; later units with the
        // same pair are not stored.
        if(units.get(rFile) == null)
        {
            units.put(rFile, this);
            fileRelease = false;
        }
        // A null component keeps the unit table out of Client._comps and also skips the trace
        // level lookup below.
        if(comp != null && Client._comps.get(rComp) == null)
        {
            Client._comps.put(rComp, units);
            compRelease = false;
        }
        if(Client._fcomps != null && comp != null)
        {
            // Trace level lookup order: the component setting, then the unit setting, then the
            // global one.
            if((_trace = (Integer)Client._fcomps.get(rComp)) == null)
                if(Client._funits == null || (_trace = (Integer)Client._funits.get(rFile)) == null)
                    _trace = Client._global;
        }
        version = 1;
        this.file = file;
        this.level = level;
        date = "";
        time = "";
        this.comp = comp;
        // Keys that did not become table entries are released here; stored keys are kept because
        // the tables hold them.
        if(compRelease)
            Client.RasString.release(rComp);
        if(fileRelease)
            Client.RasString.release(rFile);
    }
}
