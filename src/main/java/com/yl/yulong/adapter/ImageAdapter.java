/*
 * Binds each CommodityModel into a product card: a Picasso-loaded image, name, price, a
 * struck-through original price and a discount label. The three overrides give the base adapter
 * the inflated view, its holder and the binding for each position.
 */
package com.yl.yulong.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvitec.dframe.adapter.DBaseAdapter;
import com.squareup.picasso.Picasso;
import com.yl.yulong.R;
import com.yl.yulong.model.CommodityModel;

public class ImageAdapter extends DBaseAdapter<CommodityModel>{

    public ImageAdapter(Context context) {
        super(context);
    }

    @Override
    protected View onCreateItemView(ViewGroup parent) {
        return getLayoutInflater(parent.getContext()).inflate(R.layout.adapter_recommend, null);
    }

    @Override
    protected ViewHolder onCreateItemViewHolder(View view) {
        return new MyHolder(view);
    }

    @Override
    protected void onBindItemViewHolder(ViewHolder holder, int position) {
        CommodityModel good = getItem(position);

        MyHolder viewHodler = (MyHolder) holder;

        // The model's img path is appended to the shop host. The loading drawable shows while the
        // image loads, and the failure drawable shows if loading fails.
        Picasso.with(mContext).load("http://www.shop.example" + good.img).
                error(R.drawable.image_fail_nor1).
                placeholder(R.drawable.image_loading).
                into(viewHodler.logo);

        viewHodler.tv1.setText(good.name);
        viewHodler.tv2.setText(good.price);

        // Compared as strings: the original price appears only when its text differs from the
        // current price.
        if (!good.price.equals(good.orprice)) {
            viewHodler.tv3.setText("￥" + good.orprice);
        } else {
            // Cleared rather than left alone, so a reused card does not show the previous item's
            // value.
            viewHodler.tv3.setText("");
        }

        if (good.getIsDisplayDisCount()) {
            viewHodler.tv4.setText(good.discount + "折");
        } else {
            viewHodler.tv4.setText("");
        }

    }

    private static class MyHolder extends ViewHolder{
        public ImageView logo;

        public TextView tv1;

        public TextView tv2;

        public TextView tv3;

        public TextView tv4;

        public MyHolder(View view) {
            super(view);
            logo = (ImageView) view.findViewById(R.id.iv1);
            tv1 = (TextView) view.findViewById(R.id.tv1);
            tv2 = (TextView) view.findViewById(R.id.tv2);
            tv3 = (TextView) view.findViewById(R.id.tv3);
            tv4 = (TextView) view.findViewById(R.id.tv4);

            // Set once per holder, so every reuse of tv3 draws its text struck through.
            tv3.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }
}
