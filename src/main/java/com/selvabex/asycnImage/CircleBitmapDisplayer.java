/*
 * Image-loader displayer that turns a loaded bitmap into a round avatar. It draws the centred
 * square of the source through a BitmapShader as a filled circle and optionally strokes a white
 * ring. It then sets the result on the given ImageView and returns it.
 */
package com.selvabex.asycnImage;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

/**
 * 圆形头像：图片居中裁成圆形，外加borderWidth像素宽的白边
 */
public class CircleBitmapDisplayer implements BitmapDisplayer {
	private final int borderWidth;

	public CircleBitmapDisplayer(int borderWidth) {
		this.borderWidth = borderWidth;
	}

	@Override
	public Bitmap display(Bitmap bitmap, ImageView imageView, LoadedFrom loadedFrom) {
		// The circle's diameter is the shorter side, so the edges of the longer side are cut off.
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap circle = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(circle);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		Matrix matrix = new Matrix();
		// Centres the square: a 300x200 bitmap gives size 200 and a shift of -50 on x, so the
		// middle 200x200 is drawn.
		matrix.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
		shader.setLocalMatrix(matrix);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(shader);
		float radius = size / 2f;
		canvas.drawCircle(radius, radius, radius, paint);
		if (borderWidth > 0) {
			Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
			border.setStyle(Paint.Style.STROKE);
			border.setColor(Color.WHITE);
			border.setStrokeWidth(borderWidth);
			// The stroke is centred on its path, so the radius shrinks by half the border to keep
			// the ring inside. With size 200 and border 4 the ring is drawn at radius 98 and
			// covers 96 to 100.
			canvas.drawCircle(radius, radius, radius - borderWidth / 2f, border);
		}
		imageView.setImageBitmap(circle);
		return circle;
	}
}
