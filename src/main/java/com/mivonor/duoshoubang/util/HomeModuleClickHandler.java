/*
 * Turns clicks on home-page modules into navigation. Callers get the ModuleEventListener from
 * getModuleListener, and onModuleEvent switches on the message id to pick a handler. Each handler
 * casts the first vararg to the bean type for that id, builds a GLViewPageDataModel tagged with
 * the home page name, module name and module position, and then opens a page through
 * ActivityNavigator. Alternatively it hands a BasePageJumpPOJO to AdvertClickHandler. Several ids
 * share a handler, and ids with no case do nothing. The only state is the context given to the
 * constructor.
 */
package com.mivonor.duoshoubang.util;

import android.content.Context;
import android.text.TextUtils;

import com.mivonor.duoshoubang.fragment.HomeTab1Fragment;
import com.mivonor.duoshoubang.listener.ModuleEventListener;
import com.mivonor.duoshoubang.pojo.AuthorPOJO;
import com.mivonor.duoshoubang.pojo.BasePageJumpPOJO;
import com.mivonor.duoshoubang.pojo.GLViewPageDataModel;
import com.mivonor.duoshoubang.pojo.GroupBuyInfoListPOJO;
import com.mivonor.duoshoubang.pojo.HomeBaseBean;
import com.mivonor.duoshoubang.pojo.LayoutBaseGridPOJO;
import com.mivonor.duoshoubang.pojo.ModulePOJO;
import com.mivonor.duoshoubang.pojo.SharePOJO;

import java.util.HashMap;

/**
 * 首页模块点击事件处理器
 */
public class HomeModuleClickHandler {

    /**
     * Context that every navigation in this class starts from.
     */
    private final Context mContext;
    /**
     * Each handler casts item[0] to the type its id implies, so the sender must pass that bean
     * first. Ids 105 and 501 both route to openRequestModule, 108 and 109 to openTransitionCard,
     * and 201 and 204 to openShareDetail. Ids 206, 208 and any id without a case lead to no
     * navigation.
     */
    private ModuleEventListener moduleListener = new ModuleEventListener() {

        @Override
        public void onModuleEvent(int MsgId, ModulePOJO modulePOJO, Object... item) {
            switch (MsgId) {
                case 6:
                    handleAuthorClick(item);
                    break;
                case 101:
                    shareModule(modulePOJO, item);
                    break;
                case 102:
                    openWebModule(modulePOJO, item);
                    break;
                case 104:
                    openTransitionPage(modulePOJO, item);
                    break;
                case 105:
                    openRequestModule(modulePOJO, item);
                    break;
                case 106:
                    openTransitionDetail(modulePOJO, item);
                    break;
                case 107:
                    openTransitionLink(modulePOJO, item);
                    break;
                case 108:
                case 109:
                    openTransitionCard(modulePOJO, item);
                    break;
                case 201:
                case 204:
                    openShareDetail(modulePOJO, item);
                    break;
                case 202:
                    openMoreUrl(modulePOJO, item);
                    break;
                case 205:
                    openGroupBuy(modulePOJO, item);
                    break;
                case 206:
                    doNothing(modulePOJO, item);
                    break;
                case 208:
                    ignoreModuleClick(modulePOJO, item);
                    break;
                case 401:
                    openGridTransition(modulePOJO, item);
                    break;
                case 402:
                    openRequestPage(modulePOJO, item);
                    break;
                case 501:
                    openRequestModule(modulePOJO, item);
                    break;
                default:
            }
        }
    };

    public HomeModuleClickHandler(Context context) {
        this.mContext = context;
    }

    /**
     * Page name written into every page model built here.
     */
    public static final String HOME_PAGE_NAME = "首页";
    private String getTabName() {
       return "";
    }

    /**
     * The listener is created with the handler and reused, so every caller gets the same instance.
     */
    public ModuleEventListener getModuleListener() {
        return moduleListener;
    }

