/*
 * Declares the app's Retrofit endpoints. Each one is a form-encoded POST whose relative URL is
 * supplied entirely by the caller and whose form fields come from the caller's map. Since every
 * method has the same parameters, the only thing a method fixes is the type the response's data
 * part is parsed into inside GsonResult, so choosing the method chooses the parser. Each call
 * yields an rx Observable, and Retrofit sends the request only when it is subscribed.
 * ResultSubscriber has the matching Subscriber<GsonResult<T>> type and checks the result code
 * before data is handed on.
 */
package com.mivonor.duoshoubang.retrofit;

import com.mivonor.duoshoubang.pojo.ActiveSharePOJO;
import com.mivonor.duoshoubang.pojo.AddressListPOJO;
import com.mivonor.duoshoubang.pojo.AnswerAndQuestionPOJO;
import com.mivonor.duoshoubang.pojo.AreaAddressPOJO;
import com.mivonor.duoshoubang.pojo.AuthorRecLuxuryListPOJO;
import com.mivonor.duoshoubang.pojo.AuthorRecPOJO;
import com.mivonor.duoshoubang.pojo.AuthroRecommendPOJO;
import com.mivonor.duoshoubang.pojo.BootInfoPOJO;
import com.mivonor.duoshoubang.pojo.CartAddPOJO;
import com.mivonor.duoshoubang.pojo.CartEditBuyNumPOJO;
import com.mivonor.duoshoubang.pojo.CartListPOJO;
import com.mivonor.duoshoubang.pojo.CategoryConditionPOJO;
import com.mivonor.duoshoubang.pojo.EaseMobPOJO;
import com.mivonor.duoshoubang.pojo.GoodsDetailMorePOJO;
import com.mivonor.duoshoubang.pojo.GoodsDetailPOJO;
import com.mivonor.duoshoubang.pojo.GsonResult;
import com.mivonor.duoshoubang.pojo.HomeBaseBean;
import com.mivonor.duoshoubang.pojo.ImageTextSharePOJO;
import com.mivonor.duoshoubang.pojo.IndexAuthorRecComplexPOJO;
import com.mivonor.duoshoubang.pojo.IndexTabPOJO;
import com.mivonor.duoshoubang.pojo.ItemSearchExtPOJO;
import com.mivonor.duoshoubang.pojo.ItemSkuPOJO;
import com.mivonor.duoshoubang.pojo.ItemTransPOJO;
import com.mivonor.duoshoubang.pojo.LoginVerifyCodePOJO;
import com.mivonor.duoshoubang.pojo.MqPickItemPOJO;
import com.mivonor.duoshoubang.pojo.MyFansPOJO;
import com.mivonor.duoshoubang.pojo.NewFiltrateConditionPOJO;
import com.mivonor.duoshoubang.pojo.OrderExpressDetaiPOJO;
import com.mivonor.duoshoubang.pojo.OrderOfShopPOJO;
import com.mivonor.duoshoubang.pojo.OrderPOJO;
import com.mivonor.duoshoubang.pojo.OrderResultPOJO;
import com.mivonor.duoshoubang.pojo.OrderSettlementPOJO;
import com.mivonor.duoshoubang.pojo.QuickPayPOJO;
import com.mivonor.duoshoubang.pojo.ReceiptPOJO;
import com.mivonor.duoshoubang.pojo.ReleasePOJO;
import com.mivonor.duoshoubang.pojo.SearchItemPOJO;
import com.mivonor.duoshoubang.pojo.SellDetailPOJO;
import com.mivonor.duoshoubang.pojo.SharePayPOJO;
import com.mivonor.duoshoubang.pojo.ShareResultPOJO;
import com.mivonor.duoshoubang.pojo.ShowProductPOJO;
import com.mivonor.duoshoubang.pojo.SizeChartPOJO;
import com.mivonor.duoshoubang.pojo.SkuHistoryPricePOJO;
import com.mivonor.duoshoubang.pojo.StaticResourcePOJO;
import com.mivonor.duoshoubang.pojo.UrlToHtmlPOJO;
import com.mivonor.duoshoubang.pojo.UserIncomeListPOJO;
import com.mivonor.duoshoubang.pojo.UserIncomePOJO;
import com.mivonor.duoshoubang.pojo.UserInfoBean;
import com.mivonor.duoshoubang.pojo.VipInfoPOJO;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

