/*
 * Extends ViewHolder and adds nothing; its constructor only forwards the item view.
 */
package com.ralvirio.messagefromallah;

import android.view.View;

class AdViewHolderbook extends ViewHolder {
    public AdViewHolderbook(View itemView) {
        super(itemView);
    }
}
