/*
 * Holds the app's color palette and the arithmetic that converts and judges colors. The static
 * fields hold three kinds of value: colors read through UiUtil.colors from R.color ids, raw 24-bit
 * ints whose alpha byte is zero, and a few literals that already carry an alpha byte. Beside them
 * sit palette tables that the membership checks and the random picker read. getUiColor makes a raw
 * value opaque, getUiColorByAlpha gives it a chosen alpha, and the two WithoutAlpha methods strip
 * the alpha again. The remaining helpers judge darkness from weighted RGB luma and shift hue or
 * brightness in HSV. Every field is static and set during class initialization in textual order,
 * and several initializers call getUiColor, which reads clear, so clear has to be assigned before
 * them.
 */
package com.brilalor.todo.utils;

import android.graphics.Color;

import com.brilalor.todo.R;

import java.math.BigInteger;
import java.util.Random;

/**
 * No constructor or instance member is declared, so callers use the static members directly. The
 * first static method call or read of a non-constant field triggers class initialization, and that
 * runs every UiUtil.colors lookup below in one go.
 */
public class Colors {

    /**
     * Keep this above every initializer that depends on it. isClear compares against it,
     * getUiColor returns it and is called in the initializers of reviewTabBarColor and the other
     * getUiColor-built fields, and SelectedColore7 and BottomSelectedColore7 embed it. The
     * compiler does not check method calls for forward references, so if this moved below them
     * they would read it as 0.
     */
    public static final int clear = UiUtil.colors(R.color.transparent);

    /**
     * Raw 24-bit constants with a zero alpha byte. Being compile-time constants, they are inlined
     * and usable in any initializer whatever their position. getUiColor turns one into an opaque
     * color, e.g. 0xFAFAFA becomes 0xFFFAFAFA.
     */
    public static final int white_int = 0xFFFFFF;
    public static final int white15Int = 0xFAFAFA;
    public static final int white10Int = 0xFAFAFA;
    public static final int white20Int = 0xFAFAFA;
    public static final int white30Int = 0xFAFAFA;
    public static final int white50Int = 0xFAFAFA;
    public static final int white60Int = 0xFAFAFA;
    public static final int white70Int = 0xFAFAFA;
    public static final int white80Int = 0xFAFAFA;
    public static final int white90Int = 0xFAFAFA;
    public static final int white95Int = 0xFAFAFA;

    /**
     * A compile-time constant reused as the last entry of SelectedColore7 and historyFull and the
     * first entry of BottomSelectedColore1. Changing it therefore changes what isFreeColor and
     * isFreeColorForEditBottom accept.
     */
    public static final int black_int = 0x2;
    /**
     * Also raw 24-bit values like the white set; getUiColor gives, for example, 0xFF999999 for
     * black40Int and 0xFF2D2D2D for black80Int.
     */
    public static final int black10Int = 0xFAFAFA;
    public static final int black20Int = 0xF5F5F8;
    public static final int black30Int = 0xDEDEDE;
    public static final int black40Int = 0x999999;
    public static final int black50Int = 0x787878;
    public static final int black60Int = 0x4A4A4A;
    public static final int black70Int = 0x034343;
    public static final int black80Int = 0x2D2D2D;

    /**
     * From here on most fields are resolved through UiUtil.colors with an R.color id exactly once,
     * while the class initializes. Because they are static final, whatever that call returned at
     * that moment stays fixed for the life of the process.
     */
    public static final int fd5537 = UiUtil.colors(R.color.text_color_FD5537);
    public static final int ec705a = UiUtil.colors(R.color.text_color_EC705A);

    public static final int okButtonColor = UiUtil.colors(R.color.ok_button_color);

    /**
     * loginBackgroundColor copies this value, and homeStatusBarColor and diaryStatusBarColor copy
     * it in turn through that field, so this one resource drives all four.
     */
    public static final int mainThemeColor = UiUtil.colors(R.color.mainThemeColor);
    public static final int mainThemeTextColor = UiUtil.colors(R.color.mainThemeTextColor);
    public static final int editTaskBgColor = UiUtil.colors(R.color.edit_task_bg_color);
    public static final int editClockTaskBgColor = UiUtil.colors(R.color.edit_clock_task_bg_color);


    public static final int mainThemeColor10 = UiUtil.colors(R.color.main_theme_color_1);
    public static final int mainThemeColor20 = UiUtil.colors(R.color.main_theme_color_2);
    public static final int mainThemeColor30 = UiUtil.colors(R.color.main_theme_color_3);
    public static final int mainThemeColor40 = UiUtil.colors(R.color.main_theme_color_4);
    public static final int mainThemeColor50 = UiUtil.colors(R.color.main_theme_color_5);
    public static final int mainThemeColor60 = UiUtil.colors(R.color.main_theme_color_6);
    public static final int mainThemeColor70 = UiUtil.colors(R.color.main_theme_color_7);
    public static final int mainThemeColor80 = UiUtil.colors(R.color.main_theme_color_8);
    public static final int mainThemeColor90 = UiUtil.colors(R.color.main_theme_color_9);
    public static final int mainThemeColor100 = UiUtil.colors(R.color.main_theme_color_10);

    public static final int mainThemeDarkColor = UiUtil.colors(R.color.main_theme_dark_color);
    public static final int lightBgTextColor = UiUtil.colors(R.color.light_bg_text_color);
    public static final int mainThemeWhitebgTextColor1 = UiUtil.colors(R.color.main_theme_whitebg_text_color_1);


    /**
     * Copies mainThemeColor by value. A simple-name reference to a non-constant field declared
     * further down would be rejected by the compiler as an illegal forward reference, so aliases
     * like this must stay below their source.
     */
    public static final int loginBackgroundColor = mainThemeColor;
    public static final int unreadMessageColor = UiUtil.colors(R.color.unread_message_color);
    public static final int themeOkButtonColor = UiUtil.colors(R.color.theme_ok_button_color);

    public static final int themeButtonSelectedColor = UiUtil.colors(R.color.theme_button_selected_color);
    public static final int themeButtonNormalColor = UiUtil.colors(R.color.theme_button_normal_color);


    public static final int colorPrimary = UiUtil.colors(R.color.colorPrimary);
    public static final int transparent = UiUtil.colors(R.color.transparent);
    public static final int window_transparent = UiUtil.colors(R.color.window_transparent);
    public static final int white = UiUtil.colors(R.color.white);
    public static final int redButton = UiUtil.colors(R.color.red_button);
    public static final int redButtonBackgroundColor = UiUtil.colors(R.color.red_button_background_color);

    public static final int priceNoSelectedLineColor = UiUtil.colors(R.color.price_menu_no_selected_line_color);
    public static final int priceSelectedLineColor = UiUtil.colors(R.color.price_menu_selected_line_color);
    public static final int priceSelectColor = UiUtil.colors(R.color.price_selected_color);
    public static final int priceNoSelectColor = UiUtil.colors(R.color.price_no_selected_color);

    public static final int upgradePriceTitleSelectedColor = UiUtil.colors(R.color.upgrade_price_title_selected_color);
    public static final int upgradePriceTitleNoSelectedColor = UiUtil.colors(R.color.upgrade_price_title_no_selected_color);
    public static final int priceOriginalPriceColor = UiUtil.colors(R.color.price_original_price_color);

