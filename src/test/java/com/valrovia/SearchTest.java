/*
 * Covers device discovery on DeviceActivity across five cases: one device, several, a remembered
 * MAC, none, and devices that answer late. Outcomes are read back from
 * HisRemoteApplication.appStatus, as the current device and area, and from PersistenceHelper's
 * last device. Areas follow the second tv argument as the assertions show: euro001 gives eup,
 * amer001 gives amr_north, and csam001 gives amr_south. row and marked read visible children of
 * lv_device, so they cover only rows currently on screen.
 */
package com.valrovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valrovia.model.Area;
import com.valrovia.model.DeviceOnUpnp;
import com.valrovia.util.PersistenceHelper;
import com.valrovia.util.Utils;
import com.valrovia.view.DeviceActivity;
import com.valrovia.view.HisRemoteApplication;
import com.valrovia.view.HomeActivity;
import com.valrovia.view.RemoteActivity;

import org.junit.Test;

/** Finding TVs, and the demo. */
public class SearchTest extends AppTest {

    private DeviceOnUpnp current() {
        return HisRemoteApplication.appStatus.getCurrentDevice();
    }

    /**
     * Reads the name label of the nth visible row; getChildAt counts on-screen rows only.
     */
    private String row(int n) {
        ListView list = (ListView) phone.view("lv_device");
        return ((TextView) list.getChildAt(n).findViewById(R.id.lb_name)).getText().toString();
    }

    /**
     * A row counts as marked when its img_selected icon is VISIBLE.
     */
    private boolean marked(int n) {
        ListView list = (ListView) phone.view("lv_device");
        return list.getChildAt(n).findViewById(R.id.img_selected).getVisibility() == View.VISIBLE;
    }

    @Test
    public void oneTvFoundOpensItsRemoteAndIsRemembered() throws Exception {
        Tv lounge = tv("Lounge", "euro001");
        // With the intro flag off, launch must put DeviceActivity in front, and the single device
        // then opens the remote without a tap.
        PersistenceHelper.isShowIntroPageFlag(false);
        assertTrue(phone.launch() instanceof DeviceActivity);
        assertTrue(phone.waitFor(() -> phone.front() instanceof RemoteActivity, 8000));

        // The found device becomes current, its area is set, and its MAC is stored as the last
        // device.
        assertEquals("Lounge", current().getName());
        assertEquals(Area.eup, HisRemoteApplication.appStatus.getArea());
        assertEquals(lounge.mac, PersistenceHelper.getLastDevice());
        phone.view("btn_tools");
    }

    @Test
    public void severalTvsAreListedAndTheTappedOneOpensAndIsMarkedLater() throws Exception {
        Tv lounge = tv("Lounge", "euro001");
        Tv den = tv("Den", "amer001");
        phone.start(intent(DeviceActivity.class));
        // The list order is not fixed, so Den's row is found by its label and Lounge is expected
        // in the other row.
        assertTrue(phone.waitFor(() -> phone.shown("layout_list")
                && ((ListView) phone.view("lv_device")).getChildCount() == 2, 8000));
        String name = Utils.subStringLast4(den.mac);
        int denRow = row(0).equals("Den" + name) ? 0 : 1;
        assertEquals("Lounge" + Utils.subStringLast4(lounge.mac), row(1 - denRow));
        assertEquals("Den" + name, row(denRow));

        // Tapping Den's row makes it current and sets amr_north.
        phone.item("lv_device", denRow);
        assertTrue(phone.front() instanceof RemoteActivity);
        assertEquals(den.mac, current().getMAC());
        assertEquals(Area.amr_north, HisRemoteApplication.appStatus.getArea());

        phone.tap(phone.view("btn_remote_home"));
        phone.tap(phone.view("btn_home_device"));
        assertTrue(phone.waitFor(() -> phone.shown("layout_list"), 8000));
        assertTrue(phone.front() instanceof DeviceActivity);
        // On return to the list the order is found again, and only Den's row carries the mark.
        int denNow = row(0).equals("Den" + name) ? 0 : 1;
        assertTrue(marked(denNow));
        assertTrue(!marked(1 - denNow));
    }

    @Test
    public void theRememberedTvOpensWhenItAnswers() throws Exception {
        tv("Lounge", "euro001");
        Tv den = tv("Den", "csam001");
        // With Den's MAC remembered, the remote opens for Den even though Lounge also answers.
        PersistenceHelper.setLastDevice(den.mac);
        phone.start(intent(DeviceActivity.class));
        assertTrue(phone.waitFor(() -> phone.front() instanceof RemoteActivity, 8000));
        assertEquals(den.mac, current().getMAC());
        assertEquals(Area.amr_south, HisRemoteApplication.appStatus.getArea());
    }

    @Test
    public void noTvOffersRescanWhichFindsATvSwitchedOnLater() throws Exception {
        phone.start(intent(DeviceActivity.class));
        // With nothing answering, layout_demo appears within 12 s. After a device is added, rescan
        // shows layout_searching at once and then opens the remote for the new device.
        assertTrue(phone.waitFor(() -> phone.shown("layout_demo"), 12000));
        phone.view("btn_rescan");

        Tv lounge = tv("Lounge", "aust001");
        phone.tap(phone.view("btn_rescan"));
        assertTrue(phone.shown("layout_searching"));
        assertTrue(phone.waitFor(() -> phone.front() instanceof RemoteActivity, 8000));
        assertEquals(lounge.mac, current().getMAC());
    }

    @Test
    public void tvsThatAnswerAfterTheFirstCheckStayListedAtTheTimeout() throws Exception {
        // Devices appear 4 s into the search; 11 s in, they are still listed and no demo button
        // shows.
        phone.start(intent(DeviceActivity.class));
        phone.waitMs(4000);
        tv("Lounge", "euro001");
        tv("Den", "amer001");
        phone.waitMs(7000);
        assertTrue(phone.shown("layout_list"));
        assertFalse(phone.shown("btn_demo"));
    }

    @Test
    public void demoOpensTheDefaultPagesAndItsKeysGoNowhere() throws Exception {
        phone.start(intent(DeviceActivity.class));
        assertTrue(phone.waitFor(() -> phone.shown("btn_demo"), 12000));
        // This device is added only after the demo button is shown: the demo sets the flag, shows
        // the default remote page with btn_display, and sends it nothing within 1 s.
        Tv lounge = tv("Lounge", "euro001");

        phone.tap(phone.view("btn_demo"));
        assertTrue(phone.front() instanceof RemoteActivity);
        assertTrue(HisRemoteApplication.appStatus.isDeomMode());
        phone.view("btn_display");
        phone.tap(phone.view("btn_power"));
        phone.waitMs(1000);
        assertTrue(lounge.commands().isEmpty());

        phone.tap(phone.view("btn_remote_home"));
        assertTrue(phone.front() instanceof HomeActivity);
        // In demo mode home shows the current_device string among its texts.
        assertTrue(phone.texts().contains(phone.front().getString(R.string.current_device)));
    }
}