    /**
     * Null jump info does nothing. The model gets the same tab position -1 and page refer 1 as
     * buildPageModel, but the module name and position come from the caller.
     */
    private void jumpToPage(BasePageJumpPOJO basePageJumpPOJO,String moduleName, int modulePosition) {
        if (basePageJumpPOJO != null) {
            GLViewPageDataModel pageDataModel = new GLViewPageDataModel(HOME_PAGE_NAME);
            pageDataModel.setTabName(getTabName());
            pageDataModel.setModuleName(moduleName);
            pageDataModel.setPageRefer(1);
            pageDataModel.setTabPosition(-1);
            pageDataModel.setModulePosition(modulePosition);
            basePageJumpPOJO.setViewPageDataModel(pageDataModel);
            AdvertClickHandler.handleClick(mContext, basePageJumpPOJO);
        }
    }

    private void handleAuthorClick(Object... objects) {
        if (objects != null) {
            // Author clicks take the module name and position from the AuthorPOJO itself, because
            // no ModulePOJO is passed to this handler.
            AuthorPOJO authorPOJO = (AuthorPOJO) objects[0];
            if (authorPOJO != null) {
                jumpToPage(authorPOJO.getSkipInfomation(), authorPOJO.getAuthorModuleName(), authorPOJO.getModulePosition());
            }
        }
    }

    private void shareModule(ModulePOJO modulePOJO, Object... objects) {
        if (objects != null && modulePOJO != null) {
            HomeBaseBean homeBaseBean = (HomeBaseBean) objects[0];
            if (homeBaseBean != null) {
                // Opens the share detail for the item's share id, tagged with the clicked module.
                ActivityNavigator.openShareDetail(mContext, homeBaseBean.getShareId(), buildPageModel(modulePOJO));
            }
        }
    }

    private void openWebModule(ModulePOJO modulePOJO, Object... objects) {
        if (objects != null && modulePOJO != null) {
            // Proportion and module name come from the module and the URL from the item; an empty
            // URL opens nothing.
            double proportion = modulePOJO.getProportion();
            String moduleName = modulePOJO.getModuleName();
            HomeBaseBean homeBaseBean = (HomeBaseBean) objects[0];
            if (homeBaseBean != null && !TextUtils.isEmpty(homeBaseBean.getUrl())) {
                ActivityNavigator.openLightWasteful(mContext, homeBaseBean.getUrl(), proportion,
                        moduleName, buildPageModel(modulePOJO));
            }
        }
    }

    /**
     * 根据 requestUrl 选择要打开的页面
     *
     * @param modulePOJO
     * @param objects
     */
    private void openRequestModule(ModulePOJO modulePOJO, Object... objects) {
        if (objects != null && modulePOJO != null) {
            double proportion = modulePOJO.getProportion();
            HomeBaseBean homeBaseBean = (HomeBaseBean) objects[0];
            if (homeBaseBean != null && !TextUtils.isEmpty(homeBaseBean.getRequestUrl())) {
                int dataType = homeBaseBean.getDataType();
                // URLs under the activity-detail path, and any URL not matching either known path,
                // open the active detail with the item's data type; haitao recommend URLs open the
                // series recommendation instead.
                if (isActivityUrl(homeBaseBean.getRequestUrl())) {
                    ActivityNavigator.openActiveDetail(mContext, homeBaseBean.getId(), proportion,
                            homeBaseBean.getRequestUrl(),
                            buildPageModel(modulePOJO), dataType);
                } else {
                    ActivityNavigator.openSeriesRecommend(mContext, homeBaseBean.getId(), proportion, buildPageModel(modulePOJO));
                }
            }
        }
    }

