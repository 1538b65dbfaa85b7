package com.velvolin.ssstalker.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvolin.R;

import java.util.ArrayList;

/**
 * Backs the audio and subtitle track picker: one line of text per track.
 */
public class SubAdapter extends BaseAdapter {

    private ArrayList<String> LinkList;
    private Context context;

    /**
     * The list is kept by reference: the caller clears and refills it after building the adapter.
     */
    public SubAdapter(Context c, ArrayList<String> adapterList) {
        LinkList = adapterList;
        context = c;
    }

    @Override
    public int getCount() {
        return LinkList.size();
    }

    @Override
    public String getItem(int i) {
        return LinkList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (null == view) {
            view = View.inflate(context, R.layout.lv_sub_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.sub_name.setText(getItem(i));
        return view;
    }

    static class ViewHolder {
        private final TextView sub_name;

        public ViewHolder(View view) {
            sub_name = view.findViewById(R.id.sub_name);
        }
    }

}
