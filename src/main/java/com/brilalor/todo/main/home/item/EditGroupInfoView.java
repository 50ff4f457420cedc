/*
 * Builds a bottom sheet for editing a group's icon and colour and lays it over a transparent layer
 * that fills the whole view. It writes the user's choices into the GroupData passed in.
 * Construction runs initView, which stacks the header, the icon row, a hidden icon picker and a
 * colour strip inside contentView. Picks from GroupIconSelectView and from each GroupColorCellView
 * come back through the two delegate interfaces and update groupData and the icon preview. The
 * sheet stays invisible until refreshUi is called with the keyboard height. Complete, or a tap
 * outside the sheet, goes through close, which detaches the view and notifies
 * EditGroupInfoViewDeleagte.
 */
package com.brilalor.todo.main.home.item;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Size;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilalor.todo.R;
import com.brilalor.todo.core.common.IconManager;
import com.brilalor.todo.core.common.UiHandlers;
import com.brilalor.todo.core.common.data.IconCell;
import com.brilalor.todo.main.uidefer.EditGroupInfoViewDeleagte;
import com.brilalor.todo.main.uidefer.GroupColorCellViewDelegate;
import com.brilalor.todo.main.uidefer.GroupIconSelectViewDelegate;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.SoftInputManager;
import com.brilalor.todo.utils.UiUtil;
import com.brilalor.todo.viewmodel.core.data.GroupData;

import java.util.ArrayList;
import java.util.List;

public class EditGroupInfoView extends FrameLayout implements View.OnClickListener, GroupColorCellViewDelegate, GroupIconSelectViewDelegate {
    /**
     * Edited in place: icon and colour setters on this object run as the user picks, and this same
     * object is passed to onEditGroupInfoComplete.
     */
    private GroupData groupData;
    /**
     * Optional listener assigned by the caller after construction; when it is null, colour taps
     * only move the highlight, and Complete just closes the sheet.
     */
    public EditGroupInfoViewDeleagte delegate;
    private LinearLayout contentView;
    /**
     * Transparent layer filling the whole view beneath contentView; taps that miss the sheet land
     * here and close it.
     */
    private FrameLayout backgroupView;
    private FrameLayout headerView;
    private TextView titleLabel;
    private Button completeBt;
    /**
     * Holds one cell per entry of Colors.GroupColors, in the same order; onComplete takes the
     * colours of the first selected cell it finds here.
     */
    private List<GroupColorCellView> groupColorCellViews = new ArrayList<>();
    private ImageView groupIcon;
    private GroupIconSelectView groupIconSelectView;
    /**
     * Last positive keyboard height given to refreshUi; zero until then.
     */
    private int keyboardHeight = 0;
    /**
     * Pulse animation on groupIcon, kept so that close and the icon row's click can cancel it
     * while it runs.
     */
    private AnimatorSet iconAnimatorSet;
    /**
     * 42dp in pixels; used as the icon's width and height, and its half is passed when the icon
     * background is rebuilt.
     */
    private int iconSize = UiUtil.dip2px(42);
    public EditGroupInfoView(Context context, GroupData groupDataIn) {
        super(context);
        groupData = groupDataIn;
        initView();
    }

    /**
     * Adds a 45dp-tall horizontal strip of 38dp colour cells that scrolls when the cells are wider
     * than the sheet, and registers this view as each cell's delegate.
     */
    private void createColorView() {
        HorizontalScrollView horizontalScrollView = new HorizontalScrollView(getContext());
        horizontalScrollView.setHorizontalScrollBarEnabled(false);
        horizontalScrollView.setVerticalScrollBarEnabled(false);
        horizontalScrollView.setClipChildren(true);
        horizontalScrollView.setPadding(0,0,0,0);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiUtil.dip2px(45));
        params.topMargin = UiUtil.dip2px(15);
        params.bottomMargin = UiUtil.dip2px(10);
        params.leftMargin = 0;
        params.rightMargin =  0;
        contentView.addView(horizontalScrollView, params);

