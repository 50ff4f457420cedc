/*
 * Clickable list row for one pet interaction. A white rounded card inset inside the row holds a
 * round avatar on the left, a name above the vertical center, a description below it and a time at
 * the right end. The constructor builds only empty views. setValue fills them and can be called
 * again to reuse the row for other data, and a tap passes the current data to the delegate.
 */
package com.brilalor.todo.main.friend.item;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Size;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brilalor.todo.R;
import com.brilalor.todo.main.uidefer.PetInteractListCellViewDelegate;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.Strings;
import com.brilalor.todo.utils.URLUtils;
import com.brilalor.todo.utils.UiUtil;
import com.brilalor.todo.utils.Util;
import com.brilalor.todo.viewmodel.facade.inbound.data.PetInteractive;

public class PetInteractListCellView extends FrameLayout implements View.OnClickListener {

    protected PetInteractive data;

    /**
     * Read at tap time, so it can be assigned after construction; taps are ignored while it is
     * null.
     */
    public PetInteractListCellViewDelegate delegate;

    private int avatarSize = UiUtil.dip2px(40);
    private FrameLayout contentView;
    private ImageView avatarImage;
    private TextView nameLabel;
    private TextView messageLabel;
    private TextView timeLabel;

    public PetInteractListCellView(Context context) {
        super(context);
        initView();
    }

    private void createAvatar() {
        LayoutParams params = new LayoutParams(avatarSize, avatarSize);
        params.gravity = Gravity.CENTER_VERTICAL;
        params.leftMargin = UiUtil.dip2px(15);
        avatarImage = new ImageView(getContext());
        contentView.addView(avatarImage, params);

    }

    /**
     * An empty avatar shows the placeholder straight away. Otherwise Glide loads the prefixed URL
     * with circle cropping and falls back to the same placeholder while loading or on error.
     */
    private void loadAvatar() {
        if (data == null) {
            return;
        }
        if (Strings.isEmpty(data.getAvatar())) {
            avatarImage.setImageResource(R.mipmap.avatar_placeholder);
        } else {
            Glide.with(this.getContext())
                    .load(URLUtils.addResourcePrefix(data.getAvatar()))
                    .placeholder(R.mipmap.avatar_placeholder)
                    .error(R.mipmap.avatar_placeholder)
                    .circleCrop()
                    .into(avatarImage);
        }
    }

    private void nameAndMessage() {
        nameLabel = new TextView(getContext());
        nameLabel.getPaint().setTextSize(UiUtil.dip2px(14));
        nameLabel.setTextColor(Colors.black);
        nameLabel.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        nameLabel.setMaxLines(1);
        nameLabel.setEllipsize(TextUtils.TruncateAt.END);
        // This relies on createAvatar having run already, because the name's left edge is the
        // avatar's left margin plus its width plus 15dp: 15 + 40 + 15 = 70dp.
        LayoutParams imageParams = (LayoutParams) avatarImage.getLayoutParams();
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        params.leftMargin = imageParams.leftMargin + imageParams.width + UiUtil.dip2px(15);
        // The 100dp right margin keeps long names clear of the time label, and the end ellipsis
        // cuts what still does not fit.
        params.rightMargin = UiUtil.dip2px(100);
        // Negative and positive 10dp top offsets from the vertical center put the name above the
        // middle and the message below it.
        params.topMargin = -UiUtil.dip2px(10);
        contentView.addView(nameLabel, params);

        messageLabel = new TextView(getContext());
        messageLabel.getPaint().setTextSize(UiUtil.dip2px(12));
        messageLabel.setTextColor(Colors.black40);
        LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params1.gravity = Gravity.CENTER_VERTICAL;
        // The message shares the name's left edge, so both text lines line up after the avatar.
        params1.leftMargin = params.leftMargin;
        params1.topMargin = UiUtil.dip2px(10);
        contentView.addView(messageLabel, params1);

        timeLabel = new TextView(getContext());
        timeLabel.getPaint().setTextSize(UiUtil.dip2px(10));
        timeLabel.setTextColor(Colors.black38);
        LayoutParams params2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params2.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        params2.rightMargin = UiUtil.dip2px(15);
        // The time is right-aligned at the card's end and raised 12dp, to sit about level with the
        // name.
        params2.topMargin = -UiUtil.dip2px(12);
        contentView.addView(timeLabel, params2);
    }


    protected void initView() {
        Size size = new Size(UiUtil.getScreenWidth() - UiUtil.dip2px(40), UiUtil.dip2px(130));
        contentView = new FrameLayout(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The margins inset the card 15dp on each side and leave an 8dp gap under it, so stacked
        // rows appear separated.
        params.bottomMargin = UiUtil.dip2px(8);
        params.leftMargin = UiUtil.dip2px(15);
        params.rightMargin = UiUtil.dip2px(15);
        addView(contentView, params);
        contentView.setBackground(UiUtil.getDrawable(UiUtil.dip2px(8), 0, 0, Colors.white));

        createAvatar();
        nameAndMessage();

        // The listener is on the whole row, not the card, so the margin area also counts as a tap.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (delegate != null) {
            // This may pass null if the row is tapped before setValue has run.
            delegate.onClick(data);
        }
    }

    /**
     * The data is stored before loadAvatar runs because loadAvatar reads the field. Every label is
     * overwritten, so nothing from earlier data stays behind.
     */
    public void setValue(PetInteractive data) {
        this.data = data;
        loadAvatar();
        nameLabel.setText(data.showName());
        messageLabel.setText(data.getDes());
        timeLabel.setText(Util.getTimeFormatForMindGridTime(data.getCreatedAt()));
    }

}
