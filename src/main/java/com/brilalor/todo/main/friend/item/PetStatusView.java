/*
 * Horizontally scrolling strip of pet status tiles, one for each entry in the pet's list except
 * the entry whose id matches the default selected id. Tiles alternate between higher and lower
 * positions to give a staggered row. Tapping a tile sends that tile's data to the delegate.
 */
package com.brilalor.todo.main.friend.item;

import android.content.Context;
import android.util.Size;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.brilalor.todo.main.uidefer.PetStatusViewDelegate;
import com.brilalor.todo.utils.Strings;
import com.brilalor.todo.utils.UiUtil;
import com.brilalor.todo.viewmodel.facade.inbound.data.Pet;
import com.brilalor.todo.viewmodel.facade.inbound.data.PetCellData;

public class PetStatusView extends HorizontalScrollView {


    public PetStatusViewDelegate delegate;

    private final Pet pet;
    private final Size size;


    private LinearLayout contentView;

    public PetStatusView(Context context, Pet pet,Size size) {
        super(context);
        this.pet = pet;
        this.size = size;
        initView();
    }

    private void initView() {
        contentView = new LinearLayout(getContext());
        contentView.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.topMargin = 0;
        params.leftMargin = 0;
        addView(contentView, params);

        // The stagger uses the list index, skipped entry included, so the tiles after the skipped
        // one keep the same high or low placement they would otherwise have.
        for (int i = 0; i < pet.getAddress().size(); i++) {
            PetCellData data = pet.getAddress().get(i);
            if (!Strings.equals(data.getId(), pet.getDefaultSelectedId())) {

                // Each tile is 65% as wide as this view is tall, plus 20dp of extra height for the
                // label. If this view is 200px tall and 20dp comes to 40px, a tile is 130 by
                // 170px.
                int width = (int) (size.getHeight() * 0.65f);
                int height = width + UiUtil.dip2px(20);
                // This local size hides the field, which is why the margins below read this.size
                // to get the strip's own height.
                Size size = new Size(width,height);

                PetStatusCellView view = new PetStatusCellView(getContext(),data,size);
                LinearLayout.LayoutParams params1 = null;
                params1 = new LinearLayout.LayoutParams(width, height);
                if (i % 2 == 1) {
                    // An odd index sits 15% of the way into the spare vertical space and an even
                    // index sits 75% of the way in. With 30px spare, those give 4px and 22px after
                    // truncation.
                    params1.topMargin = (int) ((this.size.getHeight() - height) * 0.15f);
                } else {
                    params1.topMargin = (int) ((this.size.getHeight() - height) * 0.75f);
                }

                contentView.addView(view, params1);

                // The lambda captures this iteration's data, so each tile reports its own entry.
                // The delegate is read at tap time and the tap is ignored while it is null.
                view.setOnClickListener(_view -> {
                    if (delegate != null) {
                        delegate.onclickPetStatus(data);
                    }
                });

            }
        }

    }

}
