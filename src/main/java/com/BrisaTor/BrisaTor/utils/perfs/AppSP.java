package com.BrisaTor.BrisaTor.utils.perfs;

import com.BrisaTor.BrisaTor.utils.perfs.item.BooleanPrefItem;
import com.BrisaTor.BrisaTor.utils.perfs.item.IntPrefItem;
import com.BrisaTor.BrisaTor.utils.perfs.item.LongPrefItem;
import com.BrisaTor.BrisaTor.utils.perfs.item.StringPrefItem;

/**
 * Holds every app preference as a static item bound to the single file "hs_preferences". Each item
 * reads its stored value on every getValue, with its default as the fallback.
 */
public class AppSP extends BaseSp {
	/**
	 * Must stay above the items. Static fields initialize in textual order, and each item keeps
	 * this instance in its constructor. Below them, every item would get a null store and throw.
	 */
	public static AppSP instance = new AppSP();
	// 用户名
	public static final StringPrefItem username = new StringPrefItem(instance, "username", "");
	// 真实名
	public static final StringPrefItem realname = new StringPrefItem(instance, "realname", "");
	// 密钥
	public static final StringPrefItem token = new StringPrefItem(instance, "token", "");
	// 有效期
	public static final StringPrefItem expire = new StringPrefItem(instance, "expire", "");
	// 性别
	public static final StringPrefItem sex = new StringPrefItem(instance, "sex", "");
	// 生日
	public static final StringPrefItem birthday = new StringPrefItem(instance, "birthday", "1900-01-01");
	// 余额
	public static final StringPrefItem balance = new StringPrefItem(instance, "balance", "0");
	// 服务项目
	public static final StringPrefItem secserver = new StringPrefItem(instance, "secserver", "示例服务");
	// 定位城市
	public static final StringPrefItem parm_city = new StringPrefItem(instance, "parm_city", "定位中");


	// 网络头像
	public static final StringPrefItem net_icon = new StringPrefItem(instance, "net_icon", "");
	// 网络--邀请功能
	//标题
	public static final StringPrefItem invite_title = new StringPrefItem(instance, "invite_title", "");
	//描述信息
	public static final StringPrefItem invite_description = new StringPrefItem(instance, "invite_description", "");
	//推广的链接
	public static final StringPrefItem invite_links = new StringPrefItem(instance, "invite_links", "");

	// 拨打客服热线
	public static final StringPrefItem telephone = new StringPrefItem(instance, "telephone", "01234567890");

	// 版本检测的缓存
	public static final StringPrefItem version_check = new StringPrefItem(
			instance, "version_check", "19000101");

	// 服务人员申请状态
	public static final IntPrefItem isServer = new IntPrefItem(instance, "isServer", 1);
	// 判断是否已经登录
	public static final IntPrefItem isLogin = new IntPrefItem(instance, "isLogin", 1);
	// 判断是上下班
	public static final IntPrefItem onWork = new IntPrefItem(instance, "onWork", 1);
	// 判断定位城市编码
	public static final IntPrefItem cityId = new IntPrefItem(instance, "cityId", 0);

	//获取用户id
	public static final LongPrefItem userId = new LongPrefItem(instance, "userId", 999999999999999L);

	//判断是否可以继续接单
	public static final BooleanPrefItem isCanStartWorkService = new BooleanPrefItem(instance, "isCanStartWorkService", false);

	/**
	 * BaseApplication must already be set up when this class first loads, because the store is
	 * opened during static initialization.
	 */
	protected AppSP() {
		super("hs_preferences");
	}

}
