/*
 * Holds one parcel's tracking record: a title, the carrier name and tracking number, an int buy
 * count, a list of DeliverNodesPOJO nodes and a list of TraceListPOJO trace entries. All fields
 * are read-only, and both lists stay null unless they are filled.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 包裹物流
 */
public class ExpressPOJO implements Serializable {

    private String title;
    private String expressName;
    private String expressNum;
    private int buyNum;
    private List<DeliverNodesPOJO> deliverNodes;
    private List<TraceListPOJO> traceList;

    public String getTitle() {
        return title;
    }

    public String getExpressName() {
        return expressName;
    }

    public String getExpressNum() {
        return expressNum;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public List<DeliverNodesPOJO> getDeliverNodes() {
        return deliverNodes;
    }

    public List<TraceListPOJO> getTraceList() {
        return traceList;
    }
}
