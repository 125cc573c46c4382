/*
 * Wraps one text component in a BorderLayout panel and attaches an EntryAssistDialog to it as a
 * mouse listener. The dialog gets a DataHandler that formats values and supplies the choices to
 * offer. When the caller passes none, an inner handler formats with toString and returns the
 * Vector last given to setChoices. The dialog's owner is the Frame found above a parent component,
 * or none, and tool tip calls go straight to the dialog.
 */
package candle.kjr.swing;

import candle.kjr.KjrConstants;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 *  A panel wrapping a text component to which an
 *  entry assist dialog is attached.
 */
public class AssistedTextComponent
extends JPanel
implements KjrConstants
{
    /**
     * Built once, in the constructor, and it receives the text component's mouse events.
     */
    private EntryAssistDialog           entryAssistDialog;
    private EntryAssistDialog.DataHandler    handler;
    private JTextComponent   component;
    /**
     * Starts empty. setChoices keeps the caller's own Vector, so later changes to it show through
     * the default handler, and passing null makes getChoices return null.
     */
    private Vector                      choices = new Vector();

    //  Default handler
    private class Handler
    implements EntryAssistDialog.DataHandler
    {
        /**
         * A null datum throws NullPointerException here.
         */
        public String formatValue( Object datum )
        {
            return datum.toString();
        }
        public Vector getChoices( JTextComponent component )
        {
            // Returns whatever setChoices last stored, empty until it has been called.
            return choices;
        }
    }


    public AssistedTextComponent( String title, 
                                  JTextComponent component,
                                  EntryAssistDialog.DataHandler handler )
    {
        // The text component doubles as the parent from which the owning Frame is looked up.
        this( title, component, handler, component );
    }

    /**
     *  Pass an optional title and the text component to wrap. 
     */
    public AssistedTextComponent( String title, 
                                  JTextComponent component,
                                  EntryAssistDialog.DataHandler handler,
                                  Component parentComponent )
    {
        this.component = component;
        setLayout( new BorderLayout() );
        if ( title != null )
        {
            setBorder( BorderFactory.createTitledBorder( 
                BorderFactory.createEtchedBorder(), title ) );
        }

        // After this step handler is never null, so the dialog always gets a handler.
        if ( handler == null )
        {
            this.handler = new Handler();
        }
        else
        {
            this.handler = handler;
        }

        //  Hook in the mouse listener.
        Frame frame = null;
        // The lookup runs only when the parent is not itself a Frame. An exception, or a parent
        // with no Frame ancestor, leaves frame null and the dialog has no owner.
        if ( parentComponent != null && !( parentComponent instanceof Frame ) )
        {
            try
            {
                Class frameClass = Class.forName( "java.awt.Frame" );
                frame = (Frame)
                    SwingUtilities.getAncestorOfClass( frameClass, parentComponent );
            }
            catch ( Exception e ) {}
        }
        entryAssistDialog = new EntryAssistDialog( frame, this.handler );

        component.addMouseListener( entryAssistDialog );
        // A text area wraps at word boundaries and sits in a scroll pane, but the listener stays
        // on the text area.
        if ( component instanceof JTextArea ) 
        {
            ((JTextArea )component ).setLineWrap( true );
            ((JTextArea )component ).setWrapStyleWord( true );
            add( new JScrollPane( component ), BorderLayout.CENTER );
        }
        else
        {
            add( this.component, BorderLayout.CENTER );
        }
    }

    public AssistedTextComponent( String title, 
                                  JTextComponent component )
    {
        // A null parent skips the frame lookup, and a null handler selects the default one.
        this( title, component, null, null );
    }

    public AssistedTextComponent( JTextComponent component )
    {
        this( null, component, null );
    }

    public AssistedTextComponent()
    {
        // Wraps a new JTextField with no title and the default handler.
        this( null, new JTextField(), null );
    }

    public void clearAllTips()
    {
        entryAssistDialog.clearAllTips();
    }

    public void setChoices( Vector choices )
    {
        this.choices = choices;
    }

    /**
     *  Set the tool tip text to either plain text
     *  or HTML formatted text that begins with
     *  <tt>&lt;html&gt;</tt> and ends with <tt>&lt;/html&gt;</tt>.
     */
    public void setToolTipText( int button, String text )
    {
        entryAssistDialog.setToolTipText( button, text );
    }   
}
