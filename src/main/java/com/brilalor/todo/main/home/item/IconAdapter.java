/*
 * Shows one grid page of icons. Each row inflates item_icon, loads its bitmap by path through
 * IconManager and gives the selected icon a themed background. Taps pass the bound IconCell to the
 * listener given at construction, so selection state lives in the IconCell objects and this
 * adapter only reflects it on bind.
 */
package com.brilalor.todo.main.home.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brilalor.todo.R;
import com.brilalor.todo.core.common.IconManager;
import com.brilalor.todo.core.common.data.IconCell;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class IconAdapter extends RecyclerView.Adapter<IconAdapter.IconViewHolder> {

    private List<IconCell> iconList = new ArrayList<>();
    private OnIconClickListener listener;

    public interface OnIconClickListener {
        void onIconClick(IconCell item);
    }

    public IconAdapter(List<IconCell> iconList, OnIconClickListener listener) {
        this.iconList = iconList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public IconViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_icon, parent, false);
        return new IconViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull IconViewHolder holder, int position) {
        IconCell item = iconList.get(position);
        holder.ivIcon.setImageBitmap(IconManager.get().getIconBitmap(item.getPath()));
        holder.tvName.setText(item.getName());
        UiUtil.setViewHide(holder.tvName);
        // Both backgrounds pass the same two sizes to UiUtil.getDrawable, and only the two colors
        // change with isSelected.
        if (item.isSelected) {
            holder.ivIcon.setBackground(UiUtil.getDrawable(UiUtil.dip2px(24), UiUtil.dip2px(2), Colors.mainThemeColor100, Colors.mainThemeColor10));
        } else {
            holder.ivIcon.setBackground(UiUtil.getDrawable(UiUtil.dip2px(24), UiUtil.dip2px(2), Colors.black25, Colors.clear));
        }

        // The listener is set again on every bind because holders are recycled, and the lambda
        // captures this row's IconCell.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onIconClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return iconList.size();
    }

    static class IconViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvName;

        IconViewHolder(@NonNull View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.ivIcon);
            tvName = itemView.findViewById(R.id.tvName);
            // FIT_XY with 7dp of padding on each side stretches the bitmap into the inner area of
            // the image view.
            ivIcon.setScaleType(ImageView.ScaleType.FIT_XY);
            int pading = UiUtil.dip2px(7);
            ivIcon.setPadding(pading, pading, pading, pading);
        }
    }
}
