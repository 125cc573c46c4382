package candle.kjr.util;

import candle.kjr.JR_AppContext;
import candle.kjr.resource.Bundle;
import candle.kjr.resource.ResourceLoaderPeer;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import java.applet.Applet;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

/**
 *  Loads Properties resources from the jar or from the applet's code base.
 *<p>
 *  @version    1.2  
 *
 *  @see java.util.Properties
 */

public class PropertiesLoader implements ResourceLoaderPeer {

   static final long serialVersionUID = 0x40000L;

    /** Unit for tracing. */  static Unit unit = null;

    static {
		unit = new Unit("PropertiesLoader", "candle.kjr.util", "1.2");
	}

    /**
     *  Return a Properties from a resource in the jar. The name is tried 
     *  as given, lowercased and uppercased; if none is found it is 
     *  loaded relative to the applet's code base, if there is an applet.
     *
     *  @param fileName the name of the properties file 
     *
     */

    public Properties getProperties(String fileName) {

	Function func =  unit.entry(entryOf.Public, "getProperties(String)");

	Properties props = null;
	String localFileName = null;

	localFileName = fileName;
	
        // Add leading "/" to find in default package.

	if (localFileName != null && 
	    localFileName.startsWith("/") == false) {
		// Class.getResourceAsStream treats a name without "/" as relative to this class's package;
		// the prefix makes it absolute.
		localFileName = "/" + localFileName;
	}

	InputStream stream;
	try {

	    // The name is tried exactly as given first, then lowercased, then uppercased; the first
	    // stream found wins.
	    stream = this.getClass().getResourceAsStream(localFileName);

	    if (stream == null) {
		    
		String lowerFileName = localFileName.toLowerCase();
		stream = this.getClass().getResourceAsStream(lowerFileName);

		if (stream == null) {
			
		    String upperFileName = localFileName.toUpperCase();
		    stream =this.getClass().getResourceAsStream(upperFileName);
		    if (stream == null) {
				
				// Otherwise try loading it as a remote resource.

			    try {
						
				Applet currentApplet = null;
				currentApplet = JR_AppContext.getApplet();
				// Strip the leading "/" added above so the name resolves relative to the applet
				// code base rather than to its host root.
				localFileName = localFileName.substring(1);
				if (currentApplet != null) {
				    stream = new URL(currentApplet.getCodeBase(),
						     localFileName).openStream();
				} 

			    } catch (MalformedURLException e) {
				if (func.isTracing(classOf.Error))
					func.print("EXCEPTION During Properties load--->:"+e);			    	
			    } catch (Exception e) {
					if (func.isTracing(classOf.Error))
						func.print("EXCEPTION During Properties load--->:"+e);
					
			    }
		    }
		}

	    }
		
        // Return the Properties found.

	props=getPropertiesFromFile(stream);

	} catch(Exception e) {
		if (func.isTracing(classOf.Error))
			func.print("EXCEPTION: '"+ e.toString() +
			       "', loading properties id: " + localFileName);
	}

	return (Properties) func.exitFunction(props);

    }
    
    /**
     * Utility method that loads properties by concatinating two paths.
     * @param path name of the directory e.g ("props" or "staticDir/props")
     * @param fileName name of properties file
     * @return properties described by the specified fileName.
     */
    public Properties getProperties(String path, String fileName) {
    	Function f = null;
    	Properties props = null;
    	try {
			props = this.getProperties("/" + path + "/"+ fileName);
		} catch (Exception e) {
			// f is never assigned, so reaching this catch would throw NullPointerException instead
			// of tracing.
			if(f.isTracing(classOf.Error))
				f.print("Exception: " + e);
		}
    	return props;
    }
    

    /**
     * Gets properties from the stream.
     * @param stream a specified InputStream
     * @return a Properties described by the InputStream
     * @exception IOException if any I/O error occurs
     * @exception NullPointerException a specified InputStream is null
     */
    public Properties getPropertiesFromFile(InputStream stream) throws IOException {

        Properties props = new  Properties();
		
        try {
            // Turning a null stream into an exception lets callers treat "not found" and read
            // failures through one catch.
            if (stream == null) {
                    throw new NullPointerException("stream == null");
            }
            props.load(stream);
        } catch (IOException e) {
	    throw e;
        }

	return props;
    }

    public Object load(Bundle bundle, Object res, Class resType) {
	Properties props = null;

    	    try { // need to be kind to other Exceptions that might be thrown

		// Only requests for a Properties type named by a String are handled; anything else yields
		// null so another peer can load it.
		if (bundle != null
		    && resType.isAssignableFrom(
		    Class.forName("java.util.Properties")) && res instanceof String) {

			props = getProperties(bundle.getResourceBase(),
					      (String) res);
	    }
	} catch (Exception e1) {

	// return null in the
		// case of an exception
	}
	return props;
    }
}
