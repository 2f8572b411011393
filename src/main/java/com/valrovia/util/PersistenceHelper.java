/*
 * Stores and reads two values in the app's private RemoteSP shared preferences: the last device
 * name and a flag saying whether the intro page should be shown. Each accessor opens the
 * preferences through the application context inside a block locked on one shared object, so reads
 * and writes from different threads do not interleave, and writes use commit so the value is
 * stored when the setter returns.
 */
package com.valrovia.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.valrovia.view.HisRemoteApplication;

public class PersistenceHelper {
    final static String SP_LAST_DEVICE_NAME = "lastDevieName";
    final static String SP_INTOR_FLAG = "introFlag";
    final static String REMOTE_SHARE_PREFERENCES = "RemoteSP";
    static String TAG = "PersistenceHelper";

    /**
     * Lock shared by all four accessors; because commit runs while it is held, a reader waits for
     * an in-progress write to finish.
     */
    private static Object object = new Object();

    public static String getLastDevice()
    {
        synchronized (object)
        {
            Context context = HisRemoteApplication.getAppContext();
            SharedPreferences share = context.getSharedPreferences(REMOTE_SHARE_PREFERENCES,
                    Activity.MODE_PRIVATE);
            String dn = share.getString(SP_LAST_DEVICE_NAME, "");
            Log.i(TAG,"last device name:" + dn);
            return dn;
        }
    }

    public static void setLastDevice(String Name)
    {
        synchronized (object)
        {
            Context context = HisRemoteApplication.getAppContext();
            SharedPreferences share = context.getSharedPreferences(REMOTE_SHARE_PREFERENCES,
                    Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = share.edit();
            editor.putString(SP_LAST_DEVICE_NAME, Name);
            Log.i(TAG,"set last device name:" + Name);
            editor.commit();
        }
    }

    /**
     * Despite the is-prefix this overload writes the flag; the no-argument overload reads it back.
     */
    public static void isShowIntroPageFlag(boolean isFirst)
    {
        synchronized (object) {
            Context context = HisRemoteApplication.getAppContext();
            SharedPreferences share = context.getSharedPreferences(REMOTE_SHARE_PREFERENCES,
                    Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = share.edit(); // 取得编辑器
            editor.putBoolean(SP_INTOR_FLAG, isFirst);
            editor.commit();
        }
    }

    public static boolean isShowIntroPageFlag()
    {
        boolean result = true;
        synchronized (object) {
            Context context = HisRemoteApplication.getAppContext();
            SharedPreferences share = context.getSharedPreferences(REMOTE_SHARE_PREFERENCES,
                    Activity.MODE_PRIVATE);
            // Defaults to true when the key was never written, so the intro shows until a false
            // value is stored.
            result = share.getBoolean(SP_INTOR_FLAG, true);

        }
        return result;
    }
}
