/*
 * Integer order counts by stage, the payload of OrderNumEvent.
 */
package com.yl.yulong.model;

public class OrderNumModel {
      public int  payment,shipments,take;//待支付数量，待发货,待收货数量
}
