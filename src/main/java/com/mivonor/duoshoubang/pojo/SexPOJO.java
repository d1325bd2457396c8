package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

/**
 * 遮罩性别
 */
public class SexPOJO implements Serializable {
}
