/*
 * Hands out a fixed pair of codes per Activity class, request then response, taken from one shared
 * counter and cached in two maps for the life of this object. The getters register a missing class
 * lazily. fastActivityForResult combines registration, extras and launch with a callback that
 * fires only on both codes matching.
 */
package com.brilalor.todo.main.kotlintools

import android.app.Activity
import android.content.Intent

object ActivityResultHelper {

    /**
     * Pre-incremented before use, so the first code is 3001; each new class consumes two values.
     */
    private var index = 3000

    private val requestCodeMap = HashMap<Class<out Any>, Int>()

    private val responseCodeMap = HashMap<Class<out Any>, Int>()

    @JvmStatic // 只有加了JvmStatic注解表示给java使用静态
    fun <T: Activity> getRequestCode(clazz: Class<T> ): Int {
        // register返回的是最后分配的responseCode，requestCode比它小1
        return requestCodeMap[clazz] ?: (register(clazz) - 1)
    }

    @JvmStatic // 只有加了JvmStatic注解表示给java使用静态
    fun <T: Activity> getResponseCodeMap(clazz: Class<T> ): Int {
        return responseCodeMap[clazz] ?: register(clazz)
    }

    /**
     * True only when both codes equal this class's pair; an unregistered class gets registered on
     * the way.
     */
    fun <T: Activity> check(clazz: Class<T>,request: Int,response: Int):Boolean{
        return request == getRequestCode(clazz) && response == getResponseCodeMap(clazz)
    }

    /**
     * 带参数启动clazz，回调只在请求码和响应码都匹配时转发给callBack
     */
    fun <T: Activity> fastActivityForResult(activity:Activity,clazz: Class<T>,callBack: ActivityResult<T>,vararg pair: Pair<String, Any>): ActivityResult<T> {
        register(clazz)
        val requestCode = getRequestCode(clazz)
        val responseCode = getResponseCodeMap(clazz)
        val intent = Intent(activity, clazz)
        for (item in pair) {
            intentPutExtra(intent, item.first, item.second)
        }
        val result = object : ActivityResult<T>() {
            override fun handler(clazz: Class<T>, callBackRequestCode: Int, callBackResponseCode: Int, data: Intent?) {
                // Codes are re-read for the class handed in by the caller, which the holder takes
                // from the clazz set below, not from captured values.
                val requestCode = getRequestCode(clazz)
                val responseCode = getResponseCodeMap(clazz)
                if(requestCode == callBackRequestCode && responseCode == callBackResponseCode){
                    callBack.handler(clazz, requestCode, responseCode, data)
                }
            }
        }
        result.clazz = clazz
        result.requestCode = requestCode
        result.reponseCode = responseCode

        activity.startActivityForResult(intent, requestCode)
        return result
    }

    fun <T: Activity> register(clazz: Class<T>): Int{
        // Both codes of a new class are written inside the same lock, so a class never ends up
        // with one code and not the other.
        synchronized(this@ActivityResultHelper) {
            if (!requestCodeMap.containsKey(clazz)) {
                requestCodeMap.put(clazz, ++index)
                responseCodeMap.put(clazz, ++index)
            }
        }
        // Returns the counter as it stands after the lock, which for a newly registered class is
        // its response code.
        return index;
    }

}
