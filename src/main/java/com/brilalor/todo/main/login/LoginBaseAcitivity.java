/*
 * Builds the shared top and bottom of the login screens: a bold two-line welcome title and a 150dp
 * app icon on the root frame, plus a bottom row with a consent checkbox beside text whose
 * service-terms and privacy labels are links. initView sets the status bar and background, then
 * adds the title, icon and agreement row in that order. Subclasses add their own controls after
 * calling it. The checkbox in cbAgreement is the consent gate that subclasses read. showDialog
 * offers the same consent in a modal, and agreeing there ticks the box and calls
 * onClickCheckBox(true), the hook that subclasses override to act on consent.
 */
package com.brilalor.todo.main.login;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Size;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilalor.todo.R;
import com.brilalor.todo.core.basemode.CGRect;
import com.brilalor.todo.core.common.Config;
import com.brilalor.todo.main.baseui.BaseActivity;
import com.brilalor.todo.main.uidefer.CheckBoxClickDelegate;
import com.brilalor.todo.main.widget.CheckBoxView;
import com.brilalor.todo.main.widget.MyURLSpan;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.UiUtil;
import com.brilalor.todo.utils.dialog.AlertDialogOKCancelWithTitle;

/**
 * Package-private base class for the login screens. It fills the root frame inherited from
 * BaseActivity and answers checkbox events with a hook that does nothing here.
 */
class LoginBaseAcitivity extends BaseActivity implements CheckBoxClickDelegate{
    /**
     * Consent checkbox created in initView. It is null until then, so subclass listeners that call
     * isChecked must be attached after super.initView().
     */
    protected CheckBoxView cbAgreement;
    protected LinearLayout agreementLayout;
    /**
     * Kept as a field so subclasses can read its FrameLayout.LayoutParams and place their controls
     * below the icon.
     */
    protected ImageView topIconImage;


