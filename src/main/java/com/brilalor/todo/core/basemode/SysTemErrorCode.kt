/*
 * Maps integer result codes to user-facing Chinese messages and classifies the codes that callers
 * handle specially. A private mutable map is filled once in the object's init block and exposed
 * read-only through message. The predicate functions compare codes against literals rather than
 * consulting the map. The response helpers read tipMsg and result from an HttpInboundPacketData,
 * falling back to a string resource when the tip is empty.
 */
package com.brilalor.todo.core.basemode

import com.brilalor.todo.R
import com.brilalor.todo.utils.Strings
import com.brilalor.todo.utils.UiUtil
import com.brilalor.todo.viewmodel.facade.inbound.data.HttpInboundPacketData

object SysTemErrorCode {

    /**
     * Equals the -3 key filled in init, the only code here given a named constant.
     */
    const val CODE_DATA_PARSE_ERROR = -3

    /**
     * Returns messageMap itself typed as a read-only Map, so callers cannot add entries. Only init
     * writes to the map.
     */
    val message: Map<Int, String>
        get() = messageMap
    private val messageMap = mutableMapOf<Int, String>()

    /**
     * Holds the same value that isSpaceFul and isGroupSpaceFul test as a literal, so changing this
     * field does not change those checks.
     */
    @JvmStatic
    val spaceFulValue = 51

    /**
     * Runs once, when the object is first accessed. Keys run from -3 to 100 with no entry for 0,
     * which isSuccess treats as success, and 152 and 154 stand apart from that range.
     */
    init {

        messageMap[-3] = "数据解析错误"
        messageMap[-2] = "网络开小差了，请稍后重试"
        messageMap[-1] = "没有网络链接，请稍后重试"
        messageMap[1] = "服务器内部错误"
        messageMap[2] = "请求未授权"
        messageMap[3] = "请求Header中的设备信息不完整"
        messageMap[4] = "登录信息已过期"
        messageMap[5] = "验证码不正确"
        messageMap[6] = "验证码失效或未发送"
        messageMap[7] = "获取验证码太过频繁,请稍后再试"
        messageMap[8] = "该号码今日获取验证码次数已达上限"
        messageMap[9] = "验证码格式不正确"
        messageMap[10] = "手机号格式不正确"
        messageMap[11] = "不支持的设备类型"
        messageMap[12] = "Jwt格式不正确"
        messageMap[13] = "订单不存在"
        messageMap[14] = "所选的价格已下架，请选择其他价格"
        messageMap[15] = "支付方式暂不支持"
        messageMap[16] = "验证码输错次数过多，请稍后再试"
        messageMap[17] = "密码格式不正确,必须是8-24位,字母与数字的组合"
        messageMap[18] = "密码输入次数过多，请五分钟之后再试"
        messageMap[19] = "密码不正确"
        messageMap[20] = "用户不存在"
        messageMap[21] = "手机号已经注册"
        messageMap[22] = "邮箱格式不正确"
        messageMap[23] = "您没有权限执行次操作"
        messageMap[24] = "文件未找到"
        messageMap[25] = "导图未找到"
        messageMap[26] = "父文件夹未找到"
        messageMap[27] = "用户已注册"
        messageMap[28] = "页面信息已过期"
        messageMap[29] = "请求重复"
        messageMap[30] = "操作失败，请刷新后再试"
        messageMap[31] = "文件名不合法"
        messageMap[32] = "颜色暂不支持"
        messageMap[33] = "文件名重复"
        messageMap[34] = "备份未找到"
        messageMap[35] = "群组未找到"
        messageMap[36] = "模块未找到"
        messageMap[37] = "价格格式不合法"
        messageMap[38] = "价格单位暂不支持"
        messageMap[39] = "会员类型不支持"
        messageMap[40] = "地区暂不支持"
        messageMap[41] = "语言暂不支持"
        messageMap[42] = "导图正常可用，无法彻底删除"
        messageMap[43] = "该群组已存在"
        messageMap[44] = "版本号不合法"
        messageMap[45] = "版本已存在"
        messageMap[46] = "版本不存在"
        messageMap[47] = "类型不支持"
        messageMap[48] = "图片链接不合法"
        messageMap[49] = "内容长度不正确"
        messageMap[50] = "文件已存在"
        messageMap[51] =
            "云存储空间已满，为了您的数据安全，建议您升级存储空间"
        messageMap[52] = "页面不存在"
        messageMap[53] = "该Entity不是文件夹类型"
        messageMap[54] = "该Entity不是导图类型"
        messageMap[55] = "图片未找到"
        messageMap[56] = "ModifyTime不合法"
        messageMap[57] = "导图正常可用，无需恢复"
        messageMap[58] = "请求已过期"
        messageMap[59] = "图片大小超出限制"
        messageMap[60] = "订单类型不支持"
        messageMap[61] = "优惠券不存在"
        messageMap[62] = "该优惠券已绑定其他账户，您无权使用"
        messageMap[63] = "优惠券已使用"
        messageMap[64] = "数量超出限制"
        messageMap[65] = "优惠券类型不存在"
        messageMap[66] = "激活码类型不存在"
        messageMap[67] = "密码尚未设置，请先重置密码或忘记密码"
        messageMap[68] = "URL不合法"
        messageMap[69] = "二维码已过期"
        messageMap[70] = "激活码不正确"
        messageMap[71] = "优惠券码不正确"
        messageMap[72] = "激活码不存在"
        messageMap[73] = "该激活码无法激活当前设备类型"
        messageMap[74] = "该优惠券无法在当前设备类型下使用"
        messageMap[75] = "数量低于最低购买数量"
        messageMap[76] = "激活码已经被使用了"
        messageMap[77] = "优惠券已经被使用过了"
        messageMap[78] = "优惠券已经绑定过了"
        messageMap[79] = "模板未找到"
        messageMap[80] = "内容不合法"
        messageMap[81] = "激活码已经绑定过了"
        messageMap[82] = "优惠券已过期"
        messageMap[83] = "激活码已过期"
        messageMap[84] = "类目未找到"
        messageMap[85] = "标签未找到"
        messageMap[86] = "邀请码不存在"
        messageMap[87] = "访问密码不合法,08位"
        messageMap[88] = "最大查看次数不正确，范围0-100000"
        messageMap[89] = "过期天数超出范围"
        messageMap[90] = "分享链接已失效"
        messageMap[91] = "分享链接不存在"
        messageMap[92] = "已经处于分享状态"
        messageMap[93] = "文章未找到"
        messageMap[94] = "此操作需要会员"
        messageMap[95] = "请购买更长时间的会员，解锁付费模板使用数量限制"
        messageMap[96] = "上传内容不能为空"
        messageMap[97] = "X-Type Header不支持或没有设置"
        messageMap[98] = "X-Type类型不匹配"
        messageMap[99] = "用户名不正确，不能超过12个字符"
        messageMap[100] = "内容包含非法或敏感信息"
        messageMap[152] = "M豆数量不足"
        messageMap[154] = "组空间已满"
    }

