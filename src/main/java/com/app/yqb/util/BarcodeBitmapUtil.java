package com.app.yqb.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.HashMap;
import java.util.Map;

/**
 * 生成条形码和二维码
 */
public class BarcodeBitmapUtil {

	/**
	 * 生成条形码(CODE_128)，displayCode为true时在下方显示号码
	 */
	public static Bitmap creatBarcode(Context context, String contents, int desiredWidth, int desiredHeight,
			boolean displayCode) {
		Bitmap barcodeBitmap = encodeAsBitmap(contents, BarcodeFormat.CODE_128, desiredWidth, desiredHeight, null);
		if (barcodeBitmap == null || !displayCode) {
			return barcodeBitmap;
		}
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.BLACK);
		paint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
		paint.setTextAlign(Paint.Align.CENTER);
		Paint.FontMetrics fm = paint.getFontMetrics();
		int textHeight = (int) Math.ceil(fm.descent - fm.ascent);
		int width = barcodeBitmap.getWidth();
		int height = barcodeBitmap.getHeight();
		Bitmap result = Bitmap.createBitmap(width, height + textHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawColor(Color.WHITE);
		canvas.drawBitmap(barcodeBitmap, 0, 0, null);
		canvas.drawText(contents, width / 2f, height - fm.ascent, paint);
		return result;
	}

	/**
	 * 生成二维码
	 */
	public static Bitmap CreateTwoDCode(String content, int width, int height) {
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		return encodeAsBitmap(content, BarcodeFormat.QR_CODE, width, height, hints);
	}

	private static Bitmap encodeAsBitmap(String contents, BarcodeFormat format, int desiredWidth,
			int desiredHeight, Map<EncodeHintType, Object> hints) {
		BitMatrix matrix;
		try {
			matrix = new MultiFormatWriter().encode(contents, format, desiredWidth, desiredHeight, hints);
		} catch (WriterException e) {
			e.printStackTrace();
			return null;
		}
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			int offset = y * width;
			for (int x = 0; x < width; x++) {
				pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}
