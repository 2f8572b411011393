/*
 * Takes a fresh launch through both intro pages by swiping. It checks the dot count, each page's
 * text and the stored intro flag, then leaves the app and launches it again to confirm the intro
 * is skipped.
 */
package com.valrovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.ViewGroup;

import com.valrovia.util.PersistenceHelper;
import com.valrovia.view.DeviceActivity;
import com.valrovia.view.IntroActivity;

import org.junit.Test;

/** The intro pages on the first launch, none later. */
public class IntroTest extends AppTest {

    @Test
    public void firstLaunchShowsTwoPagesThenTheSearchAndLaterLaunchesSkipThem() {
        assertTrue(phone.launch() instanceof IntroActivity);
        // The indicator has one dot per intro page, so two children mean two pages.
        assertEquals(2, ((ViewGroup) phone.view("indicator")).getChildCount());
        assertTrue(phone.texts().contains(phone.front().getString(R.string.intro_0)));

        phone.swipe(true);
        assertTrue(phone.front() instanceof IntroActivity);
        assertTrue(phone.texts().contains(phone.front().getString(R.string.intro_1)));
        // The flag is still set on the last intro page; the next check shows it cleared once the
        // search screen opens.
        assertTrue(PersistenceHelper.isShowIntroPageFlag());

        phone.swipe(true);
        assertTrue(phone.front() instanceof DeviceActivity);
        assertFalse(PersistenceHelper.isShowIntroPageFlag());

        phone.key(KeyEvent.KEYCODE_BACK);
        // Back on the search screen finishes the only activity left, so none is in front.
        assertNull(phone.front());
        // With the flag now false, the launch goes straight to the search screen.
        assertTrue(phone.launch() instanceof DeviceActivity);
    }
}
