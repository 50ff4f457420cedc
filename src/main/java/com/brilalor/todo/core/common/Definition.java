/*
 * Defines a flat set of public string constants that other code shares as agreed keys; there are
 * no methods and no mutable state, only public static final String fields. Most values are the
 * private prefix NAME joined to text that repeats the field's own name, so ACTION_RECEIVE_USER_ID
 * holds "APP_Definition_ACTION_RECEIVE_USER_ID". A few fields hold bare text with no prefix. Every
 * initializer is a constant expression, so the compiler folds each into one string and copies it
 * into any class that reads it; a changed value reaches those classes only once they are
 * recompiled.
 */
package com.brilalor.todo.core.common;

public class Definition {
    
    /**
     * Shared prefix for most keys below, ending in an underscore so the join reads cleanly: NAME +
     * "ACTION_RECEIVE_GOTO_LOGIN" gives "APP_Definition_ACTION_RECEIVE_GOTO_LOGIN". It must stay
     * above every field that uses it, since Java rejects a simple-name reference to a static field
     * from an initializer written before that field's declaration. Editing this text changes every
     * prefixed key at once.
     */
    private static final String NAME = "APP_Definition_";

    /**
     * The quoted suffix, not the identifier, decides the key: renaming the field keeps its string,
     * while editing the suffix yields a new value that no longer equals what other code compares
     * against.
     */
    public static final String ACTION_RECEIVE_UPDATE_USER_INFO = NAME + "ACTION_RECEIVE_UPDATE_USER_INFO";
    public static final String ACTION_RECEIVE_USER_ID = NAME + "ACTION_RECEIVE_USER_ID";
    public static final String ACTION_RECEIVE_CUSTOM_TASK_LIST_ID = NAME + "ACTION_RECEIVE_CUSTOM_TASK_LIST_ID";
    public static final String ACTION_RECEIVE_USER_TASK_ID = NAME + "ACTION_RECEIVE_USER_TASK_ID";
    /**
     * Keys are told apart only by their full text, so two fields holding equal strings would be
     * interchangeable to any code that checks with equals or uses the string as a map key; because
     * constant strings are interned, they would even be the same object.
     */
    public static final String ACTION_RECEIVE_USER_CREATE_TASK_INFO = NAME + "ACTION_RECEIVE_USER_CREATE_TASK_INFO";
    public static final String ACTION_RECEIVE_USER_ACCID_ID = NAME + "ACTION_RECEIVE_USER_ACCID_ID";
    public static final String ACTION_RECEIVE_CUSTOM_TASK_TITLE = NAME + "ACTION_RECEIVE_CUSTOM_TASK_TITLE";
    public static final String ACTION_RECEIVE_USER_GROUP_ID = NAME + "ACTION_RECEIVE_USER_GROUP_ID";
    /**
     * The KEY and VALUE strings here share everything up to their last word, so
     * "APP_Definition_ACTION_RECEIVE_STYLE_TIME_NODE_TYPE_KEY" and the VALUE form differ only in
     * that final segment.
     */
    public static final String ACTION_RECEIVE_STYLE_TIME_NODE_TYPE_KEY = NAME + "ACTION_RECEIVE_STYLE_TIME_NODE_TYPE_KEY";
    public static final String ACTION_RECEIVE_STYLE_TIME_NODE_TYPE_VALUE = NAME + "ACTION_RECEIVE_STYLE_TIME_NODE_TYPE_VALUE";


    /**
     * "APP_Definition_ACTION_RECEIVE_BATCH_OPERATION" is a leading part of the next field's value,
     * as with many base-and-suffix pairs in this class, so only a whole-string equals check
     * separates them; a startsWith or contains test on the shorter key would also match the longer
     * one.
     */
    public static final String ACTION_RECEIVE_BATCH_OPERATION = NAME + "ACTION_RECEIVE_BATCH_OPERATION";
    public static final String ACTION_RECEIVE_BATCH_OPERATION_COMMAND = NAME + "ACTION_RECEIVE_BATCH_OPERATION_COMMAND";
    public static final String ACTION_RECEIVE_USER_EDIT_GROUP_INFO = NAME + "ACTION_RECEIVE_USER_EDIT_GROUP_INFO";
    public static final String ACTION_RECEIVE_UPDATE_GROUP_UI = NAME + "ACTION_RECEIVE_UPDATE_GROUP_UI";


    /**
     * Each of these fields is a compile-time constant, so it can serve as a case label in a switch
     * over a String, which matches the whole text exactly.
     */
    public static final String ACTION_RECEIVE_GOTO_LOGIN = NAME + "ACTION_RECEIVE_GOTO_LOGIN";
    public static final String ACTION_RECEIVE_LOGOUT_TYPE = NAME + "ACTION_RECEIVE_LOGOUT_TYPE";
    public static final String ACTION_RECEIVE_STYLE_OPEN_THEME_TAB = NAME + "ACTION_RECEIVE_STYLE_OPEN_THEME_TAB";
    public static final String ACTION_RECEIVE_STYLE_CLOSE_THEME_TAB = NAME + "ACTION_RECEIVE_STYLE_CLOSE_THEME_TAB";
    public static final String ACTION_RECEIVE_STYLE_CHANGE_TO_PEER = NAME + "ACTION_RECEIVE_STYLE_CHANGE_TO_PEER";
    public static final String ACTION_RECEIVE_STYLE_CHANGE_TO_PEER_VALUE = NAME + "ACTION_RECEIVE_STYLE_CHANGE_TO_PEER_VALUE";
    public static final String ACTION_RECEIVE_STYLE_CHANGE_TO_ALL_SON = NAME + "ACTION_RECEIVE_STYLE_CHANGE_TO_ALL_SON";
    public static final String ACTION_RECEIVE_SCAN_TEXT_CONTENT = NAME + "ACTION_RECEIVE_SCAN_TEXT_CONTENT";
    public static final String ACTION_RECEIVE_SCAN_TEXT_CONTENT_VALUE = NAME + "ACTION_RECEIVE_SCAN_TEXT_CONTENT_VALUE";

    //样式设置
    public static final String ACTION_RECEIVE_STYLE_CHANGE_TEXT_ALIGNMENT = NAME + "ACTION_RECEIVE_STYLE_CHANGE_TEXT_ALIGNMENT";
    /**
     * Appending _VALUE to the field above gives
     * "APP_Definition_ACTION_RECEIVE_STYLE_CHANGE_TEXT_ALIGNMENT_VALUE"; the same base-then-_VALUE
     * shape repeats through the style keys that follow.
     */
    public static final String ACTION_RECEIVE_STYLE_CHANGE_TEXT_ALIGNMENT_VALUE = NAME + "ACTION_RECEIVE_STYLE_CHANGE_TEXT_ALIGNMENT_VALUE";

    public static final String ACTION_RECEIVE_STYLE_CHANGE_TEXT_SIZE = NAME + "ACTION_RECEIVE_STYLE_CHANGE_TEXT_SIZE";
    public static final String ACTION_RECEIVE_STYLE_CHANGE_TEXT_SIZE_VALUE = NAME + "ACTION_RECEIVE_STYLE_CHANGE_TEXT_SIZE_VALUE";

    public static final String ACTION_RECEIVE_STYLE_CHANGE_TEXT_BORDER_WIDTH = NAME + "ACTION_RECEIVE_STYLE_CHANGE_TEXT_BORDER_WIDTH";
    public static final String ACTION_RECEIVE_STYLE_CHANGE_TEXT_BORDER_WIDTH_VALUE = NAME + "ACTION_RECEIVE_STYLE_CHANGE_TEXT_BORDER_WIDTH_VALUE";

