/*
 * Bare holder that the bookmark adapter is typed on; it adds nothing to RecyclerView.ViewHolder.
 */
package com.ralvirio.messagefromallah;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

class ViewHolder extends RecyclerView.ViewHolder {
    public ViewHolder(@NonNull View itemView) {
        super(itemView);


    }
}
