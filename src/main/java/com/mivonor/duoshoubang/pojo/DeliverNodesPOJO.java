/*
 * Holds one delivery node's name and a gone flag that reads false when unset; ExpressPOJO keeps a
 * list of these.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

/**
 * 物流节点
 */
public class DeliverNodesPOJO implements Serializable {

    private String nodeName;
    private boolean gone;

    public String getNodeName() {
        return nodeName;
    }

    public boolean isGone() {
        return gone;
    }
}
