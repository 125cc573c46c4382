package candle.kjr.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.plaf.basic.BasicArrowButton;

public class DurationSpinner extends JComponent {
	private static final int NEXT = 1;
	private static final int PREV = 0;

	public static final int SECONDS = 0;
	public static final int MINUTES = 1;
	public static final int HOURS = 2;
	public static final int DAYS = 3;

	private SpinnerField currentField;
	private SpinnerField days;
	private BasicArrowButton downSpinner;
	private SpinnerField hours;
	private SpinnerField mins;
	private SpinnerField secs;
	private BasicArrowButton upSpinner;
	
	private Dimension fieldDimension;
	private boolean hasDaysField;
	private boolean hasSecondsField;
	
	private int minDuration;
	private int maxDuration;

	private myFocuser focuser;
	private myKeyboard keyboarder;
	private boolean isEnabled;
	private myMouser mouser;
	private mySpinner spinAdapter;
	private boolean minsEnabled = true;
	private boolean hoursEnabled = true;
	private boolean daysEnabled = true;
	
	private boolean secsEnabled = true;
		
	public DurationSpinner() {
		this(0,0,0,0);
	}
	
	public DurationSpinner(boolean haveSeconds) {
		this(0,0,0,0,haveSeconds);
		secsEnabled = haveSeconds;
	}

	public DurationSpinner(boolean haveDaysField,boolean haveSeconds) {
		this(0,0,0,0,haveDaysField,haveSeconds);
		secsEnabled = haveSeconds;
		daysEnabled = haveDaysField;
	}

	public DurationSpinner(int iDays,int iHours,int iMins,int iSecs) {
		this(iDays,iHours,iMins,iSecs,true);
	}
	
	/**
	 * Creates a panel to edit time in a [numdays/]hh:mm:ss format
	 * with the given number of days, hours, minutes & seconds.
	 * The order of the fields, going from left to right, is always
	 * <br>
	 * [numdays&nbsp;/&nbsp;]hh:mm:ss
	 * <br>
	 * Parameter haveSeconds determines whether the seconds field is shown.
	 **/
	public DurationSpinner(int iDays,int iHours,int iMins,int iSecs,boolean haveSeconds) {
		this(iDays,iHours,iMins,iSecs,true,haveSeconds);
	}

	public DurationSpinner(int iDays,int iHours,int iMins,int iSecs,boolean haveDaysField,boolean haveSeconds) {
		hasDaysField = haveDaysField;
		hasSecondsField = haveSeconds;
		
		// Days gets no spin adapter, since nothing sits to its left to receive a carry.
		days = new BoundedField(iDays,0,99,1,false,24*3600);
		hours = new BoundedField(iHours,0,23,1,true,3600);
		mins = new BoundedField(iMins,0,59,1,true,60);
		secs = new BoundedField(iSecs,0,59,1,true,1);
		minDuration = 0;
		// 99 days, 23:59:59: the most the days field can show; without it, 23:59:59.
		maxDuration = haveDaysField ? 8639999 : 86399;
		// A field that is not shown is disabled, so nothing carries into it or works it.
		daysEnabled = haveDaysField;
		days.setEnabled(haveDaysField);
		secsEnabled = haveSeconds;
		secs.setEnabled(haveSeconds);
		initComponent();
	}
	
	/**
	 * Fixed cyclic order of the four fields; returns null for a field that is not one of them.
	 */
	private SpinnerField _getTarget(SpinnerField f,int direction) {
		SpinnerField st = null;
		if(direction==NEXT) {
			if(f==secs)
				st = mins;
			else if(f==mins)
				st = hours;
			else if(f==hours)
				st = days;
			else if(f==days)
				st = secs;
		}
		else {
			// PREV walks the same cycle in reverse: secs to days, days to hours, hours to mins,
			// mins to secs.
			if(f==secs)
				st = days;
			else if(f==mins)
				st = secs;
			else if(f==hours)
				st = mins;
			else if(f==days)
				st = hours;
		}
		return st;

	}

