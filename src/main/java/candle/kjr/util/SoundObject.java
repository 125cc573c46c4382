package candle.kjr.util;

import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import java.net.URL;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;

/**
 * Comments for SoundObject.Class
 * @see SoundManager Class
 * @see SoundTask Class
 *
 *<pre>
 * The SoundObject class contains the data necessary to carry out JavaSound playback.
 * The sound is played from its AudioInputStream either through a
 * SourceDataLine (play) or as a Clip (playAsClip).
 *</pre>
 */
public class SoundObject {

	// Data elements
	  
	String
		soundName;

	URL
		soundURL;
   
   // Sound artifices
   //
   AudioInputStream
      	audioInputStream;
    
	// Control variables
	//
	boolean					 
		playSound;     //set by play, cleared by stop

	static Class
		sourceDataLineClass,
		clipClass;

	static final long serialVersionUID = 262144L;

   // Working data
   //
    double
   		duration;
    double
   		seconds;
    final int
    	bufSize = 16384;
	Clip
		line = null;

	static Unit unit = null;

	SoundLineListener
		clipLineListener = null;

	PlaySoundTask
		playSoundTask = null;


   /**
    * Static constructor. Register debug Unit.
    */
    static {
		unit = new Unit( "SoundObject", "candle.kjr.util", "1.2" );
    }

   /**
    * Construct a sound from an audio stream and a name.
    */
    public SoundObject( AudioInputStream audioInputStream, String soundName ) {
        super();
			this.soundName = soundName;
			this.audioInputStream = audioInputStream;
		collectMetaData();
    }

	/**
    * Construct a sound from an audio stream.
    */
    public SoundObject( AudioInputStream audioInputStream ) {
        super();
        	// This assigns the field to itself, so soundName stays null for sounds built from a
        	// bare stream.
        	soundName = soundName;
            this.audioInputStream = audioInputStream;
		collectMetaData();
    }

    /**
     * Instantiate from an portable URL.
     */
    public SoundObject( URL soundURL ) {
        super();
        	soundName = null;
        	this.soundURL = soundURL;
		audioInputStream = null;			
		// If opening fails, audioInputStream and soundName stay null, and play opens the URL again.
		openAudioInputStream( soundURL );		    
    }

    /**
     * Instantiate from a sound name.
     */
    public SoundObject( String soundName ) {
        super();
        	this.soundName = soundName;
		audioInputStream = null;			
		openAudioInputStream( soundName );		    
    }

    static Class classForName( String classname ) {
        try {
            return Class.forName( classname );
        } catch (ClassNotFoundException e) {
            // A missing JavaSound class is turned into an Error so the lazy class lookups need no
            // checked exception handling.
            throw new NoClassDefFoundError( e.getMessage() );
        }
    }

   /**
    * Clean up the line.
    * Stop, close, and remove the listener.
    */
    public void
    cleanupLine( ) {
        // Requires playAsClip to have opened the line; calling this before that throws on the null
        // line.
        line.stop();
        line.close();
        line.removeLineListener( clipLineListener );
        clipLineListener = null;
    }


    /**
    * Compute the duration in seconds from the frame length and frame rate, and mark the first
    * frame, where each play starts again.
    */
    private void
    collectMetaData( ) {
        // A stream that cannot go back is read through a buffer that can.
        if ( !audioInputStream.markSupported( ) ) {
            audioInputStream = new AudioInputStream( new java.io.BufferedInputStream( audioInputStream ),
                audioInputStream.getFormat( ), audioInputStream.getFrameLength( ) );
        }
        audioInputStream.mark( Integer.MAX_VALUE );
        float frameRate = audioInputStream.getFormat( ).getFrameRate( );
        // Frames are scaled by 1000 and the quotient truncated to whole milliseconds; 22050 frames
        // at 11025 Hz gives 2000 ms, so duration is 2.0 seconds. An unknown frame length of -1
        // yields a negative duration.
        long frameLength = audioInputStream.getFrameLength( ) * 1000;
        duration = (long)(frameLength / frameRate) / 1000.0;

    }

	public String getSoundName() { return soundName; };
	
