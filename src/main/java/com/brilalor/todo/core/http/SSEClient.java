/*
 * Sends a JSON POST to a streaming endpoint with device, auth and signature headers, then reads
 * the response line by line as server-sent events on OkHttp's callback thread. Data lines collect
 * in a buffer that is flushed on a blank line, a new "data:" line, a "[DONE]" line or the end of
 * the stream. Each flushed block goes through processMessage, which posts the extracted content to
 * the main thread. The fields call and isConnected are shared between the caller and the reader
 * thread. disconnect clears the flag and cancels the call, which ends the read loop, and each new
 * connect disconnects the previous stream first.
 */
package com.brilalor.todo.core.http;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.brilalor.todo.core.common.AndroidDeviceUuidGenerator;
import com.brilalor.todo.utils.UiUtil;
import com.brilalor.todo.utils.Util;
import com.brilalor.todo.viewmodel.datatype.DeviceType;
import com.brilalor.todo.viewmodel.facade.MindMe;

import java.io.IOException;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSource;

/**
 * Streams server-sent events from a POST request. Each connect cancels the held call and
 * replaces it and the callback; every callback runs on the main thread.
 */
public class SSEClient {
    private static final String TAG = "SSEClient";
    private OkHttpClient client;
    private Call call;
    private SSECallback callback;
    private boolean isConnected = false;
    private Gson gson = new Gson();

    public interface SSECallback {
        void onMessageReceived(String message);
        void onError(String error);
        void onConnectionClosed();
    }

