/*
 * Paints an orange header backdrop: a rectangle whose bottom edge curves downward. It is sized
 * from the Size passed in, not from the view's measured bounds. refreshUi swaps in a new size and
 * redraws.
 */
package com.brilalor.todo.main.setting.item;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Size;
import android.view.View;

import com.brilalor.todo.core.basemode.CGPoint;
import com.brilalor.todo.main.widget.CGPath;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.UiUtil;
import com.brilalor.todo.utils.Util;

public class MeHeaderBackgroundView extends View {
    private Size size;

    private Paint dividerPaint = new Paint();
    private Paint paint = new Paint();
    public MeHeaderBackgroundView(Context context,Size size) {
        super(context);
        this.size =size;
        init();
    }

    public void init() {
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(0f);
        paint.setAntiAlias(true);
        paint.setColor(Colors.getUiColor(0xFE7826));

    }
    @Override
    protected void onDraw(Canvas canvas) {
        CGPath path = new CGPath();

        // The straight sides stop 40dp above the bottom. The curve is bent toward a centre point
        // halfway into that band, with the control point worked out by Util.calculateControlPoint.
        // For a 1080×600 size where 40dp is 120 px, the sides end at y=480 and the centre point is
        // (540, 540).
        float h= UiUtil.dip2px(40);
        path.moveTo(0,0);
        path.lineTo(size.getWidth(),0);
        path.lineTo(size.getWidth(), size.getHeight()-h);

        // 需要的两个点
        CGPoint startP = new CGPoint(size.getWidth(),size.getHeight()-h);
        CGPoint endP = new CGPoint(0, size.getHeight()-h);


        CGPoint centerP = new CGPoint(size.getWidth()/2,(size.getHeight()-h/2));
        CGPoint otherP = Util.calculateControlPoint(startP, endP, centerP);
        path.quadTo(endP, otherP);
        // Closes the shape back to the top-left corner before filling.
        path.lineTo(0,0);

        canvas.drawPath(path,paint);
    }

    public void refreshUi(Size size) {
        this.size =size;
        this.invalidate();
    }
}
