/*
 * Adds nothing to ViewHolder2; the item view goes straight to its constructor.
 */
package com.ralvirio.messagefromallah;

import android.view.View;

class AdViewHolder2 extends ViewHolder2 {
    public AdViewHolder2(View itemView) {
        super(itemView);
    }
}