    /**
     * Log the format for playback debugging.
     */
    public void
	logFormat( AudioFormat format ) {
		Function F = unit.entry( entryOf.Public, "SoundObject.logFormat" );
			AudioFormat.Encoding encoding = format.getEncoding();
			String encodingString;

			if ( encoding == AudioFormat.Encoding.ULAW ) {
				encodingString = "ULAW";
			}
			else if ( encoding == AudioFormat.Encoding.ALAW ) {
				encodingString = "ALAW";
			}
			else if ( encoding == AudioFormat.Encoding.PCM_SIGNED ) {
				encodingString = "PCM_SIGNED";
			}
			else if ( encoding == AudioFormat.Encoding.PCM_UNSIGNED ) {
				encodingString = "PCM_UNSIGNED";
			}
			else {
				encodingString = "Undefined";
			}

			String sampleRate = Float.toString( format.getFrameRate() );

			String sampleSizeInBits;

			switch ( format.getSampleSizeInBits() ) {
				case 8: {
					sampleSizeInBits = "8";
					break;
				}
				case 16: {
					sampleSizeInBits = "16";
					break;
				}
				default: {
					// Sample sizes other than 8 or 16 bits are logged as "0".
					sampleSizeInBits = "0";
					break;
				}
			}

			String endianString;

			if ( format.isBigEndian() ) {
				endianString = "big";
			}
			else {
				endianString = "little";
			}

			String channels = Integer.toString( format.getChannels() );

			String channelsString;

			if ( format.getChannels() == 1 ) {
				channelsString = "MONO";
			}
			else {
				// Any channel count other than one is logged as STEREO.
				channelsString = "STEREO";
			}
			if ( F.isTracing( classOf.Detail ) ) {
				F.print( "SOUND: Encoding<" + encodingString.toString() + ">" );
				F.print( "SOUND: Frame Rate <" + sampleRate.toString() + "> (Hz)" );
				F.print( "SOUND: Sample Size <" + sampleSizeInBits.toString() + "> (bits)" );
				F.print( "SOUND: <" + endianString.toString() + "> endian" );
				F.print( "SOUND: channels<" + channels.toString() + ">, <" + channelsString.toString() + ">" );
			}
		F.exit();
	}


    /**
     * Open the audio stream of the named sound: a resource on the class path, else a file.
     */
    private void
	openAudioInputStream( String soundName ) {
		Function F = unit.entry( entryOf.Public, "SoundObject.openAudioInputStream( String )" );
			try {
				URL url = SoundObject.class.getResource( soundName.startsWith( "/" ) ? soundName : "/" + soundName );
				audioInputStream = AudioSystem.getAudioInputStream(
					url != null ? url : new java.io.File( soundName ).toURI().toURL() );
				collectMetaData( );
			} catch( Exception ex ) {
				if ( F.isTracing( classOf.Detail ) ) {
					F.print( ex.toString() );
				}
			}
		F.exit();
	}
    
    /**
     * Open the audio stream from the URL and use its file as the sound name.
     */
    private void
    openAudioInputStream( URL soundURL ) {
		Function F = unit.entry( entryOf.Public, "SoundObject.openAudioInputStream( URL )" );
			try {
	           	audioInputStream = AudioSystem.getAudioInputStream( soundURL );
	           	collectMetaData( );   // collects duration
				this.soundName = soundURL.getFile(); // use as tagname		
	       	} catch( Exception ex) {
	       		if ( F.isTracing( classOf.Detail ) ) {
	        		F.print( ex.toString() );
					ex.printStackTrace();
				}
			} 	
    }

   	/**
    * Play the sound.
	* Create the player task and run it.
    */
	public void play() {
		Function F = unit.entry( entryOf.Public, "SoundObject.play" );

			if ( audioInputStream == null ) {
				if( soundURL != null ) {
					openAudioInputStream( soundURL );
				} else if ( soundName != null ) {
					openAudioInputStream( soundName );
				}
			}

			if ( playSoundTask == null ) {
				playSoundTask = new PlaySoundTask();
			}
			// A non-null thread means a play is still running; because start() runs on the calling
			// thread, this only trips when play is re-entered during playback.
			if ( playSoundTask.thread == null ) {
				playSound = true;
				playSoundTask.start();
				if ( F.isTracing( classOf.Detail ) ) {
					F.print( "SOUND: Task has started." );
				}
			}
			else {
				if ( F.isTracing( classOf.Error ) ) {
					F.print( "SOUND: Task is busy. Play ignored." );
				}
			}					
	}

