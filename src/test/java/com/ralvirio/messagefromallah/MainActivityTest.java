/*
 * Covers the main screen through its views and Robolectric shadows. The tests check the launch
 * verse against its parallel arrays, the category popup and its hand-off to AllahMessage, and the
 * mapping from verse to audio URL. They also check the tafseer panel and audio toggle, the overlay
 * switch, and the rating dialog on back. The overlay tests read the on/off flag from the check
 * preferences. They count PhoneUnlockedReceiver registrations with unlockReceivers and follow
 * ForegroundService starts and stops through the shadow application.
 */
package com.ralvirio.messagefromallah;

import static com.ralvirio.messagefromallah.Screens.drawableOf;
import static com.ralvirio.messagefromallah.Screens.main;
import static com.ralvirio.messagefromallah.Screens.opened;
import static com.ralvirio.messagefromallah.Screens.tap;
import static com.ralvirio.messagefromallah.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.provider.Settings;
import android.view.View;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void launchShowsOneVerseWithItsNumberSuraAndTafseer() {
        MainActivity activity = main();
        Resources res = activity.getResources();
        View screen = activity.getWindow().getDecorView();
        // The shown verse's index in quran_ayat picks the matching entries of aya_number,
        // soura_name and quran_tafseer, which run parallel to it. A verse missing from quran_ayat
        // gives -1 and fails on the lookup.
        int i = Arrays.asList(res.getStringArray(R.array.quran_ayat)).indexOf(text(screen, R.id.ayarandom));
        assertEquals(res.getStringArray(R.array.aya_number)[i], text(screen, R.id.aya));
        assertEquals(res.getStringArray(R.array.soura_name)[i], text(screen, R.id.soura));
        assertEquals(res.getStringArray(R.array.quran_tafseer)[i], text(screen, R.id.tafseertxt));
    }

    @Test
    public void pickedCategoryShowsAndIsSentToTheMessageScreen() {
        MainActivity activity = main();
        View screen = activity.getWindow().getDecorView();
        tap(screen, "اختر رسالة");
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals(6, popup.getMenu().size());
        // Item 4 is picked, and both the heading and the extra named data then carry its text.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(4));
        assertEquals("رسالة من الله للمريض", text(screen, R.id.resala));

        tap(screen, "افتح الرسالة");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AllahMessage.class.getName(), intent.getComponent().getClassName());
        assertEquals("رسالة من الله للمريض", intent.getStringExtra("data"));
    }

    @Test
    public void musicUrlNamesSuraAndVerse() {
        MusicManager musicManager = new MusicManager();
        // Traced through SURA_VERSES: 0 stays in sura 1, giving 001001. 7 equals sura 1's count of
        // 7, so it moves to sura 2 with 0 left, giving 002001. 44 becomes 44 - 7 = 37, which is
        // below 286, giving 002038. 6235 is the last of the 6236 verses, index 5 of sura 114's 6,
        // giving 114006.
        assertTrue(musicManager.musicUrl(0).endsWith("/001001.mp3"));
        assertTrue(musicManager.musicUrl(7).endsWith("/002001.mp3"));
        assertTrue(musicManager.musicUrl(44).endsWith("/002038.mp3"));
        assertTrue(musicManager.musicUrl(6235).endsWith("/114006.mp3"));
    }

    @Test
    public void tafseerPanelAndAudioToggle() {
        MainActivity activity = main();
        View screen = activity.getWindow().getDecorView();
        tap(screen, "التفسير");
        assertEquals(View.VISIBLE, activity.tafseerLayout.getVisibility());
        tap(screen, "التفسير");
        // The second tap hides the panel with INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, activity.tafseerLayout.getVisibility());

        // The screen plays the verse at its rand index, so that URL is registered with the shadow
        // player: 60 seconds long and ready without delay.
        String url = new MusicManager().musicUrl(activity.rand);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        activity.playQuran.performClick();
        Screens.idle();
        assertEquals(DataSource.toDataSource(url), shadowOf(activity.mediaPlayerm).getDataSource());
        assertTrue(activity.mediaPlayerm.isPlaying());
        assertEquals(R.drawable.ic_baseline_pause_24, drawableOf(activity.playQuran));
        activity.playQuran.performClick();
        assertFalse(activity.mediaPlayerm.isPlaying());
        assertEquals(R.drawable.ic_baseline_play_arrow_24, drawableOf(activity.playQuran));

        // Playing again frees the stopped player.
        MediaPlayer stopped = activity.mediaPlayerm;
        activity.playQuran.performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(stopped).getState());
    }

    @Test
    public void overlaySwitchWithPermissionRegistersReceiverAndStartsService() {
        ShadowSettings.setCanDrawOverlays(true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        activity.yesActivate.performClick();
        // The default of false means this passes only if true was really written.
        assertTrue(app.getSharedPreferences("check", Context.MODE_PRIVATE).getBoolean("checkForMe", false));
        assertEquals(1, unlockReceivers());
        assertEquals(ForegroundService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        activity.yesActivate.performClick();
        // The default here is true, so the assertion needs an explicit false rather than a missing
        // key.
        assertFalse(app.getSharedPreferences("check", Context.MODE_PRIVATE).getBoolean("checkForMe", true));
        assertEquals(ForegroundService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals("تم إلغاء التفعيل", ShadowToast.getTextOfLatestToast());
        assertEquals(0, unlockReceivers());

        // Switched on again, one receiver listens, until the screen is destroyed.
        activity.yesActivate.performClick();
        assertEquals(1, unlockReceivers());
        controller.destroy();
        // Destroying the activity brings the count to zero even though the switch is still on.
        assertEquals(0, unlockReceivers());
    }

    @Test
    public void overlaySwitchWithoutPermissionAsksForItAndChecksAgainOnReturn() {
        ShadowSettings.setCanDrawOverlays(false);
        MainActivity activity = main();
        activity.yesActivate.performClick();
        Intent asked = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.getAction());
        // Without the permission, the switch sends the user to the overlay settings, and no
        // service starts yet.
        assertNull(shadowOf(app).getNextStartedService());

        ShadowSettings.setCanDrawOverlays(true);
        // Simulates coming back from settings with result code 0 and no data. Now that the
        // permission is granted, the screen registers the receiver and starts the service.
        shadowOf(activity).receiveResult(asked, 0, null);
        assertEquals(1, unlockReceivers());
        assertEquals(ForegroundService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    private int unlockReceivers() {
        int count = 0;
        // Only PhoneUnlockedReceiver instances are counted, so any other receivers for
        // ACTION_USER_PRESENT are ignored.
        for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_USER_PRESENT))) {
            if (receiver instanceof PhoneUnlockedReceiver) count++;
        }
        return count;
    }

    @Test
    public void backAsksForRatingUntilRatedThenCloses() {
        MainActivity activity = main();
        // The first back shows the rating dialog and keeps the screen open.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        // The positive button stores ratevalue 1 and opens this package's store page. The screen
        // stays open, and the next back finishes it straight away.
        assertEquals(1, app.getSharedPreferences("saverate", Context.MODE_PRIVATE).getInt("ratevalue", 0));
        assertEquals("market://details?id=com.ralvirio.messagefromallah", shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void notNowClosesWithoutRating() {
        MainActivity activity = main();
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.idle();
        assertTrue(activity.isFinishing());
        // The negative button finishes the screen without writing ratevalue.
        assertEquals(0, app.getSharedPreferences("saverate", Context.MODE_PRIVATE).getInt("ratevalue", 0));
    }

    @Test
    public void buttonsOpenHadithsMoreAndMemorising() {
        MainActivity activity = main();
        View screen = activity.getWindow().getDecorView();
        tap(screen, "أحاديث النبي");
        opened(activity, AhadithAlnaby.class);
        tap(screen, "المزيد");
        opened(activity, SettingsLayout.class);
        tap(screen, "ركن حفظ القرآن");
        opened(activity, SaveQuran.class);
    }
}
