package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

/**
 * 会员特权
 */
public class MembershipPrivilegesPOJO implements Serializable {
}
