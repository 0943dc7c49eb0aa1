/*
 * A null string and "" both count as empty.
 */
package cn.jiguang.analytics.util.common;

public final class StringUtils {

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
