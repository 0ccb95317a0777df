/*
 * Wraps a body fragment in a full page whose viewport meta tag and img style fit the page to the
 * device width and scale images down.
 */
package com.garvorix.zhuangneizhu.util;

/**
 * 文章HTML适配屏幕: 加viewport, 图片宽度不超过屏幕、高度自适应
 */
public class HtmlFormat {

	public static String getNewContent(String htmltext) {
		return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">"
				+ "<style>img{max-width:100%;height:auto;}</style></head><body>" + htmltext + "</body></html>";
	}
}
