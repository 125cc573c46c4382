package candle.kjr.swing;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;

import javax.swing.ImageIcon;
import javax.swing.SwingConstants;

/**
 *	An image icon that draws glyphs on or around its image.
 */
public class AugmentedImageIcon
extends ImageIcon
{
    // Use these to define relative location.
    public static final int UNDEFINED           = -1;
    /**
     * The extreme int values keep INSIDE and OUTSIDE apart from every pixel distance a location
     * can hold.
     */
    public static final int INSIDE              = Integer.MAX_VALUE;
    public static final int OUTSIDE             = Integer.MIN_VALUE;

    /**
     * Size of the whole composite, image plus glyphs, not just the base image; both stay 0 until
     * computeAggregateSize runs.
     */
    private int              width, height;

    // Application specific data.
    private Object           data;


    // The glyphs drawn with the image.
    private Glyph[]          glyphs;

    //  The image's origin in the drawing area (as negative offsets).
    private Point            iconOrigin;


    public AugmentedImageIcon( Image image )
    {
    	this( image, UNDEFINED, UNDEFINED );
    }

    public AugmentedImageIcon( Image image, Image overlayImage )
    {
        this( image, overlayImage, UNDEFINED, UNDEFINED );
    }

    public AugmentedImageIcon( Image image, int position, int location )
    {
    	this( image, null, position, location );
    }

    public AugmentedImageIcon( Image image, Image overlayImage, Point origin )
    {
        super( image );
        setGlyph( overlayImage, origin );
    }

    public AugmentedImageIcon( Image image, Image overlayImage, int position, int location )
    {
        super( image );
        setGlyph( overlayImage, position, location );
    }


    /**
     * Reinitialize.
     */
    public void cleanup()
    {
    	//	Zero them up.
    	glyphs = null;
    	iconOrigin = null;
    	data = null;

    	// Any Throwable from finalize is swallowed, so cleanup never throws.
    	try { finalize(); } catch ( Throwable t ) {}
    }

    
    /**
     *  Examine the image, overlay and their
     *  origins to deduce the width and height
     *  of the composite.
     */
    private void computeAggregateSize()
    {
        // Bounds start at the base image and grow to enclose every glyph; negative minimums mean
        // glyphs stick out above or to the left.
        int minX = 0;
        int minY = 0;
        int maxX = super.getIconWidth();
        int maxY = super.getIconHeight();

        // glyphs must be non-null here; every caller reaches this through setGlyph, which creates
        // the array first.
        for (int k = 0; k < glyphs.length; k++)
        {
	        Glyph glyph = glyphs [k];
	        if (glyph != null) {
		        computeGlyphOrigin( glyph );
		        
		        Image currentImage = glyph.getGlyph();
		        if ( currentImage != null )
		        {
		            int x = glyph.getOrigin().x;
		            int y = glyph.getOrigin().y;
		
		            minX = Math.min( minX, x );
		            minY = Math.min( minY, y );
		
		            // Example: a 16x16 image with a 4x4 glyph at (-4,-4) gives minX=-4 and
		            // maxX=16, so width is 20.
		            maxX = Math.max( maxX, x + currentImage.getWidth( null ) );
		            maxY = Math.max( maxY, y + currentImage.getHeight( null ) );
		        }
	        }
		}

        // Kept so paintIcon can shift the base image right and down by the glyph overhang.
        iconOrigin = new Point( minX, minY );

        width  = maxX - minX;
        height = maxY - minY;
    }

    /**
     * Compute glyph origin from the glyph's positioning information.
     */
    private void computeGlyphOrigin( Glyph anAugmentedImageIconGlyph )
    {
        int     glyphX              = 0;
        int     glyphY              = 0;
        int     position            = anAugmentedImageIconGlyph.getPosition();
        int     location            = anAugmentedImageIconGlyph.getLocation();
        Point   origin;
        
        // Position and location take precedence; a stored origin is used only when either of them
        // is UNDEFINED.
        if ( position != UNDEFINED && location != UNDEFINED )
        {
        	Image current = anAugmentedImageIconGlyph.getGlyph();
            if ( current != null )
            {
	            int iconWidth  = super.getIconWidth();
	            int iconHeight = super.getIconHeight();
	
	            // Passing a null observer means an image that is not fully loaded can report -1,
	            // which skews these offsets.
	            int glyphWidth  = current.getWidth( null );
	            int glyphHeight = current.getHeight( null );
	
	            switch ( location )
	            {
	                case INSIDE:
	                    switch ( position )
	                    {
	                        case SwingConstants.NORTH:
	                            glyphX = ( ( iconWidth / 2 ) - ( glyphWidth / 2 ) );
	                            glyphY = 0;
	                            break;
	                        case SwingConstants.NORTH_EAST:
	                            glyphX = iconWidth - glyphWidth;
	                            glyphY = 0;
	                            break;
	                        case SwingConstants.NORTH_WEST:
	                            glyphX = 0;
	                            glyphY = 0;
	                            break;
	                        case SwingConstants.SOUTH:
	                            glyphX = ( ( iconWidth / 2 ) - ( glyphWidth / 2 ) );
	                            glyphY = iconHeight - glyphHeight;
	                            break;
	                        case SwingConstants.SOUTH_EAST:
	                            glyphX = iconWidth - glyphWidth;
	                            glyphY = iconHeight - glyphHeight;
	                            break;
	                        case SwingConstants.SOUTH_WEST:
	                            glyphX = 0;
	                            glyphY = iconHeight - glyphHeight;
	                            break;
	                        case SwingConstants.EAST:
	                            glyphX = iconWidth - glyphWidth;
	                            glyphY = ( ( iconHeight / 2 ) - ( glyphHeight / 2 ) );
	                            break;
	                        case SwingConstants.WEST:
	                            glyphX = 0;
	                            glyphY = ( ( iconHeight / 2 ) - ( glyphHeight / 2 ) );
	                            break;
	                        case SwingConstants.CENTER:
	                            glyphX = ( ( iconWidth / 2 ) - ( glyphWidth / 2 ) );
	                            glyphY = ( ( iconHeight / 2 ) - ( glyphHeight / 2 ) );
	                            break;
	                    }
	                    break;
	                case OUTSIDE:
	                    switch ( position )
	                    {
	                        case SwingConstants.NORTH:
	                            glyphX = ( ( iconWidth / 2 ) - ( glyphWidth / 2 ) );
	                            glyphY = -glyphHeight;
	                            break;
	                        case SwingConstants.NORTH_EAST:
	                            glyphX = iconWidth;
	                            glyphY = -glyphHeight;
	                            break;
	                        case SwingConstants.NORTH_WEST:
	                            glyphX = -glyphWidth;
	                            glyphY = -glyphHeight;
	                            break;
	                        case SwingConstants.SOUTH:
	                            glyphX = ( iconWidth / 2 ) - ( glyphWidth / 2 );
	                            glyphY = iconHeight;
	                            break;
	                        case SwingConstants.SOUTH_EAST:
	                            glyphX = iconWidth;
	                            glyphY = iconHeight;
	                            break;
	                        case SwingConstants.SOUTH_WEST:
	                            glyphX = -glyphWidth;
	                            glyphY = iconHeight;
	                            break;
	                        case SwingConstants.EAST:
	                            glyphX = iconWidth;
	                            glyphY = ( ( iconHeight / 2 ) - ( glyphHeight / 2 ) );
	                            break;
	                        case SwingConstants.WEST:
	                            glyphX = -glyphWidth;
	                            glyphY = ( ( iconHeight / 2 ) - ( glyphHeight / 2 ) );
	                            break;
	                        case SwingConstants.CENTER:
	                            glyphX = ( ( iconWidth / 2 ) - ( glyphWidth / 2 ) );
	                            glyphY = ( ( iconHeight / 2 ) - ( glyphHeight / 2 ) );
	                            break;
	                    }
	                    break;
	                // Any other location is a pixel distance: a positive value places the glyph
	                // outside the edge with that much gap, and a negative one places it inside the
	                // edge that far in.
	                default:
	                    switch ( position )
	                    {
	                        case SwingConstants.NORTH:
	                            glyphX = ( ( iconWidth / 2 ) - ( glyphWidth / 2 ) );
	                            // Example: location 5 and glyph height 8 give y=-3, and location
	                            // -5 gives y=-5.
	                            glyphY = location - ( location < 0 ? 0 : glyphHeight );
	                            break;
	                        case SwingConstants.NORTH_EAST:
	                            // Example: width 20, glyph width 8, location -5 give x=20-8+5=17,
	                            // so the glyph ends 5 pixels outside the right edge.
	                            glyphX = ( iconWidth - ( location < 0 ? glyphWidth : 0 ) ) - location;
	                            glyphY = location - ( location < 0 ? 0 : glyphHeight );
	                            break;
	                        case SwingConstants.NORTH_WEST:
	                            glyphX = location - ( location < 0 ? 0 : glyphWidth );
	                            glyphY = location - ( location < 0 ? 0 : glyphHeight );
	                            break;
	                        case SwingConstants.SOUTH:
	                            glyphX = ( iconWidth / 2 ) - ( glyphWidth / 2 );
	                            glyphY = ( iconHeight - ( location < 0 ? glyphHeight : 0 ) ) - location;
	                            break;
	                        case SwingConstants.SOUTH_EAST:
	                            glyphX = ( iconWidth - ( location < 0 ? glyphWidth : 0 ) ) - location;
	                            glyphY = ( iconHeight - ( location < 0 ? glyphHeight : 0 ) ) - location;
	                            break;
	                        case SwingConstants.SOUTH_WEST:
	                            glyphX = location - ( location < 0 ? 0 : glyphWidth );
	                            glyphY = ( iconHeight - ( location < 0 ? glyphHeight : 0 ) ) - location;
	                            break;
	                        case SwingConstants.EAST:
	                            glyphX = ( iconWidth - ( location < 0 ? glyphWidth : 0 ) ) - location;
	                            glyphY = ( iconHeight / 2 ) - ( glyphHeight / 2 );
	                            break;
	                        case SwingConstants.WEST:
	                            glyphX = location - ( location < 0 ? 0 : glyphWidth );
	                            glyphY = ( ( iconHeight / 2 ) - ( glyphHeight / 2 ) );
	                            break;
	                        case SwingConstants.CENTER:
	                            glyphX = ( iconWidth / 2 ) - ( glyphWidth / 2 );
	                            glyphY = ( iconHeight / 2 ) - ( glyphHeight / 2 );
	                            break;
	                    }
	                    break;
	            }
			}
        }
        else if ( ( origin = anAugmentedImageIconGlyph.getOrigin() ) != null )
        {
            glyphX = origin.x;
            glyphY = origin.y;
        }
        // A new Point always replaces the origin; with no usable information the glyph ends up at
        // (0,0).
        anAugmentedImageIconGlyph.setOrigin( new Point( glyphX, glyphY ) );
    }

    /**
     * Create a "glyph" using the given point as the origin, default data.
     */
    public static Glyph createGlyph( Image anImage, Point anOrigin )
    {
        // A null origin becomes (0,0) so paint and size code never read a null origin.
        Glyph glyph = createGlyph( anImage, UNDEFINED, UNDEFINED );
        if ( anOrigin != null ) glyph.setOrigin( anOrigin );
        else glyph.setOrigin( new Point( 0, 0 ) );
        return glyph;
    }

    /**
     * Create a "glyph" using the position/location measure, default data.
     */
    public static Glyph createGlyph( Image anImage, int position, int location )
    {
        Glyph glyph = new Glyph()
            {
                private int     position;
                private int     location;
                private Image   glyph;
                private Point   origin;
                private Object  data;

                /**
                 * @see Glyph#getData
                 */
                public Object getData() { return data; }
                /**
                 * @see Glyph#getGlyph
                 */
                public Image getGlyph() { return glyph; }
                /**
                 * @see Glyph#getLocation
                 */
                public int getLocation() { return location; }
                /**
                 * @see Glyph#getOrigin
                 */
                public Point getOrigin() { return origin; }
                /**
                 * @see Glyph#getPosition
                 */
                public int getPosition() { return position; }
                /**
                 * @see Glyph#setData
                 */
                public void setData( Object theData ) { data = theData; }
                /**
                 * @see Glyph#setGlyph
                 */
                public void setGlyph( Image anImage ) { glyph = anImage; }
                /**
                 * @see Glyph#setLocation
                 */
                public void setLocation( int aLocation ) { location = aLocation; }
                /**
                 * @see Glyph#setOrigin
                 */
                public void setOrigin( Point anOrigin ) { origin = anOrigin; }
                /**
                 * @see Glyph#setPosition
                 */
                public void setPosition( int aPosition ) { position = aPosition; }
            };
        glyph.setGlyph( anImage );
        glyph.setPosition( position );
        glyph.setLocation( location );
        // The origin stays null until computeGlyphOrigin fills it in.
        glyph.setOrigin( null );
        return glyph;
    }

    /**
     *  Get the data for this icon.
     */
    public Object getData()
    {
        return data;
    }

    /**
     * Get the existing glyph at position 'k'. Return a new one if none exists at 'k'.
     */
    public Glyph getGlyph( int k )
    {
        if ( glyphs == null )
            glyphs = new Glyph [Math.max( 4, k + 1 )];
        // Grows to exactly k+1 slots and keeps the existing entries; a negative k throws.
        if ( k >= glyphs.length )
        {
            Glyph[] currentGlyphs = new Glyph [k + 1];
            for ( int t = 0; t < glyphs.length; t++ ) currentGlyphs [t] = glyphs [t];

            this.glyphs = currentGlyphs;
        }

        Glyph glyph;
        if ( glyphs [k] == null )
        {
            // Empty slots are filled with a blank glyph, so a read also creates entries.
            glyph = createGlyph( null, UNDEFINED, UNDEFINED );
            glyphs [k] = glyph ;
        }
        else
            glyph = glyphs [k];

        return glyph;
    }

    /**
     *  Returns the height of the icon.
     */
    public int getIconHeight()
    {
        return height;
    }

    /**
     *  Returns the width of the icon.
     */
    public int getIconWidth()
    {
        return width;
    }

    /**
     * Paint the icon at the given position using the given graphics
     * context and the component.
     */
    public void paintIcon( Component component, Graphics g, int x, int y )
    {
        // A glyph overhang to the left or top pushes the base image in so the glyphs stay within
        // the icon's area.
        if (iconOrigin.x < 0) x -= iconOrigin.x;
        if (iconOrigin.y < 0) y -= iconOrigin.y;

        super.paintIcon( component, g, x, y );

        // glyphs must be non-null; an icon built with no glyph at all would throw here.
        for (int k = 0; k < glyphs.length; k++)
        {
	        Glyph glyph = glyphs [k];
	        if (glyph != null) {
		        int     glyphX              = glyph.getOrigin().x;
		        int     glyphY              = glyph.getOrigin().y;
		        
		        if ( g != null )
		        {
		            Image currentImage = glyph.getGlyph();
		            if ( currentImage != null )
		                g.drawImage( currentImage, (x + glyphX), (y + glyphY), component );
		        }
	        }
		}
    }

    /**
     *  Sets the data for the icon, returning that which was previously set.
     */
    public Object setData( Object data )
    {
        Object previous = this.data;
        this.data = data;
        return previous;
    }

    /**
     * Sets the glyph for this image.
     */
    public void setGlyph( int position, Glyph glyph )
    {
        // Called only to grow the array to hold this index.
        getGlyph( position );
        this.glyphs [position] = glyph ;
        // Recomputed on every set so the size and origin stay in step with the glyphs.
        computeAggregateSize();
    }

    /**
     * Sets the image for the glyph in position k, keeping existing
     * origin info.
     */
    public void setGlyph( int k, Image newImage )
    {
        Glyph glyph = getGlyph( k );
        glyph.setGlyph( newImage );
        setGlyph( k, glyph );
    }

    /**
     * Sets the image for the default glyph, position 0.
     */
    public void setGlyph( Image newImage )
    {
        setGlyph( 0, newImage );
    }

    /**
     * Sets the image and origin for the glyph in position 0.
     */
    public void setGlyph( Image newImage, Point origin )
    {
        Glyph glyph = createGlyph( newImage, origin );
        setGlyph( 0, glyph );
    }

    /**
     * Sets the image, position and location for the glyph in position 0.
     * Position == UNDEFINED becomes NORTH_WEST.
     * Location == UNDEFINED becomes INSIDE.
     */
    public void setGlyph( Image newImage, int position, int location )
    {
        // Defaulting keeps the glyph on the position/location path instead of falling back to an
        // origin.
        if ( position == UNDEFINED )
            position = SwingConstants.NORTH_WEST;
        if ( location == UNDEFINED )
            location = INSIDE;
        Glyph glyph = createGlyph( newImage, position, location );
        setGlyph( 0, glyph );
    }
    
    /**
     * Sets the image, position and location for the glyph in position 0.
     */
    public void setGlyph( Glyph glyph )
    {
        // The image and its placement are copied into a new glyph in slot 0: the origin of a glyph
        // placed by origin, else its position and location. Its data is not carried over.
        if ( glyph.getPosition() == UNDEFINED && glyph.getLocation() == UNDEFINED )
            setGlyph( glyph.getGlyph(), glyph.getOrigin() );
        else
            setGlyph( glyph.getGlyph(), glyph.getPosition(), glyph.getLocation() );
    }

    /**
     * Sets the data for the existing glyph at position k.
     */
    public Object setGlyphData( int k, Object newData )
    {
        Object previous;
        if ( glyphs != null && glyphs.length > k && glyphs [k] != null && glyphs [k].getGlyph() != null )
        {
            previous = glyphs [k].getData();
            glyphs [k].setData( newData );
        }
        else
            throw new IllegalArgumentException( "Specified glyph not found" );

        return previous;
    }

    /**
     * Setter for property image.
     */
    public void setImage( Image newImage )
    {
        super.setImage( newImage );
        // The composite size depends on the base image, so it is recomputed after every image
        // change.
        computeAggregateSize();
    }

    /**
     *	A Glyph defines the image's style and location information.
     */
    public interface Glyph
    {
        /**
         * Access the application specific data for this glyph.
         */
        Object getData();
        /**
         * Get the image for this glyph.
         */
        Image getGlyph();
        /**
         * Get the location for this glyph.
         */
        int getLocation();
        /**
         * Get the origin for this glyph.
         */
        Point getOrigin();
        /**
         * Get the position for this glyph.
         */
        int getPosition();
        /**
         * Set the application specific data for this glyph.
         */
        void setData( Object theData );
        /**
         * Set the image for this glyph.
         */
        void setGlyph( Image anImage );
        /**
         * Set the location for this glyph.
         */
        void setLocation( int aLocation );
        /**
         * Set the origin for this glyph.
         */
        void setOrigin( Point anOrigin );
        /**
         * Set the position for this glyph.
         */
        void setPosition( int aPosition );
    }
    
}
