package com.valrovia;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;

import com.valrovia.model.AppStatus;
import com.valrovia.upnp.UPNPService;
import com.valrovia.view.DeviceActivity;
import com.valrovia.view.HisRemoteApplication;
import com.valrovia.view.RemoteActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A phone and TV stand-ins for each test. The app's statics live across tests, so the status
 * starts fresh and the UPnP service is closed after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Phone phone;
    private final List<Tv> tvs = new ArrayList<>();

    @Before
    public void freshApp() {
        // appStatus is static and outlives a test, so each test gets a new one before the phone
        // starts anything.
        HisRemoteApplication.appStatus = new AppStatus();
        phone = new Phone();
    }

    @After
    public void closeAll() throws Exception {
        // Activities finish first, so their threads stop before UPnP is closed.
        phone.close();
        // The app starts and closes UPnP on its own thread, one after the other; so does this.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof HandlerThread && thread.getName().equals("handler_play_thread")) {
                // Posting to that looper puts the close after any start still queued there.
                new Handler(((HandlerThread) thread).getLooper()).post(() -> {
                    if (UPNPService.getData() != null) {
                        UPNPService.close();
                    }
                });
            }
        }
        // Up to 5 s for the clean_up and listener threads to end; otherwise this test fails rather
        // than leaving them to the next.
        assertTrue("UPnP threads end", phone.waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getName().equals("clean_up") || t.getName().endsWith("_listener")), 5000));
        for (Tv tv : tvs) {
            tv.stop();
        }
        // What the closed service still posted goes to the closed screens, not to the next test.
        phone.waitMs(100);
    }

    protected Tv tv(String name, String area, String... options) throws Exception {
        Tv tv = new Tv(name, area, options);
        tvs.add(tv);
        return tv;
    }

    protected Intent intent(Class<? extends Activity> type) {
        // An explicit component, which Phone needs to build the activity.
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /** Opens the device search as the intro does and waits for the remote of the one TV. */
    protected RemoteActivity remote() {
        phone.start(intent(DeviceActivity.class));
        // Up to 8 s, since the search must find the TV first.
        assertTrue("the remote opens", phone.waitFor(() -> phone.front() instanceof RemoteActivity, 8000));
        return (RemoteActivity) phone.front();
    }

    /** The remote's direction page, then its mouse key: the pad of the mouse popup. */
    protected View mousePad() {
        remote();
        phone.swipe(true);
        phone.tap(phone.view("btn_mouse"));
        return phone.view("mouse_panel");
    }

    protected boolean printed(Tv tv, String command) {
        // Polls for up to 5 s while the main looper and the app's threads keep running.
        return phone.waitFor(() -> tv.printed(command), 5000);
    }
}
