package com.velvolin.ssstalker.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvolin.R;
import com.velvolin.ssstalker.live.activity.StalkerState;
import com.velvolin.ssstalker.live.bean.VodListOldBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Backs the flat VOD list with the channel row layout. Only the number, the favourite mark and the
 * name are shown.
 */
public class ProgramAdapter extends BaseAdapter {

    private List<VodListOldBean.JsBean.DataBean> LinkList;
    private List<Integer> favFlags;
    private Context context;

    /**
     * A null list becomes an empty one. The given lists are kept by reference, not copied.
     */
    public ProgramAdapter(Context c, List<VodListOldBean.JsBean.DataBean> adapterList, List<Integer> favList) {
        if (null != adapterList) {
            LinkList = adapterList;
        } else {
            LinkList = new ArrayList<>();
        }
        if (null != favList) {
            favFlags = favList;
        } else {
            favFlags = new ArrayList<>();
        }

        context = c;
    }

    @Override
    public int getCount() {
        return LinkList.size();
    }

    @Override
    public VodListOldBean.JsBean.DataBean getItem(int i) {
        return LinkList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the row's position on the current page.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (null == view) {
            view = View.inflate(context, R.layout.lv_program_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Item number counts across pages of 14 entries, as in the other lists.
        holder.ch_num.setText(String.format("%04d", i + 1 + StalkerState.iStalkerChannelCurPage * 14));
        holder.img_icon.setVisibility(View.GONE);

        // Rows past the end of the favourites list show no favourite icon.
        if (favFlags.size() > i && favFlags.get(i) == 1)
            holder.fav_icon.setVisibility(View.VISIBLE);
        else
            holder.fav_icon.setVisibility(View.GONE);

        holder.rec_icon.setVisibility(View.GONE);

        // Two leading spaces pad the name inside the row.
        holder.ch_name.setText("  " + getItem(i).getName());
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
