/*
 * Builds and sends HTTP requests through a fluent builder. KHttp.api starts a fresh Build, and
 * chained setters record the endpoint, body pairs and flags. build or jarBuild then wraps these in
 * an HttpPacket queued on IOController. When the response arrives, CallbackImpl checks success,
 * passes String targets through raw, parses other targets with Gson, and reports to a Listen,
 * adding a toast on failure if enabled. The callback keeps a reference to its Build and reads the
 * ignore and toast flags only when the response is handled, not when the request is sent.
 */
package com.brilalor.todo.core.http

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.brilalor.todo.R
import com.brilalor.todo.core.basemode.JSONException
import com.brilalor.todo.core.basemode.SysTemErrorCode
import com.brilalor.todo.core.common.IOController
import com.brilalor.todo.main.widget.WithProgressView
import com.brilalor.todo.utils.UiUtil
import com.brilalor.todo.utils.dialog.SpotsDialog
import com.brilalor.todo.viewmodel.datatype.JsonArray
import com.brilalor.todo.viewmodel.datatype.JsonObject
import com.brilalor.todo.viewmodel.facade.HttpCallback
import com.brilalor.todo.viewmodel.facade.common.BodyRequestParameter
import com.brilalor.todo.viewmodel.facade.common.JSONUtil
import com.brilalor.todo.viewmodel.facade.inbound.AbsHttpProtocolPacket
import com.brilalor.todo.viewmodel.facade.inbound.data.HttpInboundPacketData
import java.lang.reflect.Type

object KHttp {
    /**
     * Each call starts a new Build, so no settings carry over between requests; the context form
     * also stores the context that is checked before hiding the progress dialog.
     */
    fun api(context: Context, api: String) = Build.create().api(context,api)
    fun api(api: String) = Build.create().api(api)

    /**
     * The TypeToken keeps T's type arguments, so genericityTo<List<String>>("[\"a\"]") yields a
     * list whose element type Gson knows; T must be a concrete type at the call site.
     */
    inline fun <reified T> genericityTo(json: String): T {
        val type = object : TypeToken<T>() {}.type
        return Gson().fromJson(json, type)
    }

    class Build private constructor() {
        var api: String = ""
        /**
         * Body parameters in insertion order; duplicate keys are not merged here, and only some
         * value types survive getBaseParams.
         */
        var pairs: ArrayList<Pair<String, Any>> = arrayListOf()
        var showProgress = false
        var showErrorToeast = false
        /**
         * When true, the callback treats the response as a success even if the packet reports the
         * operation as unsuccessful.
         */
        var isIgnoreCodeGreaterThanZero = false
        var context: Context? = null
        var progressView: WithProgressView? = null
        /**
         * Stores the context with the flag because build and jarBuild hide the dialog only when
         * showProgress is set and a context is present.
         */
        fun showProgressDialog(bool: Boolean,context: Context): Build {
            this.context=context
            showProgress = bool
            if (bool)SpotsDialog.Show(context)
            return this
        }

        fun whitViewShowProgress(container: ViewGroup) :Build{
            // The WithProgressView is created from the container's own context; CallbackImpl
            // removes it after the response is handled.
            this.progressView = WithProgressView(container.context).apply { withView(container) }
            return this
        }

        fun api(context: Context, api: String): Build {
            this.api = api
            this.context = context
            return this
        }

        fun api(api: String): Build {
            this.api = api
            return this
        }
        fun ignoreCodeGreaterThanZero(bool: Boolean): Build {
            this.isIgnoreCodeGreaterThanZero = bool
            return this
        }

        fun showErrorToast(bool: Boolean): Build {
            this.showErrorToeast = bool
            return this
        }

        /**
         * Adapts a lambda to Listen: success calls back with (result, 0, "") and failure with
         * (null, code, message), where a null message becomes an empty string.
         */
        inline fun <reified T> build(noinline callback: (T?, Int, String) -> Unit) {
            val listen = object : Listen<T>() {
                override fun onResponse(result: T) {
                    callback(result, 0, "")
                }

                override fun onError(result: Int, tipMsg: String?) {
                    callback(null, result, tipMsg ?: "")
                }
            }
            build(listen)
        }

        /**
         * The type token here carries the full generic type of T to the callback for parsing.
         */
        inline fun <reified T> build(listen:Listen<in T>) {
            val type = object : TypeToken<T>() {}.type
            if (showProgress && context != null)SpotsDialog.Hide()

            // The request runs on the IOController queue, so the caller's thread is never blocked;
            // the type token keeps generic arguments, so a List<X> target is parsed as List<X>.
            HttpPacket(CallbackImpl(this, T::class.java , listen).apply { genericType = type }, api, pairs).run {
                setIgnoreCodeGreaterThanZero(this@Build.isIgnoreCodeGreaterThanZero)
                IOController.get().queueExecutTask(Runnable { sendRequestWithoutToken() })
            }
        }

        /**
         * Gives the same kind of callback build would use, tied to this builder's flags, but sends
         * nothing and sets no generic Type, so Gson parses against cla alone.
         */
        fun <T> getCallBack(cla: Class<T>,listen:Listen<in T>): HttpCallback{
            return CallbackImpl(this,cla,listen)
        }

        /**
         * Unlike the reified build, this takes an explicit Class and sets no generic Type, so a
         * target such as List gets no type arguments; it also makes the progress view visible
         * before queuing.
         */
        fun <T> jarBuild(cla: Class<T>,listen:Listen<in T>) {
            if (showProgress && context != null)SpotsDialog.Hide()
            progressView?.visibility =View.VISIBLE
            HttpPacket(CallbackImpl(this, cla , listen), api, pairs).run {
                setIgnoreCodeGreaterThanZero(this@Build.isIgnoreCodeGreaterThanZero)
                IOController.get().queueExecutTask(Runnable { sendRequestWithoutToken() })
            }
        }



