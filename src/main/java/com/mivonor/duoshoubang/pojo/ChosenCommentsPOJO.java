package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

/**
 * 精选评论
 */
public class ChosenCommentsPOJO implements Serializable {
}
