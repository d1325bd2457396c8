/*
 * Holds one question-and-answer entry: a title, the answer text and a list of AnswerImagePOJO
 * images. The list has no initializer, so it stays null unless it is filled.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 问答
 */
public class AnswerAndQuestionPOJO implements Serializable {

    private String title;
    private String answer;
    private List<AnswerImagePOJO> imgList;

    public String getTitle() {
        return title;
    }

    public String getAnswer() {
        return answer;
    }

    public List<AnswerImagePOJO> getImgList() {
        return imgList;
    }
}
