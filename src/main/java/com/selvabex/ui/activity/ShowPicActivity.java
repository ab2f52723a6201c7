/*
 * Full-screen pager for one post's images. The MomentsInfo in the "urls" extra supplies the big
 * image list when it is present and the small list otherwise. The pager starts at "index", the
 * title shows a 1-based "n/total" that tracks page changes, and tapping any image closes the
 * screen.
 */
package com.selvabex.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zhao_sheng.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvabex.beans.MomentsInfo;
import com.selvabex.tools.ImageLoaderCreater;

import java.util.List;

/**
 * 查看一条动态的图片：extra "urls" 为该动态(MomentsInfo)，"index" 为先显示第几张；点图片返回
 */
public class ShowPicActivity extends Activity {
	private ViewPager viewpager;
	private TextView title;
	private List<String> urls;
	private ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_pic_view);
		MomentsInfo info = (MomentsInfo) getIntent().getSerializableExtra("urls");
		// At least one of the two lists must be non-null; the big images are preferred.
		urls = info.picListBig != null ? info.picListBig : info.picListSmall;
		imageLoader = ImageLoaderCreater.getDefaultImageLoader(this);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		title = (TextView) findViewById(R.id.title);
		viewpager.setAdapter(new PicAdapter());
		viewpager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				title.setText((position + 1) + "/" + urls.size());
			}
		});
		// Setting the first page does not fire onPageSelected for page 0, so the title is also set
		// here. For example, index 2 of 5 shows "3/5".
		int index = getIntent().getIntExtra("index", 0);
		viewpager.setCurrentItem(index);
		title.setText((index + 1) + "/" + urls.size());
	}

	/**
	 * Each page is a new ImageView that is added on demand and removed again in destroyItem. The
	 * view itself is the page key, which is why isViewFromObject compares identity.
	 */
	class PicAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return urls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView iv = new ImageView(ShowPicActivity.this);
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageLoader.displayImage(urls.get(position), iv);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
