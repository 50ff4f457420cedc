/*
 * Lists the kinds of upload, each paired with the lowercase string used to name it. from maps such
 * a string back to its constant.
 */
package com.brilalor.todo.core.http;

import com.brilalor.todo.utils.Strings;

public enum UploadType {
    UNKNOWN(""),
    MINDMAP_COVER("mindmap-cover"),
    MINDMAP_INNER_IMAGE("mindmap-inner-image"),
    TEMPLATE_COVER("template-cover"),
    CRISPS_COVER("crisps-cover"),
    MINDMAP_GLOBAL_AUDIO("mindmap-global-audio"),
    AVATAR("avatar"),
    MATERIAL_CONTENT("material-content"),
    GROUP_COVER("group-cover"),
    GMAP_COVER("gmap-cover"),
    GMAP_NODE_IMAGE("gmap-inner-image"),
    USER_STYLE("user-style"),
    MINDMAP_ATTACHMENT("mindmap-attachment"),
    TEMPLATE_ATTACHMENT("template-attachment"),
    CRISPS_ATTACHMENT("crisps-attachment"),
    GMAP_ATTACHMENT("gmap-attachment");

    private final String value;

    UploadType(final String value) {
        this.value = value;
    }

    /**
     * Compares the value against each constant ignoring case, so "AVATAR" gives AVATAR. The scan
     * covers all constants and the last match wins. A value that matches nothing falls back to
     * UNKNOWN.
     */
    public static UploadType from(final String value) {
        UploadType type = UNKNOWN;
        for (UploadType t : values()) {
            if (Strings.equalsIgnoreCase(t.getValue(), value)) {
                type = t;
            }
        }
        return type;
    }

    public String getValue() {
        return value;
    }

}
