package candle.kjr.util;

import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import java.applet.Applet;
import java.applet.AudioClip;
import java.net.MalformedURLException;
import java.net.URL;

import javax.sound.sampled.AudioInputStream;

/**
 * The SoundManager loads and plays sound clips for the candle.
 *
 *<pre>
 *
 * SUMMARY:
 * SoundManager creates and holds singletons for SoundLoader and SoundTask.
 * SoundLoader loads sounds and hands them out as SoundObjects.
 * SoundTask plays the sounds placed on its queue.
 *
 * 
 * CLIENT ROUTINES: (See also SoundObject.Class)
 *
 * cancelSound -- remove a sound from the queue
 * getMuteSound -- If true, no sound will be played
 * playAsAudioClip -- play as an AudioClip from the resource base URL
 * playSound -- with various options; plays now or queues the sound
 * setMuteSound -- play no sounds
 * setResourceBaseURL -- base location for sound resources
 * setSoundInterval -- between sounds in the queue
 *
 *</pre>
 * @see		SoundLoader, SoundObject, SoundTask
 */

public class SoundManager {

	// Constants for boolean getters (reading parameters)
	//
	public static final boolean MUTE_DEFAULT = true;
	public static final boolean PLAY_IMMEDIATELY_DEFAULT = false;
	public static final boolean STREAM_SOUND_DEFAULT = false;

	// Singleton elements
	// 
	private static SoundManager singleton = null;
	
	private static SoundTask soundTask;
	private static SoundLoader soundLoader;

   /**
    * Default is true; no sounds are heard.
    */
    private static boolean
   		muteSound = true;

	/**
	 * Interval between queued sounds.
	 */
	private static int
		PLAY_SOUND_INTERVAL = 10;

	static final long serialVersionUID = 4 * 64 * 1024 ;

	static Unit unit = null;

   /**
    *  Static constructor. Register debug Unit.
    */
    static {
		unit = new Unit( "SoundManager", "candle.kjr.util", "1.2" );

		{
			Function F = unit.entry( entryOf.Public, "static block()" );
				// The static block builds the singleton on class load, so every static entry point
				// sees soundLoader and soundTask already set or left null after a failed
				// construction.
				make();
			F.exit();
		}
    }

   /**
    * Private constructor prevents direct instantiation of the singleton.
    */
    private SoundManager( )throws java.lang.InstantiationException {
    	Function F = unit.entry( entryOf.Public, "SoundManager()" );
			initialize();
        F.exit();
    }


	/**
	 * Remove the named sound of the given grouping from the sound task.
	 */
	public static void cancelSound( String soundName, String thisGrouping ) {
		Function F = unit.entry( entryOf.Public, "cancelSound(String, String)" );
			// Without a SoundTask there is no queue, so cancelling is a no-op.
			if ( SoundManager.soundTask != null ) {
				SoundManager.soundTask.removeSound( soundName, thisGrouping );
			}
		F.exit();
	}
	
    /**
     * Access to the singleton for gettings and setters.
     */
	public static SoundManager
		getManager( ) {
			return singleton;
	}
    
    /**
    * Return whether sounds are muted. If true, no sounds will play.
    */
    static public boolean getMuteSound( ) {
		Function F = unit.entry( entryOf.Public, "getMuteSound()" );
	    return F.exitFunction( muteSound );
    }
    
	/**
	 * Return the sound interval setting.
	 */
	public static int getSoundInterval() {
		Function F = unit.entry( entryOf.Public, "getSoundInterval()" );
        return F.exitFunction( PLAY_SOUND_INTERVAL );
	}


