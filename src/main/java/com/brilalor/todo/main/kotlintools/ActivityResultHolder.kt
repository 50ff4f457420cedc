/*
 * Keeps the ActivityResult objects of one target type and routes an onActivityResult call to each
 * entry whose request and response codes both equal the incoming ones.
 */
package com.brilalor.todo.main.kotlintools

import android.app.Activity
import android.content.Intent

class ActivityResultHolder<T: Activity> {
    var arr = ArrayList<ActivityResult<T>>();

    fun handler(requestCode: Int, resultCode: Int, data: Intent?) {
        for (ar in arr) {
            if (ar.requestCode == requestCode && ar.reponseCode == resultCode) {
                ar.handler(ar.clazz!!, requestCode, resultCode, data)
            }
        }
    }

    /**
     * 注册request
     */
    fun register(result:ActivityResult<T>){
        // A result with the same code pair as an existing entry is dropped, so the first one
        // registered for a class keeps receiving results.
        var isNew = true
        for (ar in arr) {
            if (result.requestCode == ar.requestCode && result.reponseCode == ar.reponseCode) {
                isNew = false
            }
        }
        if (isNew) {
            arr.add(result)
        }
    }
}