    public static final String ACTION_RECEIVE_STYLE_CHANGE_TEXT_BOLD = NAME + "ACTION_RECEIVE_STYLE_CHANGE_TEXT_BOLD";
    public static final String ACTION_RECEIVE_STYLE_CHANGE_TEXT_BOLD_VALUE = NAME + "ACTION_RECEIVE_STYLE_CHANGE_TEXT_BOLD_VALUE";

    public static final String ACTION_RECEIVE_STYLE_CHANGE_TEXT_ITALICS = NAME + "ACTION_RECEIVE_STYLE_CHANGE_TEXT_ITALICS";
    public static final String ACTION_RECEIVE_STYLE_CHANGE_TEXT_ITALICS_VALUE = NAME + "ACTION_RECEIVE_STYLE_CHANGE_TEXT_ITALICS_VALUE";

    public static final String ACTION_RECEIVE_STYLE_CHANGE_TEXT_STRIKETHROUGH = NAME + "ACTION_RECEIVE_STYLE_CHANGE_TEXT_STRIKETHROUGH";
    public static final String ACTION_RECEIVE_STYLE_CHANGE_TEXT_STRIKETHROUGH_VALUE = NAME + "ACTION_RECEIVE_STYLE_CHANGE_TEXT_STRIKETHROUGH_VALUE";

    public static final String ACTION_RECEIVE_STYLE_CHANGE_FONTFAMILY = NAME + "ACTION_RECEIVE_STYLE_CHANGE_FONTFAMILY";
    public static final String ACTION_RECEIVE_STYLE_CHANGE_FONTFAMILY_VALUE = NAME + "ACTION_RECEIVE_STYLE_CHANGE_FONTFAMILY_VALUE";

    public static final String ACTION_RECEIVE_STYLE_CHANGE_TOOL_TYPE = NAME + "ACTION_RECEIVE_STYLE_CHANGE_TOOL_TYPE";
    public static final String ACTION_RECEIVE_STYLE_CHANGE_TOOL_TYPE_VALUE = NAME + "ACTION_RECEIVE_STYLE_CHANGE_TOOL_TYPE_VALUE";

    public static final String ACTION_RECEIVE_STYLE_CHANGE_TOOL_INSERT_STATISCS_TYPE_VALUE = NAME + "ACTION_RECEIVE_STYLE_CHANGE_TOOL_INSERT_STATISCS_TYPE_VALUE";

    /**
     * The three global font-size keys match up to GLOBAL_ and then diverge, so
     * "..._GLOBAL_SUBJECT_FONT_SIZE" is not a leading part of "..._GLOBAL_SON_SUBJECT_FONT_SIZE"
     * and a prefix test on one cannot hit the other.
     */
    public static final String ACTION_RECEIVE_STYLE_CHANGE_GLOBAL_ROOT_FONT_SIZE = NAME + "ACTION_RECEIVE_STYLE_CHANGE_GLOBAL_ROOT_FONT_SIZE";
    public static final String ACTION_RECEIVE_STYLE_CHANGE_GLOBAL_SUBJECT_FONT_SIZE = NAME + "ACTION_RECEIVE_STYLE_CHANGE_GLOBAL_SUBJECT_FONT_SIZE";
    public static final String ACTION_RECEIVE_STYLE_CHANGE_GLOBAL_SON_SUBJECT_FONT_SIZE = NAME + "ACTION_RECEIVE_STYLE_CHANGE_GLOBAL_SON_SUBJECT_FONT_SIZE";

    /**
     * These eight keys form four base/_VALUE pairs, split by HORIZONTAL versus VERTICAL and by a
     * SON_ segment; since the SON_ variants diverge right after CHANGE_, no key in one half begins
     * with a key from the other half.
     */
    public static final String ACTION_RECEIVE_CHANGE_SUBECT_LINE_SPACE_HORIZONTAL = NAME + "ACTION_RECEIVE_CHANGE_SUBECT_LINE_SPACE_HORIZONTAL";
    public static final String ACTION_RECEIVE_CHANGE_SUBECT_LINE_SPACE_HORIZONTAL_VALUE = NAME + "ACTION_RECEIVE_CHANGE_SUBECT_LINE_SPACE_HORIZONTAL_VALUE";
    public static final String ACTION_RECEIVE_CHANGE_SUBECT_LINE_SPACE_VERTICAL = NAME + "ACTION_RECEIVE_CHANGE_SUBECT_LINE_SPACE_VERTICAL";
    public static final String ACTION_RECEIVE_CHANGE_SUBECT_LINE_SPACE_VERTICAL_VALUE = NAME + "ACTION_RECEIVE_CHANGE_SUBECT_LINE_SPACE_VERTICAL_VALUE";
    public static final String ACTION_RECEIVE_CHANGE_SON_SUBECT_LINE_SPACE_HORIZONTAL = NAME + "ACTION_RECEIVE_CHANGE_SON_SUBECT_LINE_SPACE_HORIZONTAL";
    public static final String ACTION_RECEIVE_CHANGE_SON_SUBECT_LINE_SPACE_HORIZONTAL_VALUE = NAME + "ACTION_RECEIVE_CHANGE_SON_SUBECT_LINE_SPACE_HORIZONTAL_VALUE";
    public static final String ACTION_RECEIVE_CHANGE_SON_SUBECT_LINE_SPACE_VERTICAL = NAME + "ACTION_RECEIVE_CHANGE_SON_SUBECT_LINE_SPACE_VERTICAL";
    public static final String ACTION_RECEIVE_CHANGE_SON_SUBECT_LINE_SPACE_VERTICAL_VALUE = NAME + "ACTION_RECEIVE_CHANGE_SON_SUBECT_LINE_SPACE_VERTICAL_VALUE";

    public static final String ACTION_RECEIVE_CHANGE_LINK = NAME + "ACTION_RECEIVE_CHANGE_LINK";
    /**
     * One base sits beside three companions: "APP_Definition_ACTION_RECEIVE_CHANGE_LINK" is a
     * leading part of the ADD_VALUE, REMOVE_VALUE and ID keys alike.
     */
    public static final String ACTION_RECEIVE_CHANGE_LINK_ADD_VALUE = NAME + "ACTION_RECEIVE_CHANGE_LINK_ADD_VALUE";
    public static final String ACTION_RECEIVE_CHANGE_LINK_REMOVE_VALUE = NAME + "ACTION_RECEIVE_CHANGE_LINK_REMOVE_VALUE";
    public static final String ACTION_RECEIVE_CHANGE_LINK_ID = NAME + "ACTION_RECEIVE_CHANGE_LINK_ID";

    public static final String ACTION_RECEIVE_CHANGE_REMARKS = NAME + "ACTION_RECEIVE_CHANGE_REMARKS";
    public static final String ACTION_RECEIVE_CHANGE_REMARKS_ID = NAME + "ACTION_RECEIVE_CHANGE_REMARKS_ID";
    public static final String ACTION_RECEIVE_CHANGE_REMARKS_TEXT = NAME + "ACTION_RECEIVE_CHANGE_REMARKS_TEXT";

    /**
     * The initializer spans two source lines but is still one constant expression, so the value is
     * the single string "APP_Definition_ACTION_RECEIVE_CHANGE_TEXT_NODE_BACKGROUN_IMAGE" with no
     * break or space inserted.
     */
    public static final String ACTION_RECEIVE_CHANGE_TEXT_NODE_BACKGROUN_IMAGE = NAME
            + "ACTION_RECEIVE_CHANGE_TEXT_NODE_BACKGROUN_IMAGE";
    public static final String ACTION_RECEIVE_CHANGE_TEXT_NODE_BACKGROUN_IMAGE_VALUE = NAME
            + "ACTION_RECEIVE_CHANGE_TEXT_NODE_BACKGROUN_IMAGE_VALUE";

