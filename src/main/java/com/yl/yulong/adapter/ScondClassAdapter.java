/*
 * Fills one grid of third-level items for a category row, either as text cells or, when
 * imageStatus is set, as cells with a picture loaded from the shop host. In multi-select mode each
 * cell is styled from the static HomeFragmentOne1.idList: an id found there gets the green
 * selected look, and any other gets the gray one. Single mode leaves the layout's own styling. The
 * parent adapter sets the row index and the data, and it calls notifyDataSetChanged after changing
 * idList so the cells restyle.
 */
package com.yl.yulong.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yl.yulong.R;
import com.yl.yulong.activity.index.HomeFragmentOne1;
import com.yl.yulong.model.ClassifyThirdModel;
import com.yl.yulong.ui.bitmap.PicassoUtils;

import java.util.HashMap;
import java.util.List;

public class ScondClassAdapter extends BaseAdapter {

    private List<ClassifyThirdModel> list1;
    /**
     * Reassigned on every getView call to the holder of the view being bound.
     */
    private Holder holder;
    public HashMap<Integer, HashMap<Integer, Boolean>> isSelected;
    private int parentPosition;
    private int clickTemp;
    private Context context;
    private boolean single = true;
    private boolean imageStatus = false;

    public ScondClassAdapter(Context context, boolean single, boolean imageStatus) {
        this.context = context;
        this.single = single;
        this.imageStatus = imageStatus;
    }

    public void setSeclection(int position) {
        clickTemp = position;
    }

    /**
     * Row index in the parent list, kept for getParentPosition.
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
        // setData must supply a list before the grid asks for items.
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

        if(convertView == null){

            holder = new Holder();

            // imageStatus is fixed per instance, so a recycled view always has the layout and the
            // image_item that this branch set up.
            if(imageStatus){
                convertView = LayoutInflater.from(context).inflate(R.layout.scondclass_image_item, null);

                holder.image_item = (ImageView) convertView.findViewById(R.id.image_item);
            }else {
                convertView = LayoutInflater.from(context).inflate(R.layout.scondclass_item, null);
            }

            holder.title = (TextView) convertView.findViewById(R.id.bang_title_lv);

            convertView.setTag(holder);
        }else {
            holder = (Holder) convertView.getTag();

        }

        holder.title.setText(list1.get(position).name);
        if(imageStatus){
            // The picture path comes from the item's type field.
            PicassoUtils.getNorImage(context, "http://www.shop.example" + list1.get(position).type, holder.image_item);
        }

        if(!single){
            if(imageStatus){
                // Searches idList for this id: if found, the cell gets a border and green text; if
                // not found, it gets a white background and gray text. Both outcomes set
                // background and color, so a recycled cell drops the previous item's look.
                boolean clecked = false;
                for (int i = 0; i < HomeFragmentOne1.idList.size(); i++) {
                    if(HomeFragmentOne1.idList.get(i).equals(list1.get(position).id)){
                        convertView.setBackgroundResource(R.drawable.bg_border);
                        holder.title.setTextColor(Color.rgb(106, 187, 66));
                        clecked = true;
                        break;
                    }else {
                        clecked = false;
                    }
                }

                if(!clecked){
                    convertView.setBackgroundResource(R.color.white);
                    holder.title.setTextColor(Color.rgb(97, 97, 97));
                }
            }else {
                // Text-only cells put the green or gray border on the title instead of on the
                // whole cell.
                boolean clecked = false;
                for (int i = 0; i < HomeFragmentOne1.idList.size(); i++) {
                    if(HomeFragmentOne1.idList.get(i).equals(list1.get(position).id)){
                        holder.title.setBackgroundResource(R.drawable.border_green);
                        holder.title.setTextColor(Color.rgb(106, 187, 66));
                        clecked = true;
                        break;
                    }else {
                        clecked = false;
                    }
                }

                if(!clecked){
                    holder.title.setBackgroundResource(R.drawable.border_gray);
                    holder.title.setTextColor(Color.rgb(97, 97, 97));
                }

            }
        }
        return convertView;
    }

    class Holder {

        TextView title;
        ImageView image_item;
    }
}