/**
 * Api接口
 *
 */
public interface ApiService {

    /**
     * With encoded = true the path string is inserted as given, so a value like "a/b" keeps its
     * slash instead of becoming "a%2Fb". The caller must escape any other special characters
     * itself.
     */
    @FormUrlEncoded
    @POST("{path}")
    Observable<GsonResult<ItemTransPOJO>> getItemTranslation(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> map);

    /**
     * Each map entry becomes one form field with its value sent as text. Retrofit rejects a null
     * key or value in the map, and the call then fails before anything is sent.
     */
    @FormUrlEncoded
    @POST("{path}")
    Observable<GsonResult<SkuHistoryPricePOJO>> getSkuHistoryPrice(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> map);

    /**
     * Despite its general name, this method can only parse a list of AnswerAndQuestionPOJO, so a
     * path returning any other payload needs a different method.
     */
    @FormUrlEncoded
    @POST("{path}")
    Observable<GsonResult<List<AnswerAndQuestionPOJO>>> requestByUrl(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> map);

    /**
     * The data part is read as a single object, unlike the list-typed methods, which need the data
     * to be an array.
     */
    @FormUrlEncoded
    @POST("{path}")
    Observable<GsonResult<ItemSkuPOJO>> fetchItemSku(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> map);

    /**
     * The element type is the only difference from getIncomeList below; both take the same
     * path-plus-fields arguments.
     */
    @FormUrlEncoded
    @POST("{path}")
    Observable<GsonResult<List<MyFansPOJO>>> getFansList(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("{path}")
    Observable<GsonResult<List<UserIncomeListPOJO>>> getIncomeList(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> map);

    /**
     * Parses a single UserIncomePOJO, while getIncomeList above parses a list of
     * UserIncomeListPOJO, so one path cannot serve both.
     */
    @FormUrlEncoded
    @POST("{path}")
    Observable<GsonResult<UserIncomePOJO>> queryIncome(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> map);

    /**
     * Expects an array of AddressListPOJO, while fetchAddress and updateAddress below expect one
     * AddressListPOJO object.
     */
    @FormUrlEncoded
    @POST("{path}")
    Observable<GsonResult<List<AddressListPOJO>>> requestAddress(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> map);

    /**
     * Has the same return type as updateAddress, so at the HTTP level the two differ only in the
     * path and fields the caller passes.
     */
    @FormUrlEncoded
    @POST("{path}")
    Observable<GsonResult<AddressListPOJO>> fetchAddress(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("{path}")
    Observable<GsonResult<AddressListPOJO>> updateAddress(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> map);

    /**
     * A single AreaAddressPOJO object, not a list.
     */
    @FormUrlEncoded
    @POST("{path}")
    Observable<GsonResult<AreaAddressPOJO>> getAreaAddress(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("{path}")
    Observable<GsonResult<StaticResourcePOJO>> getStaticResources(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> map);

    /**
     * Leaves the data as a String, unlike postForUserInfo and requestUserInfo, which parse it into
     * UserInfoBean.
     */
    @FormUrlEncoded
    @POST("{path}")
    Observable<GsonResult<String>> getUserInfo(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> map);

    /**
     * Only a String comes back, so the caller must parse any structured reply itself.
     */
    @FormUrlEncoded
    @POST("{path}")
    Observable<GsonResult<String>> withdraw(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> map);

    /**
     * Boolean data; deleteCartShares below has this same type.
     */
    @FormUrlEncoded
    @POST("{path}")
    Observable<GsonResult<Boolean>> getBooleanResult(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> map);

    /**
     * Has the same signature as postForString, so either fits any path whose data is plain text.
     */
    @FormUrlEncoded
    @POST("{path}")
    Observable<GsonResult<String>> getStringResult(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> map);

    /**
     * ShareResultPOJO here, and SharePayPOJO in getSharePay below, are separate types for separate
     * paths.
     */
    @FormUrlEncoded
    @POST("{path}")
    Observable<GsonResult<ShareResultPOJO>> getShareResult(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("{path}")
    Observable<GsonResult<SharePayPOJO>> getSharePay(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> map);

    /**
     * Identical in type to reportPushStat; both return the data as an untyped Map<String, Object>.
     */
    @FormUrlEncoded
    @POST("{path}")
    Observable<GsonResult<Map<String,Object>>> postPushStat(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> map);

    /**
     * Parses an OrderResultPOJO, whereas createOrder below returns only a String.
     */
    @FormUrlEncoded
    @POST("{path}")
    Observable<GsonResult<OrderResultPOJO>> submitOrderResult(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("{path}")
    Observable<GsonResult<String>> createOrder(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> map);

    /**
     * Has the same signature as createOrder, so the two differ only by the path and fields passed
     * in.
     */
    @FormUrlEncoded
    @POST("{path}")
    Observable<GsonResult<String>> createJalreVio(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> map);

    /**
     * An array of OrderPOJO is expected; fetchSellDetailList below does the same with
     * SellDetailPOJO.
     */
    @FormUrlEncoded
    @POST("{path}")
    Observable<GsonResult<List<OrderPOJO>>> getOrderList(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("{path}")
    Observable<GsonResult<List<SellDetailPOJO>>> fetchSellDetailList(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> map);

    /**
     * Only a String comes back, as with deleteAddress.
     */
    @FormUrlEncoded
    @POST("{path}")
    Observable<GsonResult<String>> deleteOrder(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> map);

    /**
     * Returns a ReceiptPOJO object rather than the plain String of deleteOrder.
     */
    @FormUrlEncoded
    @POST("{path}")
    Observable<GsonResult<ReceiptPOJO>> confirmReceipt(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> map);

    /**
     * Shares the ImageTextSharePOJO type with fetchImageTextShareY.
     */
    @FormUrlEncoded
    @POST("{path}")
    Observable<GsonResult<ImageTextSharePOJO>> fetchImageTextShare(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("{path}")
    Observable<GsonResult<UrlToHtmlPOJO>> fetchUrlToHtml(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> map);

    /**
     * A String result, unlike updateAddress, which parses an AddressListPOJO.
     */
    @FormUrlEncoded
    @POST("{path}")
    Observable<GsonResult<String>> deleteAddress(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> map);

    /**
     * Parses one EaseMobPOJO object.
     */
    @FormUrlEncoded
    @POST("{path}")
    Observable<GsonResult<EaseMobPOJO>> getEaseMobAccount(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> map);

    /**
     * Parses one ShowProductPOJO object.
     */
    @FormUrlEncoded
    @POST("{path}")
    Observable<GsonResult<ShowProductPOJO>> insertShowProduct(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> map);

    /**
     * Expects an array of MqPickItemPOJO.
     */
    @FormUrlEncoded
    @POST("{path}")
    Observable<GsonResult<List<MqPickItemPOJO>>> getPickItems(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> map);

    /**
     * Shares the UserInfoBean type with login, register and requestUserInfo.
     */
    @FormUrlEncoded
    @POST("{path}")
    Observable<GsonResult<UserInfoBean>> postForUserInfo(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> map);

    /**
     * Only a String comes back.
     */
    @FormUrlEncoded
    @POST("{path}")
    Observable<GsonResult<String>> setDefaultAddress(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> map);

    /**
     * Parses one ReleasePOJO object.
     */
    @FormUrlEncoded
    @POST("{path}")
    Observable<GsonResult<ReleasePOJO>> getRelease(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> map);

    /**
     * Parses one SizeChartPOJO object.
     */
    @FormUrlEncoded
    @POST("{path}")
    Observable<GsonResult<SizeChartPOJO>> fetchSizeChart(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> map);

    /**
     * Returns a CartAddPOJO, whereas the editCart methods below return maps keyed by Long.
     */
    @FormUrlEncoded
    @POST("{path}")
    Observable<GsonResult<CartAddPOJO>> addCart(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> map);

    /**
     * Has the same type as cartSettlementDirect, so both paths must answer with an
     * OrderSettlementPOJO.
     */
    @FormUrlEncoded
    @POST("{path}")
    Observable<GsonResult<OrderSettlementPOJO>> cartSettlement(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("{path}")
    Observable<GsonResult<OrderSettlementPOJO>> cartSettlementDirect(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> map);

    /**
     * Parses one QuickPayPOJO object.
     */
    @FormUrlEncoded
    @POST("{path}")
    Observable<GsonResult<QuickPayPOJO>> createQuickPayOrder(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> map);

    /**
     * Only a String comes back, as with requestUpdateBindAccount below.
     */
    @FormUrlEncoded
    @POST("{path}")
    Observable<GsonResult<String>> requestBindAccountVerifyCode(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("{path}")
    Observable<GsonResult<String>> requestUpdateBindAccount(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> map);

    /**
     * Identical in type to postPushStat above.
     */
    @FormUrlEncoded
    @POST("{path}")
    Observable<GsonResult<Map<String, Object>>> reportPushStat(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> map);

    /**
     * fetchAuthorRecommend, getOfficialActivityDetail and getDetailByUrl all parse AuthorRecPOJO
     * and differ only in the path used.
     */
    @FormUrlEncoded
    @POST("{path}")
    Observable<GsonResult<AuthorRecPOJO>> fetchAuthorRecommend(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> map);

    /**
     * Returns a list of HomeBaseBean, while fetchAuthorSharesV5 returns one AuthroRecommendPOJO,
     * so a path's reply must match the shape of whichever method is chosen.
     */
    @FormUrlEncoded
    @POST("{path}")
    Observable<GsonResult<List<HomeBaseBean>>> fetchAuthorShares(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> map);

    /**
     * AuthroRecommendPOJO is spelled as the class is declared.
     */
    @FormUrlEncoded
    @POST("{path}")
    Observable<GsonResult<AuthroRecommendPOJO>> fetchAuthorSharesV5(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("{path}")
    Observable<GsonResult<AuthorRecPOJO>> getOfficialActivityDetail(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("{path}")
    Observable<GsonResult<AuthorRecPOJO>> getDetailByUrl(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> map);

    /**
     * Shares List<HomeBaseBean> with fetchAuthorShares, getActiveList and fetchHomeBeanListW.
     */
    @FormUrlEncoded
    @POST("{path}")
    Observable<GsonResult<List<HomeBaseBean>>> getListHtml(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> map);

    /**
     * Parses one ItemSearchExtPOJO object.
     */
    @FormUrlEncoded
    @POST("{path}")
    Observable<GsonResult<ItemSearchExtPOJO>> getItemSearchExt(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> map);

    /**
     * Parses NewFiltrateConditionPOJO, a different type from the CategoryConditionPOJO of
     * fetchCategoryCondition.
     */
    @FormUrlEncoded
    @POST("{path}")
    Observable<GsonResult<NewFiltrateConditionPOJO>> getItemSearchCondition(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("{path}")
    Observable<GsonResult<List<HomeBaseBean>>> getActiveList(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> map);

    /**
     * Expects an array of SearchItemPOJO.
     */
    @FormUrlEncoded
    @POST("{path}")
    Observable<GsonResult<List<SearchItemPOJO>>> searchItemList(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> map);

    /**
     * The data must be a JSON array of strings.
     */
    @FormUrlEncoded
    @POST("{path}")
    Observable<GsonResult<List<String>>> fetchStringList(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> map);

    /**
     * Parses one OrderOfShopPOJO object.
     */
    @FormUrlEncoded
    @POST("{path}")
    Observable<GsonResult<OrderOfShopPOJO>> fetchOrderOfShop(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> map);

    /**
     * The type OrderExpressDetaiPOJO is spelled as declared.
     */
    @FormUrlEncoded
    @POST("{path}")
    Observable<GsonResult<OrderExpressDetaiPOJO>> fetchOrderExpress(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> map);

    /**
     * Parses one VipInfoPOJO object.
     */
    @FormUrlEncoded
    @POST("{path}")
    Observable<GsonResult<VipInfoPOJO>> getVipPage(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("{path}")
    Observable<GsonResult<List<HomeBaseBean>>> fetchHomeBeanListW(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> map);

    /**
     * Expects an array of AuthorRecLuxuryListPOJO.
     */
    @FormUrlEncoded
    @POST("{path}")
    Observable<GsonResult<List<AuthorRecLuxuryListPOJO>>> getAuthorRecLuxuryList(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> map);

    /**
     * Same type as fetchImageTextShare above.
     */
    @FormUrlEncoded
    @POST("{path}")
    Observable<GsonResult<ImageTextSharePOJO>> fetchImageTextShareY(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> map);

    /**
     * Parses one ActiveSharePOJO object.
     */
    @FormUrlEncoded
    @POST("{path}")
    Observable<GsonResult<ActiveSharePOJO>> createShareImage(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> map);

    /**
     * Parses one IndexTabPOJO object.
     */
    @FormUrlEncoded
    @POST("{path}")
    Observable<GsonResult<IndexTabPOJO>> requestIndexTab(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> map);

    /**
     * Parses one BootInfoPOJO object.
     */
    @FormUrlEncoded
    @POST("{path}")
    Observable<GsonResult<BootInfoPOJO>> getBootInfo(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> map);

    /**
     * Expects an array of IndexAuthorRecComplexPOJO.
     */
    @FormUrlEncoded
    @POST("{path}")
    Observable<GsonResult<List<IndexAuthorRecComplexPOJO>>> requestAutoRecommendList(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> map);

    /**
     * Parses CategoryConditionPOJO, a different type from getItemSearchCondition's.
     */
    @FormUrlEncoded
    @POST("{path}")
    Observable<GsonResult<CategoryConditionPOJO>> fetchCategoryCondition(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> map);

    /**
     * The cart arrives as one CartListPOJO object, not as a list.
     */
    @FormUrlEncoded
    @POST("{path}")
    Observable<GsonResult<CartListPOJO>> getCartList(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> map);

    /**
     * Boolean data, as with getBooleanResult.
     */
    @FormUrlEncoded
    @POST("{path}")
    Observable<GsonResult<Boolean>> deleteCartShares(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> map);

    /**
     * The data stays an untyped Map<String, Object>.
     */
    @FormUrlEncoded
    @POST("{path}")
    Observable<GsonResult<Map<String,Object>>> cleanCart(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> map);

    /**
     * The data is read as a map keyed by Long, so each key in the response object must be numeric:
     * {"42": {...}} gives key 42L, and a non-numeric key cannot be parsed.
     */
    @FormUrlEncoded
    @POST("{path}")
    Observable<GsonResult<Map<Long, CartEditBuyNumPOJO>>> editCartBuyNum(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> map);

    /**
     * Same Long-keyed map type as editCartBuyNum and editCartAct.
     */
    @FormUrlEncoded
    @POST("{path}")
    Observable<GsonResult<Map<Long, CartEditBuyNumPOJO>>> editCartShares(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("{path}")
    Observable<GsonResult<Map<Long, CartEditBuyNumPOJO>>> editCartAct(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> map);

    /**
     * Returns a String, while getLoginVerifyCode below parses a LoginVerifyCodePOJO.
     */
    @FormUrlEncoded
    @POST("{path}")
    Observable<GsonResult<String>> getVerifyCode(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> map);

    /**
     * Parses the same UserInfoBean as register and requestUserInfo.
     */
    @FormUrlEncoded
    @POST("{path}")
    Observable<GsonResult<UserInfoBean>> login(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("{path}")
    Observable<GsonResult<UserInfoBean>> register(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> map);

    /**
     * Parses one LoginVerifyCodePOJO object.
     */
    @FormUrlEncoded
    @POST("{path}")
    Observable<GsonResult<LoginVerifyCodePOJO>> getLoginVerifyCode(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> map);

    /**
     * Only a String comes back.
     */
    @FormUrlEncoded
    @POST("{path}")
    Observable<GsonResult<String>> updatePassword(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("{path}")
    Observable<GsonResult<UserInfoBean>> requestUserInfo(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> map);

    /**
     * Same signature as getStringResult.
     */
    @FormUrlEncoded
    @POST("{path}")
    Observable<GsonResult<String>> postForString(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> map);

    /**
     * GoodsDetailPOJO here and GoodsDetailMorePOJO in getGoodsDetailMore are separate types,
     * fetched by separate calls.
     */
    @FormUrlEncoded
    @POST("{path}")
    Observable<GsonResult<GoodsDetailPOJO>> fetchGoodsDetail(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("{path}")
    Observable<GsonResult<GoodsDetailMorePOJO>> getGoodsDetailMore(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> map);
}
