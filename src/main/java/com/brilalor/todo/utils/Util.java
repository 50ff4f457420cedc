/*
 * Static helpers for an Android app, grouped loosely. They cover plane geometry on Android
 * Point/Rect and on CGPoint/CGRect: distances, rectangle overlap area, line, segment and circle
 * intersections, and Bézier control points. They also cover calendar and duration formatting,
 * clipboard, connectivity and vibrator access, bitmap blur, scaling and cropping, phone and email
 * checks, and MD5, UUID and random-ID generation. Util has no fields and every method is static,
 * so each call stands alone. Many methods reach system services or resources through the
 * application's shared context, which must exist before they run. Several Point and Rect overloads
 * convert to CGPoint/CGRect and delegate to the float version.
 */
package com.brilalor.todo.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Vibrator;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.DisplayMetrics;
import android.util.Size;
import android.view.WindowManager;

import com.brilalor.todo.R;
import com.brilalor.todo.core.basemode.CGPoint;
import com.brilalor.todo.core.basemode.CGRect;
import com.brilalor.todo.core.common.HttpServerConfig;
import com.brilalor.todo.core.storage.StorageManager;
import com.brilalor.todo.main.YushuApplication;
import com.brilalor.todo.viewmodel.core.base.DeferMD5Imp;

import java.io.File;
import java.io.InputStream;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Holds only static methods plus the nested Encode helper; nothing here keeps state between calls.
 */
public class Util {
    /**
     * The language code is a fixed "cn" and does not read the device locale, so isChineseLanguage
     * always returns true.
     */
    public static String getCurrentLanguage() {
        return "cn";
    }
    public static boolean isChineseLanguage() {
        if (getCurrentLanguage().equals("cn")){
            return true;
        }
        return false;
    }
    /**
     * Runs a single 100 ms vibration through the system Vibrator service; the platform requires
     * the VIBRATE permission for this call.
     */
    public static void vibrate() {
        Vibrator vibrator = (Vibrator) YushuApplication.getSharedContext().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(100);
    }
    /**
     * The angle is reduced modulo 360 before conversion to radians. Java's % keeps the sign, so
     * -450 becomes -90 and the result is -1; sind(30) gives 0.5.
     */
    public static double sind(double degree)
    {
        return Math.sin((degree % 360) * Math.PI / 180);
    }

    public static double cosd(double degree)
    {
        return Math.cos((degree % 360) * Math.PI / 180);
    }

    /**
     * Same degree convention as sind and cosd: tan(45) is about 1, and values near 90 grow very
     * large rather than failing.
     */
    public static double tan(double degree)
    {
        return Math.tan((degree % 360) * Math.PI / 180);
    }

    /**
     * Takes a sine ratio and returns the angle in degrees, so asind(0.5) is 30. Results stay
     * within -90..90, where the % 360 has no effect, and inputs outside -1..1 give NaN.
     */
    public static double asind(double degree)
    {
        return 180*Math.asin(degree)/Math.PI%360;
    }

    /**
     * 判断点是否在矩形内
     * @param rect
     * @param p
     * @return
     */
    public static boolean containsInRectForPoint(CGRect rect,CGPoint p) {
        // Edges are inclusive, so a point on the border counts as inside. For rect (0,0,10,10) the
        // point (10,10) is contained.
        if(p.x >= rect.x && p.x <= rect.x + rect.width() && p.y >= rect.y && p.y <= rect.y + rect.height()){
            return true;
        }
        return false;
    }

    /**
     * Same inclusive test as the CGPoint overload, for an Android Point.
     */
    public static boolean containsInRectForPoint(CGRect rect, Point p) {
        if(p.x >= rect.x && p.x <= rect.x + rect.width() && p.y >= rect.y && p.y <= rect.y + rect.height()){
            return true;
        }
        return false;
    }

    /**
     * Product of width and height; getCrossArea uses it for both the containment shortcut and the
     * final overlap rectangle.
     */
    public static float getAreaByRect(CGRect rect){
        return rect.width() * rect.height();
    }

    /**
     * Converts each Android Rect to a CGRect built from left, top, width and height, then uses the
     * CGRect algorithm.
     */
    public static float getCrossArea(Rect rectA, Rect rectB) {
        return getCrossArea(new CGRect(rectA.left, rectA.top, rectA.width(), rectA.height()),
                new CGRect(rectB.left, rectB.top, rectB.width(), rectB.height()));
    }

    /**
     * Computes the overlap area of two axis-aligned rectangles in three stages. Full containment
     * returns the smaller area. Otherwise, a corner of one rectangle lying inside the other
     * selects a case that builds the overlap rectangle from that corner and the far edges. When no
     * corner of either rectangle is inside the other, a centre-distance test covers the
     * plus-shaped crossing. A result of 0 means no overlap was found.
     */
    public static float getCrossArea(CGRect rectA, CGRect rectB){
        float result = 0;
// 一个矩形完全包含另一个矩形时取被包含矩形的面积
        float containedArea;
        // Containment is judged from only the top-left and bottom-right corners. For A (0,0,10,10)
        // and B (2,2,3,3) both corners of B lie in A, so the result is 9.
        if(containsInRectForPoint(rectA, CGPoint.init(rectB.x, rectB.y)) && containsInRectForPoint(rectA, CGPoint.init(rectB.x + rectB.width(), rectB.y + rectB.height()))){
            containedArea = getAreaByRect(rectB);
        }
        else if(containsInRectForPoint(rectB, CGPoint.init(rectA.x, rectA.y)) && containsInRectForPoint(rectB, CGPoint.init(rectA.x + rectA.width(), rectA.y + rectA.height()))){
            containedArea = getAreaByRect(rectA);
        }
        else{
            containedArea = 0;
        }
        // Only a positive contained area returns early; a contained rectangle of zero width or
        // height falls through to the corner cases.
        if (containedArea > 0) {
            return containedArea;
        }
        CGPoint.init();
        CGPoint.init();
// 先判断B的角是否在A内，都不在时再判断A的角是否在B内
        boolean leftBottomIn = containsInRectForPoint(rectA, CGPoint.init(rectB.x, rectB.y + rectB.height()));
        boolean rightTopIn = containsInRectForPoint(rectA, CGPoint.init(rectB.x + rectB.width(), rectB.y));
        boolean leftTopIn = containsInRectForPoint(rectA, CGPoint.init(rectB.x, rectB.y));
        boolean rightBottomIn = containsInRectForPoint(rectA, CGPoint.init(rectB.x + rectB.width(), rectB.y + rectB.height()));
        CGRect inner;
        CGRect outer;
        // If none of B's corners is in A, the same four tests are rerun with A's corners against
        // B. From here on, inner is the rectangle with at least one corner inside outer, and the
        // booleans refer to inner's corners.
        if (!leftBottomIn && !rightTopIn && !leftTopIn && !rightBottomIn) {
            leftBottomIn = containsInRectForPoint(rectB, CGPoint.init(rectA.x, rectA.y + rectA.height()));
            rightTopIn = containsInRectForPoint(rectB, CGPoint.init(rectA.x + rectA.width(), rectA.y));
            leftTopIn = containsInRectForPoint(rectB, CGPoint.init(rectA.x, rectA.y));
            rightBottomIn = containsInRectForPoint(rectB, CGPoint.init(rectA.x + rectA.width(), rectA.y + rectA.height()));
            inner = rectA;
            outer = rectB;
        } else {
            outer = rectA;
            inner = rectB;
        }

        // With y growing downward, "bottom" is y + height. Example: A (0,0,10,10) and B
        // (5,-5,10,10). Only B's bottom-left (5,5) is in A, so p1 = (5,5) and p2 = (10,0), giving
        // a 5 x 5 overlap of 25.
        if (leftBottomIn) {
            CGPoint p1 = CGPoint.init(inner.x, inner.y + inner.height());
            CGPoint p2;
            if (leftTopIn) {
                p2 = CGPoint.init(outer.x + outer.width(), inner.y);
            } else if (rightBottomIn) {
                p2 = CGPoint.init(inner.x + inner.width(), outer.y);
            } else {
                p2 = CGPoint.init(outer.x + outer.width(), outer.y);
            }
            // Corner coordinates are truncated to int before width and height are taken, so
            // fractional CGRect edges lose their fractions here.
            result = getAreaByRect(new CGRect((int)p1.x, (int)p2.y, (int)p2.x-(int)p1.x, (int)p1.y-(int)p2.y));
        } else if (rightTopIn) {
            CGPoint p1 = CGPoint.init(inner.x + inner.width(), inner.y);
            CGPoint p2;
            if (leftTopIn) {
                p2 = CGPoint.init(inner.x, outer.y + outer.height());
            } else if (rightBottomIn) {
                p2 = CGPoint.init(outer.x, inner.y + inner.height());
            } else {
                p2 = CGPoint.init(outer.x, outer.y + outer.height());
            }
            result = getAreaByRect(new CGRect((int)p2.x, (int)p1.y, (int)p1.x-(int)p2.x, (int)p2.y-(int)p1.y));
        } else if (leftTopIn) {
            CGPoint p1 = CGPoint.init(inner.x, outer.y + outer.height());
            CGPoint p2;
            if (rightTopIn) {
                p2 = CGPoint.init(inner.x + inner.width(), inner.y);
            } else {
                p2 = CGPoint.init(outer.x + outer.width(), inner.y);
            }
            result = getAreaByRect(new CGRect((int)p1.x, (int)p2.y, (int)p2.x-(int)p1.x, (int)p1.y-(int)p2.y));
        } else if (rightBottomIn) {
            CGPoint p1 = CGPoint.init(inner.x + inner.width(), outer.y);
            CGPoint p2;
            if (leftBottomIn) {
                p2 = CGPoint.init(inner.x, inner.y + inner.height());
            } else {
                p2 = CGPoint.init(outer.x, inner.y + inner.height());
            }
            result = getAreaByRect(new CGRect((int)p2.x, (int)p1.y, (int)p1.x-(int)p2.x, (int)p2.y-(int)p1.y));
        }else{
// 没有点在内部 退化为边线相交
            int ax = rectA.x;
            // ay is the bottom edge (y + height) and by is the top edge; cy and dy follow the same
            // pattern for B. The order matters for the min and max below.
            int ay = rectA.y + rectA.height();

            int bx = rectA.x + rectA.width();
            int by = rectA.y;

            int cx = rectB.x;
            int cy = rectB.y + rectB.height();

            int dx = rectB.x + rectB.width();
            int dy = rectB.y;

            // x1,y1 and x2,y2 are the centres of A and B, computed with integer division.
            int x1 = (ax + bx) / 2;
            int y1 = (ay + by) / 2;

            int x2 = (cx + dx) / 2;
            int y2 = (cy + dy) / 2;

            boolean sameX = false;
            // The centres are close enough on an axis when their distance is at most the sum of
            // the half-extents. Example: A (0,4,20,2) and B (8,0,4,10) have x centres 10 and 10,
            // within 10 + 2.
            if(Math.abs(x2 - x1) <= Math.abs((bx - ax)/2 + (dx - cx)/2)){
                sameX = true;
            }

            boolean sameY = false;
            if(Math.abs(y2 - y1) <= Math.abs((by - ay)/2 + (dy - cy)/2)){
                sameY = true;
            }
            // Requires positive width and height on both rectangles. The overlap spans
            // max-left..min-right and top..bottom. For the A and B above this gives x 8..12 and y
            // 4..6, an area of 8.
            if(sameX && sameY && bx > ax && dx > cx && by < ay && dy < cy){
                float x3 = Math.max(ax, cx);
                float y3 = Math.min(ay, cy);

                float x4 = Math.min(bx, dx);
                float y4 = Math.max(by, dy);

                result = Math.abs(x3 - x4) * Math.abs(y3 - y4);
            }
        }
        return result;
    }
    /**
     * UTF-8 URL encoding and decoding, plus MD5 digests rendered as lowercase hexadecimal.
     */
    public static class Encode {

