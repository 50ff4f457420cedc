/*
 * Adds Kotlin extensions to View for simulated taps and for listeners that carry data. setTagClick
 * and setTouchClick store their arguments in the view's plain tag. setTagLongClick stores them in
 * the keyed tag slot Int.MAX_VALUE. Each listener reads the stored value back when the event
 * fires. Two values are stored as a Pair for clicks and as a list in the other multi-value cases,
 * and each value is cast back to its type by position.
 */
package com.brilalor.todo.main.kotlintools

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/**
 * 给View增加 模拟点击事件 setSimulateClick()
 */
fun View.setSimulateClick() {
    // Same result as the no-coordinate overload: a tap at the view's top-left corner.
    ViewExtendKt.setSimulateClick(this, 0f, 0f)
}

fun View.setSimulateClick(x: Float, y: Float) {
    ViewExtendKt.setSimulateClick(this, x, y)
}

/**
 * 扩展方法，给View设置点击事件
 */
fun <T> View.setTagClick(data: T, func: (view: View, data: T) -> Unit) {
    // This replaces any existing plain tag. It is read again on every click, so a later setTag
    // changes what func receives.
    tag = data
    this.setOnClickListener { func(this, it.tag as T) }
}

/**
 * 扩展方法，给View设置点击事件，包含两个参数
 */
fun <K, V> View.setTagClick(data1: K, data2: V, func: (view: View, data1: K, data2: V) -> Unit) {
    tag = data1 to data2
    this.setOnClickListener {
        val p = it.tag as Pair<K, V>
        func(this, p.first, p.second)
    }
}

/**
 * 扩展方法，给View设置点击事件，包含三个参数
 */
fun <A, B, C> View.setTagClick(a: A, b: B, c: C, func: (view: View, data1: A, data2: B, data3: C) -> Unit) {
    // `a as Any` throws on null, so a, b and c must be non-null when the listener is set, not when
    // it is clicked.
    val list = mutableListOf<Any>()
    list.add(a as Any)
    list.add(b as Any)
    list.add(c as Any)
    tag = list
    this.setOnClickListener {
        // mutableListOf creates an ArrayList on the JVM, so this cast matches the stored tag.
        val p = it.tag as ArrayList<Any>
        func(this, p[0] as A, p[1] as B, p[2] as C)
    }
}

/**
 * 扩展方法，给View设置点击事件，包含四个参数
 */
fun <A, B, C, D> View.setTagClick(a: A, b: B, c: C, d: D, func: (view: View, data1: A, data2: B, data3: C, data4: D) -> Unit) {
    val list = mutableListOf<Any>()
    list.add(a as Any)
    list.add(b as Any)
    list.add(c as Any)
    list.add(d as Any)
    tag = list
    this.setOnClickListener {
        val p = it.tag as ArrayList<Any>
        func(this, p[0] as A, p[1] as B, p[2] as C, p[3] as D)
    }
}

/**
 * 扩展方法，给View设置长按点击事件
 */
fun <T> View.setTagLongClick(data: T, func: (view: View, data: T) -> Unit) {
    // The keyed slot leaves the plain tag free, so setTagClick and setTagLongClick can share one
    // view.
    val id = Int.MAX_VALUE
    this.setTag(id, data)
    this.setOnLongClickListener {
        val tag = it.getTag(id)
        func(it, tag as T)
        // Returning true consumes the long press, so releasing the finger does not also trigger
        // the click listener.
        true
    }
}

/**
 * 扩展方法，给View设置长按点击事件，包含两个参数
 */
fun <K, V> View.setTagLongClick(data1: K, data2: V, func: (view: View, data1: K, data2: V) -> Unit) {
    val list = mutableListOf<Any>()
    // The !! calls require data1 and data2 to be non-null when the listener is set up.
    list.add(data1!!)
    list.add(data2!!)
    val id = Int.MAX_VALUE
    this.setTag(id, list)
    this.setOnLongClickListener {
        val p=it.getTag(id) as( ArrayList<Any>)
        func(it, p[0]  as K,p[1] as V )
        true
    }
}

/**
 * 扩展方法，给View设置长按点击事件，包含三个参数
 */
fun <A, B, C> View.setTagLongClick(data1: A, data2: B, data3: C, func: (view: View, data1: A, data2: B, data3: C) -> Unit) {
    val list = mutableListOf<Any?>()
    list.add(data1!!)
    list.add(data2!!)
    // data3 is always added, even when null, so the stored list holds three items.
    list.add(data3)
    val id = Int.MAX_VALUE
    this.setTag(id, list)
    this.setOnLongClickListener {
        val p=it.getTag(id) as( ArrayList<Any>)
        func(it, p[0]  as A,p[1] as B, p[2] as C)
        true
    }
}

/**
 * 扩展方法，给View设置长按点击事件，包含四个参数
 */
fun <A, B, C, D> View.setTagLongClick(data1: A, data2: B, data3: C, data4: D, func: (view: View, data1: A, data2: B, data3: C, data4: D) -> Unit) {
    val list = mutableListOf<Any?>()
    list.add(data1!!)
    list.add(data2!!)
    // data3 and data4 are always added, even when null.
    list.add(data3)
    list.add(data4)
    val id = Int.MAX_VALUE
    this.setTag(id, list)
    this.setOnLongClickListener {
        val p=it.getTag(id) as( ArrayList<Any>)
        func(it, p[0]  as A,p[1] as B, p[2] as C,p[3] as D)
        true
    }
}

/**
 * 扩展方法，给View设置接触事件
 */
@SuppressLint("ClickableViewAccessibility")
fun <T> View.setTouchClick(data: T, func: (view: View, data: T) -> Unit) {
    tag = data
    this.setOnTouchListener { v, event ->
        if (event.action == MotionEvent.ACTION_UP)
            // func runs only on ACTION_UP. A down followed by an up calls it once, and a cancelled
            // gesture never calls it.
            func(v, v.tag as T)
        // Returning false leaves the event to the view's own handling, so normal click behavior
        // still runs.
        false
    }
}
