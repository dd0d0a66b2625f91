package com.ralvirio.messagefromallah;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the hadiths of the "ahadith" array with the bookmark adapter's row actions. The heart in
 * the action bar opens the bookmarks.
 */
public class AhadithAlnaby extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ahadith_alnaby);
        getSupportActionBar().setTitle("أحاديث النبي");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        String[] ahadith = getResources().getStringArray(R.array.ahadith);
        // A hadith among the stored bookmarks gets the filled heart, the others the empty one.
        String links = getSharedPreferences(RV_AdapterForAddandBookmark.PREFERENCES, Context.MODE_PRIVATE)
                .getString(RV_AdapterForAddandBookmark.WEB_LINKS, null);
        List<String> bookmarked = links == null ? new ArrayList<>()
                : new Gson().<List<String>>fromJson(links, new TypeToken<ArrayList<String>>(){}.getType());
        List<Data> data = new ArrayList<>();
        for (String hadith : ahadith) {
            // No count: the adapter hides it for an empty one.
            data.add(new Data(hadith, "", R.drawable.ic_share, R.drawable.ic_content_copy_black_24dp,
                    bookmarked.contains(hadith) ? R.drawable.ic_favorite_black_24dp : R.drawable.ic_favorite_border_black_24dp,
                    R.drawable.ic_whatsapp, R.drawable.ic_messenger));
        }
        RecyclerView recyclerView = findViewById(R.id.recycler_ahadith);
        // A zero-filled array: every row is of type ITEM.
        recyclerView.setAdapter(new RV_AdapterForAddandBookmark(data, new int[ahadith.length], this));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.favourite_fir, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            finish();
        else if (item.getItemId() == R.id.favorite)
            startActivity(new Intent(this, BookmarkActivity.class));
        return super.onOptionsItemSelected(item);
    }
}
