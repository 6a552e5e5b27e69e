/*
 * Implements a bottom panel for adding a flash-sale good to the cart. init reads the good from the
 * arguments, then shows its image, stock and attribute groups. Each group is a list row with a
 * grid of values. A tap on a grid cell records the chosen value in mAttrvalMap under the row's
 * group name. The +/- buttons keep the quantity between 1 and stock. The add button builds a
 * request from the good, the quantity and the joined selections, then posts it through
 * EventEngine. The StringEvent reply arrives in onEventMainThread, which dismisses the wait dialog
 * and closes the panel on success.
 */
package com.yl.yulong.activity.cart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.pelvitec.dframe.adapter.DBaseAdapter;
import com.pelvitec.dframe.event.EventEngine;
import com.pelvitec.dframe.event.RequestEvent;
import com.pelvitec.dframe.ui.dialog.other.DialogHelper;
import com.pelvitec.dframe.ui.dialog.other.WaitDialog;
import com.pelvitec.dframe.ui.toast.ToastUtils;
import com.yl.yulong.AppContext;
import com.yl.yulong.R;
import com.yl.yulong.activity.LoginActivity_;
import com.yl.yulong.event.EventList;
import com.yl.yulong.model.SeckillModel;
import com.yl.yulong.model.StringModel;
import com.yl.yulong.ui.bitmap.PicassoUtils;

import java.util.HashMap;
import java.util.Iterator;

public class MenuFragment extends Fragment implements View.OnClickListener {

    /**
     * Purchase quantity. The add and minus handlers keep it between 1 and the integer value of
     * mGoodModel.num, and it is sent as goods_num.
     */
    private int mProductsNum = 1;
    private SeckillModel.SeckillGoodModel mGoodModel;
    LinearLayout ll_menu;
    TextView tv_product_price;
    TextView tv_add_cart;
    ListView mlv_listview;
    ImageView iv_priduct;
    TextView tv_num;
    EditText ed_buy_num;
    private Animation animSlide;
    private WaitDialog _waitDialog;

