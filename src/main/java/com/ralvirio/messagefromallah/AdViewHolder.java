/*
 * Adds nothing to ViewHolder; the item view goes straight to its constructor.
 */
package com.ralvirio.messagefromallah;

import android.view.View;

class AdViewHolder extends ViewHolder {
    public AdViewHolder(View itemView) {
        super(itemView);
    }
}