    /**
     * The SHAPE key's full text begins SHAPE_TYPE, SHAPE_DOT and SHAPE_DOT_VALUE as well, so this
     * base is matched only by exact equality.
     */
    public static final String ACTION_RECEIVE_STYLE_CHANGE_SHAPE = NAME + "ACTION_RECEIVE_STYLE_CHANGE_SHAPE";
    public static final String ACTION_RECEIVE_STYLE_CHANGE_SHAPE_TYPE = NAME + "ACTION_RECEIVE_STYLE_CHANGE_SHAPE_TYPE";
    /**
     * COLOR likewise begins COLOR_TYPE, COLOR_VALUE, COLOR_ALPHA and COLOR_ALPHA_VALUE, giving one
     * base string that leads four others.
     */
    public static final String ACTION_RECEIVE_STYLE_CHANGE_COLOR = NAME + "ACTION_RECEIVE_STYLE_CHANGE_COLOR";
    public static final String ACTION_RECEIVE_STYLE_CHANGE_COLOR_TYPE = NAME + "ACTION_RECEIVE_STYLE_CHANGE_COLOR_TYPE";
    public static final String ACTION_RECEIVE_STYLE_CHANGE_COLOR_VALUE = NAME + "ACTION_RECEIVE_STYLE_CHANGE_COLOR_VALUE";
    public static final String ACTION_RECEIVE_STYLE_CHANGE_SHAPE_DOT = NAME + "ACTION_RECEIVE_STYLE_CHANGE_SHAPE_DOT";
    public static final String ACTION_RECEIVE_STYLE_CHANGE_SHAPE_DOT_VALUE = NAME + "ACTION_RECEIVE_STYLE_CHANGE_SHAPE_DOT_VALUE";
    public static final String ACTION_RECEIVE_STYLE_CHANGE_COLOR_ALPHA = NAME + "ACTION_RECEIVE_STYLE_CHANGE_COLOR_ALPHA";
    public static final String ACTION_RECEIVE_STYLE_CHANGE_COLOR_ALPHA_VALUE = NAME + "ACTION_RECEIVE_STYLE_CHANGE_COLOR_ALPHA_VALUE";
    public static final String ACTION_RECEIVE_STYLE_CHANGE_LINE_DOTTED = NAME + "ACTION_RECEIVE_STYLE_CHANGE_LINE_DOTTED";
    public static final String ACTION_RECEIVE_STYLE_CHANGE_LINE_DOTTED_VALUE = NAME + "ACTION_RECEIVE_STYLE_CHANGE_LINE_DOTTED_VALUE";
    public static final String ACTION_RECEIVE_STYLE_CHANGE_LINE_LENGTH = NAME + "ACTION_RECEIVE_STYLE_CHANGE_LINE_LENGTH";
    public static final String ACTION_RECEIVE_STYLE_CHANGE_LINE_LENGTH_VALUE = NAME + "ACTION_RECEIVE_STYLE_CHANGE_LINE_LENGTH_VALUE";
    public static final String ACTION_RECEIVE_STYLE_CHANGE_LINE_WIDTH = NAME + "ACTION_RECEIVE_STYLE_CHANGE_LINE_WIDTH";
    public static final String ACTION_RECEIVE_STYLE_CHANGE_LINE_WIDTH_VALUE = NAME + "ACTION_RECEIVE_STYLE_CHANGE_LINE_WIDTH_VALUE";

    public static final String ACTION_RECEIVE_STYLE_CHANGE_ENCIRCLE_SHAPE = NAME + "ACTION_RECEIVE_STYLE_CHANGE_ENCIRCLE_SHAPE";
    public static final String ACTION_RECEIVE_STYLE_CHANGE_ENCIRCLE_SHAPE_VALUE = NAME + "ACTION_RECEIVE_STYLE_CHANGE_ENCIRCLE_SHAPE_VALUE";
    public static final String ACTION_RECEIVE_STYLE_CHANGE_ENCIRCLE_PADDING = NAME + "ACTION_RECEIVE_STYLE_CHANGE_ENCIRCLE_PADDING";
    public static final String ACTION_RECEIVE_STYLE_CHANGE_ENCIRCLE_PADDING_VALUE = NAME + "ACTION_RECEIVE_STYLE_CHANGE_ENCIRCLE_PADDING_VALUE";
    public static final String ACTION_RECEIVE_STYLE_CHANGE_ENCIRCLE_TITLE_LAYOUT = NAME + "ACTION_RECEIVE_STYLE_CHANGE_ENCIRCLE_TITLE_LAYOUT";
    public static final String ACTION_RECEIVE_STYLE_CHANGE_ENCIRCLE_TITLE_LAYOUT_VALUE = NAME + "ACTION_RECEIVE_STYLE_CHANGE_ENCIRCLE_TITLE_LAYOUT_VALUE";

    public static final String ACTION_RECEIVE_STYLE_CHANGE_SAME_LEVEL_ALIGNMENT = NAME + "ACTION_RECEIVE_STYLE_CHANGE_SAME_LEVEL_ALIGNMENT";
    public static final String ACTION_RECEIVE_STYLE_CHANGE_SAME_LEVEL_ALIGNMENT_VALUE = NAME + "ACTION_RECEIVE_STYLE_CHANGE_SAME_LEVEL_ALIGNMENT_VALUE";
    public static final String ACTION_RECEIVE_STYLE_CHANGE_TIGHT_MODE = NAME + "ACTION_RECEIVE_STYLE_CHANGE_TIGHT_MODE";
    public static final String ACTION_RECEIVE_STYLE_CHANGE_TIGHT_MODE_VALUE = NAME + "ACTION_RECEIVE_STYLE_CHANGE_TIGHT_MODE_VALUE";

    public static final String ACTION_RECEIVE_STYLE_CHANGE_STARTINDEX_VALUE = NAME + "ACTION_RECEIVE_STYLE_CHANGE_STARTINDEX_VALUE";
    public static final String ACTION_RECEIVE_STYLE_CHANGE_ENDINDEX_VALUE = NAME + "ACTION_RECEIVE_STYLE_CHANGE_ENDINDEX_VALUE";

    public static final String ACTION_RECEIVE_STYLE_CHANGE_ORDER_TYPE = NAME + "ACTION_RECEIVE_STYLE_CHANGE_ORDER_TYPE";
    public static final String ACTION_RECEIVE_STYLE_CHANGE_ORDER_TYPE_VALUE = NAME + "ACTION_RECEIVE_STYLE_CHANGE_ORDER_TYPE_VALUE";
    public static final String ACTION_RECEIVE_STYLE_CHANGE_ORDER_LEVEL = NAME + "ACTION_RECEIVE_STYLE_CHANGE_ORDER_LEVEL";
    public static final String ACTION_RECEIVE_STYLE_CHANGE_ORDER_LEVEL_VALUE = NAME + "ACTION_RECEIVE_STYLE_CHANGE_ORDER_LEVEL_VALUE";
    public static final String ACTION_RECEIVE_STYLE_CHANGE_ORDER_CLEAR = NAME + "ACTION_RECEIVE_STYLE_CHANGE_ORDER_CLEAR";

    public static final String ACTION_RECEIVE_CHANGE_NODE_TASK_OPEN_THEME = NAME + "ACTION_RECEIVE_CHANGE_NODE_TASK_OPEN_THEME";
    public static final String ACTION_RECEIVE_CHANGE_NODE_TASK_ADD_PEOPLES = NAME + "ACTION_RECEIVE_CHANGE_NODE_TASK_ADD_PEOPLES";
    /**
     * ADD_PEOPLES is a leading part of both ADD_PEOPLES_ID_VALUE and ADD_PEOPLES_VALUE; those two
     * differ only by the inserted ID_ segment.
     */
    public static final String ACTION_RECEIVE_CHANGE_NODE_TASK_ADD_PEOPLES_ID_VALUE = NAME
            + "ACTION_RECEIVE_CHANGE_NODE_TASK_ADD_PEOPLES_ID_VALUE";
    public static final String ACTION_RECEIVE_CHANGE_NODE_TASK_ADD_PEOPLES_VALUE = NAME + "ACTION_RECEIVE_CHANGE_NODE_TASK_ADD_PEOPLES_VALUE";

