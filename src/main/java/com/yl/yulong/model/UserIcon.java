/*
 * A single icon string, the payload of UserIconEvent.
 */
package com.yl.yulong.model;

public class UserIcon {
      public String icon;
}
