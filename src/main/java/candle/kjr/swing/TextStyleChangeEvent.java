package candle.kjr.swing;

import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.util.Date;

/**
    Provides the event when text style changes occur.
*/
public class TextStyleChangeEvent extends Event {

	/**
		Constructs a TextStyleChangeEvent with the given TextStylePane.
	*/
	public TextStyleChangeEvent(TextStylePane pane) {
		// The event's when is the current time in milliseconds. The pane is its target, and id, x,
		// y, key and modifiers are all 0.
		super(pane, new Date().getTime(), 0, 0, 0, 0, 0);
	}

	/**
		Returns the background Color of the pane.
	*/
	public Color bgColor() {
		// Each accessor reads the pane's current state when called, not a copy made when the event
		// was built.
		return ((TextStylePane)target).bgColor();
	}

	/**
		Returns the foreground Color of the pane.
	*/
	public Color fgColor() {
		return ((TextStylePane)target).fgColor();
	}

	/**
		Returns the font of the pane.
	*/
	public Font font() {
		return ((TextStylePane)target).font();
	}

	/**
		Returns the TextStylePane that caused this event.
	*/
	public TextStylePane getPane() {
		return (TextStylePane)target;
	}
}
