package com.velvolin.ssstalker.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvolin.R;

import java.util.ArrayList;

/**
 * Backs the programme column of the week EPG: one "time  name" line per programme, with the
 * archive mark where the matching flag is 1.
 */
public class EpgWeekInfoAdapter extends BaseAdapter {

    private ArrayList<String> LinkList;
    private ArrayList<Integer> archiveFlags;
    private Context context;

    /**
     * The lists are kept by reference and matched by position; the caller refills both together.
     */
    public EpgWeekInfoAdapter(Context c, ArrayList<String> adapterList, ArrayList<Integer> archiveList) {
        LinkList = adapterList;
        archiveFlags = archiveList;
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
            view = View.inflate(context, R.layout.lv_epg_info_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.epg_info.setText(getItem(i));
        // Rows past the end of the flag list show no archive mark.
        if (archiveFlags.size() > i && archiveFlags.get(i) == 1)
            holder.rec_icon.setVisibility(View.VISIBLE);
        else
            holder.rec_icon.setVisibility(View.GONE);
        return view;
    }

    static class ViewHolder {
        private final TextView epg_info;
        private final ImageView rec_icon;

        public ViewHolder(View view) {
            epg_info = view.findViewById(R.id.epg_info);
            rec_icon = view.findViewById(R.id.epg_rec);
        }
    }

}