        /**
         * Lookup table mapping a 4-bit value 0..15 to its lowercase hex character.
         */
        private static final char[] HEX_DIGITS = {
                '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b',
                'c', 'd', 'e', 'f'
        };
        private static final String ALGORITHM = "MD5";


        /**
         * Uses URLEncoder.encode to encode the string as UTF-8. On any error the non-encoded string is returned.
         *
         * @param str Object to be encoded
         * @return Encoded string
         */
        public static String URLEncoder(String str) {
            // Any Throwable is swallowed and the input comes back unchanged. That includes the
            // NullPointerException URLEncoder throws for null, so null returns null. Spaces encode
            // as '+'.
            try {
                str = java.net.URLEncoder.encode(str, "utf-8");
            } catch (Throwable e) {
            }
            return str;
        }

        /**
         * '+' decodes to a space. A malformed % sequence makes URLDecoder throw, and the original
         * string is returned instead.
         */
        public static String UrlDecode(String str) {
            try {
                str = URLDecoder.decode(str, "utf-8");
            } catch (Throwable e) {
            }
            return str;
        }

        /**
         * MD5 digest as lowercase hex
         *
         * @param resource Object to be hashed
         * @return Hex digest
         */
        public static String encodeByMD5(String resource) {

            // Null input returns null instead of hashing.
            if (resource == null) {
                return null;
            }
            try {
                MessageDigest messageDigest = MessageDigest.getInstance(ALGORITHM);
                // getBytes() uses the platform default charset (UTF-8 on Android), which decides
                // the digest for non-ASCII text.
                messageDigest.update(resource.getBytes());

                return getFormattedText(messageDigest.digest());
            } catch (Exception e) {
                // The checked NoSuchAlgorithmException is rethrown unchecked, so callers need no
                // try block.
                throw new RuntimeException(e);
            }
        }

        /**
         * @param bytes
         * @return
         */
        private static String getFormattedText(byte[] bytes) {
            // Each byte becomes two characters, high nibble first. & 0x0f removes the sign bits
            // that >> copies in. For byte 0xA5 (-91), -91 >> 4 is -6, and & 0x0f gives 10, so 'a';
            // the low nibble gives '5', making "a5".
            int len = bytes.length;
            StringBuilder buf = new StringBuilder(len * 2);

            // Use the high 4 bits and low 4 bits for the conversion
            for (int j = 0; j < len; j++) {
                buf.append(HEX_DIGITS[(bytes[j] >> 4) & 0x0f]);
                buf.append(HEX_DIGITS[bytes[j] & 0x0f]);
            }
            return buf.toString();
        }

        /** * 计算MD5
         * @param fis
         * @return */
        public static String encodeByMD5(InputStream fis) {
            // Reads 32 KB chunks until read returns 0 or -1. The stream is not closed here, so the
            // caller still owns it. I/O errors are rethrown unchecked.
            if (fis == null) {
                return null;
            }
            try {
                MessageDigest md = MessageDigest.getInstance(ALGORITHM);
                int len = 0;
                byte[] buf = new byte[32 * 1024];
                while ((len = fis.read(buf)) > 0) {
                    md.update(buf, 0, len);
                }
                return getFormattedText(md.digest());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Returns "" when there is no clip, when the clip is rejected, or when any exception occurs;
     * exceptions are logged and not thrown. An item whose getText() is null raises a
     * NullPointerException inside the try, which also yields "".
     */
    public static String readPasteboardString() {

        String content = "";
        try {
            ClipboardManager clipboardManager = (ClipboardManager) YushuApplication.getSharedContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = clipboardManager.getPrimaryClip();
            // On API 26 and later, the first item is read only in three cases: the description is
            // missing, its timestamp is under 10,000 (treated as unset), or the copy is less than
            // 30 s older than System.currentTimeMillis. A clip copied 40 s ago returns "".
            if (Build.VERSION.SDK_INT >= 26){
                if (clipData != null
                        && clipData.getItemCount() > 0
                        && (clipData.getDescription() == null
                        || clipData.getDescription().getTimestamp() < 10*1000
                        || Util.getCurrentTime() - clipData.getDescription().getTimestamp() < 30 * 1000)) {
                    ClipData.Item item = clipData.getItemAt(0);
                    if(item != null){
                        content = item.getText().toString();
                    }
                }
            }else{
                if(clipData != null && (clipData.getItemCount() > 0)) {
                    ClipData.Item item = clipData.getItemAt(0);
                    if(item != null){
                        content = item.getText().toString();
                    }
                }
            }
        }
        catch (Exception e) {
            Logger.log(e);
        }
        return  content;
    }
    /**
     * Replaces the primary clip with plain text under the fixed label "Label". Failures are
     * logged, never thrown.
     */
    public static void setPasteboard(String content) {
        try {
            ClipboardManager clipboardManager = (ClipboardManager) YushuApplication.getSharedContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("Label", content);
            clipboardManager.setPrimaryClip(clipData);
        }
        catch (Exception e){
            Logger.log(e);
        }

    }
    /**
     * Distance from p to segment p1–p2, found from the triangle's side lengths. Coincident
     * endpoints reduce to a point distance. An obtuse angle at either endpoint returns the
     * distance to that endpoint. Otherwise the triangle's height over side c is returned.
     */
    public static float getPointToLineSpaceing(Point p, Point p1, Point p2){
        if(p1.x == p2.x && p1.y == p2.y){
            return getPointSpacingByCGPoint(p, p1);
        }
        else{
            float n;
            float a, b, c;
            // a = |p1p|, b = |p2p| and c = |p1p2|; the angle tests below compare their squares as
            // in the law of cosines.
            a = getPointSpacingByXY(p1.x, p1.y, p.x, p.y); // a line
            b = getPointSpacingByXY(p2.x, p2.y, p.x, p.y);// b line
            c = getPointSpacingByXY(p1.x, p1.y, p2.x, p2.y);// c line
            // Exact float equality, so only an exact match of a + b with c takes the on-segment
            // branch; nearly collinear points go through Heron's formula.
            if(b + a == c){
// 点在线上
                n = 0;
            }else if(b * b >= c * c + a * a){
// 角PP1P2为钝角
                n = a;
            }else if(a * a >= c * c + b * b){
// 角P1P2P为钝角
                n = b;
            }else{
// 求半周长
                float p3 = (a + b + c) / 2;
// 海伦公式求面积
                float s;
                // Example: p (0,3), p1 (-4,0), p2 (4,0). Then a = b = 5, c = 8 and the
                // half-perimeter is 9. The area is sqrt(1·9·4·4) = 12.
                s = (float) Math.sqrt((p3 - c) * p3 * (p3 - a) * (p3 - b));
                // The height over base c is 2·area/c, so the example gives 24/8 = 3.
                n = (float)2 * s / c;
            }
            return n;
        }
    }

    /**
     * Distance from p to segment p1–p2 by projection. r is the position of the foot along p1→p2 (0
     * at p1, 1 at p2). It is clamped to the nearest endpoint when it falls outside 0..1.
     */
    public static float getPointAndLineSpaceing(Point p, Point p1_In, Point p2_In){
        Point p1 = p1_In;
        Point p2 = p2_In;

        // Casting one factor to double before multiplying keeps large int coordinates from
        // overflowing in the dot products.
        double r_numerator = ((p.x - p1.x) * (double) (p2.x - p1.x) + (p.y - p1.y) * (double) (p2.y - p1.y));
        double r_denominator = (p2.x - p1.x) * (double) (p2.x - p1.x) + (p2.y - p1.y) * (double) (p2.y - p1.y);
        double r = r_numerator / r_denominator;
        double px = 0;
        double py = 0;
        // Coincident endpoints make the denominator 0, so r is NaN and fails both comparisons. The
        // explicit equality test sends that case to p1. Example: p (5,5) on p1 (0,0)–p2 (10,0)
        // gives r = 0.5, foot (5,0) and distance 5.
        if(r < 0 || (p1.x == p2.x &&  p1.y == p2.y)){
            px = p1.x;
            py = p1.y;
        }else if(r > 1){
            px = p2.x;
            py = p2.y;
        }else{
            px = p1.x + (p2.x - p1.x) * r;
            py = p1.y + (p2.y - p1.y) * r;
        }
        return (float) Math.sqrt((p.x - px) * (p.x - px) + (p.y - py) * (p.y - py));

    }


    /**
     * Foot of the perpendicular from C to the infinite line AB. Vertical and horizontal lines are
     * handled separately so the slope never divides by zero.
     */
    public static CGPoint getStaticgetLineIntersectionVerticalPoint(CGPoint A, CGPoint B, CGPoint C) {
// 过C点作直线AB的垂线，求垂足
        CGPoint result = CGPoint.init();
        float OA = A.x - B.x, OB = A.y - B.y;
        float result_x, result_y;
// AB两点重合 不存在直线
        if (OA == 0 && OB == 0) {
            // When A and B coincide, A itself is returned, not a new point.
            result = A;
        } else if (OA == 0) {
// AB为竖直线
            result_x = A.x;
            result_y = C.y;
            result = CGPoint.init(result_x, result_y);
        } else if (OB == 0) {
// AB为水平线
            result_x = C.x;
            result_y = A.y;
            result = CGPoint.init(result_x, result_y);
        } else {
            // alpha is the slope of AB. beta solves the equation of AB against the perpendicular
            // through C for x. Example: A (0,0), B (2,2), C (2,0) gives alpha 1, beta 1 and foot
            // (1,1).
            float alpha = OB / OA; // AB的斜率
            float beta = (C.y - B.y + alpha * B.x + C.x / alpha) / (1 / alpha + alpha);
            result_x = beta;
            result_y = B.y + alpha * (beta - B.x);
            result = CGPoint.init(result_x, result_y);
        }
        return result;
    }

    /**
     * Clamps the foot to segment AB. If the foot is farther from either end than the segment is
     * long, it lies outside, and the nearer endpoint is returned. Example: A (0,0), B (10,0), C
     * (15,3) has foot (15,0), where AD 15 > 10, so the result is B.
     */
    public static CGPoint getStaticgetLineSegmentIntersectionVerticalPoint(CGPoint A, CGPoint B, CGPoint C) {
// 求ax + by + c = 0 过C点的垂线 垂线点在长度范围 AB上
        CGPoint verticalPoint = getStaticgetLineIntersectionVerticalPoint(A, B, C);
        float AB = getPointSpacing(A, B);
        float AD = getPointSpacing(A, verticalPoint);
        float BD = getPointSpacing(B, verticalPoint);
        CGPoint result;
        if (AD > AB || BD > AB) {
            if (AD > BD) {
                result = B;
            } else {
                result = A;
            }
        } else {
            result = verticalPoint;
        }
        return result;
    }
    /**
     * CGPoint overload that forwards the coordinates to getPointSpacingByXY.
     */
    public static float getPointSpacingByCGPoint(CGPoint p1, CGPoint p2){
        return getPointSpacingByXY(p1.x, p1.y, p2.x, p2.y);
    }

    /**
     * Euclidean distance for Android Points, using absolute coordinate differences.
     */
    public static float getPointSpacingByCGPoint(Point p1, Point p2){
        float x = 0, y = 0;
        if (p1.x > p2.x) {
            x = p1.x - p2.x;
        } else {
            x = p2.x - p1.x;
        }
        if (p1.y > p2.y) {
            y = p1.y - p2.y;
        } else {
            y = p2.y - p1.y;
        }
        return (float)Math.sqrt(x * x + y * y);
    }
    /**
     * 获取两点间距离
     */
    public static float getPointSpacing(Point p1, Point p2) {

        return getPointSpacingByXY(p1.x, p1.y, p2.x, p2.y);

    }

    /**
     * Absolute differences on each axis, then sqrt(x² + y²). For (0,0) and (3,4) the result is 5.
     */
    public static float getPointSpacingByXY(float x1,float y1, float x2, float y2){
        float x = 0, y = 0;
        if (x1 > x2) {
            x = x1 - x2;
        } else {
            x = x2 - x1;
        }
        if (y1 > y2) {
            y = y1 - y2;
        } else {
            y = y2 - y1;
        }
        return (float)Math.sqrt(x * x + y * y);
    }

    // 按二项式系数计算贝塞尔曲线上的点
    public static List<Point> bezierCalculate(List<Point> ps, int count) {
        // Needs at least three control points; fewer, or a count of 0 or less, yields an empty
        // list.
        List<Point> pList = new ArrayList<>();
        int n = ps.size();
        if (n >= 3) {
            // cn ends as row n-1 of Pascal's triangle, built one row per pass from a copy of the
            // previous row. For n = 4 the passes give [1,2,1] and then [1,3,3,1].
            int cn[] = new int[n];
            cn[0] = cn[1] = 1;
            for (int i = 3; i <= n; i++) {
                int temp[] = new int[i - 1];
                for (int j = 0; j < temp.length; j++) {
                    temp[j] = cn[j];
                }
                cn[i - 1] = 1;
                cn[0] = 1;
                int k = 0;
                for (int j = 0; j < i - 2; j++) {
                    cn[j + 1] = temp[k] + temp[k + 1];
                    k++;
                }
            }
            // t steps from 0 to (count-1)/count, so the list has count points. It starts at the
            // first control point and stops short of t = 1.
            for (int iCounter = 0; iCounter < count; iCounter++) {
                float t = (float) iCounter / count;
                Point p = new Point(0, 0);
                // k = 0 sums the x coordinates and k = 1 the y coordinates with the Bernstein
                // weights (1-t)^(n-i-1)·t^i·cn[i]; each sum is truncated to int.
                for (int k = 0; k < 2; k++) {
                    float totx_or_y = 0f;
                    for (int i = 0; i < n; i++) {
                        totx_or_y +=
                                Math.pow((1 - t), (n - i - 1)) *
                                        ((k == 0) ? ps.get(i).x : ps.get(i).y) *
                                        Math.pow(t, i) *
                                        cn[i];
                    }
                    if (k == 0) {
                        p.x = (int) totx_or_y;
                    } else {
                        p.y = (int) totx_or_y;
                    }
                }
                pList.add(p);
            }
        }
        return pList;
    }

    /**
     * True only when the active network is of mobile type. A null context returns false. Reading
     * network state needs ACCESS_NETWORK_STATE.
     */
    public static boolean is3G(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return true;
        }
        return false;
    }

    /**
     * Counts both Wi-Fi and WiMAX as Wi-Fi; no active network or a null context returns false.
     */
    public static boolean isWifi(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null) {
            int networkType = info.getType();
            if (networkType == ConnectivityManager.TYPE_WIFI || networkType == ConnectivityManager.TYPE_WIMAX) {
                return true;
            }
        }
        return false;
    }