   /**
    * Play the sound.
    * Place the stream into a Clip object and start the clip.
    */
    public void
    playAsClip() {
		Function F = unit.entry( entryOf.Public, "SoundObject.playAsClip" );
			if ( audioInputStream == null ) {
				if( soundURL != null ) {
					openAudioInputStream( soundURL );
				}
				else if ( soundName != null ) {
					openAudioInputStream( soundName );
				}
			}
    
			if ( audioInputStream == null ) {
				if ( F.isTracing( classOf.Error ) ) {
					F.print( "No audio stream to play back" );
				}
				F.exit();
				return;
			}
			// Each clip gets the whole sound, from its first frame.
			try {
				audioInputStream.reset( );
			} catch ( Exception ex ) {}

			AudioFormat audioFormat = audioInputStream.getFormat();

			int frameLength = (int)audioInputStream.getFrameLength();
			int frameSize = audioFormat.getFrameSize();
			// The buffer size is frames times frame size; 8000 frames of 2-byte frames gives 16000
			// bytes. An unknown frame length of -1 gives a negative size.
			int bufferSize = frameLength * frameSize;
    
			DataLine.Info info =
				new DataLine.Info( 
					(clipClass!=null? clipClass:
						(clipClass=classForName("javax.sound.sampled.Clip"))),
					audioFormat,
					bufferSize
				);							
				// An unsupported line is only logged; getLine below still decides whether playback
				// can proceed.
				if ( !AudioSystem.isLineSupported( info ) ) {
					if ( info != null ) {
						if ( F.isTracing( classOf.Detail ) ) {
							F.print( "Line info <" + info + ">" );
						}
					}
					else  {
						if ( F.isTracing( classOf.Error ) ) {
							F.print( "Line info is null <" + info + ">" );
						}
					}
				}
				try {
					line = (Clip) AudioSystem.getLine( info );
					line.open( audioInputStream );   /* Could throw an IOException!*/

					clipLineListener = new SoundLineListener( line );

					line.addLineListener( clipLineListener );
				}
				catch( LineUnavailableException ex ) {
					if ( F.isTracing( classOf.Error ) ) {
						F.print( "EXCEPTION: Cannot open line for format" + info.toString() + " : " + ex.toString() );
					}
					ex.printStackTrace();
					F.exit();
					// Failure leaves line and clipLineListener in whatever state the failed open
					// left them, and the clip is not started.
					return;
				}
				catch( Exception ex ) {
					if ( F.isTracing( classOf.Error ) ) {
						F.print( "EXCEPTION: Getting or opening line for format" + info.toString() + " : " + ex.toString() );
					}
					ex.printStackTrace();
					F.exit();
					return;
				}

				if ( F.isTracing( classOf.Detail ) ) {
					F.print( "BEGIN play sound...<" + line.toString() + ">" );
				}

				// Starting returns at once; the clip plays in the background and the listener
				// reports STOP and CLOSE.
				line.start();
		       
		F.exit();
    }

	/**
	 * Set the name of this sound.
	 */
	public void setSoundName( String soundName ) {  this.soundName = soundName; };
		
   /**
    * Stop the sound if playing.
    */
    public void
    stop( ) {
		Function F = unit.entry( entryOf.Public, "SoundObject.stop()" );
        	// Clearing thread through the task ends the write loop in run at its next read.
        	playSound = false;

			if ( playSoundTask != null ) {
				playSoundTask.stop();
			}
		    if ( F.isTracing( classOf.Detail ) ) {
				F.print( "SOUND: Task will stop." );
			}
    }


   /**
    * Plays the audio stream through a SourceDataLine on the calling thread.
    */
    public class PlaySoundTask implements Runnable {
   	
