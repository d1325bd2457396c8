package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

/**
 * 优惠券
 */
public class CouponListPOJO implements Serializable {
}