	/**
	 * Adds a SpinListener implementation to the
	 * collection of listeners for all editable
	 * fields in this compound component.
	 * <p>
	 * A problem with SpinListeners is that when spinning up
	 * the fields and underflow/overflow occurs you need
	 * to be able to capture and handle it. So spinning up
	 * the seconds field beyond 59 will cause the minute field
	 * to be incremented.
	 * The DurationSpinner class attaches special SpinListeners
	 * for overflow/underflow to the hours, minutes and seconds fields.
	 * By calling this method, you are "chaining" your listener
	 * to the end of a list so that you will be notified after
	 * these overflow/underflow listeners are notified
	 * 
	 * @param l	the listener
	 */
	public void addSpinListener(SpinListener l) {
		days.addSpinListener(l);
		hours.addSpinListener(l);
		mins.addSpinListener(l);
		secs.addSpinListener(l);
	}

	/**
	 * Drops listeners and references; mouse listeners are only removed while enabled because
	 * setEnabled(false) already removed them.
	 */
	public void finalize() {
		if(isEnabled) {
			upSpinner.removeMouseListener(mouser);
			downSpinner.removeMouseListener(mouser);
		}
		upSpinner = null;
		downSpinner = null;

		days.removeFocusListener(focuser);
		days = null;

		hours.removeFocusListener(focuser);
		hours.removeSpinListener(spinAdapter);
		hours = null;

		mins.removeFocusListener(focuser);
		mins.removeSpinListener(spinAdapter);
		mins = null;
	
		secs.removeFocusListener(focuser);
		secs.removeSpinListener(spinAdapter);
		secs = null;
		currentField = null;

		mouser = null;
		focuser = null;
		spinAdapter = null;
		keyboarder = null;

		fieldDimension = null;
	}
	
	/**
	 * Returns the number of days represented by this DurationSpinner
	 */
	public int getDays() {
		return days.getValue();
	}

	/**
	 * Returns the number of seconds represented by this
	 * DurationSpinner instance
	 */
	public int getDuration() {
		// A day is counted as 86400 seconds, e.g. 1d 2h 3m 4s gives 4 + 180 + 7200 + 86400 =
		// 93784.
		return getSeconds() + getMinutes() * 60 + getHours() * 3600 + getDays() * (24*3600);
	}

	/**
	 * Returns the field that currently "has the focus".
	 */
	public JTextField getField() {
		return currentField;
	}

	/**
	 * Returns the number of hours represented by this DurationSpinner
	 */
	public int getHours() {
		return hours.getValue();
	}

	public int getMaxDuration() {
		return this.maxDuration;
	}

	public int getMinDuration() {
		return this.minDuration;
	}

	/**
	 * Returns the number of minutes represented by this DurationSpinner
	 */
	public int getMinutes() {
		return mins.getValue();
	}

	/**
	 * Returns the number of `seconds' represented by this DurationSpinner
	 */
	public int getSeconds() {
		return secs.getValue();
	}

	/**
	 * This method finds the ``next'' spinner field of the collection
	 * of spinner fields, in the given direction, that is also enabled.
	 * <tt>NEXT</tt> moves leftwards (seconds, minutes, hours, days) and
	 * <tt>PREV</tt> rightwards, wrapping around at either end.
	 * If no other field is enabled, <tt>f</tt> itself is returned.
	 * 
	 * @param f	current spinner field
	 * @param direction	either NEXT or PREV
	 * 
	 * @return		the next/previous (relative to <tt>f</tt>)
	 *			spinner that is also enabled
	 */
	private SpinnerField getTarget(SpinnerField f,int direction) {
		SpinnerField st = f;
		boolean again = true;
		while(again) {
			again = false;
			st = _getTarget(st,direction);
			// Disabled fields are skipped until either an enabled field is found or the walk
			// returns to f, so the loop ends even when every other field is disabled.
			if(!st.isEnabled() && st!=f)
				again = true;
		}
		return st;
	}

