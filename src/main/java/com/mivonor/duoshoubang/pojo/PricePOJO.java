package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

/**
 * 遮罩价格
 */
public class PricePOJO implements Serializable {
}
