/*
 * Shows a title and description read from the moqtatafat node of the Firebase Realtime Database at
 * the text size saved in settings, and keeps them updated while the screen is open. A favourite
 * item in the action bar reads the shared likes counter once, writes it back one higher or lower,
 * and flips isLiked and its icon. The live listener is added in onCreate and removed in onDestroy.
 * The menu field, set in onCreateOptionsMenu, is what the like callback uses to swap the icon.
 */
package com.ralvirio.messagefromallah;

import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class Moqtatafat_Activity extends AppCompatActivity {
    TextView moq_description, moq_title;
    /**
     * Starts false for each new instance and is not saved, so it tracks only likes made since this
     * screen opened; it decides whether the next tap adds or removes one.
     */
    boolean isLiked=false;
    ValueEventListener moqtatafatListener;
    private Menu menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moqtatafat);
        // A press on the up arrow arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setTitle("مقتطفات");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        moq_title = findViewById(R.id.moqtatafat_title);
        moq_description = findViewById(R.id.moqtatafat_description);


        //تحميل حجم النص
        SharedPreferences sharedPreferences = getSharedPreferences("size", MODE_PRIVATE);
        int size = sharedPreferences.getInt("textSize",14);
        moq_title.setTextSize(size);
        moq_description.setTextSize(size);

        moq_title.setMovementMethod(new ScrollingMovementMethod());
        moq_description.setMovementMethod(new ScrollingMovementMethod());

        // Placeholder text until the first onDataChange delivers the node.
        moq_title.setText("يرجى الانتظار");
        moq_description.setText("");



        // This listener fires once with the current value and again on every later change, so
        // edits show without reopening; onDestroy removes it.
        moqtatafatListener = FirebaseDatabase.getInstance().getReference().child("moqtatafat").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // When the node is absent, the placeholder stays. A missing title or description
                // child gives null, which setText shows as empty text.
                if (snapshot.exists()) {
                    String title = snapshot.child("title").getValue(String.class);
                    String description = snapshot.child("description").getValue(String.class);

                    moq_title.setText(title);
                    moq_description.setText(description);


                }
            }

            // Fires when the read is refused, for example by database rules. The toast is the only
            // feedback, and the placeholder stays on screen.
            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Toast.makeText(Moqtatafat_Activity.this, "هناك خطأ حدث، الرجاء المحاولة مرة آخرى", Toast.LENGTH_SHORT).show();
            }
        });


    }
    @Override
    protected void onDestroy() {
        // Removing by the same path and listener object stops further onDataChange calls into this
        // destroyed activity's views.
        FirebaseDatabase.getInstance().getReference().child("moqtatafat").removeEventListener(moqtatafatListener);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu mmenu) {
        // Kept so the like callback can reach item 0 when it swaps the icon.
        menu = mmenu;
        getMenuInflater().inflate(R.menu.favourite_fir, menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            Drawable drawable = item.getIcon();
            if (drawable != null) {
                // mutate gives this item its own drawable state, so the white filter does not
                // spread to other users of the same drawable resource.
                drawable.mutate();
                drawable.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
            }
        }
        return true;
    }

    /**
     * Every branch ends in the super call at the bottom, and its result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            finish();
        else if (item.getItemId() == R.id.favorite) {
            // The counter is read once with a single-value listener, and the new value is then
            // written with setValue; the UI changes in the callback, after the read returns.
            DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference().child("likes");

            databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    // A missing likes node counts as 0, so the first like writes 1 and an unlike
                    // from 0 writes -1.
                    long likeNumer = 0;
                    if (snapshot.exists())
                        likeNumer = snapshot.getValue(Long.class);
                    if (isLiked) {
                        databaseReference.setValue(likeNumer - 1);
                        isLiked = false;
                        // menu.getItem(0) is taken to be the favourite item. The new icon from
                        // setIcon has no filter yet, so the loop below tints it white again.
                        menu.getItem(0).setIcon(R.drawable.ic_favorite_border_black_24dp_white);
                        Toast.makeText(Moqtatafat_Activity.this, "تم إلغاء الإعجاب", Toast.LENGTH_SHORT).show();
                        for (int i = 0; i < menu.size(); i++) {
                            MenuItem item = menu.getItem(i);
                            Drawable drawable = item.getIcon();
                            if (drawable != null) {
                                drawable.mutate();
                                drawable.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
                            }
                        }
                    } else {
                        databaseReference.setValue(likeNumer + 1);
                        isLiked = true;
                        menu.getItem(0).setIcon(R.drawable.ic_favorite_black_24dp_white);
                        Toast.makeText(Moqtatafat_Activity.this, "تم الإعجاب", Toast.LENGTH_SHORT).show();
                        for (int i = 0; i < menu.size(); i++) {
                            MenuItem item = menu.getItem(i);
                            Drawable drawable = item.getIcon();
                            if (drawable != null) {
                                drawable.mutate();
                                drawable.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
                            }
                        }
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {

                }
            });
        }

        return super.onOptionsItemSelected(item);
    }
}
