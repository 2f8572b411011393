/*
 * Base screen for the app's activities. onCreate builds one PopUpManager bound to this activity.
 * The show methods pass channel, tools, mouse and offline panel requests to it, and the toast
 * overloads pass to Utils. Subclasses can use these panels only after super.onCreate has run,
 * because popUpManager is null until then.
 */
package com.valrovia.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.valrovia.model.Area;
import com.valrovia.util.PopUpManager;
import com.valrovia.util.Utils;

public abstract class BaseActivity extends FragmentActivity {

	// manager
	private PopUpManager popUpManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		initManager();
	}

	private void initManager() {
		popUpManager = new PopUpManager(this);
	}

	public void showChannel(Area area) {
		popUpManager.showChannelNumPanel(area);
	}

	public void showTools() {
		popUpManager.showToolsPanel();
	}

	public void showMouse() {
		popUpManager.showMouseChannelPanel();
	}

	public void showOffline() {
		Log.i("ha","=======>show off line");
		popUpManager.showOfflinePanel();
	}

	public void toast(int resourceId) {
		Utils.toast(resourceId);
	}
	
	public void toast(int resourceId, boolean durationLong) {
		Utils.toast(resourceId, durationLong);
	}

    /**
     * Each int is a string resource id resolved through Utils.getString. A button is added only
     * when its listener is non-null, and setCancelable(false) stops the back key and outside taps
     * from closing the dialog.
     */
    private AlertDialog createDialog(int title, int msg, int ok, int cancel,
    		DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        // The builder uses this activity, whose window the dialog needs to show.
        AlertDialog.Builder builder =
            new AlertDialog.Builder(this);
        builder.setTitle(Utils.getString(title));
        builder.setMessage(Utils.getString(msg));
        builder.setCancelable(false);
        if (positiveListener != null) {
        	builder.setPositiveButton(Utils.getString(ok), positiveListener);
        }
        if (negativeListener != null) {
        	builder.setNegativeButton(Utils.getString(cancel), negativeListener);
        }
        AlertDialog dialog = builder.create();
        
        return dialog;
    }

    public void showDialog() {
    	// Both listeners are null here, so createDialog adds no buttons.
    	AlertDialog dialog = createDialog(0, 0, 0, 0, null, null);
    	dialog.show();
    }

}
