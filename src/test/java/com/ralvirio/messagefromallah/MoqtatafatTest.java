/*
 * Runs Moqtatafat_Activity against the Firebase Realtime Database client, and the tree is emptied
 * before each test. Tests write the moqtatafat node, with its title and description, and read the
 * likes counter. They check that the screen follows the node while it is alive and stops after
 * destroy, keeps its placeholder when nothing is stored, and moves likes up and down with the
 * heart. The last test passes opened OneSignal notifications to MainActivity's handler.
 */
package com.ralvirio.messagefromallah;

import static com.ralvirio.messagefromallah.Screens.main;
import static com.ralvirio.messagefromallah.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenedResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MoqtatafatTest {
    private final DatabaseReference root = FirebaseDatabase.getInstance().getReference();

    @Before
    public void emptyTree() {
        // Clearing the root keeps one test's likes and moqtatafat out of the next test.
        root.setValue(null);
    }

    private static Moqtatafat_Activity open() {
        return Robolectric.buildActivity(Moqtatafat_Activity.class).setup().get();
    }

    private static Map<String, Object> moqtatafat(String title, String description) {
        Map<String, Object> node = new HashMap<>();
        node.put("title", title);
        node.put("description", description);
        return node;
    }

    private long likes() {
        // The one-element array lets the anonymous listener hand its value back. It still holds -1
        // if the callback has not run by the time the method returns.
        long[] likes = {-1};
        root.child("likes").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                likes[0] = snapshot.getValue(Long.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        return likes[0];
    }

    @Test
    public void showsTheNodeAndFollowsItsChanges() {
        root.child("moqtatafat").setValue(moqtatafat("عنوان", "وصف"));
        ActivityController<Moqtatafat_Activity> controller = Robolectric.buildActivity(Moqtatafat_Activity.class).setup();
        View view = controller.get().getWindow().getDecorView();
        assertEquals("عنوان", text(view, R.id.moqtatafat_title));
        assertEquals("وصف", text(view, R.id.moqtatafat_description));

        // Changing a single child must update the open screen without reopening it.
        root.child("moqtatafat").child("title").setValue("عنوان جديد");
        assertEquals("عنوان جديد", text(view, R.id.moqtatafat_title));

        // A closed screen no longer follows the node.
        controller.destroy();
        root.child("moqtatafat").child("title").setValue("عنوان آخر");
        assertEquals("عنوان جديد", text(view, R.id.moqtatafat_title));
    }

    @Test
    public void withNothingThereThePlaceholderStays() {
        // With the tree empty, the title keeps the text set in its layout.
        assertEquals("يرجى الانتظار", text(open().getWindow().getDecorView(), R.id.moqtatafat_title));
    }

    @Test
    public void heartAddsAndTakesALike() {
        Moqtatafat_Activity screen = open();
        screen.findViewById(R.id.favorite).performClick();
        // The heart's first tap stores 1 at likes and fills the action icon. The second tap takes
        // likes back to 0 and empties the icon.
        assertEquals(1, likes());
        assertEquals(R.drawable.ic_favorite_black_24dp_white, shadowOf(Screens.actionItem(screen, R.id.favorite).getIcon()).getCreatedFromResId());
        screen.findViewById(R.id.favorite).performClick();
        assertEquals(0, likes());
        assertEquals(R.drawable.ic_favorite_border_black_24dp_white, shadowOf(Screens.actionItem(screen, R.id.favorite).getIcon()).getCreatedFromResId());
    }

    @Test
    public void openedNotificationWithoutLaunchUrlLeadsToMoqtatafat() {
        MainActivity activity = main();
        OSNotificationAction opened = new OSNotificationAction(OSNotificationAction.ActionType.Opened, null);
        // NotificationOpenedHandler is an inner class, so it is built through an activity
        // instance. A notification that carries a launch URL starts no activity here.
        activity.new NotificationOpenedHandler().notificationOpened(new OSNotificationOpenedResult(
                new OSNotification.OSNotificationBuilder().setLaunchURL("https://site.example/").build(), opened));
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.new NotificationOpenedHandler().notificationOpened(new OSNotificationOpenedResult(
                new OSNotification.OSNotificationBuilder().build(), opened));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Moqtatafat_Activity.class.getName(), intent.getComponent().getClassName());
    }
}
