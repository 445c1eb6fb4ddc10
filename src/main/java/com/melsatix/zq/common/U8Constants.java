/*
 * Server root, API script names and defaults that the tasks join into request URLs, plus the
 * version number sent in update checks.
 */
package com.melsatix.zq.common;

public class U8Constants {

	public static final String SERVER_URLAPI_ROOT = "http://joke.example/joke";	//正式服务器地址
	public static final String SERVER_URLAPI_LIST = "sms_list.php";	//列表api
	public static final String SERVER_URLAPI_AJAX = "sms_ajax.php";	//ajax api
	public static final String SERVER_URLAPI_CONTENT = "sms_content.php";	//内容api
	public static final String SERVER_APK_REVERSION = "sms_reversion.php";
	
	public static final int VERSION = 2;
	
	/**
	 * U8MainASyncTask passes these two ids to ListActivity as its default layout and content.
	 */
	public static final String LAYOUTID = "75";	//默认的栏目
	public static final String FCID = "66771";	//默认的内容
	
	public static final String CACHE_DIR = ".sms/logo";	//默认的条目图标缓存目录名
}
