package com.galmetra.android.defaults.tam.constants;

/**
* 描述：该类描述了 常用图片
*/
public class AppDefaultImage {
	/**
	 * 课程封面默认图片
	 * */
	public final static int GRAPHCOVERDEFAULTIMG = 2130837794;
	/**
	 * 用户默认图片
	 * */
	public final static int USERPHOTODEFAULTIMG = 2130838689;
}
