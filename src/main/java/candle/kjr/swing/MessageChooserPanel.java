package candle.kjr.swing;

import candle.kjr.KjrConstants;
import candle.kjr.model.ParameterizedMessage;
import candle.kjr.resource.Bundle;
import candle.kjr.resources.KjrBundle;
import candle.kjr.resources.KjrIds;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;
import candle.kjr.util.Colors;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.Pair;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.JTextComponent;

/**
 * This panel composes the selection of messages with the editting of named values
 * in messages.
 * 
 * You can create your own list of messages and populate a
 * MessageChooserPanel with it. Use the editButton to display the
 * NamedValueEditorDialog with the set of names and values associated with the currently
 * chosen message. You can also tab to the text panel and edit the message itself. You can
 * add MessageListeners to receive messages when a message is chosen or the text is edited
 * (and Enter is pressed.)
 * 
 */
public class MessageChooserPanel extends JPanel implements KjrConstants, KjrIds, MessageNotifier, KeyListener
{
	/**
	 * Character range and colour of one parameter name shown in the text area.
	 */
	private class Highlight
	{
		Color color;
		int end;
		int start;
	}

	private JButton editButton;
	private Vector messageListeners;
	private JLabel messageNameLabel;
	private JComboBox messageNameList;
	private JTextArea messageTextField;
	private JLabel messageTextLabel;

	private Bundle resources = KjrBundle.getBundle();

	static Unit unit = null;

	static
	{
		unit = new Unit("MessageChooserPanel", "candle.kjr.swing", "1.2");
	}

	public MessageChooserPanel(String partialName, Vector allMessages)
	{
		messageListeners = new Vector();

		initialize(partialName, allMessages);
	}

	public MessageChooserPanel()
	{
		messageListeners = new Vector();
	}

	public void addMessage(ParameterizedMessage message)
	{
		if (message != null)
		{
			messageNameList.addItem(message);

			messageNameList.setSelectedIndex(messageNameList.getItemCount() - 1);
		}
	}

	public void addMessageListener(MessageListener listener)
	{
		messageListeners.addElement(listener);
	}

	// append the name inside the {} to the message, and highlight it
	private void appendName(StringBuffer[] outBuf, Array names, Array highlights)
	{
		// The buffers hold text, index, type and style; only the index is used, and a non-numeric
		// index throws NumberFormatException.
		Pair p = (Pair) names.at(Integer.parseInt(outBuf[1].toString()));
		Highlight highlight = new Highlight();

		highlight.start = outBuf[0].length();
		outBuf[0].append(p.first);
		highlight.end = outBuf[0].length();

		// Yellow marks a parameter with no value yet, green one already filled.
		if (p.second == null || p.second.toString().length() == 0)
		{
			highlight.color = Color.yellow;
		}
		else
		{
			highlight.color = Color.green;
		}

		highlights.add(highlight);

		// Clears the argument parts so the next placeholder starts empty.
		outBuf[1].setLength(0);
		outBuf[2].setLength(0);
		outBuf[3].setLength(0);
	}

	//edit the parameterized message.
	private void editButton_actionPerformed(ActionEvent e)
	{
		ParameterizedMessage pm = (ParameterizedMessage) messageNameList.getSelectedItem();

		if (pm != null && messageTextField != null)
		{
			// Names are shown while editing; afterwards the highlights go and the values are
			// substituted back in.
			replaceValuesWithNamesInMessage(messageTextField, pm);

			Array namesAndValues = pm.getParameters();

			Frame parent = JOptionPane.getFrameForComponent(getParent());
			NamedValueEditorDialog pd = new NamedValueEditorDialog(parent, true, resources
				.getString("KJR290"), resources.getString("KJR060"), resources.getString("KJR070"),
				namesAndValues, true);

			pd.show();

			messageTextField.getHighlighter().removeAllHighlights();
			messageTextField.setText(replaceNamesWithValuesInMessage(pm));
		}
	}

