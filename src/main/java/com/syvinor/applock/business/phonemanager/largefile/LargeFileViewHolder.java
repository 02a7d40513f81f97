package com.syvinor.applock.business.phonemanager.largefile;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 항목 1개에 붙이는 ViewHolder. 생성자만 둔다.
 */
public final class LargeFileViewHolder extends RecyclerView.ViewHolder {

    /**
     * This holder keeps no view references beyond itemView.
     */
    public LargeFileViewHolder(View itemView) {
        super(itemView);
    }
}
