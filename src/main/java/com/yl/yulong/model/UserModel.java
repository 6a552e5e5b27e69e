/*
 * Holds the logged-in user's fields as strings. Its getters replace blank values with defaults and
 * write the default back into the field, so later direct reads of the field see the default too.
 */
package com.yl.yulong.model;

import com.pelvitec.dframe.util.StringUtils;

public class UserModel
{
    public String sex,id,account,password,birthday,cookie,mobile,icon,email,rank_id,gold,rank_name,rank_points,max_points,min_points,discount;

    /**
     * A fixed key string for storing or passing this model.
     */
    public static final String USER_MODEL_KEY = "User";

    /**
     * A blank or null value becomes '0' and stays stored; getMax_points, getRank_points and
     * getGold follow the same rule.
     */
    public String getMin_points() {
        if (StringUtils.isBlank(min_points))
            min_points = "0";
        return min_points;
    }

    public String getMax_points() {
        if (StringUtils.isBlank(max_points))
            max_points = "0";
        return max_points;
    }

    /**
     * A blank name is replaced by a fixed default rank name.
     */
    public String getRank_name() {
        if (StringUtils.isBlank(rank_name))
            rank_name = "普通会员";
        return rank_name;
    }

    /**
     * A relative path such as 'img/a.png' gets the site prefix plus '/'. Values that are null or
     * already contain 'http' are returned unchanged, so repeated calls never prefix twice.
     */
    public String getIcon() {
        if(icon == null || icon.contains("http")){

        }else{
            icon = "http://www.shop.example/" + icon;
        }
        return icon;
    }

    public String getRank_points() {
        if (StringUtils.isBlank(rank_points))
            rank_points = "0";
        return rank_points;
    }

    public String getGold() {
        if (StringUtils.isBlank(gold))
            gold = "0";
        return gold;
    }
}