    /**
     * Chosen value for each attribute group, keyed by the group name text shown in that row.
     * Picking again in the same group replaces the entry, so the size counts groups with a
     * selection.
     */
    private HashMap<String, SeckillModel.SeckillGoodModel.AttrvalModel> mAttrvalMap;
    private LayoutInflater mInflater;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.buy_menu_view, null);
        ll_menu = (LinearLayout) view.findViewById(R.id.ll_menu);
        tv_product_price = (TextView) view.findViewById(R.id.tv_product_price);
        tv_add_cart = (TextView) view.findViewById(R.id.tv_add_cart);
        mlv_listview = (ListView) view.findViewById(R.id.mlv_listview);
        iv_priduct = (ImageView) view.findViewById(R.id.iv_priduct);
        tv_num = (TextView) view.findViewById(R.id.tv_num);
        ed_buy_num = (EditText) view.findViewById(R.id.ed_buy_num);
        view.findViewById(R.id.iv_details_close).setOnClickListener(this);
        view.findViewById(R.id.view_bg).setOnClickListener(this);
        view.findViewById(R.id.tv_buy_num_add).setOnClickListener(this);
        view.findViewById(R.id.tv_buy_num_minus).setOnClickListener(this);
        view.findViewById(R.id.tv_add_cart).setOnClickListener(this);
        ll_menu.setOnClickListener(this);
        // init is called only after every view field is bound, because it animates ll_menu,
        // disables ed_buy_num and sets the list adapter.
        init();
        return view;
    }


    @Override
    public void onClick(View v) {
        // Any clicked view whose id has no case is ignored.
        switch (v.getId()) {
            case R.id.iv_details_close:
                iv_details_closeClicked();
                break;
            case R.id.ll_menu:
                ll_menuClicked();
                break;
            case R.id.tv_add_cart:
                tv_add_cartClicked();
                break;
            case R.id.tv_buy_num_add:
                tv_buy_num_addClicked();
                break;
            case R.id.tv_buy_num_minus:
                tv_buy_num_minusClicked();
                break;
            case R.id.view_bg:
                view_bgClicked();
                break;

        }
    }


    void iv_details_closeClicked() {
        closeMenu();
    }

    /**
     * Does nothing. Because a listener is registered, ll_menu is clickable and takes taps on the
     * panel itself.
     */
    void ll_menuClicked() {

    }

    void tv_add_cartClicked() {
        // A user who is not logged in is sent to the login screen and no request is posted.
        if (!AppContext.isLogin()) {
            startActivity(new Intent(getActivity(), LoginActivity_.class));
        } else {
            // isCheckProductSelect shows a prompt itself when a group is still unselected, so
            // nothing further is needed on false.
            if (isCheckProductSelect()) {
                // The dialog is dismissed in onEventMainThread when the reply arrives.
                _waitDialog.show();
                RequestEvent<String> eventt = new RequestEvent<>();
                eventt.event = new EventList.StringEvent();
                eventt.type = new TypeToken<StringModel>() {
                }.getType();
                eventt.url = "https://www.shop.example/app/addseckill_cart";
                eventt.put("member_id", AppContext.getSavedUserId());
                eventt.put("goods_id", mGoodModel.goods_id);
                eventt.put("goods_name", mGoodModel.goods_name);
                eventt.put("goods_pic", mGoodModel.pic);
                eventt.put("goods_num", String.valueOf(mProductsNum));
                eventt.put("buy_good_id", mGoodModel.id);
                // Both getSplitAttr calls iterate the same unmodified HashMap, so ids in
                // goods_attr line up position by position with names in attrtxt.
                eventt.put("goods_attr", getSplitAttr(0));
                eventt.put("attrtxt", getSplitAttr(1));
                eventt.put("gstatus", mGoodModel.is_overseas);
                EventEngine.post(eventt);
            }
        }
    }

    /**
     * 菜单关闭的动画
     */
    private void closeMenu() {
        // Shared by the close icon, the background tap and a successful add. It plays the
        // slide-down animation on the panel and pops this fragment off the back stack.
        animSlide = AnimationUtils.loadAnimation(getActivity(), R.anim.tran_down);
        ll_menu.startAnimation(animSlide);
        getFragmentManager().popBackStack();
    }

    public void init() {
        _waitDialog = DialogHelper.getWaitDialog(getActivity(), "请稍后...");
        mAttrvalMap = new HashMap<String, SeckillModel.SeckillGoodModel.AttrvalModel>();
        animSlide = AnimationUtils.loadAnimation(getActivity(), R.anim.tran_up);
        ll_menu.startAnimation(animSlide);
        mInflater = LayoutInflater.from(getActivity());
        // The quantity field only displays the count. It changes solely through the +/- handlers.
        ed_buy_num.setEnabled(false);
        // Requires the arguments to hold a SeckillGoodModel under "model". Without it, the next
        // line fails with a null model.
        mGoodModel = (SeckillModel.SeckillGoodModel) getArguments().getSerializable("model");
        PicassoUtils.getNorImage(getActivity(), mGoodModel.getImg(), iv_priduct);
        tv_product_price.setText("￥" + mGoodModel.pic);
        // Shows the stock string. The add handler later parses the same string with
        // Integer.parseInt, so it must be a decimal integer.
        tv_num.setText(mGoodModel.num);
        ListItemAdapter itemAdapter = new ListItemAdapter(getActivity());
        itemAdapter.setData(mGoodModel.goods_arrt);
        mlv_listview.setAdapter(itemAdapter);

    }


    void tv_buy_num_addClicked() {
        // Example: with num "3", a quantity of 2 becomes 3. At 3 the stock toast appears and the
        // quantity stays 3.
        if (mProductsNum >= Integer.parseInt(mGoodModel.num)) {
            ToastUtils.showToast(false, "库存不足！", getActivity());
            return;
        } else {
            mProductsNum++;
            ed_buy_num.setText(String.valueOf(mProductsNum));
        }

    }

    void tv_buy_num_minusClicked() {
        // The lower bound is 1, so the quantity can never reach zero.
        if (mProductsNum <= 1) {
            ToastUtils.showToast(false, "不能再减了！", getActivity());
            return;
        } else {
            mProductsNum--;
            ed_buy_num.setText(String.valueOf(mProductsNum));
        }
    }

    void view_bgClicked() {
        closeMenu();
    }

    /**
     * Returns true only when the number of groups with a selection equals the number of attribute
     * groups. Example: 2 groups and 2 entries gives true. With 0 entries, it prompts for the first
     * group's name and returns false. Any size mismatch returns false after prompting with group
     * names.
     */
    private boolean isCheckProductSelect() {
        int size = mGoodModel.goods_arrt.size();
        int pullSize = mAttrvalMap.size();

        if (size != pullSize) {
            for (int i = 0; i < size; i++) {
                final SeckillModel.SeckillGoodModel.AttrvalsModel model = mGoodModel.goods_arrt.get(i);
                if (pullSize == 0) {
                    ToastUtils.showBaseToast("请选择" + model.attrname, getActivity());
                    break;
                }
                Iterator<HashMap.Entry<String, SeckillModel.SeckillGoodModel.AttrvalModel>> entries = mAttrvalMap.entrySet().iterator();
                while (entries.hasNext()) {
                    HashMap.Entry<String, SeckillModel.SeckillGoodModel.AttrvalModel> entry = entries.next();
                    if (!model.attrname.equals(entry.getKey())) {
                        ToastUtils.showBaseToast("请选择" + model.attrname, getActivity());
                        break;
                    }
                }
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Holds the text cell for one attribute value in a grid.
     */
    static class GridItemHolder extends DBaseAdapter.ViewHolder {
        TextView tv_item;

        public GridItemHolder(View view) {
            super(view);
            tv_item = (TextView) view.findViewById(R.id.tv_item);
        }
    }

    /**
     * Fills a grid with the selectable values of a single attribute group.
     */
    class GridtemAdapter extends DBaseAdapter<SeckillModel.SeckillGoodModel.AttrvalModel> {

        public GridtemAdapter(Context context) {
            super(context);
        }

        @Override
        protected View onCreateItemView(ViewGroup parent) {
            return mInflater.inflate(R.layout.item_select, null);
        }

        @Override
        protected ViewHolder onCreateItemViewHolder(View view) {
            return new GridItemHolder(view);
        }

        @Override
        protected void onBindItemViewHolder(ViewHolder holder, int position) {
            SeckillModel.SeckillGoodModel.AttrvalModel model = getItem(position);
            GridItemHolder itemHolder = (GridItemHolder) holder;
            itemHolder.tv_item.setText(model.attrval);

        }
    }


    static class ListItemHolder extends DBaseAdapter.ViewHolder {
        GridView bgv_item;
        TextView tv_product_type;

        public ListItemHolder(View view) {
            super(view);
            bgv_item = (GridView) view.findViewById(R.id.bgv_item);
            tv_product_type = (TextView) view.findViewById(R.id.tv_product_type);
        }
    }

    /**
     * One row per attribute group. Each row shows the group name and a grid of that group's
     * values.
     */
    class ListItemAdapter extends DBaseAdapter<SeckillModel.SeckillGoodModel.AttrvalsModel> {

        public ListItemAdapter(Context context) {
            super(context);
        }

        @Override
        protected View onCreateItemView(ViewGroup parent) {
            View view = mInflater.inflate(R.layout.menu_item, null);
            return view;
        }

        @Override
        protected ViewHolder onCreateItemViewHolder(View view) {
            return new ListItemHolder(view);
        }

        /**
         * Returns the group name of the row at index.
         */
        public String getItemHeaderName(int index) {
            return getItem(index).attrname;
        }

        @Override
        protected void onBindItemViewHolder(ViewHolder holder, int position) {
            SeckillModel.SeckillGoodModel.AttrvalsModel model = getItem(position);
            ListItemHolder itemHolder = (ListItemHolder) holder;
            itemHolder.tv_product_type.setText(model.attrname);
            // A fresh grid adapter is built from the group's values on each bind. Every grid
            // shares gridItemClickListener, which records choices into mAttrvalMap.
            GridtemAdapter itemAdapter = new GridtemAdapter(getActivity());
            itemAdapter.setData(model.attrval);
            itemHolder.bgv_item.setAdapter(itemAdapter);
            itemHolder.bgv_item.setOnItemClickListener(gridItemClickListener);
        }
    }

    private AdapterView.OnItemClickListener gridItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Clears the selected state on this grid's current children before marking the tapped
            // cell, so only one cell per group is highlighted.
            for (int i = 0; i < parent.getChildCount(); i++)
                parent.getChildAt(i).setSelected(false);
            view.setSelected(true);
            // Assumes the grid's direct parent is the row LinearLayout holding tv_product_type.
            // That row's group name becomes the map key.
            LinearLayout layout = (LinearLayout) parent.getParent();
            TextView tv_product_type = (TextView) layout.findViewById(R.id.tv_product_type);
            SeckillModel.SeckillGoodModel.AttrvalModel model = (SeckillModel.SeckillGoodModel.AttrvalModel) parent.getItemAtPosition(position);
            // put replaces any earlier value for the same group, so each group keeps only its
            // latest choice.
            mAttrvalMap.put(tv_product_type.getText().toString(), model);
        }
    };

    /**
     * 拼接已选属性：0 为属性 id，1 为属性名，以逗号分隔
     */
    public String getSplitAttr(int index) {
        // Example: a map of {Color → attrid 5, Size → attrid 9} gives "5,9" for index 0 and
        // "Color,Size" for index 1, in HashMap iteration order. An empty or null map gives "". Any
        // other index appends only commas, leaving "," for two entries.
        String strAttr = "";
        if (mAttrvalMap != null) {
            StringBuffer buffer = new StringBuffer();
            Iterator<HashMap.Entry<String, SeckillModel.SeckillGoodModel.AttrvalModel>> entries = mAttrvalMap.entrySet().iterator();
            while (entries.hasNext()) {
                HashMap.Entry<String, SeckillModel.SeckillGoodModel.AttrvalModel> entry = entries.next();
                switch (index) {
                    case 0:
                        buffer.append(entry.getValue().attrid);
                        break;
                    case 1:
                        buffer.append(entry.getKey());
                        break;
                }
                buffer.append(",");
            }
            // Drops the trailing comma added after the last entry.
            strAttr = buffer.length() > 0 ? buffer.delete(buffer.length() - 1, buffer.length()).toString() : "";
        }
        return strAttr;
    }

    public void onEventMainThread(EventList.StringEvent event) {
        // Dismissed before the result is checked, so the dialog closes on both failure and
        // success.
        _waitDialog.dismiss();
        // On failure the server message is shown and the panel stays open, so the user can retry.
        if (!event.ok) {
            ToastUtils.showToast(false, event.message, getActivity());
        } else {
            ToastUtils.showBaseToast("成功加入购物车！", getActivity());
            closeMenu();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers on every resume but unregisters only in onDestroy, so replies still arrive
        // while the fragment is paused.
        EventEngine.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventEngine.uregister(this);
    }
}
