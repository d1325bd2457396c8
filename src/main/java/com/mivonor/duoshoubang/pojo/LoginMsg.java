package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

/**
 * 登录提示
 */
public class LoginMsg implements Serializable {
}
