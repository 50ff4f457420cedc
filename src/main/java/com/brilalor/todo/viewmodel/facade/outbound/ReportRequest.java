/*
 * Report request body with a report type, target id, reason, a list of evidence strings and a
 * reporter IP, each sent under its snake_case key; Lombok generates accessors and equality.
 */
package com.brilalor.todo.viewmodel.facade.outbound;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode
@ToString
public class ReportRequest {
    @SerializedName("report_type")
    private String reportType;

    @SerializedName("target_id")
    private String targetId;

    @SerializedName("reason")
    private String reason;

    @SerializedName("evidence")
    private List<String> evidence;

    @SerializedName("reporter_ip")
    private String reporter_ip;
}