    /**
     * Any non-null active network info counts, without checking its connected state;
     * isNetworkAvailable adds that check.
     */
    public static boolean isConnected(Context context) {

        if (context == null) {
            return false;
        }

        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null) {
            return true;
        }
        return false;
    }

    /**
     * True when any corner of either rectangle lies in the other, with edges counted. Only corners
     * are tested, so two rectangles crossing like a plus sign, with no corner inside the other,
     * return false.
     */
    public static boolean isIntersectedForRect(Rect rect1, Rect rect2) {

        return  containsInRectForXY(rect1, rect2.left, rect2.top)
                || containsInRectForXY(rect1, rect2.left + rect2.width(), rect2.top)
                || containsInRectForXY(rect1, rect2.left + rect2.width(), rect2.top + rect2.height())
                || containsInRectForXY(rect1, rect2.left, rect2.top + rect2.height())
                || containsInRectForXY(rect2, rect1.left, rect1.top)
                || containsInRectForXY(rect2, rect1.left + rect1.width(), rect1.top)
                || containsInRectForXY(rect2, rect1.left + rect1.width(), rect1.top + rect1.height())
                || containsInRectForXY(rect2, rect1.left, rect1.top + rect1.height());
    }

    /**
     * Right and bottom are inclusive here, whereas Rect.contains excludes them.
     */
    public static boolean containsInRectForXY(Rect rect, int x, int y) {

        return x >= rect.left && x <= rect.right && y >= rect.top && y <= rect.bottom;
    }

    /**
     * Same inclusive bounds as containsInRectForXY, with right and bottom computed as left + width
     * and top + height.
     */
    public static boolean containsInRectForPoint(Rect rect,CGPoint p) {
        if(p.x >= rect.left && p.x <= rect.left + rect.width() && p.y >= rect.top && p.y <= rect.top + rect.height()){
            return true;
        }
        return false;
    }

    public static boolean containsInRectForPoint(Rect rect, Point p) {
        if(p.x >= rect.left && p.x <= rect.left + rect.width() && p.y >= rect.top && p.y <= rect.top + rect.height()){
            return true;
        }
        return false;
    }


    /**
     * Blurs on the RenderScript intrinsic into a new ARGB_8888 bitmap of the same size; the source
     * bitmap is not changed.
     */
    public static Bitmap blur(Context context, Bitmap bitmap, float radius) {

        Bitmap outBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        RenderScript rxScript = RenderScript.create(context);

        Allocation inAlloc = Allocation.createFromBitmap(rxScript, bitmap);
        Allocation outAlloc = Allocation.createFromBitmap(rxScript, outBitmap);

        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rxScript, inAlloc.getElement());

        // The intrinsic accepts radii in (0, 25], so larger values are capped at 25. Callers must
        // still pass a positive radius.
        radius = Math.min(radius, 25.0f);

        blur.setRadius(radius);
        blur.setInput(inAlloc);
        blur.forEach(outAlloc);

        outAlloc.copyTo(outBitmap);
        // The RenderScript context is destroyed after the copy, which releases it together with
        // both allocations on every call.
        rxScript.destroy();

