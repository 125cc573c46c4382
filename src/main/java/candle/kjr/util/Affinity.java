package candle.kjr.util;

import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.Pair;

import java.util.BitSet;
import java.util.Enumeration;
import java.util.Properties;

// An Affinity is a bit set split into system, version and feature partitions,
// written as a string of six-bit characters.
//
// Application names and ids for an affinity are looked up through an
// application map that is loaded once by loadApplicationMap.

public class Affinity implements Cloneable {


// ****************************************************************************
// Public class variables
// ****************************************************************************


    // The following class variables are easier names for the ints used to
    // discriminate between the different affinity element partitions.

    public static final int  Systems         =  0;
    public static final int  Versions        =  1;
    public static final int  Features        =  2;
    public static final int  SystemsFeatures =  3;
    public static final int  SystemsVersions =  4;
    public static final int  VersionsFeatures=  5;
    /**
     * Selectors for the element argument of allClear, allSet, clearAll, setAll and the set tests.
     * A value outside 0-6 falls to each switch's default branch.
     */
    public static final int  All             =  6;


// ****************************************************************************
// Private class variables
// ****************************************************************************


    static final private int VERSION_BITS  = 12;

    static final private int FEATURE_BITS =  54;

    static final private int SYSTEM_BITS = 192;

    static final private int AFFINITY_SYSTEM_LENGTH  = 32;
    static final private int AFFINITY_VERSION_LENGTH = 2;

    static final private int AFFINITY_FEATURES_LENGTH = 9;

    static final private int START_OF_SYSTEM_BITS   = 0;
    /**
     * Version bits start at 192.
     */
    static final private int START_OF_VERSION_BITS  = START_OF_SYSTEM_BITS  + SYSTEM_BITS;

    /**
     * Feature bits start at 192 + 12 = 204.
     */
    static final private int START_OF_FEATURE_BITS  = START_OF_VERSION_BITS + VERSION_BITS;


    /**
     * 192 + 12 + 54 = 258 bits, which equals AFFINITY_LENGTH * BITS_PER_CHAR = 43 * 6.
     */
    static final private int AFFINITY_BITS       = SYSTEM_BITS  + VERSION_BITS + FEATURE_BITS;

    static final private int AFFINITY_LENGTH     = (AFFINITY_SYSTEM_LENGTH  +
                                                    AFFINITY_VERSION_LENGTH +
                                                    AFFINITY_FEATURES_LENGTH);

    static final private int BITS_PER_CHAR       = 6;



    // Declare class BitSets to use when applying mask values.

    static private final BitSet _allOnes           = new BitSet(AFFINITY_BITS);
    /**
     * Never set, so it is the empty reference that the emptiness tests compare against.
     */
    static private final BitSet _allZeros          = new BitSet(AFFINITY_BITS);

    static private final BitSet _Just_System_Bits  = new BitSet(AFFINITY_BITS);
    static private final BitSet _Just_Version_Bits = new BitSet(AFFINITY_BITS);
    static private final BitSet _Just_Feature_Bits = new BitSet(AFFINITY_BITS);

    static private final BitSet _System_Version_Bits = new BitSet(AFFINITY_BITS);
    static private final BitSet _System_Feature_Bits = new BitSet(AFFINITY_BITS);
    static private final BitSet _Version_Feature_Bits = new BitSet(AFFINITY_BITS);

    // Declare in-class initializer for affinity bit masks.
    //
    // The masks are used to implement the setAll and the clearAll methods.
    // These methods operate at the "partition-level"

    static {

        // Enable or Disable the bits within this set based upon the bit index - partition
        // relationship of the affinity bits

        for (int i = START_OF_SYSTEM_BITS; i < START_OF_VERSION_BITS; i++) {

            // the system bit mask

            _Just_System_Bits.set(i);
            _Just_Version_Bits.clear(i);
            _Just_Feature_Bits.clear(i);

            _System_Version_Bits.set(i);
            _System_Feature_Bits.set(i);
            _Version_Feature_Bits.clear(i);

            _allOnes.set(i);

        }


        for (int i =  START_OF_VERSION_BITS; i < START_OF_FEATURE_BITS; i++) {
            _Just_System_Bits.clear(i);
            _Just_Version_Bits.set(i);
            _Just_Feature_Bits.clear(i);

            _System_Version_Bits.set(i);
            _System_Feature_Bits.clear(i);
            _Version_Feature_Bits.set(i);

            _allOnes.set(i);

        }

        for (int i =  START_OF_FEATURE_BITS; i < AFFINITY_BITS; i++) {
            _Just_System_Bits.clear(i);
            _Just_Version_Bits.clear(i);
            _Just_Feature_Bits.set(i);

            _System_Version_Bits.clear(i);
            _System_Feature_Bits.set(i);
            _Version_Feature_Bits.set(i);

            _allOnes.set(i);

        }

    }


// ****************************************************************************
// Private class variables
// ****************************************************************************


