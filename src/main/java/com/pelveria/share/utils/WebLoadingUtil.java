/*
 * Shows a layout holding an ImageView and turns the image in twelve 30-degree steps while
 * something loads. show makes the layout visible and posts a Runnable on the image view's queue
 * that applies the next rotation step and reposts itself every 100 ms. hide and dismiss clear
 * isRotate so that the next run stops reposting, and hide also removes the layout. The step index
 * i is kept between calls, so a restart continues from the last angle.
 */
package com.pelveria.share.utils;

import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * @功能： 浏览器加载网页显示进度Dialog
 * 
 */
public class WebLoadingUtil {

	private LinearLayout layout;
	/**
	 * One step per 30 degrees, and 12 × 30 covers a full turn of 360.
	 */
	private Animation[] animations = new Animation[12];
	private ImageView imageView;
	private boolean isRotate;
	private int i=0;
	// Counts show calls; only the loop of the latest one keeps turning.
	private int loops=0;

	public WebLoadingUtil(LinearLayout layout, ImageView imageView) {
		
		this.layout = layout;
		this.imageView = imageView;
		initAnimation();

	}

	
	/**
	 * 
	 * 动画初始化
	 */
	private void initAnimation() {

		for (int i = 0; i < animations.length; i++) {

			//动画风格      0->30-->60....->330,360
			float start = 30 * i;
			float end = 30 * (i + 1);
			// With zero duration and fillAfter, each step holds the image at its end angle, for
			// example step 2 at 90 degrees, until the next step replaces it.
			animations[i] = new RotateAnimation(start, end,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			//每"帧"持续的时间
			animations[i].setDuration(0);
			animations[i].setRepeatCount(Animation.INFINITE);
			animations[i].setFillAfter(true);
				
		}

	}

	/**
	 * 
	 * 显示动画
	 */
	public void show() {
		
		layout.setVisibility(LinearLayout.VISIBLE);
		isRotate = true;
		final int loop = ++loops;
		imageView.post(new Runnable() {

				public void run() {
					
					if (isRotate && loop == loops) {

						// i is read before it is incremented, and it is wrapped to 0 once it
						// reaches 12, so only indexes 0 to 11 are ever used.
						imageView.startAnimation(animations[i++]);
						imageView.postDelayed(this, 100);
						// 往复
						if (i == 12) {
							i = 0;

						}
					}
				}
		});
		
		
		
		
	}

	/**
	 * 
	 * 隐藏动画 
	 */
	public void hide() {

		layout.setVisibility(LinearLayout.GONE);
		isRotate = false;

	}

	/**
	 * 
	 * 动画结束
	 */
	public void dismiss() {

		isRotate = false;
	}

}