    /**
     * Split over two lines again, the value is
     * "APP_Definition_ACTION_RECEIVE_CHANGE_NODE_TASK_CLEAR_PEOPLES_FOR_ADD".
     */
    public static final String ACTION_RECEIVE_CHANGE_NODE_TASK_CLEAR_PEOPLES_FOR_ADD = NAME
            + "ACTION_RECEIVE_CHANGE_NODE_TASK_CLEAR_PEOPLES_FOR_ADD";
    public static final String ACTION_RECEIVE_CHANGE_NODE_TASK_END_TIME = NAME + "ACTION_RECEIVE_CHANGE_NODE_TASK_END_TIME";
    public static final String ACTION_RECEIVE_CHANGE_NODE_TASK_END_TIME_VALUE = NAME + "ACTION_RECEIVE_CHANGE_NODE_TASK_END_TIME_VALUE";

    public static final String ACTION_RECEIVE_CHANGE_NODE_TASK_START_TIME = NAME + "ACTION_RECEIVE_CHANGE_NODE_TASK_START_TIME";
    public static final String ACTION_RECEIVE_CHANGE_NODE_TASK_START_TIME_VALUE = NAME + "ACTION_RECEIVE_CHANGE_NODE_TASK_START_TIME_VALUE";

    public static final String ACTION_RECEIVE_CHANGE_NODE_TASK_PRIORITY = NAME + "ACTION_RECEIVE_CHANGE_NODE_TASK_PRIORITY";
    public static final String ACTION_RECEIVE_CHANGE_NODE_TASK_PRIORITY_VALUE = NAME + "ACTION_RECEIVE_CHANGE_NODE_TASK_PRIORITY_VALUE";
    public static final String ACTION_RECEIVE_CHANGE_NODE_TASK_DELETE = NAME + "ACTION_RECEIVE_CHANGE_NODE_TASK_DELETE";
    public static final String ACTION_RECEIVE_CHANGE_NODE_TASK_PROGRESS = NAME + "ACTION_RECEIVE_CHANGE_NODE_TASK_PROGRESS";
    public static final String ACTION_RECEIVE_CHANGE_NODE_TASK_PROGRESS_VALUE = NAME + "ACTION_RECEIVE_CHANGE_NODE_TASK_PROGRESS_VALUE";

    /**
     * START_POINT and END_POINT keys differ in that one word, and
     * ACTION_RECEIVE_CHANGE_NODE_CONNECT_LINE_SHAPE below begins neither, because after LINE_ the
     * texts go on with SHAPE versus START or END.
     */
    public static final String ACTION_RECEIVE_CHANGE_NODE_CONNECT_LINE_START_POINT_SHAPE = NAME
            + "ACTION_RECEIVE_CHANGE_NODE_CONNECT_LINE_START_POINT_SHAPE";
    public static final String ACTION_RECEIVE_CHANGE_NODE_CONNECT_LINE_START_POINT_SHAPE_VALUE = NAME
            + "ACTION_RECEIVE_CHANGE_NODE_CONNECT_LINE_START_POINT_SHAPE_VALUE";

    public static final String ACTION_RECEIVE_CHANGE_NODE_CONNECT_LINE_END_POINT_SHAPE = NAME
            + "ACTION_RECEIVE_CHANGE_NODE_CONNECT_LINE_END_POINT_SHAPE";
    public static final String ACTION_RECEIVE_CHANGE_NODE_CONNECT_LINE_END_POINT_SHAPE_VALUE = NAME
            + "ACTION_RECEIVE_CHANGE_NODE_CONNECT_LINE_END_POINT_SHAPE_VALUE";

    public static final String ACTION_RECEIVE_CHANGE_NODE_CONNECT_LINE_SHAPE = NAME + "ACTION_RECEIVE_CHANGE_NODE_CONNECT_LINE_SHAPE";
    public static final String ACTION_RECEIVE_CHANGE_NODE_CONNECT_LINE_SHAPE_VALUE = NAME + "ACTION_RECEIVE_CHANGE_NODE_CONNECT_LINE_SHAPE_VALUE";

    /**
     * The double underscore appears in both the identifier and the suffix, so the key holds two
     * underscores in a row and anything matching it must keep both.
     */
    public static final String ACTION_RECEIVE_CHANGE_NODE_FULL__SHAPE = NAME + "ACTION_RECEIVE_CHANGE_NODE_FULL__SHAPE";
    public static final String ACTION_RECEIVE_CHANGE_NODE_FULL__SHAPE_VALUE = NAME + "ACTION_RECEIVE_CHANGE_NODE_FULL__SHAPE_VALUE";

    public static final String ACTION_RECEIVE_CHANGE_NODE_OVERLAP = NAME + "ACTION_RECEIVE_CHANGE_NODE_OVERLAP";
    public static final String ACTION_RECEIVE_CHANGE_NODE_OVERLAP_VALUE = NAME + "ACTION_RECEIVE_CHANGE_NODE_OVERLAP_VALUE";

    /**
     * The ADD_ICON base has three companions, KEY, TINTCOLOR and STYLECOLOR, each built by
     * appending to the base text, for example "APP_Definition_ACTION_RECEIVE_STYLE_ADD_ICON_KEY".
     */
    public static final String ACTION_RECEIVE_STYLE_ADD_ICON = NAME + "ACTION_RECEIVE_STYLE_ADD_ICON";
    public static final String ACTION_RECEIVE_STYLE_ADD_ICON_KEY = NAME + "ACTION_RECEIVE_STYLE_ADD_ICON_KEY";
    public static final String ACTION_RECEIVE_STYLE_ADD_ICON_TINTCOLOR = NAME + "ACTION_RECEIVE_STYLE_ADD_ICON_TINTCOLOR";
    public static final String ACTION_RECEIVE_STYLE_ADD_ICON_STYLECOLOR = NAME + "ACTION_RECEIVE_STYLE_ADD_ICON_STYLECOLOR";

    public static final String ACTION_RECEIVE_FIND_TEXT_SELECTED = NAME + "ACTION_RECEIVE_FIND_TEXT_SELECTED";
    public static final String ACTION_RECEIVE_FIND_TEXT_SELECTED_VALUE = NAME + "ACTION_RECEIVE_FIND_TEXT_SELECTED_VALUE";
    /**
     * "APP_Definition_ACTION_RECEIVE_FIND_TEXT_REPLACE" is a leading part of REPLACEALL and of the
     * three REPLACE_ keys that follow, so only exact equality keeps the single-replace key apart
     * from them.
     */
    public static final String ACTION_RECEIVE_FIND_TEXT_REPLACE = NAME + "ACTION_RECEIVE_FIND_TEXT_REPLACE";
    public static final String ACTION_RECEIVE_FIND_TEXT_REPLACEALL = NAME + "ACTION_RECEIVE_FIND_TEXT_REPLACEALL";

    public static final String ACTION_RECEIVE_FIND_TEXT_REPLACE_FINDTEXT = NAME + "ACTION_RECEIVE_FIND_TEXT_REPLACE_FINDTEXT";
    public static final String ACTION_RECEIVE_FIND_TEXT_REPLACE_REPLACETEXT = NAME + "ACTION_RECEIVE_FIND_TEXT_REPLACE_REPLACETEXT";
    public static final String ACTION_RECEIVE_FIND_TEXT_REPLACE_ID = NAME + "ACTION_RECEIVE_FIND_TEXT_REPLACE_ID";

