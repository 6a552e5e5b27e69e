/*
 * Two string fields of account data, the payload of InfoEvent.
 */
package com.yl.yulong.model;

public class InfoModel {
   public String money,tonglian;//余额,统联卡号
}
