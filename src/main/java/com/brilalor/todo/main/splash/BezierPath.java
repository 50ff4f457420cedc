/*
 * Animates four colored blocks that fly from the view's center out toward its four corners along
 * curved paths, each leaving a fading-colored trail line behind it. On the first measure with a
 * nonzero width, onMeasure calls initPath to build the four curves and their ValueAnimators from
 * the measured size, then starts them together. Each animator update stores the block's current
 * point, appends it to that block's trail list, and requests a redraw. onDraw then paints the four
 * blocks and their trails from that shared state, scaling block size and line width by how far the
 * first block has travelled.
 */
package com.brilalor.todo.main.splash;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.UiUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 类介绍:贝塞尔曲线动画
 */
public class BezierPath extends View {

    /**
     * Measured size in pixels, refreshed on every measure; the paths only use the values present
     * when initPath first runs.
     */
    int width;
    int height;

    /**
     * Trail points per block, appended on every animator update and redrawn in full as polylines
     * in onDraw.
     */
    List<ViewPoint> point1s = new ArrayList<ViewPoint>();
    List<ViewPoint> point2s = new ArrayList<ViewPoint>();
    List<ViewPoint> point3s = new ArrayList<ViewPoint>();
    List<ViewPoint> point4s = new ArrayList<ViewPoint>();

    /**
     * Fill paints for blocks 1 to 4 and stroke paints for their trails, configured once in init.
     */
    Paint paint1 = new Paint();
    Paint paint2 = new Paint();
    Paint paint3 = new Paint();
    Paint paint4 = new Paint();
    Paint paintLine1 = new Paint();
    Paint paintLine2 = new Paint();
    Paint paintLine3 = new Paint();
    Paint paintLine4 = new Paint();
    /**
     * Trail stroke width in dp; onDraw replaces each line paint's width every frame.
     */
    private float lineStrokeWidth = 1.5f;
    /**
     * 动画时间
     */
    int time = 1500;

    /**
     * Current position of each block, first set to its curve's start in initPath and then replaced
     * by each animated value.
     */
    private ViewPoint cpoint = new ViewPoint();
    private ViewPoint cpoint2 = new ViewPoint();
    private ViewPoint cpoint3 = new ViewPoint();
    private ViewPoint cpoint4 = new ViewPoint();
    private ValueAnimator redAnim1;
    private ValueAnimator redAnim2;
    private ValueAnimator redAnim3;
    private ValueAnimator redAnim4;

    /**
     * Full block size in pixels, reached only when a block arrives at its end point; it also sets
     * how far each curve stays from the view edges.
     */
    private int nodeWidth = UiUtil.dip2px(45f);
    private int nodeHeight = UiUtil.dip2px(22f);


    /**
     * Plays all four curve animators at once; it is only non-null after initPath has run.
     */
    private AnimatorSet animatorSet2;
    /**
     * Set only by the third animator's listener; because the four animators start together with
     * the same duration, it stands in for the whole set.
     */
    public boolean isAnimationing = false;  //防止重复

    public BezierPath(Context context) {
        super(context);
        init();
    }