    public static final String ACTION_RECEIVE_CHANGE_FREENODE_ADSORBENT = NAME + "ACTION_RECEIVE_CHANGE_FREENODE_ADSORBENT";
    public static final String ACTION_RECEIVE_CHANGE_FREENODE_ADSORBENT_VALUE = NAME + "ACTION_RECEIVE_CHANGE_FREENODE_ADSORBENT_VALUE";

    public static final String ACTION_RECEIVE_CHANGE_BRANCH_NODE_FREE_LAYOUT = NAME + "ACTION_RECEIVE_CHANGE_BRANCH_NODE_FREE_LAYOUT";
    public static final String ACTION_RECEIVE_CHANGE_BRANCH_NODE_FREE_LAYOUT_VALUE = NAME + "ACTION_RECEIVE_CHANGE_BRANCH_NODE_FREE_LAYOUT_VALUE";

    /**
     * ACTION_RECEIVE_CHANGE_LINE_DOT and the earlier ACTION_RECEIVE_STYLE_CHANGE_LINE_DOTTED are
     * separate keys; their strings diverge right after ACTION_RECEIVE_.
     */
    public static final String ACTION_RECEIVE_CHANGE_LINE_ARROW = NAME + "ACTION_RECEIVE_CHANGE_LINE_ARROW";
    public static final String ACTION_RECEIVE_CHANGE_LINE_ARROW_VALUE = NAME + "ACTION_RECEIVE_CHANGE_LINE_ARROW_VALUE";
    public static final String ACTION_RECEIVE_CHANGE_LINE_DOT = NAME + "ACTION_RECEIVE_CHANGE_LINE_DOT";
    public static final String ACTION_RECEIVE_CHANGE_LINE_DOT_VALUE = NAME + "ACTION_RECEIVE_CHANGE_LINE_DOT_VALUE";

    /**
     * Declaration order has no effect on values: the base ACTION_RECEIVE_CHANGE_IMAGE_STYLE
     * appears a few lines below the keys whose text begins with it, and each still depends only on
     * NAME.
     */
    public static final String ACTION_RECEIVE_CHANGE_IMAGE_STYLE_LAYOUTE_TYPE = NAME + "ACTION_RECEIVE_CHANGE_IMAGE_STYLE_LAYOUTE_TYPE";
    public static final String ACTION_RECEIVE_CHANGE_IMAGE_STYLE_SHAPE_TYPE = NAME + "ACTION_RECEIVE_CHANGE_IMAGE_STYLE_SHAPE_TYPE";
    public static final String ACTION_RECEIVE_CHANGE_IMAGE_STYLE_SIZE_WIDTH = NAME + "ACTION_RECEIVE_CHANGE_IMAGE_STYLE_SIZE_WIDTH";
    public static final String ACTION_RECEIVE_CHANGE_IMAGE_STYLE_SIZE_HEIGHT = NAME + "ACTION_RECEIVE_CHANGE_IMAGE_STYLE_SIZE_HEIGHT";
    public static final String ACTION_MY_MIND_MAIN_LIST_ITEM_UPDATE = NAME + "ACTION_MY_MIND_MAIN_LIST_ITEM_UPDATE";
    public static final String ACTION_RECEIVE_CHANGE_IMAGE_STYLE = NAME + "ACTION_RECEIVE_CHANGE_IMAGE_STYLE";
    
    public static final String ACTION_REFRESH_MY_MIND_LIST_DATA = NAME + "ACTION_REFRESH_MY_MIND_LIST_DATA";
    
    
    public static final String ACTION_RECEIVE_CHANGE_LINE_SHADOW = NAME + "ACTION_RECEIVE_CHANGE_LINE_SHADOW";
    public static final String ACTION_RECEIVE_CHANGE_LINE_SHADOW_VALUE = NAME + "ACTION_RECEIVE_CHANGE_LINE_SHADOW_VALUE";
    public static final String ACTION_RECEIVE_CHANGE_LINE_THICKEN = NAME + "ACTION_RECEIVE_CHANGE_LINE_THICKEN";
    public static final String ACTION_RECEIVE_CHANGE_LINE_THICKEN_VALUE = NAME + "ACTION_RECEIVE_CHANGE_LINE_THICKEN_VALUE";
    public static final String ACTION_RECEIVE_CHANGE_LINE_RAINBOW_COLORS = NAME + "ACTION_RECEIVE_CHANGE_LINE_RAINBOW_COLORS";
    public static final String ACTION_RECEIVE_CHANGE_LINE_RAINBOW_COLORS_VALUE = NAME + "ACTION_RECEIVE_CHANGE_LINE_RAINBOW_COLORS_VALUE";
    /**
     * Its text holds LINE_END_THICKEN, so "ACTION_RECEIVE_CHANGE_LINE_THICKEN" is not a leading
     * part of it, unlike ACTION_RECEIVE_CHANGE_LINE_THICKEN_VALUE above.
     */
    public static final String ACTION_RECEIVE_CHANGE_LINE_END_THICKEN_VALUE = NAME + "ACTION_RECEIVE_CHANGE_LINE_END_THICKEN_VALUE";
    
    
    public static final String ACTION_RECEIVE_CHANGE_TEXT_SHADOW_THICKEN = NAME + "ACTION_RECEIVE_CHANGE_TEXT_SHADOW_THICKEN";
    public static final String ACTION_RECEIVE_CHANGE_TEXT_SHADOW_THICKEN_VALUE = NAME + "ACTION_RECEIVE_CHANGE_TEXT_SHADOW_THICKEN_VALUE";
    
    /**
     * Here the _VALUE key is declared before its base; fields whose initializers use only NAME can
     * sit in any order below NAME without changing their values.
     */
    public static final String ACTION_CHANGE_STATUS_BAR_COLOR_VALUE = NAME + "ACTION_CHANGE_STATUS_BAR_COLOR_VALUE";
    public static final String ACTION_CHANGE_STATUS_BAR_COLOR = NAME + "ACTION_CHANGE_STATUS_BAR_COLOR";
    
    /**
     * This key and USER_DEFAULT_AI_USE_TIMES_KEY further down hold different strings, so they name
     * separate keys even though both end in AI_USE_TIMES_KEY.
     */
    public static final String ACTION_AI_USE_TIMES_KEY = NAME + "ACTION_AI_USE_TIMES_KEY";
    
    /**
     * Fields whose names begin with ACTIVE_, SHARE_, OPEN_ or other words still get NAME in front;
     * only the few bare fields further down skip it.
     */
    public static final String ACTIVE_CREATE_MIND_MAP_EVENT = NAME + "ACTIVE_CREATE_MIND_MAP_EVENT";
    public static final String ACTIVE_TAB_CLICK_EVENT = NAME + "ACTIVE_TAB_CLICK_EVENT";
    public static final String ACTIVE_TAB_CLICK_KEY = NAME + "ACTIVE_TAB_CLICK_KEY";
    public static final String ACTION_MAIN_TAB_CURRENT_INDEX = NAME + "ACTION_MAIN_TAB_CURRENT_INDEX";
    
    public static final String ACTIVE_HOT_SEARCH_AND_TAGS = NAME + "ACTIVE_HOT_SEARCH_AND_TAGS";
    public static final String ACTIVE_HOT_SEARCH_KEY = NAME + "ACTIVE_HOT_SEARCH_KEY";
    public static final String ACTIVE_HOT_TAGS_KEY = NAME + "ACTIVE_HOT_TAGS_KEY";
    
