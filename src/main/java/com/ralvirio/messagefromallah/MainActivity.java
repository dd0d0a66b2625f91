/*
 * Runs the app's home screen. On create it initializes OneSignal notification handling, restores
 * the saved text size and the overlay checkbox, and shows a randomly chosen entry from the
 * SettingsOfApp arrays along with today's date. The chosen index rand is shared with play, which
 * asks MusicManager for the matching audio URL and streams it through one MediaPlayer field that
 * is released before each new stream and on destroy. Checking the box goes through the overlay
 * permission screen, then registers the unlock receiver and starts ForegroundService; unchecking
 * undoes both. Back presses pass through a one-time rating dialog before the activity finishes.
 */
package com.ralvirio.messagefromallah;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.method.ScrollingMovementMethod;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.onesignal.OSNotificationOpenedResult;
import com.onesignal.OneSignal;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class MainActivity extends AppCompatActivity {
    Context context;
    AlertDialog alertDialograte;
    TextView resala, ayaRandom, dateGet,ayaNum,souraName,tafseertxt;
    CheckBox yesActivate;
    LinearLayout tafseerLayout;
    ImageView playQuran;
    int rand;
    /**
     * Starts as the default message title and is replaced by the title picked in
     * chooseMassageFromAllah; goAllahMessage sends it as the data extra.
     */
    String dataMessage = "رسالة من الله للمذنب";
    /**
     * Holds at most one player: playme releases the old one before creating a new one, and
     * onDestroy releases the last one.
     */
    MediaPlayer mediaPlayerm;
    /**
     * The USER_PRESENT receiver while the overlay is switched on, null while none is registered.
     */
    PhoneUnlockedReceiver phoneUnlockedReceiver;

    /**
     * Set to the application context in onCreate; getContextOfApplication returns null until some
     * MainActivity has been created.
     */
    public static Context contextOfApplication;
    public static Context getContextOfApplication() {
        return contextOfApplication;
    }

    /**
     * Request code matched in onActivityResult to tell the overlay settings screen's result apart
     * from other results.
     */
    public static int ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE = 5469;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context = this;

        MainActivity.contextOfApplication = getApplicationContext();

// OneSignal Initialization
        OneSignal.initWithContext(this);
        OneSignal.setAppId(ONESIGNAL_APP_ID);
        OneSignal.setNotificationOpenedHandler(new NotificationOpenedHandler());


        yesActivate = findViewById(R.id.checkyes);
        dateGet = findViewById(R.id.dataget);
        resala = findViewById(R.id.resala);
        tafseerLayout = findViewById(R.id.tafseerlayout);
        playQuran = findViewById(R.id.playQuran);
        ayaRandom = findViewById(R.id.ayarandom);
        ayaNum = findViewById(R.id.aya);
        souraName = findViewById(R.id.soura);
        tafseertxt = findViewById(R.id.tafseertxt);

        // The checkbox is restored here, before its listener is attached below, so restoring a
        // saved true does not run checkPermission again.
        SharedPreferences myPrefs = getSharedPreferences("check", MODE_PRIVATE);
        if (myPrefs.getBoolean("checkForMe", false))
        {
            yesActivate.setChecked(true);
        } else {
            yesActivate.setChecked(false);
        }
        Random rando=new Random();

        SettingsOfApp settingsOfApp= new SettingsOfApp();
        //تحميل حجم النص
        SharedPreferences sharedPreferences = context.getSharedPreferences("size", MODE_PRIVATE);
        // Falls back to 14 when no size has been saved; Moqtatafat_Activity reads the same file
        // and key.
        int size = sharedPreferences.getInt("textSize",14);
        ayaRandom.setTextSize(size);
        tafseertxt.setTextSize(size);


        // Bounded by ayatNumber. quranAyat, souraName and quranTafseer must be at least as long,
        // or the lookups below throw. play() passes the same index to MusicManager, so the audio
        // matches the shown verse.
        rand=rando.nextInt(settingsOfApp.ayatNumber.length);

        ayaRandom.setText(settingsOfApp.quranAyat[rand]);
        ayaNum.setText(settingsOfApp.ayatNumber[rand]);
        souraName.setText(settingsOfApp.souraName[rand]);
        tafseertxt.setText(settingsOfApp.quranTafseer[rand]);




        // Lets both text views scroll their content when it is longer than the view.
        ayaRandom.setMovementMethod(new ScrollingMovementMethod());
        tafseertxt.setMovementMethod(new ScrollingMovementMethod());
        yesActivate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // b is the new checked state. The flag is saved first, so the box comes back
                // checked on the next launch even if the overlay permission is never granted.
                if (b) {
                    SharedPreferences.Editor editor = getSharedPreferences("check", MODE_PRIVATE).edit();
                    editor.putBoolean("checkForMe", true);
                    editor.apply();
                    checkPermission();
                } else {
                    SharedPreferences.Editor editor = getSharedPreferences("check", MODE_PRIVATE).edit();
                    editor.putBoolean("checkForMe", false);
                    editor.apply();
                    Toast.makeText(MainActivity.this, "تم إلغاء التفعيل", Toast.LENGTH_SHORT).show();
                    // Unchecking unregisters the receiver registered in checkPermission and stops
                    // the service.
                    unregisterUnlockReceiver();
                    Intent serviceIntent = new Intent(MainActivity.this, ForegroundService.class);
                    stopService(serviceIntent);
                }
            }
        });

        //تاريخ اليوم
        Date date = Calendar.getInstance().getTime();
        System.out.println("Current time => " + date);
        // Gives a two-digit day, an abbreviated month name in the device's default locale and a
        // four-digit year, separated by slashes.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MMM/yyyy", Locale.getDefault());
        String formattedDate = dateFormat.format(date);
        dateGet.setText(formattedDate);

    }

    /**
     * Does nothing below API 23, where Settings.canDrawOverlays does not exist. Without the
     * permission it opens the system settings page for this package, and the outcome comes back
     * through onActivityResult; with it, the unlock receiver is registered and the service is
     * started at once.
     */
    public void checkPermission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (!Settings.canDrawOverlays(this)) {

                Intent myIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));

                startActivityForResult(myIntent, ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE);

            } else {
                // Registers one receiver for USER_PRESENT, which is sent after the user unlocks
                // the device.
                registerUnlockReceiver();

                Intent serviceIntent = new Intent(context, ForegroundService.class);
                context.startService(serviceIntent);
            }
        }
    }

    /**
     * resultcode is ignored and the permission itself is checked again. If it is still missing,
     * checkPermission opens the settings page once more; if it is granted, the same registration
     * and service start as in checkPermission's else branch run here.
     */
    @Override
    protected void onActivityResult(int requestcode, int resultcode, Intent intent) {
        super.onActivityResult(requestcode, resultcode, intent);

        if (requestcode == ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE) {

            if (!Settings.canDrawOverlays(this)) {
                checkPermission();
            } else {
                registerUnlockReceiver();
                Intent serviceIntent = new Intent(context, ForegroundService.class);
                context.startService(serviceIntent);
            }

        }
    }

    /** Registers the USER_PRESENT receiver unless one already is. */
    private void registerUnlockReceiver() {
        if (phoneUnlockedReceiver == null) {
            phoneUnlockedReceiver = new PhoneUnlockedReceiver();
            registerReceiver(phoneUnlockedReceiver, new IntentFilter("android.intent.action.USER_PRESENT"));
        }
    }

    /**
     * Clearing the field lets a later registerUnlockReceiver register a fresh receiver and makes
     * repeat calls do nothing; unregisterReceiver would throw for a receiver that is not
     * registered.
     */
    private void unregisterUnlockReceiver() {
        if (phoneUnlockedReceiver != null) {
            unregisterReceiver(phoneUnlockedReceiver);
            phoneUnlockedReceiver = null;
        }
    }

    @Override
    protected void onDestroy() {
        // A receiver registered by this screen, and its player, go with it.
        unregisterUnlockReceiver();
        if (mediaPlayerm != null) {
            mediaPlayerm.release();
        }
        super.onDestroy();
    }

    /**
     * Shows the R.menu.messages popup anchored on the tapped view. A pick only changes what resala
     * shows and what goAllahMessage will send; nothing is saved, so dataMessage goes back to its
     * default in a new instance.
     */
    public void chooseMassageFromAllah(View view) {
        PopupMenu popupMenu = new PopupMenu(MainActivity.this, view);
        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(R.menu.messages, popupMenu.getMenu());

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                Toast.makeText(MainActivity.this, "تم اختيار " + menuItem.getTitle(), Toast.LENGTH_SHORT).show();

                resala.setText(menuItem.getTitle());
                dataMessage = (String) menuItem.getTitle();

                // Returning true marks the click as handled.
                return true;
            }
        });
        popupMenu.show();
    }

    /**
     * Flips between VISIBLE and INVISIBLE. Any other state, GONE included, becomes INVISIBLE, so a
     * GONE layout needs two taps to show.
     */
    public void opentafseer(View view) {
        if (tafseerLayout.getVisibility()==View.INVISIBLE)
        {
            tafseerLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            tafseerLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Works as a toggle on one button. While audio is playing, a tap stops the player and shows
     * the play icon. The next tap finds it not playing and calls playme, which releases the
     * stopped player and streams the same rand URL from the start. The pause icon is set at once,
     * before onPrepared starts playback.
     */
    public void play(View view) {
        MusicManager musicManager=new MusicManager();

        String musicUrl = musicManager.musicUrl(rand);
        if (mediaPlayerm != null && mediaPlayerm.isPlaying()) {
            mediaPlayerm.stop();
            playQuran.setImageResource(R.drawable.ic_baseline_play_arrow_24);
        } else {
            playme(view, musicUrl);
            playQuran.setImageResource(R.drawable.ic_baseline_pause_24);

        }
    }

    /**
     * The previous player is released first. prepareAsync returns at once, and playback begins
     * only in onPrepared. The connectivity check below only picks which toast to show. It never
     * cancels the attempt.
     */
    public void playme(View view, String url) {
        if (mediaPlayerm != null) {
            mediaPlayerm.release();
        }
        mediaPlayerm = new MediaPlayer();
        // A failure in setDataSource or prepareAsync is only logged, and the toasts after it are
        // skipped.
        try {
            mediaPlayerm.reset();
            mediaPlayerm.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayerm.setDataSource(url);
            mediaPlayerm.prepareAsync();

            ConnectivityManager conMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            // Devices without a mobile or wifi radio return no info for that type
            NetworkInfo mobileInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            if ((mobileInfo != null && mobileInfo.getState() ==NetworkInfo.State.CONNECTED)
                    || (wifiInfo != null && wifiInfo.getState() ==NetworkInfo.State.CONNECTED)) {

                Toast.makeText(this, "جاري التشغيل", Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(this, "لا يوجد إتصال بالانترنت", Toast.LENGTH_SHORT).show();


            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // These listeners are attached after prepareAsync and are still in place in time: the
        // player posts its callbacks to the looper of the thread that created it, here the main
        // thread, which stays busy until playme returns.
        mediaPlayerm.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Starts the player that is prepared, not whichever one the field holds.
                mediaPlayer.start();
            }
        });

        mediaPlayerm.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // reset returns the player to its idle state, so isPlaying is false and the next
                // tap on the button goes through playme again.
                mediaPlayer.reset();
                playQuran.setImageResource(R.drawable.ic_baseline_play_arrow_24);

            }
        });
    }

    /**
     * Never calls super, so the activity closes only through finish, either here or in the rating
     * dialog. Playback is paused, not stopped; isPlaying is then false, so a later play tap
     * restarts the stream from the beginning through playme.
     */
    @Override
    public void onBackPressed() {

        if (mediaPlayerm!= null && mediaPlayerm.isPlaying()) {
            mediaPlayerm.pause();
        }

        SharedPreferences rate = getSharedPreferences("saverate", MODE_PRIVATE);
        // ratevalue stays 0 until the user presses the dialog's rate button, which stores 1.
        int rateValue = rate.getInt("ratevalue", 0);
        if (rateValue == 0) {
            rate_method();
        }
        else
        {
            finish();

        }
    }
    public void goAhadithAlnaby(View view) {
        startActivity(new Intent(MainActivity.this, AhadithAlnaby.class));
    }
    public void goAllahMessage(View view) {
        Intent intent= new Intent(MainActivity.this, AllahMessage.class);
        intent.putExtra("data",dataMessage);
        startActivity(intent);
    }
    public void openMore(View view) {
        startActivity(new Intent(MainActivity.this, SettingsLayout.class));
    }
    public void openSaveQuran(View view) {
        startActivity(new Intent(MainActivity.this, SaveQuran.class));
    }
    /**
     * Rechecks the flag, so a call after rating does nothing. The dialog cannot be cancelled with
     * back or an outside tap, so the user must press one of its two buttons.
     */
    public void rate_method() {
        SharedPreferences rate = getSharedPreferences("saverate", MODE_PRIVATE);
        int rateValue = rate.getInt("ratevalue",0);
        if (rateValue == 0) {
            alertDialograte = new AlertDialog.Builder(MainActivity.this)
                    .setIcon(R.drawable.star_me)
                    .setTitle("صدقة جارية")
                    .setCancelable(false)
                    .setMessage("هذا التطبيق تم عملة كصدقة حاجة، ويرجي جعل هذا العمل ايضاً صدقة جارية لك عن طريق تقييم التطبيق ليصل لك مسلم")

                    .setPositiveButton("تقييم", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                            // commit writes synchronously, so the flag is stored before the store
                            // page opens and the next back press finishes without the dialog.
                            SharedPreferences.Editor rate = getSharedPreferences("saverate", MODE_PRIVATE).edit();
                            rate.putInt("ratevalue",1);
                            rate.commit();

                            try {
                                // The market URI needs an app that handles it. When no app does,
                                // startActivity throws ActivityNotFoundException and the catch
                                // opens the same details page over https instead.
                                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(myAppLinkToMarket);
                            } catch (ActivityNotFoundException e) {
                                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(myAppLinkToMarket);
                            }

                            // This button leaves the activity open behind the store page.
                            alertDialograte.dismiss();
                        }
                    })
                    .setNegativeButton("ليس الآن",new DialogInterface.OnClickListener(){

                        @Override
                        public void onClick(DialogInterface arg0, int id) {

                            // Nothing is stored here, so the dialog appears again on the first
                            // back press after a later launch.
                            alertDialograte.dismiss();
                            finish();
                        }
                    })
                    .show();
        }

    }

    /**
     * Passed to OneSignal.setAppId in onCreate.
     */
    private static final String ONESIGNAL_APP_ID = "YOUR_ONESIGNAL_APP_ID";

    /**
     * Acts only when the opened notification carries no launch URL; otherwise it starts nothing
     * here.
     */
    public class NotificationOpenedHandler implements  OneSignal.OSNotificationOpenedHandler{

        @Override
        public void notificationOpened(OSNotificationOpenedResult result) {
            if(result.getNotification().getLaunchURL() == null)
            {
                Intent intent=new Intent(MainActivity.this,Moqtatafat_Activity.class);
                // NEW_TASK with CLEAR_TASK replaces the app's current task with
                // Moqtatafat_Activity alone, and NO_HISTORY removes that activity from the stack
                // once the user leaves it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        }
    }
}