    public BezierPath(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BezierPath(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls this, so all paints are ready before the first draw.
     */
    public void init() {

        int corner = UiUtil.dip2px(4f);
        paint1.setStyle(Paint.Style.FILL);
        paint1.setAntiAlias(true);
        paint1.setColor(0xffff635f);
        paint1.setPathEffect(new CornerPathEffect(corner));

        paint2.setStyle(Paint.Style.FILL);
        paint2.setAntiAlias(true);
        paint2.setColor(0xffffa25f);
        paint2.setPathEffect(new CornerPathEffect(corner));


        paint3.setStyle(Paint.Style.FILL);
        paint3.setAntiAlias(true);
        paint3.setColor(0xffda9aff);
        paint3.setPathEffect(new CornerPathEffect(corner));


        paint4.setStyle(Paint.Style.FILL);
        paint4.setAntiAlias(true);
        paint4.setColor(0xff14c6a4);
        paint4.setPathEffect(new CornerPathEffect(corner));

        // Each trail uses its block's RGB with 0xaf alpha, so the lines show as a lighter version
        // of the block color.
        paintLine1.setStyle(Paint.Style.STROKE);
        paintLine1.setAntiAlias(true);
        paintLine1.setColor(0xafff635f);
        paintLine1.setStrokeWidth(UiUtil.dip2px(lineStrokeWidth));

        paintLine2.setStyle(Paint.Style.STROKE);
        paintLine2.setAntiAlias(true);
        paintLine2.setColor(0xafffa25f);
        paintLine2.setStrokeWidth(UiUtil.dip2px(lineStrokeWidth));

        paintLine3.setStyle(Paint.Style.STROKE);
        paintLine3.setAntiAlias(true);
        paintLine3.setColor(0xafda9aff);
        paintLine3.setStrokeWidth(UiUtil.dip2px(lineStrokeWidth));

        paintLine4.setStyle(Paint.Style.STROKE);
        paintLine4.setAntiAlias(true);
        paintLine4.setColor(0xaf14c6a4);
        paintLine4.setStrokeWidth(UiUtil.dip2px(lineStrokeWidth));

        // Clear background, so only the blocks and trails are visible.
        setBackgroundColor(Colors.clear);
    }

    /**
     * 方法介绍：构建四条曲线路径及其动画
     */
    public void initPath() {


        // Curve 1 runs from the center (width/2, height/2) up-left to (nodeWidth, nodeHeight/2).
        // With width 1080, height 1920, nodeWidth 135 and nodeHeight 66, it runs from (540,960) to
        // (135,33).
        ViewPath path1 = new ViewPath();
        Rect r1 = new Rect(nodeWidth, nodeHeight / 2, (int) (width / 2), (int) (height / 2));
        PointF point11 = new PointF(r1.right, r1.bottom);
        PointF point12 = new PointF(r1.left, r1.top);

        // First control point sits 40% of the way across in x and 22% in y, and the second sits
        // 20% across at the end's height. In the example they are (378, 756.06) and (459, 33), so
        // the curve bends upward early and then sweeps sideways into the end point.
        PointF point1Con1 = new PointF(point11.x + (point12.x - point11.x) * 0.4f, point11.y - (point11.y - point12.y) * 0.22f);
        PointF point1Con2 = new PointF(point11.x + (point12.x - point11.x) * 0.2f, point12.y);

        path1.moveTo(point11.x, point11.y);
        // Seeds the block at the curve start so the first frame does not draw it at the view's
        // origin.
        cpoint.x = point11.x;
        cpoint.y = point11.y;
        path1.curveTo(point1Con1.x, point1Con1.y, point1Con2.x, point1Con2.y, point12.x, point12.y);

        // The animator walks the path's points through ViewPathEvaluator, yielding a ViewPoint
        // each frame.
        redAnim1 = ValueAnimator.ofObject(new ViewPathEvaluator(), path1.getPoints().toArray());
        redAnim1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // postInvalidate queues onDraw, which reads the updated point and the grown trail.
                cpoint = (ViewPoint) valueAnimator.getAnimatedValue();
                point1s.add(cpoint);
                postInvalidate();
            }
        });
        redAnim1.setDuration(time);


        ViewPath path2 = new ViewPath();

        // Curve 2 mirrors curve 1 vertically: from the center down-left to (nodeWidth, height -
        // nodeHeight/2).
        Rect r2 = new Rect(nodeWidth, (int) (height / 2), (int) (width / 2), (int) (height - nodeHeight / 2));
        PointF point21 = new PointF(r2.right, r2.top);
        PointF point22 = new PointF(r2.left, r2.bottom);

        PointF point2Con1 = new PointF(point21.x + (point22.x - point21.x) * 0.4f, point21.y - (point21.y - point22.y) * 0.22f);
        PointF point2Con2 = new PointF(point21.x + (point22.x - point21.x) * 0.2f, point22.y);


        path2.moveTo(point21.x, point21.y);
        cpoint2.x = point21.x;
        cpoint2.y = point21.y;
        path2.curveTo(point2Con1.x, point2Con1.y, point2Con2.x, point2Con2.y, point22.x, point22.y);

