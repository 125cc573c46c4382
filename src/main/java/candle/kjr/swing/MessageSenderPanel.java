package candle.kjr.swing;

import candle.kjr.KjrConstants;
import candle.kjr.resource.Bundle;
import candle.kjr.resources.KjrBundle;
import candle.kjr.resources.KjrIds;
import candle.kjr.util.Colors;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

// ----------------------------------------------------------------------------
/**
 *  The panel is used to select a message and a target for the message.
 */
public class MessageSenderPanel
       extends JPanel
       implements
          KjrConstants,
          KjrIds,
          MessageNotifier {
// ----------------------------------------------------------------------------
   private Vector                   actionListeners;
   private MessageChooserPanel      chooserPanel;
   private Bundle                   resources = KjrBundle.getBundle ();
   private JButton                  sendButton;
   private transient ActionListener sendButtonActionListener;
   private transient ListSelectionListener
                                    targetListSelectionListener;
// ----------------------------------------------------------------------------
   private JList                    targetList;
// ----------------------------------------------------------------------------
   /**
    * Constructs the message sender panel.
    * @param title Optional title for the panel.
    * @param chooserTitle Text for the titled border within which the message
    *  selection list is displayed.
    * @param targetTitle Text for the titled border within which the target
    *  selection list is displayed.
    * @param messages Optional list of available/pre-defined messages.
    * @param targets List of possible message destinations.
    */
   public MessageSenderPanel (
         String  title,
         String  chooserTitle,
         String  targetTitle,
         Vector  messages,
         Vector  targets) {
      // Listeners stay registered across initialize and re-initialize calls; only the component
      // listeners are rebuilt there.
      actionListeners = new Vector ();

      // One-step setup!
      initialize (title, chooserTitle, targetTitle, messages, targets);
   } // MessageSenderPanel ( String, String, String, Vector, Vector )
// ----------------------------------------------------------------------------
   /**
    * Constructs an uninitialized message sender panel; call
    * {@link #initialize initialize} to build its contents.
    */
   public
   MessageSenderPanel () {
      // The panel stays empty until initialize is called, so chooserPanel, targetList and
      // sendButton are null until then; getMessage and getSelectedDestinations throw before that
      // point.
      actionListeners  = new Vector ();
   } // MessageSenderPanel ()
// ----------------------------------------------------------------------------
   /**
    * Adds an action listener.
    * @param a Listener to add.
    */
   public void addActionListener (ActionListener a) {
      // The same listener may be added twice and will then be notified twice per send.
      actionListeners.addElement (a);
   } // addActionListener ()
// ----------------------------------------------------------------------------
   /**
    * Adds a message listener.
    * @param m Listener to add.
    */
   public void
   addMessageListener (
         MessageListener m) {
      // Before initialize there is no chooser panel, and the listener is dropped without being
      // stored for later.
      if (chooserPanel != null) {
         chooserPanel.addMessageListener (m);
      }
   } // addMessageListener ( MessageListener )
// ----------------------------------------------------------------------------
   /**
    * Destroys listeners and other resources; makes sure the object is ready to
    * be garbage-collected.
    */
   public void
   cleanup () {
      // Make sure everything is destroyed and released for proper
      // garbage-collection.
      deregisterComponentListeners ();
   } // cleanup()
// ----------------------------------------------------------------------------
   /**
    * Clears the list of destinations.<br><br>
    *
    * Designed as a convenience to the user.
    */
   public void
   clearTargets () {
      // setListData replaces the model, which also clears the selection; the send button is not
      // resynced here, so it may stay enabled.
      if (targetList != null) {
         targetList.setListData (new Vector ());
      }
   } // clearTargets()
// ----------------------------------------------------------------------------
   /**
    * Destroys active listeners associated with the subcomponents. Does not
    * disconnect listeners directly added onto this object instance.
    */
   public void
   deregisterComponentListeners () {
      // Remove the send button's listener.
      if ((sendButton != null) && (sendButtonActionListener != null)) {
         // Nulling the field keeps a second call from removing a stale instance and lets
         // registerComponentListeners create a fresh one.
         sendButton.removeActionListener (sendButtonActionListener);
         sendButtonActionListener = null;
      }

      // Remove the target list's listener.
      if ((targetList != null) && (targetListSelectionListener != null)) {
         targetList.removeListSelectionListener (targetListSelectionListener);
         targetListSelectionListener = null;
      }
   } // deregisterComponentListeners()
// ----------------------------------------------------------------------------
   /**
    * The user's selection.
    * @return The message selected by the user.
    */
   public String
   getMessage () {
      // Throws NullPointerException if initialize has not yet been called.
      return chooserPanel.getMessage ();
   } // getMessage()
// ----------------------------------------------------------------------------
   /**
    * The minimum size of the widget.
    * @return The minimum size of the display area.
    */
   public Dimension
   getMinimumSize () {
      // A zero minimum lets layouts shrink the panel freely; the preferred size is 200 by 100.
      return new Dimension (0, 0);
   } // getMinimumSize()
// ----------------------------------------------------------------------------
   /**
    * The preferred size of the widget.
    * @return The preferred size of the display area.
    */
   public Dimension
   getPreferredSize () {
      return new Dimension (200, 100);
   } // getPreferredSize()
// ----------------------------------------------------------------------------
   /**
    * The user's selection.
    * @return Objects selected by the user.
    */
   public Object []
   getSelectedDestinations () {
      // Returns an empty array when nothing is selected; throws NullPointerException before
      // initialize.
      return targetList.getSelectedValues ();
   } // getSelectedDestinations()
// ----------------------------------------------------------------------------
   /**
    * Builds the panel contents, or refreshes the lists if already built.
    * @param title Optional title for the panel.
    * @param chooserTitle Text for the titled border within which the message
    *  selection list is displayed.
    * @param targetTitle Text for the titled border within which the target
    *  selection list is displayed.
    * @param messages Optional list of available/pre-defined messages.
    * @param targets List of possible message destinations.
    */
   public void
   initialize (
         String  title,
         String  chooserTitle,
         String  targetTitle,
         Vector  messages,
         Vector  targets) {
      // targetPanelSize fixes the target panel's preferred width at 240 and leaves its height to
      // the layout weights.
      JPanel   contentPanel;
      Dimension
               targetPanelSize = new Dimension (240, 0);

      // Check to see whether this is a re-initialization or a first-time setup
      // call.
      if (chooserPanel != null) {
         // Clean up before proceeding!
         deregisterComponentListeners ();

         // Refresh the message and target lists.
         chooserPanel.setMessages (messages);
         // setTargets also resyncs the send button, because replacing the list data empties the
         // selection.
         setTargets               (targets);

         // Re-establish listeners.
         registerComponentListeners ();

         // Re-pack!
         revalidate ();
      } // if
      else {
         Font     narrativeFont   = new Font ("SansSerif", Font.BOLD,  16),
                  borderTextFont  = new Font ("dialog",    Font.PLAIN, 12);
         GridBagConstraints
                  c;
         Insets   insets = new Insets (0, 7, 5, 7);
         JLabel   titleLabel;
         JPanel   targetPanel,
                  buttonPanel = null;

         // Lay out the interface!
         setLayout (new BorderLayout ());
         setBorder (BorderFactory.createEmptyBorder (5, 5, 5, 5));

         // If present, set the title of the panel.
         if (title != null) {
            titleLabel = new JLabel (title, JLabel.CENTER);
            titleLabel.setFont (narrativeFont);
            add (titleLabel, BorderLayout.NORTH);
         } // if

         contentPanel = new JPanel ();
         contentPanel.setLayout (new GridBagLayout ());

         // Create and wire the message-chooser panel.
         chooserPanel = new MessageChooserPanel (chooserTitle, messages);

         // Create and wire the dynamic/external selection panel.
         targetPanel = new JPanel (new BorderLayout ());
         targetPanel.setBorder (
            BorderFactory.createTitledBorder (
               BorderFactory.createEtchedBorder (),
               targetTitle,
               TitledBorder.LEFT,
               TitledBorder.DEFAULT_POSITION,
               borderTextFont,
               Colors.borderTextForeground ()));
         // targetList and sendButton can already exist here, for example a button supplied through
         // setSendButton, so each is built only when missing.
         if (targetList == null) {
            targetList = new JList (targets);
            targetList.setCellRenderer (new NamedElementListCellRenderer ());
            targetPanel.add (new JScrollPane (targetList), BorderLayout.CENTER);
            targetPanel.setPreferredSize (targetPanelSize);
         } // if

         // Don't force a new target-selection widget.
         else {
            // A reused list is not added to targetPanel, so the new target panel shows only its
            // titled border.
            setTargets (targets);
         } // else

         // Create and wire the button panel.
         if (sendButton == null) {
            buttonPanel = new JPanel ();
            buttonPanel.setLayout (
               new BoxLayout (buttonPanel, BoxLayout.X_AXIS));
            sendButton  = new JButton (resources.getString  ("KJR040"));
            sendButton.setMnemonic (resources.getMnemonic ("KJR040"));
            buttonPanel.add (Box.createHorizontalGlue ());
            buttonPanel.add (sendButton);
         } // if

         // Synchronize.
         syncSendButton ();

         // Set the component constraints as if for a grid.
         c = new GridBagConstraints ();
         c.anchor = GridBagConstraints.NORTHWEST;

         // The message chooser panel takes up the north.
         c.gridx      = GridBagConstraints.RELATIVE;
         c.gridy      = 0;
         c.gridwidth  = 1;
         c.gridheight = 1;
         c.fill       = GridBagConstraints.BOTH;
         // The weighty values 10 and 90 give the message chooser about a tenth of the spare height
         // and the target list the remaining nine tenths.
         c.weightx    = 100.0;
         c.weighty    = 10.0;
         c.insets     = insets;
         contentPanel.add (chooserPanel, c);

         // The target chooser takes up the remainder of the available area!
         c.gridx      = GridBagConstraints.RELATIVE;
         c.gridy      = 1;
         c.gridwidth  = 1;
         c.gridheight = 1;
         c.fill       = GridBagConstraints.BOTH;
         c.weightx    = 100.0;
         c.weighty    = 90.0;
         c.insets     = insets;
         contentPanel.add (targetPanel, c);

         // The button panel hangs out at the bottom with no growth allowed!
         if (buttonPanel != null) {
            c.gridx     = GridBagConstraints.RELATIVE;
            c.gridy     = 2;
            c.gridwidth   = 1;
            c.gridheight  = 1;
            c.fill        = GridBagConstraints.HORIZONTAL;
            // Zero weights mean the button row takes only its preferred height and never receives
            // extra space.
            c.weightx    = 0;
            c.weighty    = 0;
            c.insets     = insets;
            contentPanel.add (buttonPanel, c);
         } // if

         // Add the content panel.  Overall screen is taken up by one panel!
         add (contentPanel, BorderLayout.CENTER);

         // Register listeners.
         registerComponentListeners ();

         // Highlight the first target selection, if applicable; the list's listener then enables
         // the send button.
         if (targets.size () > 0) {
            targetList.setSelectedIndex (0);
         } // if

         // Re-pack!
         revalidate ();
      } // else
   } // initialize ( String, String, String, Vector, Vector )
// ----------------------------------------------------------------------------
   /**
    * Is the widget enabled?
    * @return Enable/disable flag.
    */
   public boolean
   isEnabled () {
      // The panel's enabled state reports only the send button's state, which also depends on
      // there being a target selection, so it can be false after setEnabled(true).
      boolean  isEnabled = false;

      if (sendButton != null) {
         isEnabled = sendButton.isEnabled ();
      } // if

      return isEnabled;
   } // isEnabled()
// ----------------------------------------------------------------------------
   /**
    * Create the listener instances and hook up the callbacks.<br><br>
    *
    * Advanced topic: Be sure to call
    * {@link #deregisterComponentListeners deregisterComponentListeners}
    * first if re-registering.
    */
   public void
   registerComponentListeners () {
      // Hook up the send button's listener.
      if (sendButton != null) {
         // Calling this twice without deregistering first adds a second listener, and every send
         // is then forwarded twice.
         sendButtonActionListener =
            new ActionListener () {
               public void actionPerformed (ActionEvent e) {
                  sendButton_actionPerformed (e);
               }
            };
         sendButton.addActionListener (sendButtonActionListener);
      } // if

      // Hook up the target list's listener.
      if (targetList != null) {
         // Any change of target selection re-evaluates whether sending is allowed.
         targetListSelectionListener = new ListSelectionListener () {
            public void valueChanged (ListSelectionEvent e) {
               syncSendButton ();
            }
         };
         targetList.addListSelectionListener (targetListSelectionListener);
      } // if
   } // registerComponentListeners()
// ----------------------------------------------------------------------------
   /**
    * Removes the specified action listener.
    * @param a Instance to remove.
    */
   public void
   removeActionListener (ActionListener a) {
      // Removes only the first matching entry, so a listener added twice must be removed twice.
      actionListeners.removeElement (a);
   } // removeActionListener ( ActionListener )
// ----------------------------------------------------------------------------
   /**
    * Removes the specified message listener.
    * @param m Instance to remove.
    */
   public void
   removeMessageListener (
         MessageListener m) {
      if (chooserPanel != null) {
         chooserPanel.removeMessageListener (m);
      }
   } // removeMessageListener ( MessageListener )
// ----------------------------------------------------------------------------
   /**
    * Callback to handle the send button's action; forwards the event to all
    * registered action listeners.
    * @param e Action event from the send button.
    */
   private void
   sendButton_actionPerformed (
         ActionEvent e) {
      // Listeners are called in the order they were added, on the thread that fired the button
      // event.
      Enumeration services = actionListeners.elements ();

      while (services.hasMoreElements ()) {
         ((ActionListener) services.nextElement ()).actionPerformed (e);
      } // while
   } // sendButton_actionPerformed ( ActionEvent)
// ----------------------------------------------------------------------------
   /**
    * Updates the widget's enabled statuses.
    * @param b Status to apply.
    */
   public void
   setEnabled (boolean b) {
      // Before initialize, chooserPanel is null and the resulting exception is swallowed, so the
      // call does nothing and the panel's own enabled flag is never set.
      try {
         chooserPanel.setEnabled (b);
         targetList.setEnabled   (b);
         // Enabled, the button follows the selection; disabled, it is off too.
         syncSendButton ();
         sendButton.setEnabled (b && sendButton.isEnabled ());
      } // try
      catch (Exception e) {
         // Ignored.
      } // catch
   } // setEnabled ( boolean )
// ----------------------------------------------------------------------------
   /**
    * Changes the current message tip.
    * @param s New tip to assign.
    */
   public void
   setMessageTip (
         String s) {
      if (chooserPanel != null) {
         chooserPanel.setMessageTip (s);
      }
   } // setMessageTip ( String )
// ----------------------------------------------------------------------------
   /**
    * Sets the message list to the one specified.
    * @param v Source collection to apply.
    */
   public void
   setMessages (
         Vector v) {
      if (chooserPanel != null) {
         chooserPanel.setMessages (v);
      }
   } // setMessages ( Vector )
// ----------------------------------------------------------------------------
   /**
    * Sets the send button.
    * @param b Send button.
    */
   public void
   setSendButton (
         JButton b) {
      // Takes effect only if called before initialize; afterwards the old button keeps its
      // listener and the new one is not wired.
      sendButton = b;
   } // setSendButton ( JButton )
// ----------------------------------------------------------------------------
   /**
    * Convenience call to support the resetting of list data.
    * @param v List of target values.
    */
   public void
   setTargets (
         Vector v) {
      if (targetList != null) {
         targetList.setListData (v);
      }
      syncSendButton ();
   } // setTargets ( Vector )
// ----------------------------------------------------------------------------
   /**
    * Updates the send button enabling.
    */
   public void
   syncSendButton () {
      if (sendButton != null) {
         // The button is enabled exactly when at least one target is selected.
         if ((targetList == null) || targetList.isSelectionEmpty ()) {
            sendButton.setEnabled (false);
         } // if
         else {
            sendButton.setEnabled (true);
         } // else
      } // if
   } // syncSendButton()
// ----------------------------------------------------------------------------
} // MessageSenderPanel ()
