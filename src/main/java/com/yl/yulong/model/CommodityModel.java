/*
 * Holds one product's string fields and can nest a second product in towCommodityModel.
 */
package com.yl.yulong.model;

import com.pelvitec.dframe.util.StringUtils;

public class CommodityModel {
   public String discount,name,id,img,intro,price,orprice,jumpurl;
   public CommodityModel towCommodityModel;

   /**
    * Returns true only for a non-blank discount below 9.5: '8.5' gives true, while '9.5' and ''
    * give false. Non-numeric text throws NumberFormatException.
    */
   public boolean getIsDisplayDisCount()
   {
         return !StringUtils.isBlank(discount) && ((Double.parseDouble(discount)) < 9.5);
   }

}
