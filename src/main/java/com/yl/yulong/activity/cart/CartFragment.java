/*
 * Shows the cart list page as a web fragment and keeps MainActivity's shared webStatus flag true
 * only between this fragment's onResume and onPause.
 */
package com.yl.yulong.activity.cart;

import com.yl.yulong.MainActivity;
import com.yl.yulong.activity.BaseWebFragment;

import org.androidannotations.annotations.EFragment;

@EFragment
public class CartFragment extends BaseWebFragment {

    @Override
    public void onPause() {
        super.onPause();
        MainActivity.webStatus = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        MainActivity.webStatus = true;
    }

    @Override
    public String getUrl() {
        return "https://www.shop.example/appgoods/cartlist?page=1";
    }

    /**
     * The body is empty, so any event delivered here has no effect.
     */
    public void onEvent(CartFragment fragment) {
    }

}
