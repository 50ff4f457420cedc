/*
 * Gson-mapped cursor paging state from a response's meta object, as in the sample below: whether a
 * next page exists, the last item's id and an update timestamp.
 */
package com.brilalor.todo.viewmodel.facade.inbound.data;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class PaginationCursor {
    /* "meta": {
            "has_next": true,
            "last_id": "date_DS_97914783012240203860af",
            "update_time": 1624260103841832
        }*/
    @SerializedName("has_next")
    private boolean hasNext;
    @SerializedName("last_id")
    private String lastId;
    @SerializedName("update_time")
    private long updateTime;
}