    public SSEClient() {
        // A read timeout of 0 disables OkHttp's read timeout, so the stream can stay open through
        // long pauses between events; connecting and writing still time out after 30 seconds.
        client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(0, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    /**
     * The handlers below capture the callback parameter rather than the field, so each stream
     * keeps reporting to the callback passed with its own connect, even after a later connect
     * replaces the field.
     */
    public void connect(String url, String jsonBody, SSECallback callback) {
        disconnect();
        this.callback = callback;

        try {
            // 构建带JSON请求体的POST请求
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            RequestBody body = RequestBody.create(jsonBody, JSON);
            // The same uuid goes into both the UUID header and getSignature, which ties the
            // Signature header to that header's value.
            String uuid = Util.getUUID();
            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .addHeader("Content-Type", "application/json")
                    .addHeader("Accept", "text/event-stream")
                    .addHeader("Cache-Control", "no-cache")
                    .addHeader("UUID", uuid)
                    .addHeader("Timestamp", System.currentTimeMillis() + "")
                    .addHeader("Version", Util.getVersion())
                    .addHeader("Device-Type", UiUtil.isPad() ? DeviceType.ANDROID_PAD.getValue() + "" : DeviceType.ANDROID.getValue() + "")
                    .addHeader("Device-Model", Build.MODEL)
                    .addHeader("OS-Version", Build.VERSION.RELEASE)
                    .addHeader("MachineId", AndroidDeviceUuidGenerator.get().getDeviceUuid())
                    .addHeader("Signature", getSignature(uuid))
                    .addHeader("Authorization", MindMe.get().getAuthorization())
                    .addHeader("Region", TimeZone.getDefault().getID())
                    .addHeader("Language", Locale.getDefault().toLanguageTag())

                    .build();

            // Stored in the field so that disconnect can cancel it and the handlers can tell
            // whether their call is still the current one.
            call = client.newCall(request);

            // 异步执行请求
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e(TAG, "SSE连接失败: " + e.getMessage());
                    // A call cancelled by disconnect (or a new connect) is no failure.
                    if (callback != null && !call.isCanceled()) {
                        new Handler(Looper.getMainLooper()).post(() -> callback.onError("连接失败: " + e.getMessage()));
                    }
                    if (call == SSEClient.this.call) {
                        isConnected = false;
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // A non-2xx status posts onError and closes the response, but posts no
                    // onConnectionClosed and leaves isConnected as disconnect left it.
                    if (!response.isSuccessful()) {
                        Log.e(TAG, "SSE响应错误: " + response.code());
                        if (callback != null) {
                            new Handler(Looper.getMainLooper()).post(() -> callback.onError("服务器错误: " + response.code()));
                        }
                        response.close();
                        return;
                    }

                    isConnected = true;
                    Log.d(TAG, "SSE连接成功");

                    try {
                        BufferedSource source = response.body().source();
                        StringBuilder dataBuffer = new StringBuilder();
                        boolean isReadingData = false;

                        // The loop stops when the call is cancelled, when disconnect clears
                        // isConnected, at the end of the stream, or after a line containing
                        // "[DONE]".
                        while (!call.isCanceled() && isConnected) {
                            // Blocks until a full line arrives and returns null once the stream
                            // has ended.
                            String line = source.readUtf8Line();
                            // 流已结束
                            if (line == null) {
                                break;
                            }
                            Log.d(TAG, "收到原始行: " + line);

                            // 处理SSE数据行
                            if (line.startsWith("data:")) {
                                // 开始读取数据
                                isReadingData = true;
                                // Every "data:" line starts a new message, so a pending buffer is
                                // flushed first. For example, "data: a", "data: b" and then a
                                // blank line yield processMessage("a") and then
                                // processMessage("b"), not one joined message.
                                if (dataBuffer.length() > 0) {
                                    // 如果之前有数据，先处理之前的数据
                                    processMessage(dataBuffer.toString(), callback);
                                    dataBuffer.setLength(0);
                                }
                                // substring(5) strips "data:" and trim removes the leading space,
                                // so "data: {x}" becomes "{x}"; an empty payload leaves the buffer
                                // empty.
                                String data = line.substring(5).trim();
                                if (!data.isEmpty()) {
                                    // Non-blank lines that follow a data line without a "data:"
                                    // prefix are appended after a newline, which joins multi-line
                                    // payloads.
                                    dataBuffer.append(data);
                                }
                            } else if (isReadingData && !line.isEmpty()) {
                                // 继续读取多行数据
                                dataBuffer.append("\n").append(line);
                            } else if (line.isEmpty()) {
                                // 空行表示数据结束
                                if (isReadingData && dataBuffer.length() > 0) {
                                    // A blank line ends the current event; non-data lines seen
                                    // before any "data:" line are ignored because isReadingData is
                                    // still false.
                                    processMessage(dataBuffer.toString(), callback);
                                    dataBuffer.setLength(0);
                                }
                                isReadingData = false;
                            }
                            // 检查是否是结束标记
                            if (line.contains("[DONE]")) {
                                // The "[DONE]" line itself has already been buffered, so "data:
                                // [DONE]" reaches processMessage at the flush below, where it is
                                // dropped.
                                Log.d(TAG, "SSE流结束");
                                break;
                            }
                        }

                        // 处理缓冲区剩余数据
                        if (dataBuffer.length() > 0) {
                            // Delivers whatever is still buffered when the loop breaks on "[DONE]"
                            // or the stream ends without a trailing blank line.
                            processMessage(dataBuffer.toString(), callback);
                        }

                    } catch (IOException e) {
                        Log.e(TAG, "读取流数据错误: " + e.getMessage());
                        // Cancelling the call to close the stream makes the read throw; that is
                        // no read error.
                        if (callback != null && !call.isCanceled()) {
                            new Handler(Looper.getMainLooper()).post(() -> callback.onError("读取数据错误: " + e.getMessage()));
                        }
                    } finally {
                        // Runs after every successful-status response, including read errors. A
                        // non-successful status returns earlier, so onConnectionClosed is not
                        // posted for it. A stream replaced by a new connect leaves the new one's
                        // state alone.
                        if (call == SSEClient.this.call) {
                            isConnected = false;
                        }
                        if (callback != null) {
                            new Handler(Looper.getMainLooper()).post(() -> callback.onConnectionClosed());
                        }
                        // Closing the response releases the connection whether the loop ended
                        // normally or by exception.
                        response.close();
                    }
                }
            });

        } catch (Exception e) {
            // Errors from building the request land here, such as an invalid URL passed to
            // Request.Builder.url; in that case onError runs directly on the calling thread rather
            // than being posted.
            Log.e(TAG, "SSE连接异常: " + e.getMessage());
            if (callback != null) {
                callback.onError("连接异常: " + e.getMessage());
            }
        }
    }

