package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

/**
 * 商品详情标签
 */
public class DetailItemLabelsPOJO implements Serializable {
}
