/*
 * Holds an attribute list, a brand id and a tab-title string, with no accessors.
 */
package com.mivonor.duoshoubang.pojo;

import java.util.List;

public class GoodeDetailBean {
          private List<AttributeBean> attributeList;
          private long brandId;
          private String aqTabTitle;
}
