package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

/**
 * 晒单@的用户
 */
public class AtUsersPOJO implements Serializable {
}
