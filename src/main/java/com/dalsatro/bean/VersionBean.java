/*
 * Describes an app update offered to the user: version code and name, download URL, size, notes
 * and a force flag checked against FORCE.
 */
package com.dalsatro.bean;

import com.yi.lib.bean.BaseBean;

/**
 * 自动更新版本的 bean
 *
 */
public class VersionBean extends BaseBean{

	private static final long serialVersionUID = -5850450324697965706L;
	public static final int FORCE = 1;
	public int id;
	/** 升级是否强制，1为强制 */
	public int isForce;
	/** 版本更新对应的提示信息 */
	public String mark;
	/** 升级频率 */
	public int frequency;
	/** 升级包的下载地址 */
	public String appUrl;
	/** 版本号 */
	public int versionCode;
	/** 版本名 */
	public String versionName;
	/** 版本更新时间 */
	public String versionDate;
	/** 安装包大小 */
	public int apkSize;
	/** 本地更新插件路径 */
	public String filePathLocal;
}
