/*
 * Caches the child views of one RecyclerView row by id once at construction, so the bind step
 * reads these fields instead of searching the row each time the holder is reused.
 */
package com.ralvirio.messagefromallah;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

class ItemViewHolderbook extends RecyclerView.ViewHolder {
    TextView textView,textViewcount,Repeattxtview;
    ImageView imageView,imageView2,imageface,imagewhats,imagemessenger;
    LinearLayout numberrepeat,layoutofitem;

    ItemViewHolderbook(View itemView) {
        super(itemView);

        textView = itemView.findViewById(R.id.txt);
        textViewcount = itemView.findViewById(R.id.numbercount);
        imageView = itemView.findViewById(R.id.shar);
        imageView2 = itemView.findViewById(R.id.cop);
        imageface = itemView.findViewById(R.id.face);
        imagewhats = itemView.findViewById(R.id.whats);
        imagemessenger = itemView.findViewById(R.id.messenger);
        numberrepeat = itemView.findViewById(R.id.numberrepeat);
        // layoutofitem holds the row's LinearLayout with that id; like the other fields, it is
        // null if the inflated layout lacks the id.
        layoutofitem = itemView.findViewById(R.id.layoutofitem);

    }

}
