/*
 * Holds the data for a custom dialog: a title, a list of content lines, a preference key, and two
 * flags for a got-it choice and a no-longer-remind choice. Every field has a getter and a setter.
 * Both flags read false until they are set, and setContent stores the given list reference rather
 * than a copy.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 自定义对话框数据
 */
public class GLCustomDialogDataModel implements Serializable {

    private String title;
    private List<String> content;
    private String savePrefKey;
    private boolean showGotIt;
    private boolean showNoLongerRemind;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getContent() {
        return content;
    }

    public void setContent(List<String> content) {
        this.content = content;
    }

    public String getSavePrefKey() {
        return savePrefKey;
    }

    public void setSavePrefKey(String savePrefKey) {
        this.savePrefKey = savePrefKey;
    }

    public boolean isShowGotIt() {
        return showGotIt;
    }

    public void setShowGotIt(boolean showGotIt) {
        this.showGotIt = showGotIt;
    }

    public boolean isShowNoLongerRemind() {
        return showNoLongerRemind;
    }

    public void setShowNoLongerRemind(boolean showNoLongerRemind) {
        this.showNoLongerRemind = showNoLongerRemind;
    }
}
