/*
 * Bare RecyclerView holder that only hands the row view to the superclass constructor.
 */
package com.ralvirio.messagefromallah;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

class ViewHolder2 extends RecyclerView.ViewHolder {
    public ViewHolder2(@NonNull View itemView) {
        super(itemView);
    }
}
