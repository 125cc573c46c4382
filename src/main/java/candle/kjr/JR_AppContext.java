/*
 * Keeps one applet for the process in a static field, read by getApplet and set by setApplet, with
 * each call traced through the shared unit; a set applet is also passed to SingletonManager.add.
 */
package candle.kjr;

import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;
import candle.kjr.util.SingletonManager;

import java.applet.Applet;

public class JR_AppContext {
	private static Applet appInstance = null;

	static Unit unit = null;

	static {
		unit = new Unit("JR_AppContext", "candle.kjr", "$Revision: 1.3 $");
	}

	public static Applet getApplet() {
		Function function = null;
		function = unit.entry(entryOf.Public, "getApplet()");
		return (Applet) function.exitFunction(appInstance);
	}

	public static void setApplet(Applet anAppInstance) {
		Function function = null;
		function = unit.entry(entryOf.Public, "setApplet()");
		// A null argument is ignored, so the previous applet stays, and getApplet returns null
		// until a non-null applet is set.
		if (anAppInstance != null) {
			appInstance = anAppInstance;
			SingletonManager.add(appInstance);
		}
		function.exit();
	}

}
