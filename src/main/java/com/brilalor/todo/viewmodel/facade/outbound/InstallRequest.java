/*
 * Request body holding an agreement flag and a channel number, which Gson writes under the keys
 * isAgreed and channel.
 */
package com.brilalor.todo.viewmodel.facade.outbound;

import com.google.gson.annotations.SerializedName;

/**
 * 市场安装
 */
public class InstallRequest {
    @SerializedName("isAgreed")
    private boolean isAgreed;
    @SerializedName("channel")
    private int channel;

    public InstallRequest(int channel, boolean isAgreed) {
        this.channel = channel;
        this.isAgreed = isAgreed;
    }
}
