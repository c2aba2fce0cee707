/*
 * Adapts an array of drawable resource IDs to a list or grid, one plain ImageView per entry. The
 * item is the resource ID itself and the item ID is the position.
 */
package com.example.foldergallery.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class AppListAdapter extends BaseAdapter {

    private final Context context;
    private final int[] appIcon;

    public AppListAdapter(Context context, int[] appIcon) {
        this.context = context;
        this.appIcon = appIcon;
    }

    @Override
    public int getCount() {
        return appIcon.length;
    }

    @Override
    public Object getItem(int position) {
        return appIcon[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused with only its image changed. This assumes every convertView
        // handed back is an ImageView made here.
        ImageView imageView = convertView == null ? new ImageView(context) : (ImageView) convertView;
        imageView.setImageResource(appIcon[position]);
        return imageView;
    }
}
