/*
 * Maps numeric error codes to fixed messages, most of them Chinese followed by an English
 * rendering. Each constant pairs an int code with a message. fromCode turns a received int back
 * into a constant by scanning all constants, falling back to UNKNOWN_ERROR. toString renders the
 * code and message pair for display or logging. The constants hold only final fields, so no state
 * changes after class loading.
 */
package com.brilalor.todo.viewmodel.facade.inbound;

/**
 * Codes run from 1 to 83 with no gaps or repeats, plus -1 for UNKNOWN_ERROR, so each int matches
 * at most one constant. A new constant needs a code not yet used, or fromCode would return
 * whichever constant is declared first.
 */
public enum ErrorCode {
    /**
     * This is the only negative code. It also stands for any int fromCode cannot match, so a
     * caller receiving it cannot tell a sent -1 from an unrecognised code such as 0 or 84.
     */
    UNKNOWN_ERROR(-1, "未知错误"),
    SERVER_INTERNAL_ERROR(1, "服务器开小差; Server internal error"),
    UNAUTHORIZED_REQUEST(2, "请求未授权; Unauthorized request"),
    INCOMPLETE_CLIENT_INFO(3, "请求Header中的设备信息不完整; Incomplete client information"),
    TOKEN_EXPIRED(4, "登录信息已过期、或者登录状态丢失; Token expired"),
    CAPTCHA_INCORRECT(5, "验证码不正确; Captcha incorrect"),
    CAPTCHA_EXPIRED(6, "验证码失效或未发送; Captcha expired or didn't send"),
    CAPTCHA_FETCH_TOO_FREQUENT(7, "获取验证码太过频繁,请稍后再试; You've try to get captcha too frequently today"),
    CAPTCHA_DAILY_LIMIT(8, "该号码今日获取验证码次数已达上限; You've got too many captcha today"),
    INVALID_CAPTCHA_FORMAT(9, "验证码格式不正确; Invalid captcha"),
    INVALID_PHONE_NUMBER(10, "手机号格式不正确; Invalid phone number"),
    UNSUPPORTED_DEVICE_TYPE(11, "不支持的设备类型; Invalid device type"),
    INVALID_JWT_TOKEN(12, "Jwt不正确; Invalid JWT token"),
    CAPTCHA_WRONG_TOO_FREQUENT(13, "验证码输错次数过多，请稍后再试; Wrong captcha too frequent"),
    INVALID_PASSWORD_FORMAT(14, "密码格式不正确,必须是8-24位,字母与数字的组合; Invalid password format.Must be 8-24 characters,with digital and letters"),
    PASSWORD_WRONG_TOO_FREQUENT(15, "密码输入次数过多，请五分钟之后再试; Wrong password too frequent"),
    PASSWORD_INCORRECT(16, "密码不正确; Password incorrect"),
    ACCOUNT_NOT_FOUND(17, "用户不存在; Account not found"),
    PHONE_ALREADY_REGISTERED(18, "手机号已经注册; Phone number already registered"),
    INVALID_EMAIL_FORMAT(19, "邮箱格式不正确; Invalid email format"),
    OPERATION_NOT_PERMITTED(20, "您没有权限执行次操作; You're not permitted for this operation"),
    ACCOUNT_ALREADY_REGISTERED(21, "用户已注册; Account already registered"),
    PAGE_INFO_EXPIRED(22, "页面信息已过期; Page information expired"),
    REQUEST_DUPLICATED(23, "请求重复; Request duplicated"),
    OPERATION_FAILED(24, "操作失败，请刷新后再试; Operation failed, refresh and try again"),
    GROUP_NOT_FOUND(25, "群组未找到; Group not found"),
    UNSUPPORTED_REGION(26, "地区暂不支持; Unsupported region"),
    UNSUPPORTED_LANGUAGE(27, "语言暂不支持; Unsupported language"),
    GROUP_ALREADY_EXISTS(28, "该群组已存在; Group exists"),
    INVALID_VERSION_FORMAT(29, "版本号不合法; Invalid version format"),
    RELEASE_EXISTS(30, "版本已存在; Release exists"),
    RELEASE_NOT_FOUND(31, "版本不存在; Release not found"),
    UNSUPPORTED_TYPE(32, "类型不支持; Unsupported type"),
    INVALID_IMAGE_URL(33, "图片链接不合法; Invalid image url"),
    INVALID_CONTENT_LENGTH(34, "内容长度不正确; Invalid content length"),
    FILE_EXISTS(35, "文件已存在; File exists"),
    PAGE_NOT_FOUND(36, "页面不存在; Page not found"),
    IMAGE_NOT_FOUND(37, "图片未找到; Image not found"),
    MINDMAP_AVAILABLE(38, "导图正常可用，无需恢复; MindMap available, no need to restore"),
    REQUEST_EXPIRED(39, "请求已过期; Request expired"),
    IMAGE_SIZE_EXCEED(40, "图片大小超出限制; Image size exceed"),
    PASSWORD_NOT_SET(41, "密码尚未设置，请先重置密码或忘记密码; Password not set, please reset password first"),
    INVALID_URL(42, "URL不合法; Invalid URL"),
    QR_CODE_EXPIRED(43, "二维码已过期; QR code expired"),
    INVITATION_CODE_NOT_FOUND(44, "邀请码不存在; Invitation code not found"),
    EMPTY_UPLOAD_CONTENT(45, "上传内容不能为空; Upload content cannot be empty"),
    X_TYPE_HEADER_MISSING(46, "X-Type Header不支持或没有设置; X-Type Header not set"),
    X_TYPE_MISMATCH(47, "X-Type类型不匹配; X-Type incorrect"),
    INVALID_USERNAME(48, "用户名不正确，不能超过12个字符; Invalid username"),
    ILLEGAL_CONTENT(49, "内容包含非法或敏感信息; The content contains illegal or sensitive information"),
    INVALID_TAG_FORMAT(50, "标签格式不正确; Invalid tag format"),
    INVALID_DESTINATION(51, "目标不合法; Invalid destination"),
    OPERATION_TOO_FREQUENT(52, "您的操作过于频繁; Operation too frequent"),
    INVALID_MOTTO(53, "个性签名不正确，不能超过36个字符; Invalid motto"),
    INVALID_TITLE(54, "标题格式不正确，必须是16个字符以内; Invalid title"),
    TOO_MANY_TAGS(55, "标签选择过多; Too many tags selected"),
    TAG_NAME_UNAVAILABLE(56, "标签名称不可使用; Tag name unavailable"),
    TAG_NAME_EXISTS(57, "标签名已存在; Tag name exists"),
    COMMENT_NOT_FOUND(58, "评论未找到; Comment not found"),
    COLLECTION_NOT_FOUND(59, "收藏夹未找到; Collection not found"),
    COLLECTION_ITEM_NOT_FOUND(60, "收藏项未找到; Collection item not found"),
    INVALID_COLLECTION_NAME(61, "收藏夹名字不正确，不能超过10个字符; Invalid collection name"),
    NAME_EXISTS(62, "名字已存在; Name exists"),
    INVALID_XFROM(63, "xfrom类型不支持; Invalid xfrom"),
    ITEM_ALREADY_COLLECTED(64, "您已经收藏过了; Item already collected"),
    ALREADY_FOLLOWED(65, "已经关注过了; You already followed it"),
    NOT_FOLLOWED(66, "未关注; Not followed"),
    NOT_COLLECTED(67, "未收藏; Not collected"),
    EMPTY_REASON(68, "理由不能为空; Reason cannot be empty"),
    INVALID_COMMENT_FORMAT(69, "评论格式不正确; Invalid comment format"),
    QUERY_TOO_LONG(70, "搜索内容过长; Query is too long"),
    INVALID_X_ID(71, "X-ID 不正确; Invalid X-IP"),
    ALREADY_VOTED(72, "已经点过赞了; Already voted"),
    NOT_VOTED(73, "未点赞; Not voted"),
    LEAVE_NOTE_NOT_FOUND(74, "留言未找到; Leave Note not found"),
    NO_TAG_SELECTED(75, "标签未选择; No tag selected"),
    UNDER_AUDIT(76, "审核中; Is auditing"),
    PARAMETER_ERROR(77, "request json参数错误 parameter error"),
    ONE_CLICK_LOGIN_FAILED(78, "一键登录验证失败 one click login validation failed"),
    PET_NOT_EXIST(79, "修改宠物不存在 Modify pet does not exist"),
    GROUP_NAME_ALREADY_EXISTS(80, "分组名称已存在 Group name already exists"),
    GROUP_NAME_DUPLICATE(81, "分组名称重复 Group name repeat"),
    NOT_FRIEND_RELATION(82, "不是好友关系 not friend relation"),
    EVALUATE_MESSAGE_NOT_EXIST(83, "夸夸/评论不存在 evaluate message not exist");

    /**
     * This is the numeric value that fromCode matches against and that toString prints in
     * brackets, ahead of the message.
     */
    private final int code;
    private final String message;

    ErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Scans values() in declaration order and returns the first constant whose code equals the
     * argument; for example, 16 gives PASSWORD_INCORRECT. Each call copies the constants array and
     * walks up to 84 entries.
     */
    public static ErrorCode fromCode(int code) {
        for (ErrorCode errorCode : ErrorCode.values()) {
            if (errorCode.getCode() == code) {
                return errorCode;
            }
        }
        return UNKNOWN_ERROR; // 如果没有找到对应的ErrorCode，返回UNKNOWN_ERROR
    }

    /**
     * Replaces the default enum rendering of the constant name, so string concatenation and
     * logging print the code and message; for example, SERVER_INTERNAL_ERROR becomes "[1] 服务器开小差;
     * Server internal error". name() still gives the constant name, and valueOf still parses
     * names, not this text.
     */
    public String toString() {
        return "[" + code + "]" + " " + message;
    }

    public int getCode() {
        return code;
    }

    /**
     * Returns the whole stored text with both languages, not just one of them.
     */
    public String getMessage() {
        return message;
    }
}
