/*
 * Lays out the full four-quadrant card. A white, rounded, elevated contentView holds a 2x2 grid of
 * FourQuadrantMethodCellView panels, an overlay of crossing arrows is drawn over it, and a caption
 * row with a share button sits beneath. contentView is centred horizontally, narrower than this
 * view by twice the horizontal padding, with bottomHeight left below it for the caption. Task
 * clicks travel from a row to its cell view, then to this view, then to delegate. refreshUi swaps
 * in a new data list and rebuilds the grid inside the existing contentView, keeping the sizes
 * computed at construction.
 */
package com.brilalor.todo.main.review.item;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.Size;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilalor.todo.R;
import com.brilalor.todo.core.basemode.CGRect;
import com.brilalor.todo.core.common.ShareManager;
import com.brilalor.todo.main.YushuApplication;
import com.brilalor.todo.main.home.data.TaskCellViewData;
import com.brilalor.todo.main.review.data.FourQuadrantMethodCellData;
import com.brilalor.todo.main.review.data.TitlePositionType;
import com.brilalor.todo.main.uidefer.FourQuadrantMethodViewDelegate;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class FourQuadrantMethodView extends FrameLayout implements FourQuadrantMethodViewDelegate {
    private List<FourQuadrantMethodCellData> datas;
    private Size size;
    private FrameLayout contentView;
    private TextView titleLabel;
    private ImageView shareIcon;
    private int bottomHeight = UiUtil.dip2px(22);
    private int arrowHeight = UiUtil.dip2px(7);
    private CGRect contentRect;
    private ArrorLineView arrorLineView;
    public FourQuadrantMethodViewDelegate delegate;
    /**
     * Cells currently in contentView, kept so refreshCell can remove them before placing new ones.
     */
    private List<FourQuadrantMethodCellView> cellViewList = new ArrayList<>();

    public FourQuadrantMethodView(Context context, List<FourQuadrantMethodCellData> datas, Size size) {
        super(context);
        this.datas = datas;
        this.size = size;
        initView();
    }

    /**
     * Each cell gets a fixed width and height from size and absolute left and top margins inside
     * contentView. This view becomes the cell's delegate so clicks bubble up.
     */
    private void createCellView(FourQuadrantMethodCellData data, Size size, int leftP, int topP, TitlePositionType type) {
        FourQuadrantMethodCellView cellView = new FourQuadrantMethodCellView(getContext(), data, size, type);
        cellView.delegate = this;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size.getWidth(), size.getHeight());
        params.leftMargin = leftP;
        params.topMargin = topP;
        contentView.addView(cellView, params);
        cellViewList.add(cellView);
    }

    /**
     * The overlay covers exactly the contentView area: same size, origin zero, same horizontal
     * centring and no top offset. It is added to this view rather than to contentView, and it
     * copies contentView's elevation. With equal elevation the child added later draws on top, so
     * the arrows appear above the panels. This relies on contentView's elevation being set before
     * the call, as initView does.
     */
    private void createLine() {
        CGRect rect = new CGRect(0, 0, contentRect.width(), contentRect.height());
        arrorLineView = new ArrorLineView(getContext(), rect);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(rect.width(), rect.height());
        params.gravity = Gravity.CENTER_HORIZONTAL;
        addView(arrorLineView, params);
        arrorLineView.setElevation(contentView.getElevation());
    }

    private void createTasksCellView() {
        refreshCell();
    }

    /**
     * The caption row sits at the bottom centre, inside the bottomHeight strip left below
     * contentView.
     */
    private void createTitle() {
        LinearLayout titleLayout = new LinearLayout(getContext());
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        params.leftMargin = 0;
        params.rightMargin = 0;
        params.bottomMargin = 0;
        addView(titleLayout, params);

        titleLabel = new TextView(getContext());
        titleLabel.getPaint().setTextSize(UiUtil.dip2px(12));
        titleLabel.setTextColor(Colors.black60);
        titleLabel.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        titleLabel.setMaxLines(1);
        titleLabel.setText("四象限法（艾森豪威尔矩阵）");
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.gravity = Gravity.CENTER_VERTICAL;
        titleParams.leftMargin = 0;
        titleLayout.addView(titleLabel, titleParams);

        // A dip2px 40 by 20 tap area holds a dip2px 10 by 10 tinted icon, so the touch target is
        // larger than the icon.
        FrameLayout shareLayout = new FrameLayout(getContext());
        LinearLayout.LayoutParams shareParams = new LinearLayout.LayoutParams(UiUtil.dip2px(40), UiUtil.dip2px(20));
        shareParams.gravity = Gravity.CENTER_VERTICAL | Gravity.START;
        titleLayout.addView(shareLayout, shareParams);

        shareIcon = new ImageView(getContext());
        FrameLayout.LayoutParams shareIconParams = new FrameLayout.LayoutParams(UiUtil.dip2px(10), UiUtil.dip2px(10));
        shareIconParams.gravity = Gravity.CENTER_VERTICAL;
        shareIconParams.leftMargin = UiUtil.dip2px(5);
        shareLayout.addView(shareIcon, shareIconParams);
        shareIcon.setImageResource(R.mipmap.share_icon);
        shareIcon.setImageTintList(ColorStateList.valueOf(Colors.getUiColor(Colors.black60)));
        shareLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only contentView is rendered. The bitmap goes through UiUtil.addShadowToBitmap
                // with the arguments shown and is then handed to ShareManager together with the
                // current activity.
                Bitmap bitmap = UiUtil.viewConversionBitmap(contentView, true);
                bitmap = UiUtil.addShadowToBitmap(bitmap,
                        0,
                        UiUtil.dip2px(20),
                        Colors.getUiColor(Colors.white),
                        UiUtil.dip2px(15),
                        "");
                ShareManager.get().shareBitmap(bitmap, YushuApplication.getCurrentActivity());
            }
        });
    }

    protected void initView() {
        // For a 1000 by 900 view with contentHorizontalPadding 60 and bottomHeight 66, contentRect
        // is 880 by 834.
        int contentHorizontalPadding = UiUtil.dip2px(20);
        contentRect = new CGRect(0, 0,
                size.getWidth() - contentHorizontalPadding * 2,
                size.getHeight() - bottomHeight);
        contentView = new FrameLayout(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(contentRect.width(), contentRect.height());
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.topMargin = UiUtil.dip2px(0);
        addView(contentView, params);
        contentView.setBackground(UiUtil.getDrawable(UiUtil.dip2px(15),
                Gravity.NO_GRAVITY,
                Gravity.NO_GRAVITY,
                Colors.white));
        contentView.setElevation(UiUtil.dip2px(3));
        createTitle();
        createLine();
        createTasksCellView();
    }

    /**
     * Old cells are removed first; with anything other than exactly four data entries the grid
     * stays empty.
     */
    private void refreshCell() {
        for (FourQuadrantMethodCellView cellView : cellViewList) {
            if (cellView.getParent() != null) {
                contentView.removeView(cellView);
            }
        }
        cellViewList.clear();

        if (datas.size() != 4) return;

        // The cells split contentRect in half on each axis, with pingxingPadding as the gap
        // between them. With a width of 880 and a gap of 15, each cell is (880-15)/2 = 432 wide
        // after integer division, and the right column starts at 0+15+432 = 447.
        int padding = UiUtil.dip2px(0);
        int pingxingPadding = UiUtil.dip2px(5);
        Size leftTopSize = new Size(
                (contentRect.size.getWidth() - pingxingPadding - padding * 2) / 2,
                (contentRect.size.getHeight() - pingxingPadding - padding * 2) / 2
        );
        // The data order is fixed: index 0 is top-left, 1 top-right, 2 bottom-left and 3
        // bottom-right, each with the matching TitlePositionType.
        createCellView(datas.get(0), leftTopSize, padding, padding, TitlePositionType.LEFT_TOP);
        createCellView(datas.get(1), leftTopSize, padding + pingxingPadding + leftTopSize.getWidth(), padding, TitlePositionType.RIGHT_TOP);
        createCellView(datas.get(2), leftTopSize, padding, padding + pingxingPadding + leftTopSize.getHeight(), TitlePositionType.LEFT_BOTTOM);
        createCellView(datas.get(3), leftTopSize,
                padding + pingxingPadding + leftTopSize.getWidth(),
                padding + pingxingPadding + leftTopSize.getHeight(), TitlePositionType.RIGHT_BOTTOM);
    }

    /**
     * Relays a row's data from a cell to delegate; with no delegate set the click is ignored.
     */
    @Override
    public void onClickFourQuadrantMethodCell(TaskCellViewData taskCellViewData) {
        if (delegate != null) {
            delegate.onClickFourQuadrantMethodCell(taskCellViewData);
        }
    }

    /**
     * Stores the new list and rebuilds the cells; the cell size still comes from the contentRect
     * set in initView.
     */
    public void refreshUi(List<FourQuadrantMethodCellData> datas) {
        this.datas = datas;
        refreshCell();
    }
}
