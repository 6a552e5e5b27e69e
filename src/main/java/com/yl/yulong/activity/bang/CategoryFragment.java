/*
 * Shows one category's goods as a pull-to-refresh list, optionally topped by a flash-sale header.
 * Setup runs in init, 500 ms after the view is ready and visible. It first requests the flash-sale
 * data, and only that reply's handler requests page 1 of the goods, so the header flag is settled
 * before rows arrive. Goods replies are folded into two-per-row entries that replace or extend the
 * adapter's list depending on currentPage, which pull-to-refresh resets and auto-load increments.
 * Tapping a flash-sale good opens a purchase menu as a child fragment, and tapping a goods image
 * opens its page in WebActivity.
 */
package com.yl.yulong.activity.bang;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.pelvitec.dframe.DFragment;
import com.pelvitec.dframe.adapter.DBaseAdapter;
import com.pelvitec.dframe.event.EventEngine;
import com.pelvitec.dframe.event.RequestEvent;
import com.pelvitec.dframe.listener.AutoLoadListener;
import com.pelvitec.dframe.ui.toast.ToastUtils;
import com.pelvitec.dframe.util.StringUtils;
import com.squareup.picasso.Picasso;
import com.yl.yulong.AppContext;
import com.yl.yulong.MainActivity;
import com.yl.yulong.R;
import com.yl.yulong.activity.cart.MenuFragment;
import com.yl.yulong.event.EventList;
import com.yl.yulong.model.CommodityModel;
import com.yl.yulong.model.SeckillModel;
import com.yl.yulong.ui.bitmap.PicassoUtils;
import com.yl.yulong.web.WebActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered with EventEngine from onResume until onDestroyView; the two onEventMainThread
 * overloads are told apart by their event type, matching the event objects set on the requests
 * below.
 */
