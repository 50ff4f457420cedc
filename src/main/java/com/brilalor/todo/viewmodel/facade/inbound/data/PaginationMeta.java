/*
 * Gson-mapped page-number paging info: total count, current page, page size and whether more pages
 * follow; Lombok supplies the accessors.
 */
package com.brilalor.todo.viewmodel.facade.inbound.data;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class PaginationMeta {
    @SerializedName("total")
    private long total;
    @SerializedName("page")
    private int page;
    @SerializedName("page_size")
    private int pageSize;
    @SerializedName("has_more")
    private boolean hasMore;
}
