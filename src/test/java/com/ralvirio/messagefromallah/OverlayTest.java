/*
 * Drives the floating verse window end to end under Robolectric. Each test starts from the state
 * switchOn leaves: stored index 2 and overlay permission granted. It then either builds the
 * foreground service from the start request that activation queued, or sends an unlock broadcast.
 * The window is found among the views the shadow window manager holds, by its verse text view.
 * Tests swipe, tap and click inside it and check its text, the clipboard, the media player and the
 * "ayanumber" preference that the window reads and writes.
 */
package com.ralvirio.messagefromallah;

import static com.ralvirio.messagefromallah.Screens.drawableOf;
import static com.ralvirio.messagefromallah.Screens.main;
import static com.ralvirio.messagefromallah.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class OverlayTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The preference file the app keeps the verse position in; tests read it back to see where the
     * window left the position.
     */
    private final SharedPreferences aya = app.getSharedPreferences("aya", Context.MODE_PRIVATE);
    /**
     * Verse texts from resources, filled in switchOn, so verses[i] is what position i should show.
     */
    private String[] verses;

    /** The app as a user leaves it: the overlay switched on, with the stored verse at index 2. */
    @Before
    public void switchOn() {
        // commit writes synchronously, so the position is stored before MainActivity and the
        // service read it.
        aya.edit().putInt("ayanumber", 2).commit();
        // Reported as granted so the activation path sees overlay permission.
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity activity = main();
        verses = activity.getResources().getStringArray(R.array.quran_ayat);
        // The service start that startedService picks up is expected to be queued by this click.
        activity.yesActivate.performClick();
    }

    /**
     * Scans every view the shadow window manager has added and returns the first whose tree holds
     * titleText; null means no overlay is showing, which tests use to check the window was removed
     * or never added.
     */
    private View overlay() {
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        for (View view : windows.getViews()) {
            if (view.findViewById(R.id.titleText) != null) return view;
        }
        return null;
    }

    /**
     * Robolectric does not run started services on its own, so this takes the queued start intent
     * and builds ForegroundService with it. The window must be added by create(), since only
     * create runs before overlay() looks for it. A foreground notification must also have been
     * posted.
     */
    private View startedService() {
        Intent intent = shadowOf(app).getNextStartedService();
        ForegroundService service = Robolectric.buildService(ForegroundService.class, intent).create().get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        return overlay();
    }

    /**
     * Sends a down, then an up 50 ms later at y 100 and 110, with no move events. toX minus fromX
     * sets the direction: 10 to 300 is a 290 px move right, and equal x values make a tap.
     */
    private void swipe(View view, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, toX, 110, 0));
    }

    @Test
    public void serviceGoesForegroundAndShowsTheStoredVerse() {
        View overlay = startedService();
        assertEquals(verses[2], text(overlay, R.id.titleText));
        // The shown number is one-based: index 2 appears as 3.
        assertEquals("3", text(overlay, R.id.ayanumber));
    }

    @Test
    public void unlockOpensTheOverlayOnlyBehindASecureLock() {
        KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        // With a non-secure keyguard the unlock must not open the window; the same broadcast with
        // a secure keyguard does.
        shadowOf(keyguard).setIsKeyguardSecure(false);
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        // Runs the main looper so the receiver and any work it posts finish before the check.
        Screens.idle();
        assertNull(overlay());
        shadowOf(keyguard).setIsKeyguardSecure(true);
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        Screens.idle();
        assertEquals(verses[2], text(overlay(), R.id.titleText));

        // The receiver that got the broadcast can start the service itself.
        PhoneUnlockedReceiver receiver = (PhoneUnlockedReceiver) shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_USER_PRESENT)).get(0);
        // Cleared first so the next started service can only come from this call.
        shadowOf(app).clearStartedServices();
        // Called with null, so the check covers a call with no intent.
        receiver.startService(null);
        assertEquals(ForegroundService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void swipesShowAndStoreNextAndPreviousNotBelowZero() {
        View verse = startedService().findViewById(R.id.titleText);
        // A right swipe moves forward from 2 to 3 and stores it. Five left swipes from 3 would
        // reach -2, but the position stops at 0.
        swipe(verse, 10, 300);
        assertEquals(3, aya.getInt("ayanumber", -1));
        assertEquals(verses[3], text(verse, R.id.titleText));
        for (int i = 0; i < 5; i++) swipe(verse, 300, 10);
        assertEquals(0, aya.getInt("ayanumber", -1));
        assertEquals(verses[0], text(verse, R.id.titleText));
    }

    @Test
    public void tapCopiesAndTafseerToggles() {
        View overlay = startedService();
        // Equal start and end x make a tap on the verse, which copies its text to the clipboard.
        swipe(overlay.findViewById(R.id.titleText), 50, 50);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(verses[2], clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The first click shows the tafseer panel; the second hides it with GONE, not INVISIBLE.
        overlay.findViewById(R.id.tafseerclick).performClick();
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.tafseer).getVisibility());
        overlay.findViewById(R.id.tafseerclick).performClick();
        assertEquals(View.GONE, overlay.findViewById(R.id.tafseer).getVisibility());
    }

    @Test
    public void playStartsTheStoredVerseAndCloseAdvancesAndRemoves() {
        View overlay = startedService();
        String url = new MusicManager().musicUrl(2);
        // Gives the shadow player a 60000 ms duration and no preparation delay for the URL of
        // index 2, so playback can start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ImageView play = overlay.findViewById(R.id.playQuran);
        // A Wi-Fi-only device has no mobile network info; a second tap comes before the stream is ready.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        // this$0 is the window object enclosing the play listener; its mediaPlayer field is read
        // by reflection.
        Object windowLayout = ReflectionHelpers.getField(shadowOf(play).getOnClickListener(), "this$0");
        play.performClick();
        // The player from the first tap is kept; after the second tap and idle it must be released
        // (END) and a new player must be playing the same URL, with the pause icon shown.
        MediaPlayer first = ReflectionHelpers.getField(windowLayout, "mediaPlayer");
        play.performClick();
        Screens.idle();
        MediaPlayer player = ReflectionHelpers.getField(windowLayout, "mediaPlayer");
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertEquals(DataSource.toDataSource(url), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
        assertEquals(R.drawable.ic_baseline_pause_24, drawableOf(play));

        // Closing advances the stored position from 2 to 3 and removes the window.
        overlay.findViewById(R.id.window_close).performClick();
        assertEquals(3, aya.getInt("ayanumber", -1));
        assertNull(overlay());
    }

    @Test
    public void atTheLastVerseASwipeShowsItAgainAndCloseWrapsToTheFirst() {
        // At the last index a forward swipe keeps showing that verse, and close stores 0 rather
        // than last + 1.
        int last = verses.length - 1;
        aya.edit().putInt("ayanumber", last).commit();
        View overlay = startedService();
        swipe(overlay.findViewById(R.id.titleText), 10, 300);
        assertEquals(verses[last], text(overlay, R.id.titleText));
        overlay.findViewById(R.id.window_close).performClick();
        assertEquals(0, aya.getInt("ayanumber", -1));

        // An unlock behind a secure keyguard reopens the window at verse 0, so the wrapped value
        // is the one read back.
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        Screens.idle();
        assertEquals(verses[0], text(overlay(), R.id.titleText));
    }
}