        return outBitmap;
    }

    /**
     * Masks a phone number for display. Non-digits are stripped and a leading "86" is dropped.
     * Eleven digits keep the first 3 and last 4, so "+86 138-1234-5678" becomes "138****5678".
     * Other lengths keep 2 digits at each end, and fewer than 4 digits returns "****".
     */
    public static String formatPhoneNumberForCover(String phoneNumber) {
        if (phoneNumber == null) {
            return null;
        }
        String resultPhoneNumber = phoneNumber.replaceAll("[^0-9]", "");

        if (resultPhoneNumber.startsWith("86")) {
            resultPhoneNumber = resultPhoneNumber.substring(2);
        }

        if (resultPhoneNumber.length() == 11) {
            return resultPhoneNumber.substring(0, 3) + "****" + resultPhoneNumber.substring(7);
        } else {
            int start = 2;
            int end = 2;

            int fullLength = resultPhoneNumber.length();

            if (fullLength < 4) {
                return "****";
            }

            // For lengths of 4 and more, start stays 2. Example: "12345" keeps "12" and "45", and
            // StringRepeater.repeat is called with a count of 1 for the middle.
            start = Math.min(start, fullLength - end);

            String startString = resultPhoneNumber.substring(0, start);
            String endString = resultPhoneNumber.substring(fullLength - end);

            String centerString = StringRepeater.repeat("*", fullLength - start - end);

            return startString + centerString + endString;
        }
    }

    /**
     * Only hyphens are removed, so spaces or a country code make the check fail. The result must
     * be 11 digits: 1, then 3–9, then nine more, e.g. "138-1234-5678". phone must not be null.
     */
    public static boolean isValidPhone(String phone) {

        String unFormatPhone = phone.replaceAll("-", "");
        if (unFormatPhone.length() == 11) {
            if (unFormatPhone.matches("1[3-9]\\d{9}")) {
                return true;
            }
        }

        return false;
    }

    public static boolean isEmailValid(String email) {

        if (Strings.isEmpty(email)) {
            return false;
        }

        String regex = "^[a-zA-Z0-9_!#$%&'*+/=?`{|}~^.-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}$";
        return Pattern.matches(regex, email);
    }

    /**
     * Whole seconds since the epoch, truncated; getCurrentTimeInsecond returns the same value.
     */
    public static long getCurrentTimeUnix() {
        return System.currentTimeMillis() / 1000;
    }

    public static long getCurrentTimeInsecond() {
        return System.currentTimeMillis() / 1000;
    }


    public static int getCurrentTimeDay() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.DAY_OF_MONTH);
    }
    public static int getCurrentTimeMinute() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.MINUTE);
    }
    public static int getCurrentTimeHour() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.HOUR_OF_DAY);
    }
    /**
     * Calendar months are zero-based, so January is 0.
     */
    public static int getCurrentTimeMonth(){
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.MONTH);
    }
    public static int getCurrentTimeYear(){
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR);
    }
    /**
     * Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday).
     */
    public static int getCurrentTimeWeek(){
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * Today's date in the default time zone at hour:minute:00.000. Calendar is lenient, so hour 25
     * rolls into tomorrow.
     */
    public static long getMillisTodayByTime(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), hour, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Next occurrence of weekDay (Calendar constant, Sunday = 1) at hour:00. On that day, an hour
     * not yet reached means today, otherwise a week later; minutes are ignored.
     */
    public static long getNextWeekAMMillis(int weekDay, int hour) {

        Calendar calendar = Calendar.getInstance();
        int currentDay = calendar.get(Calendar.DAY_OF_WEEK);
        int deltaDay = 0;
        if(currentDay == weekDay){
            if(calendar.get(Calendar.HOUR_OF_DAY) >= hour){
                deltaDay = 7;
            }
        }
        else{
            // Days ahead, wrapped into 0..6. From Friday (6) to Monday (2) this is (7 - 6 + 2) % 7
            // = 3.
            deltaDay = (7  - currentDay + weekDay)%7;
        }
        calendar.add(Calendar.DAY_OF_MONTH, deltaDay);

        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static long getTimeInMillis(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        // month is 1-based here and shifted to Calendar's 0-based month; seconds and milliseconds
        // are zeroed.
        calendar.set(year, month - 1, day, hour, minute, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }


    /**
     * time may be in seconds or milliseconds, because getTimeMillisecond normalises it. The date
     * pattern comes from a localized string and the time is always HH:mm.
     */
    public static String getTimeFormatFull(long time) {

        // A new SimpleDateFormat is built on each call; the class is not thread-safe, so fresh
        // instances avoid sharing one across threads.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(YushuApplication.context.getString(R.string.Global_Time_YearMonthDay_Format));
        String dateString = simpleDateFormat.format(getTimeMillisecond(time));

        SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("HH:mm");
        String timeString = simpleTimeFormat.format(getTimeMillisecond(time));

        return dateString + " " + timeString;
    }

    /**
     * Localized month-day pattern, three spaces, then the weekday name for the same instant.
     */
    public static String getTimeFormatMDAndWeek(long time){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(YushuApplication.context.getString(R.string.MainTab_Home_Title_Date));
        String dateString = simpleDateFormat.format(getTimeMillisecond(time));

        return  dateString + "   " + weekDay(getTimeMillisecond(time));
    }

    /**
     * Unlike getTimeFormatFull, time is formatted as milliseconds without normalisation, so a
     * seconds value lands near the epoch.
     */
    public static String getTimeFormatYearMonthDay(long time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(YushuApplication.context.getString(R.string.Global_Time_YearMonthDay_Format));
        String dateString = simpleDateFormat.format(time);
        return dateString;
    }

    /**
     * Same as getTimeFormatYearMonthDay with the dot-separated localized pattern.
     */
    public static String getTimeFormatYearMonthDayByPointConnection(long time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(YushuApplication.context.getString(R.string.Global_Time_YearMonthDay_Format_Point));
        String dateString = simpleDateFormat.format(time);
        return dateString;
    }
    /**
     * time is in milliseconds. Another year gives yyyy-MM-dd. Relative labels (day before
     * yesterday through day after tomorrow, plus HH:mm) apply only within the current calendar
     * month. Anything else uses the month-day-hour format.
     */
    public static String getTimeFormatForTaskCellTime(long time){
        long now = Util.getCurrentTime();
        Date date =new Date(time);

        Calendar  calendar=Calendar.getInstance();
        calendar.setTime(date);

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day= calendar.get(Calendar.DATE);

        Date nowDate = new Date(now);
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTime(nowDate);

        int nowYear = nowCalendar.get(Calendar.YEAR);
        int nowMonth = nowCalendar.get(Calendar.MONTH);
        int nowDay = nowCalendar.get(Calendar.DATE);

        if (year != nowYear) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String dateString = simpleDateFormat.format(time);
            return dateString;
        }
        else{
            // Day labels compare day-of-month numbers inside one month only. A time on the 31st
            // seen on the 1st of the next month skips this block and falls through.
            if (month == nowMonth) {
                if (day == nowDay) {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                    return  YushuApplication.context.getString(R.string.today) + " " + simpleDateFormat.format(time);
                }
                else if (day + 1 == nowDay) {//昨天
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                    return  YushuApplication.context.getString(R.string.yesterday) + " " + simpleDateFormat.format(time);
                }
                else if (day + 2 == nowDay) {//前天
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                    return  YushuApplication.context.getString(R.string.before_yesterday) + " " + simpleDateFormat.format(time);
                }
                else if (day - 1 == nowDay) {//明天
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                    return  YushuApplication.context.getString(R.string.tomorrow) + " " + simpleDateFormat.format(time);
                }
                else if (day - 2 == nowDay) {//后天
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                    return  YushuApplication.context.getString(R.string.after_tomorrow) + " " + simpleDateFormat.format(time);
                }
            }
        }
        return getTimeMonthDayHourFormat(time);


    }

    public static String getTimeMonthDayHourFormat(long time){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(YushuApplication.context.getString(R.string.Global_Time_MonthDayHour_Format));
        String dateString = simpleDateFormat.format(time);
        return dateString;

    }

    /**
     * Future times, or a time equal to now, use the month-day-hour format. Past times get
     * yyyy-MM-dd for another year, or today, yesterday or day-before-yesterday labels, and
     * otherwise M-d HH:mm.
     */
    public static String getTimeFormatForMindGridTime(long time) {
        long now = Util.getCurrentTime();
        if (now <= time) {
            return getTimeMonthDayHourFormat(time);
        }

        Date date = new Date(time);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);

        Date nowDate = new Date(now);
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTime(nowDate);

        int nowYear = nowCalendar.get(Calendar.YEAR);
        int nowMonth = nowCalendar.get(Calendar.MONTH);
        int nowDay = nowCalendar.get(Calendar.DATE);

        if (year != nowYear) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String dateString = simpleDateFormat.format(time);
            return dateString;
        }
        else{
            // These first checks catch relative days inside the current month. The else branch
            // below handles days that cross a month boundary.
            if (month == nowMonth && day == nowDay) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                return  YushuApplication.context.getString(R.string.today) + " " + simpleDateFormat.format(time);
            }
            else if (month == nowMonth && day + 1 == nowDay) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                return  YushuApplication.context.getString(R.string.yesterday) + " " + simpleDateFormat.format(time);
            }
            else if (month == nowMonth && day + 2 == nowDay) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                return  YushuApplication.context.getString(R.string.before_yesterday) + " " + simpleDateFormat.format(time);
            }
            else {
                // Example: now is 10:00 on the 1st and time is 23:00 on the last day of the
                // previous month. The reference is 00:00:01 today, which is 1 h 1 s after time, so
                // the label is yesterday.
                Calendar todayCalendar = Calendar.getInstance();
                todayCalendar.setTime(nowDate);
                todayCalendar.set(Calendar.HOUR_OF_DAY, 0);
                todayCalendar.set(Calendar.MINUTE, 0);
                todayCalendar.set(Calendar.SECOND, 1);
                todayCalendar.set(Calendar.MILLISECOND, 0);

                long todayLongTime = todayCalendar.getTimeInMillis();

                // The reference point is 00:00:01 today. Times up to 24 hours before it are
                // yesterday, and up to 48 hours before it the day before yesterday.
                if (todayLongTime > time && todayLongTime - time < 24 * 60 * 60 * 1000) {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                    return  YushuApplication.context.getString(R.string.yesterday) + " " + simpleDateFormat.format(time);
                }
                else if (todayLongTime > time && todayLongTime - time < 48 * 60 * 60 * 1000) {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                    return  YushuApplication.context.getString(R.string.before_yesterday) + " " + simpleDateFormat.format(time);
                }
                else {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("M-d HH:mm");
                    return simpleDateFormat.format(time);
                }
            }
        }
    }


    /**
     * Normalises to seconds. Values of 0 or less become 0, and values above 10^12 are taken as
     * milliseconds and divided by 1000. 1700000000000 becomes 1700000000, while 1700000000 is
     * returned as is.
     */
    public static long getTimeUnix(long timestamp) {
        if (timestamp <= 0) {
            return 0;
        }
        if (timestamp > 1000000000000L) {
            return timestamp / 1000;
        }
        return timestamp;
    }

    /**
     * Reverse of getTimeUnix. Values of 0 or less give 0, and values below 10^12 are taken as
     * seconds and multiplied by 1000.
     */
    public static long getTimeMillisecond(long timestamp) {

        if (timestamp <= 0) {
            return 0;
        }
        if (timestamp < 1000000000000L) {
            return  timestamp * 1000;
        }
        return timestamp;
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }
    /**
     * Compares local calendar dates in the device's default zone. 23:59 and 00:01 of the next day
     * give false. Both branches reach the same answer; java.time is used only on API 26 and later.
     */
    public static boolean isSameDay(long time1, long time2) {

        if (android.os.Build.VERSION.SDK_INT >= 26) {
            Instant instant1 = Instant.ofEpochMilli(time1);
            ZonedDateTime zonedDateTime1 = instant1.atZone(ZoneId.systemDefault());
            LocalDate localDate1 = zonedDateTime1.toLocalDate();


            Instant instant2 = Instant.ofEpochMilli(time2);
            ZonedDateTime zonedDateTime2 = instant2.atZone(ZoneId.systemDefault());
            LocalDate localDate2 = zonedDateTime2.toLocalDate();

            return localDate1.isEqual(localDate2);
        } else {
            Calendar calendar1 = Calendar.getInstance();
            calendar1.setTimeInMillis(time1);

            Calendar calendar2 = Calendar.getInstance();
            calendar2.setTimeInMillis(time2);

            return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
                    && calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH)
                    && calendar1.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH);

        }

    }
    /**
     * Delegates to a new DeferMD5Imp for each call; the optional salt is passed straight through.
     */
    public static String md5(String input) {
        DeferMD5Imp md5 = new DeferMD5Imp();
        return md5.md5(input);
    }

    public static String md5(String input, String salt) {
        DeferMD5Imp md5 = new DeferMD5Imp();
        return md5.md5(input, salt);
    }

    /**
     * Rect overload that builds a CGRect from left, top, width and height.
     */
    public static boolean isLineIntersectRect(Rect r, CGPoint p1, CGPoint p2) {


        CGRect rect = new CGRect(r.left, r.top, r.width(), r.height());
        return isLineIntersectRect(rect, p1, p2);
    }

    /**
     * Tests whether segment p1–p2 meets the rectangle in two steps. First, the infinite line must
     * separate or touch the ends of one of the rectangle's diagonals. Then the segment's ends must
     * not both lie beyond the same side.
     */
    public static boolean isLineIntersectRect(CGRect r, CGPoint p1, CGPoint p2) {
        float x1 = p1.x;
        float y1 = p1.y;
        float x2 = p2.x;
        float y2 = p2.y;

        float minx1 = r.x;
        float miny1 = r.y;
        float maxx1 = r.x + r.width();
        float maxy1 = r.y + r.height();

        // f(x,y) = yx1·x + yx2·y + xy is zero on the line through p1 and p2, and its sign tells
        // the side. For p1 (0,0) and p2 (10,10), f = -10x + 10y, which is zero on y = x.
        float yx1 = y1 - y2;
        float yx2 = x2 - x1;
        float xy = x1*y2 - x2*y1;

/*
# If (x11, y11) and (x12, y12) are on different sides of the line,
# it means they are on two sides (or on the line), so the line
# crosses the rectangle; otherwise it misses it
*/
        float f1 = yx1 * minx1 + yx2 * miny1 + xy;
        float f2 = yx1 * maxx1 + yx2 * maxy1 + xy;
        // The main diagonal is tried first and the anti-diagonal second. A zero value counts as
        // touching, so a line through a corner passes this stage.
        if (!(f1 >= 0 && f2 <= 0 || f1 <= 0 && f2 >= 0)) {
            f1 = yx1 * maxx1 + yx2 * miny1 + xy;
            f2 = yx1 * minx1 + yx2 * maxy1 + xy;
            if (!(f1 >= 0 && f2 <= 0 || f1 <= 0 && f2 >= 0)){
                return false;
            }
        }

        // After these swaps minx1 holds the smaller x, while miny1 holds the larger y and maxy1
        // the smaller y, which is the order the final tests read them in.
        float t;
        if (minx1 > maxx1){
            t = minx1;
            minx1 = maxx1;
            maxx1 = t;
        }
        if (miny1 < maxy1){
            t = miny1;
            miny1 = maxy1;
            maxy1 = t;
        }

        // 线段两端同在矩形某一边外侧时不相交
        return !(x1 < minx1 && x2 < minx1)
                && !(x1 > maxx1 && x2 > maxx1)
                && !(y1 > miny1 && y2 > miny1)
                && !(y1 < maxy1 && y2 < maxy1);
    }

    // 判断线段(x1,y1)-(x2,y2)与线段(x3,y3)-(x4,y4)是否相交
    public static boolean intersection(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {
        // 快速排斥
        if (Math.max(x1, x2) < Math.min(x3, x4) || Math.max(y1, y2) < Math.min(y3, y4)
                || Math.max(x3, x4) < Math.min(x1, x2) || Math.max(y3, y4) < Math.min(y1, y2)) {
            // Bounding boxes that do not overlap cannot intersect; this rejects most far-apart
            // segments cheaply.
            return false;
        }
        // 跨立
        float dy2 = y4 - y3;
        float dx2 = x4 - x3;
        // Cross products give the side of segment 2's line on which each end of segment 1 lies. A
        // positive product means both are strictly on one side, and zero counts as touching. For
        // (0,0)–(4,4) against (0,4)–(4,0), the values are 16 and -16, so the test continues.
        if (((x1 - x3) * dy2 - (y1 - y3) * dx2) * ((x2 - x3) * dy2 - (y2 - y3) * dx2) > 0) {
            return false;
        }
        float dy1 = y2 - y1;
        float dx1 = x2 - x1;
        // The same straddle test with the roles swapped; both must pass for a crossing or touching
        // pair.
        if (((x3 - x1) * dy1 - (y3 - y1) * dx1) * ((x4 - x1) * dy1 - (y4 - y1) * dx1) > 0) {
            return false;
        }
        return true;
    }

    public static String getUUID() {
        // A random (version 4) UUID in the standard 36-character hyphenated form.
        String uniqueId = UUID.randomUUID().toString();
        return uniqueId ;
    }

    // 随机生成24位十六进制ID
    public static String generateObjectId() {
        // Twelve random bytes from a new SecureRandom give 24 lowercase hex characters.
        byte[] bytes = new byte[12];
        new SecureRandom().nextBytes(bytes);
        StringBuilder builder = new StringBuilder(24);
        for (int i = 0; i < 12; i++) {
            // & 0xff turns the signed byte into 0..255 so %02x prints exactly two digits; byte -1
            // becomes "ff".
            builder.append(String.format("%02x", bytes[i] & 0xff));
        }
        return builder.toString();
    }

    public static int getLastDayOfMonth(int year, int month){
        // month is 1-based. The day is set to 1 first so that adding a month cannot be clamped by
        // a long current day such as the 31st. For February of a leap year the steps give the 1st
        // of March, minus one day, which is 29.
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month-1, 1);//注意，Calendar对象默认一月为0
        calendar.add(Calendar.MONTH, 1);//到下个月
        calendar.add(Calendar.DATE, -1);//减去一天，变为当月最后一天
        int endDay = calendar.get(Calendar.DATE);
        return endDay;
    }

    public static int getCurrentDaysOfMonth(){
        // Both branches return the length of the current month in the default zone; YearMonth is
        // used only on API 26 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            YearMonth ym = YearMonth.now();
            return ym.lengthOfMonth();
        } else {
            Calendar cal = Calendar.getInstance();
            return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
    }


    public static Point getStaticgetLineIntersectionVerticalPoint(Point a, Point b, Point c){

        // Point overloads wrap the points with CGPoint.init, run the CGPoint version and convert
        // back with getOriginalPoint.
        return getStaticgetLineIntersectionVerticalPoint(CGPoint.init(a), CGPoint.init(b),CGPoint.init(c)).getOriginalPoint();
    }

    public static Point getStaticgetLineSegmentIntersectionVerticalPoint(Point a, Point b, Point c){

        return getStaticgetLineSegmentIntersectionVerticalPoint(CGPoint.init(a), CGPoint.init(b),CGPoint.init(c)).getOriginalPoint();
    }



    /**
     * Only the stack frames are included, one per line. The exception's class, message and cause
     * are not, and a null throwable gives null.
     */
    public static String getThrowableDescription(Throwable throwable) {

        if (throwable == null) {
            return null;
        }
        StackTraceElement[] stackTraceElements = throwable.getStackTrace();
        if (stackTraceElements == null) {
            return null;
        }

        StringBuilder stringBuilder = new StringBuilder();
        for (StackTraceElement ste:stackTraceElements) {
            stringBuilder.append(ste.toString() + "\n");
        }

        return stringBuilder.toString();
    }


    public static boolean isImmunityForFreeUser() {

        // True within 48 hours of the stored install time. The absolute difference also counts a
        // clock set before the install time. Installed 30 h ago gives true, 49 h gives false.
        long timeInstall = StorageManager.get().getInstallTime();

        long timeNow = System.currentTimeMillis();
        long delta = Math.abs(timeNow - timeInstall);

        if (delta < 48 * 60 * 60 * 1000) {
            return true;
        }
        return false;
    }



    /**
     * Null or empty input and anything containing "://" are returned unchanged. Other values are
     * joined to the download root with exactly one slash. "base/" with "/img.png" gives
     * "base/img.png", and "base" with "img.png" gives "base/img.png".
     */
    public static String addResourcePrefix(String resourceUrl) {

        if (Strings.isEmpty(resourceUrl)) {
            return resourceUrl;
        }

        if (!Util.hasPrefix(resourceUrl)) {
            String prefixUrl = HttpServerConfig.getResourceDownloadRoot();
            if (prefixUrl.endsWith("/") && resourceUrl.startsWith("/")) {
                resourceUrl = prefixUrl + resourceUrl.substring(1);
            } else if (prefixUrl.endsWith("/") || resourceUrl.startsWith("/")) {
                resourceUrl = prefixUrl + resourceUrl;
            } else {
                resourceUrl = prefixUrl + "/" + resourceUrl;
            }
        }

        return resourceUrl;
    }

    public static boolean areTimestampsInSameWeek(long  timestamp1, long  timestamp2) {

        // Both calendars use UTC, not the device zone, so two local times on the same local day
        // may still compare across a UTC week boundary.
        Calendar calendar1 = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar1.setTimeInMillis(timestamp1);

        Calendar calendar2 = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar2.setTimeInMillis(timestamp2);

        calendar1.setFirstDayOfWeek(Calendar.MONDAY);
        calendar2.setFirstDayOfWeek(Calendar.MONDAY);

        // Monday-first weeks with at least four days in week 1 give ISO-style week numbers; the
        // check then compares calendar YEAR and WEEK_OF_YEAR.
        calendar1.setMinimalDaysInFirstWeek(4);
        calendar2.setMinimalDaysInFirstWeek(4);


        return  calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)  && calendar1.get(Calendar.WEEK_OF_YEAR) == calendar2.get(Calendar.WEEK_OF_YEAR);
    }


    public static <T> List<T> sliceFollowJs(List<T> input, int startIndex) {

        // Copies the elements from startIndex to the end into a new list, leaving input untouched.
        // A negative startIndex copies everything, and a startIndex at or past the size gives an
        // empty list.
        List<T> result = new ArrayList<T>();
        for (int index = 0; index < input.size(); index++) {
            if (index >= startIndex) {
                result.add(input.get(index));
            }
        }

        return result;
    }

    /**
     * Formats milliseconds with the localized month-day-hour pattern, the same output as
     * getTimeMonthDayHourFormat.
     */
    public static  String getTimeFormat(long timestamp) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(YushuApplication.context.getString(R.string.Global_Time_MonthDayHour_Format));
        String timeString = simpleDateFormat.format(timestamp);
        return  timeString;
    }



    /**
     * Turns a duration in seconds into text built from localized unit strings. Under 1 s gives
     * "00:01". With a day or more, days and hours are shown and minutes dropped: 90061 s gives 1
     * day and 1 hour. Otherwise hours and minutes are shown: 3725 s gives 1 hour and 2 minutes.
     */
    public static  String timeForma(long second){
        String time = "";
        if (second < 1) {
            time = "00:01";
        }else {
            int days = (int)Math.floor(second / 86400L);
            int hours = (int)Math.floor((second%86400L)/3600L);
            if (days > 0) {
                if (hours == 0) {
                    time = days + UiUtil.getString(R.string.Mind_Global_Days);
                }else {
                    time = days + UiUtil.getString(R.string.Mind_Global_Days) +hours + UiUtil.getString(R.string.Mind_Global_Hours);
                }
            }else {
                int minutes = (int)Math.floor((second-hours*3600)/60L);
                if (hours == 0) {
                    time = minutes + UiUtil.getString(R.string.Mind_Global_Minutes);
                }else {
                    time = hours + UiUtil.getString(R.string.Mind_Global_Hours)+ minutes + UiUtil.getString(R.string.Mind_Global_Minutes);
                }
            }
        }
        return  time;
    }

    public static  String formatTime(long time){
        String myTime = "";
        try {
            long curren = System.currentTimeMillis();
            // time arrives in seconds and is converted to milliseconds before the difference from
            // now.
            time = time*1000;
            long stampDiff = curren-time;
            // A difference of up to 5 min shows as now, which also catches future times because
            // their difference is negative. Up to 1 h shows whole minutes, up to 24 h whole hours,
            // under 2 days yesterday and under 3 days the day before. Older times show MM-dd, so 3
            // h ago passes 3 to the hours string.
            if (stampDiff <= 1000*60*5) {
                myTime = UiUtil.getString(R.string.now);
            }else if (stampDiff <= 1000*60*60) {
                long s = stampDiff/(1000*60);
                myTime = UiUtil.getString(R.string.params_minutes,s);
            }else if (stampDiff <= 1000*60*60*24) {
                long s = stampDiff/(1000*60*60);
                myTime = UiUtil.getString(R.string.params_hour,s);
            }else if (stampDiff/(1000*60*60*24) < 2) {
                myTime = UiUtil.getString(R.string.yesterday);
            }else if (stampDiff/(1000*60*60*24) < 3) {
                myTime = UiUtil.getString(R.string.before_yesterday);
            }else {
                Date date = new Date(time);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd");
                myTime =simpleDateFormat.format(date);
            }
        }catch (Exception e){
            e.printStackTrace();

        }
        return  myTime;
    }

    /**
     * Picks a square target size for a mind-map image from the file's byte size and the image's
     * shape relative to the screen. A missing or empty file returns the screen size. Files under
     * 512 KB get a fixed size from UiUtil.dip2px(3080) by dip2px(3920). Larger files fall into
     * tiers below 1 MB, 1.5 MB and 2.1 MB and above, with smaller scale factors in higher tiers.
     */
    public static Size getMindMapImageLimitlSize(File view) {
        int mind_image_default_width = UiUtil.getScreenWidth();
        int mind_image_default_height = getScreenHeight();
        // Despite its name, this variable holds the larger screen dimension and serves as the base
        // size for the ratio-matched cases.
        int mind_image_default_min_width = Math.max(mind_image_default_width, mind_image_default_height);
        Size defaultSize = new Size(mind_image_default_width, mind_image_default_height);
        long strictMindmapSize = 0;
        if (view.exists() && view.isFile()) {
            strictMindmapSize = view.length();
        }
        int mm = 1048576;
        if (strictMindmapSize <= 0) {
            return defaultSize;
        }else if(strictMindmapSize < 512 * 1024) {
            // 低于512KB
            return new Size( UiUtil.dip2px(3080), UiUtil.dip2px(3920));
        }else {
            String url = view.getPath();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // inJustDecodeBounds makes decodeFile fill only outWidth and outHeight without
            // allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(url, options);
            int height = options.outHeight;
            int width = options.outWidth;
            int imageSize = Math.max(height, width);
            float ratioDevice = (float)mind_image_default_width/
                    (float)mind_image_default_height;
            float currentRatioW = (float)width/(float)height;
            float currentRatioH = (float)height/(float)width;
            // nearW and nearH are true when the image's ratio, in either orientation, is within
            // 0.2 of the screen's width-to-height ratio; such images are sized from the screen
            // rather than from the image.
            boolean nearW = Math.abs(ratioDevice - currentRatioW) < 0.2;
            boolean nearH = Math.abs(ratioDevice - currentRatioH) < 0.2;


            // An aspect ratio above 2 either way gets a larger factor. Example: a 1.2 MB file of
            // 4000 x 1000 on a 1080 x 2340 screen is not near the screen ratio (0.25 vs 0.46). It
            // falls in the under-1.5 MB tier and gets 4000·0.8 = 3200 square.
            boolean isStandardWidth = currentRatioW > 2 || currentRatioH > 2;
            int bitmapUploadSize = 0;
            if (strictMindmapSize < mm) {
                if (nearW || nearH) {
                    return new Size(mind_image_default_min_width, mind_image_default_min_width);
                } else {
                    bitmapUploadSize = (int)(imageSize * 0.8);
                    if (isStandardWidth) {
                        bitmapUploadSize = (int)(imageSize * 0.9);
                    }
                    return new Size(bitmapUploadSize, bitmapUploadSize);
                }
            } else if (strictMindmapSize < mm * 1.5) {
                if (nearW || nearH) {
                    return new Size((int)(mind_image_default_min_width * 0.7), (int)(mind_image_default_min_width * 0.7));
                } else {
                    bitmapUploadSize = (int)(imageSize * 0.7);
                    if (isStandardWidth) {
                        bitmapUploadSize = (int)(imageSize * 0.8);
                    }
                    return new Size(bitmapUploadSize, bitmapUploadSize);
                }
            } else if (strictMindmapSize < mm * 2.1) {
                if (nearW || nearH) {
                    return new Size((int)(mind_image_default_min_width * 0.6), (int)(mind_image_default_min_width * 0.6));
                } else {
                    if (isStandardWidth) {
                        bitmapUploadSize = (int)(imageSize * 0.75);
                        return new Size(bitmapUploadSize, bitmapUploadSize);
                    } else {
                        if (imageSize > mind_image_default_min_width) {
                            bitmapUploadSize = (int)(imageSize * 0.5);
                            return new Size(bitmapUploadSize, bitmapUploadSize);
                        } else {
                            bitmapUploadSize = (int)(mind_image_default_min_width * 0.65);
                            return new Size(bitmapUploadSize, bitmapUploadSize);
                        }
                    }
                }
            } else { // 超大图
                if (nearW || nearH) {
                    return new Size((int)(mind_image_default_min_width * 0.6), (int)(mind_image_default_min_width * 0.6));
                } else {
                    if (isStandardWidth) {
                        bitmapUploadSize = (int)(imageSize * 0.7);
                        return new Size(bitmapUploadSize, bitmapUploadSize);
                    } else {
                        if (imageSize > mind_image_default_min_width) {
                            bitmapUploadSize = (int)(imageSize * 0.5);
                            return new Size(bitmapUploadSize, bitmapUploadSize);
                        } else {
                            bitmapUploadSize = (int)(mind_image_default_min_width * 0.6);
                            return new Size(bitmapUploadSize, bitmapUploadSize);
                        }
                    }
                }
            }
        }

    }

    /**
     * Angle at vertex p2 between p2→p1 and p2→p3 in degrees (0..180), from the dot product over
     * the product of lengths. p1 (1,0), p2 (0,0), p3 (0,1) gives 90; a leg of zero length gives
     * NaN.
     */
    public static double getDegree(Point p1,Point p2,Point p3){
//  以p2为顶点的向量夹角（角度）
        double degree = 0;
        degree = Math.acos(((p1.x-p2.x) * (p3.x-p2.x) + (p1.y-p2.y) * (p3.y-p2.y))/ Math.sqrt((Math.abs((p1.x-p2.x) * (p1.x-p2.x)) + Math.abs((p1.y-p2.y) * (p1.y-p2.y))) * (Math.abs((p3.x-p2.x) * (p3.x-p2.x)) + Math.abs((p3.y-p2.y) * (p3.y-p2.y))))) * 180/(Math.PI);
        return degree;
    }

    // 以p2为顶点的夹角（弧度），按坐标差的绝对值计算
    public static double getAnglesWithThreePoints(Point p1, Point p2, Point p3) {
        // Points that all share an x or all share a y give 0 before any division.
        if ((p1.x == p2.x && p2.x == p3.x) || (p1.y == p2.y && p2.y == p3.y)) {
            return 0;
        }
        double dx1 = Math.abs(p1.x - p2.x);
        double dy1 = Math.abs(p1.y - p2.y);
        double dx2 = Math.abs(p3.x - p2.x);
        double dy2 = Math.abs(p3.y - p2.y);
        // A leg shorter than 1 on both axes returns 0 instead of dividing by a near-zero length.
        if ((dx1 < 1 && dy1 < 1) || (dx2 < 1 && dy2 < 1)) {
            return 0;
        }
        // The absolute differences fold both legs into one quadrant, so the result stays within
        // 0..π/2 radians. Mirrored legs count as the same direction: (1,1) and (-1,1) about the
        // origin give 0.
        return Math.acos((dx1 * dx2 + dy1 * dy2) / (Math.sqrt(dx1 * dx1 + dy1 * dy1) * Math.sqrt(dx2 * dx2 + dy2 * dy2)));
    }

    /**
     * Four alternating lengths: dashes of UiUtil.dip2px(6) and gaps of UiUtil.dip2px(3), each
     * lengthened by thick. An even count like this is the form DashPathEffect expects.
     */
    public static float[] getLongDashPathEffect(int thick) {
        return new float[]{UiUtil.dip2px(6) + thick,
                UiUtil.dip2px(3) + thick,
                UiUtil.dip2px(6) + thick,
                UiUtil.dip2px(3) + thick};
    }

    /**
     * Fixed values of 40; neither the tab bar nor the status bar is measured.
     */
    public static float getTabBarHeight(){
        return 40;
    }
    public static float getStatusBarHeight(){
        return 40;
    }

    /**
     * Returns {k, b} for the line y = kx + b through two points. Equal x values give a division by
     * zero, which in float arithmetic yields infinity or NaN, not an exception. (0,1) and (2,5)
     * give k = 2, b = 1.
     */
    private static  float[] binaryEquationGetKB(int x1, int y1,int x2, int y2){
        float k,b;
        k = (float)(y1 - y2)/(x1 - x2);
        b = (float) (x1 * y2 - x2 * y1)/(x1 - x2);
        float[] result = new float[]{k,b};
        return  result;
    }

    public static  ArrayList<Float> quadEquationGetX(float a, float b, float c){
        float delta;
        // Real roots of ax² + bx + c: two when the discriminant is positive, one when it is zero,
        // none when it is negative. a = 1, b = -3, c = 2 gives [2, 1].
        delta = (float)Math.pow(b , 2) - 4 * a * c;
        ArrayList<Float> result = new ArrayList<>();
        if (delta > 0) {
            result.add((-b + (float)(Math.sqrt(delta)))/(2*a));
            result.add((-b - (float)(Math.sqrt(delta)))/(2*a));
        } else if (delta == 0) {
            result.add((-b)/(2*a));
        }
        return  result;
    }

    // 求直线(x1,y1)-(x2,y2)与圆心(x0,y0)、半径r的圆的交点
    public static ArrayList<Point> getInsertPointBetweenCircleAndLine(int x1,int y1,int x2, int y2,int x0,int y0,int r) {
        // The near-vertical shortcut applies when the line's x spread and its offset from the
        // centre are both under UiUtil.dip2px(4) and an endpoint sits exactly on the centre. It
        // returns the top and bottom of the circle without using a slope.
        ArrayList<Point> pointList = new ArrayList<Point>();
        if(Math.abs(x1 - x2) < UiUtil.dip2px(4)){
            if(Math.abs(x0 - x1) < UiUtil.dip2px(4)){
                if((x1 == x0 && y1 == y0) || (x2 == x0 && y2 == y0)){
                    pointList.add(new Point(x1, y0 - r));
                    pointList.add(new Point(x1, y0 + r));
                    return pointList;
                }
            }
        }
        float[] kb = binaryEquationGetKB(x1,y1,x2,y2);
        float k = kb[0];
        float b = kb[1];
        // Substituting y = kx + b into (x - x0)² + (y - y0)² = r² gives a = 1 + k², bb = 2k(b -
        // y0) - 2x0 and c = x0² + (b - y0)² - r². Roots are truncated to int points.
        float a = 1 + k * k;
        float bb = 2 * k*(b - y0) - 2 * x0;
        float c = x0 * x0 + (b-y0) * (b-y0) - r * r;

        ArrayList<Float> interx = quadEquationGetX(a,bb,c);

        for (float xp: interx) {
            pointList.add(new Point((int)xp, (int)(k*xp + b)));
        }
        // Example: the line (0,0)–(10,0) with centre (0,0) and r = 5 gives roots ±5, so the points
        // are (5,0) and (-5,0). Their spacing is 10 = 2r, so they are kept.
        if((pointList.size() == 2)) {
            if((x1 == x0 && y1 == y0) || (x2 == x0 && y2 == y0)){
                float distance = getPointSpacing(pointList.get(0), pointList.get(1));

                // When an endpoint is the centre, the two hits should be a diameter apart. If they
                // are off by more than UiUtil.dip2px(2) and the line is within 0.2r of vertical
                // through the centre, the vertical result replaces them.
                if(Math.abs(distance - r * 2)> UiUtil.dip2px(2)){
                    if(Math.abs(x1 - x2) < r * 0.2){
                        if(Math.abs(x0 - x1) < r * 0.2){
                            pointList.clear();
                            pointList.add(new Point(x1, y0 - r));
                            pointList.add(new Point(x1, y0 + r));
                            return pointList;
                        }
                    }
                }
            }
        }
        return pointList;
    }


    public static Point getInsertPointCircleAndPoint(Point p, int x, int y, int r){

        // The line runs from p through the centre, so the hits are where the centre→p direction
        // meets the circle, on p's side and opposite it. No hit returns the (-1,-1) sentinel.
        ArrayList<Point> insertPoints = getInsertPointBetweenCircleAndLine((int) p.x, (int) p.y, x, y, x, y, r);
        if(insertPoints.size() == 0){
            return new CGPoint(-1, -1);
        }
        else{
// 找到离p最近的交点
            Point result = new CGPoint(-1, -1);
            // Only hits within 1,000,000 px of p are considered. Example: p (20,0), centre (0,0),
            // r 5 gives hits at 15 and 25 away, so the result is (5,0).
            float minSpace = 1000*1000;
            for(int i = 0; i < insertPoints.size(); i ++){
                Point pp = insertPoints.get(i);
                float space = getPointSpacing(pp, p);
                if(space < minSpace){
                    minSpace = space;
                    result = pp;
                }
            }
            return result;
        }
    }

    /**
     * Circle through three points, found from the slopes of chords p1p2 and p2p3. A vertical
     * chord, a horizontal first chord or collinear points give infinite or NaN coordinates.
     */
    public static CGPoint getCircleCenter(CGPoint p1, CGPoint p2, CGPoint p3){
// 三点求圆心
        float k1 = (p2.y-p1.y)/(p2.x-p1.x);
        float k2 = (p3.y-p2.y)/(p3.x-p2.x);
        CGPoint result = new CGPoint(0, 0);
        // Example: (1,0), (0,1) and (-1,0) give k1 = -1 and k2 = 1. Then x = (0 + 1 - 1)/4 = 0 and
        // y = -(0 - 0.5)/-1 + 0.5 = 0, so the centre is (0,0).
        result.x = ((k1*k2*(p1.y-p3.y)+k2*(p1.x+p2.x)-k1*(p2.x+p3.x))/(2*(k2-k1)));
        result.y = ((-1)*(result.x-(p1.x+p2.x)/2)/k1)+(p1.y+p2.y)/2;
        result.refresh();
        return result;
    }



    public static CGPoint getCircleCenter(Point p0, Point p1, Point p2){

        return getCircleCenter(CGPoint.init((float)p0.x, (float)p0.y),
                CGPoint.init((float)p1.x, (float)p1.y),
                CGPoint.init((float)p2.x, (float)p2.y));

    }

    // 二次贝塞尔曲线经过through点(t=0.5)时的控制点
    public static CGPoint calculateControlPoint(CGPoint start, CGPoint end, CGPoint through) {
        // A quadratic Bézier at t = 0.5 equals 0.25·start + 0.5·control + 0.25·end, so control =
        // 2·through - (start + end)/2. Start (0,0), end (4,0) and through (2,2) give control
        // (2,4).
        float x = (through.x * 4.0F - start.x - end.x) / 2.0F;
        float y = (through.y * 4.0F - start.y - end.y) / 2.0F;
        return new CGPoint(x, y);
    }

    // 三次贝塞尔曲线在tA处经过pointA、在tB处经过pointB时，求两个控制点
    public static void calculateControlPoints(CGPoint start, CGPoint end, CGPoint pointA, CGPoint pointB, float tA,
            float tB, CGPoint control1, CGPoint control2) {
        // Writes its result into control1 and control2, which the caller supplies. Each axis needs
        // control points P1 and P2 so that the cubic passes pointA at tA and pointB at tB. That is
        // a 2 x 2 linear system in the Bernstein weights 3t(1-t)² and 3t²(1-t), solved here by
        // Cramer's rule.
        float threeA = tA * 3.0F;
        float oneMinusA = 1.0F - tA;
        float coefA2 = threeA * tA * oneMinusA;
        float coefA1 = threeA * oneMinusA * oneMinusA;
        float coefA0 = oneMinusA * oneMinusA * oneMinusA;
        float startX = start.x;
        float coefA3 = tA * tA * tA;
        float endX = end.x;
        float restAX = coefA0 * startX + coefA3 * endX - pointA.x;
        float startY = start.y;
        float endY = end.y;
        float restAY = coefA0 * startY + coefA3 * endY - pointA.y;
        float threeB = tB * 3.0F;
        float oneMinusB = 1.0F - tB;
        float coefB2 = threeB * tB * oneMinusB;
        float coefB1 = threeB * oneMinusB * oneMinusB;
        float coefB0 = oneMinusB * oneMinusB * oneMinusB;
        float coefB3 = tB * tB * tB;
        float restBX = coefB0 * startX + endX * coefB3 - pointB.x;
        float restBY = coefB0 * startY + coefB3 * endY - pointB.y;
        // det is zero when tA equals tB or when either t is 0 or 1. The system then has no unique
        // answer, and the controls fall back to the start and end points.
        float det = coefA2 * coefB1 - coefA1 * coefB2;
        if (det == 0.0F) {
            control1.x = startX;
            control1.y = startY;
            control2.x = end.x;
            control2.y = end.y;
            return;
        }
        float negAX = -restAX;
        float negBX = -restBX;
        control2.x = (coefB1 * negAX - coefA1 * negBX) / det;
        control1.x = (negBX * coefA2 - negAX * coefB2) / det;
        float negAY = -restAY;
        float negBY = -restBY;
        control2.y = (coefB1 * negAY - coefA1 * negBY) / det;
        control1.y = (coefA2 * negBY - coefB2 * negAY) / det;
    }

    public static float getPointAndLineHorizontalSpaceing(Point p, Point p1, Point p2){
        // A line with a y spread under 1 is treated as horizontal and returns -1, because a
        // horizontal ray through p may never meet it.
        if(Math.abs(p2.y - p1.y) < 1){
            return -1;
        }
        else{

            // A second point 100 px to the right defines the horizontal line through p. Example: p
            // (0,5) against p1 (10,0)–p2 (10,10) meets at (10,5), a distance of 10.
            Point result = new Point(p.x + 100, p.y);
            result = Util.getStaticgetLineIntersectionPoint(result, p, p1, p2);
            return getPointSpacing(result, p);
        }
    }



    public static Point getStaticgetLineIntersectionPoint(Point A, Point B, Point C, Point D) {
        // Two vertical or two horizontal lines return the (-1,-1) sentinel. Axis-aligned cases are
        // solved directly with int truncation, and the general case uses a determinant formula on
        // doubles.
        if (A.x == B.x && C.x == D.x){
            return CGPoint.init(-1, -1);
        }
        else if(A.y == B.y && C.y == D.y){
            return CGPoint.init(-1, -1);
        }
        else{
            if(A.y == B.y){
                if(C.x == D.x){
                    return new Point(C.x,A.y);
                }
                else{
                    // AB is horizontal: the x on CD at y = A.y is found by linear interpolation
                    // along CD and truncated to int.
                    int distX = (int)((A.y-C.y)/(double)(D.y-C.y)*(D.x-C.x))+C.x;
                    Point result = new Point(distX, A.y);
                    return result;
                }
            }
            else if(A.x == B.x){
                if(C.y == D.y){
                    Point result = new Point(A.x, C.y);
                    return  result;
                }
                else{
                    int distY = (int)((B.x-C.x)*((D.y-C.y)/(double)(D.x-C.x)))+C.y;

                    Point result = new Point(A.x, distY);
                    return  result;

                }
            }
            else if(C.y == D.y){
                if(A.x == B.x){
                    Point result = new Point(A.x, C.y);
                    return  result;
                }
                else{
                    int distX = (int)((C.y-A.y)/(double)(B.y-A.y)*(B.x-A.x))+A.x;
                    Point result = new Point(distX, C.y);
                    return  result;

                }
            }
            else if(C.x == D.x){
                if(A.y == B.y){
                    Point result = new Point(C.x, A.y);
                    return  result;
                }
                else{
                    int distY = (int)((D.x-A.x)*((B.y-A.y)/(double)(B.x-A.x)))+A.y;

                    Point result = new Point(C.x, distY);
                    return  result;

                }
            }
            else{
// 两条一般直线求交点
                double ax = A.x, ay = A.y, bx = B.x, by = B.y;
                double cx = C.x, cy = C.y, dx = D.x, dy = D.y;
                double deltaY1 = by - ay;
                double offset1 = ay * bx - by * ax;
                double deltaX1 = bx - ax;
                double deltaY2 = dy - cy;
                // General case: solving both two-point line equations for y, then x from AB. A
                // (0,0), B (2,2), C (0,2), D (2,0) give resultY = 8/8 = 1 and x = 1, so (1,1).
                double resultY = ((cy * dx - dy * cx) * deltaY1 - offset1 * deltaY2) / ((dx - cx) * deltaY1 - deltaY2 * deltaX1);
                return CGPoint.init((deltaX1 * resultY - offset1) / deltaY1, resultY);
            }
        }
    }






    /**
     * Point on a circle at degree degrees. With y growing downward, increasing degrees move
     * clockwise on screen. Each offset is truncated to int, so centre (10,10), 90° and r 5 gives
     * (10,15).
     */
    public static Point getCirclePoint(Point p0, double degree, double r){
//x=x0+rcosθ y=y0+rsinθ
        return CGPoint.init(p0.x + (int)(cosd(degree) * r), p0.y + (int)(r*sind(degree)));
    }

    /**
     * float-radius overload that widens r to double and reuses the int-point version.
     */
    public static Point getCirclePoint(Point p0, double degree, float r){
//x=x0+rcosθ y=y0+rsinθ
        return getCirclePoint(p0, degree, (double) r);
    }

    /**
     * The CGPoint overloads keep float coordinates instead of truncating; they differ only in
     * whether degree and r arrive as float or double.
     */
    public static CGPoint getCirclePoint(CGPoint p0, double degree, double r){
//x=x0+rcosθ y=y0+rsinθ
        return CGPoint.init((p0.x + (float)(cosd(degree) * r)), (p0.y + (float)(r*sind(degree))));
    }

    public static CGPoint getCirclePoint(CGPoint p0, float degree, double r){
//x=x0+rcosθ y=y0+rsinθ
        return CGPoint.init((p0.x + (float)(r*cosd(degree))), (p0.y + (float)(r*sind(degree))));
    }

    public static CGPoint getCirclePoint(CGPoint p0, float degree, float r){
//x=x0+rcosθ y=y0+rsinθ
        return CGPoint.init((p0.x + (float)(r*cosd(degree))), (p0.y + (float)(r*sind(degree))));
    }

    public static CGPoint getCirclePoint(CGPoint p0, double degree, float r){
//x=x0+rcosθ y=y0+rsinθ
        return CGPoint.init((p0.x + (float)(r*cosd(degree))), (p0.y + (float)(r*sind(degree))));
    }

    /**
     * The vertical counterpart of getPointAndLineHorizontalSpaceing. A line with an x spread under
     * 1 returns -1, and a second point 100 px below p defines the vertical ray.
     */
    public static float getPointAndLineVerticalSpaceing(Point p, Point p1, Point p2){
        if(Math.abs(p2.x - p1.x) < 1){
            return -1;
        }
        else{
            Point result = new Point(p.x, p.y + 100);

            result = Util.getStaticgetLineIntersectionPoint(result, p, p1, p2);
            return getPointSpacing(result, p);
        }
    }


    /**
     * Width in pixels of the default display, in its current orientation.
     */
    public static int getScreenWidth(){
        DisplayMetrics metric = new DisplayMetrics();
        WindowManager wm = (WindowManager) YushuApplication.getSharedContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metric);
        return metric.widthPixels;  // 宽度（PX） ;
    }


    public static int getScreenHeight(){
        DisplayMetrics metric = new DisplayMetrics();
        WindowManager wm = (WindowManager) YushuApplication.getSharedContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metric);

        return metric.heightPixels;   //高度（PX）;
    }

    /**
     * 格式化任务时间（秒）：同年显示月日，否则显示年月日
     * @param value
     * @return
     */
    public static  String formatTimeValueForTask(long  value) {

        // value is in seconds. In the current year the result is month and day with localized
        // units; other years add the year first. The month is shifted by 1 from Calendar's
        // zero-based month.
        Date date =new Date(value * 1000);

        Calendar  calendar=Calendar.getInstance();
        calendar.setTime(date);

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day= calendar.get(Calendar.DATE);

        Date nowDate = new Date(Util.getCurrentTime());
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTime(nowDate);

        int nowYear = nowCalendar.get(Calendar.YEAR);
        int nowMonth = nowCalendar.get(Calendar.MONTH);
        int nowDay = nowCalendar.get(Calendar.DATE);

        if (year == nowYear) {
            return (month + 1) + UiUtil.getString(R.string.Mind_Global_Month)+day+UiUtil.getString(R.string.Mind_Global_Day) ;
        }
        else {
            return year + UiUtil.getString(R.string.Mind_Global_Year) + (month+1) + UiUtil.getString(R.string.Mind_Global_Month)+day+UiUtil.getString(R.string.Mind_Global_Day) ;
        }
    }

    /**
     * 格式化时间显示从一天开始计算 简短
     * @param timesss
     * @return
     */
    public static String formatTimeToHourAndMinute(long timesss) {

        // Splits a millisecond count into whole hours and the remaining minutes. 5,400,000 ms
        // gives "01:30".
        int hour = (int)Math.floor(timesss / (1000 * 3600d));
        int miniute = (int) Math.floor((timesss - hour * 3600000L) / 60000.0d) ;

        // Hours above 24 produce an empty hour part, so 25 h shows ":00"; minutes above 59 display
        // as "59".
        String houStr = (hour > 24 ? "" : (hour >= 10 ? "" + hour : ("0" + hour)));
        String miniuteStr = (miniute <= 59 ? (miniute >= 10 ? "" + miniute : ("0" + miniute)) : "59");

        String result = houStr +  ":" +  miniuteStr;
        return result;
    }

    /**
     * 360 points at 1° steps around centre (x, y), with semi-axis a along x and b along y. Points
     * are stored as CGPoint in a List<Point>.
     */
    public static List<Point> getEllipsePoint(float a, float b, float x, float y) {
        List<Point> points = new ArrayList<Point>();
        for (int i = 0; i < 360; i++) {
            // 求坐标
            double d = i * Math.PI * 2 / 360;
            float px = (float) (a * Math.cos(d));
            float py = (float) (b * Math.sin(d));
            CGPoint p = new CGPoint(px + x, py + y);
            points.add(p);
        }
        return points;
    }

    /**
     * Returns the last path segment with its final extension removed. "a/b/photo.v2.png" gives
     * "photo.v2". With withExt true, a url without any dot returns "". Without a separator the
     * result is also "".
     */
    public static String getNameByUrl(String url, boolean withExt) {

        if (Strings.isEmpty(url)) {
            return "";
        }

        if (!url.contains(".") && withExt) {
            return "";
        }


        if (url.indexOf(File.separator) < 0) {
            return "";
        }
        // split drops trailing empty strings, so "a/b/" yields segments "a" and "b", and "b" is
        // used.
        String[] nameList = url.split(File.separator);
        if (nameList.length == 0){
            return "";
        }
        String name = nameList[nameList.length - 1];
        if (name.length() == 0){
            return "";
        }

        if (!name.contains(".")) {
            return name;
        }

        // Joins every piece except the last. A name like ".hidden" splits into "" and "hidden" and
        // returns "".
        String[] array = name.split("\\.");
        if (array.length < 2) {
            return name;
        }

        String result = "";
        for (int index = 0; index < array.length; index++) {
            String value = array[index];
            if (index == 0) {
                result += value;
            } else {
                result += "." + value;
            }

            if (index == array.length - 2) {
                break;
            }

        }

        return result;
    }

    public static String getNameByUrl(String url) {
        return getNameByUrl(url, true);
    }

    /**
     * Arctangent converted to degrees, within -90..90; an input of 1 gives 45.
     */
    public static double getTanDegrees(double a){
        double val = Math.atan(a) * 180 / Math.PI;
        return val;
    }

    /**
     * Point overload converting to CGPoint; the getDegreesByTwoPoints variants below also delegate
     * here.
     */
    public static double getCircleDegreesInPoint(Point p0, Point p1){
        return getCircleDegreesInPoint(CGPoint.init(p0.x,p0.y), CGPoint.init(p1.x,p1.y));
    }

    public static double getDegreesByTwoPoints(CGPoint p0, CGPoint p1){
        return getCircleDegreesInPoint(p0,p1);
    }

    public static double getDegreesByTwoPoints(Point p0, Point p1){
        return getCircleDegreesInPoint(p0,p1);
    }

    public static double getCircleDegreesInPoint(CGPoint p0, CGPoint p1) {
        float dis = getPointSpacingByCGPoint(p0, p1);
        // acos on the x offset gives 0..180 degrees. If sin of that angle does not reproduce p1.y
        // within UiUtil.dip2px(2), the point is in the other half-turn and 360 - angle is used. p0
        // (0,0), p1 (0,-10) gives 90 first, predicts y 10, and so returns 270. Coincident points
        // give NaN.
        double degress = Math.acos(((double) p1.x - p0.x) / dis) * 180 / Math.PI;
        float resultY = p0.y + (float)(dis * sind(degress));
        if(Math.abs(resultY - p1.y) > UiUtil.dip2px(2)){
            degress = 360 - degress;
        }

        return degress;
    }


    public static boolean isNetworkAvailable(Context context) {

        // context must not be null, unlike is3G and isWifi. The network must be connected or
        // connecting to count.
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null && info.isConnectedOrConnecting();
        }
        return false;
    }

    public static Bitmap resetBitmapKeepScale(Bitmap b,int targetW,int targetH){
//create a matrix for the manipulation
        if(b == null){
            return Bitmap.createBitmap(targetW, targetH, Bitmap.Config.ARGB_8888);
        }
        // A null bitmap returns a blank ARGB_8888 bitmap of the target size. Otherwise x and y are
        // scaled independently to exactly targetW x targetH with filtering, so the aspect ratio
        // changes when the two ratios differ.
        int h = b.getHeight();
        int w = b.getWidth();
        Matrix matrix = new Matrix();
//resize the bit map
        matrix.postScale((float)targetW/w, (float)targetH/h);
        Bitmap bmpout= Bitmap.createBitmap(b, 0, 0, w, h, matrix, true);
        return bmpout;
    }

    public static Bitmap resizeFullBitmap(Bitmap b,int targetW,int targetH){
//create a matrix for the manipulation
        if(b == null){
            return Bitmap.createBitmap(targetW, targetH, Bitmap.Config.ARGB_8888);
        }
        // Same computation and null handling as resetBitmapKeepScale.
        int h = b.getHeight();
        int w = b.getWidth();
        Matrix matrix = new Matrix();
//resize the bit map
        matrix.postScale((float)targetW/w, (float)targetH/h);
        Bitmap bmpout= Bitmap.createBitmap(b, 0, 0, w, h, matrix, true);
        return bmpout;
    }

    /**
     * Uses centre-crop scaling; see scaleBitmapCrop.
     */
    public static Bitmap scaleBitmap(Bitmap inputBitmap, int newWidth, int newHeight) {
        return scaleBitmapCrop(inputBitmap, newWidth, newHeight);
    }

    public static Bitmap scaleBitmapCrop(Bitmap inputBitmap, int newWidth, int newHeight) {

        if(inputBitmap == null){
            return Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        }

        // Original dimensions
        int originalWidth = inputBitmap.getWidth();
        int originalHeight = inputBitmap.getHeight();

        // Calculate scale factors for width and height
        float scaleX = newWidth / (float) originalWidth;
        float scaleY = newHeight / (float) originalHeight;
        // The larger factor makes the scaled image cover both target sides, and the overflow is
        // cropped equally from each side. 200 x 100 into 100 x 100 uses factor 1 and crops 50 px
        // from the left and right.
        float scaleFactor = Math.max(scaleX, scaleY);

        // Scaled dimensions
        int scaledWidth = Math.round(originalWidth * scaleFactor);
        int scaledHeight = Math.round(originalHeight * scaleFactor);

        // Scale the Bitmap to maintain aspect ratio
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(inputBitmap, scaledWidth, scaledHeight, true);

        // Calculate cropping area
        int cropX = (scaledWidth - newWidth) / 2;
        int cropY = (scaledHeight - newHeight) / 2;

        // Crop the Bitmap
        Bitmap croppedBitmap = Bitmap.createBitmap(scaledBitmap, cropX, cropY, newWidth, newHeight);

        return croppedBitmap;
    }


    public static Bitmap scaleBitmapFit(Bitmap inputBitmap, int newWidth, int newHeight) {

        if(inputBitmap == null){
            return Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        }

        // Original dimensions
        int originalWidth = inputBitmap.getWidth();
        int originalHeight = inputBitmap.getHeight();

        // Calculate scale factors for width and height
        float scaleX = newWidth / (float) originalWidth;
        float scaleY = newHeight / (float) originalHeight;
        // The smaller factor fits the whole image inside the target. It is centred on a new bitmap
        // cleared with Colors.clear, so 200 x 100 into 100 x 100 becomes 100 x 50 at y offset 25.
        float scaleFactor = Math.min(scaleX, scaleY);

        // Scaled dimensions
        int scaledWidth = Math.round(originalWidth * scaleFactor);
        int scaledHeight = Math.round(originalHeight * scaleFactor);

        // Scale the Bitmap to fit
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(inputBitmap, scaledWidth, scaledHeight, true);
        Bitmap finalBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(finalBitmap);
        canvas.drawColor(Colors.clear);
        canvas.drawBitmap(scaledBitmap, (newWidth - scaledWidth) / 2, (newHeight - scaledHeight) / 2, null);
        return finalBitmap;
    }

    /**
     * Any "://" anywhere in the string counts as an absolute URL; url must not be null.
     */
    public static boolean hasPrefix(String url) {
        return url.contains("://");
    }

    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPx) {
        // A radius of 0 or less returns the input bitmap itself, not a copy.
        if(roundPx <= 0){
            return bitmap;
        }

        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        // The rounded rectangle is drawn first as a mask. SRC_IN then keeps the bitmap's pixels
        // only where that mask is opaque, leaving the corners transparent; the paint colour
        // matters only for its alpha.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * The app's versionName from PackageManager, or "" when the package lookup fails.
     */
    public static String getVersion() {
        try {
            PackageManager manager = YushuApplication.getSharedContext().getPackageManager();
            PackageInfo info = manager.getPackageInfo(YushuApplication.getSharedContext().getPackageName(), 0);
            String version = info.versionName;
            return version;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }


    public static String getUrlType(String url) {

        if (url == null || url.length() == 0 || url.indexOf(".") < 0){
            return "";
        }
        // Returns the text after the last dot, without stripping path or query. "img.png?x=1"
        // gives "png?x=1". A trailing dot, as in "file.", leaves only "file" after split and
        // returns it.
        String[] urlList = url.split("\\.");
        if (urlList.length == 0){
            return "";
        }

        return urlList[urlList.length - 1];
    }

    public static String format(double t) {
        // Whole values print without decimals and others with one decimal place. 3.0 gives "3" and
        // 2.25 gives "2.2" under DecimalFormat's default half-even rounding. The separator follows
        // the default locale.
        if (t == Math.floor(t)) {
            DecimalFormat df = new DecimalFormat("0");
            return df.format(t);
        }
        DecimalFormat df = new DecimalFormat("0.0");
        return df.format(t);
    }

    public static String weekDay() {
        Calendar cal = Calendar.getInstance();
        String weekDay = String.valueOf(cal.get(Calendar.DAY_OF_WEEK));
        if (weekDay.length() == 0) {
            return "";
        }
        // DAY_OF_WEEK 1..7 (Sunday first) maps to index w - 1 of localized day names; any parse or
        // index failure returns "".
        String[] weekDays = new String[]{UiUtil.getString(R.string.Global_Sunday), UiUtil.getString(R.string.Global_Monday),UiUtil.getString(R.string.Global_Tuesday),UiUtil.getString(R.string.Global_Wednesday),UiUtil.getString(R.string.Global_Thursday),UiUtil.getString(R.string.Global_Friday),UiUtil.getString(R.string.Global_Saturday)};
        int w = 0;
        try {
            w = Integer.valueOf(weekDay);
            weekDay = weekDays[w - 1];
        } catch (Exception e) {
            return "";
        }
        return weekDay;
    }

    // 首页顶部日期与星期
    public static String getHomeTopTimeFormat() {

        // Today's date in the localized home-title pattern, three spaces, then today's weekday
        // name.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(YushuApplication.context.getString(R.string.MainTab_Home_Title_Date));
        String dateString = simpleDateFormat.format(getCurrentTime());

        String week = weekDay();

        return dateString + "   " + week;

    }

    /**
     * timestamo is in milliseconds; the mapping is the same as weekDay() for that instant.
     */
    public static String weekDay(long timestamo) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(timestamo));
        String weekDay = String.valueOf(cal.get(Calendar.DAY_OF_WEEK));
        if (weekDay.length() == 0) {
            return "";
        }
        String[] weekDays = new String[]{UiUtil.getString(R.string.Global_Sunday), UiUtil.getString(R.string.Global_Monday),UiUtil.getString(R.string.Global_Tuesday),UiUtil.getString(R.string.Global_Wednesday),UiUtil.getString(R.string.Global_Thursday),UiUtil.getString(R.string.Global_Friday),UiUtil.getString(R.string.Global_Saturday)};
        int w = 0;
        try {
            w = Integer.valueOf(weekDay);
            weekDay = weekDays[w - 1];
        } catch (Exception e) {
            return "";
        }
        return weekDay;
    }

    /**
     * Identical result to weekDay(long) for the same millisecond timestamp.
     */
    public static String getWeekDay(long timestamp) {

        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(timestamp));
        String weekDay = String.valueOf(cal.get(Calendar.DAY_OF_WEEK));
        if (weekDay.length() == 0) {
            return "";
        }
        String[] weekDays = new String[]{UiUtil.getString(R.string.Global_Sunday), UiUtil.getString(R.string.Global_Monday),UiUtil.getString(R.string.Global_Tuesday),UiUtil.getString(R.string.Global_Wednesday),UiUtil.getString(R.string.Global_Thursday),UiUtil.getString(R.string.Global_Friday),UiUtil.getString(R.string.Global_Saturday)};
        int w = 0;
        try {
            w = Integer.valueOf(weekDay);
            weekDay = weekDays[w - 1];
        } catch (Exception e) {
            return "";
        }
        return weekDay;

    }
    /**
     * Today's local date as yyyy-MM-dd.
     */
    public static String getTodayYMD() {
        long timestamp = System.currentTimeMillis();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String timeString = simpleDateFormat.format(timestamp);

        return  timeString;
    }

    /**
     * 获取系统配置信息
     *
     * @return
     */
    public static String getAppBaseInif() {
        // Builds a multi-line diagnostic report separated by CRLF. It lists the current Date, the
        // calling thread's id, device build fields, the Android release and API level, max heap in
        // MB, and the app's version code and name. It returns "" if the package lookup fails.
        final String versionCode;
        final String versionName;
        String manufacturer = "";
        String model = "";
        String androidVersion;
        int apiLevel;
        int heap;
        String product = "";
        try {
            PackageInfo packageInfo = YushuApplication.getSharedContext().getPackageManager().getPackageInfo(YushuApplication.getSharedContext().getPackageName(), 0);
            versionCode = String.valueOf(packageInfo.versionCode);
            versionName = String.valueOf(packageInfo.versionName);

            manufacturer = Build.MANUFACTURER;
            model = Build.MODEL;
            product= Build.PRODUCT;
            androidVersion = Build.VERSION.RELEASE;
            apiLevel = Build.VERSION.SDK_INT;
            // maxMemory is the heap limit the runtime will allow, not current use, shown in whole
            // megabytes.
            heap = (int) (Runtime.getRuntime ().maxMemory () / 1024 / 1024);
            long threadID = Thread.currentThread().getId();
            String format = String.format("%s\r\n\r\n" + "Thread: %d\r\n\r\n" + "Manufacturer: %s\r\n" +
                            "Model: %s\r\n" + "Product: %s\r\n\r\n" + "Android Version: %s\r\n" + "API Level: %d\r\n" +
                            "Heap Size: %sMB\r\n" + "\r\n" + "Version Code: %s\r\n" + "Version Name: %s", new Date(),
                    threadID, manufacturer, model, product, androidVersion, apiLevel, heap, versionCode, versionName);
            return format;
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";

    }
}