    public static final int discountTitleColor = UiUtil.colors(R.color.discount_title_color);
    public static final int discountValueColor = UiUtil.colors(R.color.discount_value_color);
    public static final int discountStateColor = UiUtil.colors(R.color.discount_state_color);
    public static final int discountPriceColor = UiUtil.colors(R.color.discount_price_color);
    public static final int sumPriceColor = UiUtil.colors(R.color.discount_price_color);

    public static final int discountDataDarkColor = UiUtil.colors(R.color.discount_data_dark_color);
    public static final int discountDataBrightColor = UiUtil.colors(R.color.discount_data_bright_color);

    public static final int discountUseButtonColor = UiUtil.colors(R.color.discount_use_button_color);
    public static final int noDiscountMessageColor = UiUtil.colors(R.color.no_discount_message_color);

    public static final int activationTitleColor = UiUtil.colors(R.color.activation_title_color);
    public static final int activationValueColor = UiUtil.colors(R.color.activation_value_color);
    public static final int activationCopyColor = UiUtil.colors(R.color.activation_copy_color);
    public static final int activationDescribeColor = UiUtil.colors(R.color.activation_describe_color);

    public static final int gray_d1 = UiUtil.colors(R.color.gray_d1);

    public static final int inputBordTextColor = UiUtil.colors(R.color.input_bord_text_color);
    public static final int inputHintTextColor = UiUtil.colors(R.color.input_hint_text_color);

    public static final int activationSelectTitleColor = UiUtil.colors(R.color.activation_select_title_color);
    public static final int transparentColor = UiUtil.colors(R.color.activation_select_title_color);


    public static final int dialogTitleTextColor = UiUtil.colors(R.color.dialog_title_text_color);
    public static final int dialogTitleCodeColor = UiUtil.colors(R.color.dialog_title_code_color);
    public static final int dialogTitleDescribeColor = UiUtil.colors(R.color.dialog_title_describe_color);
    public static final int dialogTitleButtonCancelColor = UiUtil.colors(R.color.dialog_title_button_cancel_color);
    public static final int dialogTitleButtonSubmitColor = UiUtil.colors(R.color.dialog_title_button_submit_color);

    public static final int scannerCodeLoginTextColor = UiUtil.colors(R.color.scanner_code_login_text_color);
    public static final int scannerButtonSubmitBackgroundColor = UiUtil.colors(R.color.scanner_button_submit_background_color);
    public static final int scannerButtonCancelBackgroundColor = UiUtil.colors(R.color.scanner_button_cancel_background_color);
    public static final int scannerButtonSubmitTextColor = UiUtil.colors(R.color.scanner_button_submit_text_color);
    public static final int scannerButtonCancelTextColor = UiUtil.colors(R.color.scanner_button_cancel_text_color);

    public static final int userNameColor = UiUtil.colors(R.color.setting_user_name_color);
    public static final int settingDateColor = UiUtil.colors(R.color.setting_date_color);
    public static final int settingBuyButtonTextColor = UiUtil.colors(R.color.setting_date_color);
    public static final int upgradeBackgroundColor = UiUtil.colors(R.color.upgrade_background_color);
    public static final int timeDiscountTextColor = UiUtil.colors(R.color.time_discount_text_color);
    public static final int scannerPaint = UiUtil.colors(R.color.time_discount_text_color);
    public static final int buyTitleSelectColor = UiUtil.colors(R.color.buy_title_select_color);
    public static final int buyTitleNoSelectColor = UiUtil.colors(R.color.buy_title_no_select_color);
    public static final int upgradePriceTimeDiscountBackground = UiUtil.colors(R.color.upgrade_price_time_discount_background);


    public static final int black1_a = UiUtil.colors(R.color.black1_a);
    public static final int black2_a = UiUtil.colors(R.color.black2_a);
    public static final int black5_a = UiUtil.colors(R.color.black5_a);
    public static final int black8_a = UiUtil.colors(R.color.black8_a);
    public static final int black10_a = UiUtil.colors(R.color.black10_a);
    public static final int black15_a = UiUtil.colors(R.color.black15_a);
    public static final int black20_a = UiUtil.colors(R.color.black20_a);
    public static final int black25_a = UiUtil.colors(R.color.black25_a);
    public static final int black30_a = UiUtil.colors(R.color.black30_a);
    public static final int black40_a = UiUtil.colors(R.color.black40_a);
    public static final int black50_a = UiUtil.colors(R.color.black50_a);
    public static final int black70_a = UiUtil.colors(R.color.black70_a);
    public static final int black75_a = UiUtil.colors(R.color.black75_a);
    public static final int black80_a = UiUtil.colors(R.color.black80_a);
    public static final int black_max = UiUtil.colors(R.color.black);
    public static final int black_gray = UiUtil.colors(R.color.black_gray);
    public static final int gray = UiUtil.colors(R.color.gray);
    public static final int gray10 = UiUtil.colors(R.color.gray10);
    public static final int yellow = UiUtil.colors(R.color.yellow);
    public static final int blue = UiUtil.colors(R.color.blue);
    public static final int red = UiUtil.colors(R.color.red);
    public static final int soft_red = UiUtil.colors(R.color.soft_red);
    public static final int deep_black_yellow = UiUtil.colors(R.color.deep_black_yellow);
    public static final int deep_yellow = UiUtil.colors(R.color.deep_yellow);
    public static final int weak_yellow = UiUtil.colors(R.color.weak_yellow);


    /**
     * black reads R.color.black100, while black_max reads R.color.black; they are separate
     * resource lookups and need not be equal.
     */
    public static final int black = UiUtil.colors(R.color.black100);
    public static final int color_333 = UiUtil.colors(R.color.text_color_333333);

    public static final int color_666 = UiUtil.colors(R.color.text_color_666666);
    public static final int color_999 = UiUtil.colors(R.color.text_color_999999);
    public static final int blackEEE = UiUtil.colors(R.color.text_color_eeeeee);
    public static final int black30_a_49 = UiUtil.colors(R.color.black30_a_value_49);

    public static final int black90 = UiUtil.colors(R.color.black90);
    public static final int black80 = UiUtil.colors(R.color.black80);
    public static final int black75 = UiUtil.colors(R.color.black75);
    public static final int black70 = UiUtil.colors(R.color.black70);
    public static final int black60 = UiUtil.colors(R.color.black60);
    public static final int black55 = UiUtil.colors(R.color.black55);
    public static final int black50 = UiUtil.colors(R.color.black50);
    public static final int black48 = UiUtil.colors(R.color.black48);
    public static final int black45 = UiUtil.colors(R.color.black45);
    public static final int black40 = UiUtil.colors(R.color.black40);
    public static final int black39 = UiUtil.colors(R.color.black39);
    public static final int black38 = UiUtil.colors(R.color.black38);
    public static final int black35 = UiUtil.colors(R.color.black35);
    public static final int black30 = UiUtil.colors(R.color.black30);
    public static final int black25 = UiUtil.colors(R.color.black25);
    public static final int black20 = UiUtil.colors(R.color.black20);
    public static final int black18 = UiUtil.colors(R.color.black18);
    public static final int black15 = UiUtil.colors(R.color.black15);
    public static final int black10 = UiUtil.colors(R.color.black10);