		private SourceDataLine
			line = null;
   	
		volatile Thread
			thread = null;	

		/**
		 * Open a line for the stream's format and write the stream to it.
		 */
		public void
		run() {
			Function F = unit.entry( entryOf.Public, "PlaySoundTask.run" );
			if ( F.isTracing( classOf.Detail ) ) {
				F.print( "Running on thread <" + thread.toString() + ">" );
			}
			if ( audioInputStream == null ) {
				shutDown("No audio stream to play back" );
				F.exit();
				return;
			}

	       	try { 
				// Rewinds to the first frame, marked when the stream was opened, so that replay starts
				// from the beginning.
				audioInputStream.reset( );  // Reset played for a while      
	   		} catch ( Exception ex ) {}
			
			if ( F.isTracing( classOf.Detail ) ) {
				F.print( "Playing <" + soundName + ">" );
			}

			AudioFormat format = audioInputStream.getFormat();
			AudioInputStream stream = audioInputStream;
			logFormat( format );
    
			// Checked after logFormat, which would already have failed on a null format.
			if ( format == null ) {
				shutDown( "Unable to read format of sound stream." );
				F.exit();
				return;
			}
    	
			DataLine.Info info =
				new DataLine.Info(
					(sourceDataLineClass!=null?sourceDataLineClass:
						(sourceDataLineClass=classForName("javax.sound.sampled.SourceDataLine"))),
					format
				);
				if ( !AudioSystem.isLineSupported( info ) ) {
					if ( info != null ) {
						if ( F.isTracing( classOf.Detail ) ) {
							F.print( "Line info <" + info + ">" );
						}
					}
					else  {
						if ( F.isTracing( classOf.Error ) ) {
							F.print( "Line info is null <" + info + ">" );
						}
					}
					if ( F.isTracing( classOf.Detail ) ) {
						F.print( "Line matching format for <" + soundName + "> is not supported." );
					}
					// Determine if we can convert to a supported format.
					AudioFormat tryFormat = supportedFormat();
					// Playback reads the converted stream, and the line opens for its format.
					try {
						stream = AudioSystem.getAudioInputStream( tryFormat, audioInputStream );
						format = tryFormat;
					} catch ( IllegalArgumentException ex ) { }
					info =
						new DataLine.Info(
							(sourceDataLineClass!=null?sourceDataLineClass:
								(sourceDataLineClass=classForName("javax.sound.sampled.SourceDataLine"))),
							tryFormat
						);
					if ( !AudioSystem.isLineSupported( info ) ) {
						if ( F.isTracing( classOf.Error ) ) {
                    
	        				F.print( 
	        					"Unable to convert stream of format "
	        					 + format + " to tryFormat " + tryFormat
	        				);
                    	}
                    	shutDown( "Line matching " + info + " not supported." );
                    	F.exit();
                    	return;
					}
					else {
						if ( F.isTracing( classOf.Error ) ) {
							F.print( "Can convert format for <" + soundName + "> to supported format:" );
						}
						logFormat( tryFormat );
					}
				}

	    	
			// Fetch an open data line for playing this audioInputStream.
			try {
				line = (SourceDataLine) AudioSystem.getLine( info );
				// The line opens with the played stream's format and a 16384-byte buffer.
				line.open( format, bufSize );
			}
			catch( LineUnavailableException ex ) {
				shutDown( "Unable to open the line: " + ex );
				ex.printStackTrace();
				F.exit();
				return;
			}
			catch( Exception ex ) {
				shutDown( "EXCEPTION: " + ex );
				ex.printStackTrace();
				F.exit();
				return;
			}
    
			int frameSize = format.getFrameSize();
			// Reads one eighth of the line buffer, rounded to whole frames; a 16384-byte buffer
			// with 4-byte frames gives 2048 * 4 = 8192 bytes.
			byte[] buffer = new byte[ (line.getBufferSize() / 8) * frameSize ];  //1/8th
			int numBytesRead = 0;
			
			line.start();

			// Loops until end of stream or until stop() clears thread.
			while ( thread != null ) {
				try {
					if ( ( numBytesRead = stream.read( buffer ) ) == -1  ) {
						break;
					}
					if ( F.isTracing( classOf.Detail ) ) {
						F.print( "PlaySoundTask <" + numBytesRead + "> numBytesRead" );
					}
					//	Write data to the audio output
					//	How much has not already been written to the mixer buffer?
					int numBytesRemaining = numBytesRead;
					//	Repeat until all buffer contents are written to the output line
					while ( numBytesRemaining > 0 ) {
						// Write as much as there is room for in the mixer's audio input buffer
						// and return a count of the number actually written
						numBytesRemaining -= line.write( buffer, numBytesRead - numBytesRemaining, numBytesRemaining );					
					}
				}
	        	catch ( Exception ex ) {
					shutDown( "Error during playback: " + ex );
					ex.printStackTrace();
					break;
	            }
			}

			// Drains only on normal end; a stopped task skips the wait so the line is closed at
			// once.
			if ( thread != null ) {
				// Blocks until the queued data has been played.
				line.drain();
			}

			line.stop();
			line.close();
			line = null;

			// Called with null so nothing is logged as an error; it only clears thread.
			shutDown( null );
			F.exit();
		}