    /**
     * SHARE_MIND_MAP_CONTENT_VALUE is a leading part of the MIND_TYPE and LINE_LAYOUT keys built
     * on it below, so these three are told apart only by their whole text.
     */
    public static final String SHARE_MIND_MAP_CONTENT_VALUE = NAME + "SHARE_MIND_MAP_CONTENT_VALUE";
    public static final String SHARE_MIND_MAP_CONTENT_URL = NAME + "SHARE_MIND_MAP_CONTENT_URL";
    public static final String SHARE_MIND_MAP_CONTENT_USER_ID = NAME + "SHARE_MIND_MAP_CONTENT_USER_ID";
    public static final String SHARE_MIND_MAP_CONTENT_USER_NAME = NAME + "SHARE_MIND_MAP_CONTENT_USER_NAME";
    public static final String SHARE_MIND_MAP_CONTENT_USER_AVATAR = NAME + "SHARE_MIND_MAP_CONTENT_USER_AVATAR";
    public static final String SHARE_MIND_MAP_CONTENT_VIEW_COUNT = NAME + "SHARE_MIND_MAP_CONTENT_VIEW_COUNT";
    public static final String SHARE_MIND_MAP_CONTENT_VALUE_MIND_TYPE = NAME + "SHARE_MIND_MAP_CONTENT_VALUE_MIND_TYPE";
    public static final String SHARE_MIND_MAP_CONTENT_VALUE_LINE_LAYOUT = NAME + "SHARE_MIND_MAP_CONTENT_VALUE_LINE_LAYOUT";
    public static final String SHARE_MIND_MAP_CONTENT_ROOT_ID = NAME + "SHARE_MIND_MAP_CONTENT_ROOT_ID";
    public static final String SHARE_MIND_MAP_PASSWORD = NAME + "SHARE_MIND_MAP_PASSWORD";
    public static final String SHARE_MIND_MAP_DISPLAY_TYPE = NAME + "SHARE_MIND_MAP_DISPLAY_TYPE";
    
    /**
     * The INDEX_ variants insert text before the final KEY, so in each pair neither string begins
     * with the other: "..._SAVE_KEY" and "..._SAVE_INDEX_KEY" diverge right after SAVE_.
     */
    public static final String SHARE_MIND_MAP_STORAGE_PERMISSIONS_SAVE_KEY = NAME + "SHARE_MIND_MAP_STORAGE_PERMISSIONS_SAVE_KEY";
    public static final String SHARE_MIND_MAP_STORAGE_PERMISSIONS_SAVE_INDEX_KEY = NAME + "SHARE_MIND_MAP_STORAGE_PERMISSIONS_SAVE_INDEX_KEY";
    public static final String SHARE_MIND_MAP_CAMERAE_PERMISSIONS_SAVE_KEY = NAME + "SHARE_MIND_MAP_CAMERAE_PERMISSIONS_SAVE_KEY";
    public static final String SHARE_MIND_MAP_ALBUM_PERMISSIONS_SAVE_KEY = NAME + "SHARE_MIND_MAP_ALBUM_PERMISSIONS_SAVE_KEY";
    public static final String SHARE_MIND_MAP_AUDIO_PERMISSIONS_SAVE_KEY = NAME + "SHARE_MIND_MAP_AUDIO_PERMISSIONS_SAVE_KEY";
    public static final String SHARE_MIND_MAP_AUDIO_PERMISSIONS_SAVE_INDEX_KEY = NAME + "SHARE_MIND_MAP_AUDIO_PERMISSIONS_SAVE_INDEX_KEY";
    
    public static final String SHARE_MIND_MAP_VIDEO_PERMISSIONS_SAVE_KEY = NAME + "SHARE_MIND_MAP_VIDEO_PERMISSIONS_SAVE_KEY";
    
    
    //intent数据
    public static final String INTENT_KEY_STRING = "INTENT_KEY_STRING";
    //加载的网页链接
    public static final String INTENT_KEY_WEBLOAD_URL = NAME + "INTENT_KEY_WEBLOAD_URL";
    /**
     * Unlike INTENT_KEY_STRING above, which holds its bare name, these keys carry NAME; the
     * WEBLOAD keys share "APP_Definition_INTENT_KEY_WEBLOAD_" and diverge after it.
     */
    public static final String INTENT_KEY_WEBLOAD_TITLE = NAME + "INTENT_KEY_WEBLOAD_TITLE";
    public static final String INTENT_KEY_WEBLOAD_DYNAMIC_TITLE = NAME + "INTENT_KEY_WEBLOAD_DYNAMIC_TITLE";
    public static final String IS_NEED_OUT_LOAD = NAME + "IS_NEED_OUT_LOAD";

    //默认存储的键名
    public static final String USER_DEFAULT_DEVIDE_UUID_KEY = "USER_DEFAULT_DEVIDE_UUID_KEY";
    /**
     * The field just above holds only its own name, "USER_DEFAULT_DEVIDE_UUID_KEY", while this one
     * and the rest of the USER_DEFAULT_ group begin with "APP_Definition_"; adding the prefix to
     * the first, or dropping it from these, gives a different key.
     */
    public static final String USER_DEFAULT_SETTING_KEY = NAME + "USER_DEFAULT_SETTING_KEY";
    public static final String USER_DEFAULT_USER_LIST_KEY = NAME + "USER_DEFAULT_USER_LIST_KEY";
    /**
     * The suffix is USER_HISTORY_COLOR_KEY rather than the field name, so the key is
     * "APP_Definition_USER_HISTORY_COLOR_KEY"; search for that text, not the identifier, when
     * tracing where the string is matched.
     */
    public static final String USER_DEFAULT_HISTORY_COLOR_KEY = NAME + "USER_HISTORY_COLOR_KEY";
    public static final String USER_DEFAULT_PLAY_SETTING_DATA_KEY = NAME + "USER_DEFAULT_PLAY_SETTING_DATA_KEY";
    public static final String USER_DEFAULT_CLICK_PREVIEW_IMAGE_KEY = NAME + "USER_DEFAULT_CLICK_PREVIEW_IMAGE_KEY";

    public static final String USER_DEFAULT_HOME_SLOGAN_KEY = NAME + "USER_DEFAULT_HOME_SLOGAN_KEY";

    public static final String USER_DEFAULT_CHECK_UPDATA_TIME_KEY = NAME + "USER_DEFAULT_CHECK_UPDATA_TIME_KEY";

    //是否首次打开风暴
    public static final String IS_FIRST_OPEN_STORM = NAME + "IS_FIRST_OPEN_STORM";
    /**
     * Bare text equal to its own name, with no NAME prefix, as are the KEY_SAVE_ fields below.
     */
    public static final String INPUT_BOTTOM_OPERATE_SHOW_KEY = "INPUT_BOTTOM_OPERATE_SHOW_KEY";
    public static final String KEY_SAVE_SHARE_GROUP_TAGS = "KEY_SAVE_STORE_UPGRADE_DATE";
    public static final String KEY_SAVE_SHARE_GROUP_MAIN_TAB_LIST = "KEY_SAVE_SHARE_GROUP_MAIN_TAB_LIST";
    //存储升级时间
    public static final String KEY_SAVE_STORE_UPGRADE_DATE = "KEY_SAVE_STORE_UPGRADE_DATE";


