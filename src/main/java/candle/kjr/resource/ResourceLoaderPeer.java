package candle.kjr.resource;

/**
 * An interface for a Bundle object to load a resource
 */

public interface ResourceLoaderPeer
{
    /**
     * Equals 262144.
     */
    static final long serialVersionUID = 256 * 1024;

    /**
     * Loads the object corresponding to the specified load information
     * @param bundle The bundle object
     * @param load A load structure
     * @param tClass A Class object that indicates the required type of
     * the resource
     * @return The resource object
     */
    public Object load(Bundle bundle, Object load, Class tClass);
}
