/*
 * Draws an interactive chart: a large central disc is joined to three satellite discs and a
 * smaller disc at the right by one shadowed background outline, and each disc is filled, divided
 * and labelled from an AbcAnalyticalMethodData. setData stores the data and calls init. init turns
 * the fixed Size given at construction and the first three entries' energy values into integer
 * layout rects, float drawing rects and centre points. onDraw paints the outline, then the discs,
 * then the text, all from those shared fields. A press on a disc plays a bounce that resizes that
 * disc's RectF in place about its centre, and the matching delegate callback runs only after the
 * bounce ends or is cancelled.
 */
package com.brilalor.todo.main.review.item;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import com.brilalor.todo.core.basemode.CGPoint;
import com.brilalor.todo.core.basemode.CGRect;
import com.brilalor.todo.main.YushuApplication;
import com.brilalor.todo.main.review.data.AbcAnalyticalMethodData;
import com.brilalor.todo.main.review.data.AbcAnalyticalMethodDataCell;
import com.brilalor.todo.main.uidefer.AbcAnalyticalMethodDelegate;
import com.brilalor.todo.main.widget.CGPath;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.Strings;
import com.brilalor.todo.utils.UiUtil;
import com.brilalor.todo.utils.Util;
import com.brilalor.todo.viewmodel.facade.MindMe;

import java.util.HashMap;
import java.util.Map;

/**
 * The three satellite discs are referred to as A, B and C after the first three list entries; main
 * is the large centre disc and des the small disc at the right edge.
 */
public class AbcChartView extends View {
    /**
     * Layout reads only this size from the constructor, never the measured size of the view, so
     * drawing assumes the view's bounds match it.
     */
    Size size;

    /**
     * Its stroke width is set just before each divider stroke.
     */
    Paint dividerPaint = new Paint();
    Paint paint = new Paint();
    Paint linePaint = new Paint();
    Paint backgroupPaint = new Paint();
    Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Drawing and hit-test rects built from the CGRects below; startAnimation mutates one of these
     * objects in place, which is how a tapped disc's outline, fill and text all grow and shrink
     * together.
     */
    private RectF rectA;
    private RectF rectB;
    private RectF rectC;
    private RectF rectMain;
    private RectF rectDes;
    /**
     * Integer layout squares built in init; every one has equal width and height, which
     * updateAnimatedRect relies on when it rescales a rect with a single size.
     */
    private CGRect aDiscRect;
    private CGRect bDiscRect;
    private CGRect cDiscRect;
    private CGRect mainDiscRect;
    private CGRect desDiscRect;
    /**
     * Disc centres, computed once in init; the bounce scales a rect about its own centre, so these
     * stay valid while it animates.
     */
    private CGPoint rectACirclePoint;
    private CGPoint rectBCirclePoint;
    private CGPoint rectCCirclePoint;
    private CGPoint mianCirclePoint;
    private CGPoint desCirclePoint;
    private ValueAnimator mAnimator;
    private boolean isAnimating = false;
    /**
     * Snapshot of the animating rect's resting bounds, restored on end or cancel; it is one shared
     * field, so startAnimation cancels a running animation before overwriting it.
     */
    private RectF animatorOriginalRect;
    /**
     * Base duration in milliseconds; startAnimation clamps the real duration between this and
     * twice this.
     */
    private static final int ANIM_DURATION = 600;
    /**
     * Font size found for each key of rect left, text and rect top. Because the key holds the rect
     * position, a rect that moves during the bounce produces new keys, each sized against that
     * frame's rect.
     */
    private Map<String, Integer> textFontSizeMap = new HashMap<>();
    /**
     * Created from the app's assets on the first description draw and reused after that.
     */
    private Typeface customTypeface = null;

    /*delegate*/
    public AbcAnalyticalMethodDelegate delegate;

    /**
     * The data field is still null here, so this init call returns at once; layout and paint setup
     * first happen in setData.
     */
    public AbcChartView(Context context, Size size) {
        super(context);
        this.size = size;
        init();
    }