	/**
	 * Creates and prepares the various components.
	 * <p>
	 * Whether the days and seconds fields are shown depends on
	 * <tt>hasDaysField</tt> and <tt>hasSecondsField</tt>.
	 * <p>
	 * The components (labels, input fields, spinners, etc.) are
	 * laid out in a 2-row, N-column grid
	 */
	private void initComponent() {
		JLabel d_delim = new JLabel("/");
		JLabel h_delim = new JLabel(":");
		JLabel m_delim = new JLabel(":");
		JLabel dd_label = new JLabel("dd");
		JLabel hh_label = new JLabel("hh");
		JLabel mm_label = new JLabel("mm");
		JLabel ss_label = new JLabel("ss");
		dd_label.setForeground(Color.gray);
		hh_label.setForeground(Color.gray);
		mm_label.setForeground(Color.gray);
		ss_label.setForeground(Color.gray);

		JTextField tmpField = new JTextField();
		FontMetrics fm = tmpField.getFontMetrics(tmpField.getFont());
		int max_width = fm.charWidth('8');
		int fw = fm.getHeight();
		// Width fits two of the widest digit plus 12 pixels of padding; height follows the font.
		fieldDimension = new Dimension(max_width*2+12,fw);

		focuser = new myFocuser(this);
		spinAdapter = new mySpinner();

		//prepare the fields
		keyboarder = new myKeyboard(this);
		prepSpinField(days,false);
		prepSpinField(hours,true);
		prepSpinField(mins,true);
		// The secs field is still created and counted in getDuration when hidden, but receives no
		// focus, key or spin listeners.
		if(hasSecondsField)
			prepSpinField(secs,true);

		setLayout(new GridBagLayout());

		//prepare the spinners for the fields
		mouser = new myMouser(this);
		upSpinner = new BasicArrowButton(BasicArrowButton.NORTH);
		upSpinner.addMouseListener(mouser);
		downSpinner = new BasicArrowButton(BasicArrowButton.SOUTH);
		downSpinner.addMouseListener(mouser);
		
		JPanel spinners = new JPanel(new BorderLayout());
		spinners.add(upSpinner,BorderLayout.NORTH);
		spinners.add(downSpinner,BorderLayout.SOUTH);
		isEnabled = true;

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = 0;
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(0,1,0,1);

		if(hasDaysField) {
			add(days,gbc);
			add(d_delim,gbc);
		}
		add(hours,gbc);
		add(h_delim,gbc);
		add(mins,gbc);

		if(hasSecondsField) {
			add(m_delim,gbc);
			add(secs,gbc);
		}

		// The spinner panel is added twice with the same constraints; Swing moves an already-added
		// child, so it appears once, after the last field.
		gbc.gridheight=1;
		add(spinners,gbc);
		add(spinners,gbc);
		gbc.gridheight=1;
		gbc.anchor = GridBagConstraints.NORTH;

		//prepare time labels beneath spinners & fields

		gbc.gridy = 1;
		// Labels sit in row 1 two columns apart so each lines up under its field, skipping the
		// delimiter column between them.
		gbc.gridx = 0;
		if(hasDaysField) {
			add(dd_label,gbc);
			gbc.gridx = gbc.gridx+2;
		}
		add(hh_label,gbc);
		gbc.gridx = gbc.gridx+2;
		add(mm_label,gbc);
		if(hasSecondsField) {
			gbc.gridx = gbc.gridx+2;
			add(ss_label,gbc);
			// Initial focus goes to the rightmost visible field.
			setField(secs);
		}
		else
			setField(mins);
	}

	/**
	 * Returns <tt>true</tt> if the i-th spinner field is enabled.
	 * <p>
	 * @see DurationSpinner.SECONDS
	 * @see DurationSpinner.HOURS
	 * @see DurationSpinner.MINUTES
	 * @see DurationSpinner.DAYS
	 * <p>
	 */
	public boolean isEnabled(int i) {
		boolean isSpinEnabled = false;
		switch(i) {
			case SECONDS:	isSpinEnabled = secs.isEnabled(); break;
			case MINUTES:	isSpinEnabled = mins.isEnabled(); break;
			case HOURS:	isSpinEnabled = hours.isEnabled(); break;
			case DAYS:	isSpinEnabled = days.isEnabled(); break;
		}
		return isSpinEnabled;
	}

	/**
	 * Returns <tt>true</tt> if the DurationSpinner is active.
	 */
	public boolean isEnabled() {
		return isEnabled;
	}

	/**
	 * initializes a spinField to appear in a standard way
	 * <p>
	 * 
	 * @param field	the spinField to prepare
	 * @param attachSpinAdapter	if <tt>true</tt> the spiner-adapter "knows"
	 * 				how to spin the spinField's neighbor up/down
	 */
	private void prepSpinField(SpinnerField field,boolean attachSpinAdapter) {
		field.setMaximumSize(fieldDimension);
		field.setMinimumSize(fieldDimension);
		field.setPreferredSize(fieldDimension);
		field.setHorizontalAlignment(JTextField.RIGHT);
		field.setForeground(Color.blue);
		field.addFocusListener(focuser);
		field.addKeyListener(keyboarder);
		if(attachSpinAdapter)
			field.addSpinListener(spinAdapter);
	}

