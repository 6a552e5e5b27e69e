/*
 * Shows a two-level category browser. One request fetches the category list, each top category
 * becomes a radio button in rg_left_class, and bang_lv lists the second-level entries of whichever
 * button is checked. The response is handled by onEventMainThread, whose ClassIfEvent parameter
 * matches the event attached in getClassifyList. The checked-change listener reads list by the
 * button's tag index, so list must stay the object the buttons were built from. no_list_layout
 * replaces both menu layouts when the request fails or returns no categories, and its button
 * repeats the request.
 */
package com.yl.yulong.activity.bang;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.pelvitec.dframe.event.EventEngine;
import com.pelvitec.dframe.event.RequestEvent;
import com.yl.yulong.MainActivity;
import com.yl.yulong.R;
import com.yl.yulong.activity.BaseFragment;
import com.yl.yulong.adapter.BangClassAdapter;
import com.yl.yulong.event.EventList;
import com.yl.yulong.model.ClassifyModel;

import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

//攀比的fragment
@EFragment
public class BangFragment extends BaseFragment {
    @ViewById
    ListView bang_lv; //listview
    @ViewById
    LinearLayout bang_menu_layout; //顶部布局
    @ViewById
    LinearLayout bang_menu_layout1; 
    @ViewById
    LinearLayout no_list_layout; //无数据时候的布局
    
    @ViewById
    RadioGroup rg_left_class; //分类的布局
    
    @ViewById
    Button no_list_btn; //刷新
    @ViewById
    TextView no_list_tv;
    
    private BangClassAdapter adapter; //分类的适配器
    private List<ClassifyModel> list; //分类列表
    
    @Override
    public void init() {
    	// Both menus and the empty view stay hidden until the first response decides which of them
    	// to show.
    	bang_menu_layout.setVisibility(View.GONE);
    	bang_menu_layout1.setVisibility(View.GONE);
    	no_list_layout.setVisibility(View.GONE);
        // The adapter is created once here and reused for every category switch; only its data is
        // replaced.
        adapter = new BangClassAdapter(getActivity(), true, false);
        getClassifyList();
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.bangfragment;
    }
    
    @Click
    public void no_list_btnClicked(){
    	getClassifyList();
    }
    
    private void getClassifyList(){
    	RequestEvent<ClassifyModel> event = new RequestEvent<ClassifyModel>();
    	event.event = new EventList.ClassIfEvent();
    	// The TypeToken tells the request to parse the response body as a list of ClassifyModel,
    	// which then arrives in event.data.dataList.
    	event.type = new TypeToken<List<ClassifyModel>>(){}.getType();
    	event.url = "http://www.shop.example/app/indexclassify";
    	EventEngine.post(event);
    }
    
    public void onEventMainThread(EventList.ClassIfEvent event){
    	if (!event.ok) {
    		bang_menu_layout.setVisibility(View.GONE);
    		bang_menu_layout1.setVisibility(View.GONE);
    		no_list_layout.setVisibility(View.VISIBLE);
		}else {
			list = event.data.dataList;
			if (list != null && !list.isEmpty()) {
				int classrsize = list.size();
	            for (int i = 0; i < classrsize; i++) {
	                ClassifyModel bangClassStrModel = list.get(i);
	                RadioButton radioButton = createRadioButton(bangClassStrModel.name);
	                // The tag stores the button's index in list, and changeListener uses it to map
	                // a checked button back to its category.
	                radioButton.setTag(i);
	                rg_left_class.addView(radioButton);
	                // The first button is checked before the listener is attached below, so this
	                // initial selection fires no callback; the first category's entries are loaded
	                // directly after the loop instead.
	                if (i == 0) {
	                    radioButton.setChecked(true);
	                    rg_left_class.check(radioButton.getId());
	                }
	            }
	            rg_left_class.setOnCheckedChangeListener(changeListener);
	    		bang_menu_layout.setVisibility(View.VISIBLE);
	    		bang_menu_layout1.setVisibility(View.VISIBLE);
	    		no_list_layout.setVisibility(View.GONE);
	    		adapter.setData(list.get(0).secondlist);
	            bang_lv.setAdapter(adapter);
			}else {
				bang_menu_layout.setVisibility(View.GONE);
	    		bang_menu_layout1.setVisibility(View.GONE);
	    		no_list_layout.setVisibility(View.VISIBLE);
			}
		}
    }
    
    /**
     * 按钮选中，回调
     */
    private RadioGroup.OnCheckedChangeListener changeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            RadioButton radioButton = (RadioButton) rg_left_class.findViewById(checkedId);
            // For example, checking the third button gives tag 2, and the list then shows
            // list.get(2).secondlist.
            int position = (Integer) radioButton.getTag();
            adapter.setData(list.get(position).secondlist);
            bang_lv.setAdapter(adapter);
        }
    };
    
    @Override
    public void onResume() {
        super.onResume();
        MainActivity.webStatus = false;
    }
    
    
    @Override
    public void onPause() {
        super.onPause();
    }
    
    public RadioButton createRadioButton(String text) {
        // Each button spans the full group width and is as tall as the actiongbar_h_nor dimension.
        int height = getResources().getDimensionPixelSize(R.dimen.actiongbar_h_nor);
        RadioButton rbButton = (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.view_radion_button, null);
        rbButton.setLayoutParams(new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        rbButton.setText(text);
        return rbButton;
    }

}
