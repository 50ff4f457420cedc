/*
 * Int extension functions that let callers test a result code directly, mostly by delegating to
 * SysTemErrorCode. getSystemErrorCodeStr returns an empty string for unmapped codes, while
 * isSuccess and isLoginUnBindErrorCode compare against literals.
 */
@file:JvmName("SysTemErrorCodeKt")

package com.brilalor.todo.core.basemode

fun Int.getSystemErrorCodeStr():String{
    return  SysTemErrorCode.message[this] ?:""
}
fun Int.isGroupSpaceFull():Boolean{
    return SysTemErrorCode.isGroupSpaceFul(this)
}
fun Int.isMBeanDeficiency():Boolean{
    return SysTemErrorCode.isMBeanDeficiency(this)
}
fun Int.isSpaceFullInMind():Boolean{
    return SysTemErrorCode.isSpaceFul(this)
}
/**
 * 对all空间是否满进行判断，是我的空间还是组空间
 */
fun Int.isSpaceFullWhole():Boolean{
 return SysTemErrorCode.isSpaceFul(this) || SysTemErrorCode.isGroupSpaceFul(this)
}
/**
 * 登录时是否是未绑定
 */
fun Int.isLoginUnBindErrorCode():Boolean{
   return this==20
}
/**
 * 是否成功
 */
fun Int.isSuccess():Boolean{
    return this==0
}
