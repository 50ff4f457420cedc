package com.brilalor.todo.main.setting;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brilalor.todo.R;
import com.brilalor.todo.core.common.Config;
import com.brilalor.todo.main.baseui.BaseActivity;
import com.brilalor.todo.main.uidata.MeTabItemViewData;
import com.brilalor.todo.main.widget.MeTabItemView;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.UiUtil;
import com.brilalor.todo.utils.Util;

public class AboutActivity extends BaseActivity implements MeTabItemView.MeTabItemViewDelegate {
    private MeTabItemView devCheck;
    private MeTabItemView relCheck;
    private MeTabItemView testCheck;
    private MeTabItemView junitCheck;
    private MeTabItemView newVersionCheck;
    /**
     * Counts taps on the icon; it is only ever compared with 10.
     */
    private int chengIndex = 0;

    @Override
    protected String getActionBarTitle() {
        return UiUtil.getString(R.string.Global_About);
    }

    @Override
    protected void initView() {
        UiUtil.setStatusBarLightMode(this, Colors.getUiColor(Colors.white));
        setActionBar();
        root.setBackgroundColor(Colors.black20);
        FrameLayout.LayoutParams iparams = new FrameLayout.LayoutParams(UiUtil.dip2px(50), UiUtil.dip2px(50));
        iparams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        // The icon's top is 100dp plus the status bar height, so it always sits below the status
        // bar.
        iparams.topMargin = UiUtil.dip2px(100) + UiUtil.getStatusBarHeight();
        ImageView iconView = new ImageView(this);
        iconView.setImageResource(R.mipmap.ic_launcher_round);
        // Glide loads the same resource with a circle crop, replacing the image set on the line
        // before.
        Glide.with(this).load(R.mipmap.ic_launcher_round).circleCrop().into(iconView);
        root.addView(iconView, iparams);

        TextView versionLabel = new TextView(this);
        versionLabel.getPaint().setTextSize(UiUtil.dip2px(14));
        versionLabel.setTextColor(Colors.black60);
        versionLabel.setText(UiUtil.getString(R.string.app_name) + " v" + Util.getVersion());
        FrameLayout.LayoutParams vparams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        vparams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        // The label sits 10dp below the icon's bottom edge; at a density of 1 with a 24px status
        // bar, that is 124 + 50 + 10 = 184px.
        vparams.topMargin = iparams.topMargin + iparams.height + UiUtil.dip2px(10);
        root.addView(versionLabel, vparams);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtil.dip2px(40));
        // The row is offset 80dp from the version label's top margin, not from its bottom edge.
        lp.topMargin = vparams.topMargin + UiUtil.dip2px(80);
        newVersionCheck = new MeTabItemView(this, new MeTabItemViewData(R.mipmap.about_icon, "检查更新版本", true, false));
        // Setting delegate routes taps on this row to onClick below.
        newVersionCheck.delegate = this;
        root.addView(newVersionCheck, lp);

        TextView policyLabel = new TextView(this);
        policyLabel.getPaint().setTextSize(UiUtil.dip2px(10));
        policyLabel.setTextColor(Colors.black40);
        policyLabel.setText("Copyright © 2025 sample-studio.example All rights reserved.");
        FrameLayout.LayoutParams plp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        plp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        plp.bottomMargin = UiUtil.dip2px(10);
        root.addView(policyLabel, plp);

        TextView privacyLabel = new TextView(this);
        privacyLabel.getPaint().setTextSize(UiUtil.dip2px(12));
        privacyLabel.setTextColor(Colors.red);
        privacyLabel.setText(UiUtil.getString(R.string.Privacy_Privacy_Protocol));
        FrameLayout.LayoutParams pplp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        pplp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        pplp.bottomMargin = UiUtil.dip2px(29);
        root.addView(privacyLabel, pplp);
        privacyLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the privacy page in WebLoadActivity, with the same string as its title and
                // Config.privacyProtocolUrl as its URL.
                WebLoadActivity.launch(AboutActivity.this, UiUtil.getString(R.string.Privacy_Privacy_Protocol), Config.privacyProtocolUrl);
            }
        });
        // The tenth tap on the icon opens the environment switch view
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The counter rises on every tap, but only the exact value 10 matches, so taps 11
                // and later do not call it again.
                chengIndex = chengIndex + 1;
                if (chengIndex == 10) {
                    createTestChangeView();
                }
            }
        });
    }

    private void checkNewVersion() {
        UiUtil.checkNewVersion(true, true);
    }
    private void createTestChangeView() {

    }

    @Override
    public void onClick(MeTabItemViewData data) {
        // Rows are matched by reference to their data object, not by content.
        if (data == newVersionCheck.data) {
            checkNewVersion();
        } else if (relCheck != null) {
            if (data == relCheck.data) {
                // Switching one environment on clears the flags of the other two, so at most one
                // of the three stays selected.
                if (relCheck.data.isSwitchSelected) {
                    testCheck.data.isSwitchSelected = false;
                    devCheck.data.isSwitchSelected = false;
                }
                setNetworkEnvironment();
            } else if (data == testCheck.data) {
                if (testCheck.data.isSwitchSelected) {
                    relCheck.data.isSwitchSelected = false;
                    devCheck.data.isSwitchSelected = false;
                }
                setNetworkEnvironment();
            } else if (data == devCheck.data) {
                if (devCheck.data.isSwitchSelected) {
                    relCheck.data.isSwitchSelected = false;
                    testCheck.data.isSwitchSelected = false;
                }
                setNetworkEnvironment();
            } else if (data == junitCheck.data && junitCheck.data.isSwitchSelected) {
                junitCheck.setSwitchButton(false);
            }
        }

    }

    private void setNetworkEnvironment() {

    }
}