    /**
     * Returns false only for URLs beginning with the haitao path and true otherwise, including
     * empty input. When the URL starts with "/", both paths get a leading "/". So
     * "/detail/haitao_recommend.html?id=1" and "detail/haitao_recommend.html" give false, while
     * "foo.html" gives true.
     */
    private boolean isActivityUrl(String url) {
        boolean isActivity = true;
        if (!TextUtils.isEmpty(url)) {
            String activityDetail = "activity/official/activity_official_detail.html";
            String haitaoDetail = "detail/haitao_recommend.html";

            if (url.startsWith("/")) {
                activityDetail = activityDetail.startsWith("/") ?
                        activityDetail : ("/" + activityDetail);
                haitaoDetail = haitaoDetail.startsWith("/") ?
                        haitaoDetail : ("/" + haitaoDetail);
            }

            // The activity path is checked first, so it wins if both prefixes could match.
            if (url.startsWith(activityDetail)) {
                return true;
            } else if (url.startsWith(haitaoDetail)) {
                return false;
            }
        }
        return isActivity;
    }

    private void ignoreModuleClick(ModulePOJO modulePOJO, Object... objects) {
        if (objects != null && modulePOJO != null) {
            String moreUrl = modulePOJO.getMoreUrl();
            String moduleName = modulePOJO.getModuleName();

        }
    }

    private void doNothing(ModulePOJO modulePOJO, Object... objects) {

    }

    /**
     * poParam must be non-null; every caller checks this. Tab position -1 and page refer 1 match
     * what jumpToPage sets.
     */
    private GLViewPageDataModel buildPageModel(ModulePOJO poParam) {
        String moduleName = poParam.getModuleName();
        int tabPosition = -1;
        int modulePosition = poParam.getModulePosition();
        GLViewPageDataModel pageDataModel = new GLViewPageDataModel(HOME_PAGE_NAME);
        pageDataModel.setTabName(getTabName());
        pageDataModel.setTabPosition(tabPosition);
        pageDataModel.setModuleName(moduleName);
        pageDataModel.setModulePosition(modulePosition);
        pageDataModel.setPageRefer(1);
        return pageDataModel;
    }

    private void openMoreUrl(ModulePOJO modulePOJO, Object... objects) {
        if (objects != null && modulePOJO != null) {
            double proportion = modulePOJO.getProportion();
            String moreUrl = modulePOJO.getMoreUrl();
            String moduleName = modulePOJO.getModuleName();
            // An empty more-URL opens nothing; otherwise the module's own name, proportion and URL
            // drive the page.
            if (!TextUtils.isEmpty(moreUrl)) {
                GLViewPageDataModel pdm = buildPageModel(modulePOJO);
                ActivityNavigator.openMoreActive(mContext, moduleName, proportion, moreUrl, pdm);
            }
        }
    }

    private void openGroupBuy(ModulePOJO modulePOJO, Object... objects) {
        if (objects != null && modulePOJO != null) {
            String moduleName = modulePOJO.getModuleName();
            // Group-buy items arrive as GroupBuyInfoListPOJO rather than HomeBaseBean.
            GroupBuyInfoListPOJO homeBaseBean = (GroupBuyInfoListPOJO) objects[0];
            if (homeBaseBean != null) {
                BasePageJumpPOJO pageJumpPOJO = homeBaseBean.getTransitionInfo();
                // The group-buy id is copied onto the jump info before jumping; with no transition
                // info, jumpToPage does nothing.
                if (pageJumpPOJO != null) {
                    pageJumpPOJO.setGroupBuyId(homeBaseBean.getId());
                }
                jumpToPage(pageJumpPOJO, moduleName, modulePOJO.getModulePosition());
            }
        }
    }

    /**
     * 转场页
     *
     * @param modulePOJO
     * @param objects
     */
    private void openTransitionPage(ModulePOJO modulePOJO, Object... objects) {
        if (objects != null && modulePOJO != null) {
            String moduleName = modulePOJO.getModuleName();
            // Same path as openTransitionDetail, openTransitionLink and openTransitionCard: the
            // item's transition info goes to jumpToPage with the module's name and position.
            HomeBaseBean homeBaseBean = (HomeBaseBean) objects[0];
            if (homeBaseBean != null) {
                jumpToPage(homeBaseBean.getTransitionInfo(), moduleName, modulePOJO.getModulePosition());
            }

        }
    }