        LayoutParams params2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params2.gravity = Gravity.CENTER_VERTICAL;
        params2.bottomMargin = 0;
        params2.leftMargin = 0;
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        horizontalScrollView.addView(linearLayout, params2);
        linearLayout.setClipChildren(true);
        Size size = new Size(UiUtil.dip2px(38), UiUtil.dip2px(38));
        int margin = UiUtil.dip2px(15);
        int margin0 = UiUtil.dip2px(10);
        for(int i=0; i<Colors.GroupColors.length; i++)
        {
            GroupColorCellView groupColorCellView = new GroupColorCellView(getContext(), Colors.GroupColors[i], size);
            groupColorCellView.delegate = this;
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(size.getWidth(), size.getHeight());
            // The first cell gets a 15dp leading margin and the others 10dp, and the last cell
            // also gets a 15dp trailing margin; with three colours the strip is
            // 15+38+10+38+10+38+15 dp wide.
            params1.leftMargin = i == 0 ? margin:margin0;
            if(i == Colors.GroupColors.length - 1)
            {
                params1.rightMargin = margin;
            }
            linearLayout.addView(groupColorCellView, params1);
            groupColorCellViews.add(groupColorCellView);
        }
    }

    /**
     * Builds the 42dp header row, with the bold title on the left and a 70dp Complete button at
     * the right edge.
     */
    private void createHeader()
    {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiUtil.dip2px(42));
        layoutParams.leftMargin = 0;
        layoutParams.topMargin = UiUtil.dip2px(0);
        headerView = new FrameLayout(getContext());
        contentView.addView(headerView, layoutParams);

        titleLabel = new TextView(getContext());
        titleLabel.getPaint().setTextSize(UiUtil.dip2px(14));
        titleLabel.setTextColor(Colors.black80);
        titleLabel.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleLabel.setMaxLines(1);
        titleLabel.setEllipsize(TextUtils.TruncateAt.END);
        titleLabel.setText("编辑组信息");
        LayoutParams params3 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params3.gravity = Gravity.CENTER_VERTICAL;
        params3.leftMargin = UiUtil.dip2px(15);
        headerView.addView(titleLabel,params3);

        completeBt = new Button(getContext());
        LayoutParams layoutParams2 = new LayoutParams(UiUtil.dip2px(70), ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams2.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        layoutParams2.rightMargin = UiUtil.dip2px(5);
        completeBt.setPadding(0,0,0,0);
        completeBt.setGravity(Gravity.CENTER);
        completeBt.setText(UiUtil.getString(R.string.Global_Complete));
        // The button text follows the group's colours: on a dark fill it uses the fill colour
        // itself, otherwise the stroke colour meant for UI, the same rule used for the icon
        // background.
        if(Colors.isDarkColor(groupData.getFillcolor())) {
            completeBt.setTextColor(Colors.getUiColor(groupData.getFillcolor()));
        }else {
            completeBt.setTextColor(Colors.getUiColor(groupData.getStrokecolorForUi()));
        }
        completeBt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        completeBt.setBackground(UiUtil.getDrawable(0,0,0, Colors.clear));
        headerView.addView(completeBt, layoutParams2);

        completeBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onComplete();
            }
        });
    }

    /**
     * Adds the icon picker below the icon row and hides it at once; the icon row's click listener
     * shows or hides it.
     */
    private void createIconSelectView()
    {
        groupIconSelectView = new GroupIconSelectView(getContext(), groupData);
        groupIconSelectView.delegate = this;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = UiUtil.dip2px(10);
        contentView.addView(groupIconSelectView, params);
        UiUtil.setViewHide(groupIconSelectView);
    }

    /**
     * Builds the row with the label, the current icon preview and the arrow; a tap anywhere on the
     * row opens or closes the icon picker.
     */
    private void createIconView()
    {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, UiUtil.dip2px(45));
        layoutParams1.topMargin = UiUtil.dip2px(10);
        contentView.addView(linearLayout, layoutParams1);

        TextView labelView = new TextView(getContext());
        labelView.getPaint().setTextSize(UiUtil.dip2px(14));
        int color = Colors.black60;
        labelView.setTextColor(color);
        labelView.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        labelView.setMaxLines(1);
        labelView.setText("图标");
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params3.gravity = Gravity.CENTER_VERTICAL;
        params3.leftMargin = UiUtil.dip2px(15);
        linearLayout.addView(labelView, params3);

        // params1.height equals iconSize, so the half-height passed to getDrawable below matches
        // the iconSize/2 used when onSelectedColorView rebuilds the background.
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(iconSize, iconSize);
        params1.gravity = Gravity.CENTER_VERTICAL;
        params1.leftMargin = UiUtil.dip2px(15);
        groupIcon = new ImageView(getContext());
        groupIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        groupIcon.setImageBitmap(IconManager.get().getIconBitmap(groupData.getIcon()));
        linearLayout.addView(groupIcon, params1);
        int padding = UiUtil.dip2px(7);
        groupIcon.setPadding(padding,padding,padding,padding);
        // On a dark fill the fill colour is passed for both colour arguments; on a light fill the
        // UI stroke colour comes first and the fill colour second.
        if (Colors.isDarkColor(groupData.getFillcolor()))
        {
            groupIcon.setBackground(UiUtil.getDrawable(params1.height/2, UiUtil.dip2px(2), Colors.getUiColor(groupData.getFillcolor()), Colors.getUiColor(groupData.getFillcolor())));
        }else
        {
            groupIcon.setBackground(UiUtil.getDrawable(params1.height/2, UiUtil.dip2px(2), Colors.getUiColor(groupData.getStrokecolorForUi()), Colors.getUiColor(groupData.getFillcolor())));
        }

        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(UiUtil.dip2px(7), UiUtil.dip2px(6));
        params2.gravity = Gravity.CENTER_VERTICAL;
        // Lifts the 6dp arrow 2dp above centre against the 42dp icon: (42-6)/2-2 gives about 16dp,
        // in pixels.
        params2.topMargin = (params1.height - params2.height)/2 - UiUtil.dip2px(2);
        params2.leftMargin = UiUtil.dip2px(1);
        ImageView clickIcon = new ImageView(getContext());
        clickIcon.setImageResource(R.mipmap.arrow_down);
        clickIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        clickIcon.setImageTintList(ColorStateList.valueOf(Colors.getUiColor(color)));
        linearLayout.addView(clickIcon, params2);
        UiUtil.setViewHide(clickIcon);

        linearLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops a running pulse on any tap of the row, whether the tap opens or closes the
                // picker.
                if (iconAnimatorSet != null && iconAnimatorSet.isRunning())
                {
                    iconAnimatorSet.cancel();
                }
                if (groupIconSelectView == null)
                {
                    return;
                }
                // A GONE picker is shown and the arrow turned 180 degrees; any other visibility
                // hides the picker and turns the arrow back to 0.
                if (groupIconSelectView.getVisibility() == GONE)
                {
                    UiUtil.setViewVisible(groupIconSelectView);
                    clickIcon.setRotation(180);
                }else
                {
                    UiUtil.setViewHide(groupIconSelectView);
                    clickIcon.setRotation(0);
                }
            }
        });

        // Starts the icon pulse through UiHandlers 300 ms after the row is built.
        UiHandlers.postDelayed(new Runnable() {
            @Override
            public void run() {
                iconPayAnimator();
            }
        }, 300);
    }

    private void hideSoftInput()
    {
        SoftInputManager.hideSoftInput();
    }

    /**
     * Copies the colours of the first selected cell into groupData (index 0 as fill, 1 as stroke)
     * before reporting it; if no cell is selected, the group keeps its earlier colours. close runs
     * whether or not a delegate is set.
     */
    private void onComplete() {
        if (delegate != null)
        {
            for (GroupColorCellView groupColorCellView: groupColorCellViews)
            {
                if (groupColorCellView.isSelected())
                {
                    int[] colors = groupColorCellView.getColors();
                    groupData.setFillcolor(colors[0]);
                    groupData.setStrokecolor(colors[1]);
                    break;
                }
            }
            delegate.onEditGroupInfoComplete(groupData);
        }
        close();
    }

    /**
     * Cancels the pulse. Then, only while the view is attached, it hides the keyboard, removes
     * this view from its parent and fires onEditGroupInfoClose. A later call after removal does
     * nothing past the cancel check, so the close callback fires once per attachment.
     */
    public void close()
    {
        if (iconAnimatorSet != null && iconAnimatorSet.isRunning())
        {
            iconAnimatorSet.cancel();
        }

        if(getParent() != null) {
            hideSoftInput();
            ((ViewGroup)getParent()).removeView(this);
            if(delegate != null) {
                delegate.onEditGroupInfoClose();
            }
        }
    }

    /**
     * Scales groupIcon on both axes together through 13 keyframes, three cycles of 1, 0.9, 1, 1.1,
     * 1, over 5 seconds. Each call builds a new set and replaces iconAnimatorSet.
     */
    public void iconPayAnimator()
    {
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(groupIcon, "scaleX", 1f, 0.9f, 1f, 1.1f, 1f, 0.9f, 1f, 1.1f, 1f, 0.9f, 1f, 1.1f, 1f);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(groupIcon, "scaleY", 1f, 0.9f, 1f, 1.1f, 1f, 0.9f, 1f, 1.1f, 1f, 0.9f, 1f, 1.1f, 1f);
        // The overshoot interpolator shapes the progress of the whole 5-second run, not of each
        // cycle separately.
        objectAnimatorX.setInterpolator(new OvershootInterpolator(0.5f));
        objectAnimatorY.setInterpolator(new OvershootInterpolator(0.5f));
        objectAnimatorX.setDuration(5000);
        objectAnimatorY.setDuration(5000);
        iconAnimatorSet = new AnimatorSet();
        iconAnimatorSet.playTogether(objectAnimatorX, objectAnimatorY);
        iconAnimatorSet.start();
    }

    /**
     * Called from the constructor after groupData is set, because the header and the icon row read
     * its colours and icon.
     */
    protected void initView()
    {
        setClipChildren(false);
        backgroupView = new FrameLayout(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(backgroupView, params);
        backgroupView.setBackgroundColor(Colors.clear);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.leftMargin = 0;
        layoutParams.bottomMargin = UiUtil.dip2px(100);
        contentView = new LinearLayout(getContext());
        contentView.setOrientation(LinearLayout.VERTICAL);
        // Clickable, so taps on the sheet are consumed here instead of reaching backgroupView,
        // which would close it.
        contentView.setClickable(true);
        addView(contentView, layoutParams);
        float radius = UiUtil.dip2px(20);
        contentView.setBackground(UiUtil.getDrawable(new float[]{radius, radius, radius, radius, 0, 0, 0, 0},
                0,
                0, Colors.white));
        // The sheet starts fully transparent; refreshUi makes it opaque once the keyboard height
        // is known.
        contentView.setAlpha(0);

        contentView.setClipChildren(false);
        contentView.setElevation(UiUtil.dip2px(10));

        // The order of these calls fixes the vertical order of the sheet's rows: header, icon row,
        // icon picker, colour strip.
        createHeader();
        createIconView();
        createIconSelectView();
        createColorView();
        // The root's own click handler does nothing; registering it makes the overlay consume the
        // clicks that reach it.
        this.setOnClickListener(this);
        backgroupView.setOnClickListener(v -> {
            close();
        });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Called by the icon picker; stores the picked icon's url on groupData and reloads the preview
     * bitmap from IconManager.
     */
    @Override
    public void onClickGroupSelectIcon(IconCell iconCell) {
        groupData.setIcon(iconCell.url);
        groupIcon.setImageBitmap(IconManager.get().getIconBitmap(groupData.getIcon()));
    }

    /**
     * Called when a colour cell is tapped: each cell is set selected only if it is the tapped one.
     * Only when a delegate is present is the colour sent through setGroupColor, written to
     * groupData and applied to the icon background, using the same dark/light rule as
     * createIconView.
     */
    @Override
    public void onSelectedColorView(GroupColorCellView groupColorCellView) {
        for (GroupColorCellView gc: groupColorCellViews)
        {
            gc.setSelectedView(gc == groupColorCellView);
            if (delegate != null && gc == groupColorCellView)
            {
                delegate.setGroupColor(gc.getColors());
                groupData.setFillcolor(gc.getColors()[0]);
                groupData.setStrokecolor(gc.getColors()[1]);
                if (Colors.isDarkColor(groupData.getFillcolor()))
                {
                    groupIcon.setBackground(UiUtil.getDrawable(iconSize/2, UiUtil.dip2px(2), Colors.getUiColor(groupData.getFillcolor()), Colors.getUiColor(groupData.getFillcolor())));
                }else
                {
                    groupIcon.setBackground(UiUtil.getDrawable(iconSize/2, UiUtil.dip2px(2), Colors.getUiColor(groupData.getStrokecolorForUi()), Colors.getUiColor(groupData.getFillcolor())));
                }
            }
        }
    }

    /**
     * kbh becomes the sheet's bottom margin, so the sheet sits above the keyboard, or drops to the
     * bottom edge when kbh is 0. If a positive height arrives while the margin is still positive,
     * as with the initial 100dp, the height is stored and the fade-in is posted to run after this
     * layout change. Otherwise the sheet becomes opaque at once.
     */
    public void refreshUi(int kbh)
    {
        LayoutParams layoutParams = (LayoutParams) contentView.getLayoutParams();
        if (kbh > 0 && layoutParams.bottomMargin > 0)
        {
            keyboardHeight = kbh;
            UiHandlers.post(new Runnable() {
                @Override
                public void run() {
                    contentView.setAlpha(1);
                }
            });
        }else
        {
            contentView.setAlpha(1);
        }
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.leftMargin = 0;
        layoutParams.bottomMargin = kbh;
        contentView.setLayoutParams(layoutParams);
    }
}
