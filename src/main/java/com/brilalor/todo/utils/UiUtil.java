/*
 * Static UI helpers shared across the app. They cover dp/px conversion from a cached display
 * density, text measurement through one shared TextPaint, drawable and bitmap builders, status and
 * navigation bar handling, view visibility changes and toasts. Loading the class reads the display
 * density and runs an EGL query twice to fix the maximum image width and height. Text measurement
 * goes through getTextPaint, which builds one paint lazily and is then copied for each call. The
 * status bar methods first probe vendor-specific window flags by reflection, then set system UI
 * flags and the bar color, then reapply insets to the content view's first child.
 */
package com.brilalor.todo.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Size;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.brilalor.todo.R;
import com.brilalor.todo.core.basemode.CGRect;
import com.brilalor.todo.core.common.AppBroadcastManager;
import com.brilalor.todo.core.common.UiHandlers;
import com.brilalor.todo.core.storage.MemCacheManager;
import com.brilalor.todo.core.storage.StorageManager;
import com.brilalor.todo.main.YushuApplication;
import com.brilalor.todo.main.login.OneClickLoginAcitivity;
import com.brilalor.todo.main.widget.CGPath;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public class UiUtil {
    public static final int DEFAULT_STATUS_BAR_ALPHA = 112;
    private static final int FAKE_STATUS_BAR_VIEW_ID = 113;
    /**
     * View id of the placeholder made by createTranslucentStatusBarView; addTranslucentView looks
     * a view up by this id, so repeated calls reuse one placeholder instead of stacking new ones.
     */
    private static final int FAKE_TRANSLUCENT_VIEW_ID = 114;
    /**
     * Tag key that setTranslucentForWindow sets on a view once its top margin has been offset, so
     * a second call returns early instead of adding the status bar height again.
     */
    private static final int TAG_KEY_HAVE_SET_OFFSET = -123;
    /**
     * One Toast is shared by both showText overloads. It is created on the first call and then
     * only has its text and duration changed, so a new message replaces the visible one instead of
     * queuing another toast.
     */
    private static Toast appToast = null;

    /**
     * Read from the shared application context when the class loads. Every dp/px conversion here
     * scales by it, and setDensity can replace it later.
     */
    public static float density = YushuApplication.getSharedContext().getResources().getDisplayMetrics().density;
    /**
     * Built lazily by getTextPaint and never reset. It is kept for the whole process, so later
     * activity or theme changes do not refresh it.
     */
    private static TextPaint textPaint = null;
    /**
     * Computed once during class initialization by getMaxTextureSize, so the first use of any
     * member of this class pays for two EGL display probes.
     */
    private static int maxPhoneImageWidth = getMaxTextureSize(true);
    private static int maxPhoneImageHeight = getMaxTextureSize(false);
    /**
     * These hold the last values returned by getScreenWidth and getScreenHeight; both methods
     * recompute from the display on every call rather than reading these back.
     */
    private static int screen_width = 0;
    private static int screen_height = 0;

    /**
     * Fixed channel switch returning true; isShowedPermissionsAlert depends on it to go on past
     * its first check.
     */
    public static boolean isHuaweiStore() {
        return true;
    }

    /**
     * Fixed channel switch returning false; isEmailLogin returns whatever this returns.
     */
    public static boolean isGooglePlayStore() {
        return false;
    }


    /**
     * Uses reflection to find a static bit constant and an int flags field that only some vendors
     * add to WindowManager.LayoutParams. It sets or clears that bit in the window's attributes. It
     * returns true only if both fields exist and the update ran; on a plain platform the lookup
     * throws and the method returns false. The status bar methods call it with dark=true as a
     * probe and use the result to decide whether to call setFlymeUI.
     */
    @SuppressLint("WrongConstant")
    static boolean FlymeSetStatusBarLightMode(Activity activity,boolean dark) {
        boolean result = false;
        try {
            android.view.WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            Field darkFlag = android.view.WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = android.view.WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // The bit constant is a static field, so it is read with a null receiver; the flags
            // field is per instance and is read from this window's attributes.
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            if (dark) {
                value |= bit;
            } else {
                // Clearing uses the complement mask, so only this one bit changes and any other
                // vendor flags in the same field are kept.
                value &= ~bit;
            }
            meizuFlags.setInt(lp, value);
            // The attributes object must be written back with setAttributes for the window to pick
            // up the changed flag; editing lp alone has no visible effect.
            activity.getWindow().setAttributes(lp);
            result = true;
        } catch (Exception e) {


        }
        return result;
    }


    /**
     * Loads a vendor LayoutParams class by name, reads its dark-mode flag constant and calls the
     * window's public setExtraFlags(flags, mask). Passing the flag as mask with either the flag or
     * 0 as value sets or clears only that bit. Any missing class, field or method throws inside
     * the try and yields false, which callers treat as the platform not being present.
     */
    public static boolean MIUISetStatusBarLightMode(Activity activity, boolean dark) {
        boolean result = false;
        // getMethod finds only public methods, including inherited ones; setMiuiUI uses
        // getDeclaredMethod plus setAccessible for the same call.
        Class clazz = activity.getWindow().getClass();
        try {
            @SuppressLint("PrivateApi") Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            extraFlagField.invoke(activity.getWindow(), dark ? darkModeFlag : 0, darkModeFlag);
            result=true;
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Returns a new bitmap larger than the source by shadowSize on every side, where shadowSize is
     * the larger of size and shadowWidth. For example, a 100x80 source with shadowWidth 4.5 and
     * size 10 gives shadowSize 10 and a 120x100 result. It fills the background, draws a white
     * rounded rectangle with a blurred shadow where the source will sit, draws the source on top,
     * and then optionally draws showText in the bottom margin.
     */
    public static Bitmap addShadowToBitmap(Bitmap srcBitmap, float shadowWidth, int size, int backgroundColor, int cornerRadius, String showText) {
        int shadowSize = Math.max(size, (int) shadowWidth);
        int width = srcBitmap.getWidth() + shadowSize * 2;
        int height = srcBitmap.getHeight() + shadowSize * 2;
        Bitmap target = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        canvas.drawColor(backgroundColor);


        if (shadowWidth > 0) {
            Paint paint = new Paint();
            paint.setColor(Colors.getUiColor(Colors.white));
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
            if (!Colors.isClear(backgroundColor) && Colors.isDarkColor(backgroundColor)) {
                paint.setShadowLayer(shadowWidth, 0, 0, Colors.black50_a);
            } else {
                paint.setShadowLayer(shadowWidth, 0, 0, Colors.black50_a);
            }

            Path path = new Path();
            // The rounded rectangle covers exactly the area where the source bitmap is drawn next,
            // so an opaque source hides the white fill and only the blurred shadow shows around
            // its edges.
            path.addRoundRect(new RectF(shadowSize, shadowSize, srcBitmap.getWidth() + shadowSize, srcBitmap.getHeight() + shadowSize),
                    cornerRadius, cornerRadius, Path.Direction.CW);
            canvas.drawPath(path, paint);
        }
        canvas.drawBitmap(srcBitmap, shadowSize, shadowSize, null);
        if (!Strings.isEmpty(showText)) {
            // Picks the text size by growing it one dp at a time from 6 until the measured height
            // reaches 70% of size. The counter is raised before each measurement, so the loop
            // tries at most sizes 6 through 30 and stops at 30 if the height is never reached.
            int textSize = 5;
            for (int i = 5; i < 30; i++) {
                textSize++;
                Size textbound = UiUtil.caluleText(showText, textSize, true);
                if (textbound.getHeight() >= size * 0.7) {
                    break;
                }
            }
            Paint paintText = new Paint();
            if (!Colors.isClear(backgroundColor) && Colors.isDarkColor(backgroundColor)) {
                paintText.setColor(Colors.white50);
            } else {
                paintText.setColor(Colors.black30_a);
            }
            // The chosen size is in dp and is converted here the same way caluleText converts it,
            // so the measured bounds and the drawn text use the same pixel size.
            paintText.setTextSize(UiUtil.dip2px(textSize));
            paintText.setTypeface(
                    Typeface.defaultFromStyle(Typeface.BOLD));
            paintText.setFlags(Paint.ANTI_ALIAS_FLAG);
            Size textbound = UiUtil.caluleText(showText, textSize, true);
            int textWidth = textbound.getWidth();

            Paint.FontMetrics fontMetrics = paintText.getFontMetrics();
            float top = fontMetrics.ascent;
            float bottom = fontMetrics.descent;
            // ascent is negative, so (descent - ascent) / 2 - descent is the offset from the
            // vertical center to the baseline. For example, ascent -20 and descent 5 give 25 / 2 -
            // 5 = 7.5, truncated to 7.
            int baseLine = (int) ((bottom - top) / 2 - bottom);

            // x centers the measured width across the whole bitmap; integer division may shift it
            // left by half a pixel. y places the text inside the bottom margin of height size. For
            // example, height 100, size 10 and text height 7 give 100 - (3 / 2 = 1) - baseLine.
            canvas.drawText(showText, (width - textWidth) / 2, height - (size - textbound.getHeight()) / 2 - baseLine, paintText);
        }
        return target;
    }

    /**
     * Ensures exactly one placeholder view sits inside android.R.id.content: an existing one found
     * by id is made visible and transparent again, otherwise a new one is appended as the last
     * child.
     */
    private static void addTranslucentView(Activity activity, int statusBarAlpha) {
        ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        View fakeTranslucentView = contentView.findViewById(FAKE_TRANSLUCENT_VIEW_ID);
        if (fakeTranslucentView != null) {
            if (fakeTranslucentView.getVisibility() == View.GONE) {
                fakeTranslucentView.setVisibility(View.VISIBLE);
            }
            fakeTranslucentView.setBackgroundColor(Colors.clear);
        } else {
            contentView.addView(createTranslucentStatusBarView(activity, statusBarAlpha));
        }
    }


    /**
     * Measures text by laying it out with a copy of the shared paint: size converted from dp, fake
     * bold on or off, and the default typeface. The layout width is the desired single-line width
     * plus a small slack, so ordinary text stays on one line, and the returned Size is that width
     * and the layout height including font padding. Null or empty input returns 0x0 without
     * touching the paint.
     */
    public static Size caluleText(String s, int textSize, boolean isBold) {
        Size nodeText = new Size(0, 0);
        if (s == null || s.length() == 0) {
            return nodeText;
        }
        // Copying the paint keeps the size and bold changes below from leaking into the shared
        // textPaint that other callers copy from.
        TextPaint paint = new TextPaint(UiUtil.getTextPaint());
        paint.setTextSize(dip2px(textSize));
        if (isBold) {
            paint.setFakeBoldText(true);
        } else {
            paint.setFakeBoldText(false);
        }
        paint.setTypeface(null);
        // The desired width is truncated to int, so 1 dp of slack is added for strings of up to 3
        // characters and 2 dp for longer ones. This keeps the layout width from falling below the
        // measured width, which would force a wrap.
        int realWidth = (int) Layout.getDesiredWidth(s, paint) + dip2px(s.length() > 3 ? 2 : 1);
        // The cap is 999999 dp converted to pixels, so for realistic text the clamp below never
        // shortens realWidth and the result stays single-line.
        int maxWidth = dip2px(999999);
        if (maxWidth > 5 && maxWidth < realWidth) {
            realWidth = maxWidth;
        }

        // includepad is true, so the height includes the font's extra top and bottom padding; the
        // returned width always equals realWidth because DynamicLayout reports the width it was
        // given.
        Layout layout = new DynamicLayout(s, paint, realWidth,
                Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
        return new Size(layout.getWidth(), layout.getHeight());
    }

    /**
     * Same measurement as the other overload, but maxWidth (in pixels) caps the layout width. Long
     * text then wraps and the returned height covers every line. spacingAdd adds that many pixels
     * between lines. A maxWidth of 5 or less turns the cap off.
     */
    public static Size caluleText(String s, int textSize, boolean isBold, int maxWidth, float spacingAdd) {
        Size nodeText = new Size(0, 0);
        if (s == null || s.length() == 0) {
            return nodeText;
        }
        TextPaint paint = new TextPaint(UiUtil.getTextPaint());
        paint.setTextSize(dip2px(textSize));
        if (isBold) {
            paint.setFakeBoldText(true);
        } else {
            paint.setFakeBoldText(false);
        }
        paint.setTypeface(null);
        int realWidth = (int) Layout.getDesiredWidth(s, paint) + dip2px(s.length() > 3 ? 2 : 1);
        if (maxWidth > 5 && maxWidth < realWidth) {
            realWidth = maxWidth;
        }

        Layout layout = new DynamicLayout(s, paint, realWidth,
                Layout.Alignment.ALIGN_NORMAL, 1, spacingAdd, true);
        return new Size(layout.getWidth(), layout.getHeight());
    }


    public static void checkNewVersion(boolean isRevert, boolean isForce) {
        if (isGooglePlayStore()) {
        }
    }

    /**
     * Resolves a color resource through the application context's Resources without an activity
     * theme, so theme-dependent color attributes are not resolved against any activity.
     */
    public static int colors(int res) {
        return YushuApplication.getSharedContext().getResources().getColor(res);
    }

    /**
     * Puts the text on the system clipboard as plain text, then shows the shared "already copied"
     * toast. It uses the application context, so it needs no activity.
     */
    public static void copyText(String text) {
        ClipboardManager clipboardManager = (ClipboardManager) YushuApplication.getSharedContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("Label", text);
        clipboardManager.setPrimaryClip(clipData);
        showText(R.string.Global_Already_Copied);
    }

    /**
     * Same as copyText but takes the clipboard service from the caller's context; the toast still
     * goes through the shared appToast.
     */
    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建剪贴板数据
        ClipData clip = ClipData.newPlainText("Copied Text", text);
        // 将数据放入剪贴板
        clipboard.setPrimaryClip(clip);
        showText(R.string.Global_Already_Copied);
    }


    /**
     * Animates scaleX and scaleY together through the keyframes 1, 0.6, 0.2, 0.6, 1, 1.4, 1 over
     * 400 ms. The BounceInterpolator warps time across the whole keyframe sequence, not each
     * segment. Each call builds and starts a new set; a second call on the same view while one is
     * running animates the same properties at the same time.
     */
    public static void createBounceAnimation(View targetView) {
        // 1. X轴方向的缩放动画
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(targetView, "scaleX", 1f, 0.6f, 0.2f, 0.6f, 1f, 1.4f, 1f);
        scaleX.setDuration(400); // 动画持续时间
        scaleX.setInterpolator(new BounceInterpolator()); // 添加回弹效果

        // 2. Y轴方向的缩放动画
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(targetView, "scaleY", 1f, 0.6f, 0.2f, 0.6f, 1f, 1.4f, 1f);
        scaleY.setDuration(400); // 动画持续时间
        scaleY.setInterpolator(new BounceInterpolator()); // 添加回弹效果

        // 3. 将X和Y轴动画组合到动画集合
        AnimatorSet bounceAnimation = new AnimatorSet();
        bounceAnimation.playTogether(scaleX, scaleY);

        // 4. 启动动画
        bounceAnimation.start();
    }


    /**
     * Builds a radial gradient centered in the bounds with a fixed 100 px radius, plus corner
     * radius and stroke. Color positions are handled as follows. A non-empty positions array is
     * used only on API 29 and later; earlier versions spread the colors evenly. With no positions,
     * exactly two colors are set directly, and three or more get evenly spaced generated
     * positions. One color or an empty array with empty positions leaves the colors unset.
     */
    public static GradientDrawable createRadialGradient(float radius, int strokeWid, int strokeColor, int[] colors, float[] positions) {
        GradientDrawable gradient = new GradientDrawable();
        gradient.setGradientType(GradientDrawable.RADIAL_GRADIENT); // 设置为径向渐变
        gradient.setGradientCenter(0.5f, 0.5f); // 设置渐变中心（0.5, 0.5 表示中心）
        gradient.setGradientRadius(100); // 设置渐变半径（可根据需求调整）
        // positions.length is read before any other check, so positions must be non-null; an empty
        // array asks the method to choose positions itself.
        if (positions.length > 0) {
            if (Build.VERSION.SDK_INT >= 29) {
                gradient.setColors(colors, positions); // 设置渐变颜色数组和位置偏移数组
            } else {
                gradient.setColors(colors); // 设置渐变颜色数组
            }
        } else if (colors.length == 2) {
            gradient.setColors(colors); // 设置渐变颜色数组
            gradient.setGradientRadius(100);
        } else if (colors.length > 2) {
            // 生成渐变位置偏移数组，范围在 0.0 到 1.0 之间
            float[] generatedPositions = new float[colors.length];
            for (int i = 0; i < generatedPositions.length; i++) {
                // Spreads the stops evenly from 0 to 1, for example four colors give 0, 1/3, 2/3
                // and 1; this branch only runs for three or more colors, so the divisor is never
                // zero.
                generatedPositions[i] = (float) i / (generatedPositions.length - 1);
            }

            if (Build.VERSION.SDK_INT >= 29) {
                gradient.setColors(colors, generatedPositions); // 设置渐变颜色数组和位置偏移数组
            } else {
                gradient.setColors(colors); // 设置渐变颜色数组
            }
        }

        gradient.setCornerRadius(radius);

        gradient.setStroke(strokeWid, strokeColor);

        return gradient;
    }

    public static TextView createText(Context context) {
        return createText(context, 14);
    }

    /**
     * Builds a one-line TextView with the black80 color, the text size in dp, middle ellipsis when
     * the text is too long, and content vertically centered and left aligned; the one-argument
     * overload uses 14 dp.
     */
    public static TextView createText(Context context, int textSize) {
        TextView textView = new TextView(context);
        textView.setTextColor(colors(R.color.black80));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        textView.setLines(1);
        textView.setMaxLines(1);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        return textView;
    }

    /**
     * Makes a transparent placeholder as tall as getStatusBarHeight(Activity) reports. That height
     * is zero unless the window has FLAG_TRANSLUCENT_STATUS, so on other windows the placeholder
     * takes no space.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static View createTranslucentStatusBarView(Activity activity, int statusBarAlpha) {
        // 绘制一个跟状态栏一样高的矩形，目的是为了让内容延伸到状态栏
        View statusBarView = new View(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity));
        statusBarView.setLayoutParams(params);
        statusBarView.setBackgroundColor(Colors.clear);
        statusBarView.setId(FAKE_TRANSLUCENT_VIEW_ID);
        return statusBarView;
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before the int cast. For example, 10 dp at density
     * 2.75 is 27.5 + 0.5 = 28. Zero short-circuits to 0, and negative inputs truncate toward zero
     * after the offset, so -1 dp at density 2 gives -1.
     */
    public static int dip2px(float _dip) {
        if (_dip == 0) {
            return 0;
        }
        return (int) (_dip * density + 0.5f);
    }

    /**
     * Keeps the same +0.5 offset as dip2px but never truncates, so the result is half a pixel
     * above the exact product: 10 dp at density 2 gives 20.5.
     */
    public static float dip2pxFloat(float _dip) {
        if (_dip == 0) {
            return 0;
        }
        return _dip * density + 0.5f;
    }


    /**
     * Rounds up instead of to nearest, so it can differ from dip2px by one pixel: 1.2 dp at
     * density 2 is 2.4, giving 3 here but 2 from dip2px.
     */
    public static int dp(float value) {
        if (value == 0) {
            return 0;
        }
        return (int) Math.ceil(density * value);
    }

    /**
     * The input is in seconds, not milliseconds; it is formatted with the year-month-day
     * hour:minute pattern in the default locale and time zone.
     */
    public static String formatTimeValue(long secondsValue) {
        return formatTimeValue(secondsValue, "yyyy-MM-dd HH:mm");
    }

    /**
     * Shows 2 decimals with zero padding. For example, 1050 gives "1.05k", and 12345 gives
     * "1.23w".
     */
    public static String formatViewCount(int views) {
        // Values are truncated, not rounded, before the suffix: 1999 gives "1.99k" and 9999 gives
        // "9.99k". Any value below 1000, including negatives, is printed unchanged.
        if (views < 1000) {
            return "" + views;
        } else if (views < 10000) {
            return String.format(Locale.ROOT, "%d.%02dk", views / 1000, views % 1000 / 10);
        } else {
            return String.format(Locale.ROOT, "%d.%02dw", views / 10000, views % 10000 / 100);
        }
    }

    /**
     * Returns null both when the reference itself is null and when its referent has already been
     * cleared.
     */
    public static <T> T get(WeakReference<T> reference) {
        if (reference != null) {
            T t = reference.get();
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /**
     * Passing realLength 0 makes getArrowPoint derive the head width from the segment length
     * through getArrowWidth.
     */
    public static Point[] getArrowPoint(Point from, Point to, int length) {
        return getArrowPoint(from, to, length, 0);
    }

    /**
     * Builds an arrowhead from the Util circle-point helpers: p1 at distance height from to at the
     * direction angle, and p2 and p3 at 0.65 times height at that angle plus and minus 90 degrees.
     * A height of zero or less returns three copies of to. If from equals to, from is moved 10 dp
     * above to so the direction angle is defined.
     */
    public static Point[] getArrowPointByArrowHeight(Point from, Point to, int height) {
        Point p1 = new Point();
        Point p2 = new Point();
        Point p3 = new Point();
        if (height <= 0) {
            return new Point[]{new Point(to), new Point(to), new Point(to)};
        }
        if (to.x == from.x && to.y == from.y) {
            from = new Point(to.x, to.y - UiUtil.dip2px(10));
        }
        double degree = Util.getCircleDegreesInPoint(from, to);
        p1 = Util.getCirclePoint(to, degree, height);
        p2 = Util.getCirclePoint(to, degree - 90, height * 0.65);
        p3 = Util.getCirclePoint(to, degree + 90, height * 0.65);


        return new Point[]{p1, p2, p3};
    }

    /**
     * If the segment is longer than 10 dp, the width is (int) rate * 3; the cast applies to rate
     * before the multiplication, so 2.7 gives 6. Otherwise it is a third of the truncated length.
     * The result is then clamped to 5 to 12 dp; at density 3 the 6 from above becomes 15.
     */
    public static int getArrowWidth(Point startPoint, Point endPoint, float rate) {
        double allLenght = Math.sqrt(Math.pow(Math.abs(endPoint.x - startPoint.x), 2) + Math.pow(Math.abs(endPoint.y - startPoint.y), 2));
        int length = allLenght > dip2px(10) ? (int) rate * 3 : (int) allLenght / 3;
        if (length < dip2px(5)) {
            length = dip2px(5);
        } else if (length > dip2px(12)) {
            length = dip2px(12);
        }
        return length;
    }

    /**
     * Checks the memory cache by resource id first. On a miss it loads the drawable and caches and
     * returns its bitmap only when it is a BitmapDrawable; vector, shape and other drawable types
     * give null.
     */
    public static Bitmap getBitmapResource(int resId) {
        BitmapDrawable bitmap = MemCacheManager.get().getDrawableFromMemCache(resId);
        if (bitmap != null) {
            return bitmap.getBitmap();
        } else {
            Drawable drawable = ContextCompat.getDrawable(YushuApplication.getSharedContext(), resId);
            if (drawable instanceof BitmapDrawable) {
                MemCacheManager.get().addDrawableToMemCache(resId, (BitmapDrawable) drawable);
                return ((BitmapDrawable) drawable).getBitmap();
            }
        }
        return null;
    }

    /**
     * Combines isNavigationBarShown with the system dimension, so a hidden or missing navigation
     * bar counts as zero height.
     */
    public static int getCurrentNavigationBarHeight(Activity activity) {
        if (isNavigationBarShown(activity)) {
            return getNavigationBarHeight(activity);
        }
        return 0;
    }

    /**
     * Picks the Settings.Global key that navigationGestureEnabled reads, by comparing Build.BRAND
     * case-insensitively against four fixed brand strings. Two of those brands share one key. An
     * empty brand and any unlisted brand get the same key as the first listed brand.
     */
    public static String getDeviceInfo() {
        String brand = Build.BRAND;
        if (TextUtils.isEmpty(brand)) return "navigationbar_is_min";

        if (brand.equalsIgnoreCase("HUAWEI")) {
            return "navigationbar_is_min";
        } else if (brand.equalsIgnoreCase("XIAOMI")) {
            return "force_fsg_nav_bar";
        } else if (brand.equalsIgnoreCase("VIVO")) {
            return "navigation_gesture_on";
        } else if (brand.equalsIgnoreCase("OPPO")) {
            return "navigation_gesture_on";
        } else {
            return "navigationbar_is_min";
        }
    }

    /**
     * getDimension returns pixels as a float; the cast truncates, while getDimensionPixelSize
     * would round.
     */
    public static int getDimens(Context context, int key) {
        return (int) context.getResources().getDimension(key);
    }

    /**
     * Both the border and the fill color pass through Colors.getUiColor before use, so callers
     * pass the same color values as elsewhere in this class rather than resolved ARGB ints.
     */
    public static Drawable getDrawable(int round, int borderWidth, int borderColor, int UIColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(round);
        gradientDrawable.setStroke(borderWidth, Colors.getUiColor(borderColor));
        gradientDrawable.setColor(Colors.getUiColor(UIColor));
        return gradientDrawable;
    }

    /**
     * Like getBitmapResource, but a non-bitmap drawable is still returned, just not cached. Only
     * BitmapDrawable results go into the memory cache.
     */
    public static Drawable getDrawableResource(int resId) {
        BitmapDrawable drawable = MemCacheManager.get().getDrawableFromMemCache(resId);
        if (drawable != null) {
            return drawable;
        } else {
            Drawable mbitmap = ContextCompat.getDrawable(YushuApplication.getSharedContext(), resId);
            if (mbitmap instanceof BitmapDrawable) {
                MemCacheManager.get().addDrawableToMemCache(resId, (BitmapDrawable) mbitmap);
            }
            return mbitmap;
        }
    }

    /**
     * The gradient colors are used as given and run top to bottom, while the border color goes
     * through Colors.getUiColor.
     */
    public static Drawable getDrawableTB(int round, int borderWidth, int borderColor, int[] colors) {
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        gradientDrawable.setCornerRadius(round);
        gradientDrawable.setStroke(borderWidth, Colors.getUiColor(borderColor));
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        return gradientDrawable;
    }

    public static Locale getLocale(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;    //获取系统当前语言环境
        return locale;
    }

    /**
     * Asks EGL how many configs exist, fetches them all, and keeps the largest pbuffer width or
     * height across them. The display is terminated before returning, and the result is never
     * below 2048.
     */
    public static int getMaxTextureSize(boolean isWidth) {
        EGL10 egl10 = (EGL10) EGLContext.getEGL();
        EGLDisplay display = egl10.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        egl10.eglInitialize(display, version);
        int[] totalConfigurations = new int[1];
        // Called with a null array only to learn the config count; the second call fills an array
        // of exactly that size.
        egl10.eglGetConfigs(display, null, 0, totalConfigurations);
        EGLConfig[] configurationsList = new EGLConfig[totalConfigurations[0]];
        egl10.eglGetConfigs(display, configurationsList, totalConfigurations[0], totalConfigurations);


        int[] textureSize = new int[1];
        int maximumTextureSize = 0;
        for (int i = 0; i < totalConfigurations[0]; i++) {
            if (isWidth) {//textureSize 是传入的数组最终会拿到最大宽或高
                egl10.eglGetConfigAttrib(display, configurationsList[i], EGL10.EGL_MAX_PBUFFER_WIDTH, textureSize);
            } else {
                egl10.eglGetConfigAttrib(display, configurationsList[i], EGL10.EGL_MAX_PBUFFER_HEIGHT, textureSize);
            }
            if (maximumTextureSize < textureSize[0]) {
                maximumTextureSize = textureSize[0];
            }
        }
        egl10.eglTerminate(display);
        return Math.max(maximumTextureSize, 2048);
    }

    /**
     * Reads the platform navigation bar dimension whether or not the bar is visible; 0 when the
     * resource is absent.
     */
    public static int getNavigationBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Returns 0 when the brand-specific gesture setting is on. Otherwise the context is cast to
     * Activity, so a non-activity context throws ClassCastException on that path.
     */
    public static int getNavigationBarHeightIfRoom(Context context) {
        if (navigationGestureEnabled(context)) {
            return 0;
        }
        return getCurrentNavigationBarHeight((Activity) context);
    }

    /**
     * All four corners get the same x and y radius, so the eight-element array is the per-corner
     * form of a single radius.
     */
    public static CGPath getPath(int width, int height, int corner) {
        CGPath path = new CGPath();
        float[] rectf = new float[]{corner, corner, corner, corner, corner, corner, corner, corner};
        path.addRoundRect(new RectF(0, 0, width, height), rectf, Path.Direction.CW);
        return path;
    }

    /**
     * 屏幕的高度
     *
     * @return
     */
    public static int getScreenHeight(boolean isActionBar) {
        // Returns the default display height and stores it in screen_height. When isActionBar is
        // false the status bar height from getStatusBarHeight() is subtracted; that lookup returns
        // -1 if the dimension resource is missing.
        WindowManager wm = (WindowManager) YushuApplication.getSharedContext().getSystemService(Context.WINDOW_SERVICE);

        screen_height = wm.getDefaultDisplay().getHeight();
        if (!isActionBar) {
            //去掉状态栏
            int statusBarHeight = UiUtil.getStatusBarHeight();
            screen_height = screen_height - statusBarHeight;
        }
        return screen_height;
    }

    public static int getScreenWidth() {
        WindowManager wm = (WindowManager) YushuApplication.getSharedContext().getSystemService(Context.WINDOW_SERVICE);
        screen_width = wm.getDefaultDisplay().getWidth();
        return screen_width;
    }

    /**
     * Order matters: a StateListDrawable picks the first entry whose state set matches, and the
     * empty set matches every state. It must therefore be added last as the fallback, after the
     * selected entry.
     */
    public static StateListDrawable getStateListDrawable(int res, int select) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        Drawable drawable = getDrawableResource(select);
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, drawable);
        Drawable drawable1 = getDrawableResource(res);
        stateListDrawable.addState(new int[]{}, drawable1);
        return stateListDrawable;
    }

    /**
     * Unlike the Context and Activity overloads, this one returns -1 rather than 0 when the
     * platform dimension resource is not found.
     */
    public static int getStatusBarHeight() {
        int result = -1;
        int resourceId = YushuApplication.getSharedContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = YushuApplication.getSharedContext().getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static String getString(int res) {
        return YushuApplication.getSharedContext().getString(res);
    }

    /**
     * On first use, takes the paint from a throwaway AppCompatEditText, built on the current
     * activity when one exists so its theme's text settings apply, else on the application
     * context. The paint is cached for good, so callers must copy it before changing it, as
     * caluleText does.
     */
    public static TextPaint getTextPaint() {
        if (textPaint == null) {
            Activity activity = YushuApplication.getCurrentActivity();
            if (activity != null) {
                AppCompatEditText editText = new AppCompatEditText(activity, null);
                textPaint = editText.getPaint();
            } else {
                AppCompatEditText editText = new AppCompatEditText(YushuApplication.getSharedContext(), null);
                textPaint = editText.getPaint();
            }
        }
        return textPaint;
    }

    public static boolean hasCamera() {
        return YushuApplication.getSharedContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    /**
     * True when the telephony service reports no phone radio type; isPad treats such devices as
     * tablets regardless of screen size.
     */
    public static boolean hasDeviceWithoutPhone() {
        TelephonyManager telephonyManager = (TelephonyManager) YushuApplication.getSharedContext().getSystemService(Context.TELEPHONY_SERVICE);
        int phoneType = telephonyManager.getPhoneType();
        if (phoneType == TelephonyManager.PHONE_TYPE_NONE) {
            return true;
        } else {
            return false;
        }

    }

    public static void hideSoftKeyboard() {
        SoftInputManager.hideSoftInput();
    }

    /**
     * A null activity counts as finished, so callers can use this as a single guard before
     * touching the activity.
     */
    public static boolean isActivityFinished(Activity activity) {
        if (activity == null) {
            return true;
        }
        if (activity.isFinishing() || activity.isDestroyed()) {
            return true;
        }
        return false;
    }

    /**
     * 判断app是否在该语言环境下
     *
     * @param context
     */
    public static boolean isChineseEnvironmentApp(Context context) {
        // Matches "zh" anywhere in the language code, and any exception while reading the locale
        // makes the method answer true.
        try {
            Locale locale = context.getResources().getConfiguration().locale;
            String lang = locale.getLanguage();
            int value = lang.indexOf("zh");
            return value != -1;
        } catch (Exception E) {
            E.printStackTrace();
        }
        return true;
    }

    public static boolean isEmailLogin(Context context) {
        if (isGooglePlayStore()) {
            return true;
        }
        return false;
    }

    public static boolean isDarkColorMode() {
        return false;
    }

    /**
     * Calls a static method on a vendor build class by reflection; the receiver argument is
     * ignored for static methods. Any Throwable, including the class not existing, leaves the
     * result false. The returned brand is compared case-insensitively.
     */
    public static boolean isHarmonyOs() {
        boolean flag = false;
        //鸿蒙系统判断
        try {
            @SuppressLint("PrivateApi") Class<?> classType = Class.forName("com.huawei.system.BuildEx");
            Object obj = classType.getMethod("getOsBrand").invoke(classType);

            flag = "harmony".equalsIgnoreCase(obj.toString());
        } catch (Throwable ignored) {
        }
        return flag;
    }

    public static boolean isHuawei() {
        if (Build.BRAND.equalsIgnoreCase("HUAWEI")) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isMainTabShowCrisps() {
        return false;
    }

    /**
     * Looks up the decor's navigation bar background view; when the window has no such view the
     * bar is treated as not shown.
     */
    public static boolean isNavigationBarShown(Activity activity) {
        View decorView = activity.findViewById(android.R.id.navigationBarBackground);
        if (decorView == null) {
            return false;
        }
        int visibility = decorView.getVisibility();
        return visibility != View.GONE && visibility != View.INVISIBLE;
    }

    /**
     * Devices with no phone radio are tablets outright. Otherwise the physical diagonal is
     * computed from pixels and dpi. For example, 1600x2560 at 320 dpi is 5 by 8 inches, about 9.4
     * inches. The device counts as a tablet only if that is at least 6 inches and the
     * configuration's screen size class is LARGE or above.
     */
    public static boolean isPad() {
        if (hasDeviceWithoutPhone()) return true;

        Display display = ((WindowManager) YushuApplication.getSharedContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        // 屏幕尺寸
        double screenInches = Math.sqrt(x + y);// 单位：英寸
        // 大于6尺寸则为Pad
        if (screenInches >= 6.0) {
            Configuration configuration = YushuApplication.getSharedContext().getResources().getConfiguration();
            int result = configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
            return result >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        }
        return false;
    }

    public static boolean isScreenOriatationPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * A stored install time below 100 is treated as never recorded and answers true. Otherwise the
     * answer is true only within 24 hours of install (86,400,000 ms). The absolute difference
     * means a clock set before the install time also counts as within the window.
     */
    public static boolean isShowedPermissionsAlert() {
        // 检查是否是首次启动
        if (!isHuaweiStore()) {
            return false;
        }
        long lastInstallTime = StorageManager.get().getInstallTime();
        if (lastInstallTime < 100) {
            return true;
        }
        boolean isFirstTimeLaunch = (Math.abs(System.currentTimeMillis() - lastInstallTime) < 24 * 60 * 60 * 1000);
        return isFirstTimeLaunch;

    }

    public static boolean isValidWeak(WeakReference<?> weakReference) {
        if (weakReference != null && weakReference.get() != null) {
            return true;
        }
        return false;
    }

    /**
     * Same test as isScreenOriatationPortrait, but a null context is treated as portrait instead
     * of throwing.
     */
    public static boolean isVertical(Context context) {
        if (context == null) return true;
        Configuration configuration = context.getResources().getConfiguration();
        return configuration.orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Checks only this view's own visibility and that it has a parent; a visible view inside a
     * hidden ancestor still returns true.
     */
    public static boolean isViewShow(View view) {
        if (view != null && view.getParent() != null && view.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    /**
     * Acts only on the current activity's window, and does nothing if there is none; true resets
     * to the unspecified state, false stops the window from adjusting for the keyboard.
     */
    public static void setSoftStatus(boolean isBlend) {
        Activity activity = YushuApplication.getCurrentActivity();
        if (activity != null) {
            Window window = activity.getWindow();
            if (isBlend) {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
            } else {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            }
        }
    }

    /**
     * Reads the key chosen by getDeviceInfo with a default of 0, so a device that lacks the
     * setting reports gestures as off.
     */
    public static boolean navigationGestureEnabled(Context context) {
        int val = Settings.Global.getInt(context.getContentResolver(), getDeviceInfo(), 0);
        return val != 0;
    }

    public static void openLinkByPhone(String url) {
        if (url.isEmpty()) {
            return;
        }
        Activity activity = YushuApplication.getCurrentActivity();
        if (activity == null) {
            return;
        }
        if (!url.startsWith("http")) {
            url = "http://" + url;
        }
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
    }

    /**
     * Keeps the +0.5 offset used by dip2px without truncating, so the result is half a unit above
     * the exact value: 30 px at density 3 gives 10.5.
     */
    public static float px2dp(float _px) {
        if (_px == 0) {
            return 0;
        }
        return _px / density + 0.5f;
    }

    /**
     * Renders a non-bitmap drawable into a bitmap at its intrinsic size, at least 1x1 since shape
     * drawables report -1; this also changes that drawable's bounds. The bitmap is scaled only
     * when both target dimensions are positive. It is then drawn through a clamped BitmapShader
     * inside a rounded rectangle covering the whole output, which leaves the corners transparent.
     * size must be non-null.
     */
    public static Drawable roundDrawable(Drawable drawable,Size size,int round){
        if (drawable == null) {
            return null;
        }
        Bitmap originalBitmap;
        if (!(drawable instanceof BitmapDrawable)) {
            originalBitmap = Bitmap.createBitmap(Math.max(drawable.getIntrinsicWidth(), 1), Math.max(drawable.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(originalBitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }else {
            originalBitmap = ((BitmapDrawable) drawable).getBitmap();
        }

        if (size.getWidth() > 0 && size.getHeight() > 0) {
            originalBitmap = Util.scaleBitmap(originalBitmap, size.getWidth(), size.getHeight());
        }
        Bitmap output = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Shader shader = new BitmapShader(originalBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        canvas.drawRoundRect(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), round, round, paint);
        return new BitmapDrawable(YushuApplication.getSharedContext().getResources(), output);
    }
    // 動態設定游標顏色的函數
    public static void setCursorDrawableColor(EditText editText, int color) {
        // On Android Q and later it only resets the cursor drawable to null. On older versions it
        // reads the cursor resource id and editor from TextView internals, builds two copies of
        // that drawable tinted by a LightingColorFilter with color as both multiply and add, and
        // writes them into the editor. Any reflection failure is swallowed silently.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                editText.setTextCursorDrawable(null);
            } else {
                Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
                f.setAccessible(true);
                int cursorExt = f.getInt(editText);
                Field e = TextView.class.getDeclaredField("mEditor");
                e.setAccessible(true);
                Object editer = e.get(editText);
                Field cursor = editer.getClass().getDeclaredField("mCursorDrawable");
                cursor.setAccessible(true);
                Drawable[] drawable = new Drawable[2];
                drawable[0] = editText.getContext().getResources().getDrawable(cursorExt);
                drawable[1] = editText.getContext().getResources().getDrawable(cursorExt);
                LightingColorFilter lightingColorFilterLeft = new LightingColorFilter(color, color);
                LightingColorFilter lightingColorFilterRight = new LightingColorFilter(color, color);
                drawable[0].setColorFilter(lightingColorFilterLeft);
                drawable[1].setColorFilter(lightingColorFilterRight);
                cursor.set(editer, drawable);
            }
        } catch (Throwable e) {
        }
    }

    public static Drawable setDrawableElevation(FrameLayout RifView, int round, int borderWidth, int borderColor, int UIColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(round);

        gradientDrawable.setStroke(borderWidth, Colors.getUiColor(borderColor));
        gradientDrawable.setColor(Colors.getUiColor(UIColor));
        return gradientDrawable;
    }


    /**
     * Same vendor flag update as FlymeSetStatusBarLightMode, except that a failure is printed as a
     * stack trace before false is returned.
     */
    @SuppressLint("WrongConstant")
    public static boolean setFlymeUI(Activity activity, boolean dark) {
        boolean result = false;
        try {
            Window window = activity.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            Field darkFlag = android.view.WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = android.view.WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            if (dark) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlags.setInt(lp, value);
            window.setAttributes(lp);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same flag-and-mask call as MIUISetStatusBarLightMode, but the method is found with
     * getDeclaredMethod on the window's own class and made accessible before invoking.
     */
    public static boolean setMiuiUI(Activity activity, boolean dark) {
        boolean result = false;
        try {
            Window window = activity.getWindow();
            Class clazz = activity.getWindow().getClass();
            @SuppressLint("PrivateApi") Class layoutParamsCls = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParamsCls.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParamsCls);
            Method extraFlagField = clazz.getDeclaredMethod("setExtraFlags", int.class, int.class);
            extraFlagField.setAccessible(true);
            if (dark) {
                extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
            } else {
                extraFlagField.invoke(window, 0, darkModeFlag);
            }
            result = true;
        } catch (Exception e) {
        }
        return result;
    }

    // 設定狀態列顏色
    public static void setStatusBarColor(Activity activity, int statusBarColor) {
        // Clears the translucent flag and asks the window to draw system bar backgrounds;
        // setStatusBarColor has no visible effect without FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS.
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusBarColor);

        // Setting visibility to 0 drops any layout-fullscreen and light-status-bar flags set
        // earlier. Turning off fitsSystemWindows on the content's first child, then requesting
        // insets, makes it re-lay out without status bar padding.
        int flags = 0;
        window.getDecorView().setSystemUiVisibility(flags);
        ViewGroup mContentView = (ViewGroup) window.findViewById(android.R.id.content);
        View mChildView = mContentView.getChildAt(0);
        if (mChildView != null) {
            ViewCompat.setFitsSystemWindows(mChildView, false);
            ViewCompat.requestApplyInsets(mChildView);
        }
    }

    /**
     * The vendor hooks are first called with dark=true as probes; when one succeeds, it is called
     * again based on whether the converted color is light. Dark colors get only LAYOUT_FULLSCREEN.
     * Light colors also get a transparent window background and LAYOUT_STABLE, but no
     * light-status-bar flag.
     */
    public static void setStatusBarDarkMode(Activity activity, int statusColor) {

        if (MIUISetStatusBarLightMode(activity, true)) {
            setMiuiUI(activity, Colors.isLightColor(Colors.getUiColor(statusColor)));
        } else if (FlymeSetStatusBarLightMode(activity, true)) {
            setFlymeUI(activity, Colors.isLightColor(Colors.getUiColor(statusColor)));
        }
        if (!Colors.isLightColor(Colors.getUiColor(statusColor))) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            activity.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        activity.getWindow().setStatusBarColor(statusColor);
        View mChildView = ((ViewGroup) activity.getWindow().findViewById(android.R.id.content)).getChildAt(0);
        if (mChildView != null) {
            // The content lays out under the status bar because of LAYOUT_FULLSCREEN, so
            // fitsSystemWindows on the first child brings back top padding for the bar;
            // requestApplyInsets makes that apply now rather than on the next insets change.
            ViewCompat.setFitsSystemWindows(mChildView, true);
            ViewCompat.requestApplyInsets(mChildView);
        }
    }

    /**
     * Same flow as setStatusBarDarkMode, but light colors also set SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
     * so the icons turn dark. The bar color is passed through Colors.getUiColor before it is set.
     */
    public static void setStatusBarLightMode(Activity activity, int color) {
        if (MIUISetStatusBarLightMode(activity, true)) {
            setMiuiUI(activity, Colors.isLightColor(Colors.getUiColor(color)));
        } else if (FlymeSetStatusBarLightMode(activity, true)) {
            setFlymeUI(activity, Colors.isLightColor(Colors.getUiColor(color)));
        }
        if (!Colors.isLightColor(Colors.getUiColor(color))) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            activity.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        activity.getWindow().setStatusBarColor(Colors.getUiColor(color));
        View mChildView = ((ViewGroup) activity.getWindow().findViewById(android.R.id.content)).getChildAt(0);
        if (mChildView != null) {
            ViewCompat.setFitsSystemWindows(mChildView, true);
            ViewCompat.requestApplyInsets(mChildView);
        }
    }
    // 設定狀態列亮/暗的函數

    public static void setStatusBarLightMode_TextColor(Activity activity, int bgcolor) {
        if (MIUISetStatusBarLightMode(activity, true)) {
            setMiuiUI(activity, Colors.isLightColor(Colors.getUiColor(bgcolor)));
        } else if (FlymeSetStatusBarLightMode(activity, true)) {
            setFlymeUI(activity, Colors.isLightColor(Colors.getUiColor(bgcolor)));
        }
        if (!Colors.isLightColor(Colors.getUiColor(bgcolor))) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            activity.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        activity.getWindow().setStatusBarColor(bgcolor);
        View mChildView = ((ViewGroup) activity.getWindow().findViewById(android.R.id.content)).getChildAt(0);
        if (mChildView != null) {
            ViewCompat.setFitsSystemWindows(mChildView, true);
            ViewCompat.requestApplyInsets(mChildView);
        }
    }


    // 為 View 加上狀態列高度的上邊距（只加一次）
    public static void setTranslucentForWindow(Activity activity, int statusBarAlpha, View needOffsetView) {
        // The window is made transparent and the placeholder added on every call; only the margin
        // step below is guarded by the tag.
        setTransparentForWindow(activity);
        addTranslucentView(activity, statusBarAlpha);
        if (needOffsetView != null) {
            Object haveSetOffset = needOffsetView.getTag(TAG_KEY_HAVE_SET_OFFSET);
            if (haveSetOffset != null && (Boolean) haveSetOffset) {
                return;
            }
            // The view's layout params must be MarginLayoutParams, or the cast throws. The added
            // height comes from getStatusBarHeight(Activity), which is zero unless
            // FLAG_TRANSLUCENT_STATUS is set. The tag is set either way, so later calls never add
            // the height.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) needOffsetView.getLayoutParams();
            layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin + getStatusBarHeight(activity), layoutParams.rightMargin, layoutParams.bottomMargin);
            needOffsetView.setTag(TAG_KEY_HAVE_SET_OFFSET, true);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void setTransparentForWindow(Activity activity) {
        activity.getWindow().setStatusBarColor(Colors.clear);
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * On the main thread the view is hidden at once, or left alone if already GONE. From other
     * threads the change is posted to the view's queue, and the visibility is checked again when
     * the runnable runs, since it may have changed after posting.
     */
    public static void setViewHide(View view) {
        if (view != null) {
            if (UiHandlers.isMainThread()) {
                if (view.getVisibility() == View.GONE) {
                    return;
                }
                view.setVisibility(View.GONE);
            } else {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        if (view != null && view.getVisibility() != View.GONE) {
                            view.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }
    }

    /**
     * Same threading rule as setViewHide, targeting INVISIBLE, which keeps the view's layout
     * space.
     */
    public static void setViewInVisible(View view) {
        if (view != null) {
            if (UiHandlers.isMainThread()) {
                if (view.getVisibility() == View.INVISIBLE) {
                    return;
                }
                view.setVisibility(View.INVISIBLE);
            } else {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        if (view != null && view.getVisibility() != View.INVISIBLE) {
                            view.setVisibility(View.INVISIBLE);
                        }
                    }
                });
            }
        }
    }

    /**
     * Same threading rule as setViewHide, targeting VISIBLE.
     */
    public static void setViewVisible(View view) {
        if (view != null) {
            if (UiHandlers.isMainThread()) {
                if (view.getVisibility() == View.VISIBLE) {
                    return;
                }
                view.setVisibility(View.VISIBLE);
            } else {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        if (view != null && view.getVisibility() != View.VISIBLE) {
                            view.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }
    }

    public static void showAlert(String text) {
        YushuApplication.getCurrentActivity();
    }

    /**
     * Starts the login activity from the current activity and then broadcasts the logout action
     * string; the current activity must be non-null or the intent construction or start call
     * fails.
     */
    public static void showLogin() {
        Intent intent = new Intent(YushuApplication.getCurrentActivity(), OneClickLoginAcitivity.class);
        YushuApplication.getCurrentActivity().startActivity(intent);
        AppBroadcastManager.getInstance().sendBroadcast("APP_Definition_ACTION_RECEIVE_LOGOUT_TYPE");
    }


    /**
     * Reuses the one shared Toast, so rapid calls replace the shown text rather than queue toasts;
     * the first call must come from a thread with a Looper, since Toast.makeText needs one.
     */
    public static void showText(String text) {
        if (appToast == null) {
            appToast = Toast.makeText(YushuApplication.getSharedContext(), text, Toast.LENGTH_SHORT);
        } else {
            appToast.setText(text);
            appToast.setDuration(Toast.LENGTH_SHORT);
        }
        appToast.show();
    }

    public static void showText(int resId) {
        if (appToast == null) {
            appToast = Toast.makeText(YushuApplication.getSharedContext(), resId, Toast.LENGTH_SHORT);
        } else {
            appToast.setText(resId);
            appToast.setDuration(Toast.LENGTH_SHORT);
        }
        appToast.show();
    }

    /**
     * Unlike getStatusBarHeight(), the resource id is not checked: if the dimension is absent, the
     * id is 0 and getDimensionPixelSize throws Resources.NotFoundException.
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = context.getResources().getDimensionPixelSize(statusBarId);
        return statusBarHeight;
    }



    public static Drawable getDrawable(int cornerRadius, int borderWidth, int borderColor, int UIColor, int shadowWidth) {
        GradientDrawable shadow = new GradientDrawable();
        shadow.setCornerRadius(cornerRadius);
        shadow.setColor(Colors.black50_a);
        GradientDrawable mainDrawable = new GradientDrawable();
        mainDrawable.setCornerRadius(cornerRadius);
        mainDrawable.setStroke(borderWidth, Colors.getUiColor(borderColor));
        mainDrawable.setColor(Colors.getUiColor(UIColor));
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{mainDrawable, shadow});
         // 设置阴影图层的偏移量
        layerDrawable.setLayerInset(1, shadowWidth, shadowWidth, shadowWidth, shadowWidth); // left, top, right, bottom
         return mainDrawable;
    }

    /**
     * The array holds eight radii as x/y pairs for the top-left, top-right, bottom-right and
     * bottom-left corners, in that order.
     */
    public static Drawable getDrawable(float[] round, int borderWidth, int borderColor, int UIColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadii(round);
        gradientDrawable.setStroke(borderWidth, Colors.getUiColor(borderColor));
        gradientDrawable.setColor(Colors.getUiColor(UIColor));
        return gradientDrawable;
    }

    public static Drawable getDrawable(float[] round, int borderWidth, int borderColor, int UIColor, int shadowWidth) {
        GradientDrawable shadow = new GradientDrawable();
        shadow.setColor(Colors.black60);
        GradientDrawable mainDrawable = new GradientDrawable();
        mainDrawable.setCornerRadii(round);
        mainDrawable.setStroke(borderWidth, Colors.getUiColor(borderColor));
        mainDrawable.setColor(Colors.getUiColor(UIColor));
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{mainDrawable, shadow});
        layerDrawable.setLayerInset(1, shadowWidth, shadowWidth, shadowWidth, shadowWidth); // left, top, right, bottom
        return mainDrawable;
    }

    /**
     * Left-to-right linear gradient; the colors are used as given, while the border color goes
     * through Colors.getUiColor. getShadowDrawable builds on this.
     */
    public static Drawable getDrawable(int round, int borderWidth, int borderColor, int[] colors) {
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        gradientDrawable.setCornerRadius(round);
        gradientDrawable.setStroke(borderWidth, Colors.getUiColor(borderColor));
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        return gradientDrawable;
    }

    /**
     * Plain fill with no corners and no border.
     */
    public static Drawable getDrawable(int UIColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(0);
        gradientDrawable.setStroke(0, 0);
        gradientDrawable.setColor(Colors.getUiColor(UIColor));
        return gradientDrawable;

    }

    /**
     * Sets only an intrinsic width; -1 for height leaves the drawable with no intrinsic height, so
     * the view decides it.
     */
    public static Drawable getDrawable(int round, int width, int color) {
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(android.graphics.drawable.GradientDrawable.RECTANGLE);
        gd.setCornerRadius(round);
        gd.setColor(Colors.getUiColor(color));
        gd.setSize(width, -1);
        return gd;
    }

    /**
     * A 0x0 size fails the positive-size check in roundDrawable, so the drawable is rounded at its
     * own size without scaling.
     */
    public static Drawable roundDrawable(Drawable drawable, int round) {
        return roundDrawable(drawable, new Size(0, 0), round);
    }

    public static Bitmap viewConversionBitmap(View v, CGRect rect) {
        return viewConversionBitmap(v, rect, true);
    }

    /**
     * Defaults to a transparent background, so the area outside what the view draws stays clear.
     */
    public static Bitmap viewConversionBitmap(View v, CGRect rect, boolean isHighQuality) {
        return viewConversionBitmap(v, rect, isHighQuality, Colors.clear);
    }


    /**
     * Allocates a bitmap the size of rect and fills it with the background color. It shifts the
     * canvas by -x, -y so that region of the view lands at the origin, then draws the view into
     * it. Any exception, such as createBitmap rejecting a zero or negative size, returns a blank
     * 50x50 bitmap instead.
     */
    public static Bitmap viewConversionBitmap(View v, CGRect rect, boolean isHighQuality, int backgroundColor) {
        try {
            v.setDrawingCacheEnabled(true);
            v.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            // ARGB_4444 stores 2 bytes per pixel instead of 4, halving memory at the cost of color
            // depth.
            Bitmap bitmap1 = Bitmap.createBitmap(rect.width(), rect.height(), isHighQuality ? Bitmap.Config.ARGB_8888 : Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(bitmap1);
            canvas.drawColor(backgroundColor);
            canvas.translate(-rect.x, -rect.y);
            v.draw(canvas);
            canvas.translate(0, 0);
            v.getContentDescription();
            return bitmap1;
        } catch (Exception e) {
            Bitmap bitmap1 = Bitmap.createBitmap(50, 50, isHighQuality ? Bitmap.Config.ARGB_8888 : Bitmap.Config.ARGB_4444);
            return bitmap1;
        }
    }

    /**
     * View转Bitmap（宽高适配）
     *
     * @param v
     * @param isHighQuality
     * @return
     */
    public static Bitmap viewConversionBitmap(View v, boolean isHighQuality) {
        // Uses the view's current laid-out size. Before layout that size is 0, createBitmap
        // throws, and the 50x50 blank fallback is returned. The view is switched to a software
        // layer and left that way after return.
        int width = v.getWidth();
        int height = v.getHeight();
        try {
            v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            Bitmap bitmap1 = Bitmap.createBitmap(width, height, isHighQuality ? Bitmap.Config.ARGB_8888 : Bitmap.Config.ARGB_4444);
            // 利用bitmap生成画布
            Canvas canvas = new Canvas(bitmap1);

            // 把view中的内容绘制在画布上
            v.draw(canvas);
            return bitmap1;
        } catch (Exception e) {
            Bitmap bitmap1 = Bitmap.createBitmap(50, 50, isHighQuality ? Bitmap.Config.ARGB_8888 : Bitmap.Config.ARGB_4444);
            return bitmap1;
        }
    }

    /**
     * Instance method, unlike the rest of the class. The shadow layer is at index 0, so it is
     * drawn behind. The gradient layer is inset by shadowWidth on every side, which leaves a dark
     * band of that width showing around it.
     */
    public Drawable getShadowDrawable(int round, int borderWidth, int borderColor, int[] gradient_colors, int shadowWidth) {
        Drawable drawable = getDrawable(round, borderWidth, borderColor, gradient_colors);
        GradientDrawable shadowDrawable = new GradientDrawable();
        shadowDrawable.setColor(Colors.black60);


        LayerDrawable ld = new LayerDrawable(new Drawable[]{shadowDrawable, drawable});
        ld.setLayerInset(1, shadowWidth, shadowWidth, shadowWidth, shadowWidth);
        return ld;
    }

    /**
     * Converts "12dp" through dip2px and returns "12px" as 12 pixels. Any other suffix, a decimal
     * such as "1.5dp", or a null string gives 0; the null case throws inside the try and falls
     * through to 0.
     */
    public static int dip2px(String cgsize) {
        try {
            if (cgsize.endsWith("dp")) {
                int value = Integer.parseInt(cgsize.substring(0, cgsize.indexOf("dp")));
                //dp:设备独立像素.1dp相当于一个160dpi的屏幕上的一个像素点，在其他dpi上会进行缩放
                //px:像素.并不能保证在不同密度的屏幕上显示的一致
                return dip2px(value);
            } else if (cgsize.endsWith("px")) {
                return Integer.parseInt(cgsize.substring(0, cgsize.indexOf("px")));
            }
        } catch (Exception e) {

        }
        return 0;
    }

    /**
     * Multiplies by 1000 because Date takes milliseconds. A new SimpleDateFormat is built per call
     * in the default locale and time zone, so no formatter is shared across threads.
     */
    public static String formatTimeValue(long secondsValue, String format) {
        Date date = new Date(secondsValue * 1000L);
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }

    /**
     * Works out the arrowhead at end from the angle at begin in the right triangle whose corner is
     * (begin.x, end.y). arrow_w2v and arrow_d2v are half the head width projected through sin and
     * cos. The five branches together cover every pair of points, so all three points are always
     * set. In each branch point3 is the tip, twice the half-width beyond end.
     */
    public static Point[] getArrowPoint(Point begin, Point end, int length, int realLength) {
        Point point1 = new Point();
        Point point2 = new Point();
        Point point3 = new Point();
        int realWidth = realLength;
        if (realWidth <= 0) {
            realWidth = getArrowWidth(begin, end, length);
        }

        ///通过 以上两点计算直线与水平线构成的角度
        double angle = Util.getAnglesWithThreePoints(begin, end, new Point(begin.x, end.y));
        // Math.sin and Math.cos take radians, so the angle helper must return radians for these
        // projections to hold.
        int arrow_w2v = (int) (Math.abs(Math.sin(angle)) * realWidth / 2.0);
        int arrow_d2v = (int) (Math.abs(Math.cos(angle)) * realWidth / 2.0);


        // 计算三个点的偏移量
        if (end.x >= begin.x && Math.abs(end.x - begin.x) > 2 && end.y <= begin.y) {
            point1.x = end.x - arrow_w2v;
            point1.y = end.y - arrow_d2v;
            point2.x = end.x + arrow_w2v;
            point2.y = end.y + arrow_d2v;
            point3.x = end.x + 2 * arrow_d2v;
            point3.y = end.y - 2 * arrow_w2v;

        } else if (end.x > begin.x && Math.abs(end.x - begin.x) > 2 && end.y > begin.y) {
            point1.x = end.x + arrow_w2v;
            point1.y = end.y - arrow_d2v;
            point2.x = end.x - arrow_w2v;
            point2.y = end.y + arrow_d2v;
            point3.x = end.x + 2 * arrow_d2v;
            point3.y = end.y + 2 * arrow_w2v;

        } else if (end.x < begin.x && Math.abs(end.x - begin.x) > 2 && end.y < begin.y) {
            point1.x = end.x - arrow_w2v;
            point1.y = end.y + arrow_d2v;
            point2.x = end.x + arrow_w2v;
            point2.y = end.y - arrow_d2v;
            point3.x = end.x - 2 * arrow_d2v;
            point3.y = end.y - 2 * arrow_w2v;


        } else if (end.x < begin.x && Math.abs(end.x - begin.x) > 2 && end.y >= begin.y) {
            point1.x = end.x - arrow_w2v;
            point1.y = end.y - arrow_d2v;
            point2.x = end.x + arrow_w2v;
            point2.y = end.y + arrow_d2v;
            point3.x = end.x - 2 * arrow_d2v;
            point3.y = end.y + 2 * arrow_w2v;
        } else if (Math.abs(end.x - begin.x) <= 2) {
            //居中
            point1.x = end.x - realWidth / 2;
            point1.y = end.y;
            point2.x = end.x + realWidth / 2;
            point2.y = end.y;
            point3.x = end.x;
            point3.y = end.y > begin.y ? end.y + realWidth : end.y - realWidth;

        }

        return new Point[]{point1, point2, point3};
    }

    public static String getString(int res, Object... formatArgs) {
        return YushuApplication.getSharedContext().getString(res, formatArgs);
    }

    public static float px2dp(int _px) {
        if (_px == 0) {
            return 0;
        }
        return _px / density + 0.5f;
    }

    public static CGPath getPath(int width, int height, float[] corner) {
        CGPath path = new CGPath();
        path.addRoundRect(new RectF(0, 0, width, height), corner, Path.Direction.CW);
        return path;
    }

    /**
     * 状态栏的高度（仅在半透明状态栏时）
     *
     * @return
     */
    public static int getStatusBarHeight(Activity activity) {
        int result = 0;
        // FLAG_TRANSLUCENT_STATUS is a single bit, so masking and comparing with it tests whether
        // that flag alone is set, whatever other flags the window has.
        int flagTranslucentStatus = activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (flagTranslucentStatus == WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) {
            int resourceId = YushuApplication.getSharedContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = YushuApplication.getSharedContext().getResources().getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    /**
     * Full display height without subtracting the status bar.
     */
    public static int getScreenHeight() {
        return getScreenHeight(true);
    }

    /**
     * Replaces the density used by every later conversion; values already converted with the old
     * density are not updated.
     */
    public static void setDensity(float density) {
        UiUtil.density = density;
    }

    /**
     * Returns the width computed once at class load by the EGL probe, never below 2048.
     */
    public static int getPhoneMaxImageWidth() {
        return maxPhoneImageWidth;
    }

    public static int getPhoneMaxImageHeigh() {
        return maxPhoneImageHeight;
    }
}