	/**
	 * Removes a listener from this compound widget.
	 * Will not remove any internal listeners used by the
	 * DurationSpinner implementation
	 * 
	 * @param l the SpinListener
	 * 
	 * @see DurationSpinner.addSpinListener
	 */
	public void removeSpinListener(SpinListener l) {
		days.removeSpinListener(l);
		hours.removeSpinListener(l);
		mins.removeSpinListener(l);
		secs.removeSpinListener(l);
	}

	/**
	 * Set the fields to a duration as specified by <tt>duration</tt>,
	 * clamped to the minimum and maximum duration.
	 * 
	 * @param duration	the duration in seconds
	 */
	public void setDuration(int duration) {
		// The value is clamped to maxDuration first and minDuration second, so if min exceeds max
		// the result is minDuration.
		if(duration>maxDuration)
			duration = maxDuration;
		if(duration<minDuration)
			duration = minDuration;
		int day,hour,min,sec;
		// Split into fields by repeated division, e.g. 93784 gives 1 day, 7384 left, 2 hours, 184
		// left, 3 minutes, 4 seconds.
		day = duration/(60*60*24);
		duration %= (60*60*24);
		hour = duration/(60*60);
		duration %= (60*60);
		min = duration/(60);
		duration %= (60);
		sec = duration;
		// Days is written without a clamp here; its own range of 0..99 keeps it within the default
		// maximum of 8639999 seconds.
		days.setValue(day);
		hours.setValue(hour);
		mins.setValue(min);
		secs.setValue(sec);
	}

	/**
	 * Enable/Disables an individual component of the DurationSpinner
	 * based on the value of <tt>i</tt>
	 * <p>
	 * <tt>i</tt> Must be one of...
	 * @see DurationSpinner#SECONDS
	 * @see DurationSpinner#HOURS
	 * @see DurationSpinner#MINUTES
	 * @see DurationSpinner#DAYS
	 * 
	 * @param i	which component of this DurationSpinner
	 * @param val	<tt>true</tt> or <tt>false</tt>
	 */
	public void setEnabled(int i,boolean val) {
		switch(i) {
			case SECONDS:
				secsEnabled = val;
				secs.setEnabled(val);
				if(!val) // case where we disabled GUI
					setField(mins);
				break;
			case MINUTES:
				minsEnabled = val;
				mins.setEnabled(val);
				if(!val) // case where we disabled GUI
					setField(hours);
				break;
			case HOURS:
				hoursEnabled = val;
				hours.setEnabled(val);
				if(!val) // case where we disabled GUI
					setField(days);
				break;
			case DAYS:
				daysEnabled = val;
				days.setEnabled(val);
				if(!val) // case where we disabled GUI
					setField(secs);
				break;
		}
	}

	/**
	 * Enables or disables this DurationSpinner
	 * except for any components that have specifically been disabled.
	 * If later you wish to set them to enabled as well, you will
	 * have to use the <tt>setEnabled(int,boolean)</tt> method
	 * 
	 * @param val  <tt>true</tt> or <tt>false</tt>
	 * 
	 * @see DurationSpinner.setEnabled(int,boolean)
	 */
	public void setEnabled(boolean val) {
		// Returning early keeps mouser from being added to the arrow buttons a second time.
		if(val==isEnabled)
			return; //avoid duplicate listening or turning on/off
		upSpinner.setEnabled(val);
		downSpinner.setEnabled(val);
		// The per-field flags are combined with val so fields disabled through
		// setEnabled(int,boolean) stay disabled when the whole widget is switched on.
		days.setEnabled(val & daysEnabled);
		hours.setEnabled(val & hoursEnabled);
		mins.setEnabled(val & minsEnabled);
		secs.setEnabled(val & secsEnabled);
		if(val) {
			upSpinner.addMouseListener(mouser);
			downSpinner.addMouseListener(mouser);
		}
		else {
			upSpinner.removeMouseListener(mouser);
			downSpinner.removeMouseListener(mouser);
		}
		isEnabled = val;
	}

	/**
	 * Set the current field
	 * 
	 * @param f  the SpinnerField that is in focus
	 */
	public void setField(SpinnerField f) {
		currentField = f;
		currentField.requestFocus();
	}

	/**
	 * This is the maximum number of seconds that this
	 * widget can have as its duration
	 * 
	 * @param max_durn	maximum number of seconds to allow
	 * 			as a value for this duration spinner
	 */
	public void setMaxDuration(int max_durn) {
		maxDuration = max_durn;
	}

