/*
 * Holds the integer result codes for HTTP requests as compile-time constants, in two ranges. Zero
 * and positive values are application-layer codes from the server, with 0 meaning success and 1 to
 * 15 naming specific business errors. Negative values are produced on the client side for failures
 * such as network or host errors, a missing login, a bad cached token, decryption failure or
 * malformed response data. Callers compare a result code against these constants, and the class
 * has no state of its own. The negative codes are not declared in numeric order and skip -6 to
 * -10, so check every existing value before adding one.
 */
package com.brilalor.todo.viewmodel.facade.inbound;

/**
 * @Description : HTTP网络请求常见结果码类，统一管理HTTP网络请求过程的结果码
 */
public final class HttpCommonResultCode {
    //------------------业务请求应用层结果码------------------------------------------------------

    /**
     * 服务端返回的成功请求码
     */
    public static final int SUCCESS = 0;

    /**
     * 服务器内部错误
     */
    public static final int ERR_SERVER_INTERNAL_ERROR = 1;

    /**
     * 未授权请求
     */
    public static final int ERR_UNAUTHORIZED_REQUEST = 2;

    /**
     * 	客户端信息不完整
     */
    public static final int ERR_INCOMPLETE_CLIENT_INFORMATION = 3;

    /**
     *用户登录凭证过期
     */
    public static final int ERR_TOKEN_EXPIRED = 4;

    /**
     *验证码输入错误
     */
    public static final int ERR_CAPTCHA_INCORRECT = 5;

    /**
     * 验证码过期
     */
    public static final int ERR_CAPTCHA_EXPIRED = 6;

    /**
     * 获取验证码频次过高
     */
    public static final int ERR_CAPTCHA_GET_TOO_FREQUENTLY = 7;

    /**
     * 当天获取验证码次数过多
     */
    public static final int ERR_CAPTCHA_GET_TOO_MANNY_TODAY = 8;

    /**
     * 无效的验证码
     */
    public static final int ERR_INVALID_CAPTCHA = 9;

    /**
     * 无效的手机号
     */
    public static final int ERR_INVALID_PHONE_NUMBER = 10;

    /**
     *无效的设备类型
     */
    public static final int ERR_INVALID_DEVICE_TYPE = 11;

    /**
     * 无效的 token
     */
    public static final int ERR_INVALID_TOKEN = 12;

    /**
     *订单未找到
     */
    public static final int ERR_ORDER_NOT_FOUND = 13;

    /**
     *没有相应的价格选项
     */
    public static final int ERR_PRICE_NOT_FOUND = 14;

    /**
     *不支持的方法
     */
    public static final int ERR_METHOD_UNSUPPORTED = 15;

    //------------------本地层结果码------------------------------------------------------

    /**
     * 网络请求异常错误
     */
    public static final int NETWORK_ERROR = -1;

    /**
     * 用户未登录
     */
    public static final int NOT_LOGGED_IN = -4;

    /**
     * 主机错误
     */
    public static final int HOST_ERROR = -2;

    /**
     *缓存中未找到
     */
    public static final int NOT_FOUND_IN_CACHE = -13;

    /**
     * 缓存的Token无效
     */
    public static final int CACHED_TOKEN_NOT_VALID = -3;

    /**
     * 数据解密错误
     */
    public static final int DECRYPTION_ERROR = -5;

    /**
     * 发送请求出错
     */
    public static final int SEND_REQUEST_ERROR = -11;

    /**
     * 返回数据格式不正确
     */
    public static final int RESPONSE_DATA_FORMAT_ERROR = -12;


    /**
     * The private constructor, together with the final class modifier, stops anyone from creating
     * or subclassing this constants-only holder.
     */
    private HttpCommonResultCode() {
        // prevent from instantiation
    }
}
