package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

/**
 * 加入购物车结果
 */
public class CartAddPOJO implements Serializable {
}
