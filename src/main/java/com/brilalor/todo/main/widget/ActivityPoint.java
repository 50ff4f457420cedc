/*
 * Draws a filled dot, plus an optional inner circle, on a host View while an "activity" flag is
 * on; the host calls draw(Canvas) from its own drawing. The setters only store colour, radius,
 * anchor position and margins, and most of them do not redraw; only setActivity asks the host to
 * repaint. draw() turns the anchor into a centre from the host's current size, shifts it by the
 * margins, then paints with two anti-aliased paints.
 */
package com.brilalor.todo.main.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * 小圆心
 * 
 *
 */
public class ActivityPoint
{
	/**
	 * Same setter and getter set as the public methods of ActivityPoint below, so a host view can
	 * expose them.
	 */
	public static interface IActivityPoint
	{
		void setActivityPointColor(int nActivityPointColor);
		
		int getActivityPointColor();
		
		/**
		 * 设置小圆点半径
		 * 
		 * @param nRadius
		 * 		圆点半径
		 */
		void setActivityPointRadius(int nRadius);
		
		int getActivityPointRadius();
		
		/**
		 * 设置小圆心位置（定义在View的几个角或者中心点，以此为basePoint）
		 * 
		 * @param enumActivityPointPos
		 * 		圆点位置
		 */
		void setActivityPointPosition(ActivityPointPosEnum enumActivityPointPos);
		
		ActivityPointPosEnum getActivityPointPosition();
		
		void setActivity(boolean bActivity);
		
		boolean isActivity();
		
		/**
		 * 小圆环边距（相对于basePoint），请使用dip2px转化
		 * 
		 * @param nLeftMargin
		 * @param nTopMargin
		 * @param nRightMargin
		 * @param nBottomMargin
		 */
		void setActivityPointMargin(int nLeftMargin, 
				int nTopMargin,
				int nRightMargin,
				int nBottomMargin);
		
		/**
		 * 小圆环颜色
		 * @param color
		 */
		void setActivityPointInnerColor(int color);
		
		void setActivityPointInnerPadding(int padding);
	}
	
	/**
	 * Anchor points for the dot's centre; each constant carries the int code used by valueOf(int).
	 */
	public static enum ActivityPointPosEnum
	{
		POINTPOS_CENTER(0),
		POINTPOS_LEFTTOP(1),
		POINTPOS_RIGHTTOP(2),
		POINTPOS_LEFTBOTTOM(3),
		POINTPOS_RIGHTBOTTOM(4),
		POINTPOS_CENTERTOP(5),
		POINTPOS_LEFTCENTER(6);
		
		private ActivityPointPosEnum(int value)
		{
			this.value = value;
		}
		
		/**
		 * Maps an int code back to its constant, e.g. 2 gives POINTPOS_RIGHTTOP; any code outside
		 * 0–6 returns null instead of throwing.
		 */
		public static ActivityPointPosEnum valueOf(int value)
		{
			switch (value)
			{
			case 0:
				return POINTPOS_CENTER;
			case 1:
				return POINTPOS_LEFTTOP;
			case 2:
				return POINTPOS_RIGHTTOP;
			case 3:
				return POINTPOS_LEFTBOTTOM;
			case 4:
				return POINTPOS_RIGHTBOTTOM;
			case 5:
				return POINTPOS_CENTERTOP;
			case 6:
				return POINTPOS_LEFTCENTER;
			default:
				return null;
			}
		}
		
		public int value()
		{
			return value;
		}
		
		private int value;
	};
	
