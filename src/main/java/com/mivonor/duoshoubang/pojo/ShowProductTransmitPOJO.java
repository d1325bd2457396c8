package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

/**
 * 晒单转发
 */
public class ShowProductTransmitPOJO implements Serializable {
}
