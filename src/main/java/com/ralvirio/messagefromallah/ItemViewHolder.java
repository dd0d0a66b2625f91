/*
 * Caches one list row's child views, looked up by id once in the constructor, so binding code
 * reads these fields instead of searching the row each time.
 */
package com.ralvirio.messagefromallah;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ItemViewHolder extends ViewHolder {
    TextView textView,textViewcount;
    ImageView imageView,imageView2,imageface,imagewhats,imagemessenger;
    LinearLayout numberrepeat;

    ItemViewHolder(View itemView) {
        super(itemView);

        // Any id absent from the row's inflated layout leaves its field null.
        textView = itemView.findViewById(R.id.txt);
        textViewcount = itemView.findViewById(R.id.numbercount);
        imageView = itemView.findViewById(R.id.shar);
        imageView2 = itemView.findViewById(R.id.cop);
        imageface = itemView.findViewById(R.id.face);
        imagewhats = itemView.findViewById(R.id.whats);
        imagemessenger = itemView.findViewById(R.id.messenger);
        numberrepeat = itemView.findViewById(R.id.numberrepeat);

    }

}