    // Legal Characters for bit strings.

    private static final String _charValues = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz*#";

    private static final int lastPartition = 6;

    private static final int _lastBit = 32;

    private static ApplicationMapHelper appMapHelper;

    static Unit unit = new Unit("Affinity", "candle.kjr.util", "1.2");


// ****************************************************************************
// Private instance variables.
// ****************************************************************************


    private BitSet _bits;


// ****************************************************************************
// Methods private.
// ****************************************************************************


    // This method is used by the public set and clear methods of Affinity to
    // and a BitSet mask into this affinity.

    private Affinity and(BitSet set) {

        // Mutates this instance and returns it, so callers chain on the same object rather than on
        // a copy.
        _bits.and(set);

        return this;

    }

    // This method is used by the public set methods of Affinity to 
    // or a BitSet mask into this affinity.

    private Affinity or (BitSet set) {

        _bits.or(set);

        return this;

    }

    // This method xors a BitSet into this affinity.

    private Affinity xor(BitSet set) {

        _bits.xor(set);

        return this;

    }





// ****************************************************************************
// Public instance methods.
// ****************************************************************************


    // The private affinity constructor is used internally to construct
    // an affinity given a BitSet (see clone and globalAffinity).


    private Affinity (BitSet set) {

        // The set is cloned so that later and/or/xor calls on this instance never change a shared
        // mask such as _Just_System_Bits.
        _bits =  (BitSet) set.clone();
    }


    // This is the default constructor for an empty affinity class.  The methods
    // of clearAll(), allClear() and setAll(), provides the capability
    // for clearing, reporting on, and setting the affinity by element.
    //
    public Affinity() {
        
        _bits = new BitSet(AFFINITY_BITS);
    }


    // The affinity copy constructor

    public Affinity (Affinity affinity) {

        _bits = (BitSet) affinity._bits.clone();

    }


    // A constructor that takes a single affinity string argument.
    
    public Affinity(String affinity) throws AffinityException {

         // A null string gives an empty affinity rather than an exception.
         if (affinity != null) {
            
            _bits =  toBits(affinity);

         } else {

            _bits =  (BitSet) _allZeros.clone();            

         }
    }
 

    // This method allows the selection of element.

    public boolean allClear( int element) {

        // Make a copy of the internal affinity.

        Affinity affinity1 = new Affinity(this);


        // Based upon the input, select one or more affinity partitions.
        // The affinity partitions desired are bitwise-anded into the
        // temporary affinity.

        // Select the partitions from the passed in affinity.

        Affinity affinity2 = new Affinity();

        switch (element) {

            case   Systems:

                affinity2.setAllSystems();
                break;

            case  Versions:

                affinity2.setAllVersions();
                break;

            case Features:

                affinity2.setAllFeatures();
                break;

            case SystemsFeatures:

                affinity2.setAllSystems();
                affinity2.setAllFeatures();
                break;

            case SystemsVersions:

                affinity2.setAllSystems();
                affinity2.setAllVersions();
                break;

            case VersionsFeatures:

                affinity2.setAllVersions();
                affinity2.setAllFeatures();
                break;

            case All:

                affinity2.setAll(All);
                break;

            default:
                // disregard this input.

        }


        // to make the test complete, we need to filter out the defined
        // bits as well as keeping all the leading and trailing zeros.
        //
        // create a local bitset that will correctly represent the
        // undefined bit settings of the affinity
        //
 
        BitSet allClear = (BitSet) _allZeros.clone();


        // now use the affinity partitions passed in with the incoming string

        affinity1 = affinity1.and(affinity2);

        return affinity1.equals(allClear);

    }


    // This method allows the selection of element.   No parameters
    // is exactly like Systems=0.
    
    public boolean allClear( ) {

        return allClear(Systems);        
    }



    // This method allows the selection of element.

