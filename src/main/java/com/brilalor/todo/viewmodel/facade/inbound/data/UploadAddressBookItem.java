/*
 * Carries one address-book contact, a name with a list of phone numbers, for Gson to write or read
 * as JSON.
 */
package com.brilalor.todo.viewmodel.facade.inbound.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;

@Data
public class UploadAddressBookItem {

    @SerializedName("name")
    private String name;             // 姓名

    @SerializedName("phones")
    private List<String> phones;     // 电话
}
