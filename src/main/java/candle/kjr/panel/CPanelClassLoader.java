/*
 * Loads classes by name through Class.forName, which uses the defining loader of this class; the
 * resolve flag is not read.
 */
package candle.kjr.panel;

import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

class CPanelClassLoader {
        static final long serialVersionUID = 0x40000L;
        static Unit unit = null;

        static {
            unit = new Unit("CPanelClassLoader", "candle.kjr.panel", "1.2");
        }

        public Class loadClass(String name, boolean resolve)
            throws ClassNotFoundException {
            Function u = null;

            u = unit.entry(entryOf.Public, "CPanelClassLoader(name,resolve)");

            Class cl = null;

            try {
                cl = Class.forName(name);
            } catch (ClassNotFoundException exc) {
                // The exception is rethrown as it is, so callers see the original
                // ClassNotFoundException.
                throw exc;
            }

            return (Class) u.exitFunction(cl);
        }
    }