    public static final int white95 = UiUtil.colors(R.color.white95);
    public static final int white90 = UiUtil.colors(R.color.white90);
    public static final int white80 = UiUtil.colors(R.color.white80);
    public static final int white70 = UiUtil.colors(R.color.white70);
    public static final int white60 = UiUtil.colors(R.color.white60);
    public static final int white50 = UiUtil.colors(R.color.white50);
    public static final int white30 = UiUtil.colors(R.color.white30);
    public static final int white20 = UiUtil.colors(R.color.white20);
    public static final int white15 = UiUtil.colors(R.color.white15);
    public static final int white10 = UiUtil.colors(R.color.white10);
    public static final int buyButtonBackground = UiUtil.colors(R.color.buy_button_background_color);
    public static final int settingMenuTextColor = UiUtil.colors(R.color.setting_menu_text_color);
    public static final int userAutographTextColor = UiUtil.colors(R.color.user_autograph_text_color);
    public static final int templateTableFindOutBorder = UiUtil.colors(R.color.template_table_find_out_border);
    public static final int templateTableSubmenuBackgroundColor = UiUtil.colors(R.color.template_table_submenu_background_color);
    public static final int templateMenuLineColor = UiUtil.colors(R.color.template_menu_line_color);
    public static final int templateMenuTextSelectedColor = UiUtil.colors(R.color.template_menu_text_selected_color);
    public static final int templateMenuTextNoSelectedColor = UiUtil.colors(R.color.template_menu_text_no_selected_color);
    public static final int templateSubMenuTextSelectedColor = UiUtil.colors(R.color.template_sub_menu_border_selected_color);
    public static final int templateSubMenuTextNoSelectedColor = UiUtil.colors(R.color.template_sub_menu_text_no_selected_color);
    public static final int templateSubMenuBorderNoSelectedColor = UiUtil.colors(R.color.template_sub_menu_border_no_selected_color);
    public static final int templateSubMenuBorderSelectedColor = UiUtil.colors(R.color.template_sub_menu_border_selected_color);
    public static final int templateSubMenuSelectedBackgroundColor = UiUtil.colors(R.color.template_sub_menu_selected_background_color);
    public static final int templateSubMenuNoSelectedBackgroundColor = UiUtil.colors(R.color.template_sub_menu_no_selected_background_color);
    public static final int templateItemBorderColor = UiUtil.colors(R.color.template_item_border_color);
    public static final int templateTableHintTextColor = UiUtil.colors(R.color.template_table_hint_text_color);
    public static final int subscribeTitleColor = UiUtil.colors(R.color.subscribe_title_color);
    public static final int memberRightsTitleColor = UiUtil.colors(R.color.member_rights_title_color);
    public static final int learnMoreTitleColor = UiUtil.colors(R.color.learn_more_title_color);
    public static final int memberRightTextColor = UiUtil.colors(R.color.member_right_text_color);
    public static final int memberRightTextRedColor = UiUtil.colors(R.color.member_right_text_red_color);
    public static final int memberRightTitleColor = UiUtil.colors(R.color.member_right_title_color);
    public static final int memberRightItemBackgroundColor = UiUtil.colors(R.color.member_item_background_color);
    public static final int templateFindInputBackground = UiUtil.colors(R.color.member_item_background_color);


    public static final int downloadProgressStartColor = UiUtil.colors(R.color.download_progress_start_color);
    public static final int downloadProgressEndColor = UiUtil.colors(R.color.download_progress_end_color);
    public static final int downloadApkButtonSubmitBackgroundColor = UiUtil.colors(R.color.download_apk_button_submit_background_color);
    public static final int downloadApkButtonCancelBackgroundColor = UiUtil.colors(R.color.download_apk_button_cancel_background_color);
    public static final int downloadApkMessageBackgroundColor = UiUtil.colors(R.color.download_apk_message_background_color);
    public static final int downloadApkMessageTextColor = UiUtil.colors(R.color.download_apk_message_text_color);
    public static final int platformValueTitleColor = UiUtil.colors(R.color.platform_value_title_color);
    public static final int platformValueDescribeTitleColor = UiUtil.colors(R.color.platform_value_describe_title_color);
    public static final int platformValueDescribeValueColor = UiUtil.colors(R.color.platform_value_describe_value_color);
    public static final int buttonCopyBackgroundColor = UiUtil.colors(R.color.button_copy_background_color);
    public static final int headTitleColor = UiUtil.colors(R.color.head_title_color);


    public static final int setUserInfoSubmitTextColor = UiUtil.colors(R.color.set_user_info_submit_text_color);
    public static final int setUserInfoCancelTextColor = UiUtil.colors(R.color.set_user_info_cancel_text_color);
    public static final int setUserInfoTitleTextColor = UiUtil.colors(R.color.set_user_info_title_text_color);
    public static final int setUserInfoValueTextColor = UiUtil.colors(R.color.set_user_info_value_text_color);
    public static final int setUserInfoValueHintTextColor = UiUtil.colors(R.color.set_user_info_value_text_hint_color);
    public static final int setUserInfoValueBackgroundColor = UiUtil.colors(R.color.set_user_info_value_background_color);
    public static final int setUserInfoCountTextColor = UiUtil.colors(R.color.set_user_info_count_text_color);
    public static final int headSelectedBackgroundColor = UiUtil.colors(R.color.head_selected_background_color);

    public static final int shareUrlTextColor = UiUtil.colors(R.color.share_text_color);
    public static final int shareOffUrlTextColor = UiUtil.colors(R.color.share_off_text_color);
    public static final int shareSwitchBackgroundColor = UiUtil.colors(R.color.share_switch_background_color);
    public static final int shareSwitchNoSelectBackgroundColor = UiUtil.colors(R.color.share_switch_no_selected_background_color);
    public static final int shareUrlReloadTextColor = UiUtil.colors(R.color.share_url_reload_text_color);
    public static final int shareUrlEditBackgroundColor = UiUtil.colors(R.color.share_url_edit_background_color);

    public static final int shareSelectDayColor = UiUtil.colors(R.color.share_url_select_day_color);
    public static final int shareNoSelectDayColor = UiUtil.colors(R.color.share_url_no_select_day_color);
    public static final int shareUrlLineColor = UiUtil.colors(R.color.share_url_line_color);

    public static final int newViewBackground = UiUtil.colors(R.color.new_view_background);
    public static final int newViewDelBackground = UiUtil.colors(R.color.new_view_del_background);

    public static final int searchMindMapNoValueTitleColor = UiUtil.colors(R.color.search_mind_map_no_value_title_color);
    public static final int messageDialogTitleColor = UiUtil.colors(R.color.message_dialog_title_color);
    public static final int messageDialogMessageColor = UiUtil.colors(R.color.message_dialog_value_color);
    public static final int messageDialogButtonColor = UiUtil.colors(R.color.message_dialog_button_color);

    public static final int shareUrlActiveTextColor = UiUtil.colors(R.color.share_url_active_text_color);
    public static final int templateActiveLabelBackground = UiUtil.colors(R.color.template_active_label_background);
    public static final int templateActiveLabelTextColor = UiUtil.colors(R.color.template_active_label_text_color);

    public static final int showCopyUrlMessageTitleColor = UiUtil.colors(R.color.show_copy_url_message_title_color);
    public static final int showCopyUrlMessageButtonBackgroundColor = UiUtil.colors(R.color.show_copy_url_message_button_background_color);
    public static final int showCopyUrlMessageInputPasswordBackgroundColor = UiUtil.colors(R.color.show_copy_url_message_input_password_background_color);
    public static final int showCopyUrlMessageInputPasswordTextColor = UiUtil.colors(R.color.show_copy_url_message_input_password_text_color);
    public static final int showCopyUrlMessageActivityStateBarBackgroundColor = UiUtil.colors(R.color.show_copy_url_message_activity_state_bar_background_color);
    public static final int showCopyUrlMessageActivityUserNameTextColor = UiUtil.colors(R.color.show_copy_url_message_activity_user_name_color);

