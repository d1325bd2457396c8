package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

/**
 * 优惠码文案
 */
public class FavoCodeDocPOJO implements Serializable {
}
