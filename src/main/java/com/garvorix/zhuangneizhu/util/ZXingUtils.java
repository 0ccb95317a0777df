/*
 * Encodes a string as a QR code with ZXing into a black-and-white ARGB bitmap of the requested
 * size, and can draw a logo over its centre. The logo variant builds on the plain one and returns
 * its result unchanged when either the code or the logo is null.
 */
package com.garvorix.zhuangneizhu.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * 生成二维码图片
 */
public class ZXingUtils {

	/**
	 * 内容为空或编码失败时返回null
	 */
	public static Bitmap createQRImage(String url, int width, int height) {
		if (url == null || "".equals(url)) {
			return null;
		}
		try {
			Map<EncodeHintType, Object> hints = new HashMap<>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// 高容错, 中间盖上logo仍可识别
			hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
			// A margin of one module keeps a thin white border inside the requested size.
			hints.put(EncodeHintType.MARGIN, 1);
			BitMatrix matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, width, height, hints);
			// Pixels are laid out row by row at index y*width+x; set modules become opaque black
			// and the rest opaque white.
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			return bitmap;
		} catch (WriterException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 二维码中间放logo, 边长为二维码的1/5
	 */
	public static Bitmap createQRImage(String url, int width, int height, Bitmap logo) {
		Bitmap bitmap = createQRImage(url, width, height);
		if (bitmap == null || logo == null) {
			return bitmap;
		}
		// For a 500x500 code the logo is scaled into 100x100 at (200,200)-(300,300); it is drawn
		// in place onto the bitmap that createQRImage just returned.
		int w = width / 5;
		int h = height / 5;
		Rect dst = new Rect((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2);
		new Canvas(bitmap).drawBitmap(logo, null, dst, null);
		return bitmap;
	}
}
