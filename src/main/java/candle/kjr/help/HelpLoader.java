package candle.kjr.help;

/**
* HelpLoader is Iinterface that can be Implemented to load application
* specific help topics. For example, a console application may have a 
* help loader that launches the IE browser to display html topics. The 
* loadTopic method is called by the HelpManager. Application can define
* their own HelpLoader and register the instance with the help manager.
*/

public interface HelpLoader {

 /**
  * Loads the topic indicated by 'uri'.
  * @param String uri a String containing the address of the topic to load. 
  * @param String target a String representing a frame in the current page. If 
  *						null, no frame is selected
  * @param String windowattrs a String containing information about the window state
  *						null, no windows arguments.
  */
	public void loadTopic(String uri, String target, String windowattrs);
	
/**
  * Loads the topic indicated by 'uri'.
  * @param String uri a String containing the address of the topic to load. 
  * @param String target a String representing a frame in the current page. If 
  *						null, no frame is selected
  */
	public void loadTopic(String uri, String target);
	
}
