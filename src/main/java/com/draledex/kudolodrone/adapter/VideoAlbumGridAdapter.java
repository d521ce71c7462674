/*
 * Feeds a grid of AlbumFile videos to an AdapterView using the view-holder pattern. getView reuses
 * convertView when one is given; otherwise it inflates item_album_video_list_grid and looks up its
 * four children. Local videos show a play icon over a clear background, while network videos hide
 * the icon and show a download status over a dark overlay. Every cell then gets its thumbnail from
 * localThumbPath.
 */
package com.draledex.kudolodrone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.bean.local.AlbumFile;
import com.draledex.kudolodrone.widget.SquaredImageView;

import java.util.List;

@Deprecated
public class VideoAlbumGridAdapter extends BaseAdapter {
	private LayoutInflater mInflater;

	private Context context;
	/**
	 * The caller's list itself, not a copy; getCount and getItem read it on each call, so it must
	 * be non-null.
	 */
	private List<AlbumFile> videoList;

	public VideoAlbumGridAdapter(Context mContext, List<AlbumFile> videoList) {
		this.videoList = videoList;
		this.context = mContext;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return videoList.size();
	}

	@Override
	public AlbumFile getItem(int position) {
		return videoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they change when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated without a parent, so layout params on the XML root are not applied.
			convertView = mInflater.inflate(R.layout.item_album_video_list_grid, null, false);
			holder.sivVideoThumbnail = (SquaredImageView) convertView
					.findViewById(R.id.siv_video_item);
			holder.rlActionTip = (RelativeLayout) convertView.findViewById(R.id.rl_action_tip);
			holder.ivPlayIcon = (ImageView) convertView.findViewById(R.id.iv_play_icon);
			holder.tvItemTip = (TextView) convertView.findViewById(R.id.tv_item_tip);
		} else {
			// Reads back the holder stored by setTag at the end of an earlier call.
			holder = (ViewHolder) convertView.getTag();
		}
		// A fileType other than 1 or 2 touches no overlay view, so a reused cell keeps the
		// previous item's overlay.
		AlbumFile model = getItem(position);

		// 2: local video file, 1: video still on the network
		if (model.fileType == 2) {
			holder.rlActionTip.setBackgroundColor(context.getResources().getColor(R.color.transparent));
			holder.ivPlayIcon.setVisibility(View.VISIBLE);
			holder.tvItemTip.setVisibility(View.GONE);
		} else if (model.fileType == 1) {
			// Statuses 0, 5, 1 and 4 each set a label. Any other status keeps the text a reused
			// cell already had. Status 1 adds the progress, e.g. downloadProcess 37 ends the text
			// with "37%".
			switch (model.downloadStatus) {
			case 0:
				holder.tvItemTip.setText("点击下载");
				break;
			case 5:
				holder.tvItemTip.setText("准备下载");
				break;
			case 1:
				holder.tvItemTip.setText("正在下载  " + model.downloadProcess + "%");
				break;
			case 4:
				holder.tvItemTip.setText("下载失败");
				break;
			default:
				break;
			}
			// Runs for every network video, whatever the status.
			holder.rlActionTip.setBackgroundColor(context.getResources().getColor(R.color.black_alpha_96));
			holder.ivPlayIcon.setVisibility(View.GONE);
			holder.tvItemTip.setVisibility(View.VISIBLE);
		}

		String path = model.localThumbPath;
		// A null path is passed as an empty string, with the loading drawable as the placeholder.
		holder.sivVideoThumbnail.setImageLocation(path == null ? "" : path,
				R.drawable.img_loading_for_square);
		// Tagging on every call, not only after inflation, is what lets the reuse branch above
		// find the holder.
		convertView.setTag(holder);
		return convertView;
	}

	class ViewHolder {
		SquaredImageView sivVideoThumbnail;
		TextView tvItemTip;
		ImageView ivPlayIcon;
		RelativeLayout rlActionTip;
	}
}
