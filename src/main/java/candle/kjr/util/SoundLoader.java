package candle.kjr.util;

import candle.kjr.JR_AppContext;
import candle.kjr.resource.Bundle;
import candle.kjr.resource.ResourceLoaderPeer;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import java.applet.Applet;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

/**
 * Loader of Sounds used in Java2 this works for applets and applications and it
 * works for both resource and URL access.
 *
 * <p>
 * @version 1.2
 */
public class SoundLoader implements ResourceLoaderPeer {
    static Class soundObjectClass;

    private URL resourceBaseURL = null;

    /** a cache of previously created SoundObjects by resource name */
    private Hashtable resourceCache;

	static final long serialVersionUID = 0x40000L;

    /** Unit for tracing. */
    static Unit unit = null;

    static {
		unit = new Unit("SoundLoader", "candle.kjr.util", "1.2");
    }

    /**
     * Creates a SoundLoader with the specified initial capacity.
     *
     * @param initialCapacity the capacity of the loader.
     * @param loadFactor the loadFactor.
     */
    public SoundLoader(int initialCapacity, float loadFactor) {

		this.resourceCache = new Hashtable(initialCapacity, loadFactor);
		initialize();
    }

    /**
     * Creates a SoundLoader with the specified initial capacity.
     *
     * @param initialCapacity the capacity of the loader.
     */
    public SoundLoader(int initialCapacity) {

		this.resourceCache = new Hashtable(initialCapacity);
		initialize();
    }

    /*###  CONSTRUCTORS  ###*/

    /**
     * Creates a SoundLoader
     */
    public SoundLoader() {

		this.resourceCache = new Hashtable();
		initialize();
    }

    static Class classForName(String className) {
		try {
		    return Class.forName(className);
		} catch (ClassNotFoundException e) {
		    throw new NoClassDefFoundError(e.getMessage());
	    }
    }

    /**
     * Traces the finalization of the loader.
     */
    protected void finalize() throws Throwable {
	    Function func = null;

	    func = unit.entry(entryOf.Public, "finalize()");

		super.finalize();

		func.exit();
    }

	public SoundObject getSound(String key)
	{
    	    Function func = null;
    	    func = unit.entry(entryOf.Public, "getSound(String)");
			SoundObject soundObject;
			AudioInputStream stream = null;
			InputStream inStream;

			if(key!=null && key.startsWith("/") == false) {
				key = "/" + key;
			}

			// The cache is keyed by the "/"-prefixed name, so "a.au" and "/a.au" share one entry.
			soundObject = (SoundObject)resourceCache.get(key);
			if(soundObject == null) {
				try{
					inStream = this.getClass().getResourceAsStream(key);
					if (inStream == null) {
			
						String lowerKey = key.toLowerCase();
						inStream = this.getClass().getResourceAsStream(lowerKey);
						if (inStream == null) {
				
							String upperKey = key.toUpperCase();
							inStream = this.getClass().getResourceAsStream(upperKey);
							if (inStream == null) {
						
								// The stream from the URL is already an AudioInputStream, past
								// its header, so it is not read through getSoundFromFile.
								stream = openAudioInputStream(key, (URL)null);
							}
						}
					}
	
					// Read the sound found.
					if(inStream != null)
				    	stream = getSoundFromFile(inStream);

					// Only successfully decoded sounds are cached; a failed load is retried on
					// every call.
					if (stream != null) {
					Thread.yield();

					soundObject =  new SoundObject(stream);
					resourceCache.put(key, soundObject);

						 if (func.isTracing(classOf.Detail)) {
		    		 		int count = resourceCache.size(); 
		    		 		func.print("Added new sound<" + key + 
			       		 		"> to cache. Cache count<" +
                                                 count + ">");
		    				}
		    			}
	    		}

	    		catch(Exception e) {
			
		    		if (func.isTracing(classOf.Error)) {
						func.print(
	           		 		"EXCEPTION During sound load--->:" + e);
						func.print(
	           		 		"EXCEPTION: '"
                    			+ e.toString()
                    			+ "', loading sound id: "
                    			+ key);
			    	}
	    		}
			}

    	    return (SoundObject) func.exitFunction(soundObject);
    }

