package candle.kjr.swing;

import java.util.EventListener;

/**
    Defines the interface for listening to text style change events.
*/
public interface TextStyleChangeListener extends EventListener {

	/**
	 * Each callback receives an event whose getPane() identifies the pane that changed.
	 */
	void bgColorChanged(TextStyleChangeEvent event);

	void fgColorChanged(TextStyleChangeEvent event);

	void fontChanged(TextStyleChangeEvent event);

}
