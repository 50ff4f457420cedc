/*
 * Draws a vertical strip whose colour fades horizontally from transparent to a tint of the group's
 * fill colour, clipped to a rounded shape. onDraw builds the shape as a path, paints it into one
 * offscreen bitmap and the gradient into a second. It then composites the first onto the second
 * with DST_IN, so only the gradient inside the shape remains, and copies the result onto the
 * view's canvas. setData stores the group, sets the colours of the two stroke and fill paints and
 * requests a redraw.
 */
package com.brilalor.todo.main.home.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.Size;
import android.view.View;

import com.brilalor.todo.main.widget.CGPath;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.UiUtil;
import com.brilalor.todo.viewmodel.core.data.GroupData;

public class GroupCellColorView extends View {
    private Paint fullPaint=new Paint();
    private Paint borderPaint=new Paint();
    private GroupData groupData;
    /**
     * Fixed at construction and used by onDraw for the bitmap and gradient bounds instead of the
     * measured view size; a zero width or height makes Bitmap.createBitmap throw.
     */
    private Size size;
    public GroupCellColorView(Context context, GroupData data, Size size) {
        super(context);
        this.groupData=data;
        this.size=size;
        initView();
    }

    private void initView(){
        setBackgroundColor(Colors.clear);

        fullPaint.setStyle(Paint.Style.FILL);
        fullPaint.setStrokeCap(Paint.Cap.ROUND);
        fullPaint.setStrokeJoin(Paint.Join.ROUND);
        fullPaint.setPathEffect(null);
        fullPaint.setStrokeWidth(1);
        fullPaint.setAntiAlias(true);
        fullPaint.setShader(null);

       borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeCap(Paint.Cap.ROUND);
        borderPaint.setStrokeJoin(Paint.Join.ROUND);
        borderPaint.setPathEffect(null);
        borderPaint.setStrokeWidth(UiUtil.dip2px(1));
        borderPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The constructor may receive null data (GroupCellView passes null), so nothing is drawn
        // until setData supplies a group.
        if(groupData==null){
            return;
        }
        int w=size.getWidth();
        int h=size.getHeight();
        float r=UiUtil.dip2px(10);
        // The radius array leaves the first and last pairs at zero and sets the middle four values
        // to r, so only some corners are rounded.
        CGPath path=UiUtil.getPath(w,h,new float[]{0,0,r,r,r,r,0,0});

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Any opaque colour works here: DST_IN only uses this bitmap's alpha as the mask.
        paint.setColor(0xffff0000);

        PorterDuffXfermode xfermode=new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);//设置透明背景
        Canvas canvas2 = new Canvas(bitmap);
        canvas2.drawPath(path, paint);
        Bitmap src=bitmap;
        Bitmap maskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888); //设置透明背景maskBitmap大小和dst一样大。
        Canvas canvas3 = new Canvas(maskBitmap);
        Matrix m=new Matrix();
        m.postTranslate(0,0);

        Paint pt=new Paint();
        int topColor=Colors.getUiColor(groupData.getFillcolor());
        if(Colors.isDarkColor(groupData.getFillcolor())){
            double  f= Colors.getColorDarkness(groupData.getFillcolor());
            // Dark fills get a translucent tint with alpha 1 − darkness clamped to [0.15, 0.5].
            // Darkness 0.7 gives 0.3, 0.95 gives 0.15 and 0.2 gives 0.5.
            topColor=Colors.getUiColorByAlpha(groupData.getFillcolor(),Math.min(Math.max(1-f,0.15),0.5));
        }
        // The gradient runs from transparent at x = 0 to topColor at x = w across the full width.
        pt.setShader(new LinearGradient(0,0,w,0,Colors.clear,topColor, Shader.TileMode.MIRROR));
        canvas3.drawRect(new Rect(0,0,w,h),pt);
        // 用圆角路径裁剪渐变
        paint.setXfermode(xfermode);
        // DST_IN keeps the gradient pixels only where the path bitmap is opaque and clears them
        // elsewhere.
        canvas3.drawBitmap(src, 0, 0, paint);
        paint.setXfermode(null);

        canvas.drawBitmap(maskBitmap, 0, 0, null);
    }

    public void setData(GroupData data){
        this.groupData=data;
        fullPaint.setColor(Colors.getUiColor(groupData.getFillcolor()));
        if(Colors.isDarkColor(groupData.getFillcolor())){
            // Dark fills use the fill colour for the border as well; lighter fills use the
            // separate stroke colour.
            borderPaint.setColor(Colors.getUiColor(groupData.getFillcolor()));
        }else{
            borderPaint.setColor(Colors.getUiColor(groupData.getStrokecolor()));
        }
        invalidate();
    }
}