    public static final int collectionColor = UiUtil.colors(R.color.collection_color);
    public static final int noCollectionColorLight = UiUtil.colors(R.color.collection_color_light);
    public static final int noCollectionColorDark = UiUtil.colors(R.color.collection_color_dark);
    public static final int myUserInfoValueTitleColor = UiUtil.colors(R.color.my_user_info_value_title_color);
    public static final int myUserInfoValueCountColor = UiUtil.colors(R.color.my_user_info_value_count_color);
    public static final int myUserInfoNoValueTitleColor = UiUtil.colors(R.color.my_user_info_no_value_title_color);
    public static final int myUserInfoTemplateTitleColor = UiUtil.colors(R.color.my_user_template_title_color);
    public static final int crispsTitleLineColor = UiUtil.colors(R.color.crisps_title_line_color);
    public static final int menuAdapterSelectColor = UiUtil.colors(R.color.menu_adapter_select_color);
    public static final int menuAdapterNoSelectColor = UiUtil.colors(R.color.menu_adapter_no_select_color);

    public static final int shareCrispsTagSelectedBackground = UiUtil.colors(R.color.share_crisps_tag_selected_background);
    public static final int shareCrispsTagNoSelectedBackground = UiUtil.colors(R.color.share_crisps_tag_no_selected_background);
    public static final int shareCrispsTagSelectedTextColor = UiUtil.colors(R.color.share_crisps_tag_selected_text_color);
    public static final int shareCrispsTagNoSelectedTextColor = UiUtil.colors(R.color.share_crisps_tag_no_selected_text_color);
    public static final int shareCrispsSwitchTitleColor = UiUtil.colors(R.color.share_crisps_switch_title_color);
    public static final int shareCrispsTitleColor = UiUtil.colors(R.color.share_crisps_title_color);
    public static final int shareCrispsSubtitleColor = UiUtil.colors(R.color.share_crisps_subtitle_color);
    public static final int timeLineColor = UiUtil.colors(R.color.time_line_color);

    public static final int shareFileTimeValueColor = UiUtil.colors(R.color.share_file_time_value_color);
    public static final int shareFileTitleColor = UiUtil.colors(R.color.share_file_title_color);
    public static final int shareFileSubTitleColor = UiUtil.colors(R.color.share_file_subtitle_color);
    public static final int shareFileNumberValueColor = UiUtil.colors(R.color.share_file_number_value_color);
    public static final int collectionTitleColor = UiUtil.colors(R.color.collection_title_color);
    public static final int collectionTimeColor = UiUtil.colors(R.color.collection_time_color);
    public static final int shareCrispsAddTagTitleColor = UiUtil.colors(R.color.share_crisps_add_tag_title_color);

    public static final int editMenuTextColor = UiUtil.colors(R.color.edit_menu_text_color);
    public static final int permissionNameColor = UiUtil.colors(R.color.permission_name_color);
    public static final int permissionDescColor = UiUtil.colors(R.color.permission_desc_color);
    public static final int collectionFolderNameEditTitleColor = UiUtil.colors(R.color.collection_folder_name_edit_title_color);
    public static final int collectionFolderNameEditTextBackgroundColor = UiUtil.colors(R.color.collection_folder_name_edit_text_background_color);
    public static final int collectionFolderNameEditTextTextColor = UiUtil.colors(R.color.collection_folder_name_edit_text_text_color);
    public static final int collectionFolderNameEditTextHintColor = UiUtil.colors(R.color.collection_folder_name_edit_text_hint_color);
    public static final int collectionFolderNameSubmitColor = UiUtil.colors(R.color.collection_folder_name_edit_submit_color);
    public static final int collectionFolderNameCancelColor = UiUtil.colors(R.color.collection_folder_name_edit_cancel_color);
    public static final int radioCheckBackgroundColor = UiUtil.colors(R.color.radio_check_background_color);

    public static final int collectionMoveSubmitBackgroundColor = UiUtil.colors(R.color.collection_move_submit_background_color);
    public static final int collectionMoveCancelBackgroundColor = UiUtil.colors(R.color.collection_move_cancel_background_color);
    public static final int collectionMoveSubmitTextColor = UiUtil.colors(R.color.collection_move_submit_text_color);
    public static final int collectionMoveCancelTextColor = UiUtil.colors(R.color.collection_move_cancel_text_color);

    public static final int shareItemBottomLineColor = UiUtil.colors(R.color.share_item_bottom_line_color);
    public static final int collectionItemBottomLineColor = UiUtil.colors(R.color.collection_item_bottom_line_color);
    public static final int showUserInfoActivityLineBackground = UiUtil.colors(R.color.show_user_info_line_background);

    public static final int shareCrispsEditTextColor = UiUtil.colors(R.color.share_crisps_edit_text_color);
    public static final int shareCrispsEditTextEditTitleColor = UiUtil.colors(R.color.share_crisps_edit_text_edit_title_color);
    public static final int shareCrispsActivityBackground = UiUtil.colors(R.color.share_crisps_activity_background);
    public static final int shareCrispsActivityLineColor = UiUtil.colors(R.color.share_crisps_activity_background);

    public static final int shareCrispsMenuCheckedTextColor = UiUtil.colors(R.color.share_crisps_menu_checked_text_color);
    public static final int shareCrispsMenuNoCheckedTextColor = UiUtil.colors(R.color.share_crisps_menu_no_checked_text_color);

    public static final int crispsUserNameTextColor = UiUtil.colors(R.color.crisps_user_name_text_color);
    public static final int crispsTimeTextColor = UiUtil.colors(R.color.crisps_time_text_color);
    public static final int crispsTitleTextColor = UiUtil.colors(R.color.crisps_title_text_color);
    public static final int crispsSubtitleTextColor = UiUtil.colors(R.color.crisps_subtitle_text_color);
    public static final int crispsTagTextColor = UiUtil.colors(R.color.crisps_tag_text_color);
    public static final int crispsStatisticsTextColor = UiUtil.colors(R.color.crisps_statistics_text_color);
    public static final int crispsLineColor = UiUtil.colors(R.color.crisps_line_color);
    public static final int crispsCommentUserNameTextColor = UiUtil.colors(R.color.crisps_comment_user_name_text_color);
    public static final int crispsCommentUserCommentTextColor = UiUtil.colors(R.color.crisps_comment_user_comment_text_color);
    public static final int crispsLikedIconColor = UiUtil.colors(R.color.crisps_liked_icon_color);
    public static final int crispsListBackgroundColor = UiUtil.colors(R.color.crisps_list_background_color);
    public static final int crispsDialogBackgroundColor = UiUtil.colors(R.color.crisps_dialog_background_color);
    public static final int crispsCommentSendButtonBackgroundColor = UiUtil.colors(R.color.crisps_comment_send_button_background_color);
    public static final int crispsCommentInputBackgroundColor = UiUtil.colors(R.color.crisps_comment_input_background_color);
    public static final int crispsBoilingPointLineColor = UiUtil.colors(R.color.crisps_boiling_point_line_color);
    public static final int crispsMoreMenuTextColor = UiUtil.colors(R.color.crisps_more_menu_text_color);
    public static final int crispsMoreMenuCancelTextColor = UiUtil.colors(R.color.crisps_more_menu_cancel_text_color);
    public static final int crispsReportTitleColor = UiUtil.colors(R.color.crisps_report_title_color);
    public static final int crispsReportSubmitBackgroundColor = UiUtil.colors(R.color.crisps_report_submit_background_color);
    public static final int crispsTagClassTitleColor = UiUtil.colors(R.color.crisps_tag_class_title_color);
    public static final int crispsTagClassEditColor = UiUtil.colors(R.color.crisps_tag_class_edit_color);
    public static final int crispsServerBackgroundColor = UiUtil.colors(R.color.crisps_tag_server_background_color);
    public static final int crispsServerTextColor = UiUtil.colors(R.color.crisps_tag_server_text_color);
    public static final int crispsBoilingTagActivitySubscribedBackgroundColor = UiUtil.colors(R.color.crisps_boiling_tag_activity_subscribed_background_color);
    public static final int crispsBoilingTagActivityUnSubscribedBackgroundColor = UiUtil.colors(R.color.crisps_boiling_tag_activity_un_subscribed_background_color);
    public static final int crispsSearchHotTagTitleTextColor = UiUtil.colors(R.color.crisps_search_hot_tag_title_text_color);
    public static final int showMoreCommentTextColor = UiUtil.colors(R.color.show_more_comment_text_color);
    public static final int settingTopFunctionItemTitleColor = UiUtil.colors(R.color.setting_top_function_item_title_color);
    public static final int settingTopFunctionItemValueColor = UiUtil.colors(R.color.setting_top_function_item_value_color);