    //协同选择连接导图
    public static final String SELECT_CONNECT_MAP_SELECT_MAP_ID = NAME + "SELECT_CONNECT_MAP_SELECT_MAP_ID";
    /**
     * The SELECT_CONNECT_MAP_ keys split into SELECT_MAP_ and TARGET_ halves; TARGET_MAP_ID and
     * TARGET_MINDMAP_ID differ only in MAP versus MINDMAP.
     */
    public static final String SELECT_CONNECT_MAP_SELECT_MAP_SERVER_ID = NAME + "SELECT_CONNECT_MAP_SELECT_MAP_SERVER_ID";
    /**
     * The suffix spells "Map" in mixed case and string comparison is case-sensitive, so the key is
     * exactly "APP_Definition_SELECT_CONNECT_MAP_SELECT_Map_SHEET_ID".
     */
    public static final String SELECT_CONNECT_MAP_SELECT_MAP_SHEET_ID = NAME + "SELECT_CONNECT_MAP_SELECT_Map_SHEET_ID";
    public static final String SELECT_CONNECT_MAP_TARGET_MAP_ID = NAME + "SELECT_CONNECT_MAP_TARGET_MAP_ID";
    public static final String SELECT_CONNECT_MAP_TARGET_MINDMAP_ID = NAME + "SELECT_CONNECT_MAP_TARGET_MINDMAP_ID";
    public static final String SELECT_CONNECT_MAP_TARGET_NODE_ID = NAME + "SELECT_CONNECT_MAP_TARGET_NODE_ID";
    public static final String SELECT_CONNECT_MAP_TARGET_GROUP_ID = NAME + "SELECT_CONNECT_MAP_TARGET_GROUP_ID";
    
    //移动到默认收藏文件
    public static final String COLLECTION_FOLDER_NAME = NAME + "COLLECTION_FOLDER_NAME";
    public static final String COLLECTION_FOLDER_ID = NAME + "COLLECTION_FOLDER_ID";
    public static final String COLLECTION_MAP_ID = NAME + "COLLECTION_MAP_ID";
    public static final String COLLECTION_LOAD_MY_FOLDER_MENU_TYPE = NAME + "COLLECTION_LOAD_MY_FOLDER_MENU_TYPE";
    /**
     * Short as it is, this key still takes the prefix, giving "APP_Definition_COMMENT_ID".
     */
    public static final String COMMENT_ID = NAME + "COMMENT_ID";

    //打开导图界面
    public static final String OPEN_MINDMAP_BY_MIND_MAP_ID = NAME + "OPEN_MINDMAP_BY_MIND_MAP_ID";
    /**
     * OPEN_MINDMAP_BY_MIND_MAP_TITLE does not begin the SUBTITLE key that follows; the two diverge
     * at TITLE versus SUBTITLE.
     */
    public static final String OPEN_MINDMAP_BY_MIND_MAP_TITLE = NAME + "OPEN_MINDMAP_BY_MIND_MAP_TITLE";
    public static final String OPEN_MINDMAP_BY_MIND_MAP_SUBTITLE = NAME + "OPEN_MINDMAP_BY_MIND_MAP_SUBTITLE";
    public static final String OPEN_MINDMAP_BY_MIND_TEMPLATE_IS_MEMBER = NAME + "OPEN_MINDMAP_BY_MIND_TEMPLATE_IS_MEMBER";
    public static final String OPEN_MINDMAP_BY_DETAILS_ID = NAME + "OPEN_MINDMAP_BY_DETAILS_ID";
    public static final String OPEN_MINDMAP_BY_MIND_EMPTY_TYPE = NAME + "OPEN_MINDMAP_BY_MIND_EMPTY_TYPE";
    public static final String OPEN_MINDMAP_BY_WIDGET_ID = NAME + "OPEN_MINDMAP_BY_WIDGET_ID";
    public static final String OPEN_MINDMAP_BY_FILE_ID = NAME + "OPEN_MINDMAP_BY_FILE_ID";
    public static final String OPEN_MINDMAP_BY_CONTENT_VALUE = NAME + "OPEN_MINDMAP_BY_CONTENT_VALUE";
    public static final String OPEN_MINDMAP_BY_TYPE = NAME + "OPEN_MINDMAP_BY_TYPE";
    public static final String OPEN_MINDMAP_BY_STYLE_INDEX = NAME + "OPEN_MINDMAP_BY_STYLE_INDEX";
    public static final String OPEN_MINDMAP_BY_SHEET_MODE = NAME + "OPEN_MINDMAP_BY_SHEET_MODE";
    public static final String OPEN_MINDMAP_BY_DEFAULT_EDIT_MODE = NAME + "OPEN_MINDMAP_BY_DEFAULT_EDIT_MODE";
    
    
    public static final String OPEN_MINDMAP_BY_CONNECT_MIND_SHEET_ID = NAME + "OPEN_MINDMAP_BY_CONNECT_MIND_SHEET_ID";
    //分享群管理
    public static final String OPEN_MINDMAP_BY_SHARE_GROUP_ID = NAME + "OPEN_MINDMAP_BY_SHARE_GROUP_ID";
    public static final String OPEN_MINDMAP_BY_SHARE_GROUP_GMAP_ID = NAME + "OPEN_MINDMAP_BY_SHARE_GROUP_GMAP_ID";

    public static final String OPEN_MINDMAP_BY_PREVIEW_ID = NAME + "OPEN_MINDMAP_BY_PREVIEW_ID";

    //直接显示导图的界面
    public static final String OPEN_MINDMAP_BY_MIND_DISPLAY_TYPE = NAME + "OPEN_MINDMAP_BY_MIND_DISPLAY_TYPE";

    //导图的音频播放秒数
    public static final String OPEN_MINDMAP_BY_MIND_AUDIO_SECOND = NAME + "OPEN_MINDMAP_BY_MIND_AUDIO_SECOND";
    /**
     * This key and OPEN_MINDMAP_BY_LINE_LAYOUT below are separate strings that diverge right after
     * BY_.
     */
    public static final String OPEN_MINDMAP_BY_LAYOUT = NAME + "OPEN_MINDMAP_BY_LAYOUT";
    //线稿模式
    public static final String OPEN_MINDMAP_BY_LINE_LAYOUT = NAME + "OPEN_MINDMAP_BY_LINE_LAYOUT";
    public static final String OPEN_MINDMAP_BY_SHEET_ID = NAME + "OPEN_MINDMAP_BY_SHEET_ID";

    
    /**
     * The extra space before NAME in these two initializers has no effect on the value; the keys
     * differ only by the HTTP_ segment.
     */
    public static final String ACTION_OPEN_TEMPLATE_ID =  NAME + "ACTION_OPEN_TEMPLATE_ID";
    public static final String ACTION_OPEN_HTTP_TEMPLATE_ID =  NAME + "ACTION_OPEN_HTTP_TEMPLATE_ID";
    
    //切换模板的界面
    public static final String ACTION_OPEN_TEMPLATE_VIEW = NAME + "ACTION_OPEN_TEMPLATE_VIEW";
    
    
    /**
     * The SET_FRAMEWORK base is a leading part of the SET_FRAMEWORK_ID key two lines down.
     */
    public static final String ACTION_RECEIVE_SET_FRAMEWORK = NAME + "ACTION_RECEIVE_SET_FRAMEWORK";
    
    public static final String ACTION_RECEIVE_SET_FRAMEWORK_ID = NAME + "ACTION_RECEIVE_SET_FRAMEWORK_ID";
    
    public static final String ACTION_RECEIVE_EDIT_MINDMAP_HIDDEN_MENU = NAME + "ACTION_RECEIVE_EDIT_MINDMAP_HIDDEN_MENU";
    public static final String ACTION_RECEIVE_FASR_STYLE_SOLID = NAME + "ACTION_RECEIVE_FASR_STYLE_SOLID";
    public static final String ACTION_RECEIVE_FASR_STYLE_RAINBOW = NAME + "ACTION_RECEIVE_FASR_STYLE_RAINBOW";
    
    /**
     * The ICON_STYLE and ANGLE_STYLE groups share one shape: a base plus LAYOUTE_TYPE and SIZE
     * keys that each begin with the base text.
     */
    public static final String ACTION_RECEIVE_CHANGE_ICON_STYLE = NAME + "ACTION_RECEIVE_CHANGE_ICON_STYLE";
    public static final String ACTION_RECEIVE_CHANGE_ICON_STYLE_LAYOUTE_TYPE = NAME + "ACTION_RECEIVE_CHANGE_ICON_STYLE_LAYOUTE_TYPE";
    public static final String ACTION_RECEIVE_CHANGE_ICON_STYLE_SIZE = NAME + "ACTION_RECEIVE_CHANGE_ICON_STYLE_SIZE";
    
