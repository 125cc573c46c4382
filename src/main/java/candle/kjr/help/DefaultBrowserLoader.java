package candle.kjr.help;

import candle.kjr.trace.Unit;

import java.io.IOException;

/**
 * This class is a concrete implementation of HelpLoader that goes to the 
 * Operating System to invoke the user's
 * default browser.
  */

public class DefaultBrowserLoader implements HelpLoader {
	
     /**
      * The prefix runs the Windows command interpreter, quiet, whose start command opens the
      * address in the program the system has for it (the default browser for a page); the
      * interpreter closes when the command ends.
      */
     private static final String command = "cmd /q/c start ";
     
     static Unit unit = null;

    /**
     * Loads the topic indicated by 'uri'. The DefaultBrowserLoader
     * simply calls loadTopic(String url, String target) since there are no 
     * window attributes associated with the call to the browser.
     * @param	uri	a String containing the URI of the topic to load
     * @param	target	a String representing a frame in the current page
     * @param	windowattrs	not used
     */

    public void loadTopic(String uri, String target, String windowattrs) {
        loadTopic(uri, target);
	
    }

	/**
	 * Loads the topic indicated by 'uri'.
	 * @param	uri a String containing the address of the topic to load. 
	 * An example of a URL is file:/d:/kfw/resources/sysid/topics/SITgs.htm
	 */   

    public void loadTopic(String uri, String target) {
        Runtime run = Runtime.getRuntime();
    
        try {
            // The process is started and never waited on; an IOException is swallowed.
            run.exec(command + escapeShellChars(uri));
    
        }
        catch (IOException e) {}
	
    }

    // prefixes characters that the command interpreter treats specially with its escape character
    private static String escapeShellChars(String text) {
        // Capacity of twice the length covers the worst case, where every character gets an escape
        // prefix.
        StringBuffer buffer = new StringBuffer(text.length() * 2);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Each listed character gets a caret in front; the caret itself is on the list.
            if ("^&|<>()%!\"".indexOf(c) >= 0)
                buffer.append('^');
            buffer.append(c);
        }
        return buffer.toString();
    }
}
