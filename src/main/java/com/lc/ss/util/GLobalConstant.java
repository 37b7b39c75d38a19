/*
 * Holds two app-wide constants: a logging switch and a wait time.
 */
package com.lc.ss.util;

public interface GLobalConstant {
	/** 日志开关 */
	public static boolean LOGABLE = true;
	/** 等待时间 */
	public static long WELTIME = 2000;
}