    public static final int soundAudioBackgroundStartColor = UiUtil.colors(R.color.sound_audio_background_start_color);
    public static final int soundAudioBackgroundEndColor = UiUtil.colors(R.color.sound_audio_background_end_color);
    public static final int soundTimeTextColor = UiUtil.colors(R.color.sound_time_text_color);

    public static final int linkTextColor = UiUtil.colors(R.color.link_text_color);

    /**
     * Chains back through loginBackgroundColor to mainThemeColor; the value is copied at
     * initialization, so it does not follow later changes to other fields.
     */
    public static final int homeStatusBarColor = loginBackgroundColor;
    /**
     * getUiColor runs during class initialization here. 0xF8F8F8 is not clear and is below
     * 0x1000000, so it becomes 0xF8F8F8 - 0x1000000, which in 32-bit arithmetic is 0xFFF8F8F8, an
     * opaque color.
     */
    public static final int reviewTabBarColor = getUiColor(0xF8F8F8);
    public static final int diaryStatusBarColor = homeStatusBarColor;
    /**
     * Same conversion as the tab bar color: 0xFE7826 becomes 0xFFFE7826.
     */
    public static final int settingStatusBarColor = getUiColor(0xFE7826);

    /**
     * 0xE05D4E becomes 0xFFE05D4E. Like every getUiColor-built field, this depends on clear
     * already being assigned, because getUiColor first calls isClear.
     */
    public static final int warnColor = getUiColor(0xE05D4E);

    public static final int remindColor = getUiColor(0xE0B24E);

    /**
     * 0x3F68FC becomes 0xFF3F68FC by the same subtraction in getUiColor.
     */
    public static final int cancelButtonColor = getUiColor(0x3F68FC);

    /**
     * 主题颜色初始化数据参考
     */
    public static final int[] SelectedColore9 = new int[]{15465454, 11793082, 5361510, 4243543, 3649869, 2788158, 2389557};
    /**
     * Each SelectedColore table holds seven plain ints that the two isFree methods compare with
     * ==. Those methods check only a leading slice of each table: four or five entries of this
     * one, and three or one of SelectedColore2 through SelectedColore6. So the position of an
     * entry decides whether it passes.
     */
    public static final int[] SelectedColore1 = new int[]{16772332, 16757683, 16742006, 15680066, 14614528, 11665408, 8650752};

    public static final int[] SelectedColore2 = new int[]{16773351, 16766139, 16619098, 16614204, 16540467, 14897958, 12403213};
    /**
     * Neither isFree method in this class consults SelectedColore8 or SelectedColore9, so their
     * entries affect no membership result here.
     */
    public static final int[] SelectedColore8 = new int[]{16709851, 16509849, 16372796, 15644182, 15642882, 13539584, 12027904};
    public static final int[] SelectedColore3 = new int[]{13826042, 6674921, 2275535, 1288895, 956845, 34971, 815749};
    public static final int[] SelectedColore4 = new int[]{15463167, 10929919, 8630527, 4425983, 1995007, 876267, 279990};
    public static final int[] SelectedColore5 = new int[]{15986175, 14989567, 14261247, 11624191, 7878872, 6954408, 5310867};
    public static final int[] SelectedColore6 = new int[]{16771578, 16760304, 16753129, 16737756, 16711877, 13566111, 10158173};
    /**
     * Mixes clear, which is whatever UiUtil.colors returned for R.color.transparent, with raw
     * 24-bit values and black_int. Both isFree methods scan all seven entries, so clear itself
     * counts as free.
     */
    public static final int[] SelectedColore7 = new int[]{
            clear,
            0xFFFFFF,
            0xF4F4F4,
            0xBBBBBB,
            0x555555,
            0x333333,
            black_int
    };
    /**
     * Eight raw values, all below 0x1000000, so each has a zero alpha byte until passed through
     * getUiColor or getUiColorByAlpha. getRandomColor draws only from this table.
     */
    public static final int[] IsLoadImageBackground = {
            10334916,
            9533891,
            14780821,
            15450501,
            8573148,
            6333858,
            7170700,
            15847116,
    };
    /**
     * Eight raw values, scanned in full by both isFree methods. Matching is exact int equality, so
     * an opaque form such as 0xFFF4F4F4 does not match the 0xF4F4F4 stored here.
     */
    public static final int[] historyFull = {
            0xFFFFFF,
            0xF4F4F4,
            0xEEEEEE,
            0xBBBBBB,
            0x999999,
            0x666666,
            0x333333,
            black_int,
    };
    /**
     * The BottomSelectedColore arrays differ in length (5, 4, 8, 7, 4, 4 and 5 entries), so code
     * reading them has to go by each array's own length. The first array starts with black_int and
     * the last ends with clear.
     */
    public static final int[] BottomSelectedColore1 = new int[]{black_int, 3355443, 5592405, 8947848, 16777215};
    public static final int[] BottomSelectedColore2 = new int[]{11665408, 15680066, 16742006, 16757683};
    public static final int[] BottomSelectedColore3 = new int[]{14897958, 16540467, 16614204, 16759699, 16763648, 16766256, 16769126, 16771997};
    public static final int[] BottomSelectedColore4 = new int[]{26707, 41859, 1361571, 9037780, 47909, 1961542, 9105054};
    public static final int[] BottomSelectedColore5 = new int[]{1127860, 1995007, 4425983, 8630527};
    public static final int[] BottomSelectedColore6 = new int[]{6032296, 7878872, 11624191, 14261247};
    public static final int[] BottomSelectedColore7 = new int[]{13566111, 16711877, 16737756, 16757485, clear};