    public boolean allSet( int element) {

        // Make a copy of the internal affinity.

        Affinity affinity1 = new Affinity(this);


        // Based upon the input, select one or more affinity partitions.
        // The affinity partitions desired are bitwise-ored into the
        // temporary affinity.

        // Select the partitions from the passed in affinity.

        Affinity affinity2 = new Affinity();

        switch (element) {

            case   Systems:

                affinity2.setAllVersions();
                affinity2.setAllFeatures();
                break;

            case  Versions:

                affinity2.setAllSystems();
                affinity2.setAllFeatures();
                break;

            case Features:

                affinity2.setAllSystems();
                affinity2.setAllVersions();
                break;

            case SystemsFeatures:

                affinity2.setAllVersions();
                break;

            case SystemsVersions:

                affinity2.setAllFeatures();
                break;

            case VersionsFeatures:

                affinity2.setAllSystems();
                break;


            case All:

                affinity2.clearAll(All);
                break;

            default:

                // disregard this input.

        }

        // to make the test complete, we need to filter out the defined
        // bits as well as keeping all the leading and trailing zeros.
        //
        // create a local bitset that will correctly represent the
        // undefined bit settings of the affinity
        //

        BitSet allSet =  (BitSet) _allOnes.clone();

        // now use the affinity partitions passed in with the incoming string

        affinity1 = affinity1.or(affinity2);

        return affinity1.equals(allSet);

    }


    // This method allows the selection of element.   No parameters
    // is exactly like Systems=0.

    public boolean allSet( ) {

        return allSet(Systems);
    }


    // Number of bits encoded by each affinity character.

    public static int bitsPerChar() {

        return BITS_PER_CHAR;
    }

    

    // remove the entries of the selected partitions

    public void clearAll(int element){

        switch (element) {

            case   Systems:

                clearAllSystems();
                break;

            case  Versions:

                clearAllVersions();

                break;

            case Features:

                clearAllFeatures();
                break;

            case SystemsFeatures:

                clearAllSystems();
                clearAllFeatures();
                break;

            case SystemsVersions:

                clearAllSystems();
                clearAllVersions();
                break;

            case VersionsFeatures:

                clearAllVersions();
                clearAllFeatures();

                break;

            case All:

                clearAllSystems();
                clearAllVersions();
                clearAllFeatures();
                break;

            default:
 
                // disregard this input.

        }

    }


    // method used to remove the system settings of the affinity.
    //
    // the clearAll and setAll methods, mask aspects of an affinity
    // thus allowing a particular "slice" of the affinity to be 
    // treated as valid for an application
    //

    public void clearAll() {


        clearAll(Systems);

    }

    // remove all feature values - useful when you are looking for applications
    // that can service a given feature set on a given system and a given version
    // of software

    public void clearAllFeatures() {

        // Turn all off these feature settings

        and(_System_Version_Bits);

    }

    // remove all system affinity values - useful for processes that care about 
    // the feature sets of an Affinity and the version of software application

    public void clearAllSystems() {

        // Clear the system bit settings

        and(_Version_Feature_Bits);

    }

    // remove all version values - useful when you are looking for applications
    // that can service a given System and given Feature set without concerning
    // yourself with the version of application

    public void clearAllVersions() {
        
        // Turn all off these version settings

        and(_System_Feature_Bits);

    }

    /**
     * Returns an independent copy, because the private constructor clones the bits.
     */
    public Object clone() {

        return new Affinity (_bits);

    }
    

    /**
     * equals returns true if the specified object is equivalent to
     * this Affinity. Two Affinity objects will be equivalent iff they have
     * same bit settings.
     * @param obj the object to test against for equivalence
     * @return true if the specified object is equivalent to this Affinity
     */
    public boolean equals(Object obj) {

        // A raw BitSet with the same bits also compares equal. hashCode uses the same bits, so
        // equal Affinity objects hash alike.
        if (obj instanceof Affinity) {

            return _bits.equals(((Affinity) obj)._bits);

        } else if (obj instanceof BitSet) {

           return _bits.equals((BitSet) obj);

        } 

        return false;

    }


    // Return an affinity object indicating the features portion of this object. 
    
    public Affinity features() {

        // The features bits are the last 54 bits of this object.

        Affinity feature = new Affinity();

        feature.setAllFeatures();

        // Works on a copy, so this affinity is not changed.
        return  new Affinity(this).and(feature);
    }

      public static int featuresLength() {
        return AFFINITY_FEATURES_LENGTH;
      }




