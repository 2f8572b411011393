package com.valrovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valrovia.view.DeviceActivity;
import com.valrovia.view.HisRemoteApplication;
import com.valrovia.view.RemoteActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** A rejected key, then the TV leaving, after a visit to Home. */
public class TvGoneTest extends AppTest {

    @Test
    public void rejectedKeyShowsAToastAndATvThatLeavesBringsTheOfflinePopup() throws Exception {
        Tv tv = tv("Lounge", "euro001", "--reject", "Power");
        remote();
        phone.tap(phone.view("btn_power"));
        assertTrue(printed(tv, "keydown Power"));
        assertTrue(phone.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 3000));
        assertEquals(phone.front().getString(R.string.reject), ShadowToast.getTextOfLatestToast());
        assertNull(phone.popup());

        phone.tap(phone.view("btn_remote_home"));
        phone.item("gv_home_thumb", 0);
        assertTrue(phone.front() instanceof RemoteActivity);
        tv.stop();
        assertTrue(phone.waitFor(() -> phone.popup() != null, 5000));
        assertTrue(phone.texts().contains(phone.front().getString(R.string.offline_tip)));
        assertTrue(HisRemoteApplication.appStatus.isDeomMode());
        assertNull(HisRemoteApplication.appStatus.getCurrentDevice());

        phone.tap(phone.view("btn_ok"));
        assertTrue(phone.front() instanceof DeviceActivity);
        // The extra defaults to true here, so this passes only if OK puts auto_jump_flag false
        // into the intent.
        assertFalse(phone.front().getIntent().getBooleanExtra("auto_jump_flag", true));
    }

    @Test
    public void aTvThatLeavesWhileTheSearchIsInFrontShowsNoPopup() throws Exception {
        Tv lounge = tv("Lounge", "euro001");
        tv("Den", "amer001");
        phone.start(intent(DeviceActivity.class));
        assertTrue(phone.waitFor(() -> phone.shown("layout_list"), 8000));
        lounge.stop();
        // There is no condition to poll for, so a fixed 1.5 s gives the byebye time to arrive.
        phone.waitMs(1500);
        assertNull(phone.popup());
        assertTrue(phone.front() instanceof DeviceActivity);
        assertNotNull(phone.view("lv_device"));
    }
}
