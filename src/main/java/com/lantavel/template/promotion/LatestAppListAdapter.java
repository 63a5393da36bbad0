/*
 * Adapts three parallel lists from LatestAppsParser to a ListView. The title list sets the row
 * count, and each row shows its title and loads its icon from its link through Universal Image
 * Loader. getItem returns the market link, so a click handler gets the link for the row that was
 * tapped.
 */
package com.lantavel.template.promotion;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantavel.template.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The promoted keyboards, one row each with its title and its icon.
 */
public class LatestAppListAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<String> titles, iconLinks, marketLinks;

    public LatestAppListAdapter(Context context, ArrayList<String> titles, ArrayList<String> iconLinks,
                                ArrayList<String> marketLinks) {
        this.context = context;
        this.titles = titles;
        this.iconLinks = iconLinks;
        this.marketLinks = marketLinks;
    }

    @Override
    public int getCount() {
        // The three lists must have equal length, since one position indexes all of them.
        return titles.size();
    }

    @Override
    public Object getItem(int position) {
        return marketLinks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; only its text and image are set again.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.latest_app_row, parent, false);
        ((TextView) row.findViewById(R.id.latest_app_title)).setText(titles.get(position));
        ImageLoader.getInstance().displayImage(iconLinks.get(position), (ImageView) row.findViewById(R.id.latest_app_icon));
        return row;
    }
}
