package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

/**
 * 评论
 */
public class CommentListPOJO implements Serializable {
}
