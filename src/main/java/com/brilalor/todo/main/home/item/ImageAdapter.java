/*
 * Shows image thumbnails in a RecyclerView, loading each one through Glide from its thumb path
 * with the resource prefix added and center-cropping it into its cell. Selection is kept in each
 * ImageItem. Binding shows an overlay for selected items, and getSelectedImages collects them in
 * list order. Taps report only the row position to the listener.
 */
package com.brilalor.todo.main.home.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brilalor.todo.R;
import com.brilalor.todo.main.home.data.ImageItem;
import com.brilalor.todo.utils.URLUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Holds the caller's list, so selection changes made on its items show on the next bind.
     */
    private List<ImageItem> imageList;
    private OnItemClickListener listener;

    public ImageAdapter(List<ImageItem> imageList, OnItemClickListener listener) {
        this.imageList = imageList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_image, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
        ImageItem item = imageList.get(position);
        Glide.with(holder.imageView.getContext())
                .load(URLUtils.addResourcePrefix(item.getThumb()))
                .centerCrop()
                .into(holder.imageView);

        // 根据选中状态显示或隐藏蒙层
        if (item.isSelected()) {
            holder.selectedOverlay.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the overlay's space in the layout while hiding it.
            holder.selectedOverlay.setVisibility(View.INVISIBLE);
        }

        // The click reports the position captured at bind time, not the holder's current adapter
        // position.
        holder.imageView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return imageList.size();
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        View selectedOverlay;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            selectedOverlay = itemView.findViewById(R.id.selectedOverlay);
        }
    }

    public List<ImageItem> getSelectedImages() {
        // Returns a new list on each call, and an empty result means nothing is selected. The
        // items in it are the same objects as in imageList.
        List<ImageItem> selectedImages = new ArrayList<>();
        for (ImageItem item : imageList) {
            if (item.isSelected()) {
                selectedImages.add(item);
            }
        }
        return selectedImages;
    }
}
