package com.velvolin.ssstalker.live.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvolin.R;
import com.velvolin.ssstalker.live.activity.LivePlayerActivity;
import com.velvolin.ssstalker.live.bean.CateListBean;

import java.util.List;

/**
 * Backs the category list from LivePlayerActivity.cateListBean. The row chosen by changeSelected
 * is drawn in yellow, the others in white.
 */
public class CateAdapter extends BaseAdapter {

    private List<CateListBean.JsBean> LinkList;
    private Context context;
    private int selectedIndex = 0;

    /**
     * Takes the category list loaded at construction time, so LivePlayerActivity.cateListBean
     * must not be null. A later reload needs a new adapter.
     */
    public CateAdapter(Context c) {
        LinkList = LivePlayerActivity.cateListBean.getJs();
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
    public CateListBean.JsBean getItem(int i) {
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
            view = View.inflate(context, R.layout.lv_cate_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.cate_name.setText(getItem(i).getTitle());
        holder.cate_name.setTextColor(i == selectedIndex ? Color.YELLOW : Color.WHITE);
        return view;
    }

    static class ViewHolder {
        private final TextView cate_name;

        public ViewHolder(View view) {
            cate_name = view.findViewById(R.id.cate_name);
        }
    }

}
