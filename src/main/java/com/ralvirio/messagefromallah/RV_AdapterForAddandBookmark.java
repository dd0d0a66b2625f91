/*
 * Shows a list of text rows as a RecyclerView, with a bookmark toggle and copy and share actions
 * on each row. onCreateViewHolder builds a row or a placeholder from the per-position type array.
 * onBindViewHolder fills a row from its Data entry and attaches click handlers. The bookmark
 * handler keeps two JSON string lists in SharedPreferences index-aligned: row texts under one key
 * and count texts under the other. When a stored row is toggled off, it is also removed from the
 * adapter's list, and later rows are rebound so their handlers see the new positions.
 */
package com.ralvirio.messagefromallah;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The Data list and the viewTypes array stay in step by position. getItemCount reads the list,
 * while getItemViewType indexes the array.
 */
public class RV_AdapterForAddandBookmark extends RecyclerView.Adapter<ViewHolder> {
    /**
     * The constructor replaces this with the caller's list object. Removals made by the bookmark
     * handler therefore change the caller's list too.
     */
    List<Data> list = new ArrayList<>();
    /**
     * Row type values that getItemViewType returns from viewTypes, and that onCreateViewHolder and
     * onBindViewHolder compare against.
     */
    private static final int ITEM = 0;
    private static final int NATIVE_AD = 1;
   /**
    * Preferences file name and the two keys. Each key holds a Gson-serialised ArrayList of
    * strings, and entry i under one key belongs with entry i under the other.
    */
   public static final String PREFERENCES = "PREFERENCES_NAME";
   public static final String WEB_LINKS = "links";
    public static final String WEB_TITLE = "title";
    int [] viewTypes;
    int counter;

