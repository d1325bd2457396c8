/*
 * Carries one recommendation module: its name, an author title and image, a numeric ratio and a
 * list of IndexAuthorRecComplexPOJO entries, all through plain accessors with no checks.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;
import java.util.List;

public class AuthorAutoRecommendPOJO implements Serializable {

    private String authorImg;
    /**
     * A double with no range enforced here; left unset it reads as 0.0.
     */
    private double authorRecRation;
    private String authorTitle;
    private List<IndexAuthorRecComplexPOJO> autoRecommends;
    private String moduleName;

    public String getAuthorImg() {
        return authorImg;
    }

    public void setAuthorImg(String authorImg) {
        this.authorImg = authorImg;
    }

    public double getAuthorRecRation() {
        return authorRecRation;
    }

    public void setAuthorRecRation(double authorRecRation) {
        this.authorRecRation = authorRecRation;
    }

    public String getAuthorTitle() {
        return authorTitle;
    }

    public void setAuthorTitle(String authorTitle) {
        this.authorTitle = authorTitle;
    }

    /**
     * Returns the stored reference, which stays null until setAutoRecommends is called, so callers
     * must check it before iterating.
     */
    public List<IndexAuthorRecComplexPOJO> getAutoRecommends() {
        return autoRecommends;
    }

    public void setAutoRecommends(List<IndexAuthorRecComplexPOJO> autoRecommends) {
        this.autoRecommends = autoRecommends;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }



}
