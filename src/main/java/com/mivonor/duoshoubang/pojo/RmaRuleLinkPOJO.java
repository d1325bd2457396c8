package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

/**
 * 售后规则链接
 */
public class RmaRuleLinkPOJO implements Serializable {
}