        fun put(pair: Pair<String, Any>): Build {
            pairs.add(pair)
            return this
        }

        /**
         * Packs the strings into one JSON array under key, e.g. putJsonArr("ids", "a", "b") adds
         * ids to ["a","b"]; with no values an empty array is still added.
         */
        fun putJsonArr(key: String, vararg values: String): Build {
            val array = JSONUtil.createJsonArray()
            for (s in values) {
                array.put(s)
            }
            put(key to array)
            return this
        }

        /**
         * Same packing as putJsonArr, for a list; an empty list adds an empty array.
         */
        fun putJsonList(key: String, values: List<String>): Build {
            val array = JSONUtil.createJsonArray()
            for (s in values) {
                array.put(s)
            }
            put(key to array)
            return this
        }

        /**
         * Same packing for JsonObject items, placed into the array as objects rather than strings.
         */
        fun putJsonObjectList(key: String, values: ArrayList<JsonObject>): Build {
            val array = JSONUtil.createJsonArray()
            for (s in values) {
                array.put(s)
            }
            put(key to array)
            return this
        }


        /**
         * Uses the caller's api, callback and pairs instead of this builder's api and pairs; only
         * isIgnoreCodeGreaterThanZero comes from the builder, and a null pairs list is passed on
         * unchanged.
         */
        fun <K, V> request(api: String, callback: HttpCallback, pairs: List<Pair<K, V>>?) {
            HttpPacket(callback, api, pairs).run {
                setIgnoreCodeGreaterThanZero(this@Build.isIgnoreCodeGreaterThanZero)
                IOController.get().queueExecutTask(Runnable { sendRequestWithoutToken() })
            }
        }

        companion object {
            fun create() = Build()
        }

        @PublishedApi
        internal class HttpPacket(callback: HttpCallback, private val api: String,
                                  private val pairs: List<Pair<*, *>?>?) : AbsHttpProtocolPacket(callback) {

            @Throws(JSONException::class)
            override fun parse(rawData: String?) {
                super.parse(rawData)

            }


            override fun getUrl(): String {
                return api
            }

            /**
             * Each key is its toString, so a null pair yields the key "null" with a null value,
             * which matches no branch and is dropped; likewise 1.5 as a Double is dropped while
             * 1.5f is kept.
             */
            override fun getBaseParams(): MutableList<BodyRequestParameter>? {

                val list = mutableListOf<BodyRequestParameter>()
                pairs?.forEach {
                    val key = it?.first.toString()
                    // values of any other type are left out of the request
                    when (val value = it?.second) {
                        is String -> {
                            list.add(BodyRequestParameter(key, value))
                        }
                        is Boolean -> {
                            list.add(BodyRequestParameter(key, value))

                        }
                        is Int -> {
                            list.add(BodyRequestParameter(key, value))

                        }
                        is Long -> {
                            list.add(BodyRequestParameter(key, value))
                        }
                        is Float -> {
                            list.add(BodyRequestParameter(key, value))
                        }
                        is JsonObject -> {
                            list.add(BodyRequestParameter(key, value))
                        }
                        is JsonArray -> {
                            list.add(BodyRequestParameter(key, value))
                        }
                    }
                }

                return list
            }
        }

        @PublishedApi
        internal class CallbackImpl<T>(private val build :Build,private val  cla:Class<*>,private val listen:Listen<in T>):
                HttpCallback{
             /**
              * Set only by the reified build; when null, Gson parses against cla, so generic
              * arguments are unavailable.
              */
             var genericType: Type? = null
             override fun execute(responseData: HttpInboundPacketData) {
                  try {
                      // A response counts as success when the packet says so or the ignore flag is
                      // set; with the flag on, a failed operation still reaches onResponse or the
                      // parse below.
                      if (build.isIgnoreCodeGreaterThanZero || responseData.isOperationSuccessful){
                            when(cla){
                                String::class,String::class.java ->{
                                     // The raw text is handed over unparsed; a null response fails
                                     // the !! and ends in the outer catch, reported as -3.
                                     listen.onResponse(responseData.resultResponse!! as T)
                                }
                                else -> {
                                    // Both a Gson failure and an exception thrown by the
                                    // listener's onResponse land in this catch and are reported
                                    // with the response's own result code, not -3.
                                    try{
                                        listen.onResponse(Gson().fromJson<Any>(responseData.resultResponse, genericType ?: cla) as T)
                                    }catch (e:Exception){
                                        e.printStackTrace()
                                        listen.onError(responseData.result,responseData.tipMsg)
                                        if (build.showErrorToeast) UiUtil.showText(SysTemErrorCode.getErrorMessageByResponse(responseData))
                                    }

                                }
                            }
                        } else {
                          listen.onError(responseData.result,responseData.tipMsg)
                            if (build.showErrorToeast) UiUtil.showText(SysTemErrorCode.getErrorMessageByResponse(responseData))
                        }

                  } catch (e: Exception) {
                      e.printStackTrace()
                       // -3 marks a failure inside this handler itself, as opposed to a code taken
                       // from the response.
                       listen.onError(-3 ,responseData.tipMsg)
                      if (build.showErrorToeast) UiUtil.showText(R.string.data_parsing_error)
                  }
                  // keep the progress view up for a second before removing it
                  build.progressView?.postDelayed({
                      build.progressView?.removeWithView()
                  },1000)
             }
         }

    }

    /**
     * Receives one response: onResponse gets the parsed value, while onError does nothing by
     * default, so failures are silent unless a subclass overrides it.
     */
    abstract class Listen<T>{
        abstract fun onResponse(result :T)
        open fun onError(result :Int ,tipMsg :String?){}
    }
}
