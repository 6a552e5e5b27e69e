/*
 * Shows a paged grid of goods in one of three modes chosen by the status extra: 0 loads one list
 * from the url extra, 1 loads a category whose id is tag, and 2 searches with tag as the keyword.
 * Every request posts a CommodityEvent1, and onEventMainThread fills the grid from the reply.
 * currentPage is shared state. Pull to refresh sets it back to 1, the auto-load callback raises it
 * when the grid scrolls to its end, and the reply handler replaces the grid on page 1 and appends
 * otherwise. Tapping a cell opens its jumpurl in a web view.
 */
package com.yl.yulong.activity.commodity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.pelvitec.dframe.event.EventEngine;
import com.pelvitec.dframe.event.IEventLife;
import com.pelvitec.dframe.event.RequestEvent;
import com.pelvitec.dframe.listener.AutoLoadListener;
import com.pelvitec.dframe.ui.toast.ToastUtils;
import com.pelvitec.dframe.util.StringUtils;
import com.yl.yulong.BaseWaitDialogActivity;
import com.yl.yulong.R;
import com.yl.yulong.activity.WebViewActivity3_;
import com.yl.yulong.adapter.ImageAdapter;
import com.yl.yulong.event.EventList;
import com.yl.yulong.model.CommodityModel;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity
public class CommodityActivity extends BaseWaitDialogActivity implements IEventLife,AdapterView.OnItemClickListener{
    @ViewById
    ImageView back;
    @ViewById
    GridView commodity_grid;
    @ViewById
    TextView function;
    @ViewById
    TextView title;
    private List<CommodityModel> list1;
    private ImageAdapter imageAdapter;
    /**
     * Falls back to a default title when blank.
     */
    @Extra
    public String titleText;
    @Extra
    public String tag;
    @ViewById
    SwipeRefreshLayout swipe_refresh_layout;
    @Extra
    public String url;
    /**
     * Values other than 0, 1 and 2 make initData send nothing.
     */
    @Extra
    public  int status;
    public static final int DEFAULT_PAGE = 1;
    /**
     * Page number of the most recent request; the reply handler reads it to choose between
     * clearing and appending.
     */
    private int currentPage = DEFAULT_PAGE;



    @Override
    protected void init(final Bundle savedInstanceState) {
        list1 = new ArrayList<CommodityModel>();
        if(StringUtils.isBlank(titleText)){
            titleText = "商品列表";
        }
        title.setText(titleText);
        swipe_refresh_layout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Resetting the page before loading makes the reply replace the grid
                        // instead of adding to it.
                        currentPage = DEFAULT_PAGE;
                        initData();
                    }
                });
        // callback is a field set at construction, so it is ready here.
        commodity_grid.setOnScrollListener(new AutoLoadListener(callback));
        initData();
    }
    /**
     * 加载数据，分页时调用
     */
    AutoLoadListener.AutoLoadCallBack callback = new AutoLoadListener.AutoLoadCallBack() {
        @Override
        public void execute() {
            // The page is raised before the request, so a reply for page 2 is appended; with
            // status 0 the counter still rises but nothing is sent.
            currentPage++;
            initData();
        }
    };

    private void initData() {
        // The list of status 0 has no pages: only the first load and a refresh fetch it.
        if(status == 0 && currentPage == DEFAULT_PAGE){
            sendRequestForRe1();
        }else if(status == 1){
            sendRequestForRe(tag,currentPage);
        }else if(status == 2){
            sendRequestForSearch();
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.commodity;
    }

    /**
     * Sends no parameters; the whole query must be in the url extra.
     */
    private void sendRequestForRe1() {
        RequestEvent<CommodityModel> eventt = new RequestEvent<CommodityModel>();
        eventt.event = new EventList.CommodityEvent1();
        eventt.type =  new TypeToken<List<CommodityModel>>() {}.getType();
        eventt.url = url;
    	EventEngine.post(eventt);
    }

    private void sendRequestForRe(String condition ,int page) {
        RequestEvent<CommodityModel> eventt = new RequestEvent<CommodityModel>();
        eventt.event = new EventList.CommodityEvent1();
        eventt.type =  new TypeToken<List<CommodityModel>>() {}.getType();
        eventt.url = "http://www.shop-server.example/app/getgoodslist";
        eventt.put("cid", condition);
        eventt.put("page",String.valueOf(page));
        EventEngine.post(eventt);
    }
    private void sendRequestForSearch() {
        RequestEvent<CommodityModel> eventt = new RequestEvent<CommodityModel>();
        eventt.event = new EventList.CommodityEvent1();
        eventt.type =  new TypeToken<List<CommodityModel>>() {}.getType();
        eventt.url = "http://www.shop-server.example/app/searchGoods";
        // Reads tag and currentPage from fields instead of taking arguments.
        eventt.put("keyword", tag);
        eventt.put("page",String.valueOf(currentPage));
        EventEngine.post(eventt);
    }

    public void onEventMainThread(EventList.CommodityEvent1 event) {
        // The refresh spinner and wait dialog are closed before the result is checked, so a failed
        // request also clears them.
        swipe_refresh_layout.setRefreshing(false);
        hideWaitDialog();
        if(event.ok) {
            // The adapter and its click listener are set together on the first good reply, so
            // onItemClick always finds an adapter.
            if (imageAdapter == null) {
                imageAdapter = new ImageAdapter(this);
                commodity_grid.setAdapter(imageAdapter);
                commodity_grid.setOnItemClickListener(this);
            }
            if (currentPage == DEFAULT_PAGE) {
                imageAdapter.clear();
            }
            list1 = event.data.dataList;
            imageAdapter.addData(list1);
        }else if(event.statusCode == 404) {
             ToastUtils.showBaseToast(R.string.data_empty_str, this);
        }
    }
    @Override
    public String getActionTitle() {
        return titleText;
    }

    @Click(R.id.back)
    void backClicked() {
        finish();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        register();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unRegister();
    }

    @Override
    public void register() {
        EventEngine.register(this);
    }

    @Override
    public void unRegister() {
        EventEngine.uregister(this);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        CommodityModel item = imageAdapter.getItem(position);
        // jumpurl is joined straight onto the server origin with no separator, so it needs its own
        // leading slash.
        String url = "http://www.shop-server.example" + item.jumpurl;
        enterVeb(url);
    }

    /**
     * 进入WebView
     */
    private void enterVeb(String url) {

        startActivity(WebViewActivity3_.intent(CommodityActivity.this).url(url).get());
        // Called after startActivity so the slide animations apply to this transition.
        overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
    }

}
