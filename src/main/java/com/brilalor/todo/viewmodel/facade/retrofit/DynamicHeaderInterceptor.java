/*
 * OkHttp interceptor that stamps every outgoing request with identity, device, locale and
 * authorization headers. It then returns the response with its body replaced by an in-memory copy.
 * The value from Util.getUUID is sent as the UUID header and also fed into getSignature, so both
 * headers come from the same value within one request.
 */
package com.brilalor.todo.viewmodel.facade.retrofit;

import android.os.Build;

import com.brilalor.todo.core.common.AndroidDeviceUuidGenerator;
import com.brilalor.todo.utils.UiUtil;
import com.brilalor.todo.utils.Util;
import com.brilalor.todo.viewmodel.datatype.DeviceType;
import com.brilalor.todo.viewmodel.facade.MindMe;

import java.io.IOException;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DynamicHeaderInterceptor implements Interceptor {

    private String getSignature(String encodeUUID) {
        // Hashes the UUID with a fixed suffix appended, so changing that suffix changes every
        // Signature header.
        return Util.md5(new StringBuilder().append(encodeUUID).append("SIGNATURE_SALT").toString());
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        String encodeUUID = Util.getUUID();
        // addHeader appends rather than replaces, so if the request already carries a header with
        // the same name, that header is sent twice.
        Request.Builder requestBuilder = originalRequest.newBuilder()
                .addHeader("UUID", encodeUUID)
                .addHeader("Timestamp", System.currentTimeMillis() + "")
                .addHeader("Version", Util.getVersion());
        requestBuilder.addHeader("Device-Type", (UiUtil.isPad() ? DeviceType.ANDROID_PAD.getValue() : DeviceType.ANDROID.getValue()) + "")
                .addHeader("Device-Model", Build.MODEL)
                .addHeader("OS-Version", Build.VERSION.RELEASE)
                .addHeader("MachineId", AndroidDeviceUuidGenerator.get().getDeviceUuid())
                .addHeader("Signature", getSignature(encodeUUID))
                .addHeader("Authorization", MindMe.get().getAuthorization())
                .addHeader("Region", TimeZone.getDefault().getID())
                .addHeader("Language", Locale.getDefault().toLanguageTag());
        Response response = chain.proceed(requestBuilder.build());
        if (response.body() != null) {
            // peekBody with Long.MAX_VALUE reads the whole body into memory, so a large download
            // is fully buffered here before the caller sees it.
            byte[] responseBodyBytes = response.peekBody(Long.MAX_VALUE).bytes();
            ResponseBody newResponseBody = ResponseBody.create(response.body().contentType(), responseBodyBytes);
            return response.newBuilder()
                    .body(newResponseBody)
                    .build();
        }
        return response;
    }
}