    /**
     * 思维导图彩虹色
     */
    public static final int[][] RainbowColores = new int[][]{
            {2471659, 16725351, 6729053, 10267688, 5497853, 4069888, 5692289, 16755013},
            {3894907, 7065050, 13693943, 14674871, 16356733, 12088136, 14314362, 5989604},
            {11340601, 14234723, 2453416, 16764216, 5720726, 3677477, 11340712, 757677},
            {65545, 1249570, 41388, 15915701, 10632505, 4273461, 22444, 44143},
            {15629571, 16756006, 8052991, 16450308, 195238, 11271683, 16721566, 16769830},
            {2461363, 6344695, 6170997, 16770178, 16737123, 12386147, 6354848, 16230496},
            {27406, 38676, 14213225, 5057862, 3167580, 1361123, 38773, 9921792},
            {1006230, 3053804, 16741492, 6338289, 16698453, 15770587, 8506991, 16418132},
            {41020, 7782899, 15650738, 6674631, 11330509, 11977707, 16169398, 6470533},
            {13279382, 16154752, 6207473, 16698452, 14525390, 10585309, 10079038, 5356992},
            {997438, 3461349, 16091848, 10650587, 1037255, 15182471, 9943846, 15839042},
            {13579883, 166353, 4013989, 372286, 16608259, 12845700, 9556738, 7283336},
            {3447003, 5337491, 16083590, 3515327, 13401775, 15909455, 44956, 7974666},
            {8181818, 9633605, 16707075, 16739620, 826587, 16079004},
            {31685, 39414, 16087586, 38676, 16705536, 16713623},
            {12675178, 15761801, 12906625, 8498928, 15786369, 12880236},
            {13828132, 13907023, 16424349, 16755768, 14671235, 10816293},
            {16111872, 16116373, 16551515, 16537942, 13188687, 4003636},
            {219929, 298535, 2160726, 15887143, 16261206, 12911928},
            {15742080, 13581101, 32399, 14234162, 16755768, 12394528},
            {10944512, 8864030, 15771780, 15887143, 14561141, 13698587},
            {7733396, 9704270, 13065360, 14576286, 16699111, 4346664},
            {13264401, 13276262, 15744066, 16491604, 15687965, 12167739},
            {16754176, 13513728, 131586, 16562809, 12722947, 14477211},
            {2885632, 14424341, 13081175, 15455937, 11317701, 8739401},
            {6533949, 11466636, 16236172, 15498077, 10634848, 6038147},
            {1867906, 934458, 5753206, 16762751, 13922637, 12393262},
            {3483204, 4466222, 10684943, 14617352, 16335636, 11579184},
            {3595723, 16072526, 15889015, 15248249, 10076045, 6207883},
            {15050809, 9756096, 16766060, 16487776, 16471359, 14821466},
            {3586013, 15748220, 1887401, 16096438, 4187330, 16702076},
            {131880, 16005695, 16084739, 5008891, 15847995, 4187330}
    };

    /**
     * 页首的彩虹颜色
     */
    public static final int[][] FistTabRainbowColores = {
            {37486, 16777215, 16764675, 15688226, 16515135, 6565033, 16725420, 16741589},
            {16777215, 13039354, 6805991, 4241615, 3845055, 3447213, 2917784, 2520196}
    };
    /**
     * Eleven rows whose lengths run from five to nine entries, so a reader has to use each row's
     * own length rather than assume a fixed width.
     */
    public static final int[][] FistStyleRainbowColores1 = {
            {16777215, 131625, 16007482, 16162894, 16044834, 3718267, 4745983, 5065150},
            {16777215, 3586013, 15748220, 1887401, 16096438, 4187330, 16702076},
            {16777215, 2041702, 16154966, 16231734, 12044331, 3512505, 7697852, 10577320},
            {16777215, 10032175, 15980911, 16367217, 16154966, 10951994, 12927053, 16295815},
            {16777215, 2381168, 2317721, 5459607, 8077699, 10632811, 12796240, 13260853},
            {16777215, 855309, 15869974, 15906824, 2742875, 2768602, 8333786, 14297511},
            {16777215, 1644889, 16296618, 16153393, 9287167, 4870617},
            {15594751, 656686, 16230970, 13863381, 3642066},
            {15727103, 6974, 19324, 5459352, 8208515, 12796496, 10763369},
            {16315869, 1457757, 4890013, 7898276, 11106730, 11172217, 7973545, 7776883},
            {2573907, 14460783, 14458479, 14446447, 12311663, 7527535, 7331011, 8286172, 14446500}
    };
    /**
     * Eleven rows of three, the same row count as FistStyleRainbowColores1. In each of the first
     * eight rows, the first two entries equal the second and third entries of the same-index row
     * there. For example, row 0 holds 131625 and 16007482, as FistStyleRainbowColores1[0][1] and
     * [0][2] do.
     */
    public static final int[][] FistStyleFreeGeneralizationColores1 = {
            {131625, 16007482, 16007482}, {3586013, 15748220, 15748220},
            {2041702, 16154966, 16154966}, {10032175, 15980911, 15980911}, {2381168, 2317721, 2317721},
            {855309, 15869974, 15869974}, {1644889, 16296618, 16296618}, {656686, 16230970, 16230970},
            {16732753, 16112350, 16732753}, {6308932, 10130552, 10130552}, {2661775, 6262409, 11272182}
    };

    /**
     * Thirty rows of five or six entries each, so row length again has to be read per row.
     */
    public static final int[][] FistStyleRainbowColores2 = {
            {16777215, 1183758, 4802889, 4802889, 4802889},
            {16777215, 394758, 4802889, 9211020, 4802889, 9211020},
            {16707827, 10818364, 16364481, 16151951, 13178954}, {16501973, 10818364, 13178954, 13178954, 13178954},
            {10752829, 16707827, 16707827, 16707827, 16707827}, {11858686, 199726, 199726, 199726, 199726},
            {2514094, 11858685, 11858685, 11858685, 11858685}, {1056874, 11858686, 11858686, 11858686, 11858686},
            {199725, 11858685, 7267069, 4306915, 2514094}, {16777215, 1926498, 10283759, 6871254, 3780521},
            {1926497, 16777214, 6871254, 6871254, 6871254}, {12910329, 1926498, 3780521, 3780521, 3780521},
            {1056548, 14021347, 15770438, 14756407, 12327197, 2977125},
            {15770439, 1056547, 1056547, 1056547, 1056547}, {2977125, 14021347, 14021347, 14021347, 14021347},
            {16710639, 7550621, 16438666, 14466805, 11959270, 10309341},
            {14466804, 7550621, 10309341, 10309341, 10309341}, {7550622, 16710639, 16710639, 16710639, 16710639},
            {16772574, 6893312, 6893312, 6893312, 6893312}, {16447725, 2190711, 16366751, 16366751, 16366751},
            {13863381, 656686, 656686, 656686, 656686}, {16777215, 6043877, 6043877, 6043877, 6043877},
            {16777215, 16139063, 16139063, 16139063, 16139063}, {14282734, 16073527, 5293048, 5293048, 5293048},
            {16777215, 2190711, 2190711, 2190711, 2190711}, {2190705, 16447725, 8635838, 8635838, 8635838},
            {9221631, 1644889, 1644889, 1644889, 1644889}, {656686, 15594751, 3642066, 9362937, 3642066, 9362937},
            {656686, 16230970, 16230970, 16230970, 16230970}, {1183758, 10921638, 10921638, 10921638, 10921638}
    };
    /**
     * Thirty rows of exactly three entries, matching FistStyleRainbowColores2 in row count.
     */
    public static final int[][] FistStyleFreeGeneralizationColores2 = {
            {4802889, 14408667, 4802889}, {65793, 14408667, 4802889},
            {16364481, 15385039, 10752828}, {16707827, 10752828, 16223395}, {16501973, 11943777, 16707827},
            {3832998, 2508891, 864066}, {7266814, 13500415, 11793149}, {7266814, 4356798, 11793149},
            {3848162, 926804, 2374486}, {6805718, 13885663, 222562}, {12910585, 4621186, 16777215},
            {700329, 11009781, 222562}, {14821687, 3623497, 14086883}, {14821687, 2701371, 1056546},
            {15770438, 5212286, 14086883}, {6032040, 14930911, 6032040}, {16776175, 13278702, 7485085},
            {16503946, 9329581, 16777215}, {16551963, 8803408, 7158583}, {8277547, 16442321, 8277547},
            {15594495, 2301511, 2301511}, {10631658, 13620438, 665651}, {10687036, 10687036, 15648206},
            {5358328, 10804728, 3241880}, {6805718, 4621186, 222562}, {1644889, 9022186, 1644889},
            {15855358, 7706334, 9362937}, {3979234, 2374486, 11923965}, {16777215, 3157548, 10921638},
            {16777215, 3157548, 10921638}
    };
    public static final int[] EvaluateTopColoress = {16445662, 15069181};
    /**
     * Repeats the two values of EvaluateTopColoress three times in the same order, so the six
     * slots alternate between them.
     */
    public static final int[] EvaluateColoress = {16445662, 15069181, 16445662, 15069181, 16445662, 15069181};

