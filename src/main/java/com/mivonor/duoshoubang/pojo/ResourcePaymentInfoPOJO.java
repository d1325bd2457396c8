package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

/**
 * 支付方式资源
 */
public class ResourcePaymentInfoPOJO implements Serializable {
}