    /**
     * Lays out all five discs from the fixed view size and the current data. Call it again
     * whenever data or size changes. It returns early, leaving the rects untouched, when there is
     * no data or fewer than three entries.
     */
    public void init() {
        // Paint setup is skipped too, so until valid data arrives every rect stays null, which
        // checkClickPosition checks through rectA.
        if (data == null) return;
        if (data.list.size() < 3) return;

        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(0f);
        paint.setAntiAlias(true);
        paint.setColor(Colors.black30);

        backgroupPaint.setStyle(Paint.Style.FILL);
        backgroupPaint.setStrokeCap(Paint.Cap.ROUND);
        backgroupPaint.setStrokeWidth(1);
        backgroupPaint.setAntiAlias(true);
        // The outline colour comes from the data, so it is only set once data exists.
        backgroupPaint.setColor(Colors.getUiColor(data.backgroupColor));

        dividerPaint.setStyle(Paint.Style.STROKE);
        dividerPaint.setStrokeCap(Paint.Cap.SQUARE);
        dividerPaint.setStrokeWidth(0f);
        dividerPaint.setAntiAlias(true);
        dividerPaint.setColor(Colors.white80);

        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeWidth(UiUtil.dip2px(1));
        linePaint.setAntiAlias(true);
        linePaint.setColor(Colors.white);

        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        // Sizes are fractions of the view height, truncated toward zero. For a 1000x500 view: des
        // 101, C 119, B 184 and main 260 px, with the main disc's left edge at 428 px.
        int margin = UiUtil.dip2px(10);
        int desDiscSize = (int) (0.2035 * size.getHeight());
        int cDiscSize = (int) (0.2386 * size.getHeight());
        int bDiscSize = (int) (0.369 * size.getHeight());
        int mainDiscSize = (int) (0.52 * size.getHeight());
        int mainDiscLeft = (int) (0.42855 * size.getWidth());
        // Main and des are both centred vertically, so their centres share one horizontal line;
        // drawBackgroup uses fixed angles 180 ± beta on the des side instead of the angle it
        // computes on the main side.
        mainDiscRect = new CGRect(mainDiscLeft, (int) ((size.getHeight() - mainDiscSize) / 2), mainDiscSize, mainDiscSize);
        // des is right-aligned against the margin; the positions of des and main never depend on
        // the data.
        desDiscRect = new CGRect((int) (size.getWidth() - desDiscSize - margin), (int) ((size.getHeight() - desDiscSize) / 2), desDiscSize, desDiscSize);


        // Only the first three entries count; any further list entries are neither sized nor
        // drawn.
        int maxValue = Math.max(data.list.get(0).energyValue, Math.max(data.list.get(1).energyValue, data.list.get(2).energyValue));
        int minValue = Math.min(data.list.get(0).energyValue, Math.min(data.list.get(1).energyValue, data.list.get(2).energyValue));
        //如果这三条数据比例都在一样，这按照之前设置好的大小显示
        if (maxValue == minValue) {
            // A takes the B base size and is centred at the left margin. B sits at the top margin
            // and C at the bottom margin, both with their right edges on the main disc's left
            // edge.
            aDiscRect = new CGRect(margin, (int) ((size.getHeight() - bDiscSize) / 2), bDiscSize, bDiscSize);
            bDiscRect = new CGRect(mainDiscLeft - cDiscSize, margin, cDiscSize, cDiscSize);
            cDiscRect = new CGRect(mainDiscLeft - cDiscSize, (int) (size.getHeight() - cDiscSize - margin), cDiscSize, cDiscSize);
        } else {
            //根据最大的空间占比，将下面两个空间占比换算成固定值，例如maxValue对应bDiscSize，那么cDiscSize,aDiscSize就都是根绝此计算值换算
            float valueRatio = (float) (bDiscSize - cDiscSize) / (maxValue - minValue);
            // valueRatio maps the value range linearly onto sizes from cDiscSize for minValue up
            // to bDiscSize for maxValue; here maxValue > minValue, so the divisor is non-zero.
            // Values 10, 30 and 50 with C 119 and B 184 give a ratio of 65/40 = 1.625, so A is
            // 119, B is 119 + 32 = 151 and C is 119 + 65 = 184.
            int afValue = (int) (valueRatio * (this.data.list.get(0).energyValue - minValue));
            int aDiscSize = afValue + cDiscSize;

            int bfValue = (int) (valueRatio * (this.data.list.get(1).energyValue - minValue));
            int bDiscSize_ = bfValue + cDiscSize;

            int cfValue = (int) (valueRatio * (this.data.list.get(2).energyValue - minValue));
            int cDiscSize_ = cfValue + cDiscSize;

            // Placement matches the equal case, but each disc uses its own computed size.
            aDiscRect = new CGRect(margin, (int) ((size.getHeight() - aDiscSize) / 2), aDiscSize, aDiscSize);
            bDiscRect = new CGRect(mainDiscLeft - bDiscSize_, margin, bDiscSize_, bDiscSize_);
            cDiscRect = new CGRect(mainDiscLeft - cDiscSize_, (int) (size.getHeight() - cDiscSize_ - margin), cDiscSize_, cDiscSize_);
        }


        // RectF copies for Canvas arcs and hit tests; right and bottom are x + width and y +
        // height.
        rectMain = new RectF(mainDiscRect.x, mainDiscRect.y, mainDiscRect.x + mainDiscRect.width(), mainDiscRect.y + mainDiscRect.height());
        setRectA(aDiscRect);
        setRectB(bDiscRect);
        setRectC(cDiscRect);

        rectDes = new RectF(desDiscRect.x, desDiscRect.y, desDiscRect.x + desDiscRect.width(), desDiscRect.y + desDiscRect.height());

        // Centres are taken from the RectFs, so at rest they match the drawn discs exactly.
        mianCirclePoint = new CGPoint(rectMain.left + rectMain.width() / 2, rectMain.top + rectMain.height() / 2);

        rectACirclePoint = new CGPoint(rectA.left + rectA.width() / 2, rectA.top + rectA.height() / 2);

        rectBCirclePoint = new CGPoint(rectB.left + rectB.width() / 2, rectB.top + rectB.height() / 2);

        rectCCirclePoint = new CGPoint(rectC.left + rectC.width() / 2, rectC.top + rectC.height() / 2);

        desCirclePoint = new CGPoint(rectDes.left + rectDes.width() / 2, rectDes.top + rectDes.height() / 2);

    }