    // 每种颜色由两个组成，一个是背景颜色，一个是字体颜色
    public static final int[][] GroupColors = new int[][]{
            {16774357, 13463042},
            {14938623, 3037868},
            {14286842, 1479298},
            {14544121, 939942},
            {15918840, 6820741},
            {16770024, 10551346},
            {16378078, 10420224},
            {14020835, 21504},
            {13955310, 21582},
            {15133679, 2573141},
            {6058172, 16251135},
            {10313375, 16706047},
            {12733549, 16772851},
            {12668491, 16770789},
            {2720348, 16777215},
            {2392699, 14876669},
            {6845825, 16317695},
    };

    /**
     * 创建思维导图，唤醒画布，第一次没有节点的时候，画布的主要颜色,不计算透明度
     */
    public static final int creatMindCellBottomBackground = 0xFFFFFF;
    /**
     * A raw value with a zero alpha byte like the light one above; getUiColor turns it into
     * 0xFF424242.
     */
    public static final int creatMindCellBottomDarkBackground = 0x424242;


    /**
     * ios样式的清除透明
     */
    public static final int clearIos = 0x1;
    /**
     * 白色
     */
    public static final int whiteInt = 0xFFFFFF;


    /**
     * Unlike the 24-bit constants, these four literals already carry an 0xFF alpha byte and are
     * negative as Java ints. The dark variants hold the same values as the plain ones.
     */
    public static final int progressColor = 0xFF4CC59B;

    public static final int progressVigilanceColor = 0xFFEF306B;

    public static final int progressDarkColorColor = 0xFF4CC59B;

    public static final int progressVigilanceDarkColorColor = 0xFFEF306B;


    /**
     * 输入颜色值得到它的黑暗度，用于确定配置什么文字
     *
     * @param color 某背景颜色
     * @return 0-1，0为浅，1为深
     */
    public static double getColorDarkness(int color) {
        // A color equal to clear or clearIos is reported as fully light (0) before any channel is
        // read, so transparent backgrounds count as light.
        if (isClear(color)) {
            return 0;
        }
        // Color.red, green and blue read the channel bytes whatever the alpha. The weights sum to
        // 1, so the weighted sum runs 0 to 255 and the result runs 0 to 1. Example: channels 128,
        // 128, 128 give 128, and darkness 1 - 128/255 ≈ 0.498; all 255 give 0, and all 0 give 1.
        return 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        // 用于计算亮度(可使RGB值按权重组装)： Y = 0.299 * red + 0.587 * green + 0.114*blue
    }

    /**
     * 给一个深色，明度降低0.1
     *
     * @param color
     * @return
     */
    public static int getDarkColor(int color) {
        // Uses a fixed step of 0.1 on the HSV value scale. For example, a value of 0.7 becomes
        // 0.6, and anything at or below 0.1 ends at 0, which is black. Clamping is done in the
        // two-argument overload.
        return getDarkColor(color, 0.1f);
    }

    /**
     * 输入颜色和色差，色差为出来的色值与原色值之间的色相差值
     */
    public static int getNextColor(int color, float hueShift) {
        float[] hsv = new float[3];
        //获取颜色的HSV
        Color.colorToHSV(color, hsv);
        // 色相偏移
        hsv[0] += hueShift;
        //防止色相越界
        if (hsv[0] < 0) {
            hsv[0] = 0;
        }
        if (hsv[0] > 360) {
            hsv[0] -= 360;
        }
        // Delegates with alphaValue 1, so the result always has alpha (int)(255 × 1) = 255
        // whatever the input alpha. The three-argument overload applies the hue shift and wrap
        // again, starting from the color passed in.
        return getNextColor(color, hueShift, 1);
    }

    /**
     * 输入颜色和色差，色差为出来的色值与原色值之间的色相差值
     */
    public static int getNextColor(int color, float hueShift, float alphaValue) {
        // Color.colorToHSV fills hue in degrees (0 to 360) and saturation and value in 0 to 1 from
        // the RGB bytes only. The input alpha is dropped here and replaced from alphaValue.
        float[] hsv = new float[3];
        //获取颜色的HSV
        Color.colorToHSV(color, hsv);
        // 色相偏移
        hsv[0] += hueShift;
        //防止色相越界
        if (hsv[0] < 0) {
            hsv[0] = 0;
        }
        if (hsv[0] > 360) {
            hsv[0] -= 360;
        }
        // alphaValue is scaled to 0 to 255 and truncated, e.g. 0.5 gives 127 and 1 gives 255.
        // HSVToColor places it in the top byte of the result.
        return Color.HSVToColor((int) (255 * alphaValue), hsv);
    }

    /**
     * Lowers the HSV value (brightness) by darkValue and keeps hue and saturation, so a negative
     * darkValue lightens instead. Example: value 0.5 with darkValue 0.1 gives 0.4. Value 0.05
     * gives -0.05, which is clamped to 0 (black), and value 0.95 with darkValue -0.2 gives 1.15,
     * which is clamped to 1.
     */
    public static int getDarkColor(int color, float darkValue) {
        float[] hsv = new float[3];
        //获取指定颜色的色相，饱和度，明度
        Color.colorToHSV(color, hsv);
        hsv[2] -= darkValue;
        if (hsv[2] < 0) {
            hsv[2] = 0;
        }
        if (hsv[2] > 1) {
            hsv[2] = 1;
        }
        // The single-argument HSVToColor returns alpha 255, so any transparency in the input is
        // lost.
        return Color.HSVToColor(hsv);
    }