	/**
	 * File: sound file name
     * Dir: directory name.
     */
	public SoundObject getSound(String directory, String file)
	{
    	    Function func = null;
    	    func = unit.entry(entryOf.Public, "getSound(String, String)");
			SoundObject soundObject = null;

			try{
				soundObject = getSound(directory+"/"+ file);

			} catch(Exception e) {
	    		if (func.isTracing(classOf.Error)) {
					func.print("Exception: " + e);
				}
			}

    	    return (SoundObject) func.exitFunction(soundObject);
    }

    /*###  OPERATIONS  ###*/

    /**
     * Returns the SoundObject for the sound file in the given directory,
     * opened relative to the resource base URL.
     * @param path name of the directory e.g ("sounds" or "staticDir/sounds")
     * @param soundName name of the sound file e.g ("mySound.au")
     * @param loadIfAbsent determines if the sound should be loaded directly
     * @param addToCache if false, an already cached sound is not replaced
     * @param altResourceBaseURL base URL used instead of the resource base URL,
     * if given
     * @return the SoundObject, or null if it could not be loaded
     */
	public SoundObject getSound(String path, String soundName, 
		   				 							 boolean loadIfAbsent, 
													 boolean addToCache,
				    								 URL altResourceBaseURL)
	{
	    Function func = null;
    		    // Entry trace for this function.
	    func = unit.entry(
		    	  entryOf.Public,
                		  "getSound(String, String, boolean, boolean, URL)");

				// Function return value.
		SoundObject soundImage = null;

// Initialize local variables.

		AudioInputStream localAudioIS = null; 
				// Local audio stream being opened.

// Attempt to load the resource.
		if (soundName != null && !soundName.equals("")) 
		{
	    	try {
				if (loadIfAbsent) 
				{
		    		String localFileName = null;
		    		localFileName = path + "/" + soundName;

		    		// Add leading "/" to find in default package.

		    		if (localFileName != null
					&& localFileName.startsWith("/") == false) {
						localFileName = "/" + localFileName;
		    		}

		    		if (func.isTracing(classOf.Detail)) {
						func.print("Sound pathname: " + localFileName);
	    			}



// Execute only if we are requested to add/check the cache.

					if (addToCache && func.isTracing(classOf.Detail)) {
		    			int count = resourceCache.size();
						func.print("Cache hit<"
			   				+ (soundImage == null ? "FALSE" : "TRUE")
                       				+ "> for sound<" + localFileName
                       				+ ">. Cache count<" + count + ">");
					}

		    		// soundImage is always null here, so the cache is never consulted for a hit
		    		// and the sound is reloaded on each call.
		    		if (soundImage == null) {
/* Cache missing or bypassed - load the sound from the resource file.  */

						localAudioIS =
                	    openAudioInputStream(localFileName, altResourceBaseURL);

/* Construct the sound object from the audio input stream. */

							soundImage = new SoundObject(localAudioIS);

// Add the created sound to the cache.

		    				boolean inCache = false;
		    				// With addToCache false an existing entry is kept; with true the new
		    				// sound always replaces it.
		    				if (addToCache == false) {
								Object obj = resourceCache.get(localFileName);
								inCache = (obj != null);
		    				}
		    				if (inCache == false) {
								resourceCache.put(localFileName, soundImage);

								if (func.isTracing(classOf.Detail)) {
			    					int count = resourceCache.size();
			    					func.print("Added new sound<" + localFileName +
			       	 				"> to cache. Cache count<" +
								count + ">");
								}
		    				}

					} // To cache test.
				}

				else { // Load directly through a recursive call.

					// Recursing with loadIfAbsent true means both flag values end up loading the
					// sound.
					soundImage = getSound(path, soundName, true, addToCache, altResourceBaseURL);
				}

			} catch (Exception e) {

			if (func.isTracing(classOf.Error)) {
				func.print("Exception: " + e);
			}
			} // To attempt to load.

		} else {

			if (func.isTracing(classOf.Error)) {
		  		func.print("Sound name is null or blank.");
			}
		}
// Exit this function.

	return (SoundObject) func.exitFunction(soundImage);
    }