    private void setRectA(CGRect aDiscRect) {
        rectA = new RectF(aDiscRect.x, aDiscRect.y, aDiscRect.x + aDiscRect.width(), aDiscRect.y + aDiscRect.height());
    }

    private void setRectB(CGRect bDiscRect) {
        rectB = new RectF(bDiscRect.x, bDiscRect.y, bDiscRect.x + bDiscRect.width(), bDiscRect.y + bDiscRect.height());
    }

    private void setRectC(CGRect cDiscRect) {
        rectC = new RectF(cDiscRect.x, cDiscRect.y, cDiscRect.x + cDiscRect.width(), cDiscRect.y + cDiscRect.height());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing reads the first three entries, so with no data or fewer than three entries the
        // view stays blank.
        if (data == null) return;
        if (data.list.size() < 3) return;
        drawLine(canvas);
    }

    private void drawLine(Canvas canvas) {
        // The shadowed background outline goes down first, so the disc fills and the text paint
        // over it.
        drawBackgroup(canvas);
        drawCircle(canvas);
        drawText(canvas, rectA, data.list.get(0).title, data.list.get(0).getDes(), Colors.white);
        drawText(canvas, rectB, data.list.get(1).title, data.list.get(1).getDes(), Colors.white);
        drawText(canvas, rectC, data.list.get(2).title, data.list.get(2).getDes(), Colors.white);
        drawText(canvas, rectMain, "", data.conclusion, Colors.white);
        // The des disc shows the first character of the logged-in user's nickname, or "T" when no
        // one is logged in or the nickname is empty.
        String name = "T";
        if (MindMe.get().isLogin() && !Strings.isEmpty(MindMe.get().getNickname())) {
            name = MindMe.get().getNickname().substring(0, 1);

        }
        drawText(canvas, rectDes, name, Colors.getUiColor(292001));
    }

