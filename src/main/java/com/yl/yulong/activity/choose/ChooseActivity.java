/*
 * Shows the second-level categories of one top-level category, chosen by the tag extra, and
 * returns that tag as the result when the inquire button is pressed. init loads the category tree
 * cached as JSON under the key classify, then setList looks for the category whose id equals tag.
 * If the cache lacks it, getClassTitle posts a request. The ClassIfEvent reply, handled by
 * onEventMainThread, replaces the tree, runs setList again and rewrites the cache. The confirm
 * handler joins the ids collected in HomeFragmentOne1.idList and then clears that shared list.
 */
package com.yl.yulong.activity.choose;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvitec.dframe.event.EventEngine;
import com.pelvitec.dframe.event.IEventLife;
import com.pelvitec.dframe.event.RequestEvent;
import com.yl.yulong.AppContext;
import com.yl.yulong.BaseWaitDialogActivity;
import com.yl.yulong.R;
import com.yl.yulong.activity.index.HomeFragmentOne1;
import com.yl.yulong.adapter.BangTitleClassAdapter;
import com.yl.yulong.event.EventList;
import com.yl.yulong.model.ClassifyModel;
import com.yl.yulong.model.ClassifySecondModel;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity
public class ChooseActivity extends BaseWaitDialogActivity implements IEventLife{
	@ViewById
	Button choose_inquire_btn;
	@ViewById
	ImageView back;
	private List<ClassifyModel> list1;
	private List<ClassifyModel> list;
	private String mtitle = "宝贝奶粉";
	private List<ClassifySecondModel> list2;
	/**
	 * Set once the first fetch for a missing category is sent, so a reply that still lacks the tag
	 * does not start another fetch and loop.
	 */
	private boolean requested;


	@Override
	protected void init(final Bundle savedInstanceState) {
		title.setText(getActionTitle());
		list1 = new ArrayList<ClassifyModel>();
		list = new ArrayList<ClassifyModel>();
		list2 = new ArrayList<ClassifySecondModel>();
		// getClassify must run before setList, which reads the cached tree; with no cache, list
		// stays empty and setList fetches the tree.
		getClassify();
		setList();

    }


	private void getClassify() {
		if(AppContext.getInstance().getShard("classify") != null && AppContext.getInstance().getShard("classify").length() > 0){

			String str = AppContext.getInstance().getShard("classify");
			Gson gson = new Gson();
			list = gson.fromJson(str, new TypeToken<List<ClassifyModel>>() {}.getType());
		}

	}


	@Override
	protected int getLayoutId() {
		return R.layout.chooseactivity;
	}

	@Override
	public String getActionTitle() {
		return HomeFragmentOne1.title;
	}

	@Extra
	String tag;

	@ViewById
	TextView function,title;
	@ViewById
	ListView choose_lv;

	@Click
	void backClicked() {
		finish();
	}

	private void setList(){
		list2.clear();
		boolean found = false;
		if(list != null) {
		        for (int i = 0; i < list.size(); i++) {

		        	// tag must be non-null here, since equals is called on it.
		        	if(tag.equals(list.get(i).id)){
		        		mtitle = list.get(i).name;
		        		 if(list.get(i).secondlist != null) {
		        			found = true;
							// Copies the second-level list in reverse order, so entries A, B, C
							// are shown as C, B, A.
							for (int j = list.get(i).secondlist.size(); j > 0; j--) {
								list2.add(list.get(i).secondlist.get(j-1));
							}
							BangTitleClassAdapter adapter = new BangTitleClassAdapter(this,false);
							adapter.setData(list2);
							choose_lv.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							break;
						}

		        	}
				}
		        if(found == false && !requested){
					requested = true;
					getClassTitle();
				}

		}else{
			getClassTitle();
		}
	}
	private void getBangSecond(String IDS) {
		RequestEvent<ClassifyModel> eventt = new RequestEvent<ClassifyModel>();
		eventt.event = new EventList.ClassIfEvent();
		eventt.type =  new TypeToken<List<ClassifyModel>>() {}.getType();
		eventt.url = "http://www.shop-server.example/app/getsecondclassify";
		eventt.put("cid", IDS);
		EventEngine.post(eventt);
	}
	@Click
	void choose_inquire_btnClicked() {
		String idlist = null;
		// Joins the trimmed ids with dashes, so " 3" and "7 " give 3-7; with no ids, idlist stays
		// null and the stored tag is left unchanged.
		for (int i = 0; i < HomeFragmentOne1.idList.size(); i++) {
			if (i == 0) {
				idlist = HomeFragmentOne1.idList.get(i).trim();
			} else {
				idlist = idlist +"-"+ HomeFragmentOne1.idList.get(i).trim();
			}
		}
		if(idlist != null) {
			AppContext.getInstance().setNewTag(idlist);
		}
		// Clears the static list so the next screen starts with no selections.
		HomeFragmentOne1.idList.clear();
		Intent intent = new Intent();
		intent.putExtra("tag", tag);
		setResult(RESULT_OK, intent);
		finish();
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

	private void getClassTitle() {
		RequestEvent<ClassifyModel> event3 = new RequestEvent<ClassifyModel>();
		event3.event = new EventList.ClassIfEvent();
		event3.type =  new TypeToken<List<ClassifyModel>>() {}.getType();
		event3.url = "http://www.shop-server.example/app/indexclassify";
		EventEngine.post(event3);
	}

    public void onEventMainThread(EventList.ClassIfEvent event) {
        // The tree is cached only after setList has run on it, and a null list leaves the old
        // cache in place.
        if(event.ok) {
        	list = event.data.dataList;
        	if(list != null) {
				setList();
				Gson gson = new Gson();
				String json = gson.toJson(list);
				AppContext.getInstance().saveShard("classify",json);
			}
        }
    }


}
