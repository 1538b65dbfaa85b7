package com.velvolin.ssstalker.live.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvolin.R;
import com.velvolin.ssstalker.live.bean.WeekListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Backs the date column of the week EPG: one f_human label per day. The day chosen by
 * changeSelected is drawn in yellow, the others in white.
 */
public class EpgWeekTimeAdapter extends BaseAdapter {

    private List<WeekListBean.JsBean> LinkList;
    private Context context;
    private int selectedIndex = 0;

    /**
     * A null list becomes an empty one. The given list is kept by reference, not copied.
     */
    public EpgWeekTimeAdapter(Context c, List<WeekListBean.JsBean> adapterList) {
        if (null != adapterList) {
            LinkList = adapterList;
        } else {
            LinkList = new ArrayList<>();
        }
        context = c;
    }

    public void changeSelected(int position) {
        selectedIndex = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return LinkList.size();
    }

    @Override
    public WeekListBean.JsBean getItem(int i) {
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
            view = View.inflate(context, R.layout.lv_epg_date_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.epg_date.setText(getItem(i).getF_human());
        holder.epg_date.setTextColor(i == selectedIndex ? Color.YELLOW : Color.WHITE);
        return view;
    }

    static class ViewHolder {
        private final TextView epg_date;

        public ViewHolder(View view) {
            epg_date = view.findViewById(R.id.epg_date);
        }
    }

}
