/*
 * Builds one response-time record as a single string: a header, fixed field values, the caller's
 * message, system properties and the local host's name and address, joined by carets and closed by
 * a trailer. The host name and address are resolved once, in the static block when the class
 * loads; the other fields are filled on every call. Function.createResponseTimeRecord URL-encodes
 * this string and appends it to a request sent to the host named by eba.hostname.
 */
package candle.kjr.trace;

import candle.kjr.JR_AppContext;
import candle.kjr.util.SingletonManager;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Calendar;

public class ResponseTime {
    
    private static final String CNP_DESKTOP_APP = "CNP/SME Desktop";
    private static final String IE              = "CNP/SME Microsoft Internet Explorer";
    private static final String NETSCAPE        = "CNP/SME Netscape Navigator";
    private static final String KYV_HEADER      = "KYV_FILTER:";
    private static final String KYV_VERSION     = "N/A";
    private static final String KYV_DELIMITER   = "^";
    private static final String KYV_TRAILER     = ":END_KYV_FILTER";
    /**
     * Read once when the class loads, while Function reads the same property on its own first
     * call, so the two values can differ if the property is set in between.
     */
    private static final String EBA_HOST        = System.getProperties().getProperty("eba.hostname");
    /**
     * System.getProperty returns null for an unset key, and StringBuffer.append then writes the
     * text "null" into that field.
     */
    private static final String TIMEZONE        = System.getProperty("user.timezone");   
    private static final String BROWSER         = System.getProperty("browser");
    private static final String OSNAME          = System.getProperty("os.name");
    private static String NETWORK_NAME          = null;
    private static String IP_ADDRESS            = null;
    private static Calendar calendar            = Calendar.getInstance();
    private static InetAddress inetAddr         = null;
    private static Integer MONTH                = null;
    private static Integer DAY                  = null;
    private static Integer YEAR                 = null;
    private static Long currentTime             = null;
    private static String CURRENT_TIME          = null;
    private static String FORMATTED_DATE        = null;
    private static String PROTOCOL              = "http://";
    
    static {
	// If the local host cannot be resolved, inetAddr stays null and the records carry no host
	// names or address.
	try {
	    // Get the IP Address and network name of the current host
	    inetAddr = InetAddress.getLocalHost();
	    NETWORK_NAME = inetAddr.getHostName();
	    IP_ADDRESS = inetAddr.getHostAddress();
	    
	    SingletonManager.add(inetAddr);
	    SingletonManager.add(NETWORK_NAME);
	    SingletonManager.add(IP_ADDRESS);
	    SingletonManager.add(calendar);
	}catch (UnknownHostException e) {System.out.println("Exception getting localhost name:" + e);};
    }
    

    /**
     * Takes no lock and has no side effects apart from overwriting the shared CURRENT_TIME field.
     */
    public static String buildResponseTimeRecord(String message){
	
	StringBuffer buf = new StringBuffer();
	
	// Wall-clock milliseconds in decimal, written into the field just before the user-name field.
	CURRENT_TIME = Long.toString(System.currentTimeMillis());

	// A null message becomes "N/A", so that field never reads "null".
	if(message == null)
	    message = "N/A";

	//  Build the actual record
	buf.append(KYV_HEADER);
	buf.append(KYV_VERSION);
	buf.append(KYV_DELIMITER);
	buf.append("000000");
	buf.append(KYV_DELIMITER);
	buf.append("91");                   //  App id 
	buf.append(KYV_DELIMITER);
	// An applet in the application context selects the browser label; otherwise the desktop label
	// is used.
	if(JR_AppContext.getApplet() != null)
	    buf.append(IE);
	else buf.append(CNP_DESKTOP_APP);
	buf.append(KYV_DELIMITER);
	buf.append("000-000");
	buf.append(KYV_DELIMITER);
	buf.append("09");
	buf.append(KYV_DELIMITER);
	buf.append("0000");
	buf.append(KYV_DELIMITER);
	buf.append("000");
	buf.append(KYV_DELIMITER);
	buf.append("06");
	buf.append(KYV_DELIMITER);
	buf.append(message);
	buf.append(KYV_DELIMITER);
	buf.append(PROTOCOL + EBA_HOST); 
	buf.append(KYV_DELIMITER);
	// If localhost could not be resolved, inetAddr is null and this falls back to NETWORK_NAME,
	// which is then also null, so the field reads "null".
	buf.append(inetAddr != null ? inetAddr.getHostName() : NETWORK_NAME);
	buf.append(KYV_DELIMITER);
	buf.append(NETWORK_NAME);
	buf.append(KYV_DELIMITER);
	buf.append(IP_ADDRESS);
	buf.append(KYV_DELIMITER);
	buf.append(TIMEZONE);
	buf.append(KYV_DELIMITER);
	buf.append("N/A"); // REMUS_USER
	buf.append(KYV_DELIMITER);
	buf.append("N/A"); // REMUS_PASS
	buf.append(KYV_DELIMITER);
	buf.append("N/A"); // REMUS_REALM
	buf.append(KYV_DELIMITER);
	buf.append("0"); // ERROR_CODE
	buf.append(KYV_DELIMITER);
	buf.append("0"); // MESSAGE_SIZE
	buf.append(KYV_DELIMITER);
	buf.append("eBA*ServiceMonitor");
	buf.append(KYV_DELIMITER);
	buf.append("N/A");
	buf.append(KYV_DELIMITER);
	buf.append("0.00");
	buf.append(KYV_DELIMITER);
	buf.append("00");
	buf.append(KYV_DELIMITER);
	buf.append("00");
	buf.append(KYV_DELIMITER);
	buf.append(OSNAME);
	buf.append(KYV_DELIMITER);
	buf.append("x86");
	buf.append(KYV_DELIMITER);
	buf.append("N/A"); // Keyboard
	buf.append(KYV_DELIMITER);
	buf.append(BROWSER);
	buf.append(KYV_DELIMITER);
	buf.append("0"); // Screen Depth
	buf.append(KYV_DELIMITER);
	buf.append("00"); // Screen X
	buf.append(KYV_DELIMITER);
	buf.append("00"); // Screen Y
	buf.append(KYV_DELIMITER);
	buf.append("N/A"); // CPU Name
	buf.append(KYV_DELIMITER);
	buf.append("N/A"); // CPU Description.
	buf.append(KYV_DELIMITER);
	buf.append(CURRENT_TIME);       
	buf.append(KYV_DELIMITER);
	buf.append("N/A"); // User Name
	buf.append(KYV_DELIMITER);
	buf.append("00"); // Response time
	buf.append(KYV_DELIMITER);
	buf.append("N/A"); // Client Browser Id
	buf.append(KYV_DELIMITER);
	buf.append("N/A"); // Version
	buf.append(KYV_DELIMITER);
	buf.append("N/A"); // EBAEC APPID
	buf.append(KYV_DELIMITER);
	buf.append("10"); // ECUI APPID
	buf.append(KYV_DELIMITER);
	buf.append("N/A"); // Unique Message ID
	buf.append(KYV_DELIMITER); 
	buf.append("N/A"); // Business Partner ID
	// No caret precedes the trailer, so the record ends like "...^N/A:END_KYV_FILTER".
	buf.append(KYV_TRAILER);
	
	return buf.toString();
    }
}
