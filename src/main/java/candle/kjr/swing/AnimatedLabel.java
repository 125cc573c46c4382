package candle.kjr.swing;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 *  A JLabel that can display animated imagery.
 */
public class AnimatedLabel
extends JLabel
implements Animated
{
    /**
     * Null while no animation thread exists; start creates it and stop sets it back to null.
     */
    private volatile Thread animator = null;


    /**
     *  Create a label with a text and align the image/text
     *  horizontally according to the given horizontalAlignment.
     */
    public AnimatedLabel( String text, int horizontalAlignment )
    {
        super( text, horizontalAlignment );
    }

    /**
     *  Create a label with a text, an image and align the image/text
     *  horizontally according to the given horizontalAlignment.
     */
    public AnimatedLabel( String text, Icon icon, int horizontalAlignment )
    {
        super( text, icon, horizontalAlignment );
    }

    /**
     *  Create a label with a text.
     */
    public AnimatedLabel( String text )
    {
        super( text );
    }

    /**
     *  Create a label with an image aligned horizontally according to 
     *  the given horizontalAlignment.
     */
    public AnimatedLabel( Icon icon, int horizontalAlignment )
    {
        super( icon, horizontalAlignment );
    }

    /**
     *  Create a label with an image.
     */
    public AnimatedLabel( Icon icon )
    {
        super( icon );
    }

    /**
     *  Create a default animated label.
     */
    public AnimatedLabel()
    {
        super();
    }

    /**
     *  Return the label's image if it has one.
     */
    public Image getImage()
    {
        // Only an ImageIcon exposes an image, so any other icon type, or no icon, yields null.
        Image image = null;
        Icon icon = getIcon();
        if ( icon != null && icon instanceof ImageIcon )
        {
            image = ((ImageIcon)icon).getImage();
        }
        return image;
    }

    /**
     *  Loops until stopped, repainting the label
     *  ten times per second.
     */
    public void run()
    {
        // Runs until stop drops this thread as the animator.
        while( animator == Thread.currentThread() )
        {
            //  Pause a little bit.
            try
            {
                // 100 ms per pass gives the ten repaints per second; an interrupt merely ends the
                // pause early.
                Thread.sleep( 100 );     //  Time in milliseconds
            }
            catch ( InterruptedException e ) {}

            //  Force a repaint, unless stopped during the pause.
            if( animator == Thread.currentThread() )
                repaint();
        }
    }

    /**
     *  Set the image to animate.
     */
    public void setImage( Image image )
    {
        // An existing icon that is not an ImageIcon is left untouched and the new image is
        // dropped.
        Icon icon = getIcon();
        if ( icon != null )
        {
            //  Only an image icon can take the new image.
            if ( icon instanceof ImageIcon )
            {
                ((ImageIcon)icon).setImage( image );
            }
        }
        else
        {
            setIcon( new ImageIcon( image ) );
        }
    }

    /** 
     *  Start the animation thread.
     */
    public void start()
    {
        // A second start leaves the running thread to go on rather than starting another; only
        // stop drops the reference so the next start makes a fresh thread.
        if( animator == null )
        {
            animator = new Thread( this, "Animator" );
            animator.start();
        }
    }

    /** 
     *  Stop the animation thread.
     */
    public void stop()
    {
        // Calling stop again while the reference is null does nothing.
        if( animator != null )
        {
            // The thread sees that it is no longer the animator and ends; the interrupt cuts its
            // pause short.
            Thread thread = animator;
            animator = null;
            thread.interrupt();
        }
    }

    /**
     *  Repaint the area without filling the 
     *  area with the default background color first,
     *  which avoids flicker.
     */
    public void update( Graphics g )
    {
        // Skips the background fill that the default update performs, so each repaint draws
        // straight over the last frame.
        paint( g );
    }
}
