package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

/**
 * 商品属性
 */
public class AttributeBean implements Serializable {
}
