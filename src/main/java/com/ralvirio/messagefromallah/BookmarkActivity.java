/*
 * Lists saved bookmarks. It reads two Gson-encoded string lists, "links" and "title", from the
 * "PREFERENCES_NAME" preferences. When the links list is missing or empty, onCreate shows the
 * empty-state layout and builds nothing else. Otherwise initRecyclerView reads both lists again
 * and pairs them by index into Data rows. It builds a parallel array that marks ad positions and
 * hands both to RV_AdapterForAddandBookmark. It also fills listRowData with title and link maps.
 */
package com.ralvirio.messagefromallah;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BookmarkActivity extends AppCompatActivity {
    ListView listView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    ArrayList<HashMap<String, String>> listRowData;
    public static String TAG_TITLE = "title";
    public static String TAG_LINK = "link";
    ListAdapter adapter;
    LinearLayout linearLayout;
    Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmark);
        context = this;
        getSupportActionBar().setTitle("المفضلات");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        SharedPreferences prefs = getSharedPreferences("PREFERENCES_NAME",
                Context.MODE_PRIVATE);

        // Null when nothing has been saved. Gson turns a null string into a null list, which sends
        // the screen to the empty-state branch.
        String links = prefs.getString("links", null);
        listRowData = new ArrayList<>();

        linearLayout = findViewById(R.id.emptyList);
        Gson gson = new Gson();
        ArrayList<String> linksList = gson.fromJson(links, new TypeToken<ArrayList<String>>(){}.getType());

        // The empty layout is hidden only when at least one link exists.
        if (linksList!=null&&linksList.size()>0){
            linearLayout.setVisibility(View.GONE);
            initRecyclerView();
        }else{
            linearLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initRecyclerView() {

        SharedPreferences prefs = getSharedPreferences("PREFERENCES_NAME",
                Context.MODE_PRIVATE);

        String links = prefs.getString("links", null);
        String title = prefs.getString("title", null);
        listRowData = new ArrayList<>();


        // Both keys must be present. Titles are read at the same index as links, so the title list
        // must be at least as long as the links list.
        if (links != null && title != null) {

            Gson gson = new Gson();
            ArrayList<String> linksList = gson.fromJson(links, new TypeToken<ArrayList<String>>(){}.getType());
            ArrayList<String> titleList = gson.fromJson(title, new TypeToken<ArrayList<String>>(){}.getType());


                    for (int i = 0; i < linksList.size(); i++) {
                        HashMap<String, String> map = new HashMap<>();
                        // An empty title is shown as a numbered default. For example, the third
                        // bookmark with no title becomes "Bookmark 3".
                        if (titleList.get(i).length() == 0) {
                            map.put(TAG_TITLE,"Bookmark "+ (i + 1));
                        } else {
                            map.put(TAG_TITLE, titleList.get(i));
                        }
                        map.put(TAG_LINK, linksList.get(i));
                        listRowData.add(map);
                    }

            List<Data> data = new ArrayList<>();
            // Holds one entry for each link; 1 marks a position the adapter receives as an ad
            // slot.
            int [] rnums = new int[linksList.size()];

            for (int i = 0; i < linksList.size(); i++){
                // The link goes into Data.name and the title into Data.numbercount. The five icons
                // are share, copy, delete, WhatsApp and Messenger, in that order.
                data.add(new Data(linksList.get(i),titleList.get(i), R.drawable.ic_share,R.drawable.ic_content_copy_black_24dp,
                        R.drawable.ic_delete_black_24dp,R.drawable.ic_whatsapp,R.drawable.ic_messenger));

                // mark every fifth position (after the first two) as an ad slot
                if (i > 1 && i % 5 == 0) {
                    rnums[i] = 1;
                } else {
                    rnums[i] = 0;
                }
            }

                //now link data to recyclerview
                RecyclerView recyclerView = findViewById(R.id.recycler_viewbookmark);
                // The adapter receives the rows, the ad markers and the activity context, paired
                // by the same index.
                RV_AdapterForAddandBookmark bookmarkAdapter = new RV_AdapterForAddandBookmark(data,rnums,context);
                recyclerView.setAdapter(bookmarkAdapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                recyclerView.setHasFixedSize(true);
                bookmarkAdapter.notifyDataSetChanged();

            }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes the activity, and the item still reaches the superclass handler.
        if(item.getItemId() == android.R.id.home)
            finish();

        return super.onOptionsItemSelected(item);
    }
}