    // return true or false value based on the result of the bit value

    public boolean get(int bitIndex) {

        return _bits.get(bitIndex);
    }



    // This method returns the correct affinity for a given physical
    // application - based upon the mapping set up by loadApplicationMap.
    public static Affinity getAffinity(String app) {
        // Null when the map is not loaded, when the application has no "name." entry, or when that
        // entry is not a valid affinity string.
        Affinity result = null;

        if (appMapHelper != null)
            result = appMapHelper.getAffinity(app);

        return result;
    }


    // This method returns the application ID associated with the given
    // affinity-expressed application.
    public static String getApplicationId(String affinity) {

        // Empty when the map is not loaded; "???" when the helper finds no entry or the string is
        // invalid.
        String  result = "";


        if (appMapHelper != null) {

            result =  appMapHelper.getApplicationId(affinity);

        }


        return  result;
    }

    // This method returns the application ID associated with the given
    // affinity-expressed application.
    public static String getApplicationId(Affinity affinity) {
        // The argument must not be null.
        return affinity.getApplicationId();
    }

    // This method returns the application ID associated with the given
    // affinity-expressed application.
    public String getApplicationId() {
        String  result = "";


        if (appMapHelper != null) {

            result =  appMapHelper.getApplicationId(this);

        }


        return  result;
    }


    // This method returns a list of currently loaded applications as an
    // Array of Pair objects (application name, affinity).
    public static Array getApplicationMap() {
        Array result = null;


        if (appMapHelper != null) {

            result =  appMapHelper.getApplicationMap(null);

        }


        return  result;

    }


    // This method returns the application name associated with the given
    // affinity-expressed application.
    public static String getApplicationName(String affinity) {

        String  result = "";


        if (appMapHelper != null) {

            result =  appMapHelper.getApplicationName(affinity);

        }


        return  result;
    }

    // This method returns the application name associated with the given
    // affinity-expressed application.
    public static String getApplicationName(Affinity affinity) {
        return affinity.getApplicationName();
    }

    // This method returns the application name associated with the
    // affinity settings of this instance.
    public String getApplicationName() {
        String  result = "";


        if (appMapHelper != null) {

            result =  appMapHelper.getApplicationName(this);

        }


        return  result;
    }



    // This method returns the loaded applications whose application ID is in
    // the given list, as an Array of Pair objects (application name, affinity).
    public static Array getInstalledApplicationMap(Array installedApplicationIdList) {

        Array result = null;


        if (appMapHelper != null) {

            result =  appMapHelper.getApplicationMap(installedApplicationIdList);

        }

        return result;
    }


    /**
     * returns an affinity with all system bits set
     */
    public static Affinity globalAffinity() {

        return new Affinity(_Just_System_Bits);

    }

    /**
     * Returns the hash code of this Affinity.
     */
    public int hashCode() {

       return _bits.hashCode();
    }


    
    // This method sees if another affinity contains a value that
    // is also contained in this affinity (an intersection test)


    public boolean  intersectsWith(Affinity argument, int element) {

        // Make a copy of the input
        Affinity affinity1 = new Affinity(argument);
        Affinity affinity2 = new Affinity(this);

        // Based upon the input, select the affinity partitions to manipulate.
        //
        // The void affinity partitions are bitwise-anded into the
        // temporary affinity.

        switch (element) {

            case   Systems:

                affinity1.clearAllVersions();
                affinity2.clearAllVersions();

                affinity1.clearAllFeatures();
                affinity2.clearAllFeatures();
                break;

            case  Versions:

                affinity1.clearAllSystems();
                affinity2.clearAllSystems();

                affinity1.clearAllFeatures();
                affinity2.clearAllFeatures();
                break;

            case Features:

                affinity1.clearAllSystems();
                affinity2.clearAllSystems();

                affinity1.clearAllVersions();
                affinity2.clearAllVersions();
                break;

            case SystemsFeatures:

                affinity1.clearAllVersions();
                affinity2.clearAllVersions();
                break;

            case SystemsVersions:

                affinity1.clearAllFeatures();
                affinity2.clearAllFeatures();
                break;

            case VersionsFeatures:

                affinity1.clearAllSystems();
                affinity2.clearAllSystems();
                break;

            default:

                // disregard this input.

        }

        return !affinity2.and(affinity1).allClear(element);
    }


      public boolean  intersectsWith(Affinity argument) {

        return intersectsWith(argument, Systems);

    }