    @JvmStatic
    fun  getErrorMessageByResponse( responseData: HttpInboundPacketData): String {
        // Prefers the server-supplied tip text. When Strings.isEmpty reports it empty, the
        // network_error resource is shown instead.
        val tipMsg = responseData.tipMsg
        return if (Strings.isEmpty(tipMsg)) UiUtil.getString(R.string.network_error) else tipMsg
    }

    @JvmStatic
    fun isNetResponseError(responseData: HttpInboundPacketData): Boolean {
        // Treats only -1 and -2, whose messages describe network problems, as network failures.
        // The -3 parse error is not included.
        return (responseData.result == -1
                || responseData.result == -2)
    }

    @JvmStatic
    fun isGroupSpaceFul(code: Int): Boolean {
        // Accepts exactly the same codes as isSpaceFul: 51, the cloud-storage-full message, and
        // 154, the group-space-full message.
        return code == 51 || code == 154
    }

    @JvmStatic
    fun isMBeanDeficiency(code: Int): Boolean {
        // 152 is the code whose message reports too few M豆.
        return code == 152
    }

    @JvmStatic
    fun isNeedVip(code: Int): Boolean {
        // 94 is the code whose message says the operation requires membership.
        return (code == 94)
    }

    @JvmStatic
    fun isSpaceFul(code: Int): Boolean {
        return code == 51 || code == 154
    }
}
