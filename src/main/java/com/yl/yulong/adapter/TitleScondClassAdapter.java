/*
 * Fills one grid of text-only third-level items for a category row. In multi-select mode each
 * title is styled from the static HomeFragmentOne1.idList, with a green border and text when its
 * id is listed and gray otherwise. Single mode keeps the layout's styling.
 */
package com.yl.yulong.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yl.yulong.R;
import com.yl.yulong.activity.index.HomeFragmentOne1;
import com.yl.yulong.model.ClassifyThirdModel;

import java.util.HashMap;
import java.util.List;

public class TitleScondClassAdapter extends BaseAdapter {

    private List<ClassifyThirdModel> list1;
    private Holder holder;
    public HashMap<Integer, HashMap<Integer, Boolean>> isSelected;
    private int parentPosition;
    private Context context;
    private boolean single = true;

    public TitleScondClassAdapter(Context context, boolean single) {
        this.context = context;
        this.single = single;
    }

    /**
     * Row index in the parent list, returned by getParentPosition.
     */
    public void setPosition(int parentposition) {
        this.parentPosition = parentposition;
    }

    public void setData(List<ClassifyThirdModel> list1) {
        this.list1 = list1;
    }

    /*
     * 得到父类被点击的Item的位置
     */
    public int getParentPosition() {
        return parentPosition;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // setData must supply a list first.
        return list1.size();
    }

    @Override
    public Object getItem(int position) {
        return list1.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {

            holder = new Holder();

            // One layout for every cell, so any recycled view carries the title this holder
            // expects.
            convertView = LayoutInflater.from(context).inflate(R.layout.scondclass_item, null);

            holder.title = (TextView) convertView.findViewById(R.id.bang_title_lv);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();

        }

        holder.title.setText(list1.get(position).name);

        if (!single) {
            boolean clecked = false;
            // Scans idList for this item's id; for example, idList [a, c] makes cell c green and
            // cell b gray.
            for (int i = 0; i < HomeFragmentOne1.idList.size(); i++) {
                if (HomeFragmentOne1.idList.get(i).equals(list1.get(position).id)) {
                    holder.title.setBackgroundResource(R.drawable.border_green);
                    holder.title.setTextColor(Color.rgb(106, 187, 66));
                    clecked = true;
                    break;
                } else {
                    clecked = false;
                }
            }

            // Both branches set the background and the text color, so a recycled cell never keeps
            // the previous item's state.
            if (!clecked) {
                holder.title.setBackgroundResource(R.drawable.border_gray);
                holder.title.setTextColor(Color.rgb(97, 97, 97));
            }
        }
        return convertView;
    }

    class Holder {

        TextView title;
    }
}