    // This method returns true if the passed in string is a valid
    // affinity.
    public static boolean isValid(String s) {
	// Valid means toBits accepts the string: every one of its first 43 characters is in
	// _charValues. Characters after the 43rd are not checked, and an empty string is valid.
	boolean ret = false;
	try {
	    Affinity.toBits(s);
	    ret = true;
	} catch (AffinityException ae) {
	    ret = false;
	}
        return ret;
    }

    public static int length() {
        return AFFINITY_LENGTH;
    }

      // This method will load the application map if it is not already
      // loaded.
      //
    public static void loadApplicationMap(String systemProps, String appMap, String appMapEntries) {
        // Only the first call builds the map; the arguments of later calls are ignored.
        if (appMapHelper == null)
            appMapHelper = ApplicationMapHelper.make(systemProps, appMap, appMapEntries);
    }



    // This method sees if the affinity passed in shares at least one set bit with this affinity.

    public boolean matchSubset(Affinity argument) {

        // calculate the combination of bits, then see if any bit is left.

        BitSet temp_1 = (BitSet) _bits.clone();

        temp_1.and(argument._bits);

        return !temp_1.equals(_allZeros);

    }






    // This method combines the passed affinity with this instances,
    // setting all conflicting bits to zero (logical AND).

    public Affinity and ( Affinity param ) {

        // The public and, or and xor change this instance in place and return it.
        _bits.and(param._bits);

            return this;
    }




    // This method combines the passed affinity with this instances,
    // setting all conflicting bits to one (logical OR).

    public Affinity or(Affinity param){

        _bits.or(param._bits);

        return this;

    }


    // This method sees if the selected partitions of this affinity are
    // contained in those of the argument; both must be non-empty.


    public boolean properSetOf(Affinity argument, int element) {

        Affinity affinity1 = new Affinity(argument);

        Affinity affinity2 = new Affinity(this);

        boolean result = false;

        if ((!affinity2.allClear(element)) && (!affinity1.allClear(element))) {

            // Based upon the input, select the affinity partitions to manipulate.
            //
            // The void affinity partitions are bitwise-anded into the
            // temporary affinity.

            switch (element) {

                case   Systems:

                    affinity1.clearAllVersions();
                    affinity2.clearAllVersions();

                    affinity1.clearAllFeatures();
                    affinity2.clearAllFeatures();
                    break;

                case  Versions:

                    affinity1.clearAllSystems();
                    affinity2.clearAllSystems();

                    affinity1.clearAllFeatures();
                    affinity2.clearAllFeatures();
                    break;

                case Features:

                    affinity1.clearAllSystems();
                    affinity2.clearAllSystems();

                    affinity1.clearAllVersions();
                    affinity2.clearAllVersions();
                    break;

                case SystemsFeatures:

                    affinity1.clearAllVersions();
                    affinity2.clearAllVersions();
                    break;

                case SystemsVersions:

                    affinity1.clearAllFeatures();
                    affinity2.clearAllFeatures();
                    break;

                case VersionsFeatures:

                    affinity1.clearAllSystems();
                    affinity2.clearAllSystems();
                    break;

                default:

                    // disregard this input.

            }

            result = new Affinity(affinity2).and(affinity1).equals(affinity2);

         }

        return result;

    }

      public boolean properSetOf(Affinity argument) {

        return properSetOf(argument, Systems);

    }




    public void setAll(int element){

        switch (element) {

            case   Systems:

                setAllSystems();
                break;

            case  Versions:

                setAllVersions();

                break;

            case Features:

                setAllFeatures();
                break;

            case SystemsFeatures:

                setAllSystems();
                setAllFeatures();
                break;

            case SystemsVersions:

                setAllSystems();
                setAllVersions();
                break;

            case VersionsFeatures:

                setAllVersions();
                setAllFeatures();

                break;

            case All:

                setAllSystems();
                setAllVersions();
                setAllFeatures();
                break;

            default:
 
                // disregard this input.

        }

    }




    public void setAll() {

        setAll(Systems);
    }


    public void setAllFeatures(){

        // turn all on these feature settings

        or(_Just_Feature_Bits);

    }

    public void setAllVersions(){

        // turn this version bit setting on

        or(_Just_Version_Bits);

    }

    public void setAllSystems(){

        // turn all on these system pairs

        or(_Just_System_Bits);

    }



    // This method sees if the selected partitions of this affinity contain
    // those of the argument; both must be non-empty.


