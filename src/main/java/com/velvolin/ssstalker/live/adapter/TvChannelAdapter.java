/*
 * Supplies rows for the live channel list, one row per channel in the list passed in. getView
 * reuses a recycled row through its ViewHolder and then fills it: a four-digit number offset by
 * the page held in StalkerState, a logo loaded with Glide or hidden when there is none, a
 * favourite icon read from favFlags at the same position, an archive icon when the channel's
 * archive flag parses as 1, and the name.
 */
package com.velvolin.ssstalker.live.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velvolin.R;
import com.velvolin.ssstalker.live.activity.StalkerState;
import com.velvolin.ssstalker.live.bean.TvListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Backs the channel list. LinkList holds the channels and favFlags holds a favourite flag for
 * each one, matched by position.
 */
public class TvChannelAdapter extends BaseAdapter {

    private List<TvListBean.JsBean.DataBean> LinkList;
    /**
     * May be shorter than LinkList; getView treats positions past its end as not favourite rather
     * than reading out of range.
     */
    private List<Integer> favFlags;
    private Context context;
    private LayoutInflater inflater;

    /**
     * Null lists become empty lists, so getCount returns 0 and the favFlags size check still
     * works. Non-null lists are kept by reference, not copied, so later changes by the caller
     * reach the rows when they are rebound.
     */
    public TvChannelAdapter(Context c, List<TvListBean.JsBean.DataBean> adapterList, List<Integer> favList) {
        if (null != adapterList ){
            LinkList = adapterList;
        } else {
            LinkList = new ArrayList<>();
        }
        if (null != favList){
            favFlags = favList;
        } else {
            favFlags = new ArrayList<>();;
        }

        context = c;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return LinkList.size();
    }

    @Override
    public TvListBean.JsBean.DataBean getItem(int i) {
        return LinkList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so an entry's id changes when entries are added or removed
        // ahead of it.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        try {
            TvChannelAdapter.ViewHolder holder;
            // A new row is inflated and its ViewHolder is stored as the tag. A recycled row brings
            // back that holder, so the child views are looked up once per inflated row.
            if (null == view) {
                view = View.inflate(context, R.layout.lv_program_item, null);
                holder = new TvChannelAdapter.ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (TvChannelAdapter.ViewHolder) view.getTag();
            }
            String chn_name;
            String text_num;
            String image_url;
            String rec;
            // Channel number counts across pages of 14 entries
            text_num = String.format("%04d", i + 1 + StalkerState.iStalkerChannelCurPage * 14 );
            // With iStalkerChannelCurPage 2 and i 0, the number is 0 + 1 + 28 = 29, shown as 0029.
            holder.ch_num.setText(text_num);
            image_url = getItem(i).getLogo();
            if (TextUtils.isEmpty(image_url)) {
                // Visibility is set on both branches because a recycled row keeps whatever state
                // the last bind left.
                holder.img_icon.setVisibility(View.GONE);
            } else {
                Glide.with(context).load(image_url).fitCenter().into(holder.img_icon);
                holder.img_icon.setVisibility(View.VISIBLE);
            }

            // A value of 1 shows the favourite icon; rows past the end of favFlags show none.
            if (favFlags.size() > i && favFlags.get(i) == 1)
                holder.fav_icon.setVisibility(View.VISIBLE);
            else
                holder.fav_icon.setVisibility(View.GONE);

            rec = getItem(i).getEnable_tv_archive();
            int rec_no;
            // An empty or non-numeric archive flag counts as 0.
            if (!TextUtils.isEmpty(rec) && TextUtils.isDigitsOnly(rec))
                rec_no = Integer.parseInt(rec);
            else
                rec_no = 0;
            // Any digit string that parses to 1, such as 01, shows the icon; 0, 2 or an empty flag
            // hide it.
            if (1 == rec_no)
                holder.rec_icon.setVisibility(View.VISIBLE);
            else
                holder.rec_icon.setVisibility(View.GONE);

            chn_name = getItem(i).getName();
            holder.ch_name.setText(chn_name);
            return view;
        } catch (Exception e) {
            // The exception message goes to standard output, and the method falls through to
            // return null as the row.
            System.out.println("Error " + e.getMessage());
        }
        return null;
    }

    /**
     * Holds the row's five child views; the favourite and archive icons come from the ids img_fav
     * and img_rec.
     */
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
