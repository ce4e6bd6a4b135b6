/*
 * Holds app-wide constants: status codes, key strings, storage paths, category codes and a few
 * mutable flags. isBackground, isShowLock and LOCK_KEY are plain static fields, so every class
 * shares and can change one copy. The two storage paths are built from the external storage
 * directory once, when the class loads.
 */
package com.app.yqb.util;

import android.os.Environment;

public class Constant {
	public static final String WANGGUANZHIFU_WANGGUANHAO = "0001";

	public static final int SUCCESS = 1;   //成功
	public static final int NET_FAILED = 2;// 请求网络失败
	// 常量
	// 用户密码长度
	public static final int USERPWD_LENGTH = 6;
	public static final String MYPRREFERENCES = "yqb";

	// 密码KEY
	public static final String LOCK_KEY_BASE = "LOCK_KEY";

	/**
	 * Not final, so any class can set it; the value exists only in memory for the life of the
	 * process.
	 */
	public static boolean isBackground = false;	//是否处在后台
	public static boolean isShowLock = false;	//是否显示过手势密码
	public static final String CHECKED_STATE = "CHECKED_STATE";	//手势密码开关状态

	public static final String FIRSTSTART = "FIRSTSTART";	//首次启动
	public static final String ISLOCK = "ISLOCK";	//是否需要校验手势密码
	public static final String SEEKBAR_PROGESS = "SEEKBAR_PROGESS";	//设置自动加锁时间

	//图片保存路径
	public static final String filepath = Environment.getExternalStorageDirectory() + "/com.c1.yqb/photo";
	//安装包下载路径
	public static final String mSaveAPKPath = Environment.getExternalStorageDirectory() + "/com.c1.yqb/download";


	//保存省市信息
	public static final String select_cityName = "select_cityName";//城市名称
	public static final String select_cityId = "select_cityId";//相对应的百度地图id
	public static final String select_cityBaiduCode = "select_cityBaiduCode";//城市编号
	public static final String select_city = "select_city";

	/**
	 * Starts with the same text as LOCK_KEY_BASE but is not final, so reassigning it changes the
	 * key for every later reader.
	 */
	public static String LOCK_KEY = "LOCK_KEY";

	//首页跳转传递参数
	public static final String KEY_fromClassName = "className";//要跳转到的类名
	public static final String KEY_accId1 = "accId1";//账户类别1
	public static final String KEY_accId2 = "accId2";//账户类别2


	//首页账户信息
	public static final String KEY_GetUserAccountList_AccInfoList1 = "GetUserAccountList_AccInfoList1";//账户1
	public static final String KEY_GetUserAccountList_AccInfoList2 = "GetUserAccountList_AccInfoList2";//账户2

	public static final String KEY_ACC1SELECT = "ACC1SELECT";//账户1的选中标志 true：选中  false：未选中
	public static final String KEY_ACC2SELECT = "ACC2SELECT";//账户2的选中标志 true：选中  false：未选中

	//个人信息
	public static final String LOGININFOOBJECT = "LOGININFOOBJECT";//全部信息
	//地理位置信息
	public static final String Location_info = "yqb_Location_info";//地址信息
	public static final String PART_AVATAR = "yqb_part_avatar_Image.jpg";//用户头像文件名字
	/**
	 * Begins with a slash, unlike PART_AVATAR, so it can be appended directly to a directory path.
	 */
	public static final String SHARE_PIC_NAME = "/yqb_share_pic.jpg";//分享图标文件名字


	//暂存订单信息
	public static final String KEY_OrdSeq = "OrdSeq";//订单号
	public static final String KEY_OrdDate = "OrdDate";//订单日期
	public static final String KEY_SingleOrder = "SingleOrder";//查询单笔订单信息
	public static final String KEY_PolicyAdjustAmt = "PolicyAdjustAmt";//策略调整金额

	//单点登录
	public static final String SINGLE_SIGN_ON_CODE = "0035";	//解析数据状态
	public static final String SINGLE_SIGN_ON_DESC = "token无效";	//解析数据状态

	//分类
	public static final String PHYSICAL = "11";//体检
	/**
	 * Category codes are two-digit strings, so "01" and "1" differ; compare them with equals.
	 */
	public static final String GYM = "10";//健身
	public static final String TCM = "09"; //中医保健
	public static final String OPHTHALMOLOGY = "08"; //眼科
	public static final String DENTAL = "07"; //口腔科
	public static final String FOREIGN_HOSPITAL = "06"; //外资医院
	public static final String PRIVATE_HOSPITAL = "05"; //私立医院
	public static final String GOVERNMENTAL_HOSPITAL = "04"; //公立医院
	public static final String ONLINE_DRUGSTORE = "03"; //网络药店
	public static final String MONO_DRUGSTORE = "02"; //单体药店或无
	public static final String CHAIN_DRUGSTORE = "01"; //连锁药店
	public static final String HEALTH_MANAGEMENT = "13"; //健康管理
	public static final String YIMEI = "12"; //医美


	/**
	 * Has the same value, "01", as CHAIN_DRUGSTORE, so the value alone does not show which meaning
	 * is meant.
	 */
	public static final String PHYSICAL_BRAND_TYPE = "01"; //体检品牌

}
