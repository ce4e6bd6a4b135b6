package com.app.yqb.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class GlideTool {

	public static void loadImg(Context context, String url, ImageView iv) {
		Glide.with(context).load(url).into(iv);
	}

	public static void loadImg_FixedHeight(Context context, String url, ImageView iv) {
		Glide.with(context).load(url).into(iv);
	}

	public static void loadCirclePic(Context context, String url, ImageView iv) {
		Glide.with(context).load(url).transform(new CircleTransform(context)).into(iv);
	}

	public static void loadGrayPic(Context context, String url, ImageView iv) {
		Glide.with(context).load(url).transform(new GrayTransform(context)).into(iv);
	}

	public static void loadRoundPic(Context context, String url, ImageView iv) {
		Glide.with(context).load(url).transform(new RoundTransform(context)).into(iv);
	}

	private static class CircleTransform extends BitmapTransformation {

		CircleTransform(Context context) {
			super(context);
		}

		@Override
		protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
			int size = Math.min(source.getWidth(), source.getHeight());
			int x = (source.getWidth() - size) / 2;
			int y = (source.getHeight() - size) / 2;
			Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
			Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(result);
			Paint paint = new Paint();
			paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
			paint.setAntiAlias(true);
			float r = size / 2f;
			canvas.drawCircle(r, r, r, paint);
			return result;
		}

		@Override
		public String getId() {
			return "GlideTool.CircleTransform";
		}
	}

	private static class GrayTransform extends BitmapTransformation {

		GrayTransform(Context context) {
			super(context);
		}

		@Override
		protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
			Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(result);
			Paint paint = new Paint();
			ColorMatrix matrix = new ColorMatrix();
			matrix.setSaturation(0);
			paint.setColorFilter(new ColorMatrixColorFilter(matrix));
			canvas.drawBitmap(source, 0, 0, paint);
			return result;
		}

		@Override
		public String getId() {
			return "GlideTool.GrayTransform";
		}
	}

	private static class RoundTransform extends BitmapTransformation {

		private float radius;

		RoundTransform(Context context) {
			super(context);
			radius = context.getResources().getDisplayMetrics().density * 4;
		}

		@Override
		protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
			Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(result);
			Paint paint = new Paint();
			paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
			paint.setAntiAlias(true);
			canvas.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
			return result;
		}

		@Override
		public String getId() {
			return "GlideTool.RoundTransform";
		}
	}
}
