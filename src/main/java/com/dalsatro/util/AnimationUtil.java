/*
 * Holds one global pair of animation values: setLayout stores both, clear resets both to zero.
 */
package com.dalsatro.util;

public class AnimationUtil {
	public static int ANIM_IN = 0;
	public static int ANIM_OUT = 0;
	
	/**
	 * 设置动画
	 */
	public static void setLayout(int in , int out) {
		ANIM_IN = in;
		ANIM_OUT = out;
	}
	/**
	 * 清空动画
	 */
	public static void clear() {
		ANIM_IN = 0;
		ANIM_OUT = 0;
	}
}