    /**
     * Returns true when the color appears in historyFull or SelectedColore7 anywhere, in the first
     * four entries of SelectedColore1, or in the first three of SelectedColore2 through
     * SelectedColore6. Matching is exact int equality, so the argument must be in the same raw or
     * resource form as the table entry. For example, 16772332 (SelectedColore1[0]) passes, but the
     * same RGB with an 0xFF alpha byte added does not.
     */
    public static boolean isFreeColor(int originalColor) {
        for (int color : historyFull) {
            if (color == originalColor) {
                return true;
            }
        }
        for (int color : SelectedColore7) {
            if (color == originalColor) {
                return true;
            }
        }
        // Fixed index checks instead of loops, so only these leading positions qualify; reordering
        // a SelectedColore array changes the result.
        if (originalColor == SelectedColore1[0] || originalColor == SelectedColore1[1]
                || originalColor == SelectedColore1[2] || originalColor == SelectedColore1[3]) {
            return true;
        }
        if (originalColor == SelectedColore2[0] || originalColor == SelectedColore2[1]
                || originalColor == SelectedColore2[2]) {
            return true;
        }
        if (originalColor == SelectedColore3[0] || originalColor == SelectedColore3[1]
                || originalColor == SelectedColore3[2]) {
            return true;
        }
        if (originalColor == SelectedColore4[0] || originalColor == SelectedColore4[1]
                || originalColor == SelectedColore4[2]) {
            return true;
        }
        if (originalColor == SelectedColore5[0] || originalColor == SelectedColore5[1]
                || originalColor == SelectedColore5[2]) {
            return true;
        }
        if (originalColor == SelectedColore6[0] || originalColor == SelectedColore6[1]
                || originalColor == SelectedColore6[2]) {
            return true;
        }
        return false;
    }

    /**
     * Differs from isFreeColor only in how much of the SelectedColore tables it accepts. It takes
     * more of SelectedColore1 (first five entries) and less of SelectedColore2 through
     * SelectedColore6 (first entry only). historyFull and SelectedColore7 are still accepted in
     * full, again by exact equality.
     */
    public static boolean isFreeColorForEditBottom(int originalColor) {
        for (int color : historyFull) {
            if (color == originalColor) {
                return true;
            }
        }
        for (int color : SelectedColore7) {
            if (color == originalColor) {
                return true;
            }
        }
        if (originalColor == SelectedColore1[0] || originalColor == SelectedColore1[1]
                || originalColor == SelectedColore1[2] || originalColor == SelectedColore1[3]
                || originalColor == SelectedColore1[4]) {
            return true;
        }
        if (originalColor == SelectedColore2[0]) {
            return true;
        }
        if (originalColor == SelectedColore3[0]) {
            return true;
        }
        if (originalColor == SelectedColore4[0]) {
            return true;
        }
        if (originalColor == SelectedColore5[0]) {
            return true;
        }
        if (originalColor == SelectedColore6[0]) {
            return true;
        }
        return false;
    }


    /**
     * 获取一个随机颜色
     *
     * @return
     */
    public static int getRandomColor() {
        // A new Random is created on each call, and nextInt(length) gives an index from 0 to 7
        // across the eight entries, each equally likely. The returned value has a zero alpha byte,
        // so it needs getUiColor before it is drawn opaque.
        int[] mHistoryFull = Colors.IsLoadImageBackground;
        Random r = new Random();
        int index = r.nextInt(mHistoryFull.length);
        int color = mHistoryFull[index];
        return color;
    }

    /**
     * A clear color counts as light. Otherwise this inlines the same darkness value as
     * getColorDarkness, and anything below 0.4 is light, which means luma above 153 (0.6 × 255).
     * Example: 0x808080 has darkness about 0.498 and is dark, while channels of 192 each give
     * about 0.247 and are light.
     */
    public static boolean isLightColor(int color) {
        if (isClear(color)) {
            return true;
        }
        double v = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        //规定深浅阀值
        return v < 0.4;
    }

    /**
     * The exact complement of isLightColor, so a clear color is never dark, and a darkness of
     * exactly 0.4 counts as dark.
     */
    public static boolean isDarkColor(int color) {
        return !isLightColor(color);
    }

    /**
     * Two values count as transparent: whatever clear received from the transparent resource, and
     * clearIos (0x1). Any other value, including a raw 24-bit color whose alpha byte is zero, is
     * not treated as clear.
     */
    public static boolean isClear(int color) {
        return color == clear || color == clearIos;
    }


    /**
     * 转换为界面使用的颜色，无透明度的颜色补为不透明
     *
     */
    public static int getUiColor(int color) {
        // Both clear values map to clear, so clearIos comes back as clear and never takes part in
        // the arithmetic below.
        if (isClear(color)) {
            return clear;
        }
        // For a value from 0 to 0xFFFFFF, subtracting 0x1000000 wraps in 32-bit arithmetic to the
        // same bits as adding 0xFF000000, which makes the color opaque; e.g. 0x3F68FC gives
        // 0xFF3F68FC. Values at or above 0x1000000 are returned unchanged.
        return (color < 0x1000000) ? color - 0x1000000 : color;
    }
    /**
     * 按指定透明度转换为界面使用的颜色
     *
     */
    public static int getUiColorByAlpha(int color, double alpha) {
        // An alpha of exactly 1 defers to getUiColor, so the result matches the opaque conversion,
        // including its handling of clear.
        if (alpha == 1) {
            return getUiColor(color);
        }
        if (isClear(color)) {
            return clear;
        }
        // For a 24-bit color, the alpha is truncated to 0 to 255 and moved into the top byte by
        // multiplying by 0x1000000. The product overflows int for alpha from 128 up, but the
        // wrapped bits are the ones wanted. Example: 0x3F68FC at 0.5 gives 127 × 0x1000000 =
        // 0x7F000000, so the result is 0x7F3F68FC; at 0.8 it is 204, giving 0xCC3F68FC; at 0 the
        // color comes back unchanged.
        return (color >= 0x1000000 ? color - 0xFF000000 : color) + (int) (alpha * 255) * 0x1000000;
    }

    /**
     * 获取去除透明度的ui颜色，十进制
     *
     */
    public static int getUiColorIntWithOutAlpha(int color) {
        // Works on the hex text, since toHexString prints no leading zeros. Fewer than seven
        // digits means there is no alpha byte, and the whole string is parsed. Otherwise only the
        // last six digits, the RGB part, are kept. Example: -1 prints as ffffffff and yields
        // 0xFFFFFF (16777215), while 0x3F68FC stays 0x3F68FC. Unlike getUiColorWithoutAlpha, it
        // does not special-case clear.
        String s = Integer.toHexString(color);
        return s.length() < 7 ? Integer.parseInt(s, 16) : Integer.parseInt(s.substring(s.length() - 6), 16);
    }


    /**
     * 获取去除透明度的颜色
     *
     * @param originalColor 原色彩
     * @return 去除透明度后的色彩
     */
    public static int getUiColorWithoutAlpha(int originalColor) {
        // Clear inputs come back as clear itself rather than having their alpha stripped, so the
        // transparent color keeps whatever value the resource gave it.
        if (isClear(originalColor)) {
            return clear;
        }
        // Values from 0 to 0xFFFFFF have no alpha byte and are returned as they are. Negative ints
        // (alpha 0x80 and above) go on to have their alpha stripped.
        if (originalColor >= 0 && originalColor < 0x1000000) {
            return originalColor;
        }
        // FF1E90FF
        String s = Integer.toHexString(originalColor);
        if (s.length() <= 6) {
            return originalColor;
        }
        // The last six hex digits are the RGB bytes. BigInteger parses them into a value from 0 to
        // 0xFFFFFF, so intValue cannot overflow here. Example: 0x7F3F68FC prints as 7f3f68fc,
        // leaves 3f68fc, and yields 0x3F68FC.
        String substring = s.substring(s.length() - 6, s.length());
        BigInteger bigInteger = new BigInteger(substring, 16);
        int parseColor = bigInteger.intValue();
        return parseColor;
    }

}
