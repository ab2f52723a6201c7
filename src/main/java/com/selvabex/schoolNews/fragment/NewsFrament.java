/*
 * Hosts the news columns. A worker thread fetches the menu with getmenu and stores it in the
 * static menuList, which each HeadFragment reads by index. Back on handler's thread it then builds
 * one tab TextView and one HeadFragment for each menu entry and gives the fragments to the
 * ViewPager. When the request fails, a toast and the no-data panel appear, and tapping that panel
 * starts the request again. Work posted from the worker thread is skipped once the fragment is no
 * longer added.
 */
package com.selvabex.schoolNews.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelveria.share.utils.JsonStrGetter;
import com.pelveria.share.utils.JsonStrParser;
import com.example.zhao_sheng.R;
import com.selvabex.schoolNews.adapter.MyPagerAdapter;
import com.selvabex.schoolNews.infos.MenuInfo;
import com.selvabex.schoolNews.view.ColumnHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

public class NewsFrament extends ViewpagerFrgment implements View.OnClickListener{
	
	private String tag = "NewsFrament";
	//管理所有的menu
	public static List<MenuInfo> menuList=new ArrayList<MenuInfo>();
	private ViewPager pager=null;
	private ArrayList<Fragment>list=null;
	
	//各种组件
	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	private MyPagerAdapter adapter;
	private RelativeLayout layout;
	private RelativeLayout frament_news_no_data;
	private View view;
	//顶部菜单
	private LinearLayout layoutdot;
	private ColumnHorizontalScrollView mColumnHorizontalScrollView;
	private LinearLayout mRadioGroup_content;
	private int columnSelectIndex=0;
	public ImageView shade_left,shade_right;
	private ImageView cursor;
	private TextView text_title;
	private int mScreenWidth=0;
	private int mItemWidth=0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i(tag, "NewsFrament+onCreateView");
		view= inflater.inflate(R.layout.frament_school_news, container, false);
		// Any exception during setup is logged, and the inflated view is still returned.
		try
		{
			DisplayMetrics dm = new DisplayMetrics(); 
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm); 
			mScreenWidth = dm.widthPixels; 
			// A quarter of the screen width; a 1080-pixel screen, for example, gives 270.
			mItemWidth=mScreenWidth/4;
			initView(view);
			try {
				initMenu();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}catch (Exception e) {
			Log.e(tag, "onCreateView");
			e.printStackTrace();
		}
		 
