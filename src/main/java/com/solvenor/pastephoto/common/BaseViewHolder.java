package com.solvenor.pastephoto.common;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row that shows its adapter's item at its own position.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Called on every bind, including when a reused row is bound again.
     */
    protected abstract void onBind();
}
