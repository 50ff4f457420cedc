/*
 * Tracks a few user actions in persisted JSON and uses them to decide when to ask the user to rate
 * the app, then opens an app store page. Each recording call reads the stored record through
 * StorageManager, bumps that action's count and timestamp, writes the whole list back and returns
 * the map, so checkNeedToMarket can judge it at once. When the rules pass, a dialog built in code
 * is shown on YushuApplication's current activity, and its three buttons record an outcome that
 * changes later decisions. Opening a store either targets an installed listed market or walks a
 * chain of URI fallbacks ending in a web page and a toast.
 */
package com.brilalor.todo.utils;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brilalor.todo.R;
import com.brilalor.todo.core.storage.StorageManager;
import com.brilalor.todo.main.YushuApplication;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppMarketUtil {

    /**
     * Package names of four app markets; getInstallAppMarkets keeps only installed packages found
     * in this list, so jumpToAppMarket can pick no other market.
     */
    private static final ArrayList<String> sPkgList = new ArrayList<>();

    /**
     * Starts true in each process and becomes false only when a stored TO_MARKET_COMMENT is seen;
     * after that the no-argument checkNeedToMarket returns without reading storage.
     */
    private static boolean needToMarket = true;

    static {
        sPkgList.add("com.xiaomi.market");
        sPkgList.add("com.huawei.appmarket");
        sPkgList.add("com.bbk.appstore");
        sPkgList.add("com.oppo.market");
    }

    /*
     * 记录用户的 关键操作
     *
     * 用来判断弹出
     */
    private static class Action {
        /**
         * Times this type has been recorded; a new Action starts at 0 and the first record raises
         * it to 1.
         */
        private int num;
        /**
         * Util.getCurrentTime() at the latest record of this type; getDayDiff and the THANK versus
         * CONTINUE_USE ordering both read it.
         */
        private long time;
        /**
         * Map key in parseActionJson; Gson writes num, time and type of each Action into the
         * stored JSON list.
         */
        private @ActionTypeScope
        int type;

        public int getNum() {
            return num;
        }

        public long getTime() {
            return time;
        }

        public int getType() {
            return type;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    @Target({ElementType.PARAMETER, ElementType.FIELD})
    public @interface ActionTypeScope {
    }

    /**
     * Codes 1 to 5 are usage actions, any one of which can trigger the prompt; 100 to 102 are the
     * dialog's outcomes, which delay or end later prompts.
     */
    public interface ActionType {
        int SAVE_PNG = 1;//点击了保存PNG
        int SAVE_PDF = 2;//点击了保存PDF
        int SHARE_URL = 3;//点击了分享直接分享URL
        int SHARE_TO_CRISPS = 4;//点击了分享先转图片不分享url
        int SHARED_IMAGE = 5;//分享了图片
        int TO_MARKET_COMMENT = 100;//已点击评论
        int CONTINUE_USE = 101;//延后评价
        int THANK = 102;//谢谢不用了
    }


    /**
     * Records without running the rules; the dialog's buttons use it so storing a choice never
     * reopens the dialog.
     */
    static Map recordAction(@ActionTypeScope int type) {
        return recordUserAction(type);
    }

    public static void checkNeedToMarket() {
        if (!needToMarket) {
            return;
        }
        // Reads the stored record without adding an action, then shows the dialog when the rules
        // pass.
        if (checkNeedToMarket(parseActionJson(StorageManager.get().getUserActionRecord()))) {
            showJumpToMarketDiaLog(YushuApplication.getCurrentActivity());
        }
    }

    private static int getDayDiff(Action action) {
        // Whole days since the last record, truncated by dividing by 86,400,000 ms: 7 days 23
        // hours gives 7, so a "> 7" rule needs 8 full days.
        long diff = Util.getCurrentTime() - action.getTime();
        return (int) (diff / (24 * 60 * 60 * 1000));

    }

    private static ArrayList<String> getInstallAppMarkets(Context context) {
        final ArrayList<String> intersection = new ArrayList<>();
        if (context == null) {
            return intersection;
        }
        Intent localIntent = new Intent();
        localIntent.setAction(Intent.ACTION_MAIN);
        PackageManager localPackageManager = context.getPackageManager();
        // ACTION_MAIN with no category matches every activity declaring MAIN, so one package can
        // appear several times.
        List<ResolveInfo> installApps = localPackageManager.queryIntentActivities(localIntent, 0);
        if (installApps != null && installApps.size() != 0) {
            for (int i = 0, size = installApps.size(); i < size; i++) {
                String pkg = "";
                try {
                    pkg = installApps.get(i).activityInfo.packageName;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(pkg)) {
                    intersection.add(pkg);
                }
            }
            // retainAll keeps the query's order and any duplicates, so the first element is the
            // first listed market in PackageManager's results, not the first entry of sPkgList.
            intersection.retainAll(sPkgList);
        }
        return intersection;
    }

    private static String getMarketUrl(String packageName, Context context) {
        // Matches the lowercased Build.MANUFACTURER against vendor names to choose a
        // vendor-specific market URI; other devices get a web page URL carrying the package name.
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        String url = "";
        if (manufacturer.contains("huawei") || manufacturer.contains("honor")) {
            url = "appmarket://details?id=" + packageName;
        } else if (manufacturer.contains("xiaomi")) {
            url = "mimarket://details?id=" + packageName;
        } else if (manufacturer.contains("vivo")) {
            url = "vivomarket://details?id=" + packageName;
        } else if (manufacturer.contains("oppo")) {
            url = "oppomarket://details?pack=" + packageName;
        } else if (manufacturer.contains("samsung")) {
            url = "samsungapps://ProductDetail/" + packageName;
        } else {
            url = "http://a.app.qq.com/o/simple.jsp?pkgname=" + packageName;
        }
        return url;
    }

    public static boolean isAppInstalled(final Context context, final String pkg) {
        try {
            // getPackageInfo throws when the package is absent; any exception here is reported as
            // not installed.
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // jump to detail by package
    public static void jumpToAppMarket(Context context) {
        ArrayList<String> marketPkgList = getInstallAppMarkets(context);
        // Does nothing when no listed market is installed; otherwise opens this app's own detail
        // page in the first one found.
        if (marketPkgList.size() > 0) {
            String appMarketPkg = marketPkgList.get(0);
            launchAppDetail(context, context.getPackageName(), appMarketPkg);
        }
    }

    public static void launchAppDetail(Context ctx, String appPkg, String marketPkg) {
        try {
            // An empty or null appPkg returns before any intent is built.
            if (TextUtils.isEmpty(appPkg)) {
                return;
            }
            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(marketPkg)) {
                intent.setPackage(marketPkg);
            }
            // NEW_TASK lets a non-activity Context start the activity; any failure, such as no
            // handler, is printed and swallowed.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void launchXiaoHongShu(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);

        ComponentName cn = new ComponentName("com.ss.android.ugc.aweme",
                "com.ss.android.ugc.aweme.main.MainActivity");

        intent.setComponent(cn);

        // There is no catch, so a missing component makes startActivity throw
        // ActivityNotFoundException to the caller.
        context.startActivity(intent);
    }

    // jump to detail by package
    public static void openAppInMarket(final Context context, final String packageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + packageName));
            context.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            //Google Play not install ->> open by market
            final String marketUrl = getMarketUrl(packageName, context);
            try {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse(marketUrl));
                context.startActivity(browserIntent);
            } catch (ActivityNotFoundException anfe2) {
                openWebMarket(context, packageName);
            }
        }
    }

    private static void openWebMarket(final Context context, final String packageName) {
        final String webMarketUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=" + packageName;
        // Last fallback: if nothing handles the http URL, only a toast is shown and no exception
        // escapes.
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse(webMarketUrl));
            context.startActivity(browserIntent);
        } catch (ActivityNotFoundException anfe2) {
            UiUtil.showText("未找到应用市场，请自行去应用市场搜索小猫ToDo");
        }
    }

    private static Map<Integer, Action> parseActionJson(String json) {
        Map<Integer, Action> data = new HashMap<>();
        // An empty or null stored string gives an empty map, which the rules read as nothing
        // recorded.
        if (TextUtils.isEmpty(json)) {
            return data;
        }
        Gson gson = new Gson();
        List<Action> actions = gson.fromJson(json, new TypeToken<List<Action>>() {
        }.getType());
        // If the list held two entries of one type, the later would replace the earlier.
        for (Action action : actions) {
            data.put(action.getType(), action);
        }
        return data;
    }

    /*
     * true market
     *
     * false not market
     */
    public static boolean recordActionAndCheckNeedToMarket(@ActionTypeScope int type, boolean check) {
        // Records before checking, so the new action counts: with nothing stored, SAVE_PNG with
        // check true leaves only type 1 in the map, which passes the usage rule and shows the
        // dialog.
        Map<Integer, Action> actionMap = recordUserAction(type);
        // With check false this only records; the short-circuit skips the rules and leaves
        // needToMarket untouched.
        boolean needToCheckAndCanCheckAction = check && checkNeedToMarket(actionMap);
        if (needToCheckAndCanCheckAction) {
            showJumpToMarketDiaLog(YushuApplication.getCurrentActivity());
            return true;
        }
        return false;
    }

    private static Map<Integer, Action> recordUserAction(@ActionTypeScope int type) {
        String sharedActionRecord = StorageManager.get().getUserActionRecord();
        Map<Integer, Action> actionMap = parseActionJson(sharedActionRecord);
        if (actionMap.containsKey(type)) {
            Action action = actionMap.get(type);
            // An existing type gets a fresh timestamp, so a second THANK restarts its 7-day wait.
            action.setNum(action.getNum() + 1);
            action.setTime(Util.getCurrentTime());
        } else {
            Action action = new Action();
            action.setType(type);
            action.setNum(action.getNum() + 1);
            action.setTime(Util.getCurrentTime());
            actionMap.put(type, action);
        }
        Gson gson = new Gson();
        // Writes every map value back as a JSON list, the shape parseActionJson reads.
        StorageManager.get().recordUserAction(gson.toJson(new ArrayList<>(actionMap.values())));
        return actionMap;
    }

    private static void showJumpToMarketDiaLog(Context context) {
        AlertDialog.Builder mAlertDialogBuilder = new AlertDialog.Builder(context);
        LinearLayout dialogLayout = new LinearLayout(context);
        dialogLayout.setOrientation(LinearLayout.VERTICAL);
        // Eight equal 8dp values, passed to UiUtil.getDrawable below as the window background's
        // corner radii.
        float[] radius = {UiUtil.dip2px(8), UiUtil.dip2px(8), UiUtil.dip2px(8), UiUtil.dip2px(8),
                UiUtil.dip2px(8), UiUtil.dip2px(8), UiUtil.dip2px(8), UiUtil.dip2px(8)};
        AlertDialog mAlertDialog = mAlertDialogBuilder.create();
        // Zero spacing lets dialogLayout fill the dialog's content area.
        mAlertDialog.setView(dialogLayout, 0, 0, 0, 0);
        TextView titleTextView = new TextView(context);
        titleTextView.setGravity(Gravity.CENTER);
        titleTextView.setTypeface(Typeface.DEFAULT_BOLD);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        titleTextView.setTextColor(UiUtil.colors(R.color.introduction_dialog_title));
        titleTextView.setText("期待您的建议和评价");
        dialogLayout.addView(titleTextView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                UiUtil.dip2px(40)));
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.setTextColor(UiUtil.colors(R.color.introduction_dialog_content));
        textView.setText(R.string.mind_market_content);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = UiUtil.dip2px(10);
        layoutParams.leftMargin = UiUtil.dip2px(30);
        layoutParams.rightMargin = UiUtil.dip2px(30);
        layoutParams.bottomMargin = UiUtil.dip2px(20);
        dialogLayout.addView(textView, layoutParams);
        LineView dialogCenterLine = new LineView(context);
        LinearLayout.LayoutParams dialogCenterLineParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                UiUtil.dip2px(1));
        dialogLayout.addView(dialogCenterLine, dialogCenterLineParams);
        TextView confirmTextView = new TextView(context);
        confirmTextView.setGravity(Gravity.CENTER);
        confirmTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        confirmTextView.setTextColor(UiUtil.colors(R.color.introduction_dialog_know));
        confirmTextView.setText(R.string.Mind_App_Comment_Goto_Content);
        dialogLayout.addView(confirmTextView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                UiUtil.dip2px(40)));

        LineView dialogCenterLine2 = new LineView(context);
        // One LayoutParams instance serves all three 1dp dividers.
        dialogLayout.addView(dialogCenterLine2, dialogCenterLineParams);
        TextView delayTextView = new TextView(context);
        delayTextView.setGravity(Gravity.CENTER);
        delayTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        delayTextView.setTextColor(UiUtil.colors(R.color.dialog_title_button_cancel_color));
        delayTextView.setText(R.string.Mind_App_Comment_Delay);
        dialogLayout.addView(delayTextView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                UiUtil.dip2px(40)));

        LineView dialogCenterLine3 = new LineView(context);
        dialogLayout.addView(dialogCenterLine3, dialogCenterLineParams);
        TextView declineTextView = new TextView(context);
        declineTextView.setGravity(Gravity.CENTER);
        declineTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        declineTextView.setTextColor(UiUtil.colors(R.color.dialog_title_button_cancel_color));
        declineTextView.setText(R.string.Mind_App_Comment_Decline);
        dialogLayout.addView(declineTextView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                UiUtil.dip2px(40)));

        // Outside touches do not close the dialog, but a back press can cancel it without
        // recording anything, leaving the stored rules as they were.
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.show();
        // After show(), the window gets the rounded white background and a 280dp width with
        // wrapped height.
        Window dialogWindow = mAlertDialog.getWindow();
        dialogWindow.setBackgroundDrawable(UiUtil.getDrawable(
                radius,
                0,
                0,
                Colors.white));
        WindowManager.LayoutParams dialogLayoutParams = mAlertDialog.getWindow().getAttributes();
        dialogLayoutParams.width = UiUtil.dip2px(280);
        dialogLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(dialogLayoutParams);

        confirmTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the market, then records TO_MARKET_COMMENT, after which checkNeedToMarket
                // always returns false.
                jumpToAppMarket(v.getContext());

                recordAction(ActionType.TO_MARKET_COMMENT);
                mAlertDialog.dismiss();
            }
        });
        //延后评价
        delayTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CONTINUE_USE now has a later time than any THANK, so the 3-day rule governs the
                // next checks.
                recordAction(ActionType.CONTINUE_USE);
                mAlertDialog.dismiss();
            }
        });

        declineTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // THANK now has the latest time, so the next checks wait more than 7 full days.
                recordAction(ActionType.THANK);
                mAlertDialog.dismiss();
            }
        });
    }

    /*
     *
     * 检查引导评论规则
     *
     * true 去评论
     *
     * false 不去
     *
     */
    private static boolean checkNeedToMarket(Map<Integer, Action> actionMap) {
        //用户已去评论
        if (actionMap.containsKey(ActionType.TO_MARKET_COMMENT)) {
            // A recorded TO_MARKET_COMMENT overrides every other rule and turns off the
            // no-argument check for the rest of the process.
            needToMarket = false;
            return false;
        }
        //点击谢谢不用了 延后七天
        if (actionMap.containsKey(ActionType.THANK)
                && !(actionMap.containsKey(ActionType.CONTINUE_USE)
                && actionMap.get(ActionType.CONTINUE_USE).getTime() > actionMap.get(ActionType.THANK).getTime())) {
            // Reached when THANK exists and no CONTINUE_USE is newer. Example: THANK on day 0 and
            // CONTINUE_USE on day 2 skip this branch for the 3-day rule, so the prompt may return
            // on day 6.
            boolean checkVersion = getDayDiff(actionMap.get(ActionType.THANK)) > 7;
            if (checkVersion) {
                return true;
            }
            return false;
        }
        //延后评论
        if (actionMap.containsKey(ActionType.CONTINUE_USE)) {
            // Prompts once more than 3 whole days have passed since the last delay, such as 4 days
            // later.
            boolean checkVersion = getDayDiff(actionMap.get(ActionType.CONTINUE_USE)) > 3;
            if (checkVersion) {
                return true;
            }
            return false;
        }
        //如果做了这些操作之一
        if (actionMap.containsKey(ActionType.SHARED_IMAGE)
                || actionMap.containsKey(ActionType.SAVE_PDF)
                || actionMap.containsKey(ActionType.SAVE_PNG)
                || actionMap.containsKey(ActionType.SHARE_URL)
                || actionMap.containsKey(ActionType.SHARE_TO_CRISPS)) {
            // With no dialog outcome stored, any single usage action is enough to prompt.
            return true;
        }
        return false;
    }
}