    /**
     * Adds the title and icon to root and returns the icon's layout params, which is the same
     * object that topIconImage.getLayoutParams() later yields.
     */
    private FrameLayout.LayoutParams setTopAnimationView(){
        TextView tvTitle = new TextView(this);
        tvTitle.getPaint().setTextSize(UiUtil.dip2px(28));
        tvTitle.setTextColor(Colors.black90);
        tvTitle.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        SpannableString string = new SpannableString("欢迎，\n来到小猫ToDo");
        ForegroundColorSpan coloSpan = new ForegroundColorSpan(Colors.getUiColor(15761923));
        // Indices 6 to 12 cover the last six characters of the twelve-character string, with the
        // \n counting as one, so only the text after the line break is recoloured.
        string.setSpan(coloSpan, 6,12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvTitle.setText(string);

        FrameLayout.LayoutParams layoutTv = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutTv.gravity = Gravity.LEFT;
        // Pads get a wider left inset for the title: 50dp, against 20dp on phones.
        if(UiUtil.isPad()) {
            layoutTv.leftMargin = UiUtil.dip2px(50);
        }else{
            layoutTv.leftMargin = UiUtil.dip2px(20);
        }
        layoutTv.topMargin = UiUtil.dip2px(50);
        root.addView(tvTitle, layoutTv);

        FrameLayout.LayoutParams layoutImage = new FrameLayout.LayoutParams(
                UiUtil.dip2px(150),
                UiUtil.dip2px(150));
        // On a pad the icon sits at the top end beside the title; on a phone it is centred and
        // pushed down below the title.
        if (UiUtil.isPad()) {
            layoutImage.gravity = Gravity.END;
            layoutImage.topMargin = UiUtil.dip2px(30);
            layoutImage.rightMargin = UiUtil.dip2px(50);
        } else {
            layoutImage.width = UiUtil.dip2px(150);
            layoutImage.height = UiUtil.dip2px(150);
            layoutImage.gravity = Gravity.CENTER_HORIZONTAL;
            // The title's top margin plus 90dp leaves room for the two-line title above the icon.
            layoutImage.topMargin = layoutTv.topMargin + UiUtil.dip2px(90);
        }
        topIconImage = new ImageView(this);
        topIconImage.setImageResource(R.mipmap.to_do_list);
        topIconImage.setPadding(UiUtil.dip2px(5),
                UiUtil.dip2px(5),
                UiUtil.dip2px(5),
                UiUtil.dip2px(5));
        root.addView(topIconImage, layoutImage);

        return layoutImage;
    }


    @Override
    protected String getActionBarTitle() {
        return UiUtil.getString(R.string.one_click_login_title);
    }

    @Override
    protected void initView() {
        super.initView();
        //根据不同页面设置状态栏
        UiUtil.setStatusBarLightMode(this,
                Colors.getUiColor(Colors.mainThemeColor10));
        //----------添加背景-------
        root.setBackgroundColor(Colors.mainThemeColor10);
        // This must run before subclasses touch topIconImage, because it creates that view.
        setTopAnimationView();
        agreementLayout = new LinearLayout(this);
        agreementLayout.setOrientation(LinearLayout.HORIZONTAL);
        agreementLayout.setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout.LayoutParams checkLayout = new LinearLayout.LayoutParams(UiUtil.dip2px(30), UiUtil.dip2px(30));
        int padding = UiUtil.dip2px(8);
        // The checkbox view is 30dp square, and the 8dp inset on each side leaves a 14dp drawing
        // rect at (8, 8). For example, at 3px per dp a 90px box gives a 42px rect at (24, 24).
        cbAgreement = new CheckBoxView(this, false,
                new CGRect(padding, padding,
                        checkLayout.width-2*padding,
                        checkLayout.height-2*padding));
        // Ticks on the box, and the consent dialog's "同意", are reported to onClickCheckBox. This
        // class does nothing with them; callers read cbAgreement.isChecked() instead.
        cbAgreement.delegate = this;
        LinearLayout.LayoutParams textLayout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        textLayout.leftMargin = UiUtil.dip2px(0);
        // A -1dp top margin nudges the text up so it lines up with the box.
        textLayout.topMargin = UiUtil.dip2px(-1);
        textLayout.gravity = Gravity.CENTER_VERTICAL;

        TextView textView = new TextView(this);
        // This plain text is replaced by the spanned copy set further down.
        textView.setText(R.string.Privacy_Policy_Title);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        textView.setTextColor(Colors.black50);
        String text = UiUtil.getString(R.string.Privacy_Policy_Title);
        SpannableString ss1 = new SpannableString(text);
        // The short labels are searched for here, while showDialog searches the same policy text
        // for the full-length labels.
        String tos = UiUtil.getString(R.string.Privacy_Terms_Of_Service_Easy_Label);
        String pp = UiUtil.getString(R.string.Privacy_Privacy_Protocol_Easy_Label);

        // indexOf gives -1 when a label is not in the text, and the checks below then skip that
        // link rather than pass a bad range to setSpan.
        int tosPos = text.indexOf(tos);
        int ppPos = text.indexOf(pp);

        MyURLSpan span1 = new MyURLSpan(Config.termsOfServiceUrl,Colors.mainThemeColor100);
        MyURLSpan span2 = new MyURLSpan(Config.privacyProtocolUrl,Colors.mainThemeColor100);
        if (tosPos > 0) {
            ss1.setSpan(span1, tosPos, tosPos + tos.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (ppPos > 0) {
            ss1.setSpan(span2, ppPos, ppPos + pp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        textView.setText(ss1);
        // Without a movement method the TextView does not pass taps on to clickable spans, so the
        // links would not respond.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layout.bottomMargin = UiUtil.dip2px(35);
        // The agreement row is pinned 35dp above the bottom and centred; the checkbox is added
        // first so it sits to the left of the text.
        layout.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
        root.addView(agreementLayout,layout);
        agreementLayout.addView(cbAgreement,checkLayout);
        agreementLayout.addView(textView, textLayout);
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
    }

    @Override
    protected void setAction(){
        // This adds no listeners of its own; subclass overrides attach theirs after this call.
        super.setAction();
    }

    /**
     * Left empty here; subclasses override it to act when consent is given.
     */
    @Override
    public void onClickCheckBox(boolean checked) {

    }

    /**
     * Modal consent prompt shown when an action needs the box ticked. It reuses the policy text,
     * with the full-length labels turned into links.
     */
    protected void showDialog(){
        AlertDialogOKCancelWithTitle alertDialog = new AlertDialogOKCancelWithTitle(this);
        alertDialog.setTitle(UiUtil.getString(R.string.Privacy_Policy_Title_Label));
        String text = UiUtil.getString(R.string.Privacy_Policy_Title);
        SpannableString ss1 = new SpannableString(text);
        alertDialog.getTvTitle().setTextColor(Colors.mainThemeColor70);
        alertDialog.getTvMessage().setTextColor(Colors.mainThemeColor50);
        String tos = UiUtil.getString(R.string.Privacy_Terms_Of_Service);
        String pp = UiUtil.getString(R.string.Privacy_Privacy_Protocol);

        int tosPos = text.indexOf(tos);
        int ppPos = text.indexOf(pp);

        MyURLSpan span1 = new MyURLSpan(Config.termsOfServiceUrl,Colors.mainThemeColor100);
        MyURLSpan span2 = new MyURLSpan(Config.privacyProtocolUrl,Colors.mainThemeColor100);
        if (tosPos > 0) {
            ss1.setSpan(span1, tosPos, tosPos + tos.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (ppPos > 0) {
            ss1.setSpan(span2, ppPos, ppPos + pp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        alertDialog.setMessage(ss1);

        // Touching outside does not close the dialog, so the prompt normally ends through one of
        // its two buttons.
        alertDialog.setCanceledOnTouchOutside(false);

        alertDialog.getNegativeButton().setText("不同意");
        alertDialog.getNegativeButton().setTextColor(Colors.mainThemeColor30);
        alertDialog.setNegativeButtonSize(new Size(UiUtil.dip2px(80),UiUtil.dip2px(30)));
        alertDialog.setNegativeButtonPadding(UiUtil.dip2px(5),
                UiUtil.dip2px(3),
                UiUtil.dip2px(5),
                UiUtil.dip2px(3));
        alertDialog.getNegativeButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Declining only closes the dialog. The box stays unticked and the blocked action
                // does not run.
                alertDialog.dismiss();
            }
        });
        alertDialog.setPositiveButtonSize(new Size(UiUtil.dip2px(75),UiUtil.dip2px(30)));
        alertDialog.setPositiveButtonPadding(UiUtil.dip2px(15),
                UiUtil.dip2px(3),
                UiUtil.dip2px(15),
                UiUtil.dip2px(3));
        alertDialog.setPositiveButtonBackground(UiUtil.getDrawable(UiUtil.dip2px(15),
                0,
                0,
                Colors.themeOkButtonColor));
        alertDialog.getPositiveButton().setText("同意");
        ((TextView)alertDialog.getPositiveButton()).setTextColor(Colors.white);
        alertDialog.getPositiveButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Agreeing updates the box first and then runs the same hook a tick would, so
                // later isChecked checks pass. The action that opened the dialog does not resume
                // and needs another tap.
                cbAgreement.setData(true);
                onClickCheckBox(true);
                alertDialog.dismiss();
            }
        });

        alertDialog.setDialogBackground(UiUtil.getDrawable(UiUtil.dip2px(10),
                0,
                0,
                Colors.white));
        alertDialog.show();
    }
}
