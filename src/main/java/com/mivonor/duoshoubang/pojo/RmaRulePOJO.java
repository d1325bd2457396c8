/*
 * Serializable rule text with a list of link entries and a warning text; each getter returns the
 * stored value, and the link list is the same reference that was passed to setLink.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;
import java.util.List;

public class RmaRulePOJO implements Serializable{

    private String text;
    private List<RmaRuleLinkPOJO> link;
    private String warningText ;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<RmaRuleLinkPOJO> getLink() {
        return link;
    }

    public void setLink(List<RmaRuleLinkPOJO> link) {
        this.link = link;
    }

    public String getWarningText() {
        return warningText;
    }

    public void setWarningText(String warningText) {
        this.warningText = warningText;
    }
}