    private String getSignature(String requestUUID) {
        // Uses the same scheme as OkHttpRequest's signature: Util.md5 of the UUID followed by
        // OkHttpRequest.SignatureSecret.
        return Util.md5(requestUUID + OkHttpRequest.SignatureSecret);
    }

    /**
     * Forwards output.choices[0].message.content to the callback of the stream it came from when
     * that path exists. Otherwise, or when parsing fails, it forwards the raw text. Empty content
     * is dropped without forwarding anything.
     */
    private void processMessage(String message, SSECallback callback) {
        // 特殊处理
        if (message.equals("[DONE]")) {
            // Only an exact "[DONE]" payload is dropped here; other text containing it is
            // forwarded as usual.
            Log.d(TAG, "SSE流结束");
            return;
        }

        // 尝试解析JSON消息
        try {
            // 检查是否是JSON格式
            if (message.startsWith("{")) {
                // Malformed JSON makes parseString throw, and a field of an unexpected kind makes
                // the getAs calls throw; both cases fall to the catch and the raw text is
                // forwarded.
                JsonObject jsonObject = JsonParser.parseString(message).getAsJsonObject();

                // 提取output.choices[0].message.content
                if (jsonObject.has("output")) {
                    JsonObject output = jsonObject.getAsJsonObject("output");
                    if (output.has("choices")) {
                        JsonArray choices = output.getAsJsonArray("choices");
                        if (choices.size() > 0) {
                            JsonObject firstChoice = choices.get(0).getAsJsonObject();
                            if (firstChoice.has("message")) {
                                JsonObject messageObj = firstChoice.getAsJsonObject("message");
                                if (messageObj.has("content")) {
                                    // For example,
                                    // {"output":{"choices":[{"message":{"content":"Hi"}}]}} yields
                                    // "Hi". A JSON null content makes getAsString throw, so the
                                    // raw message is sent instead.
                                    String content = messageObj.get("content").getAsString();
                                    Log.d(TAG, "提取的内容长度: " + content.length());

                                    if (callback != null && !content.isEmpty()) {
                                        new Handler(Looper.getMainLooper()).post(() -> callback.onMessageReceived(content));
                                    }
                                    return;
                                }
                            }
                        }
                    }
                }
            }

            // 如果不是上述格式，或者无法提取content，直接传递原始消息
            Log.d(TAG, "收到其他消息: " + message);
            if (callback != null) {
                // Text that does not start with "{", or JSON without the content path, is
                // forwarded unchanged.
                new Handler(Looper.getMainLooper()).post(() -> callback.onMessageReceived(message));
            }

        } catch (Exception e) {
            Log.e(TAG, "处理消息异常: " + e.getMessage() + ", 消息: " + message);
            // 异常时，直接传递原始消息
            if (callback != null) {
                new Handler(Looper.getMainLooper()).post(() -> callback.onMessageReceived(message));
            }
        }
    }

    public void disconnect() {
        // Clearing the flag stops the read loop at its next check, and cancelling makes a blocked
        // read throw. Calling this is harmless when no call exists, and the cancelled stream still
        // posts onConnectionClosed to its own callback.
        isConnected = false;
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
    }

    /**
     * True only from a successful response until reading of the current call stops.
     */
    public boolean isConnected() {
        return isConnected;
    }
}