	public String getMessage()
	{
		return messageTextField.getText();
	}

	public Dimension getPreferredSize()
	{
		return new Dimension(200, 100);
	}

	public void initialize(String partialMessageName, Vector allMessages)
	{
		Font labelFont = new Font("dialog", Font.PLAIN, 12);

		setLayout(new GridBagLayout());
		setBorder(BorderFactory.createTitledBorder(
			BorderFactory.createEtchedBorder(),
			partialMessageName,
			TitledBorder.LEFT,
			TitledBorder.DEFAULT_POSITION,
			labelFont,
			Colors.borderTextForeground()));

		messageNameLabel = new JLabel(resources.getString("KJR220"));
		messageNameList = new JComboBox(allMessages);
		messageNameList.setRenderer(new NamedElementListCellRenderer());

		messageTextLabel = new JLabel(resources.getString("KJR210"));

		// unlike the combobox, remember that we can edit the message text area
		messageTextField = new JTextArea();
		messageTextField.setBorder(BorderFactory.createLineBorder(Color.gray));
		messageTextField.setLineWrap(true);
		messageTextField.setWrapStyleWord(true);
		messageTextField.setMinimumSize(new Dimension(20, 20));
		messageTextField.addKeyListener(this);

		// get a scroll pane in case it is needed
		JScrollPane textScrollPane = new JScrollPane(messageTextField);

		JPanel editButtonBox = new JPanel();
		editButtonBox.setLayout(new BoxLayout(editButtonBox, BoxLayout.X_AXIS));

		editButton = new JButton(resources.getString("KJR010"));
		editButton.setMnemonic(resources.getMnemonic("KJR010"));
		editButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				editButton_actionPerformed(e);
			}
		});

		editButtonBox.add(Box.createHorizontalGlue());
		editButtonBox.add(editButton);

		// layout the panel
		GridBagConstraints c = new GridBagConstraints();

		c.anchor = GridBagConstraints.NORTHWEST;

		Insets insets = new Insets(0, 7, 5, 7);

		c.gridx = GridBagConstraints.RELATIVE;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.fill = GridBagConstraints.NONE;
		c.weightx = 0;
		c.weighty = 0;
		c.insets = insets;
		add(messageNameLabel, c);

		c.gridx = GridBagConstraints.RELATIVE;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 100;
		c.weighty = 0;
		c.insets = insets;
		add(messageNameList, c);

		c.gridx = GridBagConstraints.RELATIVE;
		c.gridy = 1;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.fill = GridBagConstraints.NONE;
		c.weightx = 0;
		c.weighty = 0;
		c.insets = insets;
		add(messageTextLabel, c);

		c.gridx = GridBagConstraints.RELATIVE;
		c.gridy = 1;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 100;
		c.weighty = 100;
		c.insets = insets;
		add(textScrollPane, c);

		c.gridx = GridBagConstraints.RELATIVE;
		c.gridy = 2;
		c.gridwidth = 2;
		c.gridheight = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 100;
		c.weighty = 0;
		c.insets = insets;
		add(editButtonBox, c);

		// choose the initial choice if there are messages; its missing values are edited on
		// request, not while the panel is built
		if (allMessages.size() > 0)
		{
			messageNameList.setSelectedIndex(0);
			messageTextField.setText(replaceNamesWithValuesInMessage((ParameterizedMessage) allMessages.elementAt(0)));
		}
		messageNameList.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				messageNameList_actionPerformed(e);
			}
		});

		revalidate();
	}

	/**
	 * False until initialize has built the edit button, since the no-argument constructor creates
	 * no components.
	 */
	public boolean isEnabled()
	{
		boolean enabled = false;

		if (editButton != null)
		{
			enabled = editButton.isEnabled();
		}

		return enabled;
	}

	/**
	 * If the enter key is pressed, then it is as if the message has been chosen, and the messageListeners will be informed.
	 */
	public void keyPressed(KeyEvent e)
	{
		final String lmethod = "KeyPressed(KeyEvent)";
		Function f = unit.entry(entryOf.Public, lmethod);

		// Enter wraps the typed text as a new message and hands it to the listeners; the key is
		// used up, so the text area keeps no newline.
		if (e.getKeyCode() == KeyEvent.VK_ENTER)
		{
			e.consume();
			DefaultParameterizedMessage pm = new DefaultParameterizedMessage(messageTextField.getText());

			if (pm != null)
			{
				notifyMessageListeners(pm);
			}
		}

		f.exit();
	}

	public void keyReleased(KeyEvent e)
	{
	}

	public void keyTyped(KeyEvent e)
	{
	}

	// We need to edit the message if not all names are filled in
	private void messageNameList_actionPerformed(ActionEvent e)
	{
		ParameterizedMessage pm = (ParameterizedMessage) messageNameList.getSelectedItem();

		if (pm != null && messageTextField != null)
		{
			boolean hasEmptyValue = false;
			Array namesAndValues = pm.getParameters();
			Enumeration values = namesAndValues.elements();

			while (values.hasMoreElements())
			{
				Pair keyValue = (Pair) values.nextElement();

				// Only null counts as missing here, while appendName also treats empty text as
				// unfilled.
				if (keyValue.second == null)
				{
					hasEmptyValue = true;
					break;
				}
			}

			// Any missing value opens the editor dialog at once instead of showing partial text.
			if (hasEmptyValue)
			{
				messageTextField.requestFocus();
				editButton.doClick();
			}
			else
			{
				String pattern = replaceNamesWithValuesInMessage(pm);
				messageTextField.setText(pattern);
			}
		}

		// Runs even when nothing is selected, so listeners may receive null.
		notifyMessageListeners(pm);
	}

	public void notifyMessageListeners(ParameterizedMessage pm)
	{
		if (messageListeners != null)
		{
			Enumeration enumVector = messageListeners.elements();

			while (enumVector.hasMoreElements())
			{
				MessageListener ml = (MessageListener) enumVector.nextElement();

				ml.messageChosen(pm);
			}
		}
	}

	public void removeMessageListener(MessageListener listener)
	{
		messageListeners.removeElement(listener);
	}

	/**
	 * Remove and return the selected message.
	 */
	public ParameterizedMessage removeSelectedMessage()
	{
		ParameterizedMessage pm = (ParameterizedMessage) messageNameList.getSelectedItem();

		if (pm != null)
		{
			messageNameList.removeItem(pm);
		}

		return pm;
	}

	/**
	 * Expand message replacing all names with values
	 */
	public String replaceNamesWithValuesInMessage(ParameterizedMessage pm)
	{
		String pattern = "";

		if (pm != null)
		{
			Array namesAndValues = pm.getParameters();
			// One argument per parameter in list order, so the pattern's {n} indices must match
			// the parameter positions.
			Object[] arguments = new Object[namesAndValues.size()];
			Enumeration enumVector = namesAndValues.elements();
			Object value;
			int valueIndex = 0;

			while (enumVector.hasMoreElements())
			{
				Pair valuePair = (Pair) enumVector.nextElement();

				value = valuePair.second;

				if (value != null)
				{
					arguments[valueIndex] = value;
				}
				else
				{
					// Missing values print as empty text rather than "null".
					arguments[valueIndex] = "";
				}

				valueIndex++;
			}

			// MessageFormat throws IllegalArgumentException on a malformed pattern.
			pattern = MessageFormat.format(pm.getPattern(), arguments);
		}

		return pattern;
	}

	/**
	 * Show the message with the parameter names in place of the values, highlighting each name.
	 */
	public void replaceValuesWithNamesInMessage(
		JTextComponent component,
		ParameterizedMessage pm)
	{
		// A hand-written pass over MessageFormat syntax that rebuilds the text with each {n}
		// replaced by its parameter name, recording where each name lands for highlighting.
		String pattern = pm.getPattern();
		Array namesAndValues = pm.getParameters();
		StringBuffer[] outBuf = new StringBuffer[4];

		for (int i = 0; i < outBuf.length; i++)
		{
			outBuf[i] = new StringBuffer();
		}

		boolean quoted = false;
		int nest = 0;
		int state = 0;
		Array highlights = new Array();

		for (int i = 0; i < pattern.length(); i++)
		{
			char c = pattern.charAt(i);

			switch (state)
			{
				case 0 : // plain message text
					if (c == '\'') // open/close quote
					{
						// Two quotes in a row stand for one literal quote, e.g. "it''s" shows
						// "it's".
						if (i + 1 < pattern.length() && pattern.charAt(i + 1) == '\'') // double quote means print a single quote
						{
							outBuf[state].append(c);
							i++;
						}
						else // toggle open quote
						{
							quoted = !quoted;
						}
					}
					else if (c == '{' && !quoted) // start parsing an argument
					{
						state = 1;
					}
					else
					{
						outBuf[state].append(c);
					}

					break;

				case 1 : // parsing the argument index
				case 2 : // parsing the format type
				case 3 : // parsing the format style
					// Inside a quoted section within braces everything is literal until the
					// closing quote.
					if (quoted)
					{
						outBuf[state].append(c);

						if (c == '\'')
						{
							quoted = false;
						}

						break;
					}
					else // not quoted
					{
						switch (c)
						{
							case '\'' :
								quoted = true;
								outBuf[state].append(c);

								break;

							case '{' :
								// Braces nested inside an argument are counted so only the
								// matching one ends it.
								nest++;
								outBuf[state].append(c);
								break;

							case '}' :

								if (nest == 0)
								{
									state = 0;
									appendName(outBuf, namesAndValues, highlights);
								}
								else
								{
									nest--;
									outBuf[state].append(c);
								}

								break;

							case ',' :

								// Commas split index, type and style; after the style further
								// commas are plain text.
								if (state < 3)
								{
									state++; // next state

									break;
								}
								// else fall through

							default :
								outBuf[state].append(c);

								break;
						}
					}

					break;

				default :
					break;
			}
		}

		component.setText(outBuf[0].toString());

		// A new highlighter drops any highlights left from an earlier call.
		DefaultHighlighter highlighter = new DefaultHighlighter();
		component.setHighlighter(highlighter);

		for (int i = 0; i < highlights.size(); i++)
		{
			Highlight highlight = (Highlight) highlights.at(i);

			try
			{
				highlighter.addHighlight(
					highlight.start,
					highlight.end,
					new DefaultHighlighter.DefaultHighlightPainter(highlight.color));
			}
			catch (Exception btle)
			{
			}
		}
	}

	/**
	 * Set whether component and its subcomponents can be edited.
	 */
	public void setEnabled(boolean enabled)
	{
		// Before initialize the components are null; the exception is swallowed so this does
		// nothing then.
		try
		{
			messageNameList.setEnabled(enabled);
			messageTextField.setEnabled(enabled);
			editButton.setEnabled(enabled);
		}
		catch (Exception e)
		{
		}
	}

	public void setMessageTip(String toolTip)
	{
		if (messageTextField != null)
		{
			messageTextField.setToolTipText(toolTip);
		}
	}

	public void setMessages(Vector messages)
	{
		// Replaces the whole list, which selects its first message; the text follows that message,
		// as when the panel is built. No listener is notified.
		ComboBoxModel messageModel = new DefaultComboBoxModel(messages);
		messageNameList.setModel(messageModel);
		ParameterizedMessage pm = (ParameterizedMessage) messageNameList.getSelectedItem();
		messageTextField.setText((pm == null) ? "" : replaceNamesWithValuesInMessage(pm));
	}
}
