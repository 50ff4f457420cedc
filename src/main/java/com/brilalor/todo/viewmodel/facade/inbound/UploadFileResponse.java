/*
 * Gson target whose only added field comes from the url key. Lombok equality also covers the
 * BaseResponse fields.
 */
package com.brilalor.todo.viewmodel.facade.inbound;

import com.google.gson.annotations.SerializedName;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class UploadFileResponse extends BaseResponse {

    @SerializedName("url")
    private String url;
}