    /**
     * Keeps both references as given, without copying them.
     */
    public RV_AdapterForAddandBookmark(List<Data> list, int[] viewTypes, Context context ) {
        this.list = list;
        this.viewTypes = viewTypes;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than ITEM, not only NATIVE_AD, falls through to the placeholder row.
        if (viewType == ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout2big, parent, false);
            return new ItemViewHolder(v);
        } else {
            // NATIVE_AD: ads are not rebuilt here, so the slot is a plain placeholder row.
            TextView adSlot = new TextView(parent.getContext());
            adSlot.setText("إعلان");
            return new AdViewHolder(adSlot);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Only ITEM rows get content and listeners; placeholder rows are left as created.
        if (holder.getItemViewType() == ITEM) {
            final ItemViewHolder myHolder = (ItemViewHolder) holder;

            myHolder.textView.setText(list.get(position).getName());
            myHolder.textViewcount.setText(list.get(position).getNumbercount());
            myHolder.imageView.setImageResource(list.get(position).getImageshar());
            myHolder.imageView2.setImageResource(list.get(position).getImagecop());
            myHolder.imageface.setImageResource(list.get(position).getFace());
            myHolder.imagewhats.setImageResource(list.get(position).getWhats());
            myHolder.imagemessenger.setImageResource(list.get(position).getMessenger());
            // Holders are recycled, so visibility is set in both branches. A count of "" hides the
            // view, and any other text shows it again.
            if (myHolder.textViewcount.getText().toString().isEmpty())
                myHolder.textViewcount.setVisibility(View.GONE);
            else
                myHolder.textViewcount.setVisibility(View.VISIBLE);

            myHolder.textViewcount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String counformbook = myHolder.textViewcount.getText().toString();
                    counter = Integer.parseInt(counformbook);
                }
            });
            myHolder.imageView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The copied text is the row's displayed name, not a separate link field.
                    String myLink = myHolder.textView.getText().toString();
                    ClipboardManager clipboard = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("text", myLink);
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(v.getContext(), "تم النسخ بنجاح", Toast.LENGTH_SHORT).show();
                }
            });

            myHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String shareclip = myHolder.textView.getText().toString();
                    // The system chooser lets the user pick any app that accepts plain text.
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, shareclip);
                    intent.putExtra(Intent.EXTRA_SUBJECT, "");
                    v.getContext().startActivity(Intent.createChooser(intent, "مشاركة بواسطة"));
                }
            });

            myHolder.imageface.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The row text acts as the bookmark key, and the count text is stored beside
                    // it as its title.
                    String linkface = myHolder.textView.getText().toString();
                    String countbook = myHolder.textViewcount.getText().toString();

                    SharedPreferences sharedPreferences = v.getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
                    String jsonlist = sharedPreferences.getString(WEB_LINKS, null);
                    String jsonlisttitle = sharedPreferences.getString(WEB_TITLE, null);
                    String sname;
                    Gson gson = new Gson();

                    // Both lists are started fresh if either key is missing. A key that did exist
                    // is overwritten with a one-item list holding just this row.
                    if (jsonlist == null || jsonlisttitle == null) {
                        ArrayList<String> arrstringlinks = new ArrayList<>();
                        ArrayList<String> arrstringtitle = new ArrayList<>();
                        arrstringlinks.add(linkface);
                        arrstringtitle.add(countbook);

                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString(WEB_LINKS, gson.toJson(arrstringlinks));
                        editor.putString(WEB_TITLE, gson.toJson(arrstringtitle));
                        editor.apply();
                        myHolder.imageface.setImageResource(R.drawable.ic_favorite_black_24dp);
                        sname = "k";

                    } else {
                        // The stored JSON is read back into mutable lists so items can be added or
                        // removed before it is saved again.
                        ArrayList<String> arralist = gson.fromJson(jsonlist, new TypeToken<ArrayList<String>>() {
                        }.getType());
                        ArrayList<String> arralist2 = gson.fromJson(jsonlisttitle, new TypeToken<ArrayList<String>>() {
                        }.getType());
                        // Membership is decided by the row text alone. The first equal text and the
                        // title at its index are dropped together.
                        if (arralist.contains(linkface)) {
                            // The index is read before the link is removed, so both lists lose the
                            // same slot. Example: links [a,b,c] and titles [1,2,3], clicking b
                            // finds index 1, giving titles [1,3] and then links [a,c].
                            arralist2.remove(arralist.indexOf(linkface));
                            // remove(Object) drops only the first equal string, which is the one
                            // whose index was used just above.
                            arralist.remove(linkface);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString(WEB_LINKS, gson.toJson(arralist));
                            editor.putString(WEB_TITLE, gson.toJson(arralist2));
                            editor.apply();

                            myHolder.imageface.setImageResource(R.drawable.ic_delete_black_24dp);
                            // الازالة
                            list.remove(position);
                            // The row is removed from the adapter's own list, so it disappears
                            // from this list view as well as from storage.
                            notifyItemRemoved(position);
                            // Rebinds the rows after the removed one. Each listener captured its
                            // position when bound, and rebinding gives it the shifted index.
                            notifyItemRangeChanged(position, list.size());
                            sname = "hdg";
                        } else {
                            // Appending to both lists keeps the two lists aligned at the new last
                            // index.
                            arralist.add(linkface);
                            arralist2.add(countbook);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString(WEB_LINKS, gson.toJson(arralist));
                            editor.putString(WEB_TITLE, gson.toJson(arralist2));
                            editor.apply();
                            myHolder.imageface.setImageResource(R.drawable.ic_favorite_black_24dp);
                            sname = "add";

                        }

                    }

                    // Each branch above sets sname, so the snackbar always reports which path was
                    // taken.
                    Snackbar.make(v.getRootView(), sname, Snackbar.LENGTH_LONG).show();


                }
            });


            myHolder.imagewhats.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String whatslink = myHolder.textView.getText().toString();
                    Intent waIntent = new Intent(Intent.ACTION_SEND);
                    waIntent.setType("text/plain");
                    // Sending is limited to one fixed package. If that package is not installed,
                    // startActivity throws and the catch shows a toast instead.
                    waIntent.setPackage("com.whatsapp");
                    waIntent.putExtra(Intent.EXTRA_TEXT, whatslink);

                    //Check if package exists or not. If not then code
                    //in catch block will be called
                    try {
                        v.getContext().startActivity(waIntent);
                    } catch (android.content.ActivityNotFoundException ex) {
                        Toast.makeText(v.getContext(), "قم بتثبت واتس آب أولا ", Toast.LENGTH_LONG).show();
                    }
                }
            });

            myHolder.imagemessenger.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String messenger = myHolder.textView.getText().toString();
                    Intent messengerIntent = new Intent();
                    messengerIntent.setAction(Intent.ACTION_SEND);
                    messengerIntent.putExtra(Intent.EXTRA_TEXT, messenger);
                    messengerIntent.setType("text/plain");
                    // The same single-package send as above, aimed at a different fixed package
                    // and with its own toast when the package is missing.
                    messengerIntent.setPackage("com.facebook.orca");

                    try {
                        v.getContext().startActivity(messengerIntent);
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(v.getContext(), "قم بتثبيت ماسنجر أولا", Toast.LENGTH_LONG).show();
                    }
                }
            });

        } else if (holder.getItemViewType() == NATIVE_AD) {

            // ads type view here
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
    @Override
    public int getItemViewType(int position) {
        // The type comes from the array passed to the constructor, so the array must have an entry
        // for every list position.
        return viewTypes[position];
    }

}
