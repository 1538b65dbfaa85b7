/*
 * Supplies rows for a serial list, using the same row layout and ViewHolder lookups as the channel
 * list. Each row gets a four-digit number offset by the channel page shared in StalkerState, a
 * favourite icon taken from favFlags at the same position, and the entry name with two leading
 * spaces. The logo and archive icons are hidden on every bind. Null lists are replaced by empty
 * ones. Any exception while binding is printed, and null is returned.
 */
package com.velvolin.ssstalker.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvolin.R;
import com.velvolin.ssstalker.live.activity.StalkerState;
import com.velvolin.ssstalker.live.bean.VodSerialListBean;

import java.util.ArrayList;
import java.util.List;

public class VodSerialAdapter extends BaseAdapter {

    private List<VodSerialListBean.JsBean.DataBean> LinkList;
    private List<Integer> favFlags;
    private Context context;
    private LayoutInflater inflater;

    /**
     * A null list is replaced by an empty one. A non-null list is kept by reference, so the
     * caller's changes show up when rows are rebound.
     */
    public VodSerialAdapter(Context c, List<VodSerialListBean.JsBean.DataBean> adapterList, List<Integer> favList) {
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
    public VodSerialListBean.JsBean.DataBean getItem(int i) {
        return LinkList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        try {
            final ViewHolder holder;
            // A new row is inflated and its holder is stored as the tag. A recycled row reuses
            // that holder.
            if (null == view) {
                view = View.inflate(context, R.layout.lv_program_item, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            String chn_name;
            String text_num;
            // Item number counts across pages of 14 entries
            text_num = String.format("%04d", i + 1 + StalkerState.iStalkerChannelCurPage * 14 );
            // With page 1 and i 3, the number is 3 + 1 + 14 = 18, shown as 0018.
            holder.ch_num.setText(text_num);
            // This layout also has logo and archive icons, and serial rows use neither. They are
            // hidden on each bind so a recycled row never shows them.
            holder.img_icon.setVisibility(View.GONE);

            // A position beyond favFlags counts as not favourite. Only the value 1 shows the icon.
            if (favFlags.size() > i){
                if (favFlags.get(i) == 1)
                    holder.fav_icon.setVisibility(View.VISIBLE);
                else
                    holder.fav_icon.setVisibility(View.GONE);
            } else {
                holder.fav_icon.setVisibility(View.GONE);
            }


            holder.rec_icon.setVisibility(View.GONE);

            // The two leading spaces are part of the text set on the view.
            chn_name = "  " + getItem(i).getName();
            holder.ch_name.setText(chn_name);
            return view;
        } catch (Exception e) {
            System.out.println("Error " + e.getMessage());
        }
        return null;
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