    public boolean superSetOf(Affinity argument, int element) {

        Affinity affinity1 = new Affinity(argument);

        Affinity affinity2 = new Affinity(this);

        boolean result = false;

        if ((!affinity2.allClear(element)) && (!affinity1.allClear(element))) {

            // Based upon the input, select the affinity partitions to manipulate.
            //
            // The void affinity partitions are bitwise-anded into the
            // temporary affinity.

            switch (element) {

                case   Systems:

                    affinity1.clearAllVersions();
                    affinity2.clearAllVersions();

                    affinity1.clearAllFeatures();
                    affinity2.clearAllFeatures();
                    break;

                case  Versions:

                    affinity1.clearAllSystems();
                    affinity2.clearAllSystems();

                    affinity1.clearAllFeatures();
                    affinity2.clearAllFeatures();
                    break;

                case Features:

                    affinity1.clearAllSystems();
                    affinity2.clearAllSystems();

                    affinity1.clearAllVersions();
                    affinity2.clearAllVersions();
                    break;

                case SystemsFeatures:

                    affinity1.clearAllVersions();
                    affinity2.clearAllVersions();
                    break;

                case SystemsVersions:

                    affinity1.clearAllFeatures();
                    affinity2.clearAllFeatures();
                    break;

                case VersionsFeatures:

                    affinity1.clearAllSystems();
                    affinity2.clearAllSystems();
                    break;

                default:

                    // disregard this input.

            }

            // now see if the clearing of bits returned a valid superset relationship
            result = affinity2.and(affinity1).equals(affinity1);
        }
            
        return result;

    }


      public static int systemLength() {

        return AFFINITY_SYSTEM_LENGTH;

      }

      public boolean superSetOf(Affinity argument) {

        return superSetOf(argument, Systems);

    }




    // Return a affinity instance of this object. 
    
    public Affinity systems() {

        // The system bits are the first 192 bits of this object.

        Affinity systems = new Affinity();

        systems.setAllSystems();

        return  new Affinity(this).and(systems);
    }


    // Converts a character value into its bitset form.  this method
    // returns the bitset that represents the String passed in; if the size of the supplied String
    // is greater than AFFINITY_LENGTH characters, only the first AFFINITY_LENGTH characters
    // will be converted and returned.  The high bit of each character comes first.

    protected static BitSet toBits(String value) throws AffinityException {

        int bitIndex = 0;
        int charPos = 0;
        char nxtChar = 0;

        BitSet result = new BitSet(AFFINITY_BITS);

        int length = value.length();

        if ( length  > AFFINITY_LENGTH ) {
            length   = AFFINITY_LENGTH;
        }

        for (int i = 0; i < length; i++ ) {

            // The 0x20 mask starts at the highest of the 6 bits. For example, 'A' has value 10,
            // which is 001010, so the third and fifth bits of its group are set.
            charPos = 0x20;

            nxtChar = value.charAt(i);

            // transform the current character into its decimal equivalent 

            int intChar = _charValues.indexOf(nxtChar);

            if ( intChar == -1 ) {

               throw new AffinityException("Illegal character '" + nxtChar + "' at pos " + 
                i + " in affinity: " + value );
            }

            for (int j = 0; j < BITS_PER_CHAR ; j++ ) {

                if ((intChar & charPos) != 0) {

                    result.set(bitIndex);

                }

                charPos = charPos >> 1;

                // bitIndex keeps running across characters, so character i fills bits 6*i through
                // 6*i+5.
                ++bitIndex;
            }


         }
        return result;
    }



    // Generates the string representation of this instances affinity bitset,
    // the inverse of toBits.

    public String toString() {

        int tmpDecimal = 0;
        int bitIndex = 0;


        StringBuffer sb = new StringBuffer(AFFINITY_LENGTH);

        // The output is always exactly 43 characters, even when trailing bits are clear. For that
        // reason the "mask." keys in the maps must use this full form.
        for (int i=0; i < AFFINITY_LENGTH ; i++ ) {

            tmpDecimal = 0;

            for (int j=0; j < BITS_PER_CHAR ; j++ ) {

                tmpDecimal <<= 1;

                if (_bits.get(bitIndex + j)) {

                    tmpDecimal |= 1;
                }
            }

            sb.append(_charValues.charAt(tmpDecimal));

            bitIndex += BITS_PER_CHAR;
        }

        return sb.toString();
    }

    
    public static int versionLength() {

      return AFFINITY_VERSION_LENGTH;
    }