    private void drawBackgroup(Canvas canvas) {
        CGPath path = new CGPath();
        // The outline starts at the top of the main disc and follows its rim. At each satellite it
        // leaves through a curved bridge, runs round that disc and comes back, visiting des, C, A
        // and then B before ending at the top again. Each main-rim sweep is the difference between
        // consecutive gap angles, so the order of these blocks defines the shape. beta is the
        // half-width, in degrees, of each gap left in the rims.
        path.moveTo(rectMain.left + rectMain.width() / 2, rectMain.top);
        //评估朝向对应角度+-10度，留空
        float beta = 10;
        // a is the direction from the main centre to the des centre as given by
        // Util.getCircleDegreesInPoint; a1 and a3 bound a 20° gap around it, wrapped into 0..360.
        // For a = 5, a1 = -5 becomes 355 and a3 = 15; for a = 355, a1 = 345 and a3 = 365 wraps to
        // 5.
        float a = (float) Util.getCircleDegreesInPoint(mianCirclePoint, desCirclePoint);
        float a1 = a - beta;
        float a3 = a + beta;
        if (a1 < 0) {
            a1 += 360;
        } else {
            a1 = a1 % 360;
        }
        if (a3 < 0) {
            a3 += 360;
        } else {
            a3 = a3 % 360;
        }

        //评估朝向控制点
        CGPoint desPoint = Util.getCirclePoint(desCirclePoint, 180 + beta, rectDes.width() / 2);
        // The outline leaves the main rim at a1 (mainPoint_) and rejoins it at a3 (mianPoint_);
        // desPoint and desPoint_ are the matching points on the des rim.
        CGPoint desPoint_ = Util.getCirclePoint(desCirclePoint, 180 - beta, rectDes.width() / 2);
        CGPoint mainPoint_ = Util.getCirclePoint(mianCirclePoint, a1, rectMain.width() / 2);
        CGPoint mianPoint_ = Util.getCirclePoint(mianCirclePoint, a3, rectMain.width() / 2);
        //非评估朝向
        path.arcTo(rectMain, 270, a1 - 270);

        //连接曲线控制点
        float h = (Util.getPointSpacing(mianCirclePoint, desCirclePoint) - rectMain.width() / 2 - rectDes.width() / 2);
        // The bridge's guide point sits on a ray from the main centre, at the main radius plus
        // linkHeight of the rim-to-rim gap. For centres 300 px apart, a main radius of 130 and a
        // des radius of 50, the gap is 120, linkH is 48 and the guide radius is 178.
        float linkH = h * linkHeight;
        // Guide angles of a - 2° and a + 2° keep the outgoing and returning bridges on their own
        // sides of the centre line.
        drawLinkCircle(path, mainPoint_, desPoint, mianCirclePoint, a - beta * 0.2f, rectMain.width() / 2 + linkH);

        // These two arcs run 340° round the des rim, skipping the 20° that faces the bridge. The
        // first goes from 190° sweeping 180 to 370°; the second sweeps 160 to 530°, which is 170°
        // = 180 - beta, where desPoint_ lies.
        path.arcTo(rectDes, 180 + beta, 180);
        path.arcTo(rectDes, 180 + beta + 180, 180 - 20);
        drawLinkCircle(path, desPoint_, mianPoint_, mianCirclePoint, a + beta * 0.2f, rectMain.width() / 2 + linkH);

        //非评估朝向
        float b = (float) Util.getCircleDegreesInPoint(mianCirclePoint, rectCCirclePoint);
        // C, A and B repeat the pattern, each gap centred on that satellite's direction; on the
        // satellite itself the matching points sit at the angle plus 180.
        float b1 = b - beta;
        float b3 = b + beta;
        //评估朝向控制点
        CGPoint cPoint = Util.getCirclePoint(mianCirclePoint, b1, rectMain.width() / 2);
        CGPoint cPoint_ = Util.getCirclePoint(mianCirclePoint, b3, rectMain.width() / 2);
        CGPoint cPoint__ = Util.getCirclePoint(rectCCirclePoint, b1 + 180, rectC.width() / 2);
        CGPoint cPoint___ = Util.getCirclePoint(rectCCirclePoint, b3 + 180, rectC.width() / 2);
        // Follows the main rim from the des gap to the C gap; with a3 = 15 and b1 = 125 the sweep
        // is 110°.
        path.arcTo(rectMain, a3, b1 - a3);
        float h_ = (Util.getPointSpacing(mianCirclePoint, rectCCirclePoint) - rectMain.width() / 2 - rectC.width() / 2);
        float linkH_ = h_ * linkHeight;
        drawLinkCircle(path, cPoint, cPoint___, mianCirclePoint, b - beta * 0.2f, rectMain.width() / 2 + linkH_);
        // The two arcs round C also cover 340°. For b = 135, the first runs from 325 sweeping 180
        // to 505. The second sweeps 305 - (505 % 360) = 160 and ends at 665, that is 305 = b1 +
        // 180, the point cPoint__ where the return bridge starts.
        path.arcTo(rectC, b3 + 180, 180);
        path.arcTo(rectC, b3 + 180 + 180, b1 + 180 - (b3 + 180 + 180) % 360);
        drawLinkCircle(path, cPoint__, cPoint_, mianCirclePoint, b + beta * 0.2f, rectMain.width() / 2 + linkH_);

        //非评估朝向
        float c = (float) Util.getCircleDegreesInPoint(mianCirclePoint, rectACirclePoint);
        float c1 = c - beta;
        float c3 = c + beta;
        //评估朝向控制点
        CGPoint aPoint = Util.getCirclePoint(mianCirclePoint, c1, rectMain.width() / 2);
        CGPoint aPoint_ = Util.getCirclePoint(mianCirclePoint, c3, rectMain.width() / 2);
        CGPoint aPoint__ = Util.getCirclePoint(rectACirclePoint, c1 + 180, rectA.width() / 2);
        CGPoint aPoint___ = Util.getCirclePoint(rectACirclePoint, c3 + 180, rectA.width() / 2);
        path.arcTo(rectMain, b3, c1 - b3);
        // aSpacing is the distance between centres; h_2 is the gap between the rims of main and A.
        float aSpacing = Util.getPointSpacing(mianCirclePoint, rectACirclePoint);
        float h_2 = (aSpacing - rectMain.width() / 2 - rectA.width() / 2);
        float linkH_2 = h_2 * linkHeight;

        // when A is far from the main disc, join them with a narrow bridge instead of a single curve
        if (h_2 > UiUtil.dip2px(30)) {
            float linkLine = UiUtil.dip2px(2);
            float rectMainDOffset = rectMain.width() * 0.1f;
            float rectADOffset = rectA.width() * 0.1f;
            CGPoint cPoint_2 = Util.getCirclePoint(mianCirclePoint, c, rectMain.width() / 2 + rectMainDOffset);
            CGPoint cPoint_2_ = Util.getCirclePoint(cPoint_2, c - 90, linkLine);
            drawLinkCircle(path, aPoint, cPoint_2_, mianCirclePoint, c - beta * 0.4f, rectMain.width() / 2 + rectMainDOffset / 3);

            CGPoint cPoint_3 = Util.getCirclePoint(mianCirclePoint, c, aSpacing - rectA.width() / 2 - rectADOffset);
            CGPoint cPoint_3_ = Util.getCirclePoint(cPoint_3, c - 90, linkLine);
            // One straight side of the neck, ending where the curve onto A's rim begins.
            path.lineTo(cPoint_3_);
            drawLinkCircle(path, cPoint_3_, aPoint___, rectACirclePoint, c + 180 + beta * 0.4f, rectA.width() / 2 + rectADOffset / 3);

            path.arcTo(rectA, c3 + 180, 180);
            path.arcTo(rectA, c3 + 180 + 180, c1 + 180 - (c3 + 180 + 180) % 360);

            CGPoint cPoint_1b = Util.getCirclePoint(mianCirclePoint, c, aSpacing - rectA.width() / 2 - rectADOffset);
            CGPoint cPoint_1b_ = Util.getCirclePoint(cPoint_1b, c + 90, linkLine);
            drawLinkCircle(path, aPoint__, cPoint_1b_, rectACirclePoint, c + 180 - beta * 0.4f, rectA.width() / 2 + rectADOffset / 3);

            CGPoint cPoint_11 = Util.getCirclePoint(mianCirclePoint, c, rectMain.width() / 2 + rectMainDOffset);
            CGPoint cPoint_11_ = Util.getCirclePoint(cPoint_11, c + 90, linkLine);
            // The return side of the neck, offset the other way (c + 90), running back toward the
            // main disc.
            path.lineTo(cPoint_11_);
            drawLinkCircle(path, cPoint_11_, aPoint_, mianCirclePoint, c + beta * 0.4f, rectMain.width() / 2 + rectMainDOffset / 3);
        } else {
            // With a gap of 30 dp or less, A is joined like the other satellites by a single curve
            // each way.
            drawLinkCircle(path, aPoint, aPoint___, mianCirclePoint, c - beta * 0.2f, rectMain.width() / 2 + linkH_2);
            path.arcTo(rectA, c3 + 180, 180);
            path.arcTo(rectA, c3 + 180 + 180, c1 + 180 - (c3 + 180 + 180) % 360);
            drawLinkCircle(path, aPoint__, aPoint_, mianCirclePoint, c + beta * 0.2f, rectMain.width() / 2 + linkH_2);
        }
        //非评估朝向
        float d = (float) Util.getCircleDegreesInPoint(mianCirclePoint, rectBCirclePoint);
        float d1 = d - beta;
        float d3 = d + beta;
        //评估朝向控制点
        CGPoint bPoint = Util.getCirclePoint(mianCirclePoint, d1, rectMain.width() / 2);
        CGPoint bPoint_ = Util.getCirclePoint(mianCirclePoint, d3, rectMain.width() / 2);
        CGPoint bPoint__ = Util.getCirclePoint(rectBCirclePoint, d1 + 180, rectB.width() / 2);
        CGPoint bPoint___ = Util.getCirclePoint(rectBCirclePoint, d3 + 180, rectB.width() / 2);
        path.arcTo(rectMain, c3, d1 - c3);
        float h_3 = (Util.getPointSpacing(mianCirclePoint, rectBCirclePoint) - rectMain.width() / 2 - rectB.width() / 2);
        float linkH_3 = h_3 * linkHeight;

        drawLinkCircle(path, bPoint, bPoint___, mianCirclePoint, d - beta * 0.2f, rectMain.width() / 2 + linkH_3);
        path.arcTo(rectB, d3 + 180, 180);
        path.arcTo(rectB, d3 + 180 + 180, d1 + 180 - (d3 + 180 + 180) % 360);
        drawLinkCircle(path, bPoint__, bPoint_, mianCirclePoint, d + beta * 0.2f, rectMain.width() / 2 + linkH_3);
        // Returns along the main rim to the top; for d3 = 235 the sweep is 35°. The contour is not
        // closed explicitly; the fill style closes it.
        path.arcTo(rectMain, d3, 270 - d3);

        // The shadow is set on the outline's paint, so the whole joined shape casts one offset
        // shadow under the discs.
        backgroupPaint.setShadowLayer(UiUtil.dip2px(3f), UiUtil.dip2px(1), UiUtil.dip2px(3), Colors.black30_a);
        canvas.drawPath(path, backgroupPaint);
    }

