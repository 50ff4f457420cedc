/*
 * Carries a file name and a storage path; the field ossPath goes out under the all-lowercase key
 * osspath.
 */
package com.brilalor.todo.viewmodel.facade.outbound;

import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;
import lombok.Data;

@AllArgsConstructor
@Data
public class UploadFileRequest {

    @SerializedName(value = "name")
    private String name;

    @SerializedName(value = "osspath")
    private String ossPath;
}
