/*
 * Tests the settings screen that MainActivity opens from its labelled control. open keeps the
 * activity in more and its decor view in screen, where tap looks for labels. Tests cover the
 * text-size slider and the size MainActivity reads, resetting the stored verse, and panels that
 * open one at a time. They also check the intents that links start, taken from the shadow
 * activity's started-activity queue in the order they were queued.
 */
package com.ralvirio.messagefromallah;

import static com.ralvirio.messagefromallah.Screens.main;
import static com.ralvirio.messagefromallah.Screens.opened;
import static com.ralvirio.messagefromallah.Screens.tap;
import static com.ralvirio.messagefromallah.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsLayoutTest {
    private SettingsLayout more;
    private View screen;

    @Before
    public void open() {
        MainActivity activity = main();
        tap(activity.getWindow().getDecorView(), "المزيد");
        more = opened(activity, SettingsLayout.class);
        screen = more.getWindow().getDecorView();
    }

    @Test
    public void sliderSavesTheSizeThatTheMainScreenUses() {
        ((SeekBar) more.findViewById(R.id.seekBarTxtSize)).setProgress(24);
        // Progress 24 is stored as 24. A new MainActivity applies it as sp, so the expected size
        // is 24 sp converted to pixels, compared within 0.01.
        assertEquals(24, more.getSharedPreferences("size", Context.MODE_PRIVATE).getInt("textSize", 0));
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24, more.getResources().getDisplayMetrics());
        assertEquals(px, ((TextView) main().findViewById(R.id.ayarandom)).getTextSize(), 0.01);
    }

    @Test
    public void resetStoresTheFirstVerse() {
        // 5 is stored first so the reset to 0 shows; the button's own label changes to confirm it.
        more.getSharedPreferences("aya", Context.MODE_PRIVATE).edit().putInt("ayanumber", 5).commit();
        more.findViewById(R.id.rePositionAya).performClick();
        assertEquals(0, more.getSharedPreferences("aya", Context.MODE_PRIVATE).getInt("ayanumber", -1));
        assertEquals("تم إعادتها", text(screen, R.id.rePositionAya));
    }

    @Test
    public void panelsOpenOneAtATime() {
        // Each panel shown hides the one open before; tapping the same label again hides it.
        tap(screen, "عن التطبيق");
        assertEquals(View.VISIBLE, more.aboutapp.getVisibility());
        tap(screen, "ادعمنا");
        assertEquals(View.VISIBLE, more.suppportus.getVisibility());
        assertEquals(View.GONE, more.aboutapp.getVisibility());
        tap(screen, "من نحن");
        assertEquals(View.VISIBLE, more.whous.getVisibility());
        assertEquals(View.GONE, more.suppportus.getVisibility());
        tap(screen, "من نحن");
        assertEquals(View.GONE, more.whous.getVisibility());
    }

    @Test
    public void downloadOpensTheLinkWhereStorageIsAlwaysDeniedElseAsksFirst() {
        more.findViewById(R.id.soundFileExist).performClick();
        // Here the click requests no permission and starts the download link at once.
        assertNull(shadowOf(more).getLastRequestedPermission());
        assertEquals("https://files.example/sounds.zip", shadowOf(more).getNextStartedActivity().getDataString());

        // The answer to the request that versions 23 to 32 make.
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The result handler is called directly: a grant opens the same link, a denial shows a
        // toast instead.
        more.onRequestPermissionsResult(SettingsLayout.REQUEST_WRITE_PERMISSION, storage, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals("https://files.example/sounds.zip", shadowOf(more).getNextStartedActivity().getDataString());
        more.onRequestPermissionsResult(SettingsLayout.REQUEST_WRITE_PERMISSION, storage, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("الصوت لن يعمل بدون هذا الأذن", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void youtubeRateShareSupportAndDonationLinks() {
        // Each link click queues one started activity, read off in the same order; share wraps its
        // intent in a chooser.
        more.findViewById(R.id.youtubeExplanation).performClick();
        assertEquals("vnd.youtube:VIDEO_ID", shadowOf(more).getNextStartedActivity().getDataString());
        tap(screen, "قيم التطبيق");
        assertEquals("market://details?id=com.ralvirio.messagefromallah", shadowOf(more).getNextStartedActivity().getDataString());
        tap(screen, "شارك التطبيق");
        Intent chooser = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        tap(screen, "راسلنا");
        assertEquals("mailto:support@mail.example", shadowOf(more).getNextStartedActivity().getDataString());
        // The donation option shows only after the support panel is open and the donate label is
        // tapped.
        tap(screen, "ادعمنا");
        tap(screen, "تبرع");
        assertEquals(View.VISIBLE, more.findViewById(R.id.supportVodafone).getVisibility());
        tap(screen, "اشتر لنا قهوة");
        assertEquals("https://donate.example/support", shadowOf(more).getNextStartedActivity().getDataString());
    }
}