    /**
     * Adds one quadratic segment from the path's current point (point_) to point. Its control
     * comes from Util.calculateControlPoint, given both ends and a guide point at angle d and
     * distance radius from center.
     */
    private void drawLinkCircle(CGPath path, CGPoint point_, CGPoint point, CGPoint center, float d, float radius) {
        path.quadTo(point, Util.calculateControlPoint(point_, point, Util.getCirclePoint(center, d, radius)));
    }


    private void drawCircle(Canvas canvas) {
        // This shadow stays on paint for every disc fill that follows.
        paint.setShadowLayer(UiUtil.dip2px(2), UiUtil.dip2px(1), UiUtil.dip2px(2), Colors.black40_a);
        Path path = new CGPath();

        // Each fill is inset from its rect by w (6 dp for A), so a ring of the background outline
        // stays visible around it; dsw shortens the dividers further.
        float w = UiUtil.dip2px(5);
        float dsw = UiUtil.dip2px(8);
        path.moveTo(rectMain.left + rectMain.width() / 2, rectMain.top + w);
        // Two half arcs starting from the top make the full circle.
        path.arcTo(new RectF(rectMain.left + w, rectMain.top + w, rectMain.right - w, rectMain.bottom - w), 270, 180);
        path.arcTo(new RectF(rectMain.left + w, rectMain.top + w, rectMain.right - w, rectMain.bottom - w), 270 + 180, 180);

        paint.setColor(Colors.getUiColor(data.borderColor));
        canvas.drawPath(path, paint);

        path.reset();
        path.moveTo(rectMain.left + w + dsw, rectMain.top + rectMain.height() / 2);
        path.lineTo(rectMain.right - w - dsw, rectMain.top + rectMain.height() / 2);
        dividerPaint.setStrokeWidth(UiUtil.dip2px(3));
        path.reset();


        path.moveTo(rectDes.left + rectDes.width() / 2, rectDes.top + w);

        path.arcTo(new RectF(rectDes.left + w, rectDes.top + w, rectDes.right - w, rectDes.bottom - w), 270, 180);
        path.arcTo(new RectF(rectDes.left + w, rectDes.top + w, rectDes.right - w, rectDes.bottom - w), 270 + 180, 180);

        paint.setColor(Colors.getUiColor(data.desBackgroupColor));
        canvas.drawPath(path, paint);
        path.reset();


        // Only A gets the extra ring: a 1 dp white stroke halfway between its rect edge and its
        // fill.
        float aw = UiUtil.dip2px(6);
        path.moveTo(rectA.left + rectA.width() / 2, rectA.top + aw);
        path.arcTo(new RectF(rectA.left + aw, rectA.top + aw, rectA.right - aw, rectA.bottom - aw), 270, 180);
        path.arcTo(new RectF(rectA.left + aw, rectA.top + aw, rectA.right - aw, rectA.bottom - aw), 270 + 180, 180);

        paint.setColor(Colors.getUiColor(data.list.get(0).backgroupColor));
        canvas.drawPath(path, paint);
        path.reset();


        path.moveTo(rectA.left + rectA.width() / 2, rectA.top + aw / 2);
        path.arcTo(new RectF(rectA.left + aw / 2, rectA.top + aw / 2, rectA.right - aw / 2, rectA.bottom - aw / 2), 270, 180);
        path.arcTo(new RectF(rectA.left + aw / 2, rectA.top + aw / 2, rectA.right - aw / 2, rectA.bottom - aw / 2), 270 + 180, 180);
        canvas.drawPath(path, linePaint);
        path.reset();


        // Dividers are horizontal lines through the disc centre, shortened at each end by the fill
        // inset plus dsw.
        path.moveTo(rectA.left + aw + dsw, rectA.top + rectA.height() / 2);
        path.lineTo(rectA.right - aw - dsw, rectA.top + rectA.height() / 2);
        dividerPaint.setStrokeWidth(UiUtil.dip2px(2));
        canvas.drawPath(path, dividerPaint);
        path.reset();


        float bw = UiUtil.dip2px(5);
        path.moveTo(rectB.left + rectB.width() / 2, rectB.top + bw);
        path.arcTo(new RectF(rectB.left + bw, rectB.top + bw, rectB.right - bw, rectB.bottom - bw), 270, 180);
        path.arcTo(new RectF(rectB.left + bw, rectB.top + bw, rectB.right - bw, rectB.bottom - bw), 270 + 180, 180);

        paint.setColor(Colors.getUiColor(data.list.get(1).backgroupColor));
        canvas.drawPath(path, paint);
        path.reset();

        path.moveTo(rectB.left + bw + dsw, rectB.top + rectB.height() / 2);
        path.lineTo(rectB.right - bw - dsw, rectB.top + rectB.height() / 2);
        dividerPaint.setStrokeWidth(UiUtil.dip2px(2));
        canvas.drawPath(path, dividerPaint);
        path.reset();

        //draw C
        path.moveTo(rectC.left + rectC.width() / 2, rectC.top + bw);
        path.arcTo(new RectF(rectC.left + bw, rectC.top + bw, rectC.right - bw, rectC.bottom - bw), 270, 180);
        path.arcTo(new RectF(rectC.left + bw, rectC.top + bw, rectC.right - bw, rectC.bottom - bw), 270 + 180, 180);
        paint.setColor(Colors.getUiColor(data.list.get(2).backgroupColor));
        canvas.drawPath(path, paint);


        path.reset();
        path.moveTo(rectC.left + bw + dsw, rectC.top + rectC.height() / 2);
        path.lineTo(rectC.right - bw - dsw, rectC.top + rectC.height() / 2);
        dividerPaint.setStrokeWidth(UiUtil.dip2px(2));
        canvas.drawPath(path, dividerPaint);
        path.reset();


    }

