/*
 * Drives the main screen's category popup into the message screen and checks what that screen
 * shows and plays. pick and open reach the screen through taps, and shownColumn finds which column
 * of a category's four-row table is on screen. Row 0 of the table holds the messages, and rows 1
 * to 3 hold the sura, verse number and tafseer that must match. The audio tests register the verse
 * URL with ShadowMediaPlayer before tapping, then drive the action-bar item and the Up and back
 * exits.
 */
package com.ralvirio.messagefromallah;

import static com.ralvirio.messagefromallah.Screens.main;
import static com.ralvirio.messagefromallah.Screens.opened;
import static com.ralvirio.messagefromallah.Screens.tap;
import static com.ralvirio.messagefromallah.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class AllahMessageTest {

    /** The main screen with the category at index picked in its popup. */
    private MainActivity pick(int category) {
        MainActivity activity = main();
        // Tapping the picker button first makes its popup the latest one. Its item listener is
        // then called directly with the item at category.
        tap(activity.getWindow().getDecorView(), "اختر رسالة");
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(category));
        return activity;
    }

    /** Opens the message screen from activity's picked category. */
    private static AllahMessage open(MainActivity activity) {
        tap(activity.getWindow().getDecorView(), "افتح الرسالة");
        return opened(activity, AllahMessage.class);
    }

    private AllahMessage open(int category) {
        return open(pick(category));
    }

    /** The column of table whose message the screen shows, checked to show that column's sura, number and tafseer. */
    private static int shownColumn(AllahMessage message, String[][] table) {
        View screen = message.getWindow().getDecorView();
        // indexOf gives -1 when the shown message is in no column, and the next assertion turns
        // that into a failure instead of an out-of-range index.
        int column = Arrays.asList(table[0]).indexOf(text(screen, R.id.allahmessage));
        assertTrue(column >= 0);
        assertEquals(table[1][column], text(screen, R.id.soura));
        assertEquals(table[2][column], text(screen, R.id.aya));
        assertEquals(table[3][column], text(screen, R.id.tafseertxt));
        return column;
    }

    @Test
    public void everyCategoryShowsOneColumnOfItsTable() {
        for (int category = 0; category < 6; category++) {
            AllahMessage message = open(category);
            // The six tables are listed in popup order, so category 0 pairs with moznab and 5 with
            // mazloom.
            String[][] table = new String[][][] {message.setApp.moznab, message.setApp.mahmoom, message.setApp.mohtar,
                    message.setApp.hazeen, message.setApp.mareed, message.setApp.mazloom}[category];
            shownColumn(message, table);
            assertFalse(text(message.getWindow().getDecorView(), R.id.messagetitle).isEmpty());
        }
    }

    @Test
    public void repeatedOpeningsReachEverySixEntriesOfACategory() {
        // The category is picked once, and every later opening from this main screen sends that
        // same category.
        MainActivity activity = pick(2);
        Set<Integer> seen = new HashSet<>();
        for (int launch = 0; launch < 100; launch++) {
            AllahMessage message = open(activity);
            seen.add(shownColumn(message, message.setApp.mohtar));
        }
        // If the six columns were equally likely, a given one would be missed by all 100 openings
        // with chance (5/6)^100, about 1.2e-8.
        assertEquals(6, seen.size());
    }

    @Test
    public void playItemPlaysTheColumnsVerseAndStopsOnSecondTap() {
        AllahMessage message = open(0);
        String url = new MusicManager().musicUrl(message.moznab[message.rand]);
        // Registers the URL with the shadow player, with a 60-second length and no preparation
        // delay. The verse index comes from the column the screen drew.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        MenuItem play = Screens.actionItem(message, R.id.favorite);
        // A Wi-Fi-only device has no mobile network info.
        shadowOf((ConnectivityManager) message.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);

        message.findViewById(R.id.favorite).performClick();
        // Idling runs the queued work, including any pending preparation, before the player is
        // checked.
        Screens.idle();
        assertEquals(DataSource.toDataSource(url), shadowOf(message.mediaPlayerallah).getDataSource());
        assertTrue(message.mediaPlayerallah.isPlaying());
        // The play/pause state is carried by the action item's icon, not by a view;
        // getCreatedFromResId names the drawable that icon was built from.
        assertEquals(R.drawable.ic_baseline_pause_24, shadowOf(play.getIcon()).getCreatedFromResId());

        message.findViewById(R.id.favorite).performClick();
        assertFalse(message.mediaPlayerallah.isPlaying());
        assertEquals(R.drawable.ic_baseline_play_arrow_24, shadowOf(play.getIcon()).getCreatedFromResId());

        // Leaving after the audio stopped still frees the player.
        shadowOf(message).clickMenuItem(android.R.id.home);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(message.mediaPlayerallah).getState());
    }

    @Test
    public void upAndBackStopTheAudioAndClose() {
        // Both exits run on fresh screens with the same expectations: Up goes through the menu
        // item, and back goes through onBackPressed.
        for (boolean up : new boolean[] {true, false}) {
            AllahMessage message = open(1);
            String url = new MusicManager().musicUrl(message.mahmoom[message.rand]);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
            message.findViewById(R.id.favorite).performClick();
            Screens.idle();
            assertTrue(message.mediaPlayerallah.isPlaying());
            if (up) shadowOf(message).clickMenuItem(android.R.id.home);
            else message.onBackPressed();
            assertFalse(message.mediaPlayerallah.isPlaying());
            assertTrue(message.isFinishing());
        }
    }
}