	/**
	* Gets a sound from file.
	*
	* @exception IOException if any I/O error occurs
    * @exception NullPointerException a specified InputStream is null
    * or a null sound is returned
	*
	* The sound conversion uses the Java Sound APIs to
    * convert the stream to an audio input stream.
	*/
	public AudioInputStream getSoundFromFile(InputStream stream) throws IOException
	{
	    Function func = null;

    	    // Entry trace for this function.
	    func = unit.entry(
		    		  entryOf.Public,
                            "getSoundFromFile(InputStream)");

		// Results of function.
		final byte rslt[][] = new byte[1][];
			//When creating the byte[] the length needs to be defined
			//this is not known at creation time. So I need to have a one element
			//array which holds the result and when I get to the end of the byte
			//stream being read I need to ask it for the array. toByteArray.

		final int BUFF_SIZE = 1024;

		try {
			if (stream == null) {
				throw new NullPointerException("stream == null");
			}

			final BufferedInputStream bin = new BufferedInputStream(stream);
			final ByteArrayOutputStream out = new ByteArrayOutputStream(BUFF_SIZE);

			rslt[0] = new byte[BUFF_SIZE];
			int readCount = 0;
			// The whole stream is read into memory so AudioSystem gets a stream that supports mark
			// and reset for format detection.
			while ((readCount = bin.read(rslt[0])) > 0) {
	    		out.write(rslt[0], 0, readCount);
			}
			bin.close();
			out.flush();
	    	rslt[0] = out.toByteArray();

    	} catch (IOException e) {
			if (func.isTracing(classOf.Error)) {
		 		func.print("EXCEPTION: Sound load unsuccessful "
            			+ e.toString());
		 		func.print("EXCEPTION: sound " + stream);
			}
			throw e;
    	}

	    // Verify that a sound was returned.

	    if (rslt[0] == null) {
			if (func.isTracing(classOf.Detail)) {
		   		func.print("WARNING: sound "
                    		+ stream + " not found");
			}
			throw new NullPointerException("sound not found");
	    }

	    // Verify that a non-zero length sound was not returned.

	    if (rslt[0].length == 0) {
			if (func.isTracing(classOf.Detail)) {
		   		func.print(
		      		"WARNING: sound "
                    	+ stream + " is zero-length");
			}
			throw new NullPointerException("sound is zero-length");
	    }


	AudioInputStream audioInputStream = null;
	try
	{
		// An unsupported format is traced and yields null rather than an exception.
		audioInputStream = AudioSystem.getAudioInputStream(new ByteArrayInputStream(rslt[0]));
	}
	catch (UnsupportedAudioFileException e)
	{
		if (func.isTracing(classOf.Error))
			func.print("EXCEPTION During sound load--->:" + e);
	}

    return (AudioInputStream) func.exitFunction(audioInputStream);

    }

    // Set the resource base URL from the applet's code base.
    private void initialize() {

    	Function func = null;
    	func = unit.entry(entryOf.Public, "initialize()");

    	Applet app = JR_AppContext.getApplet();

    	if (app != null && resourceBaseURL == null) {

    		try {
    			resourceBaseURL = new URL(app.getCodeBase().toString());
    		} catch (Exception e) {
    			if (func.isTracing(classOf.Error)) {
    				func.print("Exception: " + e);
    			}
    		}
    		// This runs even when the URL constructor failed, so resourceBaseURL can be null here
    		// and this line would throw.
    		func.print("Initialized resourceBaseURL: " + resourceBaseURL.toString());
    	}

    	func.exit();

    	return;
    }

    /**
     * Loads the resource for the object. This is invoked as callback from
     * Bundle.getObject
     *
     * @param b
     *            the Bundle.
     * @param res
     *            the Object to load
     * @param resType
     *            the Class of Object
     * @return the SoundObject
     */
    public Object load(Bundle b, Object res, Class resType) {
		SoundObject soundObject= null;

    	Function func = null;
    	func = unit.entry(entryOf.Public, "load(Bundle, Object, Class)");

    	try {
			// need to be kind to other Exceptions that might be thrown

			if (b != null && resType.isAssignableFrom(
				( soundObjectClass == null)
					? (soundObjectClass = classForName(
							"candle.kjr.util.SoundObject"))
					: soundObjectClass) && res instanceof String) {

		    	soundObject = getSound(b.getResourceBase(), (String) res);

			}
    	} catch (Exception e) {

    		// return null in the
			// case of an exception

    		if (func.isTracing(classOf.Error)) {
    			func.print("EXCEPTION for bundle(" + b
						+ "), Object res(" + res + "), Class(" + resType
						+ ") --->:" + e);
    		}
    	}
    	return func.exitFunction(soundObject);
    }

