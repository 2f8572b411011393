/*
 * Collects the SSDP discovery vocabulary in one place: header lines that concatenate into M-SEARCH
 * requests, header names for reading 200 OK replies and NOTIFY announcements, and integer message
 * codes. It also holds a static lock, a static device map and a connectivity check that the
 * discovery code can share.
 */
package com.valrovia.upnp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.valrovia.model.DeviceOnUpnp;

import java.util.HashMap;
import java.util.Map;

public class Util_upnp {

    public final static String       START                       = ":";
    /**
     * BREAK is the CRLF line ending that the HTTP-style SSDP format requires. END doubles it to
     * give the blank line that closes the header block, so only the ST lines carry END and they
     * must come last in a request.
     */
    public final static String       BREAK                       = "\r\n";
    public final static String       END                         = BREAK + BREAK;
    public static final String       TAG                         = "miniserver";
    /**
     * Status codes 100 to 107 are all distinct so a receiver can switch on them; a new code needs
     * a value that does not collide with these.
     */
    public static final int          DEVICE_REFRESH_CALLBACK     = 100;
    public static final int          SERVER_INITAL_FAILED        = 101;
    public static final int          SERVICE_START_FAILDED      = 102;
    public static final int          SENDKEYFAILED_UNKOWN        = 103;
    public static final int          SENDKEYSUCCESS              = 104;
    public static final int          SENDKEY_ILLEGAL             = 105;
    public static final int          SENDKEY_REJECT              = 106;
    public static final int          WIFI_NOTALIVE               = 107;
    public static final String       DEVICE_AREA_AMR_NORTH       = ":amer001";
    public static final String       DEVICE_AREA_AMR_SOUTH      = ":csam001";
    public static final String       DEVICE_AREA_AUS      = ":aust001";
    public static final String       DEVICE_AREA_EUP             = ":euro001";
    public static final String       DEVICE_AREA_EUP2            = ":euro002";
    public static final String       SEARCH_TOKEN_HEAD           = "M-SEARCH * HTTP/1.1" + BREAK;
    public static final String       SEARCH_TOKEN_MAN            = "MAN:\"ssdp:discover\"" + BREAK;
    /**
     * Under SSDP, MX:5 lets responders delay their replies by up to 5 seconds, so a search should
     * keep listening at least that long.
     */
    public static final String       SEARCH_TOKEN_MX             = "MX:5" + BREAK;
    public static final String       SEARCH_TOKEN_HOST           = "HOST:239.255.255.250:1900" + BREAK;
    public static final String       SEARCH_TOKEN_ST_ALL         = "ST:ssdp:all" + END;
    public static final String       SEARCH_TOKEN_ST_HISENSE     = "ST:hisense:ecp" + END;
    public static final String       SEARCH_TOKEN_ST_DMR         = "ST:urn:schemas-upnp-org:device:MediaRenderer:1" + END;
    public static final String       SEARCH_TOKEN_ST_DMS         = "ST:urn:schemas-upnp-org:device:MediaServer:1" + END;
    /**
     * Status line that starts a search reply, followed by the header names looked for in it.
     */
    public static final String       HTTP_OK                     = "HTTP/1.1 200 OK";
    public static final String       OK_OKCACHE                 =  "CACHE-CONTROL";
    public static final String       OK_DATE                     = "DATE";
    public static final String       OK_EXT                      = "EXT";
    public static final String       OK_LOCATION                = "LOCATION";
    public static final String       OK_SERVER                   = "SERVER";
    public static final String       OK_ST                       = "ST";
    public static final String       OK_USN                       = "USN";
    public static final String       OK_OPT                      = "OPT";
    public static final String       OK_NLS                      = "01-NLS";
    public static final String      OK_XUSERAGENT                = "X-User-Agent";
    public static final String       HTTP_NOTIFY                 = "NOTIFY * HTTP/1.1";
    /**
     * NTS values in a NOTIFY: alive announces a device and byebye its departure.
     */
    public static final String       DEVICE_ONLINE_TOKEN         = "ssdp:alive";
    public static final String       DEVICE_OFFLINE_TOKEN        = "ssdp:byebye";
    /**
     * NOTIFY headers reuse the reply names wherever the header is the same, so both kinds of
     * message share one spelling.
     */
    public static final String       NOTIFY_CACHE                = OK_OKCACHE;
    public static final String       NOTIFY_NT                   = "NT";
    public static final String       NOTIFY_LOCATION             = OK_LOCATION;
    public static final String       NOTIFY_NTS                   ="NTS";
    public static final String       NOTIFY_USN                   = OK_USN;
    /**
     * A single lock object for the whole process, shared through the class.
     */
    public static final Object mutex = new Object();

    /**
     * Returns true as soon as any network the ConnectivityManager reports is in the CONNECTED
     * state. A missing service, a null list or an empty list all give false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        } else {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Static, so it is shared for the life of the process; HashMap does no locking of its own, so
     * access from several threads needs outside synchronisation.
     */
    public static Map<String, DeviceOnUpnp> deviceTable = new HashMap<String, DeviceOnUpnp>();

}
