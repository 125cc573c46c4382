package candle.kjr.swing;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.Pair;

import java.util.Enumeration;

/**
 *
 *	Pairs a data object with a collection of glyphs.
 */
public class AugmentedObject extends Pair
{
    /**
     *  Construct with the given data.
     */
    public AugmentedObject( Object anObject )
    {
    	// first holds the data object and second always holds the glyph Array that the methods
    	// below cast to.
    	super( anObject, new Array() );
    }

    /**
     *  Default constructor.
     */
    public AugmentedObject()
    {
    	this( null );
    }

    /**
     * Add a glyph.
     */
    public void addGlyph( AugmentedImageIcon.Glyph aGlyph )
    {
    	( (Array) second ).add( aGlyph );
    }

    /**
     * Clear out the collection.
     */
    public void clear()
    {
    	( (Array) second ).clear();
    }

    /**
     * Get the data for this augmented object.
     */
    public Object data()
    {
    	return first;
    }

    /**
     * Return the number of entries.
     */
    public int entries()
    {
    	return ( (Array) second ).size();
    }

    /**
     * Get the glyph at the given index.
     */
    public AugmentedImageIcon.Glyph glyphAt( int k )
    {
    	// The index is passed straight to the Array, which rejects one out of range.
    	return (AugmentedImageIcon.Glyph) ( (Array) second ).at( k );
    }

    /**
     * Get enumerator.
     */
    public Enumeration glyphs()
    {
    	return ( (Array) second ).elements();
    }

    /**
     * Set the associated object.
     */
    public void setData( Object anObject )
    {
    	first = anObject;
    }
}
