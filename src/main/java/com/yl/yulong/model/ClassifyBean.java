/*
 * Wraps a list of top-level categories in a package-private field.
 */
package com.yl.yulong.model;

import java.util.List;

public class ClassifyBean {
    List<ClassifyModel> list;
}