   /**
    * Create the SoundLoader and SoundTask and register the singletons.
    */
    private void initialize( ) throws java.lang.InstantiationException {
		Function F = unit.entry( entryOf.Public, "initialize()" );
			// The loader is assigned to the static field before the null check, so later static
			// calls see it even if SoundTask creation then throws.
			soundLoader = new SoundLoader();					// SoundLoader is a singleton

			if ( SoundManager.soundLoader != null ) {
				SingletonManager.add( SoundManager.soundLoader );

				if (    SoundManager.soundLoader.resourceBasePath() == null
					 && F.isTracing( classOf.Detail )
				) {
					F.print( "WARNING: No resourceBaseURL for SoundLoader." );
				}

				SoundManager.soundTask = new SoundTask( );

				if ( SoundManager.soundTask == null ) {
			   		throw new java.lang.InstantiationException(
			   			"SoundManager can't instantiate SoundTask. No Sound Support!"
			   		);
				}
			}
		    else {
				throw new java.lang.InstantiationException(
						 "SoundManager can't instantiate SoundLoader. No Sound Support!"
						);
			}

		    // The singleton is published only after both helpers exist; if either constructor
		    // throws, singleton stays null and make() logs the failure.
		    singleton = this;
		    SingletonManager.add( singleton );
        F.exit();
    }

    
    /**
		* Singleton for SoundManager.
		*/
	private static void
		make( ) {
    		Function F = unit.entry( entryOf.Public, "make()" );
			if ( singleton == null ) {
		   		try {
					// The new instance is not kept here; initialize() stores it in singleton and
					// registers it with SingletonManager.
					new SoundManager();  // Calls initialize( ).
		   		}
		   		catch ( Exception ex ) {
							if ( F.isTracing( classOf.Error ) ) {
								F.print("EXCEPTION: Instantiating SoundManager singleton: "+ex.toString());
							}
					}
			}
    		F.exit();
	}


	/**
	 * Play the sound as an AudioClip from the resource base URL.
	 */
	public static void playAsAudioClip( String name, String soundFolder ) {
		Function F = unit.entry( entryOf.Public, "playAsAudioClip(String, String)" );

			URL soundURL = null;
			// Kept outside the try so the catch block can report which URL failed; it stays null
			// if the failure happens before it is built.
			String soundID = null;  //written to the log in the exception routine
			try {
				URL codeBase = null;

				if ( SoundManager.soundLoader != null ) {
					String resourceBaseURLString = SoundManager.soundLoader.resourceBasePath();

					if ( resourceBaseURLString != null ) {
						codeBase = new URL( resourceBaseURLString );
					}
				}
				if ( codeBase != null ) {
					soundID = codeBase.toString() + "/" + soundFolder + "/" + name;
					soundURL = new URL ( soundID );
					F.print( "PLAYING AudioClip: " + soundURL.toString() );
					AudioClip clip = Applet.newAudioClip( soundURL );
					if ( clip != null ) {
						clip.play();
					}
					else {
						F.print( "Audio clip is null for: " + soundURL.toString() );
					}
				}
			}
	   		catch( Exception ex ) {
				if ( F.isTracing( classOf.Error ) ) {
					F.print( "EXCEPTION: Playing " + soundID + " : " + ex.toString() );
				}
			}
		F.exit();
	}


		public static void playAsClip( AudioInputStream audioInputStream ) {
			Function F = unit.entry( entryOf.Public, "playAsClip(AudioInputStream)" );
				new SoundObject( audioInputStream ).playAsClip();
			F.exit();
		}
		
	/**
	 * Play the sound by getting a SoundObject for it from the SoundLoader and
	 * then playing it now or queueing it to the sound player, SoundTask.
	 */
	static public void
		playSound(
			String soundName,
			boolean quiet,
			String thisGrouping,
			boolean queueImmediate,
			URL resourceURL
		) {
			Function F = unit.entry( entryOf.Public, "playSound(String, String, boolean, String, boolean, URL)" );
			try {
				// Play nothing if no loader or mute is set.
				if ( SoundManager.soundLoader == null  || SoundManager.muteSound == true) {
					if ( F.isTracing( classOf.Error ) ) {
						F.print( "No soundLoader: <" + soundName + ">" );
					}
				} else {
					String soundFolder = "";
					boolean sample = true;
					SoundObject soundObject = null;

					// The folder is always empty and sample always true on this path, so only the
					// name, quiet flag and resourceURL vary between callers.
					soundObject = SoundManager.soundLoader.getSound(
						soundFolder, soundName, quiet, sample, resourceURL
					);
                
					if ( soundObject != null )   { // Play it now or queue it up.
						// A loaded sound is silently dropped when there is no SoundTask, whether
						// or not queueImmediate is set.
						if ( SoundManager.soundTask != null ) {
							int delay = 0;
							soundObject.setSoundName( soundName );
							// Play it now if asked to bypass the queue.
							if ( queueImmediate  ) {
								soundObject.playAsClip();
							}
							// Otherwise, queue this clip at the end of the queue.
							else {  
								SoundManager.soundTask.addSound(
									soundObject,
									delay,
									thisGrouping
								);
							}
						}
					}
					else {
						if ( F.isTracing( classOf.Error ) ) {
							F.print( "No sound stream: <" + soundName + ">" );
						}
					}
				}
			}
	   		catch( Exception ex ) {
				if ( F.isTracing( classOf.Error ) ) {
					F.print( "EXCEPTION: Playing " + soundName + " : " + ex.toString() );
				}
			}
		F.exit();
	}

   
	/**
	 * Priority overload. Queue the named sound with the thread for playing.
	 */
	public static void
		playSound(
			String soundName,
			boolean quiet,
			String thisGrouping,
			boolean queueImmediate
		) {
			Function F = unit.entry( entryOf.Public, "playSound(String, String, boolean, String, boolean)" );
				URL resourceURL = null;
				playSound( soundName, quiet, thisGrouping, queueImmediate, resourceURL );
			F.exit();
		}

