/*
 * Shows a floating overlay window with one verse, its number, its sura name and its
 * interpretation, chosen by an index stored under "ayanumber" in the "aya" preferences file. The
 * constructor inflates the layout, fills the text views from the arrays of SettingsOfApp and sets
 * the listeners. A horizontal swipe on the verse moves the stored index back or forward, a tap
 * toggles the interpretation, and the buttons play audio or close the window. Audio goes through
 * the shared mediaPlayer field, which playme replaces on every play request, while playstop shows
 * the play or pause icon. open adds the view to the window manager and close removes it, so open
 * is called only after construction has finished.
 */
package com.ralvirio.messagefromallah;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

public class WindowLayout {
    private WindowManager mWindowManager;//العنصر المسؤول عن التحكم في عرض الويدجت على الشاشة
    private LayoutInflater layoutInflater;// العنصر المسؤول عن دمج العناصر الخارجية مع الرئيسي
    private View mView;//هو الذي سيتضمن الويدجت
    private WindowManager.LayoutParams mParams;//العنصر المسؤول عن ترتيب عرض الويدجت على الشاشة
    /**
     * Used for preferences, system services and toasts, both during construction and later inside
     * every listener.
     */
    private   Context context;
    /**
     * Shared by the swipe, close and play listeners. playme replaces it, so each listener reads
     * whatever player the field holds when its event arrives.
     */
    MediaPlayer mediaPlayer;
    /**
     * Assigned near the end of the constructor. The listeners only read it when an event arrives,
     * by which time it is set.
     */
    ImageView playstop;

