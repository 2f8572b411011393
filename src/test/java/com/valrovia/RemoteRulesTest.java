/*
 * Checks rules beneath the remote screen, mostly by calling code directly rather than by touch. It
 * covers KeyCodeHelper's mapping from key labels to code strings, the drop of keys sent too close
 * together, and OperFactory's choice of page layout and operator class for each Area. It also
 * covers the number pad and mouse popup variants per region, and PersistenceHelper's stored
 * defaults. Several tests write HisRemoteApplication.appStatus themselves, so the region or demo
 * flag in force is the one the test sets just before the call under test.
 */
package com.valrovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valrovia.model.Area;
import com.valrovia.oper.AMRNorthChannelOper;
import com.valrovia.oper.AMRNorthDirectionOper;
import com.valrovia.oper.AMRSouthChannelOper;
import com.valrovia.oper.AMRSouthDirectionOper;
import com.valrovia.oper.AUSChannelOper;
import com.valrovia.oper.AUSDirectionOper;
import com.valrovia.oper.EUP2ChannelOper;
import com.valrovia.oper.EUP2DirectionOper;
import com.valrovia.oper.EUPChannelOper;
import com.valrovia.oper.EUPDirectionOper;
import com.valrovia.oper.KeyboardOper;
import com.valrovia.util.KeyCodeHelper;
import com.valrovia.util.OperFactory;
import com.valrovia.util.PersistenceHelper;
import com.valrovia.view.HisRemoteApplication;
import com.valrovia.view.RemoteActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The rules under the remote: key codes, sending, pages per region, popups per region, storage. */
public class RemoteRulesTest extends AppTest {

    @Test
    public void keyCodesMatchExactlyAndUnknownKeysHaveNone() {
        // Letters map to "Lit_" followed by the character itself with its case kept, including
        // non-Latin letters. The lookup is case sensitive: "SPACE" has a code but "space" gets
        // null, and so do an unmapped character and a null key.
        assertEquals("Lit_a", KeyCodeHelper.getKeyCode("a"));
        assertEquals("Lit_A", KeyCodeHelper.getKeyCode("A"));
        assertEquals("Lit_\u0430", KeyCodeHelper.getKeyCode("\u0430"));
        assertEquals("Lit_\u0438", KeyCodeHelper.getKeyCode("\u0438"));
        assertEquals("Lit_\u0429", KeyCodeHelper.getKeyCode("\u0429"));
        assertEquals("space", KeyCodeHelper.getKeyCode("SPACE"));
        assertNull(KeyCodeHelper.getKeyCode("space"));
        assertNull(KeyCodeHelper.getKeyCode("\u2603"));
        assertNull(KeyCodeHelper.getKeyCode(null));
    }

    @Test
    public void keysWithin100MsAreDroppedAndTypedKeysKeepTheirOrder() throws Exception {
        // A and B go out back to back, and the final expected list has A but not B, so a key
        // within 100 ms of the previous one is dropped. The 150 ms wait lets C through.
        Tv tv = tv("Lounge", "euro001");
        RemoteActivity remote = remote();
        remote.sendKey("A");
        remote.sendKey("B");
        phone.waitMs(150);
        remote.sendKey("C");
        assertTrue(printed(tv, "keydown C"));
        // sendKeyBoard is not subject to that drop: x, y and z are all expected although sent with
        // no waits. The unmapped character, which has no code per the first test, adds nothing and
        // does not disturb the order.
        remote.sendKeyBoard("x");
        remote.sendKeyBoard("\u2603");
        remote.sendKeyBoard("y");
        remote.sendKeyBoard("z");
        assertTrue(printed(tv, "keydown Lit_z"));
        // The extra wait gives any late key time to arrive, so the equality below also proves
        // nothing beyond the five expected commands was sent.
        phone.waitMs(300);
        assertEquals(List.of("keydown A", "keydown C", "keydown Lit_x", "keydown Lit_y", "keydown Lit_z"), tv.commands());
    }

