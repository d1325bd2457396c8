/*
 * Carries a short comment summary for one item: the total comment count, a selected list of chosen
 * comments, a comment group id, and a flag for showing the brand-comment UI.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;
import java.util.List;

public class SimpleItemCommentInfoPOJO implements Serializable {
    private boolean showBrandComment;
    private long commentGroupId;
    /**
     * 商品总评论数量
     */
    private int commentCount;

    /**
     * chosenComments starts null and commentCount is set separately, so the list's size need not
     * equal the total count.
     */
    private List<ChosenCommentsPOJO> chosenComments;

    /**
     * 是否显示品牌评论
     * 值为true时，显示查看品牌评论UI
     */
    public boolean isShowBrandComment() {
        return showBrandComment;
    }

    public void setShowBrandComment(boolean showBrandComment) {
        this.showBrandComment = showBrandComment;
    }

    public long getCommentGroupId() {
        return commentGroupId;
    }

    public void setCommentGroupId(long commentGroupId) {
        this.commentGroupId = commentGroupId;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public List<ChosenCommentsPOJO> getChosenComments() {
        return chosenComments;
    }

    public void setChosenComments(List<ChosenCommentsPOJO> chosenComments) {
        this.chosenComments = chosenComments;
    }


}