	/**
	 * Grouping overload. Queue the named sound with the thread for playing.
	 */
	public static void
		playSound(
			String soundName,
			boolean quiet,
			String thisGrouping
		) {
			Function F = unit.entry( entryOf.Public, "playSound(String, String, boolean, String)" );
				boolean queueImmediate = PLAY_IMMEDIATELY_DEFAULT;
				URL resourceURL = null;
				playSound( soundName, quiet, thisGrouping, queueImmediate, resourceURL );
			F.exit();
		}

	/**
	 * Queue-bypass overload. Queue the named sound with the thread for playing. 
	 */
	public static void
		playSound(
			String soundName,
			boolean quiet,
			boolean queueImmediate
		) {
			Function F = unit.entry( entryOf.Public, "playSound(String, String, boolean)" );
				// An empty grouping is used when none is given; cancelSound must pass the same
				// empty string to match these sounds.
				String thisGrouping = "";
				URL resourceURL = null;
				playSound( soundName, quiet, thisGrouping, queueImmediate, resourceURL );
			F.exit();
		}

	/**
	 * Queue-bypass overload. Queue the named sound with the thread for playing. 
	 */
	public static void
		playSound(
			String soundName,
			boolean queueImmediate
		) {
			Function F = unit.entry( entryOf.Public, "playSound(String, boolean)" );
				// The quiet flag takes STREAM_SOUND_DEFAULT here, while the name-only overload
				// passes false directly.
				boolean quiet = STREAM_SOUND_DEFAULT;
				String thisGrouping = "";
				URL resourceURL = null;
				playSound( soundName, quiet, thisGrouping, queueImmediate, resourceURL );
			F.exit();
		}

	/**
	 * Name-only overload. Queue the named sound with the thread for playing.
	 */
	public static void
		playSound( String soundName ) {
			Function F = unit.entry( entryOf.Public, "playSound(String)" );
				boolean queueImmediate = PLAY_IMMEDIATELY_DEFAULT;
				boolean quiet = false;
				String thisGrouping = "";
				URL resourceURL = null;
				playSound( soundName, quiet, thisGrouping, queueImmediate, resourceURL );
			F.exit();
		}

	/**
	* Set whether sounds are muted. No sounds will play when true.
	*/
	static public void
		setMuteSound( boolean muteSound ) {
			Function F = unit.entry( entryOf.Public, "setMuteSound(boolean)" );
				SoundManager.muteSound = muteSound;

				if ( SoundManager.muteSound == true ) {
				}
			F.exit();
	}

	/**
	 * Set the path for resources.
	 */
	public static void
		setResourceBaseURL( String resourceBaseURLString ) throws MalformedURLException {
			Function F = unit.entry( entryOf.Public, "setResourceBaseURL()" );
				try {
					if ( SoundManager.soundLoader == null ) {
						// A missing loader surfaces to the caller as a NullPointerException; only
						// MalformedURLException is logged before being rethrown.
						throw new NullPointerException( "No soundLoader!" );
					}
					SoundManager.soundLoader.setResourceBasePath( resourceBaseURLString );
				}
				catch ( MalformedURLException URLex ) {
			   		if ( F.isTracing( classOf.Error ) ) {
						F.print( "EXCEPTION: resourceBaseURLString is not a valid URL: " + URLex.toString() );
					}
					throw URLex;
				}
			F.exit();
	}

	/**
	 * Set the PLAY_SOUND_INTERVAL.
	 */
	public static void setSoundInterval( int sleepIntervalMSeconds ) {
		Function F = unit.entry( entryOf.Public, "setSoundInterval(int)" );
			// The value is stored as given, in milliseconds, with no range check; zero or negative
			// values are accepted.
			PLAY_SOUND_INTERVAL = sleepIntervalMSeconds;
		F.exit();
	}
    
} /** SoundManager */
