/*
 * Checks the home screen: the launcher opens it, each button is labeled and opens its task, back
 * and up return home, no task opens offline, and Wi-Fi alone is enough. It also checks that a
 * MathQuiz or ScratchCard that was left stops hearing the database. The open helpers turn a tap on
 * home into a running task and are reused by the other test classes.
 */
package com.lorbetec.freecash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Parallel to TASKS and to the labels in the first test: index i of each names the same entry,
     * so reordering one array alone breaks the assertions.
     */
    static final int[] ENTRIES = {R.id.quizbtn, R.id.mathquizbtn, R.id.scratchcardbtn, R.id.reedembtn};
    static final Class<?>[] TASKS = {Quiz.class, MathQuiz.class, ScratchCard.class, Reedem.class};

    @Test
    public void launcherStartsHomeWithAnEntryForEachTask() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        Activity home = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        String[] texts = {"Quiz", "Math Quiz", "Scratch Card", "Redeem"};
        for (int i = 0; i < ENTRIES.length; i++) {
            Button entry = home.findViewById(ENTRIES[i]);
            assertEquals(texts[i], entry.getText().toString());
            assertTrue(entry.isShown());
        }
    }

    static Activity open(int entry) throws ClassNotFoundException {
        return open(entry, "");
    }

    /** Types the name on a new home screen, taps an entry, as the user does, and starts the task that it opens. */
    static Activity open(int entry, String name) throws ClassNotFoundException {
        // A new home per call; the name is typed before the tap so opentask saves it to the
        // preferences.
        Activity home = Robolectric.setupActivity(MainActivity.class);
        ((EditText) home.findViewById(R.id.name)).setText(name);
        home.findViewById(entry).performClick();
        // Finishing means opentask passed its network check and started the task.
        assertTrue(home.isFinishing());
        // Robolectric records the intent but starts nothing, so the task is built from that same
        // intent; getNextStartedActivity also removes it from the record.
        Intent started = shadowOf(home).getNextStartedActivity();
        Activity task = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
                .asSubclass(Activity.class), started).setup().get();
        // Runs work posted to the main thread, such as the database listener callbacks, so the
        // task holds its first data when returned.
        shadowOf(Looper.getMainLooper()).idle();
        return task;
    }

    @Test
    public void eachEntryOpensItsTaskAndUpOrBackComesHome() throws Exception {
        for (int i = 0; i < ENTRIES.length; i++) {
            Activity task = open(ENTRIES[i]);
            assertEquals(TASKS[i], task.getClass());
            // Back and up must each start home; the second getNextStartedActivity sees the second
            // intent because the first was already taken.
            task.onBackPressed();
            assertEquals(MainActivity.class.getName(), shadowOf(task).getNextStartedActivity().getComponent().getClassName());
            task.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
            assertEquals(MainActivity.class.getName(), shadowOf(task).getNextStartedActivity().getComponent().getClassName());
            assertTrue(task.isFinishing());
        }
    }

    @Test
    public void withTheNetworkDownNoTaskOpens() {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Both mobile and Wi-Fi are marked disconnected; each tap must show the toast and start
        // nothing, and home stays open.
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(manager).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        Activity home = Robolectric.setupActivity(MainActivity.class);
        for (int entry : ENTRIES) {
            home.findViewById(entry).performClick();
            assertNull(shadowOf(home).getNextStartedActivity());
            assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        }
        assertFalse(home.isFinishing());
    }

    @Test
    public void aDeviceWithoutMobileNetworkOpensTasksOverWifi() {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A null mobile entry imitates a device without mobile network; a connected Wi-Fi must
        // still let the quiz open.
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Activity home = Robolectric.setupActivity(MainActivity.class);
        home.findViewById(R.id.quizbtn).performClick();
        assertEquals(Quiz.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTaskLeftHearsNoMoreOfTheDatabase() {
        ActivityController<MathQuiz> math = Robolectric.buildActivity(MathQuiz.class).setup();
        ActivityController<ScratchCard> card = Robolectric.buildActivity(ScratchCard.class).setup();
        // Delivers the first snapshots to both tasks before they are left and destroyed.
        shadowOf(Looper.getMainLooper()).idle();
        math.get().onBackPressed();
        math.destroy();
        card.get().onBackPressed();
        card.destroy();
        DatabaseReference mathPoint = FirebaseDatabase.getInstance().getReference("math_point");
        DatabaseReference scratchBreak = FirebaseDatabase.getInstance().getReference("scratch_break_time");
        mathPoint.setValue(99);
        scratchBreak.setValue(99);
        // If either task still listened, this idle would set its field to 99.
        shadowOf(Looper.getMainLooper()).idle();
        // These writes put back the values the fields are expected to hold and are not idled, so
        // they reach no listener; the assertions pass only if the 99 write went unheard.
        mathPoint.setValue(10);
        scratchBreak.setValue(12);
        assertEquals(10, math.get().math_point);
        assertEquals(12, card.get().scratch_break_time);
    }
}