    /**
     * Builds the whole window here but does not show it. Nothing appears on screen until open is
     * called.
     */
    public WindowLayout(Context context) {
        this.context = context;
        // TYPE_APPLICATION_OVERLAY exists from API 26; older versions use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,//عرض العرض بمقدار غلاف الويدجت
                    WindowManager.LayoutParams.WRAP_CONTENT,//طول العرض بمقدار غلاف الويدجت
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,//يسمح لهذا الريينق ان يكون بداخل العناصر المسموح لها بالظهور على الشاشة
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    // هذا يعني ان الويدجت لن يأخذ تركيز لوحة المفاتيح
                    PixelFormat.TRANSLUCENT);// هذا سوف يسمح باضفاء شفافية على الويدجت

        } else {
            mParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        }
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); // يتم ضبط هذا العنصر على نظام الاندرويد ليتحكم به
        mView = layoutInflater.inflate(R.layout.popup_window, null); // هذا يستطيع انواحد عن طريق دمج القالبين الرئيسي والقالب الخارجي


        // All four arrays are indexed with the same number, so their entries must line up position
        // by position. The bounds checks below use only quranAyat.length.
        SettingsOfApp set = new SettingsOfApp();

        TextView ayaRead = mView.findViewById(R.id.titleText);
        TextView ayaNumber = mView.findViewById(R.id.ayanumber);
        TextView souraName = mView.findViewById(R.id.souraname);
        TextView tafseer = mView.findViewById(R.id.tafseer);

        // Lets long verse or interpretation text scroll inside its view instead of being cut off.
        tafseer.setMovementMethod(new ScrollingMovementMethod());
        ayaRead.setMovementMethod(new ScrollingMovementMethod());

        SharedPreferences prefs = context.getSharedPreferences("aya", Context.MODE_PRIVATE);
        // With nothing stored yet, index 0 gives the first verse.
        int ayaNum = prefs.getInt("ayanumber", 0);
        SharedPreferences sharedPreferences = context.getSharedPreferences("size" , Context.MODE_PRIVATE);
        // Read once here. The swipe handler reuses this captured value, so a size changed while
        // the window is open takes effect only in a new window.
        int sizeOfText = sharedPreferences.getInt("textSize" , 14);
         ayaRead.setTextSize(sizeOfText);
         tafseer.setTextSize(sizeOfText);
         ayaRead.setText(set.quranAyat[ayaNum]);
        ayaNumber.setText(set.ayatNumber[ayaNum]);
        souraName.setText(set.souraName[ayaNum]);
        tafseer.setText(set.quranTafseer[ayaNum]);
        // Tells a swipe from a copy gesture by comparing the press and release points of a single
        // gesture.
        mView.findViewById(R.id.titleText).setOnTouchListener(new View.OnTouchListener() {
            // Kept between the ACTION_DOWN and ACTION_UP events of one gesture.
            float firstX_point;
            float firstY_point;
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // Raw coordinates are screen based, so the distance stays correct even if
                        // the view itself moves.
                        firstX_point = event.getRawX();
                        firstY_point = event.getRawY();
                        break;
                    }

                    case MotionEvent.ACTION_UP: {


                        float lastX = event.getRawX();
                        float lastY = event.getRawY();
                        // Example: down at (100, 300) and up at (260, 320) gives movedX 160 and
                        // movedY 20, which is horizontal. Because 100 < 260, it moves to the next
                        // verse. A tap with no movement gives 0 and 0, fails the strict comparison
                        // and copies the verse.
                        int movedX = (int) (lastX - firstX_point);
                        int movedY = (int) (lastY - firstY_point);
                        if((Math.abs(movedX) > Math.abs(movedY))){

                            // A left to right movement goes forward and any other horizontal
                            // movement goes back.
                            if (firstX_point < lastX) {//next ayah
                                // Stops the audio of the verse being left and resets the icon. A
                                // stopped player is not playing, so the next press of the play
                                // button goes to playme.
                                if (mediaPlayer.isPlaying()) {
                                    playstop.setImageResource(R.drawable.ic_baseline_play_arrow_24);
                                    mediaPlayer.stop();
                                }

                                // The starting point is the stored index, not the verse on screen.
                                int nextauyh = context.getSharedPreferences("aya",Context.MODE_PRIVATE).getInt("ayanumber", 0);
                                // The index is capped at the last verse. Swiping right at the last
                                // verse shows it again.
                                if (nextauyh < set.quranAyat.length - 1) {
                                    nextauyh = nextauyh + 1;
                                }else {
                                    nextauyh = set.quranAyat.length - 1;
                                }
                                // Reapplies the size read when the window was built.
                                ayaRead.setTextSize(sizeOfText);
                                tafseer.setTextSize(sizeOfText);
                                ayaRead.setText(set.quranAyat[nextauyh]);
                                ayaNumber.setText(set.ayatNumber[nextauyh]);
                                souraName.setText(set.souraName[nextauyh]);
                                tafseer.setText(set.quranTafseer[nextauyh]);
                                // The last verse is shown but never stored by a swipe. The stored
                                // value stays one before it, so the next swipe shows the last
                                // verse again.
                                if (nextauyh < set.quranAyat.length - 1) {

                                        SharedPreferences preferences = context.getSharedPreferences("aya" , Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = preferences.edit();
                                        editor.putInt("ayanumber", nextauyh);
                                        editor.apply();
                                        editor.commit();

                                }
                            } else {
                                if (mediaPlayer.isPlaying()) {
                                    playstop.setImageResource(R.drawable.ic_baseline_play_arrow_24);
                                    mediaPlayer.stop();
                                }

                                // Starts from the stored value as well. After a right swipe onto
                                // the last verse, which is not stored, this goes back from the
                                // verse one before the last.
                                int previousAyah = context.getSharedPreferences("aya",Context.MODE_PRIVATE).getInt("ayanumber", 0);
                                // Example: stored 5 gives 4, while stored 0 stays 0 and the first
                                // verse is shown again.
                                if (previousAyah > 0)
                                    previousAyah = previousAyah - 1;
                                else
                                    previousAyah = 0;
                                ayaRead.setTextSize(sizeOfText);
                                tafseer.setTextSize(sizeOfText);
                                ayaRead.setText(set.quranAyat[previousAyah]);
                                ayaNumber.setText(set.ayatNumber[previousAyah]);
                                souraName.setText(set.souraName[previousAyah]);
                                tafseer.setText(set.quranTafseer[previousAyah]);
                                // Unlike the forward path, both branches store the result. The
                                // else branch writes 0 when the first verse is reached.
                                if (previousAyah > 0) {

                                    SharedPreferences preferences = context.getSharedPreferences("aya" , Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putInt("ayanumber", previousAyah);
                                    editor.apply();
                                    editor.commit();

                                }
                                else {
                                    SharedPreferences preferences = context.getSharedPreferences("aya" , Context.MODE_PRIVATE);

                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putInt("ayanumber", 0);
                                    editor.apply();
                                    editor.commit();
                                }
                            }
                        }else {
                            //copy text
                            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            // Copies the text currently displayed, which after a swipe is the
                            // newly shown verse.
                            ClipData clip = ClipData.newPlainText("آية", ayaRead.getText().toString());
                            clipboard.setPrimaryClip(clip);
                            // Confirms the copy, because the clipboard change is not otherwise
                            // visible.
                            Toast.makeText(context , "تم نسخ الآية" , Toast.LENGTH_SHORT).show();

                        }


                    }
                    // ACTION_UP falls through to this break. Every other action, including moves,
                    // is ignored.
                    default:
                        break;
                }
                // Returning false passes the event on to the TextView's own handling, which keeps
                // its scrolling working.
                return false;
            }
        });

            // for clicking in tafseer
             mView.findViewById(R.id.tafseerclick).setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {

                     // Any state other than GONE, including INVISIBLE, leads to GONE, so the
                     // toggle only ever alternates between GONE and VISIBLE.
                     if (tafseer.getVisibility() == View.GONE){

                         tafseer.setVisibility(View.VISIBLE);

                     } else {
                         tafseer.setVisibility(View.GONE);
                     }

                 }
             });

                // Starts as a player with no data source. This lets the isPlaying checks in the
                // swipe and close handlers run before any audio is requested, and playme releases
                // it on the first play.
                mediaPlayer = new MediaPlayer();

                mView.findViewById(R.id.window_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //code for close window
                        if (mediaPlayer != null && mediaPlayer.isPlaying()){
                            mediaPlayer.pause();
                        }
                        // Released whether or not it was playing, since the window is going away.
                        mediaPlayer.release();
                        // Closing moves the stored position one forward so the next opening shows
                        // the following aya. For example, 3 becomes 4, and the last verse wraps to 0.
                        int ayahN = context.getSharedPreferences("aya" ,  Context.MODE_PRIVATE).getInt("ayanumber" , 0);
                        // Example: with 10 verses, a stored 9 is the last one and the else branch
                        // writes 0.
                        if (ayahN < set.quranAyat.length - 1){
                            SharedPreferences preferences = context.getSharedPreferences("aya" , Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putInt("ayanumber", ayahN + 1);
                            editor.apply();
                            editor.commit();
                        }
                        else {
                            SharedPreferences preferences = context.getSharedPreferences("aya" , Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putInt("ayanumber", 0);
                            editor.apply();
                            editor.commit();
                        }
                        // Called only after the new index has been saved, so the index is advanced
                        // even if removing the view fails.
                        close();

                    }

                });

                playstop = mView.findViewById(R.id.playQuran);
                mView.findViewById(R.id.playQuran).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Read at click time, so the audio follows the latest stored position.
                        int ayatNum = context.getSharedPreferences("aya",Context.MODE_PRIVATE).getInt("ayanumber", 0);
                        MusicManager musicManager = new MusicManager();
                        String musicUrl = musicManager.musicUrl(ayatNum);

                        // Only a playing player is paused. Any other state, paused included, goes
                        // to playme, which releases it and builds a new player from the url.
                        if (mediaPlayer != null && mediaPlayer.isPlaying()){
                            mediaPlayer.pause();
                            playstop.setImageResource(R.drawable.ic_baseline_play_arrow_24);

                        } else {
                            playme(musicUrl);

                            // The pause icon is shown right away, before preparation finishes and
                            // even if playme hit an error.
                            playstop.setImageResource(R.drawable.ic_baseline_pause_24);
                        }
                    }
                });
        mParams.gravity = Gravity.CENTER;// ثم ضبط محور الشاشة بحيث يكون الويدجت في المنتصف
        // Used by open. close fetches the service again instead of using this field.
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);// هذا العنصر مسؤول عن كيفية وضع الويدجت بالنسبة للشاشة
    }
    /**
     * Replaces the shared player with a new one for the url and starts loading it in the
     * background. The player begins playing only from onPrepared.
     */
    public void playme(String url){
        // The previous player is released, so only this newest instance can still be prepared.
        mediaPlayer.release();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.reset();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // A malformed or unreachable source can throw here. The catches below then skip
            // prepareAsync and the toast.
            mediaPlayer.setDataSource(url);
            // Returns at once. Playback starts later from the prepared listener set below.
            mediaPlayer.prepareAsync();
            // Whatever happens with the network, the listeners below are still attached to this
            // player.
            ConnectivityManager conMg = (ConnectivityManager) context.getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            // The connection check only chooses which toast to show. Preparation has already been
            // started either way. Devices without a mobile or wifi radio return no info for that type.
            NetworkInfo mobileInfo = conMg.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiInfo = conMg.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if ((mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED) ||
                    (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED)) {
                Toast.makeText(context , "جاري التشغيل" , Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context , "لا يوجد إتصال بالانترنت" , Toast.LENGTH_SHORT).show();

            }
        }catch (IllegalArgumentException e) {
            // Each failure is only printed. The user gets no toast, and the icon already set by
            // the caller stays at pause.
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Starts the player that is prepared, not whichever one the field holds.
                mediaPlayer.start();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Reset puts the player back in the idle state, so isPlaying is false and the next
                // play press rebuilds it through playme.
                mediaPlayer.reset();
                playstop.setImageResource(R.drawable.ic_baseline_play_arrow_24);
            }
        });
    }

    /**
     * Adds the view only when it has neither a window token nor a parent, so calling this again
     * while the window is shown does not add it a second time.
     */
    public void open() {
        try {
            if (mView.getWindowToken() == null) {
                if (mView.getParent() == null) {
                    mWindowManager.addView(mView, mParams);
                }
            }
        } catch (Exception e) {
            // Any failure is only logged, for example when the window manager refuses the overlay,
            // and the window then does not appear.
            Log.d("Error1", e.toString());
        }
    }
    /**
     * Removes the overlay through a freshly fetched window manager. If any step throws, the steps
     * after it are skipped.
     */
    public void close() {
        try {
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(mView);
            mView.invalidate();
            ((ViewGroup) mView.getParent()).removeAllViews();
        } catch (Exception e) {
            // Failures are only logged, and the caller carries on as if the window had closed.
            Log.d("Error2", e.toString());
        }
    }
}
