package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

/**
 * 注册页图片
 */
public class RegisterImage implements Serializable {
}
