/*
 * Splits a flat icon list into fixed-size pages and shows each page as its own grid RecyclerView,
 * one page per row of this outer adapter. Each bind creates a new IconAdapter for the page, and
 * every page shares the single click listener. After a selection changes, refreshPageBuyData finds
 * which pages hold the given cells and rebinds only those.
 */
package com.brilalor.todo.main.home.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilalor.todo.R;
import com.brilalor.todo.core.common.data.IconCell;
import com.brilalor.todo.utils.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class IconPagerAdapter extends RecyclerView.Adapter<IconPagerAdapter.PageViewHolder> {

    private List<List<IconCell>> pages = new ArrayList<>();
    private int itemsPerPage;
    private IconAdapter.OnIconClickListener listener;



    public IconPagerAdapter(List<IconCell> allItems, int itemsPerPage, IconAdapter.OnIconClickListener listener) {
        this.itemsPerPage = itemsPerPage;
        this.listener = listener;
        this.pages = new ArrayList<>();

        // Pages are subList views of allItems, not copies. For example, 12 items with itemsPerPage
        // 5 give the pages [0,5), [5,10) and [10,12).
        for (int i = 0; i < allItems.size(); i += itemsPerPage) {
            this.pages.add(allItems.subList(i, Math.min(i + itemsPerPage, allItems.size())));
        }


    }

    @NonNull
    @Override
    public PageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_grid, parent, false);
        return new PageViewHolder(view);
    }

    public void refreshPage(int position) {
        notifyItemChanged(position);
    }
    public void refreshPage(int position,int position1) {
        notifyItemChanged(position);
        notifyItemChanged(position1);
    }
    public void refreshPageBuyData(IconCell cell,IconCell cell1) {
        int index = -1;
        int index1 = -1;
        // Cells are matched by reference (==), and only the first page holding each cell is
        // recorded.
        for (int i = 0; i < this.pages.size(); i++) {
            List<IconCell> cells = this.pages.get(i);
            for (IconCell cell2 : cells) {
                if (index == -1 && cell == cell2) {
                    index = i;
                }
                if (index1 == -1 && cell1 == cell2) {
                    index1 = i;
                }
            }
        }

        if (index == -1 && index1 == -1) {
            return;
        } else if (index == index1) {
            refreshPage(index);
        } else {
            // A cell that was not found keeps -1 and is skipped.
            if (index > -1) {
                refreshPage(index);
            }
            if (index1 > -1) {
                refreshPage(index1);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull PageViewHolder holder, int position) {
        holder.bind(pages.get(position));
    }

    @Override
    public int getItemCount() {
        return pages.size();
    }

    class PageViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;

        PageViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            // Five columns per row, or eight when UiUtil.isPad() is true.
            int itemNum = 5;
            if (UiUtil.isPad()) {
                itemNum = 8;
            }
            recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), itemNum));
            int spacing=UiUtil.dip2px(10);
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, spacing, true));
        }

        void bind(List<IconCell> items) {
            // A fresh IconAdapter on each bind means a recycled page grid shows the new page's
            // icons.
            IconAdapter adapter = new IconAdapter(items, IconPagerAdapter.this.listener);
            recyclerView.setAdapter(adapter);
        }
    }
}
