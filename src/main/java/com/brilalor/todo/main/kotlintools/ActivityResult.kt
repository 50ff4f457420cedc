/*
 * Holds the codes and target class assigned at launch, with -1 and null until then;
 * ActivityResultHolder calls handler when a result matches both codes.
 */
package com.brilalor.todo.main.kotlintools

import android.app.Activity
import android.content.Intent

abstract class ActivityResult<T: Activity> {
    var requestCode: Int = -1
    var reponseCode: Int = -1
    var clazz: Class<T>? = null
    abstract fun handler(clazz: Class<T>,  requestCode:Int, resultCode: Int, data: Intent?)
}
