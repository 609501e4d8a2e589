package org.cocos2dx.javascript;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * This is a UDID class used to get the UDID to identify the player.
 *
 */
public class RockNCashUDID {

    protected static final String PREFS_FILE = "vegascraze.xml";
    protected static final String PREFS_DEVICE_ID = "vegascraze";
    /**
     * volatile with the double check below so the id is computed once per process and seen by all
     * threads.
     */
    protected static volatile UUID uuid;

    public  RockNCashUDID(Context context) {
        if (uuid == null) {
            synchronized (RockNCashUDID.class) {
                if (uuid == null) {
                    final SharedPreferences prefs = context.getSharedPreferences( PREFS_FILE, Context.MODE_PRIVATE);
                    final String id = prefs.getString(PREFS_DEVICE_ID, null );

                    if (id != null) {
                        // Use the ids previously computed and stored in the prefs file
                        try{
                            uuid = UUID.fromString(id);
                        }
                        catch(IllegalArgumentException e) {
                            // A stored value that is not a UUID is discarded and a new one derived
                            // below, then written over it.
                            uuid = null;
                        }
                    }

                    if (uuid == null) {

                        final String androidId = Settings.Secure.getString(context.getContentResolver(),
                                Settings.Secure.ANDROID_ID);

                        // Use the Android ID unless it's broken, in which case fallback on deviceId,
                        // unless it's not available, then fallback on a random number which we store
                        // to a prefs file

                        try {
                            // A missing ANDROID_ID, or this one value, is passed over and the
                            // device id or a random UUID used instead.
                            if (androidId != null && !"9774d56d682e549c".equals(androidId)) {
                                // Name-based UUID, so the same ANDROID_ID always gives the same
                                // UUID.
                                uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
                            } else {
                                final String deviceId = ((TelephonyManager) context.getSystemService( Context.TELEPHONY_SERVICE )).getDeviceId();
                                uuid = deviceId!=null ? UUID.nameUUIDFromBytes(deviceId.getBytes("utf8")) : UUID.randomUUID();
                            }
                        } catch (UnsupportedEncodingException e) {
                            throw new RuntimeException(e);
                        }

                        // Write the value out to the prefs file
                        prefs.edit().putString(PREFS_DEVICE_ID, uuid.toString() ).commit();
                    }
                }
            }
        }
    }

    /**
     * Returns the MD5 of the UUID string as 32 upper-case hex digits.
     */
    public String getDeviceUuid()
    {
        return Md5(uuid.toString());
    }

    protected static String Md5(String str)
    {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // Hashes str.length() bytes of the default-charset encoding; the UUID string is ASCII, so
        // the two lengths match.
        md.update(str.getBytes(), 0, str.length());


        byte[] b = md.digest();
        int i;

        StringBuffer buf = new StringBuffer("");
        for (int offset = 0; offset < b.length; offset++) {
            // Bytes are signed, so negatives are shifted into 0..255, e.g. -1 becomes 255, "ff".
            i = b[offset];
            if(i<0)
                i+=256;
            // Pads single-digit values so each byte takes two characters, e.g. 10 becomes "0a".
            if(i<16)
                buf.append("0");
            buf.append(Integer.toHexString(i));
        }

        return buf.toString().toUpperCase();
    }
}
