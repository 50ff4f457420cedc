/*
 * Simulates a tap on a view by building a down event and an up event and passing them straight to
 * the view's onTouchEvent. Both events are recycled afterwards. Because onTouchEvent is called
 * directly, any OnTouchListener set on the view is skipped. A click only results if the view's own
 * handling treats a down followed by an up as one.
 */
package com.brilalor.todo.main.kotlintools

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View

class ViewExtendKt {

    companion object {


        //模拟点击事件
        @JvmStatic
        fun setSimulateClick(view: View) {
            val downTime = SystemClock.uptimeMillis()
            //模拟在控件内部点击一下(按下+抬起)
            val motionDown = MotionEvent.obtain(
                downTime,
                downTime,
                MotionEvent.ACTION_DOWN,
                0f,
                0f,
                0
            )
            // The up event is stamped one second after the down. Both events are still delivered
            // immediately, one after the other.
            val interval = downTime + 1000
            val motionUp =
                MotionEvent.obtain(interval, interval, MotionEvent.ACTION_UP, 0f, 0f, 0)
            // Order matters: the view must see the down before the up for the pair to count as a
            // press.
            view.onTouchEvent(motionDown)
            view.onTouchEvent(motionUp)
            // Recycling returns the events to the MotionEvent pool, so they must not be used after
            // this.
            motionDown.recycle()
            motionUp.recycle()
        }

        /**
         * Same as the overload above, but the tap lands at (x, y) in the view's local coordinates.
         * The other overload uses the top-left corner (0, 0).
         */
        @JvmStatic
        fun setSimulateClick(view: View, x: Float, y: Float) {
            val downTime = SystemClock.uptimeMillis()
            //模拟在控件内部点击一下(按下+抬起)
            val motionDown = MotionEvent.obtain(
                downTime,
                downTime,
                MotionEvent.ACTION_DOWN,
                x,
                y,
                0
            )
            val interval = downTime + 1000
            val motionUp =
                MotionEvent.obtain(interval, interval, MotionEvent.ACTION_UP, x, y, 0)
            view.onTouchEvent(motionDown)
            view.onTouchEvent(motionUp)
            motionDown.recycle()
            motionUp.recycle()
        }
    }

}
