/*
 * Caches one row's text views and image views, found by id once at construction, so binding code
 * reads these fields instead of searching the row on each bind.
 */
package com.ralvirio.messagefromallah;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder2 extends ViewHolder2 {
    TextView txtQuran,ayaNum,souraName,openTafseer;
    ImageView imageView,playMusic,copyAya;

    ItemViewHolder2(View itemView) {
        super(itemView);

        txtQuran = itemView.findViewById(R.id.txtQuran);
        ayaNum = itemView.findViewById(R.id.ayanum);
        // ItemViewHolder looks up this same shar id.
        imageView = itemView.findViewById(R.id.shar);
        souraName = itemView.findViewById(R.id.souraname);
        openTafseer = itemView.findViewById(R.id.opentafseer);
        playMusic = itemView.findViewById(R.id.playMusic);
        copyAya = itemView.findViewById(R.id.copyAya);

    }

}
