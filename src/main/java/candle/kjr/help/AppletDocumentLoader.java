package candle.kjr.help;

import candle.kjr.JR_AppContext;

import java.applet.Applet;
import java.applet.AppletContext;
import java.net.URL;

import netscape.javascript.JSObject;

 /**
 * This class is a concrete implementation of HelpLoader that is to be used 
 * for a Java Applet. This class calls the JavaScript function
 * <code>openHelp</code> of the page hosting the 'Applet' window to
 * load the target URL.
 */

public class AppletDocumentLoader implements HelpLoader {

	// AppletContext is the context in which the Applet is running
 	AppletContext _context = null;

    // window object of the page hosting the applet
    public static JSObject jsobj=null;
	
    /**
     * Needs an applet already set in JR_AppContext; if none is set, getApplet returns null and
     * this call throws.
     */
    public AppletDocumentLoader() {
	
		Applet applet = JR_AppContext.getApplet();	
		_context = applet.getAppletContext();    	
		// Static, so every instance shares the window object of the applet most recently used to
		// build a loader.
		// JSObject.getWindow(Applet) comes from the browser's Java plug-in, where one hosts the applet.
		try {
			jsobj = (JSObject) JSObject.class.getMethod("getWindow", Applet.class).invoke(null, applet);
		} catch (Exception e) {
			jsobj = null;
		}
    }

	/**
	 * Loads the topic indicated by 'uri'.
	 * @param	uri		a String containing the address of the topic to load. 
	 * @param	target		not used
	 * @param	features	not used
     */
	
	public void loadTopic(String uri, String target, String features) {
		
    	// A malformed uri or a failed script call is dropped without notice, and the help page
    	// simply does not open.
    	try{
      		URL url = new URL(uri);
    		 
     		String[] args={url.toString()};
       		// Hands the text of the parsed URL to the openHelp function on the hosting page.
       		jsobj.call("openHelp", args);
    	}
   		catch(Exception e){}
   }
    
    
  /**
   * Loads the topic indicated by 'uri'.
   * @param	uri a String containing the address of the topic to load. 
   * @param	target	not used
   */

   public void loadTopic(String uri, String target) {
  
    	try{
      		URL url = new URL(uri);
     		String[] args={url.toString()};
    		jsobj.call("openHelp", args);
    	
    	}
    	catch(Exception e){}
   }
}