    // Return an affinity instance of this object. 
    
    public Affinity versions() {

        // The version bits are the 12 bits following the system bits.

        Affinity version = new Affinity();

        version.setAllVersions();

        return  new Affinity(this).and(version);
    }





    // This method combines the passed affinity with this instances
    // (logical XOR).

    public Affinity xor ( Affinity param ) {

        _bits.xor(param._bits);

        return this;
    }




    /*
     * This is a private inner class that helps with mapping
     * applications to their affinity representation.
     */
    private static class ApplicationMapHelper {
	private Properties appMap;
	private Properties appIdMap;
        /**
         * Shared instance created by make; only the first set of arguments is ever used.
         */
        private static ApplicationMapHelper self = null;


        // private constructor for this singleton class
        // used the passed in systemProps, appMap, appMapEntries values 
        // to build a map's of the appMap file contents

        private ApplicationMapHelper(String systemProps, String appMap, String appMapEntries) {

            PropertiesLoader pl = new PropertiesLoader();

            // Either map may be null, and every lookup then falls back to its default value.
            this.appMap = pl.getProperties(systemProps, appMap);
            this.appIdMap = pl.getProperties(systemProps, appMapEntries);

        }


        // method used to look up the affinity of an application name in the application map

	Affinity getAffinity(String application) {
	    Affinity result = null;
	    if (appMap != null) {
		String name = appMap.getProperty("name." + application);
		if (name != null) {
		    try {
			result = new Affinity(name);
		    } catch (AffinityException ae) {
			result = null;
		    }
		}
	    }

	    return result;
	}


        // method used to get the application ID associated with the
        // given application as a string.

	String getApplicationId(String application) {
	    // An invalid affinity string gives "???" instead of throwing.
	    String result = "???";

	    Affinity a = null;
	    try {
		a = new Affinity(application);
	    } catch (AffinityException ae) {
		return result;
	    }

	    return getApplicationId(a);
	}


        // method used to get the application ID associated with the
        // given application.

	String getApplicationId(Affinity a) {
	    String result = "???";
	    if (appIdMap != null)
		result = appIdMap.getProperty("mask." + a.toString(), result);

	    return result;
	}


        // private method used to generate a collection of (application name, affinity)
        // pairs from the "name." entries of the application map, optionally
        // restricted to the applications whose ID is in installedList

	private Array getApplicationMap(Array installedList) {

            // The entry opened here is closed by exitFunction on the single return path.
            Function k_ap = unit.entry(entryOf.Public, "getApplicationMap(Array)");

            Array list = new Array();

            if (appMap != null) {
                Enumeration e = appMap.propertyNames();

                while (e.hasMoreElements()) {

                    boolean installed = true;

                    String nxt = (String) e.nextElement();

                    if (nxt.startsWith("name.")) {

                        // The listed value is the trimmed affinity string, and the name is the key
                        // without its "name." prefix.
                        String affinity = appMap.getProperty(nxt).trim();
                        String app  = nxt.substring("name.".length());
                        String appId;

                        if (installedList != null) {

                            // First check to see that the corresponding application is installed
                            //
                            appId = getApplicationId(affinity).toUpperCase();

                            if (!installedList.contains(appId)) {

                                installed = false;
                                if (k_ap.isTracing(classOf.Detail)) {
                                    k_ap.print("***   Application: " + affinity + " ( " + appId + " ), not installed");
                                }
                            }
                        }

                        if (installed) {
                            list.add(new Pair(app, affinity));
                        }
                    }
                }
            }

            return (Array) k_ap.exitFunction(list);
	}


        // method used to get the application name associated with the
        // given application as a string.

	String getApplicationName(String a) {
	    String result = "???";

	    Affinity aff = null;

	    try {
		aff = new Affinity(a);
	    } catch (AffinityException e) {
		return result;
	    }

	    return getApplicationName(aff);
	}


        // method used to get the application name associated with the
        // given application.

	String getApplicationName(Affinity a) {
	    String result = "???";
	    if (appMap != null)
		result = appMap.getProperty("mask." + a.toString(), result);

	    return result;
	}


        static ApplicationMapHelper make(String systemsProps, String appMap, String appMapEntries ) {
            // Builds the helper only on the first call.
            if (self == null)
                self = new ApplicationMapHelper(systemsProps, appMap, appMapEntries );

            return self;
        }
    }
}