	/**
	 * This is the minimum number of seconds that this
	 * widget should have as its duration
	 * 
	 * @param min_durn	minimum number of seconds to allow
	 * 			as a value for this duration spinner
	 */
	public void setMinDuration(int min_durn) {
		minDuration = min_durn;
	}

	/**
	 * @see Object#toString()
	 *
	 * @return	the values of the various fields
	 *		as a string of the form ddd / hhh : mmm : sss
	 */
	public String toString() {
		return days.getText() + "d / "
			+ hours.getText() +"h : "
			+  mins.getText() + "m : "
			+  secs.getText() + "s";
	}

	/**
	 * The nearest enabled field to the left of <tt>f</tt> (towards days), or null when there is
	 * none.
	 */
	private SpinnerField carryTarget(SpinnerField f) {
		for(SpinnerField t = _getTarget(f,NEXT); f != days; f = t, t = _getTarget(t,NEXT)) {
			if(t.isEnabled())
				return t;
		}
		return null;
	}

	/**
	 * A field whose spin stops at the minimum and maximum duration: a step that would pass one
	 * sets the duration to it, so that no carry or borrow wraps the fields instead.
	 */
	class BoundedField extends SpinnerField {
		private final int seconds;
		BoundedField(int value, int min, int max, int interval, boolean rollOver, int seconds) {
			super(value,min,max,interval,rollOver);
			this.seconds = seconds;
		}
		public void defaultSpin(int direction) {
			int duration = getDuration() + direction * getInterval() * seconds;
			if(duration>maxDuration || duration<minDuration)
				setDuration(duration);
			else
				super.defaultSpin(direction);
		}
	}

	class mySpinner extends SpinAdapter {
		/* carries an overflow/underflow of a field over
		*  to its neighbouring field on the left.
		*/
		public void spinnerOverFlow(SpinEvent s) {
			// An overflow of seconds spins minutes up, minutes spins hours, and hours spins days;
			// disabled fields are skipped, and nothing carries past days.
			SpinnerField t = carryTarget(s.getField());
			if(t!=null)
				t.spinUp();
		}
		public void spinnerUnderFlow(SpinEvent s) {
			// Underflow borrows from the same left neighbour as overflow, spinning it down.
			SpinnerField t = carryTarget(s.getField());
			if(t!=null)
			t.spinDown();
		}
	}

	static class myFocuser extends FocusAdapter {
		/* used to save current focused field, set current field's
		*  text to full selection, validate & set hh:mm (:ss) text
		*/
		private final DurationSpinner owner;
		myFocuser(DurationSpinner owner) {
			this.owner = owner;
		}
		public void focusGained(FocusEvent e) {
			if(e.getComponent() instanceof SpinnerField)  {
				owner.currentField = (SpinnerField)e.getComponent();
				owner.currentField.setSelectionStart(0);
				owner.currentField.setSelectionEnd(owner.currentField.getRawText().length());
			}
		}

		public void focusLost(FocusEvent e) {
			// A spin held while focus leaves ends here.
			owner.currentField.endSpin();
			// An emptied field is given back its displayed text so the getDuration call below does
			// not read an empty raw value.
			if(owner.currentField.getRawText().equals("")) {
				owner.currentField.setText(owner.currentField.getText());
			}
			// Writing the total back through setDuration applies the min/max clamp and re-splits
			// the seconds into fields, so out-of-range edits are normalised when focus leaves.
			owner.setDuration(owner.getDuration());
		}
	}

	static class myMouser extends MouseAdapter {
		/* we DON'T implement mouseClicked because
		*  we need to know the value of inc/dec...
		*  so, when the mouseReleased event occurs
		*  we call setDuration()
		*/
		private final DurationSpinner owner;
		myMouser(DurationSpinner owner) {
			this.owner = owner;
		}
		public void mousePressed(MouseEvent e) {
			// Any press on a button other than upSpinner spins downwards.
			int dir = (((BasicArrowButton)e.getComponent()) == owner.upSpinner ? 1:-1);
			if(owner.currentField.isEnabled())
				owner.currentField.startSpin(dir);
		}

		/**
		 * The spin runs from press to release; only on release is the duration re-clamped, so
		 * intermediate values during a held spin are not normalised.
		 */
		public void mouseReleased(MouseEvent e) {
			if(owner.currentField.isEnabled()) {
				owner.currentField.endSpin();
				owner.setDuration(owner.getDuration());
			}
		}
	}