		/**
		 * Log the message and stop this task.
		 */
		private void
		shutDown( String errorMessage ) {
			Function F = unit.entry( entryOf.Public, "PlaySoundTask.shutDown" );
				if ( errorMessage != null && F.isTracing( classOf.Error ) ) {
					F.print( errorMessage );
				}

				if ( thread != null && F.isTracing( classOf.Detail ) ) {
					F.print( "PlaySoundTask thread <" + thread.toString() + "> completed." );
				}

				stop();

			F.exit();
		}

		public void
		start() {
			Function F = unit.entry( entryOf.Public, "PlaySoundTask.start()" );
				// Recording the current thread marks the task busy for play() and lets the loop in
				// run keep going.
				thread = Thread.currentThread();
				// run is called directly, so play() blocks the caller until playback ends.
				run();  // Runs on the calling thread
			F.exit();
		}

		public void
		stop() {
			thread = null;
		}

		private AudioFormat
			supportedFormat() {
				// The fallback format is 8000 Hz, 8-bit, mono, signed, big endian.
				AudioFormat tryFormat = 
					new AudioFormat(
   							(float) 8000, 			//frame Rate in Hz
   							8,		    			//bits per sample
   							1, 						//number of channels
   							true,					//is signed
   							true					//is big endian		
					);
        
				return tryFormat;
		}
    
   	} // PlaySoundTask


	/**
	 * Listener for line events of the clip.
	 */
	private class SoundLineListener implements LineListener {
    
		public
		SoundLineListener( Line line ) {
		}
    
		 /** 
		  * Traces line events; reports STOP and CLOSE.
		  */ 
		public void
		update( LineEvent lineEvent ) {

			Function F = unit.entry( entryOf.Public, "SoundLineListener.update()" );

				Line	line = lineEvent.getLine();					
				LineEvent.Type 	type = lineEvent.getType( );

				if ( F.isTracing( classOf.Detail ) ) {
					F.print( "Line event <" + lineEvent.toString() + ">" );
					F.print( " for Line <" + line.getLineInfo().toString() + ">" );		    	  
				}
    		   
				if ( type == LineEvent.Type.STOP ) {
					long position = lineEvent.getFramePosition();	    	  

						if ( F.isTracing( classOf.Detail ) ) {
							F.print( "Line STOP<" + lineEvent.toString() + "> at frame pos<" + position + ">" );
						}
						// Refers to the outer clip, not to the event's line; both are the same
						// only when this listener was added by playAsClip.
						if( SoundObject.this.line.isActive() == false ) {
							if ( F.isTracing( classOf.Detail ) ) {
								F.print( "END play sound...<" + SoundObject.this.line.toString() + ">" );
							}
						}
				}
				else if ( type == LineEvent.Type.CLOSE ) {
						if ( F.isTracing( classOf.Detail ) ) {
							F.print( "Line CLOSE<" + lineEvent.toString() + ">" );
						}
				}
		F.exit();
		}
		
	} // End class SoundLineListener

}