    /**
     * Draws a title in the upper half of rect and a description in the lower half, both centred
     * horizontally; with an empty title, the description is drawn as centred lines around the
     * middle. On a cache hit the text is still remeasured at the cached size so it can be placed.
     */
    private void drawText(Canvas canvas, RectF rect, String mainText, String desText, int uiColorId) {
        if (!Strings.isEmpty(mainText)) {
            String key = rect.left + mainText + rect.top;
            int fontSize = 8;
            Size textSize = null;
            // The search takes the first size from 8 to 39 whose measured height exceeds a third
            // of the rect height, and keeps 8 if none does. For a 184 px rect the limit is 61.3,
            // so if size 21 is the first to measure 62 px, 21 is chosen.
            if (!textFontSizeMap.containsKey(key)) {
                for (int i = 8; i < 40; i++) {
                    textSize = UiUtil.caluleText(mainText, i, true);
                    if (textSize.getHeight() > rect.height() / 3) {
                        fontSize = i;
                        break;
                    }
                }
                textFontSizeMap.put(key, fontSize);
            } else {
                fontSize = textFontSizeMap.get(key);
                textSize = UiUtil.caluleText(mainText, fontSize, true);
            }
            textPaint.setTextSize(UiUtil.dip2px(fontSize));
            textPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            textPaint.setColor(Colors.getUiColor(uiColorId));
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            // baseline is the offset from a text's vertical middle to its baseline, so this y puts
            // the title's middle half a text height above the rect centre, above the divider.
            float baseline = ((fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom);
            canvas.drawText(mainText, rect.left + (rect.width() / 2) - textSize.getWidth() / 2f, rect.top + rect.height() / 2 - textSize.getHeight() / 2f + baseline, textPaint);

        }


        // Description keys share the map with titles, so a description identical to a title in the
        // same rect reuses that size.
        String key = rect.left + desText + rect.top;
        int fontSize = 8;
        Size textSize = null;
        if (!textFontSizeMap.containsKey(key)) {
            textSize = UiUtil.caluleText(desText, 8, false);
            // Takes the first size that is wider than the rect minus 34 dp or taller than half the
            // rect; if none up to 39 is, it keeps 8.
            for (int i = 8; i < 40; i++) {
                textSize = UiUtil.caluleText(desText, i, false);
                if (textSize.getWidth() > rect.width() - UiUtil.dip2px(34) || textSize.getHeight() > rect.height() * 0.5) {
                    fontSize = i;
                    break;
                }
            }
            textFontSizeMap.put(key, fontSize);
        } else {
            fontSize = textFontSizeMap.get(key);
            textSize = UiUtil.caluleText(desText, fontSize, false);
        }

        textPaint.setTextSize(UiUtil.dip2px(fontSize));


        // The asset typeface is created once and kept in the field for every later call.
        if (customTypeface == null) {
            customTypeface = Typeface.createFromAsset(YushuApplication.getApplication().getAssets(), "font/AlimamaDaoLiTi.otf");
        }
        textPaint.setTypeface(customTypeface);

        textPaint.setColor(Colors.getUiColor(uiColorId));
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float baseline = ((fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom);
        int w = UiUtil.dip2px(2);
        if (Strings.isEmpty(mainText)) {
            // Splits on \n or \r\n; each line is centred on its own measured width, and the next
            // line starts one measured line height lower.
            String[] split = desText.split("\\r?\\n");
            // The first baseline is the centre minus half the whole text's height, plus twice the
            // baseline offset.
            float y = rect.top + rect.height() / 2 - textSize.getHeight() / 2f + 2 * baseline;
            for (String text : split) {
                Size textSize_ = UiUtil.caluleText(text, fontSize, false);
                canvas.drawText(text, rect.left + (rect.width() / 2) - textSize_.getWidth() / 2f, y, textPaint);
                y += textSize_.getHeight();
            }

        } else {
            // The description's middle sits half a text height below the centre line, plus 2 dp.
            canvas.drawText(desText, rect.left + (rect.width() / 2) - textSize.getWidth() / 2f, rect.top + rect.height() / 2 + textSize.getHeight() / 2f + baseline + w, textPaint);
        }

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        float x = event.getX();
        float y = event.getY();

        // Clicks fire on press: ACTION_DOWN hit-tests and returns true so the view keeps the
        // gesture, and every other action goes to the default handling.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                checkClickPosition(x, y);
                return true;

            case MotionEvent.ACTION_UP:
                break;

            default:

                break;
        }
        return super.onTouchEvent(event);
    }

    private void checkClickPosition(float x, float y) {
        // init assigns all five rects together, so a null rectA means layout never ran and there
        // is nothing to hit.
        if (rectA == null) return;
        // Hits use the discs' square bounds rather than their circles, and when squares overlap
        // the first match in the order A, B, C, main, des wins. Callbacks read data.list when they
        // run after the bounce, so they see the data current at that moment.
        if (rectA.contains(x, y)) {
            startAnimation(rectA, new Runnable() {
                @Override
                public void run() {
                    delegate.onClickAMethod(data.list.get(0));

                }
            });

        } else if (rectB.contains(x, y)) {
            startAnimation(rectB, new Runnable() {
                @Override
                public void run() {
                    delegate.onClickBMethod(data.list.get(1));

                }
            });

        } else if (rectC.contains(x, y)) {
            startAnimation(rectC, new Runnable() {
                @Override
                public void run() {
                    delegate.onClickCMethod(data.list.get(2));

                }
            });

        } else if (rectMain.contains(x, y)) {
            startAnimation(rectMain, new Runnable() {
                @Override
                public void run() {
                    delegate.onClickMainMethod();

                }
            });

        } else if (rectDes.contains(x, y)) {
            startAnimation(rectDes, new Runnable() {
                @Override
                public void run() {
                    delegate.onClickDesMethod();

                }
            });
        }
    }

    private AbcAnalyticalMethodData data;

    /**
     * Data that is null or has fewer than three entries leaves the previous rects as they were,
     * and onDraw then draws nothing.
     */
    public void setData(AbcAnalyticalMethodData radialData) {
        this.data = radialData;
        init();
        invalidate();
    }

    /**
     * Plays a squash-and-stretch bounce on targetRect itself: its size goes from w to 0.8w, then
     * 1.2w, then back to w through an overshoot interpolator. runnable runs once, after the bounce
     * ends or as soon as it is cancelled.
     */
    public void startAnimation(RectF targetRect, Runnable runnable) {
        // cancel notifies the old listener before returning, so the previous rect is restored from
        // the old snapshot, and its callback runs, before animatorOriginalRect is replaced below.
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.cancel();
        }

        isAnimating = true;

        mAnimator = ValueAnimator.ofFloat(
                targetRect.width(),
                targetRect.width() * 0.8f,
                targetRect.width() * 1.2f,
                targetRect.width()
        );

        // Larger discs bounce longer: 4 ms per pixel of width, clamped to 600..1200 ms. A 100 px
        // disc gets 600 ms, a 200 px disc 800 ms and a 400 px disc 1200 ms.
        int duration = Math.max(ANIM_DURATION, (int) targetRect.width() * 4);
        duration = Math.min(duration, ANIM_DURATION * 2);

        mAnimator.setDuration(duration);
        mAnimator.setInterpolator(new OvershootInterpolator(2f));

        // 记录原始中心点
        CGPoint center = new CGPoint(
                targetRect.left + targetRect.width() / 2,
                targetRect.top + targetRect.height() / 2
        );
        // The snapshot is taken after any earlier bounce has been cancelled and restored, so it
        // holds the rect's resting bounds.
        animatorOriginalRect = new RectF(
                targetRect.left,
                targetRect.top,
                targetRect.right,
                targetRect.bottom
        );
        // Each frame rewrites targetRect about the fixed centre and redraws.
        mAnimator.addUpdateListener(animation -> updateAnimatedRect(targetRect, center, animation));

        mAnimator.addListener(new Animator.AnimatorListener() {
            // Set on cancel so that onAnimationEnd, which the framework also calls after a cancel,
            // does not run the callback a second time.
            private boolean cancelled;

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Copying the snapshot back leaves the disc exactly at its laid-out bounds.
                isAnimating = false;
                // 确保最终状态完全恢复
                targetRect.left = animatorOriginalRect.left;
                targetRect.top = animatorOriginalRect.top;
                targetRect.right = animatorOriginalRect.right;
                targetRect.bottom = animatorOriginalRect.bottom;
                invalidate();
                if (!cancelled) runnable.run();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
                isAnimating = false;
                // 动画取消时恢复原状
                targetRect.left = animatorOriginalRect.left;
                targetRect.top = animatorOriginalRect.top;
                targetRect.right = animatorOriginalRect.right;
                targetRect.bottom = animatorOriginalRect.bottom;
                invalidate();
                // A cancelled bounce still delivers its click, including a cancel that comes from
                // onDetachedFromWindow.
                runnable.run();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        mAnimator.start();
    }

    private void updateAnimatedRect(RectF rect, CGPoint center, ValueAnimator animation) {
        float newSize = (float) animation.getAnimatedValue();
        // Rects are squares, so one animated size sets both width and height; at 0.8 a 184 px disc
        // becomes 147.2 px on each side, around the same centre.
        rect.left = center.x - newSize / 2;
        rect.top = center.y - newSize / 2;
        rect.right = center.x + newSize / 2;
        rect.bottom = center.y + newSize / 2;
        invalidate();
    }


    /**
     * Draws one bold text centred in rect, using the first size from 8 to 49 whose measured height
     * exceeds half the rect height, or 8 if none does; empty text draws nothing.
     */
    private void drawText(Canvas canvas, RectF rect, String text, int uiColorId) {
        if (Strings.isEmpty(text)) return;
        String key = rect.left + text + rect.top;
        int fontSize = 8;
        Size textSize = null;
        if (!textFontSizeMap.containsKey(key)) {
            for (int i = 8; i < 50; i++) {
                textSize = UiUtil.caluleText(text, i, true);
                if (textSize.getHeight() > rect.height() / 2) {
                    fontSize = i;
                    break;
                }
            }
            textFontSizeMap.put(key, fontSize);
        } else {
            fontSize = textFontSizeMap.get(key);
            textSize = UiUtil.caluleText(text, fontSize, true);
        }
        textPaint.setTextSize(UiUtil.dip2px(fontSize));
        textPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        textPaint.setColor(Colors.getUiColor(uiColorId));
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float baseline = ((fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom);


        canvas.drawText(text, rect.left + (rect.width() / 2) - textSize.getWidth() / 2f, rect.top + rect.height() / 2 + textSize.getHeight() / 2f - baseline, textPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling here restores the rect and, through onAnimationCancel, still runs the pending
        // click callback.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }

    private int getDividerWidth(AbcAnalyticalMethodDataCell cell) {
        return UiUtil.dip2px(2);
    }

    /**
     * Fraction of the rim-to-rim gap by which each bridge's guide point is pushed out from the
     * main rim.
     */
    private float linkHeight = 0.4f;
}
