/*
 * Bare RecyclerView holder that only hands the row view to the superclass constructor.
 */
package com.ralvirio.messagefromallah;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

class ViewHolderbook extends RecyclerView.ViewHolder {
    public ViewHolderbook(@NonNull View itemView) {
        super(itemView);


    }
}
