/*
 * Walks between the home, help, settings, about and device screens with taps, list items and the
 * back key, checking which activity is in front after each step. It also checks that the mute
 * buttons of three title bars each send one Mute key. text reads strings from whichever activity
 * is in front, so it is only called while one is.
 */
package com.valrovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.valrovia.util.Utils;
import com.valrovia.view.AboutActivity;
import com.valrovia.view.DeviceActivity;
import com.valrovia.view.HelpActivity;
import com.valrovia.view.HisRemoteApplication;
import com.valrovia.view.HomeActivity;
import com.valrovia.view.RemoteActivity;
import com.valrovia.view.SettingActivity;

import org.junit.Test;

/** Home, help, settings and about, and mute from the titles. */
public class ScreensTest extends AppTest {

    private String text(int id) {
        return phone.front().getString(id);
    }

    @Test
    public void homeShowsTheTvAndItsTilesAndDeviceKeyOpenTheirScreens() throws Exception {
        Tv tv = tv("Lounge", "euro001");
        RemoteActivity remote = remote();
        phone.tap(phone.view("btn_remote_home"));
        assertTrue(phone.front() instanceof HomeActivity);
        // Home names the device as its name followed by Utils.subStringLast4 of its MAC, and shows
        // the remote, help and settings tile labels.
        assertTrue(phone.texts().contains("Lounge" + Utils.subStringLast4(tv.mac)));
        assertTrue(phone.texts().containsAll(java.util.List.of(text(R.string.remote), text(R.string.help),
                text(R.string.settings))));

        // Home tiles are 0 remote, 1 help and 2 settings. The remote tile brings back the same
        // RemoteActivity instance rather than a new one.
        phone.item("gv_home_thumb", 0);
        assertEquals(remote, phone.front());
        phone.tap(phone.view("btn_remote_home"));
        phone.item("gv_home_thumb", 1);
        assertTrue(phone.front() instanceof HelpActivity);
        // Back from help returns to home, where the next tile is chosen.
        phone.key(KeyEvent.KEYCODE_BACK);
        phone.item("gv_home_thumb", 2);
        assertTrue(phone.front() instanceof SettingActivity);
        phone.tap(phone.view("btn_settings_home"));
        assertTrue(phone.front() instanceof HomeActivity);

        phone.tap(phone.view("btn_home_device"));
        assertTrue(phone.front() instanceof DeviceActivity);
        // With one device answering, the device screen opened from home still stays in front after
        // its list shows, unlike the launch path in SearchTest.
        assertTrue(phone.waitFor(() -> phone.shown("layout_list"), 8000));
        assertTrue(phone.front() instanceof DeviceActivity);
    }

    @Test
    public void helpStepsIntoListsAndDetailsAndBackStepsOut() {
        phone.start(intent(HelpActivity.class));
        assertTrue(phone.texts().contains(text(R.string.device_selection)));
        // Help item 1 opens a second list, whose item 1 shows remote_mouse_desc. Back steps out
        // one level, and btn_help_back steps out one more. Item 2 shows region_setting_desc
        // directly, and back from the first list leaves no activity in front.
        phone.item("lv_help", 1);
        assertTrue(phone.shown("lv_help_sec"));
        phone.item("lv_help_sec", 1);
        assertTrue(phone.texts().contains(text(R.string.remote_mouse_desc)));
        phone.key(KeyEvent.KEYCODE_BACK);
        assertTrue(phone.shown("lv_help_sec"));
        phone.tap(phone.view("btn_help_back"));
        assertTrue(phone.shown("lv_help"));
        phone.item("lv_help", 2);
        assertTrue(phone.texts().contains(text(R.string.region_setting_desc)));
        phone.key(KeyEvent.KEYCODE_BACK);
        assertTrue(phone.shown("lv_help"));
        phone.key(KeyEvent.KEYCODE_BACK);
        assertNull(phone.front());
    }

    @Test
    public void settingsSelectDeviceSearchesWithoutJumpingAndAboutShowsTheVersion() throws Exception {
        tv("Lounge", "euro001");
        // Settings is reached from the remote; here, as after the demo.
        HisRemoteApplication.appStatus.setDeomMode(true);
        phone.start(intent(SettingActivity.class));
        phone.item("lv_settings", 1);
        assertTrue(phone.front() instanceof AboutActivity);
        // About must show "1.0" among the screen's texts.
        assertTrue(phone.texts().contains("1.0"));
        phone.tap(phone.view("btn_about_back"));
        assertTrue(phone.front() instanceof SettingActivity);

        // Settings item 0 opens the device screen with auto_jump_flag false. The default of true
        // in getBooleanExtra makes the check fail if the extra is absent.
        phone.item("lv_settings", 0);
        assertTrue(phone.front() instanceof DeviceActivity);
        assertFalse(phone.front().getIntent().getBooleanExtra("auto_jump_flag", true));
        assertTrue(phone.waitFor(() -> phone.shown("layout_list"), 8000));
        phone.key(KeyEvent.KEYCODE_BACK);
        assertTrue(phone.front() instanceof SettingActivity);
        phone.tap(phone.view("btn_settings_home"));
        // Settings was the first activity started, so its home button leaves nothing in front.
        assertNull(phone.front());
    }

    @Test
    public void muteOfTheRemoteHomeAndSettingsTitlesSendsTheMuteKey() throws Exception {
        Tv tv = tv("Lounge", "euro001");
        remote();
        phone.tap(phone.view("btn_remote_mute"));
        phone.tap(phone.view("btn_remote_home"));
        phone.tap(phone.view("btn_home_mute"));
        phone.item("gv_home_thumb", 2);
        phone.tap(phone.view("btn_settings_mute"));
        // Waiting for exactly three commands, then requiring all to be Mute, proves each title bar
        // sent one.
        assertTrue(phone.waitFor(() -> tv.commands().size() == 3, 5000));
        assertEquals(java.util.List.of("keydown Mute", "keydown Mute", "keydown Mute"), tv.commands());
    }
}
