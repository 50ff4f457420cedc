/*
 * Launches activities from a Context, Fragment or Activity, copying key/value pairs into the
 * Intent as extras through intentPutExtra. The result-aware variants first register the target
 * class with ActivityResultHelper. They then store its request code, response code and class in an
 * ActivityResult, and start the activity with that request code. The returned object is meant to
 * be kept in an ActivityResultHolder, which later matches incoming results against those stored
 * codes.
 */
package com.brilalor.todo.main.kotlintools

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import java.io.Serializable

/**
 * Branch order decides the extra type: String is tested before CharSequence and Serializable, and
 * Parcelable before Serializable, so a class that is both goes in as Parcelable. Any other value
 * is sent as a Gson JSON String, which the receiver must read with getStringExtra and parse back
 * itself.
 */
fun intentPutExtra(intent: Intent, key: String, data: Any) {
    when (data) {
        is String -> intent.putExtra(key, data)
        is Int -> intent.putExtra(key, data)
        is Short -> intent.putExtra(key, data)
        is Long -> intent.putExtra(key, data)
        is Float -> intent.putExtra(key, data)
        is Double -> intent.putExtra(key, data)
        is Byte -> intent.putExtra(key, data)
        is Boolean -> intent.putExtra(key, data)
        is Char -> intent.putExtra(key, data)
        is CharSequence -> intent.putExtra(key, data)
        is Parcelable -> intent.putExtra(key, data)
        is Serializable -> intent.putExtra(key, data)
        else -> intent.putExtra(key, Gson().toJson(data))
    }
}

/**
 * 启动activity
 * @param pair Array<out Pair<String, Any>>
 */
inline fun <reified T : Any> Context.startActivityEx(vararg pair:Pair<String, Any>) {
    val intent = Intent(this, T ::class.java)
    for(item in pair) {
        intentPutExtra(intent, item.first, item.second)
    }
    startActivity(intent)
}


/**
 * 启动activity
 * @param pair Array<out Pair<String, Any>>
 */
inline fun <reified T : Any> Fragment.startActivityEx(vararg pair:Pair<String, Any>) {
    val intent = Intent(context, T ::class.java)
    for(item in pair) {
        intentPutExtra(intent, item.first, item.second)
    }
    // Throws NullPointerException when the fragment is not attached, because context is null then.
    context!!.startActivity(intent)
}


/**
 * startActivityForResult方法
 * @param requestCode
 */
inline fun <reified T : Any> Activity.startActivityForResult(requestCode:Int, vararg pair:Pair<String, Any>) {
    val intent = Intent(this, T ::class.java)
    for(item in pair){
        intentPutExtra(intent, item.first, item.second)
    }
    startActivityForResult(intent, requestCode)
}

/**
 * 启动T并返回包装了回调的ActivityResult
 */
inline fun <reified T : Activity> Activity.startActivityForResultEx(noinline func :(Int,      //requestCode
                                                                                     Int,      //responseCode
                                                                                     Intent?) -> Boolean): ActivityResult<T>{
    // The anonymous subclass forwards each handler call to func, passing on the codes and data it
    // receives.
    val result = object : ActivityResult<T>(){
        val flag = func
        override fun handler(clazz: Class<T>, requestCode: Int, resultCode: Int, data: Intent?) {
            flag(requestCode, resultCode, data)
        }
    }
    // A class is registered once: the first class ever registered gets request code 3001 and
    // response code 3002, the next 3003 and 3004, and later calls for the same class reuse its
    // pair.
    ActivityResultHelper.register(T ::class.java)
    result.requestCode = ActivityResultHelper.getRequestCode(T ::class.java)
    // The holder only fires this callback when the resultCode equals this value, so the started
    // activity must pass the helper's response code to setResult.
    result.reponseCode = ActivityResultHelper.getResponseCodeMap(T ::class.java)
    result.clazz = T ::class.java
    val intent = Intent(this, T ::class.java)
    // No extras are added here, unlike the Func and Kt variants.
    startActivityForResult(intent, ActivityResultHelper.getRequestCode(T ::class.java))
    return result
}

/**
 * 带参数启动T并返回包装了回调的ActivityResult
 */
inline fun <reified T : Activity> Activity.startActivityForResultFunc(vararg pair: Pair<String, Any>, noinline func: (Class<T>,
                                                                                      Int,
                                                                                      Int,
                                                                                      Intent?) -> Unit): ActivityResult<T> {
        val result = object : ActivityResult<T>() {
            val flag = func
            override fun handler(clazz: Class<T>, requestCode: Int, resultCode: Int, data: Intent?) {
                flag(clazz, requestCode, resultCode, data)
            }
        }
        ActivityResultHelper.register(T ::class.java)
        result.requestCode = ActivityResultHelper.getRequestCode(T ::class.java)
        result.reponseCode = ActivityResultHelper.getResponseCodeMap(T ::class.java)
        result.clazz = T ::class.java
        val intent = Intent(this, T ::class.java)
        for(item in pair) {
            intentPutExtra(intent, item.first, item.second)
        }
        startActivityForResult(intent, ActivityResultHelper.getRequestCode(T ::class.java))
        return result
    }
/**
 * 用给定的ActivityResult带参数启动T
 */
inline fun <reified T : Activity> Activity.startActivityForResultKt(result:ActivityResult<T>, vararg pair: Pair<String, Any>):ActivityResult<T> {
    // The caller's result object has its codes and class overwritten, so one object reused for two
    // target classes ends up holding only the last class's codes.
    ActivityResultHelper.register(T ::class.java)
    result.requestCode = ActivityResultHelper.getRequestCode(T ::class.java)
    result.reponseCode = ActivityResultHelper.getResponseCodeMap(T ::class.java)
    result.clazz = T ::class.java
    val intent = Intent(this, T ::class.java)
    for (item in pair) {
        intentPutExtra(intent, item.first, item.second)
    }
    startActivityForResult(intent, ActivityResultHelper.getRequestCode(T ::class.java))
    return result
}
