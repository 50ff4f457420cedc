/*
 * One pet status tile: a square thumbnail cropped to fill, with a one-line status description
 * centered right under it. The square's side is the given width, and the given height is used only
 * by the caller to size the tile's slot. The content is fixed at construction from the data passed
 * in.
 */
package com.brilalor.todo.main.friend.item;

import android.content.Context;
import android.util.Size;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.URLUtils;
import com.brilalor.todo.utils.UiUtil;
import com.brilalor.todo.viewmodel.facade.inbound.data.PetCellData;

class PetStatusCellView extends FrameLayout {

    public PetCellData data;
    private ImageView imageView ;
    private TextView nameLabel;
    private Size size;

    public PetStatusCellView(Context context,PetCellData data,Size size) {
        super(context);
        this.data = data;
        this.size = size;
        initView();
    }

    public void initView() {
        // The image is square, using the width for both sides, so the height passed in does not
        // shape it.
        LayoutParams params = new LayoutParams(size.getWidth(),size.getWidth());
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.topMargin = 0;
        params.leftMargin = 0;

        imageView = new ImageView(getContext());
        // Center-crop fills the square without distortion by trimming whichever sides overflow.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView,params);
        Glide.with(this.getContext())
                .load(URLUtils.addResourcePrefix(data.getThumb()))
                .into(imageView);

        nameLabel = new TextView(getContext());
        nameLabel.getPaint().setTextSize(UiUtil.dip2px(12));
        nameLabel.setTextColor(Colors.black);
        nameLabel.setMaxLines(1);
        nameLabel.setText(data.getStatusDes());
        LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        params1.gravity = Gravity.CENTER_HORIZONTAL;
        // The label starts exactly at the bottom of the image, because the added dp gap is zero.
        params1.topMargin = params.topMargin + params.height + UiUtil.dip2px(0);
        addView(nameLabel,params1);
    }

}
