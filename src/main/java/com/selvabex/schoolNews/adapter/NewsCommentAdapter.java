/*
 * Shows news comments in a list, one row per comment with the commenter's name, date and text,
 * built on AbstractAdapter, which is given the row layout, the view ids to find and renderData for
 * filling each row.
 */
package com.selvabex.schoolNews.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pelveria.share.adapter.AbstractAdapter;
import com.example.zhao_sheng.R;
import com.selvabex.schoolNews.infos.NewsCommentInfo;

import java.util.List;

public class NewsCommentAdapter extends AbstractAdapter<NewsCommentInfo>
{
	private TextView replayer;
	private TextView replay_time;
	private TextView content;

	public NewsCommentAdapter(Context context, List<NewsCommentInfo> datas)
	{
		super(context, datas);
	}

	@Override
	public int[] getFindViewByIDs()
	{
		return new int[]{R.id.replayer, R.id.replay_time, R.id.content};
	}

	@Override
	public int getLayoutId()
	{
		return R.layout.item_newscomment_listview;
	}

	@Override
	public void renderData(int position, AbstractAdapter<NewsCommentInfo>.DataViewHolder holder, List<NewsCommentInfo> data)
	{
		replayer = holder.getView(TextView.class, R.id.replayer);
		replay_time = holder.getView(TextView.class, R.id.replay_time);
		content = holder.getView(TextView.class, R.id.content);

		NewsCommentInfo info = data.get(position);
		// A missing, empty or whitespace-only name is shown as the visitor label instead, so no
		// row has a blank name.
		String tempn = info.getName() == null ? null : info.getName().trim();
		//昵称为空的情况
		if(tempn == null || tempn.equals(""))
		{
			tempn = "游客";
		}
		replayer.setText(tempn);
		replay_time.setText(info.getDate());

		content.setText(info.getContent());
	}

	@Override
	public int[] setListennerId()
	{
		// Returns no listener ids; onViewclick below is empty as well.
		return null;
	}

	@Override
	public void onViewclick(View v, int position, List<NewsCommentInfo> data)
	{

	}
}
