package com.valrovia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowInstrumentation;

/**
 * The phone's part on Robolectric: launches the app, follows the activities it starts and
 * finishes, keeps the running task on the activity in front, lets time pass for the main looper
 * and the app's own threads, and performs the user's actions.
 */
public class Phone {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Bottom to top; the last controller is the activity in front.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Activities stopped under another, so they are not paused or stopped twice.
     */
    private final Set<Activity> stopped = new HashSet<>();
    /**
     * The main looper's clock advances by the wall time since this mark.
     */
    private long lastTick = System.currentTimeMillis();

    public Phone() {
        // A phone is worked by touch, so its windows are in touch mode.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
    }

    public Activity launch() {
        // The package's launch intent, so the manifest decides the first screen.
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Starts an activity as the user or the app would, and follows what it does at once. */
    public Activity start(Intent intent) {
        open(intent);
        follow();
        return front();
    }

    /** Closes every activity, as leaving the app does, so that their threads end. */
    public void close() {
        for (ActivityController<? extends Activity> controller : stack) {
            // finish only marks them; follow pauses, stops and destroys each.
            controller.get().finish();
        }
        follow();
    }

    public Activity front() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    public PopupWindow popup() {
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        return popup != null && popup.isShowing() ? popup : null;
    }

    /** Runs one action line of Start's action file. */
    public void act(String line) throws IOException {
        // Split once at the first space: rest keeps the argument whole for tap, type and key, arg
        // splits it for actions with several.
        String[] word = line.trim().split(" ", 2);
        String rest = word.length > 1 ? word[1] : "";
        String[] arg = rest.split(" ");
        switch (word[0]) {
            // Any word but "left" swipes right.
            case "swipe": swipe(rest.equals("left")); break;
            case "tap": tap(view(rest)); break;
            case "hold": hold(view(arg[0]), Long.parseLong(arg[1])); break;
            case "item": item(arg[0], Integer.parseInt(arg[1])); break;
            case "type": type(rest); break;
            case "key": key(KeyEvent.keyCodeFromString("KEYCODE_" + rest)); break;
            case "move": move(view(arg[0]), Float.parseFloat(arg[1]), Float.parseFloat(arg[2])); break;
            case "back": key(KeyEvent.KEYCODE_BACK); break;
            // Seconds, fractions allowed: "wait 0.5" waits 500 ms.
            case "wait": waitMs((long) (Double.parseDouble(rest) * 1000)); break;
            case "shot": shot(rest); break;
            default: throw new IllegalArgumentException("unknown action: " + line);
        }
    }

    // ---- time ----

    public void waitMs(long ms) {
        long end = System.currentTimeMillis() + ms;
        // At least one tick, so waitMs(0) still runs queued work and follows started activities.
        do {
            tick();
        } while (System.currentTimeMillis() < end);
    }

    /** Lets time pass until the condition holds; false when it still fails after timeoutMs. */
    public boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            // The condition is tested before the deadline, so one that holds at the last tick
            // still counts.
            if (System.currentTimeMillis() > end) {
                return false;
            }
            tick();
        }
        return true;
    }

    /** Real time passes for the app's threads, the same time for the main looper's clock. */
    private void tick() {
        try {
            // 10 ms of real sleep lets the app's own threads run between main-looper steps.
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        long now = System.currentTimeMillis();
        // Clamped at 0 in case the wall clock steps back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, now - lastTick)));
        lastTick = now;
        follow();
        if (front() != null) {
            // Robolectric's Activity.getCurrentFocus answers only what it is told.
            shadowOf(front()).setCurrentFocus(front().getWindow().getDecorView().findFocus());
        }
    }

    // ---- activities ----

    private void open(Intent intent) {
        Class<? extends Activity> type;
        try {
            // The intent must name a component; one without fails here.
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // CLEAR_TOP finishes the first activity of that type and all above it; a new one is built
        // either way, not reused.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = 0; i < stack.size(); i++) {
                if (stack.get(i).get().getClass() == type) {
                    for (ActivityController<? extends Activity> above : stack.subList(i, stack.size())) {
                        above.get().finish();
                    }
                    break;
                }
            }
        }
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        // An activity already stopped is not paused again.
        if (below != null && !stopped.contains(below.get())) {
            // A NO_HISTORY activity finishes when another starts over it, yet is still paused and
            // stopped in order.
            if ((below.getIntent().getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY) != 0) {
                below.get().finish();
            }
            below.pause();
        }
        // The task's top is the new activity from its start on.
        setTaskTop(new ComponentName(app, type));
        // setup runs the new activity through create, start, post-create, resume and visible.
        stack.add(Robolectric.buildActivity(type, intent).setup());
        // The activity below stops only after the new one is up, as pause comes first and stop
        // last.
        if (below != null && !stopped.contains(below.get())) {
            below.stop();
            stopped.add(below.get());
        }
    }

    /** Opens each activity the app started and closes each one that finished. */
    private void follow() {
        boolean changed = true;
        // Repeats until nothing changes, since an activity may start or finish others while it
        // sets up.
        while (changed) {
            changed = false;
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                open(next);
                changed = true;
            }
            // From the top down, so removing index i leaves the lower indexes valid.
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> controller = stack.get(i);
                if (!controller.get().isFinishing()) {
                    continue;
                }
                boolean wasFront = i == stack.size() - 1;
                // A stopped activity goes straight to destroy; a running one is paused and stopped
                // first.
                if (!stopped.remove(controller.get())) {
                    controller.pause().stop();
                }
                controller.destroy();
                stack.remove(i);
                changed = true;
                ActivityController<? extends Activity> top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
                // Only when the front one finished does the new top come back through restart and
                // resume.
                if (wasFront && top != null && !top.get().isFinishing() && stopped.remove(top.get())) {
                    top.restart().resume();
                }
            }
        }
        // The running task's top follows the activity in front.
        updateTask();
    }

    private void updateTask() {
        if (front() != null) {
            setTaskTop(front().getComponentName());
        }
    }

    private void setTaskTop(ComponentName top) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = top;
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setTasks(Collections.singletonList(task));
    }

    // ---- views ----

    /** The window in front: the popup when one is shown, else the activity. */
    public View root() {
        PopupWindow popup = popup();
        return popup != null ? popup.getContentView().getRootView() : front().getWindow().getDecorView();
    }

    /** Whether a view with that id name is on the screen in front. */
    public boolean shown(String idName) {
        return find(idName) != null;
    }

    /** The view with that id name that is on the screen in front. */
    public View view(String idName) {
        View view = find(idName);
        if (view == null) {
            throw new IllegalStateException("no view " + idName + " on the screen of " + describe());
        }
        return view;
    }

    private View find(String idName) {
        // getIdentifier gives 0 for an unknown name.
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        List<View> found = new ArrayList<>();
        collect(root(), found);
        // The first match in drawing order wins when views share an id.
        for (View view : found) {
            if (view.getId() == id) {
                return view;
            }
        }
        return null;
    }

    /** Views that are shown and at least partly on the screen, in drawing order. */
    private static void collect(View view, List<View> into) {
        // A hidden or fully clipped view is skipped with its subtree, so views scrolled out of
        // their parent are not found.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        into.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), into);
            }
        }
    }

    /** The activity in front, the popup if one is shown, and the texts on the screen. */
    public String describe() {
        StringBuilder line = new StringBuilder(front() == null ? "(no activity)" : front().getClass().getSimpleName());
        if (popup() != null) {
            line.append(" + popup");
        }
        line.append(":");
        for (String text : texts()) {
            line.append(" [").append(text).append("]");
        }
        return line.toString();
    }

    public List<String> texts() {
        List<View> views = new ArrayList<>();
        collect(root(), views);
        List<String> texts = new ArrayList<>();
        for (View view : views) {
            // Empty texts are left out.
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    // ---- fingers and keys ----

    /** A touch event with one finger at each y, all at x. */
    public static MotionEvent fingers(long downTime, long eventTime, int action, float x, float... ys) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[ys.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[ys.length];
        for (int i = 0; i < ys.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids 0, 1 and on follow the order of ys.
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = x;
            coords[i].y = ys[i];
        }
        return MotionEvent.obtain(downTime, eventTime, action, ys.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static void touch(View view, int action, float x, float y, long downTime) {
        // The event is recycled right after dispatch, so the view must not keep it.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A finger from (x0, y0) to (x1, y1) on the view, in steps, with time passing between. */
    public void drag(View view, float x0, float y0, float x1, float y1) {
        drag(view, x0, y0, x1, y1, 0);
    }

    /** The same, the finger first held still for holdMs. */
    public void drag(View view, float x0, float y0, float x1, float y1, long holdMs) {
        long down = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, x0, y0, down);
        waitMs(holdMs);
        // Ten even steps, each after a tick, e.g. 0 to 100 px moves 10 px at a time, at least 10
        // ms apart.
        for (int step = 1; step <= 10; step++) {
            tick();
            touch(view, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * step / 10, y0 + (y1 - y0) * step / 10, down);
        }
        touch(view, MotionEvent.ACTION_UP, x1, y1, down);
        // Lets what the up started run before the next action.
        waitMs(100);
    }

    public void tap(View view) {
        // A hold of 0 ms still ticks once between down and up.
        hold(view, 0);
    }

    public void hold(View view, long ms) {
        long down = press(view);
        waitMs(ms);
        release(view, down);
    }

    /** A finger down on the middle of the view; returns the time it went down. */
    public long press(View view) {
        long down = SystemClock.uptimeMillis();
        // Coordinates are local to the view, as dispatchTouchEvent takes them.
        touch(view, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, down);
        return down;
    }

    public void release(View view, long down) {
        touch(view, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, down);
        waitMs(200);
    }

    public void move(View view, float dx, float dy) {
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        drag(view, x, y, x + dx, y + dy);
    }

    public void swipe(boolean left) {
        List<View> views = new ArrayList<>();
        collect(root(), views);
        for (View view : views) {
            if (view instanceof ViewPager) {
                float y = view.getHeight() / 2f;
                // From 90% to 10% of the width for left, e.g. 900 to 100 on a 1000 px pager, the
                // reverse for right.
                float near = view.getWidth() * 0.1f;
                float far = view.getWidth() * 0.9f;
                drag(view, left ? far : near, y, left ? near : far, y);
                // A phone's display frames drive the pager's settling scroll; Robolectric draws none.
                long end = System.currentTimeMillis() + 800;
                while (System.currentTimeMillis() < end) {
                    tick();
                    view.computeScroll();
                }
                // Only the first pager in drawing order is swiped.
                return;
            }
        }
        throw new IllegalStateException("no pager on the screen of " + describe());
    }

    /** Taps row or tile n of a list or grid. */
    public void item(String idName, int n) {
        AdapterView<?> list = (AdapterView<?>) view(idName);
        // n counts adapter positions, so row n must be on screen.
        View row = list.getChildAt(n - list.getFirstVisiblePosition());
        long down = SystemClock.uptimeMillis();
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        // Sent to the list in its own coordinates, so its own click handling picks the row.
        touch(list, MotionEvent.ACTION_DOWN, x, y, down);
        tick();
        touch(list, MotionEvent.ACTION_UP, x, y, down);
        waitMs(300);
    }

    /** Types into the focused field one character at a time, as a soft keyboard does. */
    public void type(String text) {
        View focus = front().getWindow().getDecorView().findFocus();
        if (!(focus instanceof EditText)) {
            throw new IllegalStateException("no text field has the focus on " + describe());
        }
        // Each character is committed alone with a tick after it, so listeners see every step.
        InputConnection input = focus.onCreateInputConnection(new EditorInfo());
        for (char c : text.toCharArray()) {
            input.commitText(String.valueOf(c), 1);
            tick();
        }
        waitMs(200);
    }

    /** A hardware key, to the popup when one is shown, else to the activity. */
    public void key(int code) {
        PopupWindow popup = popup();
        // Down, then up, for the same code with no repeat.
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent event = new KeyEvent(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, code, 0);
            if (popup != null) {
                // A shown popup has its own window, so its keys go to its root view, not the
                // activity.
                popup.getContentView().getRootView().dispatchKeyEvent(event);
            } else {
                front().dispatchKeyEvent(event);
            }
        }
        waitMs(200);
    }

    /** A PNG of what is in front, popups included. */
    public void shot(String file) throws IOException {
        View decor = front().getWindow().getDecorView();
        // The decor must be laid out; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        PopupWindow popup = popup();
        if (popup != null) {
            View top = popup.getContentView().getRootView();
            int[] at = new int[2];
            top.getLocationOnScreen(at);
            // The popup is drawn over the activity at its place on the screen.
            canvas.translate(at[0], at[1]);
            top.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
