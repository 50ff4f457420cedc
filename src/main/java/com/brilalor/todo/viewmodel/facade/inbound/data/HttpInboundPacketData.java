/*
 * Holds the common envelope of an HTTP response: a status code, a checksum string and a tip
 * message, read from the keys "code", "sk" and "desc". fromJson fills these fields and toJson
 * writes them back. isOperationSuccessful tests the stored code against 0.
 * setIgnoreCodeGreaterThanZero must be called before fromJson for positive codes to be folded into
 * success. The future and raw response text are only stored and handed back.
 */
package com.brilalor.todo.viewmodel.facade.inbound.data;

import com.brilalor.todo.core.baseinterface.CancellableFuture;
import com.brilalor.todo.core.tools.EntityAssembler;
import com.brilalor.todo.core.tools.JsonParser;
import com.brilalor.todo.utils.Strings;
import com.brilalor.todo.viewmodel.datatype.JSONEntityDesc;
import com.brilalor.todo.viewmodel.datatype.JsonObject;

/**
 * Http返回包体子类型。
 */
public class HttpInboundPacketData implements JSONEntityDesc {

    private static final String CHECKSUM_KEY = "sk", RESPONSE_KEY = "code", TIP_MSG_KEY = "desc";

    /**
     * Starting at -1 means an instance that was never parsed or set reports failure from
     * isOperationSuccessful.
     */
    private int result = -1;//0成功
    private String checksum;
    private String tipMsg;
    private CancellableFuture cancellableFuture;
    private String resultResponse;
    private boolean ignoreCodeGreaterThanZero = false;

    @Override
    public void fromJson(JsonObject json) throws Exception {
        //checksum:　字符串
        //result:   整型　　　返回结果０表示成功，其他都是失败

        if (json.has(RESPONSE_KEY)) {
            result = JsonParser.getIntegerOrNotSet(json, RESPONSE_KEY);
        } else {
            //认为服务器没有下发该字段 默认code 为0
            result = 0;
        }

        // code 大于0 也认为是成功的
        if (ignoreCodeGreaterThanZero && result > 0) {
            // With the flag on, a code of 3 becomes 0 and passes isOperationSuccessful, while a
            // code of -2 stays a failure.
            result = 0;
        }

        // toJson writes these two only when they are non-null, so a value read here as null is
        // dropped when the object is serialized again.
        checksum = JsonParser.getStringOrNull(json, CHECKSUM_KEY);
        tipMsg = JsonParser.getStringOrNull(json, TIP_MSG_KEY);
    }

    public final String getTipMsg() {
        if (Strings.isNullOrEmpty(tipMsg)) {
            return "";
        }
        return tipMsg;
    }

    public final boolean isOperationSuccessful() {
        return getResult() == 0;
    }

    @Override
    public JsonObject toJson() throws Exception {
        JsonObject packetDataJson = EntityAssembler.createJSONObject();

        // The code is always written, even the initial -1 when nothing was parsed or set.
        EntityAssembler.putInt(RESPONSE_KEY, result, packetDataJson);

        if (this.checksum != null) {
            EntityAssembler.putString(CHECKSUM_KEY, checksum, packetDataJson);
        }

        if (this.tipMsg != null) {
            EntityAssembler.putString(TIP_MSG_KEY, tipMsg, packetDataJson);
        }

        return packetDataJson;
    }

    public final CancellableFuture getCancellableFuture() {
        return cancellableFuture;
    }

    public final int getResult() {
        return result;
    }

    public String getResultResponse() {
        return resultResponse;
    }

    public boolean isIgnoreCodeGreaterThanZero() {
        return ignoreCodeGreaterThanZero;
    }

    public final void setCancellableFuture(CancellableFuture cancellableFuture) {
        this.cancellableFuture = cancellableFuture;
    }

    /**
     * Only later fromJson calls see this flag; a result that has already been parsed is not
     * rewritten.
     */
    public void setIgnoreCodeGreaterThanZero(boolean ignoreCodeGreaterThanZero) {
        this.ignoreCodeGreaterThanZero = ignoreCodeGreaterThanZero;
    }

    public final void setResult(int result) {
        this.result = result;
    }

    public void setResultResponse(String resultResponse) {
        this.resultResponse = resultResponse;
    }
}
