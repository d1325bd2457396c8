/*
 * Serializable holder for one tab's contents: a list of ModulePOJO modules, an
 * AuthorAutoRecommendPOJO and a boolean flag, with plain getters and setters and no logic linking
 * them.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * tab页信息
 */
public class IndexTabInfoPOJO implements Serializable {
    /**
     * Defaults to false; the class neither clears nor checks autoRecommend based on this flag, so
     * callers read the two separately.
     */
    private boolean showAutoRecommend;
    private List<ModulePOJO> modules;
    private AuthorAutoRecommendPOJO autoRecommend;

    public List<ModulePOJO> getModules() {
        return modules;
    }

    public void setModules(List<ModulePOJO> modules) {
        this.modules = modules;
    }

    public AuthorAutoRecommendPOJO getAutoRecommend() {
        return autoRecommend;
    }

    public void setAutoRecommend(AuthorAutoRecommendPOJO autoRecommend) {
        this.autoRecommend = autoRecommend;
    }

    public boolean isShowAutoRecommend() {
        return showAutoRecommend;
    }

    public void setShowAutoRecommend(boolean showAutoRecommend) {
        this.showAutoRecommend = showAutoRecommend;
    }
}
