/*
 * Holds a group notice id as a boxed Long, so the id can be null.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

/**
 * 群公告
 */
public class GroupChatNoticePOJO implements Serializable {

    private Long id;

    public Long getId() {
        return id;
    }
}
