/*
 * Shows one news column as a pull-to-refresh list, with a row of header images above the articles.
 * Worker threads fetch the column's head images and pages of articles from the server. Each result
 * comes back through a Handler built in onCreateView, which fills ncInfoList, rebuilds or
 * refreshes the HeadAdapter and then starts the thumbnail downloads. The column is chosen by the
 * "id" argument, an index into NewsFrament.menuList, so that list must be filled before this
 * fragment's view is created. Pulling down starts again at page 0; pulling up appends the next
 * page.
 */
package com.selvabex.schoolNews.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.pelveria.share.utils.JsonStrGetter;
import com.pelveria.share.utils.Util;
import com.example.zhao_sheng.R;
import com.selvabex.schoolNews.activity.NewsDetailActivity;
import com.selvabex.schoolNews.adapter.HeadAdapter;
import com.selvabex.schoolNews.image.ImageCache;
import com.selvabex.schoolNews.infos.NewsContentInfo;
import com.selvabex.schoolNews.view.PullToRefreshView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.client.HttpResponseException;
import org.json.JSONException;

//有头部图片的
@SuppressLint({ "ValidFragment", "HandlerLeak" })
public class HeadFragment extends Fragment implements
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	private final String TAG = "HeadFragment";
	private RelativeLayout shuaxinLayout;
	private ImageView shuaxin_image;

	private PullToRefreshView pullToRefreshView;
	private ImageView image_bg;
	private Handler handler;
	private ListView listView;
	private HeadAdapter headAdapter;
	private LinearLayout layout;
	// Field names used to parse the article reply; each getData thread writes them before its
	// reply is parsed.
	private String[] key = null;
	// Paging for getnewslist: pagecount is the zero-based page index and pagesize the rows per
	// page, so pagecount 2 with pagesize 15 asks for the third block of 15.
	private int pagesize = 15;
	private int pagecount = 0;
	// When true, getInitList appends rows; when false, it replaces them.
	private boolean bool_isrefurbish = false;// 是否加载更多
	// 当前的list
	private List<NewsContentInfo> ncInfoList = new ArrayList<NewsContentInfo>();
	// Head-image items shown by the adapter above the news rows, filled by getInitListImage.
	private List<NewsContentInfo> headImage = new ArrayList<NewsContentInfo>();
	private ImageCache imageCache;
	// 是否是上拉
	private boolean isFooter = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i(TAG, "HeadFragment");
		View view = inflater.inflate(R.layout.frament_news_content, null);
		// Built here in onCreateView, so the worker threads below hand their list and view changes
		// back to this handler's thread rather than doing them themselves.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 0 carries a parsed article page, 1 follows a finished thumbnail download, 3
				// follows loaded head images and 110 follows an empty or failed article reply.
				switch (msg.what) {
				case 0:
					// When getData got no reply, msg.obj is null, so getInitList shows the empty
					// background on a refresh or the no-more toast on a load.
					getInitList((List<Map<String, Object>>) msg.obj);
					shuaxinLayout.setVisibility(View.GONE);
					// A page appended by a pull-up keeps the current adapter; a refresh builds a
					// new one.
					if (isFooter) {
						if (headAdapter != null) {
							headAdapter.notifyDataSetChanged();
						}
					} else {
						setAdapter();
					}
					try {
						// Thumbnails are fetched only after the rows exist, since downloadImage
						// walks ncInfoList and sets each item's drawable.
						downloadImage();
					} catch (IOException e) {
						e.printStackTrace();
					}
					break;
				case 1:
					if (isFooter) {
						if (headAdapter != null) {
							headAdapter.notifyDataSetChanged();
						}
					} else {
						setAdapter();
					}
					break;
				case 3:
					// Rebuilt so the adapter picks up the head images that getHeadImage has just
					// filled.
					setAdapter();
					break;
				case 110:// 刷新
					shuaxinLayout.setVisibility(View.VISIBLE);
					// caoshi counts retries since the last pull: at counts 0, 1 and 2 the request
					// is repeated, and at 3 the timeout toast is shown instead.
					if (caoshi < 3) {
						caoshi++;
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						getData();
					} else {
						Util.getshowToast(getActivity(), "服务器连接超时");
					}
					break;
				case 111:
					Util.getshowToast(getActivity(), "不知火舞");
					break;
				}
			}
		};
		initView(view);
		return view;
	}

	private void initView(View view) {
		// The lists are fields, so they outlive a destroyed view; clearing them keeps a recreated
		// view from starting with old rows.
		ncInfoList.clear();
		headImage.clear();
		imageCache = ImageCache.getInstance(getActivity());
		listView = (ListView) view
				.findViewById(R.id.frament_news_content_listView1);
		shuaxinLayout = (RelativeLayout) view
				.findViewById(R.id.news_renovate_layout);
		shuaxin_image = (ImageView) view.findViewById(R.id.news_renovate);
		image_bg = (ImageView) view
				.findViewById(R.id.frament_news_content_image_bg);
		pullToRefreshView = (PullToRefreshView) view
				.findViewById(R.id.frament_news_content_pullToRefreshView);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		shuaxinLayout.setVisibility(View.GONE);
		// The refresh panel appears after a failed request; tapping it spins its icon and asks for
		// the article page again.
		shuaxinLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RotateAnimation rotateAnimation = (RotateAnimation) AnimationUtils
						.loadAnimation(getActivity(), R.anim.rotate_refresh_drawable_zhuan);
				shuaxin_image.setAnimation(rotateAnimation);
				getData();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// With head images, row 0 is the gallery and row n is news item n-1.
				if (headImage.size() > 0) {
					if (arg2 == 0) return;
					arg2--;
				}
				if (ncInfoList.size() > 0) {
					Intent intent = new Intent(getActivity(),
							NewsDetailActivity.class);
					// The extras sent to NewsDetailActivity come from the tapped article: its
					// detail link, its title and its comment count.
					intent.putExtra("url", ncInfoList.get(arg2)
							.getNews_info_detailed());
					intent.putExtra("head", ncInfoList.get(arg2)
							.getNewslist_head());
					intent.putExtra("newsComment_size", ncInfoList.get(arg2)
							.getNewsComment_size());
					startActivity(intent);
				}
			}
		});
		// An adapter is set first so the list works before either request returns; messages 3 and
		// 0 replace it later.
		setAdapter();
		getHeadImage();
		getData();
	}

	@Override
	public void onResume() {
		super.onResume();
		System.gc();
	}

	// 数据
	private String data = "news";

	// Fetches the column's scrolling pictures through getscroll_picture on a worker thread, builds
	// headImage and loads each image at 480 by 150 before sending message 3. A null or empty
	// reply, or any exception, ends the thread without a message, so the list keeps showing
	// articles only.
	private void getHeadImage() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String programa_id = NewsFrament.menuList.get(
							getArguments().getInt("id")).getPrograma_id();
					Object[] paramsNo = { programa_id };
					String methodName = "getscroll_picture";
					String content = JsonStrGetter.getJsonFronNet(paramsNo,
							methodName);
					// Key order matters: getInitListImage reads index 0 as the image, 1 as the
					// title and 2 as the detail link. A local array, so that the article list's
					// thread, which reads the key field, never gets these keys.
					String[] key = new String[] { "imgurl", "tit", "detail" };
					if (content != null) {
						if (!content.equals("")) {
							List<Map<String, Object>> list;
							try {
								list = Util.getserverNumberInfo(content, key,
										"scroll_image");
								getInitListImage(list, key);
								for (int i = 0; i < headImage.size(); i++) {
									// Empty or missing URLs are skipped.
									if (headImage.get(i).getNewslist_image() != null
											&& !headImage.get(i).getNewslist_image()
											.trim().equals("")) {
										// Loaded here on the worker thread, so the adapter only
										// has to show drawables that are already finished.
										headImage.get(i).setDrawable(
												imageCache.getImage(Uri
														.parse(headImage.get(i)
																.getNewslist_image()
																.toString()),
														480, 150));
									}
								}
								handler.sendEmptyMessage(3);
							} catch (JSONException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	// Requests one page of articles on a worker thread and sends message 0 with the parsed list,
	// or with null, unless parsing throws.
	private void getData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<Map<String, Object>> list = null;
				// Local to this request, so a failed or concurrent request never parses another's reply.
				String content = null;
				try {
					// The "id" argument indexes NewsFrament.menuList to find this column's
					// programa_id.
					String programa_id = NewsFrament.menuList.get(
							getArguments().getInt("id")).getPrograma_id();
					// Page index and size go to getnewslist; the first refresh, for example, sends
					// pagecount 0 and pagesize 15.
					Object[] paramsNo = { programa_id, pagecount, pagesize, "" };
					String methodName = "getnewslist";
					content = JsonStrGetter.getJsonFronNet(paramsNo, methodName);
					key = new String[] { "newslist_image", "newslist_head",
							"newslist_point", "newslist_time",
							"news_info_detailed", "newsComment_size" };
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						// A null or empty reply schedules message 110 for a retry, and message 0
						// is still sent, carrying a null list.
						if (content != null && !content.equals("")) {
							// data names the part of the reply that holds the article rows.
							list = Util.getserverNumberInfo(content, key, data);
						} else {
							handler.sendEmptyMessage(110);
						}
						Message msg = new Message();
						msg.obj = list;
						msg.what = 0;
						handler.sendMessage(msg);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	private void setAdapter() {
		headAdapter = new HeadAdapter(getActivity(), ncInfoList, headImage,
				true);
		listView.setAdapter(headAdapter);
	}

	// 下拉刷新时判断是否需要重新获取头部图片
	private void judgeHeadImage() {
		// Head images that are already loaded are kept on a pull-down; only an empty set is
		// fetched again.
		if (headImage.size() != 0) {
			headAdapter.notifyDataSetChanged();
		} else {
			getHeadImage();
		}
	}

	// Turns parsed row maps into NewsContentInfo items: a refresh clears ncInfoList first, while a
	// load appends to it.
	private void getInitList(List<Map<String, Object>> list) {
		if (ncInfoList != null) {
			if (!bool_isrefurbish) {
				// 刷新
				ncInfoList.clear();
				if (list != null && list.size() > 0) {
					for (int i = 0; i < list.size(); i++) {
						NewsContentInfo ncInfo = new NewsContentInfo();
						// A missing key makes get return null and toString throws. The fields set
						// before it stay, the comment count becomes "00" and the item is still
						// added; a row lacking only newsComment_size, for example, keeps its other
						// five fields.
						try {
							ncInfo.setNewslist_head(list.get(i)
									.get("newslist_head").toString());
							ncInfo.setNewslist_image(list.get(i)
									.get("newslist_image").toString());
							ncInfo.setNewslist_time(list.get(i)
									.get("newslist_time").toString());
							ncInfo.setNewslist_point(list.get(i)
									.get("newslist_point").toString());
							ncInfo.setNews_info_detailed(list.get(i)
									.get("news_info_detailed").toString());
							ncInfo.setNewsComment_size(list.get(i)
									.get("newsComment_size").toString());
						} catch (Exception e) {
							ncInfo.setNewsComment_size("00");
						}
						ncInfoList.add(ncInfo);
					}
				} else {
					// An empty first page reveals the background image behind the list.
					image_bg.setVisibility(View.VISIBLE);
				}
			} else {// 加载
				if (list != null && list.size() > 0) {
					for (int i = 0; i < list.size(); i++) {
						NewsContentInfo ncInfo = new NewsContentInfo();
						try {
							ncInfo.setNewslist_head(list.get(i)
									.get("newslist_head").toString());
							ncInfo.setNewslist_image(list.get(i)
									.get("newslist_image").toString());
							ncInfo.setNewslist_time(list.get(i)
									.get("newslist_time").toString());
							ncInfo.setNewslist_point(list.get(i)
									.get("newslist_point").toString());
							ncInfo.setNews_info_detailed(list.get(i)
									.get("news_info_detailed").toString());
							ncInfo.setNewsComment_size(list.get(i)
									.get("newsComment_size").toString());
						} catch (Exception e) {
							ncInfo.setNewsComment_size("00");
						}
						ncInfoList.add(ncInfo);
					}
				} else {
					// An empty later page shows a no-more-news toast, and pagecount stays
					// advanced.
					Util.getshowToast(getActivity(), "没有更多的新闻了");
				}
			}
		}
	}

	// Replaces headImage with one item per picture row; a row missing a key still gives an item,
	// with the fields set before the failure.
	private void getInitListImage(List<Map<String, Object>> list, String[] key) {
		if (headImage != null) {
			headImage.clear();
			if (list != null && list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					NewsContentInfo ncInfo = new NewsContentInfo();
					try {
						ncInfo.setNewslist_head(list.get(i).get(key[1])
								.toString());
						ncInfo.setNewslist_image(list.get(i).get(key[0])
								.toString());
						ncInfo.setNews_info_detailed(list.get(i).get(key[2])
								.toString());
					} catch (Exception e) {
					}
					headImage.add(ncInfo);
				}
			}
		}
	}

	// Fetches a 75 by 75 thumbnail on a worker thread for each article with a non-blank image URL,
	// then sends message 1 once the loop ends. A failure on one item is logged and the loop goes
	// on, so one bad URL does not stop the rest.
	private void downloadImage() throws IOException {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					if (ncInfoList != null) {
						for (int i = 0; i < ncInfoList.size(); i++) {
							try {
								// A null URL throws here and is caught below like a download
								// error.
								if (!ncInfoList.get(i).getNewslist_image()
										.trim().equals("")) {
									Drawable drawable = imageCache
											.getImage(
													Uri.parse(ncInfoList.get(i)
															.getNewslist_image()),
													75, 75);
									Log.e("netPath", ncInfoList.get(i)
											.getNewslist_image().toString());
									ncInfoList.get(i).setDrawable(drawable);
								}
							} catch (HttpResponseException e) {
								Log.e(TAG,
										"url="
												+ ncInfoList.get(i)
														.getNewslist_image());
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
								Log.e(TAG, "下载图片出错了");
							}
						}
						handler.sendEmptyMessage(1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();

	}

	// Retry counter for message 110, reset to 0 by each pull.
	private int caoshi = 0;

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Marks the load as an append, so message 0 refreshes the adapter instead of rebuilding
		// it.
		isFooter = true;
		// Each pull gets its own three retries.
		caoshi = 0;
		// Moves to the next page index, so the first pull-up asks for page 1 with pagesize 15.
		pagecount++;
		bool_isrefurbish = true;
		// The footer indicator closes after one second, whether or not the request has returned.
		pullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				pullToRefreshView.onFooterRefreshComplete();
			}
		}, 1000);
		getData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// 设置不是上拉状态
		isFooter = false;
		caoshi = 0;
		// Runs before the reset, so headImage is fetched again when the first attempt got none.
		judgeHeadImage();
		// Back to the first page, so message 0 replaces the list rather than appending to it.
		pagecount = 0;
		pagesize = 15;
		bool_isrefurbish = false;// 默认为刷新
		pullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				pullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);
		getData();
	}
}