    public static final String ACTION_RECEIVE_CHANGE_ANGLE_STYLE = NAME + "ACTION_RECEIVE_CHANGE_ANGLE_STYLE";
    public static final String ACTION_RECEIVE_CHANGE_ANGLE_STYLE_LAYOUTE_TYPE = NAME + "ACTION_RECEIVE_CHANGE_ANGLE_STYLE_LAYOUTE_TYPE";
    public static final String ACTION_RECEIVE_CHANGE_ANGLE_STYLE_SIZE = NAME + "ACTION_RECEIVE_CHANGE_ANGLE_STYLE_SIZE";
    
    public static final String ACTION_RECEIVE_OPEN_MENU_MIND_SKELETION = NAME + "ACTION_RECEIVE_OPEN_MENU_MIND_SKELETION";
    
    public static final String USER_DEFAULT_AI_USE_TIMES_KEY = NAME + "USER_DEFAULT_AI_USE_TIMES_KEY";
    
    /**
     * CRISPS_ID is not a leading part of CRISPS_ITEM_ID, since after CRISPS_I the two continue
     * with D and T.
     */
    public static final String CRISPS_ID = NAME + "CRISPS_ID";
    public static final String CRISPS_ITEM_ID = NAME + "CRISPS_ITEM_ID";
    public static final String CRISPS_TAGS_SEARCH_TAG_ID = NAME + "CRISPS_TAGS_SEARCH_TAG_ID";
    public static final String CRISPS_TAGS_SEARCH_TAG_NAME = NAME + "CRISPS_TAGS_SEARCH_TAG_NAME";
    public static final String SEARCH_CRISPS_TAG_HISTORY = NAME + "SEARCH_CRISPS_TAG_HISTORY";
    /**
     * The suffix ends in lowercase "mbeansRequired" rather than the field name, so the key is
     * exactly "APP_Definition_CRISPS_MIND_MAP_mbeansRequired".
     */
    public static final String CRISPS_MIND_MAP_M_BEANS_REQUIRED = NAME + "CRISPS_MIND_MAP_mbeansRequired";
    public static final String CRISPS_MIND_MAP_CONTENT_VALUE_MIND_TYPE = NAME + "CRISPS_MIND_MAP_CONTENT_VALUE_MIND_TYPE";
    public static final String CRISPS_MIND_MAP_IS_USER_USABLE = NAME + "CRISPS_MIND_MAP_IS_USER_USABLE";
    /**
     * These CRISPS_MIND_MAP_CONTENT_ keys end in the same words as the SHARE_MIND_MAP_CONTENT_
     * keys above, but their suffixes differ from the first letter, so the two sets never collide.
     */
    public static final String CRISPS_MIND_MAP_CONTENT_VIEW_COUNT = NAME + "CRISPS_MIND_MAP_CONTENT_VIEW_COUNT";
    public static final String CRISPS_MIND_MAP_CONTENT_USER_AVATAR = NAME + "CRISPS_MIND_MAP_CONTENT_USER_AVATAR";
    public static final String CRISPS_MIND_MAP_CONTENT_USER_NAME = NAME + "CRISPS_MIND_MAP_CONTENT_USER_NAME";
    public static final String CRISPS_MIND_MAP_CONTENT_USER_ID = NAME + "CRISPS_MIND_MAP_CONTENT_USER_ID";

    public static final String LOGIN_COMPLETE_GOTO_BUY_PAGE = NAME + "LOGIN_COMPLETE_GOTO_BUY_PAGE";


    public static final String ACTION_RECEIVE_STYLE_CHANGE_TIME_LINE_COLOR_MODE = NAME + "ACTION_RECEIVE_STYLE_CHANGE_TIME_LINE_COLOR_MODE";
    public static final String ACTION_RECEIVE_STYLE_CHANGE_TIME_LINE_COLOR_MODE_VALUE = NAME + "ACTION_RECEIVE_STYLE_CHANGE_TIME_LINE_COLOR_MODE_VALUE";

    public static final String USER_NETWORK_ENVIRONMENT_VALUE_KEY = NAME + "USER_NETWORK_ENVIRONMENT_VALUE_KEY";

    /********************************   scanner   ********************************/
    public static final String SCANNER_CODE_LOGIN_URL_VALUE_KEY = NAME + "SCANNER_CODE_LOGIN_URL_VALUE_KEY";

    /********************************   pay   ********************************/
    public static final String PRICE_PRICE_ID_VALUE_KEY = NAME + "PRICE_PRICE_ID_VALUE_KEY";

    /********************************   share image   ********************************/
    public static final String SELECT_SHARE_TEMPLATE_IMAGE_PATH = NAME + "SELECT_SHARE_TEMPLATE_IMAGE_PATH";


    /********************************   shower   ********************************/
    public static final String KEY_DISPLAY_GUIDE="KEY_DISPLAY_GUIDE";
    /**
     * Bare key like KEY_DISPLAY_GUIDE above: the value is exactly "KEY_SAVE_USER_SHARE_ACTION",
     * with no NAME prefix.
     */
    public static final String KEY_SAVE_USER_SHARE_ACTION="KEY_SAVE_USER_SHARE_ACTION";


    /**
     * SHOW_USER_PROFILE_X_FROM and SHOW_USER_PROFILE_FROM_ID are separate strings; neither begins
     * with the other.
     */
    public static final String SHOW_USER_PROFILE_X_FROM = NAME + "SHOW_USER_PROFILE_X_FROM";
    public static final String SHOW_USER_PROFILE_USER_ID = NAME + "SHOW_USER_PROFILE_USER_ID";
    public static final String SHOW_USER_PROFILE_FROM_ID = NAME + "SHOW_USER_PROFILE_FROM_ID";
    public static final String SHOW_USER_PROFILE_SHOW_TYPE = NAME + "SHOW_USER_PROFILE_SHOW_TYPE";
    public static final String SHOW_USER_PROFILE_USER_NAME = NAME + "SHOW_USER_PROFILE_USER_NAME";

    /********************************   投诉类型   ********************************/
    public static final String REPORT_TYPE = NAME + "REPORT_TYPE";


    public static final String DELETED_MINDMAP_CELL_LONG_CLICK = NAME + "DELETED_MINDMAP_CELL_LONG_CLICK";

    /**
     * OPEN_MOVE_MIND_TO_FILE_TARGET_ID is a leading part of the TARGET_IDS key one line down, a
     * one-letter difference, so a prefix match on the ID key would also hit the IDS key.
     */
    public static final String OPEN_MOVE_MIND_TO_FILE_TARGET_TYPE = NAME + "OPEN_MOVE_MIND_TO_FILE_TARGET_TYPE";
    public static final String OPEN_MOVE_MIND_TO_FILE_TARGET_ID = NAME + "OPEN_MOVE_MIND_TO_FILE_TARGET_ID";
    public static final String OPEN_MOVE_MIND_TO_FILE_TARGET_IDS = NAME + "OPEN_MOVE_MIND_TO_FILE_TARGET_IDS";
    public static final String OPEN_MOVE_MIND_TO_FILE_TARGET_PARENTID = NAME + "OPEN_MOVE_MIND_TO_FILE_TARGET_PARENTID";

    /**
     * Value "APP_Definition_HORIZONTAL_AND_VERTICAL_SCREEN_SWITCHING"; a new key built from NAME
     * plus its own field name can clash with an existing one only if its suffix text matches
     * another suffix exactly.
     */
    public static final String HORIZONTAL_AND_VERTICAL_SCREEN_SWITCHING = NAME + "HORIZONTAL_AND_VERTICAL_SCREEN_SWITCHING";

}
