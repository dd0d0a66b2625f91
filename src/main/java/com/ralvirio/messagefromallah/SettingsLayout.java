/*
 * Settings screen with a text-size slider, a reset for the saved verse position, a sound download,
 * external links and mutually exclusive info panels. The slider writes "textSize" to the "size"
 * preferences that SaveQuran reads. The reset writes 0 to "ayanumber" in the "aya" preferences. On
 * API 23 to 32, downloadFileDropbox only requests storage permission, and the download link is
 * opened from onRequestPermissionsResult. Both paths check isExist, which onCreate sets once from
 * a file check. The View-parameter public methods have the signature that layout onClick handlers
 * use.
 */
package com.ralvirio.messagefromallah;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

public class SettingsLayout extends AppCompatActivity {
    LinearLayout whous, suppportus;
    SeekBar sizeSeekBar;
    TextView sizeTest;
    Button rePositionAya,isSoundFileExist,youtubeExplanation;
    /**
     * Request code sent with the permission request and matched again in
     * onRequestPermissionsResult.
     */
    public  static  final int REQUEST_WRITE_PERMISSION = 52;
    /**
     * Set only in onCreate and never rechecked, so a download finished while the screen is open is
     * not seen until it is recreated.
     */
    boolean isExist=false;
    LinearLayout aboutapp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_layout);
        getSupportActionBar().setTitle("المزيد");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        whous = findViewById(R.id.whoyou);
        suppportus = findViewById(R.id.supportus);
        aboutapp = findViewById(R.id.aboutapp);
        sizeSeekBar = findViewById(R.id.seekBarTxtSize);
        sizeTest = findViewById(R.id.txtSizeTest);
        rePositionAya = findViewById(R.id.rePositionAya);
        isSoundFileExist = findViewById(R.id.soundFileExist);
        youtubeExplanation = findViewById(R.id.youtubeExplanation);
        // Fixed path under the external storage root. Its existence is the only check for whether
        // the sounds are already there.
        String path= Environment.getExternalStorageDirectory().getPath()+"/download/messagefromallah/messagefromallah";
        File f = new File(path);
        if(f.exists()) {
            isExist=true;
            isSoundFileExist.setText("تم التحميل");
        }

        final SharedPreferences settextsize = this.getSharedPreferences("size", MODE_PRIVATE);
        int textsize = settextsize.getInt("textSize", 14);
        sizeTest.setTextSize(textsize);
        // Progress is set before the listener is attached, so loading the saved size does not
        // write it back.
        sizeSeekBar.setProgress(textsize);
        // The slider covers sizes 12 to 30, and the saved default is 14.
        sizeSeekBar.setMin(12);
        sizeSeekBar.setMax(30);
        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                SharedPreferences.Editor size = settextsize.edit();
                size.putInt("textSize", i);
                size.apply();
                size.commit();
                sizeTest.setTextSize(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        rePositionAya.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences repositionayetxt = getSharedPreferences("aya", MODE_PRIVATE);
                SharedPreferences.Editor editor = repositionayetxt.edit();
                // Writing 0 moves the stored verse position back to the start.
                editor.putInt("ayanumber", 0);
                editor.apply();
                editor.commit();
                rePositionAya.setText("تم إعادتها");
            }
        });

        youtubeExplanation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tries the app scheme first. If no activity handles it, the catch opens the same
                // video through a web URL.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("vnd.youtube:" + "VIDEO_ID"));
                Intent intent2 = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://www.youtube.com/watch?v=" + "VIDEO_ID"));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    startActivity(intent2);
                }
            }
        });

        TextView vodafone = findViewById(R.id.txtVodafone);
        String str="يمكنك أن التدعم التطبيق مادياً داخل مصر عبر فودافون كاش او اي محفظة آخري \n" +
                "علي هذا الرقم\n" +
                "01000000000\n"+
                "او";

        vodafone.setText(str);
    }



    /**
     * No menu is inflated here, so the loop only tints items that already exist. Returning true
     * shows the menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        for (int index = 0; index < menu.size(); index++) {
            MenuItem item = menu.getItem(index);
            Drawable drawable = item.getIcon();
            if (drawable != null) {
                drawable.mutate();
                drawable.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
            }
        }

        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    public void rateApp(View view) {
        try {
            // Opens the store app's page for this package, and falls back to the web page if no
            // app handles the scheme.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(goToMarket);
        }
    }

    public void shareApp(View view) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The shared text is the store web link built from this app's package name.
        String string =
                "https://play.google.com/store/apps/details?id="
                        + getPackageName();
        intent.putExtra(Intent.EXTRA_SUBJECT, "تطبيق صلى على النبى");
        //to share current App URL or other message
        intent.putExtra(Intent.EXTRA_TEXT, string);
        //set dialog message which will be shown to user
        startActivity(Intent.createChooser(intent, "مشاركة بواسطة"));
    }

    /**
     * Toggles its own panel and always hides the other two, so at most one of the three panels is
     * open after any toggle.
     */
    public void aboutAppMethod(View view) {
        if (aboutapp.getVisibility() == View.GONE) {
            aboutapp.setVisibility(View.VISIBLE);
        } else {
            aboutapp.setVisibility(View.GONE);
        }
        suppportus.setVisibility(View.GONE);
        whous.setVisibility(View.GONE);
    }

    /**
     * The same toggle pattern, with the support panel as the one that flips.
     */
    public void supportUsMethod(View view) {
        if (suppportus.getVisibility() == View.GONE) {
            suppportus.setVisibility(View.VISIBLE);
        } else {
            suppportus.setVisibility(View.GONE);
        }
        aboutapp.setVisibility(View.GONE);
        whous.setVisibility(View.GONE);
    }


    /**
     * The same toggle pattern, with the who panel as the one that flips.
     */
    public void whoUsMethod(View view) {
        if (whous.getVisibility() == View.GONE) {
            whous.setVisibility(View.VISIBLE);
        } else {
            whous.setVisibility(View.GONE);
        }
        aboutapp.setVisibility(View.GONE);
        suppportus.setVisibility(View.GONE);
    }

    public void sendSupportMessage(View view) {
        try {
            // A mailto intent with a prefilled subject and body. If no mail app is present,
            // startActivity throws and a toast is shown.
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:support@mail.example"));
            i.putExtra(Intent.EXTRA_SUBJECT, "تطبيق محمد");
            i.putExtra(Intent.EXTRA_TEXT, "اترك رسالتك هنا");
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(this, "هناك شئ خطأ حدث، ربما لم تثبت تطبيق الايميل بعد", Toast.LENGTH_LONG).show();

        }
    }

    /**
     * On API 23 to 32, this only asks for the storage permission. The download link is opened
     * from onRequestPermissionsResult once it is granted. Below 23, and from 33 on, where that
     * permission is always denied, it goes straight to the check below.
     */
    public void downloadFileDropbox(View view) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            String[] PERMISSIONS_STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            requestPermissions(PERMISSIONS_STORAGE, REQUEST_WRITE_PERMISSION);
        }
        else {


        // When the file already exists, the button is made unclickable and nothing is opened.
        if(isExist){
            isSoundFileExist.setClickable(false);
        }
        else {
            String url = "https://files.example/sounds.zip";
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        }
    }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case REQUEST_WRITE_PERMISSION:
                // Both arrays are empty when the request is cancelled, and that case gets the same
                // toast as a denial.
                if (grantResults.length > 0 && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) ) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                        // Repeats the existence check from downloadFileDropbox, so a granted
                        // permission leads to the same outcome as the direct path.
                        if(isExist){
                            isSoundFileExist.setClickable(false);
                        }
                        else {
                            String url = "https://files.example/sounds.zip";
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            startActivity(intent);
                        }


                    } else {
                        Toast.makeText(this, "الصوت لن يعمل بدون هذا الأذن", Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    Toast.makeText(this, "الصوت لن يعمل بدون هذا الأذن", Toast.LENGTH_SHORT).show();

                }
        }
    }


    public void sendSupportMoney(View view) {
        // This panel toggles on its own and is not hidden by the three panel methods above.
        final LinearLayout donationLayout = findViewById(R.id.supportVodafone);
        if (donationLayout.getVisibility() == View.GONE) {
            donationLayout.setVisibility(View.VISIBLE);
        } else {
            donationLayout.setVisibility(View.GONE);
        }
    }

    public void buyAcoffee(View view) {
        // Opens a fixed donation page in whatever app handles web URLs.
        String url = "https://donate.example/support";
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }
}
