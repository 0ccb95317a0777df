package com.garvorix.zhuangneizhu.util;

/**
 * 版本号比较
 */
public class VersionUtil {

	/**
	 * Compares two dot-separated versions part by part as whole numbers, so "1.10" is above "1.9"
	 * and "1.0.1" above "1.0"; a missing part counts as 0 and letters in a part are ignored.
	 * Returns 1, 0 or -1.
	 */
	public static int compare(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			long x = i < pa.length ? part(pa[i]) : 0;
			long y = i < pb.length ? part(pb[i]) : 0;
			if (x != y) {
				return x > y ? 1 : -1;
			}
		}
		return 0;
	}

	private static long part(String part) {
		String digits = part.replaceAll("\\D", "");
		return digits.isEmpty() ? 0 : Long.parseLong(digits);
	}
}
