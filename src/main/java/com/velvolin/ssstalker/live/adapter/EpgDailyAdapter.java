/*
 * Binds a list of channel entries to rows of the channel row layout. Each call to getView inflates
 * a row or reuses one with its ViewHolder tag, then sets the number, hides the icons and sets the
 * name. The number also reads the shared page counter in StalkerState.
 */
package com.velvolin.ssstalker.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvolin.R;
import com.velvolin.ssstalker.live.activity.StalkerState;
import com.velvolin.ssstalker.live.bean.TvListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Backs the channel column of the daily EPG with the channel row layout: number and name only.
 */
public class EpgDailyAdapter extends BaseAdapter {

    /**
     * Never null after the constructor, so getCount and getItem need no null check.
     */
    private List<TvListBean.JsBean.DataBean> LinkList;
    private Context context;

    /**
     * A null list becomes an empty one. The given list is kept by reference, not copied.
     */
    public EpgDailyAdapter(Context c, List<TvListBean.JsBean.DataBean> adapterList) {
        if (null != adapterList) {
            LinkList = adapterList;
        } else {
            LinkList = new ArrayList<>();
        }
        context = c;
    }

    @Override
    public int getCount() {
        return LinkList.size();
    }

    @Override
    public TvListBean.JsBean.DataBean getItem(int i) {
        // Reads the caller's list directly, so an index past its current size throws.
        return LinkList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means a new row; a reused row already carries the holder in its tag, so the
        // view lookups run only once per row view.
        if (null == view) {
            view = View.inflate(context, R.layout.lv_program_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Channel number counts across pages of 14 entries, as in the channel list.
        holder.ch_num.setText(String.format("%04d", i + 1 + StalkerState.iStalkerChannelCurPage * 14));
        // All three icons are hidden on every bind, so a reused row never keeps an icon from its
        // previous item.
        holder.img_icon.setVisibility(View.GONE);
        holder.fav_icon.setVisibility(View.GONE);
        holder.rec_icon.setVisibility(View.GONE);
        holder.ch_name.setText(getItem(i).getName());
        return view;
    }

    static class ViewHolder {
        private final TextView ch_num;
        private final ImageView img_icon;
        private final ImageView fav_icon;
        private final ImageView rec_icon;
        private final TextView ch_name;

        public ViewHolder(View view) {
            ch_num = view.findViewById(R.id.ch_num);
            img_icon = view.findViewById(R.id.img_icon);
            fav_icon = view.findViewById(R.id.img_fav);
            rec_icon = view.findViewById(R.id.img_rec);
            ch_name = view.findViewById(R.id.ch_program_name);
        }
    }

}