public class CategoryFragment extends DFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private LayoutInflater mInflater;
    /**
     * Category id read from the "tag" argument in init; it is the cid of the flash-sale request,
     * and the value "0" stops getData from requesting goods at all.
     */
    private String tag;
    private ListView lv_category;
    private TextView tv_return_top;
    /**
     * Page of the goods list last requested, counting from 1; page 1 replaces the adapter's rows
     * and any higher page appends, and a 404 reply is handled differently for each.
     */
    private int currentPage = 1;
    /**
     * Copied from the flash-sale reply; when not blank, each successful goods reply passes it,
     * parsed as a long, to MainActivity.runTime.
     */
    private String mTime;//时间
    private SwipeRefreshLayout swipe_refresh_layout;
    /**
     * Single purchase-menu instance reused for every flash-sale good; addMenuFragment gives it
     * fresh arguments each time.
     */
    private MenuFragment mMenuFragment;
    private CategoryAdapter mCategoryAdapter;

    @Override
    protected void lazyLoad() {
        // Setup is deferred 500 ms and runs only when the view is built and the fragment is
        // visible; each call passing this check posts another init, which rebuilds the adapter and
        // requests again.
        if (initViewOk && isVisible) {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    init();
                }
            }, 500);
        }
    }

    @Override
    protected void onInvisible() {
        // The event handlers drop replies only when both this flag and initViewOk are false.
        isVisible = false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_category;
    }


    /**
     * 请求数据
     */
    private void getData(int page) {
        // Either branch sends a cid equal to newTag, because when tag equals it they are the same
        // string; so the goods list follows the tag held in AppContext rather than this fragment's
        // own argument.
        String newTag = AppContext.getInstance().getNewTag();
        if (!tag.equals("0")) {
            if (!tag.equals(newTag)) {
                sendRequestForRe(newTag, page);
            } else {
                sendRequestForRe(tag, page);
            }

        }
    }

    /**
     * Posts the goods request; the reply is parsed as a list of CommodityModel and delivered as a
     * CommodityEvent to the handler below.
     */
    private void sendRequestForRe(String cid, int page) {
        final RequestEvent<CommodityModel> eventt = new RequestEvent<CommodityModel>();
        eventt.event = new EventList.CommodityEvent();
        eventt.type = new TypeToken<List<CommodityModel>>() {
        }.getType();
        eventt.url = "http://www.shop.example/app/getgoodslist";
        eventt.put("cid", cid);
        eventt.put("page", String.valueOf(page));
        EventEngine.post(eventt);
    }

    public void onEventMainThread(final EventList.CommodityEvent event) {
        // The refresh spinner is stopped for every reply, failed or not, before the data is looked
        // at.
        if (isVisible || initViewOk) {
            if (swipe_refresh_layout != null) {
                swipe_refresh_layout.setRefreshing(false);
            }
            if (event.ok) {
                // Folds the flat list into rows of two: each kept item carries the next one in
                // towCommodityModel, and i advances twice per pass. For 5 goods the rows are
                // (0,1), (2,3) and (4) alone; on the last pass ++i reaches 5, so item 4 gets no
                // partner.
                ArrayList<CommodityModel> datas = new ArrayList<>();
                List<CommodityModel> commodityModels = event.data.dataList;
                int size = commodityModels.size();
                for (int i = 0; i < size; i++) {
                    final CommodityModel commodityModel = commodityModels.get(i);
                    if (++i < size) {
                        commodityModel.towCommodityModel = commodityModels.get(i);
                    }
                    datas.add(commodityModel);
                }
                // Page 1 replaces all rows, so a refresh drops everything loaded before; later
                // pages append to the same list.
                if (currentPage == 1) {
                    if (mCategoryAdapter != null) {
                        mCategoryAdapter.setData(datas);
                    }
                } else {
                    if (mCategoryAdapter != null) {
                        mCategoryAdapter.addData(datas);
                    }
                }
                // The flash-sale time reaches MainActivity after each successful goods reply, not
                // after the flash-sale reply itself; hosted in any other activity it is ignored.
                if (!StringUtils.isBlank(mTime)) {
                    if (getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).runTime(Long.parseLong(mTime));
                    }
                }
            } else if (event.statusCode == 404) {
                // A 404 on a later page means nothing more to load, so it only shows a toast and
                // keeps the rows; on page 1 it empties the list. Any other failure changes
                // nothing.
                if (currentPage > 1) {
                    ToastUtils.showBaseToast(R.string.data_empty_str, getActivity());
                } else {
                    if (mCategoryAdapter != null) {
                        mCategoryAdapter.setData(new ArrayList<CommodityModel>());
                    }
                }
            }
        }
    }


    /**
     * Opens a goods page in WebActivity with the full URL in the "url" extra and a custom
     * transition; it needs the fragment attached, as getActivity is used twice.
     */
    private void enterVeb(String url) {
        Intent intent = new Intent(getActivity(), WebActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
        getActivity().overridePendingTransition(com.yl.yulong.R.anim.tran_in, com.yl.yulong.R.anim.tran_out);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void onClick(View v) {
        // The header's buy button is wired to this method, and the header image has its own
        // listener with the same effect; both use the first flash-sale good, so goods_list must
        // hold at least one entry.
        switch (v.getId()) {

            case com.yl.yulong.R.id.tv_return_top:
                // Jumps to the first row; the scroll listener then hides this button again.
                lv_category.setSelection(0);
                break;
            case com.yl.yulong.R.id.iv_product:
            case com.yl.yulong.R.id.tv_do_kill:
                addMenuFragment(mSeckillModel.goods_list.get(0));
                break;
        }
    }

    /**
     * Rows are the two-per-row goods built by the CommodityEvent handler, optionally preceded by
     * one flash-sale header at position 0; when isHeader is set every goods row shifts down by
     * one.
     */
    public class CategoryAdapter extends BaseAdapter {


        private static final int ITEM_VIEW_TYPE_HEADER = 0;

        // 开始自己类型定义
        private static final int ITEM_VIEW_TYPE_ITEM = 1;

        private List<CommodityModel> data;
        private boolean isHeader;

        public boolean isHeader(int position) {
            return isHeader && (position == 0);
        }

        @Override
        public int getItemViewType(int position) {
            return isHeader(position) ? ITEM_VIEW_TYPE_HEADER : ITEM_VIEW_TYPE_ITEM;
        }

        /**
         * Keeps the given list object and redraws; addData later appends into this same object.
         */
        public void setData(List<CommodityModel> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        public void addData(List<CommodityModel> data) {
            // Creates a list if no page 1 arrived first, so appending never meets null.
            if (this.data == null) {
                this.data = new ArrayList<>();
            }
            this.data.addAll(data);
            notifyDataSetChanged();
        }

        public void setHasHeader(boolean isHeader) {
            // Does not redraw by itself; the flash-sale handler follows it with getData, and the
            // next setData or addData redraws with the header counted.
            this.isHeader = isHeader;
        }

        @Override
        public int getCount() {
            // With a header and 3 rows this returns 4; while data is null it is 0 even with a
            // header set, so the header only appears once goods have been set.
            return data == null ? 0 : data.size() + (isHeader ? 1 : 0);
        }

        @Override
        public CommodityModel getItem(int position) {
            // Maps a list position to a row: with a header, position 1 is row 0. Position 0 is
            // never passed here while a header exists, since getView treats it as the header type.
            return data.get(isHeader ? position - 1 : position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Header and goods row, matching the two values getItemViewType returns, so ListView
            // only hands back a recycled view of the same type.
            return 1 + 1;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            int type = getItemViewType(position);

            CategoryViewHolder categoryViewHolder = null;
            CategoryViewHeaderHolder categoryViewHeaderHolder = null;
            // A new view is inflated and tagged with its holder; a recycled one already carries
            // the holder for its type because recycling is split by view type.
            if (convertView == null) {
                switch (type) {
                    case ITEM_VIEW_TYPE_HEADER:

                        convertView = mInflater.inflate(R.layout.rv_seckill_header, parent, false);
                        categoryViewHeaderHolder = new CategoryViewHeaderHolder(convertView);
                        convertView.setTag(categoryViewHeaderHolder);

                        break;
                    case ITEM_VIEW_TYPE_ITEM:

                        convertView = mInflater.inflate(R.layout.item_category_view, parent, false);
                        categoryViewHolder = new CategoryViewHolder(convertView);
                        convertView.setTag(categoryViewHolder);

                        break;
                }
            } else {
                switch (type) {

                    case ITEM_VIEW_TYPE_HEADER:
                        categoryViewHeaderHolder = (CategoryViewHeaderHolder) convertView.getTag();
                        break;
                    case ITEM_VIEW_TYPE_ITEM:
                        categoryViewHolder = (CategoryViewHolder) convertView.getTag();
                        break;
                }

            }
            switch (type) {

                case ITEM_VIEW_TYPE_HEADER:
                    // The header shows goods_list entry 0 as the main offer and entries after it
                    // in the grid below; a new grid adapter is built on every bind.
                    SeckillModel.SeckillGoodModel goodModel = mSeckillModel.goods_list.get(0);
                    PicassoUtils.getNorImage(getActivity(), goodModel.getImg(), categoryViewHeaderHolder.iv_product);
                    categoryViewHeaderHolder.tv_product_name.setText(goodModel.goods_name);
                    categoryViewHeaderHolder.tv_product_price.setText("￥" + goodModel.pic);
                    categoryViewHeaderHolder.tv_product_yuan_price.setText("￥" + goodModel.orprice);
                    categoryViewHeaderHolder.tv_product_yuan_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    categoryViewHeaderHolder.tv_product_kell_num.setText("已秒" + goodModel.sellnum + "件");
                    categoryViewHeaderHolder.tv_do_kill.setOnClickListener(CategoryFragment.this);
                    categoryViewHeaderHolder.iv_product.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            addMenuFragment(mSeckillModel.goods_list.get(0));
                        }
                    });
                    ArrayList<SeckillModel.SeckillGoodModel> gridData = new ArrayList<SeckillModel.SeckillGoodModel>();
                    // At most four grid cells: a goods_list of 3 gives entries 1 and 2, one of 10
                    // gives entries 1 through 4.
                    for (int i = 1; i < 5 && i < mSeckillModel.goods_list.size(); i++) {
                        gridData.add(mSeckillModel.goods_list.get(i));
                    }
                    GridViewAdater mGAdater = new GridViewAdater(getActivity());
                    mGAdater.setData(gridData);
                    categoryViewHeaderHolder.bgv_header_grid.setOnItemClickListener(gridItemClickListener);
                    categoryViewHeaderHolder.bgv_header_grid.setAdapter(mGAdater);

                    break;

                case ITEM_VIEW_TYPE_ITEM:
                    // Each list row holds two goods, its own and its towCommodityModel partner.
                    final CommodityModel good = getItem(position);


                    categoryViewHolder.logo.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Looked up again at click time from the captured position, so the row
                            // held by the adapter then is opened.
                            CommodityModel item = getItem(position);
                            enterVeb("http://www.shop.example" + item.jumpurl);
                        }
                    });
                    Picasso.with(getActivity()).load("http://www.shop.example" + good.img).error(com.yl.yulong.R.drawable.image_fail_nor1).placeholder(com.yl.yulong.R.drawable.image_loading).into(categoryViewHolder.logo);
                    categoryViewHolder.tv1.setText(good.name);
                    categoryViewHolder.tv2.setText("￥" + (good.price));
                    // The struck-through original price shows only when it differs from the sale
                    // price; otherwise it is cleared so a recycled view shows no stale value.
                    if (!good.price.equals(good.orprice))
                        categoryViewHolder.tv3.setText("￥" + good.orprice);
                    else
                        categoryViewHolder.tv3.setText("");
                    // The discount label, for example "8折", shows only when the model allows it
                    // and is cleared otherwise for the same recycling reason.
                    if (good.getIsDisplayDisCount()) {
                        categoryViewHolder.tv4.setText(good.discount + "折");
                    } else {
                        categoryViewHolder.tv4.setText("");
                    }
                    // A row with one goods hides the second slot a recycled row may still show.
                    ((View) categoryViewHolder.logo2.getParent()).setVisibility(good.towCommodityModel != null ? View.VISIBLE : View.INVISIBLE);
                    // The partner slot is bound only when present; when absent its views keep
                    // older values but their parent was hidden just above.
                    if (good.towCommodityModel != null) {

                        final CommodityModel commodityModel = good.towCommodityModel;
                        // The URL is captured now, unlike the first slot, which reads the row
                        // again at click time.
                        final String url = commodityModel.jumpurl;
                        categoryViewHolder.logo2.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                enterVeb("http://www.shop.example" + url);
                            }
                        });
                        Picasso.with(getActivity()).load("http://www.shop.example" + commodityModel.img).error(com.yl.yulong.R.drawable.image_fail_nor1).placeholder(com.yl.yulong.R.drawable.image_loading).into(categoryViewHolder.logo2);
                        categoryViewHolder.tv1_2.setText(commodityModel.name);
                        categoryViewHolder.tv2_2.setText("￥" + (commodityModel.price));
                        if (!commodityModel.price.equals(commodityModel.orprice))
                            categoryViewHolder.tv3_2.setText("￥" + commodityModel.orprice);
                        else
                            categoryViewHolder.tv3_2.setText("");

                        if (commodityModel.getIsDisplayDisCount()) {
                            categoryViewHolder.tv4_2.setText(commodityModel.discount + "折");
                        } else {
                            categoryViewHolder.tv4_2.setText("");
                        }
                    }
                    break;
            }


            return convertView;
        }
    }


    /**
     * Fills the flash-sale grid inside the header; DBaseAdapter drives creation and binding of
     * each cell.
     */
    public class GridViewAdater extends DBaseAdapter<SeckillModel.SeckillGoodModel> {

        public GridViewAdater(Context context) {
            super(context);
        }

        @Override
        protected View onCreateItemView(ViewGroup parent) {

            return CategoryFragment.this.mInflater.inflate(R.layout.item_product_view, null);
        }

        @Override
        protected DBaseAdapter.ViewHolder onCreateItemViewHolder(View view) {
            return new ProductHolder(view);
        }

        @Override
        protected void onBindItemViewHolder(DBaseAdapter.ViewHolder holder, int position) {
            ProductHolder productHolder = (ProductHolder) holder;
            SeckillModel.SeckillGoodModel model = getItem(position);
            // Sale price comes from pic and the struck-through original from orprice, the same
            // fields the header's main offer uses.
            PicassoUtils.getNorImage(mContext, model.getImg(), productHolder.iv_product);
            productHolder.tv_product_name.setText(model.goods_name);
            productHolder.tv_product_price.setText("￥" + model.pic);
            productHolder.tv_product_yuan_price.setText("￥" + model.orprice);
            productHolder.tv_product_yuan_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            productHolder.tv_product_kell_num.setText("已秒" + model.sellnum + "件");
        }
    }

    /**
     * Holder for one grid cell; the original-price view gets its strike-through here and again on
     * every bind.
     */
    static class ProductHolder extends DBaseAdapter.ViewHolder {
        ImageView iv_product;
        TextView tv_product_name;
        TextView tv_product_price;
        TextView tv_product_yuan_price;
        TextView tv_product_kell_num;

        public ProductHolder(View view) {
            super(view);
            iv_product = (ImageView) view.findViewById(R.id.iv_product);
            tv_product_name = (TextView) view.findViewById(R.id.tv_product_name);
            tv_product_price = (TextView) view.findViewById(R.id.tv_product_price);
            tv_product_yuan_price = (TextView) view.findViewById(R.id.tv_product_yuan_price);
            tv_product_kell_num = (TextView) view.findViewById(R.id.tv_product_kell_num);
            if (tv_product_yuan_price != null)
                tv_product_yuan_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    /**
     * The three time views here are not filled in getView; setTimeBundle finds them by id inside
     * the list and updates them.
     */
    static class CategoryViewHeaderHolder {
        public ImageView iv_product;//秒杀图片
        public TextView tv_product_name;//秒杀名字
        public TextView tv_product_price;//秒杀价格
        public TextView tv_product_yuan_price;//秒杀时原价
        public TextView tv_product_kell_num;//已经秒杀的数量
        public TextView tv_time_h;//小时
        public TextView tv_time_m;//分
        public TextView tv_time_s;//秒
        public TextView tv_do_kill;//秒杀按钮
        public GridView bgv_header_grid;//秒杀列表

        public CategoryViewHeaderHolder(View headerView) {
            iv_product = (ImageView) headerView.findViewById(R.id.iv_product);
            tv_product_name = (TextView) headerView.findViewById(R.id.tv_product_name);
            tv_product_price = (TextView) headerView.findViewById(R.id.tv_product_price);
            tv_product_yuan_price = (TextView) headerView.findViewById(R.id.tv_product_yuan_price);
            tv_product_kell_num = (TextView) headerView.findViewById(R.id.tv_product_kell_num);
            tv_time_h = (TextView) headerView.findViewById(R.id.tv_time_h);
            tv_time_m = (TextView) headerView.findViewById(R.id.tv_time_m);
            tv_time_s = (TextView) headerView.findViewById(R.id.tv_time_s);
            tv_do_kill = (TextView) headerView.findViewById(R.id.tv_do_kill);
            bgv_header_grid = (GridView) headerView.findViewById(R.id.bgv_header_grid);
            if (tv_product_yuan_price != null)
                tv_product_yuan_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    /**
     * Holds both goods slots of one list row, images iv1 and iv2 with their text views; tv3 and
     * tv3_2 show the original price struck through.
     */
    static class CategoryViewHolder {
        public ImageView logo;
        public TextView tv1;
        public TextView tv2;
        public TextView tv3;
        public TextView tv4;
        public ImageView logo2;
        public TextView tv1_2;
        public TextView tv2_2;
        public TextView tv3_2;
        public TextView tv4_2;

        public CategoryViewHolder(View view) {
            logo = (ImageView) view.findViewById(R.id.iv1);
            tv1 = (TextView) view.findViewById(R.id.tv1);
            tv2 = (TextView) view.findViewById(R.id.tv2);
            tv3 = (TextView) view.findViewById(R.id.tv3);
            tv4 = (TextView) view.findViewById(R.id.tv4);
            if (tv3 != null)
                tv3.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            logo2 = (ImageView) view.findViewById(R.id.iv2);
            tv1_2 = (TextView) view.findViewById(R.id.tv1_2);
            tv2_2 = (TextView) view.findViewById(R.id.tv2_2);
            tv3_2 = (TextView) view.findViewById(R.id.tv3_2);
            tv4_2 = (TextView) view.findViewById(R.id.tv4_2);
            if (tv3_2 != null)
                tv3_2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        }
    }

    /**
     * 添加商品购买添加
     */
    private void addMenuFragment(SeckillModel.SeckillGoodModel goodModel) {
        // One MenuFragment instance is kept and added again with new arguments; the transaction
        // goes on the back stack under "1", so Back removes the menu.
        if (mMenuFragment == null) {
            mMenuFragment = new MenuFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", goodModel);
        mMenuFragment.setArguments(bundle);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(com.yl.yulong.R.id.rl_menu, mMenuFragment);
        transaction.addToBackStack("1");
        transaction.commit();

    }

    @Override
    public void onResume() {
        super.onResume();

        EventEngine.register(this);
        isVisible = true;
    }

    @Override
    public void onPause() {
        super.onPause();

        isVisible = false;
    }

    @Override
    public void onRefresh() {
        // After 500 ms the page resets and flash-sale data is requested first; that reply reloads
        // page 1 of the goods, and the goods reply stops the spinner.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage = 1;
                requestSeckill();
            }
        }, 500);

    }


    /**
     * 秒杀数据
     */
    private void requestSeckill() {
        // Uses this fragment's own tag as cid, unlike getData, which follows AppContext's tag; the
        // reply is parsed as a single SeckillModel.
        final RequestEvent<SeckillModel> eventt = new RequestEvent<SeckillModel>();
        eventt.event = new EventList.SeckillEvent();
        eventt.type = new TypeToken<SeckillModel>() {
        }.getType();
        eventt.url = "http://www.shop.example/app/get_seckill_goods";
        eventt.put("cid", tag);
        EventEngine.post(eventt);
    }

    /**
     * 秒杀数据
     */
    public void onEventMainThread(final EventList.SeckillEvent eventt) {
        // Whether or not the flash sale loaded, the header flag is set and page 1 of the goods is
        // reloaded; a failed reply keeps the previous mSeckillModel and mTime but hides the
        // header.
        if (isVisible || initViewOk) {
            if (eventt.ok) {
                mSeckillModel = eventt.data.dataSingle;
                mTime = mSeckillModel.time;
                mCategoryAdapter.setHasHeader(true);
            } else {
                mCategoryAdapter.setHasHeader(false);
            }
            currentPage = 1;
            getData(currentPage);

        }
    }

    /**
     * Latest flash-sale data; the header branch of getView and the click handlers read its
     * goods_list entry 0.
     */
    SeckillModel mSeckillModel;


    AutoLoadListener.AutoLoadCallBack callback = new AutoLoadListener.AutoLoadCallBack() {
        @Override
        public void execute() {
            // Called by AutoLoadListener to fetch the next page; the reply appends rows, or shows
            // a toast on a 404.
            currentPage++;
            getData(currentPage);
        }
    };
    AutoLoadListener autoLoadListener = new AutoLoadListener(callback) {

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // Pull-to-refresh is enabled only while the first row sits at the very top, so
            // dragging down mid-list scrolls instead of refreshing; the return-to-top button shows
            // in every other case.
            final View firstView = absListView.getChildAt(firstVisibleItem);
            if (firstVisibleItem == 0 && (firstView == null || firstView.getTop() == 0)) {
                swipe_refresh_layout.setEnabled(true);//设置为可下拉刷新
                tv_return_top.setVisibility(View.GONE);
            } else {
                swipe_refresh_layout.setEnabled(false);//设置为不可下拉刷新
                tv_return_top.setVisibility(View.VISIBLE);
            }
        }
    };
    private AdapterView.OnItemClickListener gridItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The grid's items come from GridViewAdater, so each is a SeckillGoodModel.
            SeckillModel.SeckillGoodModel goodModel = (SeckillModel.SeckillGoodModel) parent.getItemAtPosition(position);
            addMenuFragment(goodModel);
        }
    };


    /**
     * 更新秒杀倒计时显示
     */
    public void setTimeBundle(Bundle bundle) {
        // The countdown changes only while the header row is among the list's child views;
        // otherwise findViewById returns null and nothing happens. Keys "H", "M" and "S" hold the
        // text for hours, minutes and seconds.
        if (isVisible && initViewOk && bundle != null && lv_category != null) {
            View view = lv_category.findViewById(R.id.tv_time_h);
            if (view != null) {
                TextView tv_time_h = (TextView) view;
                TextView tv_time_m = (TextView) lv_category.findViewById(R.id.tv_time_m);
                TextView tv_time_s = (TextView) lv_category.findViewById(R.id.tv_time_s);
                tv_time_h.setText(bundle.getString("H"));
                tv_time_m.setText(bundle.getString("M"));
                tv_time_s.setText(bundle.getString("S"));
            }
        }

    }

    /**
     * 刷新秒杀数据
     */
    public void setRefreshData() {
        // Starting with the flash-sale request also reloads page 1 of the goods through that
        // reply's handler.
        requestSeckill();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Pairs with the register in onResume; after this no reply reaches the handlers.
        EventEngine.uregister(this);

    }


    @Override
    public void init() {
        // Runs from lazyLoad; the views and the adapter must exist before requestSeckill, since
        // its reply handler calls the adapter directly.
        mInflater = LayoutInflater.from(mContext);
        swipe_refresh_layout = (SwipeRefreshLayout) convertView.findViewById(R.id.swipe_refresh_layout);
        swipe_refresh_layout.setOnRefreshListener(this);
        tv_return_top = (TextView) convertView.findViewById(R.id.tv_return_top);
        lv_category = (ListView) convertView.findViewById(R.id.lv_category);
        lv_category.setOnScrollListener(autoLoadListener);
        mCategoryAdapter = new CategoryAdapter();
        lv_category.setAdapter(mCategoryAdapter);
        tv_return_top.setOnClickListener(this);
        // The creator must put "tag" in the arguments; it decides whether goods are requested at
        // all.
        tag = getArguments().getString("tag");
        requestSeckill();
    }
}