        redAnim2 = ValueAnimator.ofObject(new ViewPathEvaluator(), path2.getPoints().toArray());
        redAnim2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                cpoint2 = (ViewPoint) valueAnimator.getAnimatedValue();
                point2s.add(cpoint2);
                postInvalidate();
            }
        });
        redAnim2.setDuration(time);


        ViewPath path3 = new ViewPath();


        // Curve 3 mirrors curve 1 horizontally: from the center up-right to (width - nodeWidth,
        // nodeHeight/2), using the same control-point ratios.
        Rect r3 = new Rect((int) (width / 2), nodeHeight / 2, (int) (width - nodeWidth), (int) (height / 2));
        PointF point31 = new PointF(r3.left, r3.bottom);
        PointF point32 = new PointF(r3.right, r3.top);

        PointF point3Con1 = new PointF(point31.x + (point32.x - point31.x) * 0.4f, point31.y - (point31.y - point32.y) * 0.22f);
        PointF point3Con2 = new PointF(point31.x + (point32.x - point31.x) * 0.2f, point32.y);
        path3.moveTo(point31.x, point31.y);
        cpoint3.x = point31.x;
        cpoint3.y = point31.y;
        path3.curveTo(point3Con1.x, point3Con1.y, point3Con2.x, point3Con2.y, point32.x, point32.y);

        redAnim3 = ValueAnimator.ofObject(new ViewPathEvaluator(), path3.getPoints().toArray());
        redAnim3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                cpoint3 = (ViewPoint) valueAnimator.getAnimatedValue();
                point3s.add(cpoint3);
                postInvalidate();
            }
        });
        redAnim3.setDuration(time);
        // Only this animator reports lifecycle, and it drives the isAnimationing guard and the
        // external end callback for the whole set.
        redAnim3.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnimationing = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Clears the guard before notifying, so a listener that calls startAnimation can
                // replay the set.
                isAnimationing = false;
                if (bezierPathListener != null) {
                    bezierPathListener.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // After a cancel, the guard is cleared but no end notification comes from here.
                isAnimationing = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        ViewPath path4 = new ViewPath();

        // Curve 4 runs from the center down-right to (width - nodeWidth, height - nodeHeight/2).
        Rect r4 = new Rect((int) (width / 2), (int) (height / 2), (int) (width - nodeWidth), (int) (height - nodeHeight / 2));
        PointF point41 = new PointF(r4.left, r4.top);
        PointF point42 = new PointF(r4.right, r4.bottom);

        PointF point4Con1 = new PointF(point41.x + (point42.x - point41.x) * 0.4f, point41.y - (point41.y - point42.y) * 0.22f);
        PointF point4Con2 = new PointF(point41.x + (point42.x - point41.x) * 0.2f, point42.y);
        path4.moveTo(point41.x, point41.y);
        cpoint4.x = point41.x;
        cpoint4.y = point41.y;
        path4.curveTo(point4Con1.x, point4Con1.y, point4Con2.x, point4Con2.y, point42.x, point42.y);

        redAnim4 = ValueAnimator.ofObject(new ViewPathEvaluator(), path4.getPoints().toArray());
        redAnim4.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                cpoint4 = (ViewPoint) valueAnimator.getAnimatedValue();
                point4s.add(cpoint4);
                postInvalidate();
            }
        });
        redAnim4.setDuration(time);

        animatorSet2 = new AnimatorSet();
        animatorSet2.playTogether(redAnim1, redAnim2, redAnim3, redAnim4);
        // Setting the duration on the set applies it to all four children, so they stay in step.
        animatorSet2.setDuration(time);
    }

    /**
     * Reused every frame to avoid allocating rectangles in onDraw.
     */
    private Rect node1Rect = new Rect(0, 0, 0, 0);
    private Rect node2Rect = new Rect(0, 0, 0, 0);
    private Rect node3Rect = new Rect(0, 0, 0, 0);
    private Rect node4Rect = new Rect(0, 0, 0, 0);

    @Override
    public void onDraw(Canvas canvas) {

        //随着中点的移动，方块的宽度也跟随改变，距离中点距离越远，显示越宽
        float x = cpoint.x;
        // The scale factor comes only from block 1's x position, and all blocks share it because
        // the curves are mirror images. With width 1080 and nodeWidth 135, x = 540 gives 0, x =
        // 337.5 gives 0.5, and x = 135 gives 1, so blocks grow from nothing at the center to full
        // size at the end.
        float def = (width / 2.0f - x) / (width / 2.0f - nodeWidth); //0-1
        int real_nodeWidth = (int) (nodeWidth * def);
        int real_nodeHeight = (int) (nodeHeight * def);

        // Left-side blocks extend leftward from the current point, are vertically centered on it,
        // and lead the trail outward.
        node1Rect.left = (int) cpoint.x - real_nodeWidth;
        node1Rect.top = (int) cpoint.y - real_nodeHeight / 2;
        node1Rect.right = (int) cpoint.x;
        node1Rect.bottom = (int) cpoint.y + real_nodeHeight / 2;
        canvas.drawRect(node1Rect, paint1);


        node2Rect.left = (int) cpoint2.x - real_nodeWidth;
        node2Rect.top = (int) cpoint2.y - real_nodeHeight / 2;
        node2Rect.right = (int) cpoint2.x;
        node2Rect.bottom = (int) cpoint2.y + real_nodeHeight / 2;
        canvas.drawRect(node2Rect, paint2);


        // Right-side blocks extend rightward from the current point, mirroring the left ones.
        node3Rect.left = (int) cpoint3.x;
        node3Rect.top = (int) cpoint3.y - real_nodeHeight / 2;
        node3Rect.right = (int) cpoint3.x + real_nodeWidth;
        node3Rect.bottom = (int) cpoint3.y + real_nodeHeight / 2;
        canvas.drawRect(node3Rect, paint3);


        node4Rect.left = (int) cpoint4.x;
        node4Rect.top = (int) cpoint4.y - real_nodeHeight / 2;
        node4Rect.right = (int) cpoint4.x + real_nodeWidth;
        node4Rect.bottom = (int) cpoint4.y + real_nodeHeight / 2;
        canvas.drawRect(node4Rect, paint4);




        // Stroke grows with the same factor, from 0.5dp at the center to 2dp at the end, and is
        // converted to pixels.
        float linewith = UiUtil.dip2px(lineStrokeWidth * def + 0.5f);
        // At least two points are needed to draw a segment. The path is rebuilt from every stored
        // point each frame, so drawing cost grows with the trail length.
        if (point1s.size() > 1) {
            Path l1 = new Path();
            l1.moveTo(point1s.get(0).x, point1s.get(0).y);
            for (int i = 1; i < point1s.size(); i++) {
                l1.lineTo(point1s.get(i).x, point1s.get(i).y);
            }
            paintLine1.setStrokeWidth(linewith);
            canvas.drawPath(l1, paintLine1);
        }

        if (point2s.size() > 1) {
            Path l1 = new Path();
            l1.moveTo(point2s.get(0).x, point2s.get(0).y);
            for (int i = 1; i < point2s.size(); i++) {
                l1.lineTo(point2s.get(i).x, point2s.get(i).y);
            }
            paintLine2.setStrokeWidth(linewith);
            canvas.drawPath(l1, paintLine2);
        }

        if (point3s.size() > 1) {
            Path l1 = new Path();
            l1.moveTo(point3s.get(0).x, point3s.get(0).y);
            for (int i = 1; i < point3s.size(); i++) {
                l1.lineTo(point3s.get(i).x, point3s.get(i).y);
            }
            paintLine3.setStrokeWidth(linewith);
            canvas.drawPath(l1, paintLine3);
        }


        if (point4s.size() > 1) {
            Path l1 = new Path();
            l1.moveTo(point4s.get(0).x, point4s.get(0).y);
            for (int i = 1; i < point4s.size(); i++) {
                l1.lineTo(point4s.get(i).x, point4s.get(i).y);
            }
            paintLine4.setStrokeWidth(linewith);
            canvas.drawPath(l1, paintLine4);
        }


    }

    /**
     * Ensures the paths are built and the animation started only once, however many times the view
     * is measured.
     */
    boolean isInitPath = false;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        // Width must be positive, because the curve geometry is derived from the measured size.
        if (width > 0 && isInitPath == false) {
            isInitPath = true;
            initPath();
            startAnimation();
        }
    }

    public void startAnimation() {
        // Precondition: initPath must have run first, since animatorSet2 is created there. The
        // guard stops a second start while the set is running.
        if (!isAnimationing) {
            animatorSet2.start();
        }
    }

    /**
     * Optional; the callback fires when the third animator ends, and a null listener is skipped.
     */
    public void setListener(BezierPathListener bezierPathListener) {
        this.bezierPathListener = bezierPathListener;
    }

    private BezierPathListener bezierPathListener;

    public interface BezierPathListener {
        void onAnimationEnd();
    }
}
