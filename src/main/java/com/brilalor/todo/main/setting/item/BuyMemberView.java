/*
 * Builds a bottom sheet in code for buying a membership and runs the buy flow. The constructor
 * requests prices and then builds the views: a banner, a scrolling column with a title card
 * holding a PricesLineView and four benefit cards, and a fixed bottom area with the buy button and
 * agreement text. Loaded prices go into the PricesLineView, and its selection calls back
 * onSelectedPrices, which sets currentClientPriceInfo, the button prices and the agreement line to
 * show. Tapping buy creates an order, passes the response to PayManager and starts querying the
 * order by id on a timer. popup shows the view in a focusable PopupWindow over a background mask.
 */
package com.brilalor.todo.main.setting.item;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Size;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brilalor.todo.R;
import com.brilalor.todo.core.basemode.CGRect;
import com.brilalor.todo.core.common.Config;
import com.brilalor.todo.core.common.UiHandlers;
import com.brilalor.todo.main.YushuApplication;
import com.brilalor.todo.main.review.item.BaseFrameLayout;
import com.brilalor.todo.main.setting.WebLoadActivity;
import com.brilalor.todo.main.uidefer.PricesLineViewDelegate;
import com.brilalor.todo.main.widget.CheckBoxView;
import com.brilalor.todo.main.widget.MyURLSpan;
import com.brilalor.todo.main.widget.PopupBgHelper;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.Logger;
import com.brilalor.todo.utils.SoftInputManager;
import com.brilalor.todo.utils.Strings;
import com.brilalor.todo.utils.UiUtil;
import com.brilalor.todo.viewmodel.core.PayManager;
import com.brilalor.todo.viewmodel.facade.AppFacade;
import com.brilalor.todo.viewmodel.facade.MindMe;
import com.brilalor.todo.viewmodel.facade.inbound.CreateOrderResponse;
import com.brilalor.todo.viewmodel.facade.inbound.GetPriceResponse;
import com.brilalor.todo.viewmodel.facade.inbound.QueryOrderResponse;
import com.brilalor.todo.viewmodel.facade.inbound.data.ClientPriceInfo;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements PricesLineViewDelegate so the price row can report the user's choice back here;
 * callers construct it and then call popup to show it.
 */
public class BuyMemberView extends BaseFrameLayout implements PricesLineViewDelegate {
    /**
     * Set only by popup; the close button dismisses through it and skips the dismiss when the view
     * was never shown.
     */
    private PopupWindow popupWindow;
    private ImageView closeImage;
    private FrameLayout contentLayout;
    private PricesLineView pricesLineView;
    private TextView titleLabel;
    private LinearLayout lineLayout;
    private BuyMemberButton buyButton;
    private TextView noAutoRenewLabel;
    private FrameLayout autoRenewLayout;
    private ScrollView scrollView;
    /**
     * Height reserved at the bottom of contentLayout; the buy area takes exactly this height and
     * the scroll view uses it as its bottom margin, so the last benefit card is not covered by the
     * buttons.
     */
    private int bottomLayoutHeight = UiUtil.dip2px(130);
    /**
     * Computed once in initView; every width in the sheet is derived from it, so it must be set
     * before any create method runs.
     */
    private Size contentSize;
    /**
     * Null until prices arrive or the user picks one; buy reads its id.
     */
    private ClientPriceInfo currentClientPriceInfo;
    /**
     * An empty string means no order is being queried; the runnable returns at once while it is
     * empty.
     */
    private String orderId = "";
    /**
     * Seconds between order queries, as returned by createOrder; zero or less means nothing is
     * scheduled.
     */
    private int orderQueryInterval = 0;
    // Polls the order status until the payment has completed
    private Runnable queryOrderRunnable = new Runnable() {
        @Override
        public void run() {
            // Once the order id has been cleared, a run that was already queued stops here.
            if (Strings.isEmpty(orderId)) return;
            // Removes any other pending copy so that at most one delayed query waits at a time,
            // even if buy and a reschedule both posted it.
            UiHandlers.removeCallback(queryOrderRunnable);
            AppFacade.get().queryOrder(orderId, new Callback<QueryOrderResponse>() {
                @Override
                public void onResponse(Call<QueryOrderResponse> call, Response<QueryOrderResponse> response) {
                    if (response.isSuccessful()) {
                        // Status 2 schedules the next query after orderQueryInterval seconds, so 3
                        // becomes a 3000 ms delay; any status other than 2 or 4 ends the queries
                        // because nothing reposts the runnable.
                        if (response.body().getStatus() == 2) {
                            if (orderQueryInterval > 0)
                                UiHandlers.postDelayed(queryOrderRunnable, orderQueryInterval * 1000);
                        } else if (response.body().getStatus() == 4) {
                            // Clearing the id and interval here makes any run that is still queued
                            // exit on its empty-id check.
                            orderId = "";
                            orderQueryInterval = 0;
                            // Refreshes the user info before showing the toast.
                            MindMe.get().updataUserInfo();
                            UiUtil.showText("支付成功");
                        }
                    }
                }

                @Override
                public void onFailure(Call<QueryOrderResponse> call, Throwable t) {

                }
            });
        }
    };
    /**
     * Replaced wholesale by the price response; starts empty so the size check never sees null
     * before the first reply.
     */
    private List<ClientPriceInfo> priceList = new ArrayList<>();