		return view;
	}
	
	//设置适配器
	private void setAdapter()
	{
		// The manager is taken once and reused for later adapters.
		if(fragmentManager==null)
		{
			fragmentManager=getFragmentManager();
			fragmentTransaction=fragmentManager.beginTransaction();
		}
		// A new adapter each time, so a retry after an empty menu shows the new list of pages.
		adapter=new MyPagerAdapter(fragmentManager, list);
		pager.setAdapter(adapter);
		//设置要显示的item
		pager.setCurrentItem(0);
	    //设置viewpager的滑动事件
		pager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	
	//得到菜单
	private void initMenu() throws InterruptedException
	{
		new Thread(new Runnable() {
			@Override
			public void run() {
				try 
				{
					// Menu request parameters; JsonStrParser turns the reply into MenuInfo
					// entries.
					Object[]params=new Object[]{"02"};
					String method="getmenu";
					String content=JsonStrGetter.getJsonFronNet(params, method);
					// Assigned on the worker thread before the post, so initPagerViewer sees the
					// new list once the runnable runs.
					NewsFrament.menuList=JsonStrParser.getWebsiteMenu(content);
					// The page setup changes views, so it is posted to handler instead of running
					// on this worker thread.
					handler.post(new Runnable() {
						@Override
						public void run() 
						{
							// The screen may have been left while the request ran.
							if(!isAdded())
								return;
							initPagerViewer();
						}
					});
				} catch (Exception e) 
				{
					// On any failure a toast and the no-data panel, which retries, are shown, and
					// menuList is left unchanged.
					e.printStackTrace();
					handler.post(new Runnable() {
						@Override
						public void run() 
						{
							if(!isAdded())
								return;
							Toast.makeText(getActivity(), "网络原因，请求失败", Toast.LENGTH_SHORT).show();
							frament_news_no_data.setVisibility(View.VISIBLE);
						}
					});
				}
			}
		}).start();
	}
	
	private String[]key={"programa_id",
						"programa_name"};
	
	/**
	 * Looks up the views; the no-data panel starts hidden and works as the retry button.
	 */
	private void initView(View view)
	{
		layout=(RelativeLayout) view.findViewById(R.id.news_viewpage_layout);
		frament_news_no_data=(RelativeLayout) view.findViewById(R.id.frament_news_no_data);
		frament_news_no_data.setOnClickListener(this);
		frament_news_no_data.setVisibility(View.GONE);
		// If the view with id viewpage is not a ViewPager, the cast throws and a new ViewPager is
		// added to layout in its place; otherwise layout is hidden.
		try {
			pager=(ViewPager) view.findViewById(R.id.viewpage);
			layout.setVisibility(View.GONE);
		} catch (Exception e) {
			LinearLayout.LayoutParams llp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
			pager=new ViewPager(getActivity());
			layout.addView(pager, llp);
		}
		cursor=(ImageView) view.findViewById(R.id.cursor);
		mColumnHorizontalScrollView = (ColumnHorizontalScrollView)view.findViewById(R.id.mColumnHorizontalScrollView);
		mRadioGroup_content = (LinearLayout)view.findViewById(R.id.mRadioGroup_content);
		shade_left = (ImageView) view.findViewById(R.id.shade_left);
		shade_right = (ImageView) view.findViewById(R.id.shade_right);
		setViewPager(pager);
	}
	
    @SuppressLint("ResourceAsColor")
	private void initPagerViewer()
	{
		initImage(mColumnHorizontalScrollView,mScreenWidth, mRadioGroup_content, shade_left, shade_right);
		 LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		 llp.leftMargin=0;
		 // An empty menu shows the no-data panel so the user can tap to retry; a non-empty one
		 // hides it.
		 if(menuList.size()==0)
			frament_news_no_data.setVisibility(View.VISIBLE);
		 else
			frament_news_no_data.setVisibility(View.GONE);
		 for(int i=0;i<menuList.size();i++)
		 {
			TextView text=new TextView(getActivity());
			 text.setText(menuList.get(i).getPrograma_name().trim());
			 text.setTextSize(16);
			 text.setTextColor(R.color.black);
			 text.setGravity(Gravity.CENTER);
			 text.setPadding(5, 0,5, 0);
			 text.setBackgroundResource(R.drawable.selector_title_textbg);
			 text.setTextColor(getResources().getColorStateList(R.drawable.top_category_scroll_text_color_day));
			 // The view id and the listener's argument both equal the menu index, which is also
			 // the pager position of the matching HeadFragment.
			 text.setId(i);
			 mRadioGroup_content.addView(text, i, llp);
			 text.setOnClickListener(new MyOnClickListener(i));
		 } 
		 list=new ArrayList<Fragment>();
		 for(int i=0;i<menuList.size();i++)
		 {
			 Log.e("program", menuList.get(i).getPrograma_name());
			// Each page's fragment gets its menu index as "id", which it uses to read menuList and
			// find its programa_id.
			HeadFragment fragment=new HeadFragment();
			Bundle data=new Bundle();
			data.putInt("id", i);
			fragment.setArguments(data);
			list.add(fragment);
		}
		// Called after the fragment list is built, so the adapter gets every page at once.
		setAdapter();
	} 
	
    /**
     * Handles no messages and is used only to post runnables; with no looper given, it binds to
     * the looper of the thread that constructs this fragment.
     */
    private Handler handler=new Handler()
    {
    };

	@Override
	public void onClick(View v) {
		// Only the no-data panel registers this listener, and its tap repeats the menu request.
		if(v.getId()==R.id.frament_news_no_data)
		{
			try {
				initMenu();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
