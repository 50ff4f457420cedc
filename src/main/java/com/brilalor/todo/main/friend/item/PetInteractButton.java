/*
 * Round interaction button: a translucent white pill background with one image filling it. The
 * image starts from the data's icon URL and can later be swapped for a static icon or an animated
 * GIF resource.
 */
package com.brilalor.todo.main.friend.item;

import android.content.Context;
import android.util.Size;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.Strings;
import com.brilalor.todo.utils.URLUtils;
import com.brilalor.todo.utils.UiUtil;
import com.brilalor.todo.viewmodel.facade.inbound.data.InteractiveData;

public class PetInteractButton extends FrameLayout {

    public InteractiveData data;
    private ImageView image;
    private Size size;

    public PetInteractButton(Context context, InteractiveData data,Size size) {
        super(context);
        this.data = data;
        this.size = size;
        initView();
    }

    public void initView() {
        // Half the height as the radius makes the button's background a pill or circle.
        setBackground(UiUtil.getDrawable(size.getHeight() / 2, 0, 0, Colors.white70));
        LayoutParams params = new LayoutParams(size.getWidth(), size.getHeight());
        params.gravity = Gravity.CENTER;
        image = new ImageView(getContext());
        int padding = UiUtil.dip2px(2);
        // The 2dp padding keeps the image inside the rounded edge.
        image.setPadding(padding,padding,padding,padding);
        addView(image, params);
        setIcon(data.getIcon());
    }

    public void setIcon(String icon) {
        // An empty icon string leaves the current image in place rather than clearing it.
        if (Strings.isEmpty(icon)) {
            return;
        }
        Glide.with(getContext()).load(URLUtils.addResourcePrefix(icon)).into(image);
    }

    public void setIconGif(int gifResId) {
        // This loads a local animated resource in place of the URL image, and Glide is bound to
        // this view rather than to the context.
        Glide.with(this).asGif().load(gifResId).into(image);
    }

}
