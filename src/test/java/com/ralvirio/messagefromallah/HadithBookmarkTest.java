/*
 * Exercises the hadith list and the bookmarks screen against the preferences that hold bookmarks.
 * These are a JSON list of texts under links and a parallel JSON list of titles under title. Tests
 * either tap the hadith rows' heart buttons or write both lists with store, then read the
 * preferences back or open BookmarkActivity to check its rows, hearts, ad slot and row actions.
 * Robolectric gives each test fresh preferences, so a test has no bookmarks unless it writes some.
 */
package com.ralvirio.messagefromallah;

import static com.ralvirio.messagefromallah.Screens.main;
import static com.ralvirio.messagefromallah.Screens.opened;
import static com.ralvirio.messagefromallah.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class HadithBookmarkTest {
    private final SharedPreferences bookmarks = RuntimeEnvironment.getApplication().getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE);

    private AhadithAlnaby ahadith() {
        MainActivity activity = main();
        tap(activity.getWindow().getDecorView(), "أحاديث النبي");
        return opened(activity, AhadithAlnaby.class);
    }

    private static View row(Activity activity, int recycler, int position, int control) {
        RecyclerView list = activity.findViewById(recycler);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out yet, so
        // callers scroll and idle before asking for rows further down.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(control);
    }

    private void store(String... hadiths) {
        // Each stored text gets an empty title, which keeps the two lists the same length; a heart
        // tap on the hadith list stores the same empty title.
        ArrayList<String> titles = new ArrayList<>(Collections.nCopies(hadiths.length, ""));
        bookmarks.edit().putString("links", new Gson().toJson(Arrays.asList(hadiths)))
                .putString("title", new Gson().toJson(titles)).commit();
    }

    private static BookmarkActivity bookmarkScreen() {
        return Robolectric.buildActivity(BookmarkActivity.class).setup().get();
    }

    @Test
    public void bookmarkedHadithIsStoredAndListedByTheHeartsScreen() {
        AhadithAlnaby ahadith = ahadith();
        String hadith = ahadith.getResources().getStringArray(R.array.ahadith)[1];
        row(ahadith, R.id.recycler_ahadith, 1, R.id.face).performClick();
        assertEquals(new Gson().toJson(Collections.singletonList(hadith)), bookmarks.getString("links", null));
        // A hadith bookmark is stored with an empty title next to its text.
        assertEquals("[\"\"]", bookmarks.getString("title", null));

        ahadith.findViewById(R.id.favorite).performClick();
        BookmarkActivity saved = opened(ahadith, BookmarkActivity.class);
        assertEquals(View.GONE, saved.findViewById(R.id.emptyList).getVisibility());
        assertEquals(hadith, Screens.text(row(saved, R.id.recycler_viewbookmark, 0, R.id.txt), R.id.txt));
    }

    @Test
    public void reopenedListShowsTheStoredBookmarksFilledHearts() {
        AhadithAlnaby first = ahadith();
        row(first, R.id.recycler_ahadith, 1, R.id.face).performClick();
        row(first, R.id.recycler_ahadith, 3, R.id.face).performClick();

        AhadithAlnaby again = ahadith();
        RecyclerView list = again.findViewById(R.id.recycler_ahadith);
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            // Each row is scrolled to and laid out before its view holder is read.
            list.scrollToPosition(position);
            Screens.idle();
            // AhadithAlnaby.onCreate chooses each heart by checking the stored links, so the new
            // screen must show filled hearts at positions 1 and 3 and empty ones everywhere else.
            assertEquals(position == 1 || position == 3 ? R.drawable.ic_favorite_black_24dp : R.drawable.ic_favorite_border_black_24dp,
                    Screens.drawableOf((ImageView) row(again, R.id.recycler_ahadith, position, R.id.face)));
        }
    }

    @Test
    public void bookmarkIconInTheBookmarksRemovesTheRowWithItsOwnTitle() {
        // The titles contain a duplicate, 1, at positions 0 and 2. Removing position 2 must
        // therefore drop the third title and not the first match, leaving links [أ, ب] and titles
        // [1, 2]. Removing position 0 after that leaves only ب and a one-row adapter.
        bookmarks.edit().putString("links", "[\"أ\",\"ب\",\"ج\"]").putString("title", "[\"1\",\"2\",\"1\"]").commit();
        BookmarkActivity saved = bookmarkScreen();
        row(saved, R.id.recycler_viewbookmark, 2, R.id.face).performClick();
        assertEquals("[\"أ\",\"ب\"]", bookmarks.getString("links", null));
        assertEquals("[\"1\",\"2\"]", bookmarks.getString("title", null));
        row(saved, R.id.recycler_viewbookmark, 0, R.id.face).performClick();
        assertEquals("[\"ب\"]", bookmarks.getString("links", null));
        assertEquals(1, ((RecyclerView) saved.findViewById(R.id.recycler_viewbookmark)).getAdapter().getItemCount());
    }

    @Test
    public void noBookmarksShowsTheEmptyView() {
        assertEquals(View.VISIBLE, bookmarkScreen().findViewById(R.id.emptyList).getVisibility());
    }

    @Test
    public void sevenBookmarksBindWithAnAdSlot() {
        store("1", "2", "3", "4", "5", "6", "7");
        RecyclerView list = bookmarkScreen().findViewById(R.id.recycler_viewbookmark);
        // The adapter counts seven rows for seven bookmarks, yet it binds position 5 as an ad
        // holder and position 6 as an item holder. Scrolling to the last row lays out both of
        // them.
        assertEquals(7, list.getAdapter().getItemCount());
        list.scrollToPosition(6);
        Screens.idle();
        assertTrue(list.findViewHolderForAdapterPosition(5) instanceof AdViewHolder);
        assertTrue(list.findViewHolderForAdapterPosition(6) instanceof ItemViewHolder);
    }

    @Test
    public void copyShareAndMissingWhatsApp() {
        AhadithAlnaby ahadith = ahadith();
        String hadith = ahadith.getResources().getStringArray(R.array.ahadith)[0];
        row(ahadith, R.id.recycler_ahadith, 0, R.id.cop).performClick();
        ClipboardManager clipboard = (ClipboardManager) ahadith.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(hadith, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        row(ahadith, R.id.recycler_ahadith, 0, R.id.shar).performClick();
        Intent chooser = shadowOf(ahadith).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent in EXTRA_INTENT, and that intent's EXTRA_TEXT is the
        // hadith.
        assertEquals(hadith, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // From here on, starting an activity with no resolvable target throws
        // ActivityNotFoundException. Nothing handles the WhatsApp row's intent, so the row falls
        // back to its toast. This is switched on only after the share, so the chooser start above
        // was simply recorded.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        row(ahadith, R.id.recycler_ahadith, 0, R.id.whats).performClick();
        assertEquals("قم بتثبت واتس آب أولا ", ShadowToast.getTextOfLatestToast());
    }
}
