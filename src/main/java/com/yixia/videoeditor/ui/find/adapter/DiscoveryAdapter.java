package com.yixia.videoeditor.ui.find.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.po.PODiscoveryData;

import java.util.ArrayList;

/**
 * The grid cells of CheckedDiscoveryActivity: a discovery's icon and name; a tap goes to the listener.
 */
public class DiscoveryAdapter extends BaseAdapter {

	public interface DiscoveryItemListener {
		void onDiscoveryClick(PODiscoveryData.PODiscovery discovery);
	}

	private final Context context;
	private final ArrayList<PODiscoveryData.PODiscovery> discoveries;
	private DiscoveryItemListener listener;

	public DiscoveryAdapter(Context context, ArrayList<PODiscoveryData.PODiscovery> discoveries) {
		this.context = context;
		this.discoveries = discoveries;
	}

	public void setDiscoveryItemListener(DiscoveryItemListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return discoveries == null ? 0 : discoveries.size();
	}

	@Override
	public PODiscoveryData.PODiscovery getItem(int position) {
		return discoveries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_checked_discovery, parent, false);
		}
		final PODiscoveryData.PODiscovery discovery = getItem(position);
		((TextView) convertView.findViewById(R.id.discovery_name)).setText(discovery.name);
		ImageView icon = (ImageView) convertView.findViewById(R.id.discovery_icon);
		if (discovery.icon != null && discovery.icon.length() > 0) {
			icon.setImageURI(Uri.parse(discovery.icon));
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onDiscoveryClick(discovery);
				}
			}
		});
		return convertView;
	}
}