    private void openTransitionDetail(ModulePOJO modulePOJO, Object... objects) {
        if (objects != null && modulePOJO != null) {
            String moduleName = modulePOJO.getModuleName();
            HomeBaseBean homeBaseBean = (HomeBaseBean) objects[0];
            if (homeBaseBean != null) {
                jumpToPage(homeBaseBean.getTransitionInfo(), moduleName, modulePOJO.getModulePosition());
            }
        }
    }

    private void openTransitionLink(ModulePOJO modulePOJO, Object... objects) {
        if (objects != null && modulePOJO != null) {
            String moduleName = modulePOJO.getModuleName();
            HomeBaseBean homeBaseBean = (HomeBaseBean) objects[0];
            if (homeBaseBean != null) {
                jumpToPage(homeBaseBean.getTransitionInfo(), moduleName, modulePOJO.getModulePosition());
            }

        }
    }

    private void openGridTransition(ModulePOJO modulePOJO, Object... objects) {
        if (objects != null && modulePOJO != null) {
            String moduleName = modulePOJO.getModuleName();
            // Grid items arrive as LayoutBaseGridPOJO but follow the same transition path.
            LayoutBaseGridPOJO layoutBaseGridPOJO = (LayoutBaseGridPOJO) objects[0];
            if (layoutBaseGridPOJO != null) {
                jumpToPage(layoutBaseGridPOJO.getTransitionInfo(), moduleName, modulePOJO.getModulePosition());
            }

        }
    }

    private void openTransitionCard(ModulePOJO modulePOJO, Object... objects) {
        if (objects != null && modulePOJO != null) {
            String moduleName = modulePOJO.getModuleName();
            HomeBaseBean homeBaseBean = (HomeBaseBean) objects[0];
            if (homeBaseBean != null) {
                jumpToPage(homeBaseBean.getTransitionInfo(), moduleName, modulePOJO.getModulePosition());
            }

        }
    }


    /**
     * 分享item，进入详情，补充数据类型和itemId
     *
     * @param modulePOJO
     * @param objects
     */
    private void openShareDetail(ModulePOJO modulePOJO, Object... objects) {
        if (objects != null && modulePOJO != null) {
            SharePOJO sharePOJO = (SharePOJO) objects[0];
            // The item id and data type are looked up by share id in static maps held by
            // HomeTab1Fragment. They are stored as strings and parsed, so entries "123" and "2"
            // give item id 123 and data type 2.
            HashMap<Long, String> shareIdToDataType = HomeTab1Fragment.shareIdToDataType;
            HashMap<Long, String> shareIdToItemId = HomeTab1Fragment.shareIdToItemId;
            if (sharePOJO != null) {
                long shareId = sharePOJO.getShareId();
                ActivityNavigator.openGoodsDetail(mContext, shareId, buildPageModel(modulePOJO),
                        Long.parseLong(shareIdToItemId.get(sharePOJO.getShareId())),
                        Integer.parseInt(shareIdToDataType.get(sharePOJO.getShareId())));
            }
        }
    }

    private void openRequestPage(ModulePOJO modulePOJO, Object... objects) {
        if (objects != null && modulePOJO != null) {
            HomeBaseBean homeBaseBean = (HomeBaseBean) objects[0];
            if (homeBaseBean != null && !TextUtils.isEmpty(homeBaseBean.getRequestUrl())) {
                // Unlike openRequestModule, proportion comes from the item, and the active detail
                // opens whatever form the URL has.
                double proportion = homeBaseBean.getProportion();
                long id = homeBaseBean.getId();
                ActivityNavigator.openActiveDetail(mContext, id, proportion,
                        homeBaseBean.getRequestUrl(),
                        buildPageModel(modulePOJO), homeBaseBean.getDataType());
            }
        }
    }


}