    /**
     * getPrice starts before initView builds pricesLineView; the reply's UI update is posted to
     * UiHandlers and reads pricesLineView only when that post runs.
     */
    public BuyMemberView(Context context) {
        super(context);
        getPrice();
        initView();
    }

    /**
     * Sends the selected price id and the payment method chosen in pricesLineView;
     * currentClientPriceInfo must already be set, which happens when prices load or the user
     * selects one.
     */
    private void buy() {
        AppFacade.get().createOrder(currentClientPriceInfo.getId(), pricesLineView.getPaymentMethodType().getValue(), new Callback<CreateOrderResponse>() {
            @Override
            public void onResponse(Call<CreateOrderResponse> call, Response<CreateOrderResponse> response) {
                if (response.isSuccessful()) {
                    // The id must be stored before scheduling, because the runnable returns
                    // immediately while orderId is empty.
                    orderId = response.body().getOrderId();
                    orderQueryInterval = response.body().getQueryInterval();
                    // The first status query waits for the server interval in seconds; an interval
                    // of 0 starts no queries.
                    if (orderQueryInterval > 0)
                        UiHandlers.postDelayed(queryOrderRunnable, orderQueryInterval * 1000);
                    // PayManager receives the whole order response for the payment step, while the
                    // scheduled queries watch for the result.
                    PayManager payManager = new PayManager();
                    payManager.pay(response.body());
                }
            }

            @Override
            public void onFailure(Call<CreateOrderResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Builds the fixed bottom area: a vertical column as wide as contentSize minus 30dp and
     * bottomLayoutHeight high, pinned to the bottom of contentLayout over the scroll view's
     * reserved margin.
     */
    private void createBottomBuyBt() {
        LinearLayout autoLayout = new LinearLayout(getContext());
        autoLayout.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(contentSize.getWidth() - UiUtil.dip2px(30), bottomLayoutHeight);
        fl.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        fl.leftMargin = UiUtil.dip2px(15);
        fl.rightMargin = UiUtil.dip2px(15);
        fl.topMargin = 0;
        contentLayout.addView(autoLayout, fl);
        // The button is 48dp high; its prices come later through setBuyPrices when a price is
        // selected.
        buyButton = new BuyMemberButton(getContext(), UiUtil.dip2px(48));
        FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtil.dip2px(48));
        buttonParams.gravity = Gravity.CENTER_HORIZONTAL;
        buttonParams.topMargin = UiUtil.dip2px(5);
        autoLayout.addView(buyButton, buttonParams);

        // Holds the checkbox and the text naming both agreements, shown for auto-renewing prices;
        // it starts hidden and onSelectedPrices swaps it with noAutoRenewLabel.
        autoRenewLayout = new FrameLayout(getContext());
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ll.gravity = Gravity.CENTER_HORIZONTAL;
        ll.topMargin = UiUtil.dip2px(15);
        autoLayout.addView(autoRenewLayout, ll);
        FrameLayout.LayoutParams fll = new FrameLayout.LayoutParams(UiUtil.dip2px(18), UiUtil.dip2px(18));
        // The checkbox draws inside a rectangle inset 2dp on each side of the 18dp box, leaving a
        // 14dp square, and starts unchecked.
        CheckBoxView checkBoxView = new CheckBoxView(getContext(), false, new CGRect(UiUtil.dip2px(2), UiUtil.dip2px(2), fll.width - UiUtil.dip2px(2) * 2, fll.height - UiUtil.dip2px(2) * 2));
        FrameLayout.LayoutParams fll2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Places the text just right of the checkbox: 0 + 18dp + 5dp = 23dp from the left.
        fll2.leftMargin = fll.leftMargin + fll.width + UiUtil.dip2px(5);
        fll2.topMargin = UiUtil.dip2px(-1);
        fll2.gravity = Gravity.CENTER_VERTICAL;
        autoRenewLayout.addView(checkBoxView, fll);

        TextView autoRenewLabel = new TextView(getContext());
        autoRenewLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        autoRenewLabel.setTextColor(Colors.black40);
        SpannableString content = new SpannableString("阅读并同意《会员服务协议》《自动续费协议》");
        MyURLSpan buyMember = new MyURLSpan(Config.memberOfServiceUrl, Colors.black50);
        MyURLSpan autoRenew = new MyURLSpan(Config.autoRenewOfServiceUrl, Colors.black50);
        // The ranges index this 21-character text: 5 to 13 covers the first bracketed title
        // including both brackets, and 13 to 21 covers the second one up to the end. Editing the
        // text means moving these offsets.
        content.setSpan(buyMember, 5, 13, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        content.setSpan(autoRenew, 13, 21, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        autoRenewLabel.setText(content);
        // LinkMovementMethod lets the spans receive taps; without it the links would not respond.
        autoRenewLabel.setMovementMethod(LinkMovementMethod.getInstance());
        autoRenewLayout.addView(autoRenewLabel, fll2);

        // Stays hidden until a selected price reports auto renew.
        UiUtil.setViewHide(autoRenewLayout);

        noAutoRenewLabel = new TextView(getContext());
        noAutoRenewLabel.getPaint().setTextSize(UiUtil.dip2px(12));
        noAutoRenewLabel.setTextColor(Colors.black40);
        noAutoRenewLabel.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        noAutoRenewLabel.setMaxLines(1);
        noAutoRenewLabel.setEllipsize(TextUtils.TruncateAt.END);
        SpannableString content1 = new SpannableString("升级即视为同意《会员服务协议》");
        // Offsets 7 to 15 cover the bracketed title at the end of this 15-character text.
        content1.setSpan(new MyURLSpan(Config.memberOfServiceUrl, Colors.black50), 7, 15, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        noAutoRenewLabel.setText(content1);
        noAutoRenewLabel.setMovementMethod(LinkMovementMethod.getInstance());
        // The label's click listener opens the service agreement page in WebLoadActivity on the
        // current activity.
        noAutoRenewLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebLoadActivity.launch(YushuApplication.getCurrentActivity(), "会员服务协议", Config.memberOfServiceUrl);
            }
        });

        ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ll.gravity = Gravity.CENTER_HORIZONTAL;
        ll.topMargin = UiUtil.dip2px(15);
        autoLayout.addView(noAutoRenewLabel, ll);

        // A horizontal row of two text items separated by a 1dp by 12dp divider.
        LinearLayout extraLayout = new LinearLayout(getContext());
        extraLayout.setOrientation(LinearLayout.HORIZONTAL);
        ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ll.gravity = Gravity.CENTER_HORIZONTAL;
        ll.topMargin = UiUtil.dip2px(5);
        autoLayout.addView(extraLayout, ll);

        TextView extraLabel1 = new TextView(getContext());
        extraLabel1.getPaint().setTextSize(UiUtil.dip2px(12));
        extraLabel1.setTextColor(Colors.black50);
        extraLabel1.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        extraLabel1.setMaxLines(1);
        extraLabel1.setEllipsize(TextUtils.TruncateAt.END);
        extraLabel1.setText("续费管理");
        ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ll.gravity = Gravity.CENTER_VERTICAL;
        extraLayout.addView(extraLabel1, ll);

        View extraView = new View(getContext());
        ll = new LinearLayout.LayoutParams(UiUtil.dip2px(1), UiUtil.dip2px(12));
        ll.leftMargin = UiUtil.dip2px(5);
        ll.gravity = Gravity.CENTER_VERTICAL;
        extraLayout.addView(extraView, ll);
        extraView.setBackground(UiUtil.getDrawable(0, 0, 0, Colors.black50));

        TextView extraLabel2 = new TextView(getContext());
        extraLabel2.getPaint().setTextSize(UiUtil.dip2px(12));
        extraLabel2.setTextColor(Colors.black50);
        extraLabel2.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        extraLabel2.setMaxLines(1);
        extraLabel2.setEllipsize(TextUtils.TruncateAt.END);
        extraLabel2.setText("联系客服");
        ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ll.gravity = Gravity.CENTER_VERTICAL;
        ll.leftMargin = UiUtil.dip2px(5);
        extraLayout.addView(extraLabel2, ll);

        // The first label and the divider are hidden as soon as they are built, so the row shows
        // only the second label, centered.
        UiUtil.setViewHide(extraLabel1);
        UiUtil.setViewHide(extraView);

        // Buying depends on a selected price, because buy reads its id from
        // currentClientPriceInfo.
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buy();
            }
        });

        extraLabel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFeedback();
            }
        });
    }

    /**
     * The close button sits 10dp from the top and 15dp from the right edge; 5dp padding keeps the
     * icon smaller than its 35dp tap area.
     */
    private void createCloseBt() {
        closeImage = new ImageView(getContext());
        closeImage.setImageResource(R.mipmap.close_fill_icon);
        closeImage.setImageTintList(ColorStateList.valueOf(Colors.getUiColor(Colors.black40)));
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(UiUtil.dip2px(35), UiUtil.dip2px(35));
        fl.gravity = Gravity.END;
        fl.topMargin = UiUtil.dip2px(10);
        fl.rightMargin = UiUtil.dip2px(15);
        int padding = UiUtil.dip2px(5);
        closeImage.setPadding(padding, padding, padding, padding);
        contentLayout.addView(closeImage, fl);
        closeImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides this view first, then dismisses the popup if one exists; the dismiss
                // listener set in popup then removes the mask.
                setVisibility(View.GONE);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * Adds one square benefit card to lineLayout, with a side equal to contentSize width minus
     * 30dp, so a 360dp-wide content area gives 330dp by 330dp cards. Colors arrive as packed int
     * values and pass through Colors.getUiColor.
     */
    private void createRightsCell(String title, String content, int labelTextColor, int imageColor, int imageResId, int topMargin, int bottomMargin) {
        FrameLayout fl = new FrameLayout(getContext());
        int dip = contentSize.getWidth() - UiUtil.dip2px(30);
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(dip, dip);
        ll.gravity = Gravity.CENTER_HORIZONTAL;
        ll.topMargin = topMargin;
        ll.bottomMargin = bottomMargin;
        lineLayout.addView(fl, ll);
        fl.setBackground(UiUtil.getDrawable(UiUtil.dip2px(20), 0, 0, Colors.getUiColor(imageColor)));

        TextView titleLabel = new TextView(getContext());
        titleLabel.getPaint().setTextSize(UiUtil.dip2px(28));
        titleLabel.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleLabel.setTextColor(Colors.getUiColor(labelTextColor));
        titleLabel.setGravity(Gravity.CENTER);
        titleLabel.setMaxLines(1);
        titleLabel.setText(title);
        FrameLayout.LayoutParams fl1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        fl1.leftMargin = UiUtil.dip2px(15);
        fl1.topMargin = UiUtil.dip2px(15);
        fl.addView(titleLabel, fl1);

        TextView rightLabel2 = new TextView(getContext());
        rightLabel2.getPaint().setTextSize(UiUtil.dip2px(12));
        rightLabel2.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        rightLabel2.setTextColor(Colors.white);
        rightLabel2.setGravity(Gravity.LEFT);
        rightLabel2.setText(content);
        FrameLayout.LayoutParams fl2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        fl2.leftMargin = fl1.leftMargin;
        fl2.rightMargin = UiUtil.dip2px(15);
        // The content text starts below the title: 15dp top margin + 28dp text size + 15dp gap =
        // 58dp.
        fl2.topMargin = fl1.topMargin + UiUtil.dip2px(28) + UiUtil.dip2px(15);
        fl.addView(rightLabel2, fl2);

        // A value of -1 or less skips the picture. Otherwise the square image fills the card
        // height left after the text offset and a further 60dp: a 330dp card gives 330 - 58 - 60 =
        // 212dp per side, bottom-aligned with a 10dp margin.
        if (imageResId > -1) {
            int height = dip - fl2.topMargin - UiUtil.dip2px(60);
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(imageResId);
            FrameLayout.LayoutParams fl3 = new FrameLayout.LayoutParams(height, height);
            fl3.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            fl3.bottomMargin = UiUtil.dip2px(10);
            fl.addView(imageView, fl3);
        }
    }

    /**
     * Cards are added in display order; only the last gets a 30dp bottom margin, leaving space at
     * the end of the list.
     */
    private void createRightsContent() {
        createRightsCell("无限制创建", "正式版任务创建没有上限，记录、规划游刃有余。", -12227098, -7153181, R.mipmap.rights_unlimit_image, UiUtil.dip2px(30), UiUtil.dip2px(0));
        createRightsCell("任务添加附件", "将与任务相关的所有信息和材料集中在一起，提升任务管理的效率和清晰度", -1733098, -337020, R.mipmap.rights_attachment_image, UiUtil.dip2px(30), UiUtil.dip2px(0));
        createRightsCell("任务加密", "小猫ToDo任务设置密码，保障任务隐私与安全", -2808283, -343357, R.mipmap.rights_password_image, UiUtil.dip2px(30), UiUtil.dip2px(0));
        createRightsCell("分享移除水印", "个性分享, 打破信息壁垒，实现透明协作、集中沟通，告别碎片化", -9820185, -4608257, R.mipmap.rights_watermark_image, UiUtil.dip2px(30), UiUtil.dip2px(30));
    }

    /**
     * Builds the white, elevated title card at the top of lineLayout. Its 85dp margin plus the
     * scroll view's 15dp offset places it 100dp from the top of the sheet, over the lower part of
     * the 150dp banner, because the scroll view is added after the banner.
     */
    private void createTitle() {
        LinearLayout ll = new LinearLayout(getContext());
        ll.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(contentSize.getWidth() - UiUtil.dip2px(30), FrameLayout.LayoutParams.WRAP_CONTENT);
        l.gravity = Gravity.CENTER_HORIZONTAL;
        l.leftMargin = UiUtil.dip2px(15);
        l.rightMargin = UiUtil.dip2px(15);
        l.topMargin = UiUtil.dip2px(85);
        lineLayout.addView(ll, l);
        ll.setBackground(UiUtil.getDrawable(UiUtil.dip2px(15), 0, 0, Colors.white, UiUtil.dip2px(3)));
        ll.setElevation(UiUtil.dip2px(3));

        titleLabel = new TextView(getContext());
        titleLabel.getPaint().setTextSize(UiUtil.dip2px(20));
        titleLabel.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleLabel.setTextColor(Colors.black80);
        titleLabel.setGravity(Gravity.CENTER);
        titleLabel.setMaxLines(1);
        titleLabel.setText("小猫ToDo会员");
        LinearLayout.LayoutParams fl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        fl.gravity = Gravity.CENTER_HORIZONTAL;
        fl.topMargin = UiUtil.dip2px(15);
        ll.addView(titleLabel, fl);

        TextView titleLabel2 = new TextView(getContext());
        titleLabel2.getPaint().setTextSize(UiUtil.dip2px(14));
        titleLabel2.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        titleLabel2.setTextColor(Colors.black55);
        titleLabel2.setGravity(Gravity.CENTER);
        titleLabel2.setText("成为小猫ToDo会员，畅享全部功能！无限量任务创建，多端数据同步，任务可以添加附件等。");
        LinearLayout.LayoutParams fl1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        fl1.leftMargin = UiUtil.dip2px(20);
        fl1.rightMargin = UiUtil.dip2px(20);
        fl1.topMargin = UiUtil.dip2px(15);
        ll.addView(titleLabel2, fl1);

        // Created empty at the card's width; getPrice fills it later through setDatas, and
        // selection changes reach onSelectedPrices through the delegate.
        pricesLineView = new PricesLineView(getContext(), new ArrayList<>(), l.width);
        pricesLineView.delegate = this;
        LinearLayout.LayoutParams ll2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ll2.leftMargin = UiUtil.dip2px(0);
        ll2.rightMargin = UiUtil.dip2px(0);
        ll2.topMargin = UiUtil.dip2px(15);
        ll2.bottomMargin = UiUtil.dip2px(15);
        ll.addView(pricesLineView, ll2);
    }

    /**
     * Fetches the price list; on success the list replaces priceList and the view update is posted
     * to UiHandlers.
     */
    private void getPrice() {
        AppFacade.get().getPrice(new Callback<GetPriceResponse>() {

            @Override
            public void onResponse(Call<GetPriceResponse> call, Response<GetPriceResponse> response) {
                if (response.isSuccessful()) {
                    priceList = response.body().getPrices();
                    UiHandlers.post(new Runnable() {
                        @Override
                        public void run() {
                            // The first price is preselected. With an empty list,
                            // currentClientPriceInfo keeps its earlier value, which may still be
                            // null, and setDatas receives that value.
                            if (priceList.size() > 0) {
                                currentClientPriceInfo = priceList.get(0);
                            }
                            pricesLineView.setDatas(priceList, currentClientPriceInfo);
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<GetPriceResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Sizes the sheet and builds it in this order: banner, scroll view, close button, title card,
     * bottom area, benefit cards. The close button and bottom area are added to contentLayout
     * after the scroll view, so they draw above it.
     */
    private void initView() {
        // Phones use the full width and the height minus 50dp. Tablets in landscape use half the
        // width; in portrait they use 65% of the width and half the height, so 1600 by 2560 px
        // gives 1040 by 1280 px.
        contentSize = new Size(UiUtil.getScreenWidth(), UiUtil.getScreenHeight() - UiUtil.dip2px(50));
        if (UiUtil.isPad()) {
            if (UiUtil.getScreenWidth() > UiUtil.getScreenHeight()) {
                contentSize = new Size(UiUtil.getScreenWidth() / 2, UiUtil.getScreenHeight() - UiUtil.dip2px(50));

            } else {
                contentSize = new Size((int) (UiUtil.getScreenWidth() * 0.65), UiUtil.getScreenHeight() / 2);
            }
        }
        contentLayout = new FrameLayout(getContext());
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(contentSize.getWidth(), contentSize.getHeight());
        fl.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        fl.bottomMargin = 0;
        addView(contentLayout, fl);
        // Eight radii give four corners as x,y pairs: top-left and top-right get 20dp, and the
        // bottom corners stay square because the sheet meets the screen bottom.
        float[] corners = {UiUtil.dip2px(20), UiUtil.dip2px(20), UiUtil.dip2px(20), UiUtil.dip2px(20), 0, 0, 0, 0};
        contentLayout.setBackground(UiUtil.getDrawable(corners, 0, 0, Colors.white));
        topView();
        scrollView = new ScrollView(getContext());
        lineLayout = new LinearLayout(getContext());
        lineLayout.setOrientation(LinearLayout.VERTICAL);
        fl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        fl.gravity = Gravity.CENTER_HORIZONTAL;
        fl.topMargin = UiUtil.dip2px(15);
        // Leaves bottomLayoutHeight free at the bottom for the buy area, which overlays this
        // space.
        fl.bottomMargin = bottomLayoutHeight;
        contentLayout.addView(scrollView, fl);
        fl = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        fl.topMargin = 0;
        fl.leftMargin = 0;
        scrollView.addView(lineLayout, fl);

        createCloseBt();
        createTitle();
        createBottomBuyBt();
        createRightsContent();
    }

    @Override
    public void onSelectedPrices(ClientPriceInfo clientPriceInfo) {
        this.currentClientPriceInfo = clientPriceInfo;
        setBuyPrices(clientPriceInfo.getDiscountPrice(), clientPriceInfo.getOriginalPrice());
        if (clientPriceInfo.isAutoRenew()) {
            UiUtil.setViewHide(noAutoRenewLabel);
            UiUtil.setViewVisible(autoRenewLayout);
        } else {
            UiUtil.setViewHide(autoRenewLayout);
            UiUtil.setViewVisible(noAutoRenewLabel);
        }
    }

    /**
     * Opens a mail chooser for a support request with a preset subject and body; any exception is
     * caught and logged, so it does not propagate to the click handler.
     */
    private void onFeedback() {
        try {
            Uri uri = Uri.parse("mailto:support@todo.example");
            Intent emailIt = new Intent(Intent.ACTION_SENDTO, uri);
            emailIt.putExtra(Intent.EXTRA_SUBJECT, UiUtil.getString(R.string.app_name) + "-" + "咨询");
            emailIt.putExtra(Intent.EXTRA_TEXT, "请描述您的建议或问题");
            Intent it = Intent.createChooser(emailIt, "请选择邮件类应用");

            // The check queries the plain SENDTO intent, not the chooser, so the chooser opens
            // only when at least one mail app can handle it; otherwise the tap does nothing.
            List<ResolveInfo> resolves = YushuApplication.getSharedContext().getPackageManager().queryIntentActivities(emailIt, PackageManager.MATCH_DEFAULT_ONLY);
            if (resolves != null) {
                if (resolves.size() > 0) {
                    YushuApplication.getCurrentActivity().startActivity(it);
                }
            }
        } catch (Exception e) {
            Logger.log(e);
        }
    }

    /**
     * Hides the keyboard, shows the dim mask on the current activity, then shows this view at the
     * bottom of its root_view in a focusable popup. The current activity must contain a view with
     * the id root_view.
     */
    public void popup() {
        SoftInputManager.hideSoftInput();
        PopupBgHelper popupBgHelper = new PopupBgHelper();
        popupBgHelper.showMask(YushuApplication.getCurrentActivity());
        popupWindow = new PopupWindow(this, ViewGroup.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setElevation(16);
        View parentView = YushuApplication.getCurrentActivity().findViewById(R.id.root_view);
        popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        // The mask is removed 100 ms after dismiss, so the popup can finish closing before the
        // background changes.
        popupWindow.setOnDismissListener(() -> {
            UiHandlers.postDelayed(() -> {
                popupBgHelper.dismissMask();
            }, 100);
        });
    }

    /**
     * Converts an amount in hundredths to whole units, rounding down: 1999 becomes "19".
     */
    private String priceFormat(int price) {
        return "" + (int) Math.floor(price / 100.0);
    }

    /**
     * Takes the discount price first and the original price second, matching the call in
     * onSelectedPrices.
     */
    private void setBuyPrices(int price1, int price2) {
        buyButton.setBuyPrices(price1, price2);
    }

    /**
     * Adds a fixed 150dp band with rounded top corners at the top of contentLayout and centers the
     * banner image in it.
     */
    private void topView() {
        // Banner image keeps its aspect ratio and is capped at 150dp high
        int width = UiUtil.getScreenWidth() - UiUtil.dip2px(20);
        float scW = 0.44140625f;
        // At density 3 on a 1080 px screen, width is 1080 - 60 = 1020 and height 450, which equals
        // the 450 px cap and is kept. On a 1200 px screen the values are 1140 and 503, so height
        // drops to 450 and width becomes 450 / 0.44140625 = 1019.
        int height = (int) (width * scW);
        if (height > UiUtil.dip2px(150)) {
            height = UiUtil.dip2px(150);
            width = (int) (height / scW);
        }
        FrameLayout frameLayout = new FrameLayout(getContext());
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtil.dip2px(150));
        fl.gravity = Gravity.CENTER_HORIZONTAL;
        fl.topMargin = 0;
        contentLayout.addView(frameLayout, fl);
        float[] corners = {UiUtil.dip2px(20), UiUtil.dip2px(20), UiUtil.dip2px(20), UiUtil.dip2px(20), 0, 0, 0, 0};
        frameLayout.setBackground(UiUtil.getDrawable(corners, 0, 0, Colors.mainThemeColor20));
        ImageView image = new ImageView(getContext());
        image.setImageResource(R.mipmap.buy_top_image_2);

        // The image is centered in the band, and its 5dp top margin and 15dp right margin shift it
        // slightly down and to the left.
        fl = new FrameLayout.LayoutParams(width, height);
        fl.gravity = Gravity.CENTER;
        fl.topMargin = UiUtil.dip2px(5);
        fl.rightMargin = UiUtil.dip2px(15);
        frameLayout.addView(image, fl);
    }
}