    /**
     * Opens an audio input stream for a file name relative to the resource
     * base URL, or to the alternative base URL when one is given.
     *
     * @param filename the filename of the sound
     * @param altResourceURL base URL used instead of the resource base URL
     * @return the AudioInputStream, or null if it could not be opened
     */
    private AudioInputStream openAudioInputStream(String filename, URL altResourceURL) {
		Function 	func;
		func = unit.entry(entryOf.Public, "SoundLoader.openAudioInputStream( String, URL )");
		String 		localFilename = filename;	// Local filename of the sound.
		AudioInputStream	localAudioIS = null;// Local Audio input stream created.

		if (localFilename != null) {

	    	try {
			String	baseURLstring;							// Path of the sound file.
			String	fullURLPathname;	// Full URL path+filename+ext.

            // Handle the baseURL now - note the use of the trim()
            // whenever retrieving a URL value.

            // Add "/" to front of file name if we are going to
            // use this with the baseURLstring.

            if(localFilename.startsWith("/") == false) {
                localFilename = "/" + localFilename;
            }

            baseURLstring = (resourceBaseURL != null) ? resourceBaseURL.toString() : null;
            // A non-empty alternative base overrides the applet-derived base for this call only.
            if ( altResourceURL != null && altResourceURL.toString().equals((""))==false) {
                baseURLstring = altResourceURL.toString();
			}

			if (func.isTracing(classOf.Detail)) {
                func.print("Using baseURLString<" + baseURLstring + ">");
            }


            // With neither base set baseURLstring is null, trim throws, and the catch below
            // returns null.
            baseURLstring = baseURLstring.trim();
            if (baseURLstring.endsWith("/") && baseURLstring.length() > 1) {
                baseURLstring = baseURLstring.substring( 0, baseURLstring.length()-1);
            }
			fullURLPathname = baseURLstring + localFilename;

            if (func.isTracing(classOf.Detail)) {
				func.print("Opening stream to: " + fullURLPathname);
			}
			localAudioIS = AudioSystem.getAudioInputStream(new URL(fullURLPathname));

			} catch (FileNotFoundException e) {
			// Expect this to fall thru in complete cases.

		    	if (func.isTracing(classOf.Error))
		   			func.print("Soundfile: <"
                    	+ filename + "> does not exist, <" +e.toString() + ">");
			}  catch (Exception e) {
			// Expect this to fall thru in complete cases.
				if (func.isTracing(classOf.Error))
		   			func.print("Soundfile: <"
                    	+ filename + "> does not exist, <" +e.toString() + ">");

		    	if(func.isTracing(classOf.Detail))
					e.printStackTrace();
			}
		}

// Exit this function, returning the result.

		return (AudioInputStream) func.exitFunction(localAudioIS);



    }

    // End private methods

    // Begin public methods

    /**
     * Gets the resource base path of the Loader.
     *
     * @return the resource base path of the Loader.
     */
    public String resourceBasePath() {
    	return (resourceBaseURL != null) ? resourceBaseURL.toString(): null;
    }

    /**
     * Sets the resource base path of the Loader The resource base path is
     * prepended to sounds opened by URL from the Loader.
     *
     * @param path
     *            the resource base path of the Loader.
     * @exception MalformedURLException
     *                if an error occurs.
     */
    public void setResourceBasePath(String path) throws MalformedURLException {
		Function func = null;
		func = unit.entry(entryOf.Public, "setResourceBasePath(String)");

		try {
		 	// MalformedURLException is thrown by URL

		    if (path != null) {
				if (func.isTracing(classOf.Detail)) {
			 		func.print("path<" + path + ">");
				}
				 // A malformed path is rethrown and leaves the previous base unchanged.
				 resourceBaseURL = new URL(path);

				if (func.isTracing(classOf.Detail)) {
			 		func.print("resourceBaseURL<"
					   + resourceBaseURL.toString() + ">");
		    	}
		    }
		} catch (MalformedURLException e) {
	    	if (func.isTracing(classOf.Error)) {
				func.print("EXCEPTION for path("
		       		+ path + ") --->:" + e);
	    	}
	    	throw e;
		}

	func.exit();
    }


}
