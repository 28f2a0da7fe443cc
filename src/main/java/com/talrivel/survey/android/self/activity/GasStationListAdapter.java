/*
 * Adapts the list activity's stations list into list-view rows. It reads the list on each call, so
 * the count and items follow whatever the activity currently holds. Rows are inflated once and
 * reused through a view holder stored in the view tag, and each bind gives the row new click
 * handlers for its location and phone areas.
 */
package com.talrivel.survey.android.self.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrivel.survey.c.android.self.R;

class GasStationListAdapter extends BaseAdapter {

    final GasStationListActivity activity;

    GasStationListAdapter(GasStationListActivity gasstationlistactivity) {
        super();
        activity = gasstationlistactivity;
    }

    public int getCount() {
        return activity.stations.size();
    }

    public Object getItem(int i) {
        return activity.stations.get(i);
    }

    /**
     * Item ids are just positions, so an id names a different station once the list changes.
     */
    public long getItemId(int i) {
        return i;
    }

    public View getView(final int i, View view, ViewGroup viewgroup) {
        GasStationViewHolder holder;
        // Only new rows are inflated and looked up; a recycled row reuses the holder saved in its
        // tag.
        if (view == null) {
            holder = new GasStationViewHolder(activity);
            view = View.inflate(activity.context, R.layout.cheguan_item, null);
            holder.addressText = (TextView) view.findViewById(R.id.cheguan_address);
            holder.nameText = (TextView) view.findViewById(R.id.cheguan_name);
            holder.milesText = (TextView) view.findViewById(R.id.cheguan_miles);
            holder.localLayout = (RelativeLayout) view.findViewById(R.id.gas_list_local);
            holder.phoneLayout = (RelativeLayout) view.findViewById(R.id.gas_list_phone);
            view.setTag(holder);
        } else {
            holder = (GasStationViewHolder) view.getTag();
        }
        // The distance text is cleared on every bind, so a recycled row never shows a value left
        // from an earlier station.
        holder.milesText.setText("");
        holder.nameText.setText(activity.stations.get(i).getName());
        holder.addressText.setText(activity.stations.get(i).getAddress());
        // A new listener is made on each bind, so the handler carries this row's position rather
        // than the one the recycled view had before.
        holder.localLayout.setOnClickListener(new StationLocalClickListener(this, i));
        holder.phoneLayout.setOnClickListener(new StationPhoneClickListener(this));
        return view;
    }
}
