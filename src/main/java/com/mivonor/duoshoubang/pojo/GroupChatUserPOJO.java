/*
 * Holds a group's member count and a list of ChatUserInfoPOJO members. The count is a separate
 * field and is not taken from the size of the list.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 群成员
 */
public class GroupChatUserPOJO implements Serializable {

    private int count;
    private List<ChatUserInfoPOJO> list;

    public int getCount() {
        return count;
    }

    public List<ChatUserInfoPOJO> getList() {
        return list;
    }
}
