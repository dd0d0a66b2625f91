/*
 * Shows one randomly chosen verse message for the category named by the "data" extra, and can
 * stream a matching recitation. onCreate compares the extra with six fixed titles. It then draws
 * one random index and uses it twice: for the four text rows of the category's SettingsOfApp
 * table, and for the same position in the activity's int array of the same name. That int becomes
 * randfromquranayat, which MusicManager turns into a URL when the first menu item is tapped.
 * playme owns the single MediaPlayer field. The Up and back paths release that player before the
 * activity closes.
 */
package com.ralvirio.messagefromallah;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.util.Random;

public class AllahMessage extends AppCompatActivity {
    TextView allahmessage;
    TextView soura;
    TextView aya;
    TextView tafseertext;
    /**
     * Null until the first play; playme replaces it on every call, so at most one player is held
     * at a time.
     */
    MediaPlayer mediaPlayerallah;
    /**
     * Kept so the play and pause icon can be swapped later from onOptionsItemSelected and the
     * completion listener; it is null until onCreateOptionsMenu has run.
     */
    private Menu menu;
    /**
     * rand indexes the columns of the chosen SettingsOfApp table; randfromquranayat holds the id
     * at that same index and stays 0 if no category matched.
     */
    int rand , randfromquranayat;
    LinearLayout tafseerLayout;
    TextView messageTitle;
    /**
     * Each category table here is read as rows: row 0 is the message, 1 the soura, 2 the aya and 3
     * the tafseer, all indexed by rand.
     */
    SettingsOfApp setApp = new SettingsOfApp();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allah_message);

        getSupportActionBar().setTitle("رسالة من الله");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The screen stays on for as long as this window is shown, so long text or audio does not
        // let the device sleep.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) ;

        tafseerLayout = findViewById(R.id.tafseerlayout);
        messageTitle  = findViewById(R.id.messagetitle);
        allahmessage  =  findViewById(R.id.allahmessage);
        soura         =  findViewById(R.id.soura);
        aya           =  findViewById(R.id.aya);
        tafseertext   =  findViewById(R.id.tafseertxt);
        // Scrolling movement lets long message and tafseer text scroll inside their fixed
        // TextViews.
        allahmessage  .setMovementMethod(new ScrollingMovementMethod());
        tafseertext   .setMovementMethod(new ScrollingMovementMethod());

        SharedPreferences sharedPreferences = getSharedPreferences("size", Context.MODE_PRIVATE);
        // Falls back to 14 when no "textSize" has been stored in the "size" preferences; the
        // message and the tafseer always share the same size.
        int size = sharedPreferences.getInt("textSize",14);
        allahmessage.setTextSize(size);
        tafseertext.setTextSize(size);


        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The extra must equal one of the six titles exactly. If it matches none, the views keep
        // their layout text and a later play uses id 0.
        String titleMesagefromAllah = bundle.getString("data");
        Random random = new Random();

        // Every branch follows the same pattern. rand is bounded by the length of row 0 and is
        // then used on the int array as well, so both must have at least that many entries. For
        // example, in the mahmoom branch a rand of 2 picks id 44 and column 2 of each of the four
        // rows.
        if (titleMesagefromAllah.equals("رسالة من الله للمذنب")){
            messageTitle.setText(titleMesagefromAllah);
            rand = random.nextInt(setApp.moznab[0].length);
            randfromquranayat = moznab[rand];
            allahmessage.setText(setApp.moznab[0][rand]);
            soura.setText(setApp.moznab[1][rand]);
            aya.setText(setApp.moznab[2][rand]);
            tafseertext.setText(setApp.moznab[3][rand]);
        }else if (titleMesagefromAllah.equals("رسالة من الله للمهموم")){
            messageTitle.setText(titleMesagefromAllah);
            rand = random.nextInt(setApp.mahmoom[0].length);
            randfromquranayat = mahmoom[rand];
            allahmessage.setText(setApp.mahmoom[0][rand]);
            soura.setText(setApp.mahmoom[1][rand]);
            aya.setText(setApp.mahmoom[2][rand]);
            tafseertext.setText(setApp.mahmoom[3][rand]);
        }else if (titleMesagefromAllah.equals("رسالة من الله للمحتار")){
            messageTitle.setText(titleMesagefromAllah);
            rand = random.nextInt(setApp.mohtar[0].length);
            randfromquranayat = mohtar[rand];
            allahmessage.setText(setApp.mohtar[0][rand]);
            soura.setText(setApp.mohtar[1][rand]);
            aya.setText(setApp.mohtar[2][rand]);
            tafseertext.setText(setApp.mohtar[3][rand]);
        }else if (titleMesagefromAllah.equals("رسالة من الله للحزين")){
            messageTitle.setText(titleMesagefromAllah);
            rand = random.nextInt(setApp.hazeen[0].length);
            randfromquranayat = hazeen[rand];
            allahmessage.setText(setApp.hazeen[0][rand]);
            soura.setText(setApp.hazeen[1][rand]);
            aya.setText(setApp.hazeen[2][rand]);
            tafseertext.setText(setApp.hazeen[3][rand]);
        }else if (titleMesagefromAllah.equals("رسالة من الله للمريض")){
            messageTitle.setText(titleMesagefromAllah);
            rand = random.nextInt(setApp.mareed[0].length);
            randfromquranayat = mareed[rand];
            allahmessage.setText(setApp.mareed[0][rand]);
            soura.setText(setApp.mareed[1][rand]);
            aya.setText(setApp.mareed[2][rand]);
            tafseertext.setText(setApp.mareed[3][rand]);
        }else if (titleMesagefromAllah.equals("رسالة من الله للمظلوم")){
            messageTitle.setText(titleMesagefromAllah);
            rand = random.nextInt(setApp.mazloom[0].length);
            randfromquranayat = mazloom[rand];
            allahmessage.setText(setApp.mazloom[0][rand]);
            soura.setText(setApp.mazloom[1][rand]);
            aya.setText(setApp.mazloom[2][rand]);
            tafseertext.setText(setApp.mazloom[3][rand]);
        }


    }

    /**
     * Inflates the message toolbar and tints each icon white. mutate() gives the icon its own
     * state, so the filter does not spread to other users of the same drawable resource.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        getMenuInflater().inflate(R.menu.messagetool, menu);

        for (int i = 0; i < menu.size(); i++) {
            Drawable drawable = menu.getItem(i).getIcon();
            if(drawable != null) {
                drawable.mutate();
                drawable.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
            }
        }
        // Returning true makes the menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up stops the player if it is playing and releases it in any state; finish() runs either
        // way.
        if(item.getItemId() == android.R.id.home) {
            if (mediaPlayerallah != null) {
                if (mediaPlayerallah.isPlaying()) {
                    mediaPlayerallah.stop();
                }
                mediaPlayerallah.release();
            }
            finish();
        }

        // The first menu item works as a play and pause toggle. Its icon is changed through
        // getItem(0), so this item must stay first in the messagetool menu.
        if (item.getItemId() == R.id.favorite){
            MusicManager musicManager = new MusicManager();
            // The URL is rebuilt on each tap from the id chosen in onCreate, so replays fetch the
            // same recitation.
            String musicUrl = musicManager.musicUrl(randfromquranayat);

            if (mediaPlayerallah != null&&mediaPlayerallah.isPlaying()){
                // stop() leaves this player unable to restart without being prepared again; the
                // next tap goes through playme, which releases it and creates a new one.
                mediaPlayerallah.stop();
                menu.getItem(0).setIcon(R.drawable.ic_baseline_play_arrow_24);
            }else {
                playme(musicUrl);
                // The pause icon is set at once, before preparation finishes, and is set even if
                // preparation later fails.
                menu.getItem(0).setIcon(R.drawable.ic_baseline_pause_24);
            }


        }

        // Every item, Up included, still reaches the superclass handler.
        return super.onOptionsItemSelected(item);
    }


    /**
     * Toggles the tafseer panel. Any visibility other than INVISIBLE, such as GONE, turns into
     * INVISIBLE, so the panel must start INVISIBLE for the first tap to show it.
     */
    public void opentafseer(View view) {
        if (tafseerLayout.getVisibility()== View.INVISIBLE){
            tafseerLayout.setVisibility(View.VISIBLE);
        }else{
            tafseerLayout.setVisibility(View.INVISIBLE);
        }

    }


    /**
     * Releases the previous player, builds a fresh one on each call and prepares it
     * asynchronously; playback begins only in onPrepared.
     */
    public void playme(String url){
        if (mediaPlayerallah != null) {
            mediaPlayerallah.release();
        }
        mediaPlayerallah = new MediaPlayer();
        try{
            // A new player is already idle, so this reset only confirms the state before
            // setDataSource.
            mediaPlayerallah.reset();
            mediaPlayerallah.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // A malformed URL or an unreadable source throws here. The catch blocks below only
            // print the error, and the listeners are still attached to the player, which is not
            // prepared.
            mediaPlayerallah.setDataSource(url);
            mediaPlayerallah.prepareAsync();
            // Connectivity only decides which toast appears; preparation has already started
            // either way. Devices without a mobile or wifi radio return no info for that type.
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if ((mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED)
                    || (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED)) {
                Toast.makeText(AllahMessage.this, "جاري التشغيل", Toast.LENGTH_SHORT).show();
                //we are connected to a network
            } else{
                Toast.makeText(this, "لا يوجد إتصال بالانترنت", Toast.LENGTH_SHORT).show();
            }
        }catch(IllegalArgumentException e) {
            e.printStackTrace();
        }catch(IllegalStateException e) {
            e.printStackTrace();
        }catch(IOException e) {
            e.printStackTrace();
        }
                // The listeners are attached after prepareAsync. They are set on the player this
                // call created, not on one released earlier.
                mediaPlayerallah.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // Starts the player that is prepared, not whichever one the field holds.
                        mp.start();
                    }
                });
                mediaPlayerallah.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // reset() returns the finished player to idle, so isPlaying is false and
                        // the next tap goes back through playme.
                        mp.reset();
                        // Restores the play icon so the toggle matches a player that has stopped.
                        menu.getItem(0).setIcon(R.drawable.ic_baseline_play_arrow_24);
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Matches the Up path: the player is stopped if it is playing and released in any state.
        if (mediaPlayerallah!= null){
            if (mediaPlayerallah.isPlaying()) {
                mediaPlayerallah.stop();
            }
            mediaPlayerallah.release();

        }
        super.onBackPressed();
    }

    /**
     * Ids for MusicManager.musicUrl, picked with the same rand as setApp.moznab.
     */
    int [] moznab ={4110,2924,5494,1562,1475,976};

    /**
     * Uses the same index scheme as moznab. Each of the six category arrays holds six ids,
     * matching the columns of its SettingsOfApp table by position.
     */
    int [] mahmoom = {1679,3693,44,431,445,821};
    int [] mohtar = {432,1589,2046,2047,2743,451};
    int [] hazeen = {468,737,1274,1681,1889,1425};
    int [] mareed = {3011,1420,1969,2110,4261,1248};
    int [] mazloom = {1407,660,640,1791,2459,3417};

}