    @Test
    public void eachRegionGetsItsPagesAndOpersAndAnUnknownOneTheDefault() {
        // Each row holds an area, its channel layout and operator class, then its direction layout
        // and operator class. Area.none repeats the amr_north row, so an unset region falls back
        // to those pages.
        Object[][] pairs = {
                {Area.amr_north, R.layout.page_channel_amr_north, AMRNorthChannelOper.class, R.layout.page_direction_amr_north, AMRNorthDirectionOper.class},
                {Area.amr_south, R.layout.page_channel_amr_south, AMRSouthChannelOper.class, R.layout.page_direction_amr_south, AMRSouthDirectionOper.class},
                {Area.aus, R.layout.page_channel_aus, AUSChannelOper.class, R.layout.page_direction_aus, AUSDirectionOper.class},
                {Area.eup, R.layout.page_channel_eup, EUPChannelOper.class, R.layout.page_direction_eup, EUPDirectionOper.class},
                {Area.eup2, R.layout.page_channel_eup_02, EUP2ChannelOper.class, R.layout.page_direction_eup_02, EUP2DirectionOper.class},
                {Area.none, R.layout.page_channel_amr_north, AMRNorthChannelOper.class, R.layout.page_direction_amr_north, AMRNorthDirectionOper.class}};
        // Operators are built on freshly inflated page views because the factory methods take the
        // view. Only the class of each returned operator is checked.
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        for (Object[] pair : pairs) {
            HisRemoteApplication.appStatus.setArea((Area) pair[0]);
            assertEquals(pair[1], OperFactory.getChannelLayout());
            assertEquals(pair[2], OperFactory.getChannelOper(inflater.inflate(OperFactory.getChannelLayout(), null), null, null).getClass());
            assertEquals(pair[3], OperFactory.getDirectionLayout());
            assertEquals(pair[4], OperFactory.getDirectionOper(inflater.inflate(OperFactory.getDirectionLayout(), null), null, null).getClass());
            // The keyboard page gets a KeyboardOper in every area.
            assertEquals(KeyboardOper.class, OperFactory.getKeyBoardOper(inflater.inflate(OperFactory.getKeyBoardLayout(), null), null, null).getClass());
        }
    }

    @Test
    public void numberPadAndMousePopupFollowTheRegion() {
        // The demo flag is set before the remote starts, since no device is set up in this test.
        HisRemoteApplication.appStatus.setDeomMode(true);
        RemoteActivity remote = (RemoteActivity) phone.start(intent(RemoteActivity.class));
        remote.showChannel(Area.amr_south);
        // Each 50 ms wait lets the popup show before visibility is checked. amr_south shows
        // btn_dot, amr_north shows btn_short_line without btn_dot or num_eup, and aus uses the
        // num_eup pad.
        phone.waitMs(50);
        assertTrue(phone.shown("btn_dot"));
        assertFalse(phone.shown("btn_short_line"));
        remote.showChannel(Area.amr_north);
        phone.waitMs(50);
        assertTrue(phone.shown("btn_short_line"));
        assertFalse(phone.shown("btn_dot") || phone.shown("num_eup"));
        remote.showChannel(Area.aus);
        phone.waitMs(50);
        assertTrue(phone.shown("num_eup"));
        assertFalse(phone.shown("num_amr"));

        // Each pair is an area name and the string resource name that btn_exit in the mouse popup
        // must show: eup shows exit, while eup2 and none show option. The label is resolved by
        // name with getIdentifier.
        String[][] exits = {{"eup", "exit"}, {"eup2", "option"}, {"none", "option"}};
        for (String[] exit : exits) {
            HisRemoteApplication.appStatus.setArea(Area.valueOf(exit[0]));
            remote.showMouse();
            phone.waitMs(50);
            assertTrue(phone.shown("mouse_panel"));
            int label = remote.getResources().getIdentifier(exit[1], "string", remote.getPackageName());
            assertEquals(remote.getString(label), ((TextView) phone.view("btn_exit")).getText().toString());
        }
    }

    @Test
    public void storedSettingsDefaultToNoDeviceAndShowingTheIntro() {
        // On fresh storage the last device is the empty string and the intro flag is true.
        // isShowIntroPageFlag is overloaded: with a boolean it stores the flag, without one it
        // reads it, so the later getters see the new values.
        assertEquals("", PersistenceHelper.getLastDevice());
        assertTrue(PersistenceHelper.isShowIntroPageFlag());
        PersistenceHelper.setLastDevice("00AA11BB22CC");
        PersistenceHelper.isShowIntroPageFlag(false);
        assertEquals("00AA11BB22CC", PersistenceHelper.getLastDevice());
        assertFalse(PersistenceHelper.isShowIntroPageFlag());
    }
}
