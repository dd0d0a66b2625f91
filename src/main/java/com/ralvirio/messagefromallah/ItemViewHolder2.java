package com.ralvirio.messagefromallah;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holder for a verse row. It uses its own ids, except R.id.shar, which it shares with the text-row
 * holders.
 */
class ItemViewHolder2 extends ViewHolder2 {
    TextView txtQuran,ayaNum,souraName,openTafseer;
    ImageView imageView,playMusic,copyAya;

    ItemViewHolder2(View itemView) {
        super(itemView);

        // Each id must exist in the inflated row layout, or its field stays null and binding it
        // fails.
        txtQuran =(TextView) itemView.findViewById(R.id.txtQuran);
        ayaNum =(TextView) itemView.findViewById(R.id.ayanum);
        imageView =(ImageView) itemView.findViewById(R.id.shar);
        souraName =(TextView) itemView.findViewById(R.id.souraname);
        openTafseer =(TextView) itemView.findViewById(R.id.opentafseer);
        playMusic =(ImageView) itemView.findViewById(R.id.playMusic);
        copyAya =(ImageView) itemView.findViewById(R.id.copyAya);

    }

}