	public ActivityPoint(View vNeedActivityPoint)
	{
		super();
		setView(vNeedActivityPoint);
		// Both paints are created here and only recoloured by the setters, so later colour changes
		// take effect on the next draw without new allocations.
		m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		m_paintInner = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	public ActivityPoint(View vNeedActivityPoint
			, int nPointRadius
			, int nPointColor
			, ActivityPointPosEnum pointPos)
	{
		super();
		setView(vNeedActivityPoint);
		m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		m_paintInner = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The radius is set before any inner padding, which matters because
		// setActivityPointInnerPadding derives the inner radius from it.
		setActivityPointRadius(nPointRadius);
		setActivityPointColor(nPointColor);
		setActivityPointPosition(pointPos);
	}

	/**
	 * @param nActivityPointColor the m_nActivityPointColor to set
	 */
	public void setActivityPointColor(int nActivityPointColor)
	{
		this.m_nActivityPointColor = nActivityPointColor;
		// The colour goes straight into the paint, so the stored int and the paint stay in step.
		m_paint.setColor(m_nActivityPointColor);
	}
	
	/**
	 * @return the m_nActivityPointColor
	 */
	public int getActivityPointColor()
	{
		return m_nActivityPointColor;
	}

	/**
	 * @param nPointRadius the m_nActivityPoint_radius to set
	 */
	public void setActivityPointRadius(int nPointRadius)
	{
		// Not propagated to the inner radius, which keeps whatever setActivityPointInnerPadding
		// last computed.
		this.m_nActivityPoint_radius = nPointRadius;
	}
	
	/**
	 * @return the m_nActivityPoint_radius
	 */
	public int getActivityPointRadius()
	{
		return m_nActivityPoint_radius;
	}

	/**
	 * @param enumActivityPointPos the m_enumActivityPointPos to set
	 */
	public void setActivityPointPosition(ActivityPointPosEnum enumActivityPointPos)
	{
		this.m_enumActivityPointPos = enumActivityPointPos;
	}
	
	/**
	 * @return the m_enumActivityPointPos
	 */
	public ActivityPointPosEnum getActivityPointPosition()
	{
		return m_enumActivityPointPos;
	}

	/**
	 * @param bActivity the m_bActivity to set
	 */
	public void setActivity(boolean bActivity)
	{
		this.m_bActivity = bActivity;
		
		// postInvalidate can be called off the UI thread, so the flag may be flipped from any
		// thread and the host repaints later.
		if(null != m_vNeedActivityPoint)
		{
			m_vNeedActivityPoint.postInvalidate();
		}
	}
	
	/**
	 * @return the m_bActivity
	 */
	public boolean isActivity()
	{
		return m_bActivity;
	}
	
	/**
	 * 小圆环边距（相对于basePoint），请使用dip2px转化
	 * 
	 * @param nLeftMargin
	 * @param nTopMargin
	 * @param nRightMargin
	 * @param nBottomMargin
	 */
	public void setActivityPointMargin(int nLeftMargin, 
			int nTopMargin,
			int nRightMargin,
			int nBottomMargin)
	{
		// Stored only; nothing is invalidated, so new margins show up on the host's next draw.
		this.m_nLeftMargin = nLeftMargin;
		this.m_nTopMargin = nTopMargin;
		this.m_nRightMargin = nRightMargin;
		this.m_nBottomMargin = nBottomMargin;
	}

	/**
	 * @param color the m_nActivityPointInnerColor to set
	 */
	public void setActivityPointInnerColor(int color)
	{
		this.m_nActivityPointInnerColor = color;
		
		// draw() paints the inner circle only when this colour is non-zero.
		m_paintInner.setColor(m_nActivityPointInnerColor);
	}
	
	public void setActivityPointInnerPadding(int padding)
	{
		this.m_nActivityPointInnerPadding = padding;
		// Computed once from the current outer radius, e.g. radius 10 with padding 3 gives an
		// inner radius of 7.
		this.m_nActivityPointInnerRadius = this.m_nActivityPoint_radius - m_nActivityPointInnerPadding;
	}
	
	/**
	 * 加入draw(Canvas canvas)方法
	 * 
	 * ========
	 * VIEW
	 * ========
	 * 
	 * @param canvas
	 */
	public void draw(Canvas canvas)
	{
		float fCircleX = 0.0f;
		float fCircleY = 0.0f;
		
		// With the flag off nothing is painted at all, which is how the dot is hidden.
		if(false == m_bActivity)
		{
			return;
		}
		
		if(null == m_vNeedActivityPoint)
		{
			return;
		}
		
		// Size is read on every draw, so the dot follows the host through layout changes.
		int nWidth = m_vNeedActivityPoint.getWidth();
		int nHeight = m_vNeedActivityPoint.getHeight();
		
		//小圆点位置
		switch (m_enumActivityPointPos)
		{
		case POINTPOS_CENTER:
			fCircleX = nWidth / 2.0f;
			fCircleY = nHeight / 2.0f;
			break;

		case POINTPOS_LEFTTOP:
			// Corner anchors inset the centre by one radius so the whole dot stays inside the
			// view, e.g. width 100, radius 8 at RIGHTTOP gives (92, 8).
			fCircleX = m_nActivityPoint_radius;
			fCircleY = m_nActivityPoint_radius;
			break;
			
		case POINTPOS_RIGHTTOP:
			fCircleX = nWidth - m_nActivityPoint_radius;
			fCircleY = m_nActivityPoint_radius;
			break;
			
		case POINTPOS_LEFTBOTTOM:
			fCircleX = m_nActivityPoint_radius;
			fCircleY = nHeight - m_nActivityPoint_radius;
			break;
			
		case POINTPOS_RIGHTBOTTOM:
			fCircleX = nWidth - m_nActivityPoint_radius;
			fCircleY = nHeight - m_nActivityPoint_radius;
			break;
			
		case POINTPOS_CENTERTOP:
			fCircleX = nWidth / 2.0f;
			fCircleY = m_nActivityPoint_radius;
			break;
			
		case POINTPOS_LEFTCENTER:
			fCircleX = m_nActivityPoint_radius;
			fCircleY = nHeight / 2;
			break;

		default:
			;
			break;
		}
		
		// Margins move the centre away from the anchor: left and top add, right and bottom
		// subtract, e.g. (92, 8) with right margin 4 ends at (88, 8).
		fCircleX += m_nLeftMargin;
		fCircleX -= m_nRightMargin;
		
		fCircleY += m_nTopMargin;
		fCircleY -= m_nBottomMargin;
		
		//绘制
		canvas.drawCircle(fCircleX, fCircleY, m_nActivityPoint_radius, m_paint);
		
		//绘制小圆环
		if(0 != m_nActivityPointInnerColor)
		{
			// Drawn after the outer dot with the same centre, so it covers the middle and leaves a
			// ring of width equal to the inner padding.
			canvas.drawCircle(fCircleX, fCircleY, m_nActivityPointInnerRadius, m_paintInner);
		}
	}
	
	//小圆环颜色
	protected int m_nActivityPointInnerColor;
	
	//小圆环粗细值
	protected int m_nActivityPointInnerPadding;
	
	//小圆环大小值
	protected int m_nActivityPointInnerRadius;

	public void setView(View vNeedActivityPoint)
	{
		// setWillNotDraw(false) makes the host run its draw pass even if it draws nothing itself;
		// without it draw() here might never be reached.
		this.m_vNeedActivityPoint = vNeedActivityPoint;
		
		//必须的
		m_vNeedActivityPoint.setWillNotDraw(false);
	}

	/**
	 * Host whose size positions the dot and which is asked to repaint when the flag changes.
	 */
	protected View m_vNeedActivityPoint = null;
	
	//光点颜色
	protected int m_nActivityPointColor = 0;
	
	//小圆点半径
	protected int m_nActivityPoint_radius = 0;
	
	//小圆心位置（定义在View的几个角或者中心点，以此为basePoint）
	protected ActivityPointPosEnum m_enumActivityPointPos = ActivityPointPosEnum.POINTPOS_CENTER;
	
	//小圆环边距（相对于basePoint）
	protected int m_nLeftMargin = 0;
	protected int m_nTopMargin = 0;
	protected int m_nRightMargin = 0;
	protected int m_nBottomMargin = 0;
	
	//是否活动状态：为false时不绘制光点
	protected boolean m_bActivity = false;
	

	/**
	 * Paint for the outer dot; m_paintInner paints the inner circle.
	 */
	protected Paint m_paint = null;
	protected Paint m_paintInner = null;
}
