package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

/**
 * 首页标签
 */
public class IndexLabPOJO implements Serializable {
}
