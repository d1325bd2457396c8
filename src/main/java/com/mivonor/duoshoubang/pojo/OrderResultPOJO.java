package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

/**
 * 下单结果
 */
public class OrderResultPOJO implements Serializable {
}
