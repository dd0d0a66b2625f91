/*
 * Shows the verse-memorisation list, built from four parallel string arrays, in a RecyclerView
 * backed by Quran_Save_Adapter. The tafseer text view uses the font size that SettingsLayout saves
 * under the "size" preferences and "textSize" key. The search box passes each query change to the
 * adapter's filter. Leaving by the up button or by back pauses the adapter's shared static media
 * player before the activity closes.
 */
package com.ralvirio.messagefromallah;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SaveQuran extends AppCompatActivity {
    Context context;

    Quran_Save_Adapter adapter;
    /**
     * These are static, so they point at the views of whichever instance ran onCreate most
     * recently.
     */
    public  static TextView tafseertext;
public static LinearLayout tafseerLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_quran);
        context = this;
        getSupportActionBar().setTitle("ركن حفظ القرآن");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        tafseerLayout = findViewById(R.id.tafseerlayoutquransave);
        tafseertext = findViewById(R.id.tafseertxtquransave);
        // Lets long tafseer text scroll inside its own view.
        tafseertext.setMovementMethod(new ScrollingMovementMethod());


        SharedPreferences settextsize = this.getSharedPreferences("size", MODE_PRIVATE);
        // The default of 14 is the same default SettingsLayout uses when nothing has been saved
        // yet.
        int textsize = settextsize.getInt("textSize", 14);
         tafseertext.setTextSize(textsize);

        initRecyclerView();
    }
    private void initRecyclerView() {

        // The four arrays are read by the same index k, so each must be at least as long as the
        // verse array.
        String[] quran = context.getResources().getStringArray(R.array.quran_ayat);
        String[] tafseer = context.getResources().getStringArray(R.array.quran_tafseer);
        String[]number=context.getResources().getStringArray(R.array.aya_number);
        String[]name=context.getResources().getStringArray(R.array.soura_name);

        List<DataQuranSave> list = new ArrayList<>();

        // A zero-filled array with one entry per verse, passed to the adapter with the list.
        int[] array = new int[quran.length];
        for (int k = 0; k<quran.length; k++) {
            // Entry k joins the k-th verse, its number, its sura name and its tafseer, all with
            // the same share icon.
            DataQuranSave data = new DataQuranSave(quran[k],number[k],name[k], tafseer[k],R.drawable.ic_share_save_quran);
            list.add(data);
        }

        RecyclerView recyclerView= findViewById(R.id.recycler_save_quran);
        adapter = new Quran_Save_Adapter(list, array, context);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.savequran, menu);

        for (int index = 0; index < menu.size(); index++) {
            MenuItem item = menu.getItem(index);

            //for aapplying a color filter to the icon
            Drawable drawable = item.getIcon();
            if (drawable != null) {

                // If we don't mutate the drawable,
                // then all drawable's with this id will have a color
                // filter applied to it.
                drawable.mutate();
                drawable.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
            }
        }
        // Get the SearchView and filter the list as the query changes
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.search));


        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Submitting does nothing extra, because filtering already runs on every text
                // change.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String filterString) {
                // Filtering only runs once the adapter exists; the adapter is created in onCreate
                // through initRecyclerView.
                if (adapter != null) {

                    adapter.getFilter().filter(filterString);
                }
                return true;
            }
        });

        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Pauses only if a player exists and is playing, so leaving never starts or resets
            // playback.
            if (Quran_Save_Adapter.mediaPlayer != null && Quran_Save_Adapter.mediaPlayer.isPlaying()) {
                Quran_Save_Adapter.mediaPlayer.pause();

            }
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The same pause as the up button, so both ways out stop any playing audio.
        if (Quran_Save_Adapter.mediaPlayer != null && Quran_Save_Adapter.mediaPlayer.isPlaying()) {
            Quran_Save_Adapter.mediaPlayer.pause();

        }
        super.onBackPressed();
    }
}
