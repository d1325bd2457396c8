package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

/**
 * 晒单商品标签
 */
public class JunTuanTagPOJO implements Serializable {
}
