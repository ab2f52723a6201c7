/*
 * Shows a back button and, on creation, places a NewsFrament into the replace_frala container, so
 * that fragment supplies the screen's content. It also owns a Handler created along with the
 * activity on the main thread and hands it out through getHandler, so code holding this activity
 * can post work to the main thread.
 */
package com.selvabex.schoolNews.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.example.zhao_sheng.R;
import com.selvabex.schoolNews.fragment.NewsFrament;
import com.selvabex.ui.base.BaseFragmentActivity;

public class NewsActivity extends BaseFragmentActivity {

	private ImageView back;
	private FragmentManager manager;
	private FragmentTransaction transaction;
	private Fragment fragment;
	private Handler handler2 = new Handler();

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_news);
		init();
	}

	private void init() {
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NewsActivity.this.finish();
			}
		});

		manager = getSupportFragmentManager();
		fragment = new NewsFrament();
		transaction = manager.beginTransaction();
		transaction.replace(R.id.replace_frala, fragment);
		transaction.commit();
	}
	
	
	public Handler getHandler(){
		return handler2 ;
	}

}