	static class myKeyboard extends KeyAdapter {
		/* This class handles the keyboard events for this widget.
		*  The keyZZZ methods are used for the handling of 'spinning'
		*  (the cursor keys). As long as the user holds a cursor
		*  key down, we keep spinning
		*/
		private final DurationSpinner owner;
		private boolean ctrlDown;
		public myKeyboard(DurationSpinner owner) {
			this.owner = owner;
			ctrlDown = false;
		}
		public void keyPressed(KeyEvent e) {
			int code = e.getKeyCode();
			switch(code) {
				// Ctrl state is tracked by hand from key press and release.
				case KeyEvent.VK_CONTROL:  ctrlDown = true; break;
				case KeyEvent.VK_ADD:
				case KeyEvent.VK_UP:
					if(owner.currentField.isEnabled())
						owner.currentField.startSpin(1);
					break;
				case KeyEvent.VK_LEFT:
					if(ctrlDown) {
						e.consume();
						// Ctrl+Left focuses the next enabled field leftwards; the focus listener
						// then records it as currentField.
						SpinnerField t = owner.getTarget(owner.currentField,NEXT);
						if(t!=null)
							t.requestFocus();
					}
					break;
				case KeyEvent.VK_RIGHT:
					if(ctrlDown) {
						e.consume();
						SpinnerField t = owner.getTarget(owner.currentField,PREV);
						if(t!=null)
							owner.setField(t);
					}
					break;
				case KeyEvent.VK_SUBTRACT:
				case KeyEvent.VK_DOWN:
					if(owner.currentField.isEnabled())
						owner.currentField.startSpin(-1);
					break;
			}
		}
		public void keyReleased(KeyEvent e) {
			int code = e.getKeyCode();
			switch(code) {
				case KeyEvent.VK_CONTROL:  ctrlDown = false; break;
				case KeyEvent.VK_ADD:
				case KeyEvent.VK_SUBTRACT:
				case KeyEvent.VK_UP:
				case KeyEvent.VK_DOWN:
					if(owner.currentField.isEnabled()) {
						owner.currentField.endSpin();
						owner.setDuration(owner.getDuration());
					}
					break;
			}
		}

		public void keyTyped(KeyEvent e) {
			/* only digits are entered into the field; enter, return
			*  and escape are swallowed, backspace is left to the field.
			*/
			char c = e.getKeyChar();
			Component t = e.getComponent();
			if(!(t instanceof SpinnerField))
				return;
			SpinnerField field = (SpinnerField)t;

			switch(c) {
				case KeyEvent.VK_BACK_SPACE:  {
							      break;
							      }
				case KeyEvent.VK_ENTER:
				case '\r':
				// Enter, return and escape are consumed so they do not reach the text field.
				case KeyEvent.VK_ESCAPE: {
					e.consume();
					break;
			      	      }
				default: {
					 /* insert a typed digit at the caret position, or
					  * replace the selection with it, and accept the
					  * result only if it lies within the field's range.
					  */
					e.consume();
					if(!Character.isDigit(c))
						break;
					StringBuffer newText = new StringBuffer(field.getRawText());
					// The digit limit comes from the width of the focused field's maximum, e.g. 99
					// and 59 both allow two digits, 23 allows two.
					int maxDigits = Integer.toString(owner.currentField.getMax()).length();
					if(field.getSelectedText()==null) {
						int caretPos = field.getCaretPosition();
						// With no selection a digit is only inserted while the caret is before the
						// last allowed position; otherwise newText stays unchanged and the current
						// value is re-applied.
						if(caretPos < maxDigits)
							newText.insert(caretPos,c);
					}
					else { //replace the selection with c
						// The selection is replaced in the copy, so a rejected value leaves the
						// field as it was.
						newText.replace(field.getSelectionStart(), field.getSelectionEnd(), (new Character(c)).toString());
					}
					setNewValue(newText);
					break;
				      }
			}
		}

		private void setNewValue(StringBuffer newValue) {
			// The candidate text is parsed and kept only if it lies within the focused field's min
			// and max, so an out-of-range digit leaves the value unchanged.
			short ss = (new Integer(newValue.toString())).shortValue();
			if(ss<=owner.currentField.getMax() && ss>=owner.currentField.getMin())
				owner.currentField.setValue(ss);
		}
	}
}
