/*
 * Shows each image Uri in a tile that also holds a checkerboard image, and passes the clicked Uri
 * to a listener. Each holder draws its checkerboard once when it is created, and binding only
 * loads the photo through Glide.
 */
package com.solvenor.pastephoto.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.example.samplestickerapp.stickermaker.erase.erase.CheckerboardBitmap;
import com.solvenor.catcamera.AppResources;
import com.solvenor.pastephoto.common.BaseRecyclerAdapter;
import com.solvenor.pastephoto.common.BaseViewHolder;

public class ImageUriAdapter extends BaseRecyclerAdapter<Uri, ImageUriAdapter.UriViewHolder> {
    private OnUriClickListener listener;

    public ImageUriAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public UriViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(AppResources.LayoutRes.item_image_uri, parent, false);
        return new UriViewHolder(itemView);
    }


    public void setOnUriClickListener(OnUriClickListener listener) {
        this.listener = listener;
    }

    public interface OnUriClickListener {
        void onUriClick(Uri uri);
    }

    class UriViewHolder extends BaseViewHolder {
        private ImageView imageView;
        private ImageView checkerboardView;

        @Override
        protected void onBind() {
            Uri uri = getItem(getAdapterPosition());
            // A null entry is skipped, and nothing is loaded for it.
            if (uri != null) {
                Glide.with(context).load(uri).into(imageView);
            }
        }

        private UriViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(AppResources.IdRes.image_photo);
            checkerboardView = itemView.findViewById(AppResources.IdRes.image_checkerboard);
            // Built in the constructor rather than in onBind, so a recycled holder keeps the same
            // 100 by 100 bitmap instead of making a new one on every bind.
            checkerboardView.setImageBitmap(CheckerboardBitmap.createCheckerboard(100, 100, 5));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // The Uri is looked up at click time from the holder's current position.
                        listener.onUriClick(getItem(getAdapterPosition()));
                    }
                }
            });
        }
    }
}
