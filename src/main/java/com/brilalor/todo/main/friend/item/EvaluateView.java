/*
 * Builds one user's evaluation as a pill-shaped row. The full-size rounded background goes in
 * first, then a one-line message, then an optional round unread dot at the right end, so later
 * children draw over earlier ones. Everything is built once in the constructor from the data and
 * size passed in, and nothing is rebuilt afterwards.
 */
package com.brilalor.todo.main.friend.item;

import android.content.Context;
import android.util.Size;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilalor.todo.main.uidata.UserEvaluateViewData;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.UiUtil;
import com.brilalor.todo.viewmodel.facade.MindMe;

//用户的评价信息
public class EvaluateView extends FrameLayout {

    private View backgroundView;
    private TextView textLabel;  //评论的msg
    private View newMessageView;

    private ImageView messageImage; //暂时不用
    private ImageView agreeImage; //暂时不用

    /**
     * Pixel sizes reserved for the agree and message icons and the gaps between them, used only
     * when the text's right margin is worked out.
     */
    private int iconSize = UiUtil.dip2px(14);
    private int iconSpace = UiUtil.dip2px(2);
    /**
     * The 8dp default never takes effect, because initView replaces it with half the row height
     * before any child is built.
     */
    private int margin = UiUtil.dip2px(8);
    private int textSize = UiUtil.dip2px(0);
    private int iconTextSize = 12;

    private UserEvaluateViewData data ; //数据
    private Size size;

    public EvaluateView(Context context,UserEvaluateViewData data,Size size) {
        super(context);
        this.data = data;
        this.size = size;
        initView();
    }

    private void createMessageView() {
        textLabel = new TextView(getContext());
        textLabel.getPaint().setTextSize(UiUtil.dip2px(10));
        textLabel.setTextColor(Colors.lightBgTextColor);
        textLabel.setMaxLines(1);
        textLabel.setText(data.evaluateData.getMsg());

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        // The right margin keeps the text clear of whatever sits on the right. With both icon
        // flags off it reserves only the dot; otherwise it also reserves two icons, the measured
        // count text and three gaps.
        if (!data.isShowAgreeIcon &&  !data.isShowMessageIcon) {
            params.rightMargin = margin + getShowUnreadViewWidth();
        } else {
            // The two counts are joined as text, not added, so counts of 3 and 12 are measured as
            // "312".
            textSize = UiUtil.caluleText("" + data.evaluateData.getUnreadAgreeCount() + data.evaluateData.getUnreadDialogCount() ,iconTextSize,false).getWidth();
            params.rightMargin = margin + getShowUnreadViewWidth() + iconSize * 2 + textSize + iconSpace * 3;
        }
        params.leftMargin = margin;
        addView(textLabel,params);
    }

    private void createUnreadView() {
        int width = getShowUnreadViewWidth();
        if (width <= 0) {
            return;
        }
        // A square of the dot's width with a corner radius of half that width draws as a circle.
        LayoutParams params = new LayoutParams(width,width);
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        params.rightMargin = margin;
        newMessageView  = new View(getContext());
        addView(newMessageView,params);
        newMessageView.setBackground(UiUtil.getDrawable(width / 2, 0, 0, Colors.unreadMessageColor));
    }

    //获取未读视图宽度（未读评论和同意）
    private int getShowUnreadViewWidth() {
        // The dot takes no room unless isShowUnreadView passes, so callers can add its width
        // without checking first.
        if (!isShowUnreadView()) {
            return 0;
        }
        return UiUtil.dip2px(6);
    }

    private void initView() {
        // This has to run before createMessageView and createUnreadView, which both read margin.
        // For example, a 40px-high row gives a 20px inset that matches the pill's end radius.
        margin = size.getHeight() / 2;
        setBackground();
        createMessageView();
        createUnreadView();
    }

    private boolean isShowUnreadView() {
        // True only when the evaluation belongs to the current user and the unread agree and
        // dialog counts sum to more than zero.
        if (data.userId == MindMe.get().getUserId() && (data.evaluateData.getUnreadAgreeCount() + data.evaluateData.getUnreadDialogCount() > 0)) {
            return true;
        }
        return false;
    }

    private void setBackground() {
        LayoutParams params = new LayoutParams(size.getWidth(), size.getHeight());
        backgroundView = new View(getContext());
        addView(backgroundView, params);
        // Half the height as the corner radius turns the background into a pill of any width.
        backgroundView.setBackground(UiUtil.getDrawable(size.getHeight() / 2, 0, 0, Colors.getUiColor(data.backgroundColor)));
    }


}
