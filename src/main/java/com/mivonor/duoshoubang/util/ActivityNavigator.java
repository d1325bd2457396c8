/*
 * Static helpers that send the user to the app's screens: each builds an explicit Intent for one
 * target Activity, adds the extras that screen reads under fixed string keys, and starts it. The
 * goods-detail, web-view, active-detail and filter methods form overload chains in which shorter
 * versions fill defaults (an empty ref, a groupBuyId of -1, queryType 2 or 6) and forward to a few
 * longer methods that build the Intent. Many methods replace a null GLViewPageDataModel with a new
 * one before attaching it, under either "viewPageDataModel" or "param-value-viewpage" depending on
 * the target. The *ForResult methods, openAddressDetail and openChooseDisplayGoods cast the
 * Context to Activity, so callers must pass an Activity there. checkLogin and checkLoginForResult
 * combine a login check with a redirect to the login screen.
 */
package com.mivonor.duoshoubang.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.activity.ActiveDetailNewActivity;
import com.mivonor.duoshoubang.activity.AddressChooseActivity;
import com.mivonor.duoshoubang.activity.AddressDetailActivity;
import com.mivonor.duoshoubang.activity.AddressSettingActivity;
import com.mivonor.duoshoubang.activity.BindAccountActivity;
import com.mivonor.duoshoubang.activity.ChangeInfoActivity;
import com.mivonor.duoshoubang.activity.ChooseDisplayGoodsActivity;
import com.mivonor.duoshoubang.activity.CustomDialogActivity;
import com.mivonor.duoshoubang.activity.ExpressDetailActivity;
import com.mivonor.duoshoubang.activity.GoodsDetailActivity;
import com.mivonor.duoshoubang.activity.GuideActivity;
import com.mivonor.duoshoubang.activity.HaiTaoFiltrateActivity;
import com.mivonor.duoshoubang.activity.ImageTextShareActivity;
import com.mivonor.duoshoubang.activity.IncomeActivity;
import com.mivonor.duoshoubang.activity.LightWastefulActivity;
import com.mivonor.duoshoubang.activity.LoginActivity;
import com.mivonor.duoshoubang.activity.MainActivity;
import com.mivonor.duoshoubang.activity.MoreActiveActivity;
import com.mivonor.duoshoubang.activity.MyFansActivity;
import com.mivonor.duoshoubang.activity.OrderDetailActivity;
import com.mivonor.duoshoubang.activity.OrderListActivity;
import com.mivonor.duoshoubang.activity.OrderSettlementActivity;
import com.mivonor.duoshoubang.activity.PaymentSelectedActivity;
import com.mivonor.duoshoubang.activity.ProfitSettingActivity;
import com.mivonor.duoshoubang.activity.RecommendMoreActivity;
import com.mivonor.duoshoubang.activity.RegisterActivity;
import com.mivonor.duoshoubang.activity.ReviewImageActivity;
import com.mivonor.duoshoubang.activity.SearchNearlyOrHotActivity;
import com.mivonor.duoshoubang.activity.SellDetailListActivity;
import com.mivonor.duoshoubang.activity.SeriesRecommendActivity;
import com.mivonor.duoshoubang.activity.ShopCartActivity;
import com.mivonor.duoshoubang.activity.ShopSettingActivity;
import com.mivonor.duoshoubang.activity.VIPActivity;
import com.mivonor.duoshoubang.activity.WebViewActivity;
import com.mivonor.duoshoubang.base.BaseActivity;
import com.mivonor.duoshoubang.common.GLPaymentPayTypeEnum;
import com.mivonor.duoshoubang.helper.ScreenValues;
import com.mivonor.duoshoubang.helper.UserPreferences;
import com.mivonor.duoshoubang.pojo.AddressListPOJO;
import com.mivonor.duoshoubang.pojo.GLCartSettlementDirectModel;
import com.mivonor.duoshoubang.pojo.GLCustomDialogDataModel;
import com.mivonor.duoshoubang.pojo.GLShopCartSettlementModel;
import com.mivonor.duoshoubang.pojo.GLViewPageDataModel;
import com.mivonor.duoshoubang.pojo.GoodsPojo;
import com.mivonor.duoshoubang.pojo.OrderTagPOJO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds no state; every method is static, builds a fresh Intent on each call, and depends only on
 * its arguments and, for login checks and payment tags, on UserPreferences.
 */
public class ActivityNavigator {
	
	/**
	 * 跳转到引导页
	 * 
	 * @param context
	 */
	public static void openGuide(Context context) {
		// No extras are attached, so GuideActivity starts with an empty Intent.
		Intent intent = new Intent(context, GuideActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 跳转到首页
	 * 
	 * @param context
	 */
	public static void openMain(Context context) {
		Intent intent = new Intent(context, MainActivity.class);
		context.startActivity(intent);
	}
	/**
	 * 跳转到注册
	 * @param context
	 */
	public static void openRegister(Context context) {
		Intent intent = new Intent(context, RegisterActivity.class);
		context.startActivity(intent);
	}
	
	/**
	 * 跳转到注册，但有loginParam
	 * @param context
	 * @param loginParam
	 */
	public static void openRegisterWithParam(Context context, String loginParam) {
		Intent intent = new Intent(context, RegisterActivity.class);
		// The same RegisterActivity is also opened by openRegister with no extras and by
		// openRegisterWithType with an int "type", so the screen can tell these entry paths apart
		// by which extra is present.
		intent.putExtra("loginParam", loginParam);
		context.startActivity(intent);
	}
	
	/**
	 * 跳转到登陆
	 * 
	 * @param context
	 */
	public static void openLogin(Context context) {
		Intent intent = new Intent(context, LoginActivity.class);
		context.startActivity(intent);
	}
	/**
	 * 跳转到登陆并且有返回状态
	 * 
	 * @param context
	 */
	public static void openLoginForResult(Context context, int requestCode) {
		Intent intent = new Intent(context, LoginActivity.class);
		// The caller's requestCode goes into the Intent as the "requestCode" extra; the next line
		// casts context to Activity, so a non-Activity context throws ClassCastException.
		intent.putExtra("requestCode", requestCode);
		((Activity) context).startActivityForResult(intent, 4);
	}

	/**
	 * 跳转到宝贝详情
	 * 
	 * @param context
	 * @param shareId
	 *            宝贝ID
	 * 
	 */
	public static void openGoodsDetail(Context context, long shareId, GLViewPageDataModel viewPageDataModel) {
		// Forwards with an empty ref, which reaches openGoodsDetail(Context, long, long, String,
		// GLViewPageDataModel) through the String-ref overload with groupBuyId -1, so no "ref"
		// extra is added.
		openGoodsDetail(context, shareId, "", viewPageDataModel);
	}

	/** The name most callers use for {@link #openGoodsDetail(Context, long, GLViewPageDataModel)}. */
	public static void openShareDetail(Context context, long shareId, GLViewPageDataModel viewPageDataModel) {
		// Pure alias: same arguments, same resulting Intent as the three-argument openGoodsDetail.
		openGoodsDetail(context, shareId, viewPageDataModel);
	}

	/**
	 * 跳转到宝贝详情
	 * 
	 * @param fromAuthorId
	 *            达人ID
	 * @param context
	 * @param shareId
	 *            宝贝ID
	 * 
	 */
	public static void openGoodsDetail(Long fromAuthorId, Context context,
			long shareId,GLViewPageDataModel viewPageDataModel) {
		// Adds an empty ref and continues to the Long-author chain, which ends in the six-argument
		// method that also writes "fromAuthorId".
		openGoodsDetail(fromAuthorId, context, shareId,"",viewPageDataModel);
	}

	/**
	 * 跳转到宝贝详情
	 * 
	 * @param href
	 * @param context
	 * @param shareId
	 *            宝贝ID
	 * 
	 */
	public static void openGoodsDetail(String href, Context context,
			long shareId,GLViewPageDataModel viewPageDataModel) {
		// The leading String selects the href chain rather than the Long-author chain; it
		// continues with an empty ref and ends in the method that puts "href".
		openGoodsDetail(href, context, shareId, "", viewPageDataModel);
	}

	/**
	 * 跳转到宝贝详情
	 * 
	 * @param fromAuthorId
	 *            达人ID
	 * @param context
	 * @param shareId
	 *            宝贝ID
	 * 
	 */
	public static void openGoodsDetail(Long fromAuthorId, Context context,
			long shareId, String ref,GLViewPageDataModel viewPageDataModel) {
		// The int literal -1 widens to the long groupBuyId parameter, so this lands in the
		// Long-author builder below with groupBuyId -1.
		openGoodsDetail(fromAuthorId, context, shareId, -1,ref,viewPageDataModel);
	}

	/**
	 * 跳转到宝贝详情
	 * 
	 * @param fromAuthorId
	 *            达人ID
	 * @param context
	 * @param shareId
	 *            宝贝ID
	 * 
	 */
	public static void openGoodsDetail(Long fromAuthorId, Context context,
			long shareId, long groupBuyId, String ref,GLViewPageDataModel viewPageDataModel) {
		// Substituting an empty model means GoodsDetailActivity always finds a non-null
		// "viewPageDataModel" extra, whichever overload the caller used.
		if (viewPageDataModel == null) {
			viewPageDataModel = new GLViewPageDataModel();
		}
		Intent intent = new Intent(context, GoodsDetailActivity.class);
		// Starting an Activity from a non-Activity Context, such as the application context,
		// requires FLAG_ACTIVITY_NEW_TASK, so the goods-detail builders set it to accept any
		// Context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// String concatenation turns the Long into text: 42L becomes "42", and a null fromAuthorId
		// becomes the four-letter string "null", not a missing extra.
		intent.putExtra("fromAuthorId",
				""+fromAuthorId);
		intent.putExtra("shareId", shareId);
		// TextUtils.isEmpty is true for both null and "", so the empty ref that the shorter
		// overloads pass in never produces a "ref" extra.
		if (!TextUtils.isEmpty(ref)) {
			intent.putExtra("ref", ref);
		}
		// Always written, so the detail screen receives -1 when the caller came through an
		// overload with no group-buy id.
		intent.putExtra("groupBuyId", groupBuyId);
		intent.putExtra("viewPageDataModel", viewPageDataModel);
		context.startActivity(intent);
	}

	/**
	 * 跳转到宝贝详情
	 * 
	 * @param context
	 * @param shareId
	 *            宝贝ID
	 * @param activeId
	 * @param dateType
	 */
	public static void openGoodsDetail(Context context, long shareId,GLViewPageDataModel viewPageDataModel,
			Long activeId, int dateType) {
		// Forwards with ref "", reaching the builder that writes "fromActId" and "dateType"; the
		// int dateType cannot box to Long, so the Long/Long sp overload is not chosen.
		openGoodsDetail(context, shareId, "",viewPageDataModel, activeId, dateType);
	}

	/**
	 * 跳转到宝贝详情
	 * 
	 * @param context
	 * @param shareId
	 *            宝贝ID
	 * @param ref
	 *            ref
	 * @param activeId
	 * @param dateType
	 */
	public static void openGoodsDetail(Context context, long shareId, String ref,GLViewPageDataModel viewPageDataModel,
			Long activeId, int dateType) {
		// Inserts groupBuyId -1 and reaches the builder that stringifies activeId and dateType.
		openGoodsDetail(context, shareId, -1, ref,viewPageDataModel, activeId, dateType);
	}

	/**
	 * 跳转到宝贝详情
	 * 
	 * @param context
	 * @param shareId
	 *            宝贝ID
	 * @param ref
	 *            ref
	 * @param activeId
	 * @param dateType
	 */
	public static void openGoodsDetail(Context context, long shareId,
			long groupBuyId, String ref,GLViewPageDataModel viewPageDataModel, Long activeId, int dateType) {
		// Same null replacement as the other goods-detail builders, so the extra is never null.
		if (viewPageDataModel == null) {
			viewPageDataModel = new GLViewPageDataModel();
		}
		Intent intent = new Intent(context, GoodsDetailActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("shareId", shareId);
		if (!TextUtils.isEmpty(ref)) {
			intent.putExtra("ref", ref);
		}
		intent.putExtra("groupBuyId", groupBuyId);
		// Both values are sent as Strings: an activeId of 7L gives "7", a null activeId gives
		// "null", and a dateType of 3 gives "3".
		intent.putExtra("fromActId", "" + activeId);
		intent.putExtra("dateType", "" + dateType);

		intent.putExtra("viewPageDataModel", viewPageDataModel);
		context.startActivity(intent);
	}

	/**
	 * 跳转到宝贝详情
	 * 
	 * @param context
	 * @param shareId
	 *            宝贝ID
	 * @param spRecordId
	 *            第三方商家id
	 * @param spUserId
	 *            第三方标识账号id
	 */
	public static void openGoodsDetail(Context context, long shareId,GLViewPageDataModel viewPageDataModel,
			Long spRecordId, Long spUserId) {
		// Both sp ids are Long, so this forwards with ref "" to the Long/Long chain that ends at
		// the builder which stringifies them.
		openGoodsDetail(context, shareId, "",viewPageDataModel, spRecordId, spUserId);
	}

	/**
	 * 跳转到宝贝详情
	 * 
	 * @param context
	 * @param shareId
	 *            宝贝ID
	 * @param ref
	 *            ref
	 * @param spRecordId
	 *            第三方商家id
	 * @param spUserId
	 *            第三方标识账号id
	 */
	public static void openGoodsDetail(Context context, long shareId, String ref,GLViewPageDataModel viewPageDataModel,
			Long spRecordId, Long spUserId) {
		// Supplies groupBuyId -1 and reaches the Long-sp builder.
		openGoodsDetail(context, shareId, -1, ref,viewPageDataModel, spRecordId, spUserId);
	}

	/**
	 * 跳转到宝贝详情，带搜索打点参数
	 * 
	 * @param context
	 *            上下文
	 * @param shareId
	 *            宝贝ID
	 * @param maskKey
	 *            输入搜索关键字
	 * @param fromKeyword
	 *            选择搜索
	 */
	public static void openGoodsDetail(Context context, long shareId,GLViewPageDataModel viewPageDataModel,
			String maskKey, String fromKeyword) {
		// Two trailing Strings select the search-tracking chain; ref "" and then groupBuyId -1 are
		// filled in on the way to the maskKey/fromKeyword builder.
		openGoodsDetail(context, shareId, "",viewPageDataModel, maskKey, fromKeyword);
	}

	/**
	 * 跳转到宝贝详情，带全部打点参数
	 * 
	 * @param context
	 *            上下文
	 * @param shareId
	 *            宝贝id
	 * @param maskKey
	 *            输入搜索关键字
	 * @param fromKeyword
	 *            选择搜索
	 * @param spRecordId
	 *            第三方商家id
	 * @param spUserId
	 *            第三方标识账号id
	 */
	public static void openGoodsDetail(Context context, long shareId,GLViewPageDataModel viewPageDataModel,
			String maskKey, String fromKeyword, String spRecordId,
			String spUserId, String fromActId, String dateType,
			String fromUrl, String fromUrlTitle, String fromAuthorId,
			String fromArticleId) {
		// Forwards every tracking String unchanged with an empty ref.
		openGoodsDetail(context, shareId, "",viewPageDataModel, maskKey, fromKeyword, spRecordId,
				spUserId, fromActId, dateType, fromUrl, fromUrlTitle,
				fromAuthorId, fromArticleId);
	}

	/**
	 * 跳转到宝贝详情，带全部打点参数
	 * 
	 * @param context
	 *            上下文
	 * @param shareId
	 *            宝贝id
	 * @param maskKey
	 *            输入搜索关键字
	 * @param fromKeyword
	 *            选择搜索
	 * @param spRecordId
	 *            第三方商家id
	 * @param spUserId
	 *            第三方标识账号id
	 */
	public static void openGoodsDetail(Context context, long shareId, String ref,GLViewPageDataModel viewPageDataModel,
			String maskKey, String fromKeyword, String spRecordId,
			String spUserId, String fromActId, String dateType,
			String fromUrl, String fromUrlTitle, String fromAuthorId,
			String fromArticleId) {
		// Adds groupBuyId -1 and reaches the builder that writes all tracking extras.
		openGoodsDetail(context, shareId, -1, ref,viewPageDataModel, maskKey, fromKeyword,
				spRecordId, spUserId, fromActId, dateType, fromUrl,
				fromUrlTitle, fromAuthorId, fromArticleId);
	}

	/**
	 * 跳转到宝贝详情，带全部打点参数
	 * 
	 * @param context
	 *            上下文
	 * @param shareId
	 *            宝贝id
	 * @param maskKey
	 *            输入搜索关键字
	 * @param fromKeyword
	 *            选择搜索
	 * @param spRecordId
	 *            第三方商家id
	 * @param spUserId
	 *            第三方标识账号id
	 * 
	 */
	public static void openGoodsDetail(Context context, long shareId,
			long groupBuyId, String ref,GLViewPageDataModel viewPageDataModel, String maskKey, String fromKeyword,
			String spRecordId, String spUserId, String fromActId,
			String dateType, String fromUrl, String fromUrlTitle,
			String fromAuthorId, String fromArticleId) {
		// The longest builder: it writes every tracking field the other overloads write
		// separately, plus fromAuthorId as a String.
		if (viewPageDataModel == null) {
			viewPageDataModel = new GLViewPageDataModel();
		}
		Intent intent = new Intent(context, GoodsDetailActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("shareId", shareId);
		// These tracking extras are written even when null, so the detail screen sees the key
		// present with a null String rather than absent.
		intent.putExtra("maskKey", maskKey);
		intent.putExtra("fromKeyword", fromKeyword);
		intent.putExtra("spRecordId", spRecordId);
		intent.putExtra("spUserId", spUserId);
		intent.putExtra("fromActId", fromActId);
		intent.putExtra("dateType", dateType);
		intent.putExtra("fromUrl", fromUrl);
		intent.putExtra("fromAuthorId", fromAuthorId);
		intent.putExtra("fromUrlTitle", fromUrlTitle);
		intent.putExtra("fromArticleId", fromArticleId);
		// Only ref is guarded: an empty ref is left out, while every other String above is always
		// written.
		if (!TextUtils.isEmpty(ref)) {
			intent.putExtra("ref", ref);
		}
		intent.putExtra("groupBuyId", groupBuyId);
		intent.putExtra("viewPageDataModel", viewPageDataModel);
		context.startActivity(intent);
	}

	/**
	 * 跳转到宝贝详情
	 * 
	 * @param context
	 * 
	 */
	public static void openGoodsDetail(Context context, long shareId, String ref,GLViewPageDataModel viewPageDataModel,
			String maskKey, String fromKeyword) {
		// Supplies groupBuyId -1 and reaches the maskKey/fromKeyword builder.
		openGoodsDetail(context, shareId, -1, ref,viewPageDataModel, maskKey, fromKeyword);
	}

	/**
	 * 跳转到宝贝详情
	 * 
	 * @param context
	 * 
	 */
	public static void openGoodsDetail(Context context, long shareId, String ref,GLViewPageDataModel viewPageDataModel,
			String fromUrl, String fromUrlTitle, String fromAuthorId) {
		// Supplies groupBuyId -1 and reaches the fromUrl builder.
		openGoodsDetail(context, shareId, -1, ref,viewPageDataModel, fromUrl, fromUrlTitle,
				fromAuthorId);
	}

	/**
	 * 跳转到宝贝详情
	 * 
	 * @param context
	 * 
	 */
	public static void openGoodsDetail(Context context, long shareId,
			long groupBuyId, String ref,GLViewPageDataModel viewPageDataModel, String fromUrl, String fromUrlTitle,
			String fromAuthorId) {
		// Null model replaced as in the other builders.
		if (viewPageDataModel == null) {
			viewPageDataModel = new GLViewPageDataModel();
		}
		Intent intent = new Intent(context, GoodsDetailActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("shareId", shareId);
		// fromUrl and fromUrlTitle are written as given, null included.
		intent.putExtra("fromUrl", fromUrl);
		intent.putExtra("fromUrlTitle", fromUrlTitle);
		if (!TextUtils.isEmpty(ref)) {
			intent.putExtra("ref", ref);
		}
		intent.putExtra("groupBuyId", groupBuyId);
		intent.putExtra("viewPageDataModel", viewPageDataModel);
		context.startActivity(intent);
	}

	/**
	 * 跳转到宝贝详情
	 * 
	 * @param context
	 * 
	 */
	public static void openGoodsDetail(Context context, long shareId, String ref,GLViewPageDataModel viewPageDataModel) {
		// Shared path for the shortest overloads: groupBuyId -1 is added before the basic builder.
		openGoodsDetail(context, shareId, -1, ref,viewPageDataModel);

	}

	/**
	 * 跳转到宝贝详情
	 * 
	 * @param context
	 * 
	 */
	public static void openGoodsDetail(String href, Context context,
			long shareId, String ref,GLViewPageDataModel viewPageDataModel) {
		// Keeps the href and adds groupBuyId -1 before the href builder.
		openGoodsDetail(href, context, shareId, -1, ref,viewPageDataModel);

	}

	/**
	 * 跳转到宝贝详情
	 * 
	 * @param context
	 * @param fromArticleId
	 *            相关达人文章
	 */
	public static void openGoodsDetail(Context context, long shareId, String ref,GLViewPageDataModel viewPageDataModel,
			String fromArticleId) {
		// A single trailing String is taken as fromArticleId; groupBuyId -1 is added on the way to
		// its builder.
		openGoodsDetail(context, shareId, -1, ref,viewPageDataModel, fromArticleId);
	}

	/**
	 * 跳转到宝贝详情
	 * 
	 * @param context
	 * @param fromArticleId
	 *            相关达人文章
	 */
	public static void openGoodsDetail(Context context, long shareId,
			long groupBuyId, String ref,GLViewPageDataModel viewPageDataModel, String fromArticleId) {
		if (viewPageDataModel == null) {
			viewPageDataModel = new GLViewPageDataModel();
		}
		Intent intent = new Intent(context, GoodsDetailActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("shareId", shareId);
		if (!TextUtils.isEmpty(ref)) {
			intent.putExtra("ref", ref);
		}
		intent.putExtra("groupBuyId", groupBuyId);
		// fromArticleId is written as given, so a null id gives a present-but-null extra.
		intent.putExtra("fromArticleId", fromArticleId);
		intent.putExtra("viewPageDataModel", viewPageDataModel);
		context.startActivity(intent);
	}

	/**
	 * 跳转到宝贝详情
	 * 
	 * @param context
	 *            上下文
	 * @param shareId
	 *            宝贝ID
	 * @param groupBuyId
	 *            拼团活动ID
	 * @param ref
	 * 
	 */
	public static void openGoodsDetail(Context context, long shareId,
			long groupBuyId, String ref,GLViewPageDataModel viewPageDataModel) {
		// Basic builder used by the shortest chains; it writes only shareId, optional ref,
		// groupBuyId and the model.
		if (viewPageDataModel == null) {
			viewPageDataModel = new GLViewPageDataModel();
		}
		Intent intent = new Intent(context, GoodsDetailActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("shareId", shareId);
		if (!TextUtils.isEmpty(ref)) {
			intent.putExtra("ref", ref);
		}
		// Receives -1 when reached from the shorter overloads, or the caller's group-buy id when
		// called directly.
		intent.putExtra("groupBuyId", groupBuyId);
		intent.putExtra("viewPageDataModel", viewPageDataModel);
		context.startActivity(intent);
	}
	/**
	 * 跳转到宝贝详情
	 * @param href
	 * @param context
	 * @param shareId
	 * @param groupBuyId
	 * @param ref
	 * @param viewPageDataModel
	 */
	public static void openGoodsDetail(String href, Context context,
			long shareId, long groupBuyId, String ref,GLViewPageDataModel viewPageDataModel ) {
		if (viewPageDataModel == null) {
			viewPageDataModel = new GLViewPageDataModel();
		}
		Intent intent = new Intent(context, GoodsDetailActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("shareId", shareId);
		// href is written unconditionally, so a null href still creates the key.
		intent.putExtra("href",href);
		if (!TextUtils.isEmpty(ref)) {
			intent.putExtra("ref", ref);
		}
		intent.putExtra("groupBuyId", groupBuyId);
		intent.putExtra("viewPageDataModel", viewPageDataModel);
		context.startActivity(intent);
	}
	
	/**
	 * 跳转到宝贝详情
	 * 
	 * @param context
	 * @param shareId
	 *            宝贝ID
	 * @param spRecordId
	 *            第三方商家id
	 * @param spUserId
	 *            第三方标识账号id
	 */
	public static void openGoodsDetail(Context context, long shareId,
			long groupBuyId, String ref,GLViewPageDataModel viewPageDataModel, Long spRecordId,
			Long spUserId) {

		// Null model replaced before the Long sp ids are converted to text.
		if (viewPageDataModel == null) {
			viewPageDataModel = new GLViewPageDataModel();
		}
		Intent intent = new Intent(context, GoodsDetailActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("shareId", shareId);
		if (!TextUtils.isEmpty(ref)) {
			intent.putExtra("ref", ref);
		}
		intent.putExtra("groupBuyId", groupBuyId);
		// Long ids become Strings by concatenation: 1001L gives "1001", null gives "null".
		intent.putExtra("spRecordId", "" + spRecordId);
		intent.putExtra("spUserId", "" + spUserId);
		intent.putExtra("viewPageDataModel", viewPageDataModel);
		context.startActivity(intent);

	}

	/**
	 * 跳转到宝贝详情，带搜索打点参数
	 * 
	 * @param context
	 *            上下文
	 * @param shareId
	 *            宝贝ID
	 * @param groupBuyId
	 *            拼团活动ID
	 * @param ref
	 * @param maskKey
	 *            输入搜索关键字
	 * @param fromKeyword
	 *            选择搜索
	 * 
	 */
	public static void openGoodsDetail(Context context, long shareId,
			long groupBuyId, String ref,GLViewPageDataModel viewPageDataModel, String maskKey, String fromKeyword) {
		// Search-tracking builder, reached from both search chains above.
		if (viewPageDataModel == null) {
			viewPageDataModel = new GLViewPageDataModel();
		}
		Intent intent = new Intent(context, GoodsDetailActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("shareId", shareId);
		// maskKey and fromKeyword are written as given, null included.
		intent.putExtra("maskKey", maskKey);
		intent.putExtra("fromKeyword", fromKeyword);
		if (!TextUtils.isEmpty(ref)) {
			intent.putExtra("ref", ref);
		}
		intent.putExtra("groupBuyId", groupBuyId);
		intent.putExtra("viewPageDataModel", viewPageDataModel);
		context.startActivity(intent);
	}

	/**
	 * 跳转到店铺设置页面
	 * 
	 * @param context
	 * @param viewPageDataModel 
	 */
	public static void openShopSetting(Context context, GLViewPageDataModel viewPageDataModel) {
		Intent intent = new Intent(context, ShopSettingActivity.class);
		// This target reads the model under "param-value-viewpage", not "viewPageDataModel", and
		// no empty model is substituted here, so the extra holds whatever the caller passed.
		intent.putExtra("param-value-viewpage", viewPageDataModel);
		context.startActivity(intent);
	}

	/**
	 * 跳转到我的粉丝页面
	 * 
	 * @param context
	 * @param viewPageDataModel 
	 */
	public static void openMyFans(Context context, GLViewPageDataModel viewPageDataModel) {
		Intent intent = new Intent(context, MyFansActivity.class);
		// Same key and same pass-through of the model as openShopSetting.
		intent.putExtra("param-value-viewpage", viewPageDataModel);
		context.startActivity(intent);
	}

	/**
	 * 跳转到我的vip页面
	 * 
	 * @param context
	 * @param viewPageDataModel 
	 */
	public static void openVip(Context context, GLViewPageDataModel viewPageDataModel) {
		Intent intent = new Intent(context, VIPActivity.class);
		// Same key and same pass-through of the model as openShopSetting.
		intent.putExtra("param-value-viewpage", viewPageDataModel);
		context.startActivity(intent);
	}

	/**
	 * 跳转到我的赚钱设置页面
	 * 
	 * @param context
	 */
	public static void openProfitSetting(Context context) {
		// No extras; the profit settings screen starts with an empty Intent.
		Intent intent = new Intent(context, ProfitSettingActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 跳转到编辑资料
	 * 
	 * @param context
	 */
	public static void openChangeInfo(Context context, int type) {
		Intent intent = new Intent(context, ChangeInfoActivity.class);
		// The int is sent as "change_type"; this method does not interpret its value.
		intent.putExtra("change_type", type);
		context.startActivity(intent);
	}

	/**
	 * 跳转到网页链接
	 * 
	 * @param context
	 */
	public static void openWebUrl(Context context, String url) {
		// TextUtils.isEmpty covers null and "", so nothing is started for a missing URL.
		if (!TextUtils.isEmpty(url)) {
			// An implicit ACTION_VIEW Intent lets the system choose a handler for the URI; if no
			// installed app can handle it, startActivity throws ActivityNotFoundException.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			context.startActivity(intent);
		}
	}

	/**
	 * 查看单张图片
	 * 
	 * @param context
	 */
	public static void openImageUrl(Context context, String url) {
		if (!TextUtils.isEmpty(url)) {
			// Wraps the single URL in a one-element list and opens it at index 0.
			ArrayList<String> urls = new ArrayList<String>();
			urls.add(url);
			openImageReview(context, 0, urls);
		}
	}

	/**
	 * 查看图片（ReviewImageActivity）
	 * 
	 * @param context
	 * @param index
	 * @param urls
	 */
	public static void openImageReview(Context context, int index,
			List<String> urls) {
		// An empty list starts nothing; the List is copied into an ArrayList because the Intent
		// extra below needs that concrete type.
		if (!CollectionUtils.isCollectionEmpty(urls)) {
			ArrayList<String> newList = new ArrayList<String>(urls);
			// newList is statically an ArrayList, so this resolves to the ArrayList overload
			// rather than calling itself again.
			ActivityNavigator.openImageReview(context, index, newList);
		}
	}

	/**
	 * 查看图片（ReviewImageActivity)
	 * 
	 * @param context
	 * @param index
	 */
	public static void openImageReview(Context context, int index,
			ArrayList<String> urls) {
		// Passes null thumbnails; the four-argument method then leaves out the "key-pic-thumUrls"
		// extra.
		openImageReview(context, index, null, urls);
	}

	/**
	 * 查看图片（ReviewImageActivity)
	 * 
	 * @param context
	 * @param index
	 */
	public static void openImageReview(Context context, int index,
			ArrayList<String> thumbUrls, ArrayList<String> urls) {
		// Nothing starts for an empty urls list, so index is only used when at least one image
		// exists.
		if (!CollectionUtils.isCollectionEmpty(urls)) {
			Intent intent = new Intent(context, ReviewImageActivity.class);
			// Thumbnails are optional: an empty or null list is simply not sent.
			if (!CollectionUtils.isCollectionEmpty(thumbUrls)) {
				intent.putExtra("key-pic-thumUrls",
						thumbUrls);
			}
			intent.putExtra("key-pic-urls", urls);
			// index is passed as-is without checking it against urls.size().
			intent.putExtra("key-pic-position", index);
			intent.putExtra("key-pic-type",
					10002);
			// The line below casts context to BaseActivity to set the zoom transition, so callers
			// must pass a BaseActivity or a ClassCastException is thrown.
			intent.putExtra("key-current-is-num", true);
			((BaseActivity) context).overridePendingTransition(R.anim.zoom_enter, 0);
			context.startActivity(intent);
		}
	}

	/**
	 * 跳转到图文分享页面
	 * 
	 * @param context
	 * @param shareId
	 */
	public static void openImageTextShare(Context context, long shareId) {
		Intent intent = new Intent(context, ImageTextShareActivity.class);
		// Only the long shareId is sent.
		intent.putExtra("shareId", shareId);
		context.startActivity(intent);
	}

	/**
	 * 跳转到收益页面
	 * 
	 * @param context
	 * @param viewPageDataModel 
	 */
	public static void openIncome(Context context, GLViewPageDataModel viewPageDataModel) {
		Intent intent = new Intent(context, IncomeActivity.class);
		// This target reads the model under "viewPageDataModel", like goods detail, and a null
		// model is passed through unchanged.
		intent.putExtra("viewPageDataModel", viewPageDataModel);
		context.startActivity(intent);
	}

	/**
	 * 跳转到地址选择页面
	 * 
	 * @param activity
	 * @param addressId
	 * @param requestCode
	 * @param viewPageDataModel 
	 */
	public static void openAddressChoose(Activity activity, long addressId,
			int requestCode, GLViewPageDataModel viewPageDataModel) {
		// The Activity parameter type already guarantees startActivityForResult is available, so
		// no cast is needed.
		Intent intent = new Intent(activity, AddressChooseActivity.class);
		// addressId is always sent here, even 0; see openAddressChooseIfAny for the version that
		// omits non-positive ids.
		intent.putExtra("addressId", addressId);
		intent.putExtra("param-value-viewpage", viewPageDataModel);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 跳转到收货地址
	 * 
	 * @param context
	 * @param viewPageDataModel 
	 */
	public static void openAddressSetting(Context context, GLViewPageDataModel viewPageDataModel) {
		Intent intent = new Intent(context, AddressSettingActivity.class);
		intent.putExtra("param-value-viewpage", viewPageDataModel);
		context.startActivity(intent);
	}

	/**
	 * 跳转到设置地址，有回调
	 * 
	 * @param activity
	 * @param viewPageDataModel 
	 * @param requestCode
	 */
	public static void openAddressDetailForResult(Activity activity,
			GLViewPageDataModel viewPageDataModel, int op, int requestCode, AddressListPOJO addressListPOJO) {
		if (null == viewPageDataModel) {
			viewPageDataModel = new GLViewPageDataModel();
		}
		// op and addressListPOJO are sent as given for the address screen to read.
		Intent intent = new Intent(activity, AddressDetailActivity.class);
		intent.putExtra("op", op);
		intent.putExtra("addressListPOJO", addressListPOJO);
		intent.putExtra("param-value-viewpage", viewPageDataModel);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 跳转到设置地址，有回调
	 * 
	 * @param context
	 * @param viewPageDataModel 
	 * @param requestCode
	 */
	public static void openAddressDetail(Context context,
			GLViewPageDataModel viewPageDataModel, int op, int requestCode) {
		if (null == viewPageDataModel) {
			viewPageDataModel = new GLViewPageDataModel();
		}
		// Same Intent as openAddressDetailForResult but without an address object; the Context is
		// cast to Activity on the next line to request a result.
		Intent intent = new Intent(context, AddressDetailActivity.class);
		intent.putExtra("op", op);
		intent.putExtra("param-value-viewpage", viewPageDataModel);
		((Activity) context).startActivityForResult(intent, requestCode);
	}

	/**
	 * 跳转到销售明细页面
	 * 
	 * @param context
	 * @param viewPageDataModel 
	 */
	public static void openSellDetailList(Context context, GLViewPageDataModel viewPageDataModel) {
		// The model is passed through unchanged, without null replacement.
		Intent intent = new Intent(context, SellDetailListActivity.class);
		intent.putExtra("param-value-viewpage", viewPageDataModel);
		context.startActivity(intent);
	}

	/**
	 * 根据订单号查询订单列表
	 * 
	 * @param context
	 *            上下文
	 * @param orderNum
	 *            订单号
	 */
	public static void openOrderListByNum(Context context, String orderNum, GLViewPageDataModel viewPageDataModel) {
		if (null == viewPageDataModel) {
			viewPageDataModel = new GLViewPageDataModel();
		}
		Intent intent = new Intent(context, OrderListActivity.class);
		// OrderListActivity is also opened by openOrderList, which sends "orderStatus" instead of
		// "ORDER_NUM"; the screen sees whichever key its caller set.
		intent.putExtra("ORDER_NUM", orderNum);
		intent.putExtra("param-value-viewpage", viewPageDataModel);
		context.startActivity(intent);
	}

	/**
	 * 跳转到订单列表页
	 * 
	 * @param context
	 * @param orderStatus
	 * @param viewPageDataModel 
	 */
	public static void openOrderList(Context context, int orderStatus, GLViewPageDataModel viewPageDataModel) {
		if (null == viewPageDataModel) {
			viewPageDataModel = new GLViewPageDataModel();
		}
		Intent intent = new Intent(context, OrderListActivity.class);
		// The status filter is sent as an int, unchanged.
		intent.putExtra("orderStatus", orderStatus);
		intent.putExtra("param-value-viewpage", viewPageDataModel);
		context.startActivity(intent);
	}

	/** Login state only; opens nothing (see {@link UserPreferences#isLoggedIn(Context)}). */
	public static boolean isLoggedIn(Context context) {
		// Delegates directly; unlike checkLogin it never opens the login screen.
		return UserPreferences.isLoggedIn(context);
	}

	/**
	 * 是否登录 未登录跳转至登录页面
	 * 
	 * @param context
	 * @return
	 */
	public static boolean checkLogin(Context context) {
		// Uses -1 as the request code, which openLoginForResult forwards as the "requestCode"
		// extra.
		return ActivityNavigator.checkLoginForResult(context,
				-1);
	}

	/**
	 * 是否登录 未登录跳转至登录页面
	 * 
	 * @param context
	 * @param requestCode
	 * @return
	 */
	public static boolean checkLoginForResult(Context context, int requestCode) {
		// When the user is not logged in, the login screen is opened as a side effect and false is
		// returned, so callers should stop their own action on false.
		if (!UserPreferences.isLoggedIn(context)) {
			ActivityNavigator.openLoginForResult(context, requestCode);
			return false;
		}
		return true;
	}

	/**
	 * 跳转到确认收货等结算页面 并且是从购物车结算进入并且传递viewPageDataModel
	 * 
	 * @param context
	 * @param settlementModel
	 * @param viewPageDataModel 
	 */
	public static void openCartSettlement(Context context,
			ArrayList<GLShopCartSettlementModel> settlementModel, GLViewPageDataModel viewPageDataModel) {
		if (null == viewPageDataModel) {
			viewPageDataModel = new GLViewPageDataModel();
		}
		// Cart settlement and direct settlement open the same OrderSettlementActivity; the int
		// under "param-value" is 1000 here and 1001 in openDirectSettlement, which tells the
		// screen which kind of object "param-value1" holds.
		Intent intent = new Intent(context, OrderSettlementActivity.class);
		intent.putExtra("param-value",
				1000);
		// Here "param-value1" carries the whole ArrayList of GLShopCartSettlementModel.
		intent.putExtra("param-value1",
				settlementModel);
		intent.putExtra("param-value-viewpage", viewPageDataModel);
		context.startActivity(intent);
	}

	/**
	 * 跳转到确认收货等结算页面 并且是从直接购买结算进入
	 * 
	 * @param context
	 * @param settlementModel
	 * @param viewPageDataModel 
	 */
	public static void openDirectSettlement(Context context,
			GLCartSettlementDirectModel settlementModel, GLViewPageDataModel viewPageDataModel) {
		if (null == viewPageDataModel) {
			viewPageDataModel = new GLViewPageDataModel();
		}
		// Same target and keys as openCartSettlement, with 1001 as the marker value.
		Intent intent = new Intent(context, OrderSettlementActivity.class);
		intent.putExtra("param-value",
				1001);
		// Here "param-value1" is a single GLCartSettlementDirectModel rather than a list.
		intent.putExtra("param-value1",
				settlementModel);
		intent.putExtra("param-value-viewpage", viewPageDataModel);
		context.startActivity(intent);
	}

	/**
	 * 跳转到自定义弹出Dialog
	 * 
	 * @param context
	 * @param customDialogModel
	 */
	public static void openCustomDialog(Context context,
			GLCustomDialogDataModel customDialogModel) {
		Intent intent = new Intent(context, CustomDialogActivity.class);
		// The dialog's content model is sent under "param-value"; no other extras are added.
		intent.putExtra("param-value", customDialogModel);
		context.startActivity(intent);
	}

	/**
	 * 跳转到地址选择页面，如果有地址id，那么传入id
	 * 
	 * @param activity
	 * @param addressId
	 * @param requestCode
	 * @param viewPageDataModel
	 */
	public static void openAddressChooseIfAny(Activity activity, long addressId,
			int requestCode, GLViewPageDataModel viewPageDataModel) {
		// Unlike openAddressChoose, a null model is replaced with an empty one here.
		if (null == viewPageDataModel){
			viewPageDataModel = new GLViewPageDataModel();
		}
		Intent intent = new Intent(activity, AddressChooseActivity.class);
		// Only positive ids are sent: an addressId of 0 or -1 leaves the "addressId" extra out
		// entirely, so the chooser starts with no preselection key.
		if (addressId > 0) {
			intent.putExtra("addressId", addressId);
		}
		intent.putExtra("param-value-viewpage", viewPageDataModel);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 跳转到支付选择页
	 * 
	 * @param context
	 * @param orderTag
	 * @param viewPageDataModel 
	 * @param supportPayTypeList
	 *            此项支付所支持的支付方式列表，具体值参见GLPaymentPayTypeEnum
	 */
	public static void openPaymentSelected(Context context,
			OrderTagPOJO orderTag, List<Integer> supportPayTypeList,GLViewPageDataModel viewPageDataModel) {
		if (null == viewPageDataModel){
			viewPageDataModel = new GLViewPageDataModel();
		}
		Intent intent = new Intent(context, PaymentSelectedActivity.class);
		intent.putExtra("param-value", orderTag);
		intent.putExtra("param-value-viewpage", viewPageDataModel);
		// The cast to Serializable requires the runtime List to be Serializable
		// (java.util.ArrayList is); any other List fails with ClassCastException.
		intent.putExtra("supportPayTypeList",
				(Serializable) supportPayTypeList);
		context.startActivity(intent);
	}
	
	/**
	 * 跳转到支付选择页(购买、续费)
	 * @param context
	 * @param vipType
	 * @param days
	 * @param money
	 */
	public static void openVipPayment(Context context,boolean isVipPay,int vipType, int days, String money,GLViewPageDataModel viewPageDataModel){
		if (null == viewPageDataModel){
			viewPageDataModel = new GLViewPageDataModel();
		}
		Intent intent = new Intent(context,PaymentSelectedActivity.class);
		intent.putExtra("param-value-viewpage", viewPageDataModel);
		// This path sends no OrderTagPOJO under "param-value", only the VIP fields and the
		// isVipPay flag, so PaymentSelectedActivity receives a different set of extras than the
		// order-payment methods send.
		intent.putExtra("isVipPay", isVipPay);
		intent.putExtra("vipType", vipType);
		intent.putExtra("days", days);
		// money is sent as a String, exactly as given.
		intent.putExtra("money", money);
		context.startActivity(intent);
	}

	/**
	 * 跳转到支付选择页
	 * 
	 * @param context
	 * @param funKey
	 * @param paramsMap
	 * @param viewPageDataModel 
	 * @param supportPayTypeList
	 *            此项支付所支持的支付方式列表，具体值参见GLPaymentPayTypeEnum
	 */
	public static void openPaymentWithParams(Context context,String funKey,Map<String, Object> paramsMap,
			String orderNum, double orderFee, int type, int entryRequestCode,
			List<Integer> supportPayTypeList,GLViewPageDataModel viewPageDataModel) {
		// The order tag is built from the arguments plus the stored user id, so the payment screen
		// gets one object instead of separate fields.
		OrderTagPOJO orderTag = new OrderTagPOJO();
		orderTag.setOrderNum(orderNum);
		orderTag.setOrderFee(orderFee);
		orderTag.setUserId(UserPreferences.getUserId(context));
		// Here type is a raw int; openPayment instead takes a GLPaymentPayTypeEnum and sends its
		// value.
		orderTag.setType(type);
		orderTag.setEntryRequestCode(entryRequestCode);
		
		if (null == viewPageDataModel){
			viewPageDataModel = new GLViewPageDataModel();
		}
		Intent intent = new Intent(context, PaymentSelectedActivity.class);
		intent.putExtra("param-value", orderTag);
		intent.putExtra("param-value-viewpage", viewPageDataModel);
		intent.putExtra("supportPayTypeList",
				(Serializable) supportPayTypeList);
		intent.putExtra("funKey", funKey);
		// Like supportPayTypeList, the map must be Serializable at runtime (java.util.HashMap is)
		// or the cast throws ClassCastException.
		intent.putExtra("paramsMap", (Serializable) paramsMap);
		context.startActivity(intent);
	}
	


	/**
	 * 跳转到支付选择页
	 * 
	 * @param context
	 * @param orderNum
	 * @param viewPageDataModel 
	 * @param supportPayTypeList
	 *            此项支付所支持的支付方式列表，具体值参见GLPaymentPayTypeEnum
	 */
	public static void openPayment(Context context, String orderNum,
			double orderFee, GLPaymentPayTypeEnum type, int entryRequestCode,
			List<Integer> supportPayTypeList,GLViewPageDataModel viewPageDataModel) {
		// Builds the same OrderTagPOJO as openPaymentWithParams, then hands off to
		// openPaymentSelected, which does the null replacement and starts the screen.
		OrderTagPOJO orderTag = new OrderTagPOJO();
		orderTag.setOrderNum(orderNum);
		orderTag.setOrderFee(orderFee);
		orderTag.setUserId(UserPreferences.getUserId(context));
		// type must not be null; reading type.value on null throws NullPointerException.
		orderTag.setType(type.value);
		orderTag.setEntryRequestCode(entryRequestCode);
		openPaymentSelected(context, orderTag, supportPayTypeList,viewPageDataModel);
	}

	/**
	 * 跳转到支付选择页
	 * 
	 * @param context
	 * @param orderNum
	 * @param requestCode
	 * @param viewPageDataModel 
	 * @param supportPayTypeList
	 *            此项支付所支持的支付方式列表，具体值参见GLPaymentPayTypeEnum
	 * 
	 */
	public static void openPaymentForResult(Context context, String orderNum,
			double orderFee, GLPaymentPayTypeEnum type, int entryRequestCode,
			int requestCode, List<Integer> supportPayTypeList,GLViewPageDataModel viewPageDataModel) {
		// Builds its own Intent instead of reusing openPaymentSelected because it must call
		// startActivityForResult, for which context is cast to Activity.
		if (null == viewPageDataModel){
			viewPageDataModel = new GLViewPageDataModel();
		}
		OrderTagPOJO orderTagPOJO = new OrderTagPOJO();
		orderTagPOJO.setOrderNum(orderNum);
		orderTagPOJO.setOrderFee(orderFee);
		orderTagPOJO.setUserId(UserPreferences.getUserId(context));
		// The enum's value field becomes the tag's int type, as in openPayment.
		orderTagPOJO.setType(type.value);
		orderTagPOJO.setEntryRequestCode(entryRequestCode);
		Intent intent = new Intent(context, PaymentSelectedActivity.class);
		intent.putExtra("param-value", orderTagPOJO);
		intent.putExtra("param-value-viewpage", viewPageDataModel);
		intent.putExtra("supportPayTypeList",
				(Serializable) supportPayTypeList);
		((Activity) context).startActivityForResult(intent, requestCode);
	}

	/**
	 * 跳转到单品活动详情
	 * 
	 * @param context
	 * @param activeId
	 * @param viewPageDataModel 
	 */
	public static void openActiveDetail(Context context, long activeId, GLViewPageDataModel viewPageDataModel) {
		// Defaults price to 0, which widens to the double 0.0, and ref to "".
		openActiveDetail(context, activeId, 0, "", viewPageDataModel);
	}

	/**
	 * 跳转到单品活动详情
	 * 
	 * @param context
	 * @param activeId
	 * @param price
	 *            活动价格
	 * @param ref
	 *            ref
	 * @param viewPageDataModel 
	 */
	public static void openActiveDetail(Context context, long activeId,
			double price, String ref, GLViewPageDataModel viewPageDataModel) {
		if (null == viewPageDataModel){
			viewPageDataModel = new GLViewPageDataModel();
		}
		Intent intent = new Intent(context, ActiveDetailNewActivity.class);
		// Keys are positional: "param-value" holds the long id, "param-value1" the double price,
		// "param-value2" a String.
		intent.putExtra("param-value", activeId);
		intent.putExtra("param-value1", price);
		// Unlike the goods-detail builders, ref is written even when empty.
		intent.putExtra("param-value2", ref);
		intent.putExtra("param-value-viewpage", viewPageDataModel);
		context.startActivity(intent);
	}

	/**
	 * 跳转到单品活动详情
	 * 
	 * @param context
	 * @param activeId
	 * @param price
	 *            活动价格
	 * @param cnName
	 * @param dateType
	 * @param viewPageDataModel 
	 */
	public static void openActiveDetail(Context context, long activeId,
			double price, String cnName, GLViewPageDataModel viewPageDataModel, int dateType) {
		if (null == viewPageDataModel){
			viewPageDataModel = new GLViewPageDataModel();
		}
		Intent intent = new Intent(context, ActiveDetailNewActivity.class);
		intent.putExtra("param-value", activeId);
		intent.putExtra("param-value1", price);
		// In this overload "param-value2" carries cnName, the same key the other overload uses for
		// ref.
		intent.putExtra("param-value2", cnName);
		intent.putExtra("param-value-viewpage", viewPageDataModel);
		// dateType goes out as a String, e.g. 2 becomes "2", matching the goods-detail "dateType"
		// extra rather than an int.
		intent.putExtra("dateType", "" + dateType);

		context.startActivity(intent);
	}

	/**
	 * 跳转到达人推荐
	 * 
	 * @param context
	 * @param authorId
	 * @param viewPageDataModel 
	 */
	public static void openSeriesRecommend(Context context, long authorId, GLViewPageDataModel viewPageDataModel) {
		// The default image proportion is 0.
		openSeriesRecommend(context, authorId, 0, viewPageDataModel);
	}

	/**
	 * 跳转到达人推荐
	 * 
	 * @param context
	 * @param authorId
	 * @param proportion
	 *            图片比例
	 * @param viewPageDataModel 
	 */
	public static void openSeriesRecommend(Context context, long authorId,
			double proportion, GLViewPageDataModel viewPageDataModel) {
		if (null == viewPageDataModel){
			viewPageDataModel = new GLViewPageDataModel();
		}
		Intent intent = new Intent(context, SeriesRecommendActivity.class);
		// proportion is a double, so param-value1 is a double extra even when the int default 0 is
		// widened into it.
		intent.putExtra("param-value", authorId);
		intent.putExtra("param-value1", proportion);
		intent.putExtra("param-value-viewpage", viewPageDataModel);
		context.startActivity(intent);
	}

	/**
	 * 按关键字跳转到筛选界面
	 * 
	 * @param context
	 * @param keyword
	 *            关键字
	 * @param viewPageDataModel 
	 * 
	 */
	public static void openHaiTao(Context context, String keyword, GLViewPageDataModel viewPageDataModel) {
		// Uses queryType 2, which stores the keyword in ScreenValues; typeName is null and the ids
		// are 0, and the shorter filtrate overload then adds an empty maskkey.
		openHaiTaoFiltrate(context, 2,
				0L, 0,
				0, 0,
				keyword, null, 0L , viewPageDataModel);
	}
	
	/**
	 * 按关键字跳转到筛选界面
	 * 
	 * @param context
	 * @param keyword
	 *            关键字
	 * @param maskKey
	 * @param viewPageDataModel 
	 * 
	 */
	public static void openHaiTao(Context context, String keyword, String maskKey, GLViewPageDataModel viewPageDataModel) {
		// Same as the two-argument openHaiTao but with a maskKey, which case 2 below stores only
		// when it is not blank.
		openHaiTaoFiltrate(context, 2,
				0L, 0,
				0, 0,
				keyword, null, 0L , maskKey, viewPageDataModel);
	}
	
	/**
	 * 从全局筛选的标签列表进入筛选界面
	 * 
	 * @param context
	 * @param maskkey
	 * @param viewPageDataModel 
	 */
	public static void openHaiTaoWithMask(Context context, String maskkey, GLViewPageDataModel viewPageDataModel) {
		// An empty maskkey starts nothing, since queryType 6 uses only the mask key.
		if (!TextUtils.isEmpty(maskkey)) {
			// queryType 6 makes the switch below store only the mask key; keyword and typeName are
			// "" and the ids 0.
			openHaiTaoFiltrate(context, 6, 0L , 
					0, 0, 0, "", "", 
					0L , maskkey, viewPageDataModel);
		}
	}

	public static void openHaiTaoFiltrate(Context context, int queryType,
			long brandId, int parentCateId, int cateLevel, int cateId,
			String keyword, String typeName, long shopId, GLViewPageDataModel viewPageDataModel) {
		// Fills maskkey with "" so case 2 below skips setMaskKey.
		openHaiTaoFiltrate(context, queryType, brandId, parentCateId, cateLevel,
				cateId, keyword, typeName, shopId, "", viewPageDataModel);
	}
	
	/**
	 * 跳转到筛选界面
	 * 
	 * @param context
	 * @param queryType
	 *            查询类型
	 * @param brandId
	 *            品牌ID
	 * @param parentCateId
	 *            分类ID
	 * @param cateLevel
	 *            分类等级
	 * @param cateId
	 *            分类ID
	 * @param keyword
	 *            关键字
	 * @param typeName
	 *            入口类型提示语
	 * @param shopId
	 *            商家ID
	 * @param maskkey
	 * @param viewPageDataModel 
	 * 
	 */
	public static void openHaiTaoFiltrate(Context context, int queryType,
			long brandId, int parentCateId, int cateLevel, int cateId,
			String keyword, String typeName, long shopId, String maskkey, GLViewPageDataModel viewPageDataModel) {
		if (null == viewPageDataModel){
			viewPageDataModel = new GLViewPageDataModel();
		}
		Intent intent = new Intent(context, HaiTaoFiltrateActivity.class);
		// ScreenValues carries the filter state as a single extra; the queryType decides which of
		// the arguments are copied into it.
		ScreenValues values = new ScreenValues();
		values.setQueryType(queryType);
		// Worked case: queryType 3 copies only typeName and brandId, so keyword and the category
		// and shop ids are not stored; any queryType not listed, for example 5, stores only the
		// type itself.
		switch (queryType) {
		case 1:
			values.setTypeName(typeName);
			values.setCateInfo(cateLevel, cateId);
			break;
		case 2:
			values.setKeyword(keyword);
			// StringUtil.isBlank decides whether the mask key is kept, so the "" from the shorter
			// overloads leaves it unset.
			if (!StringUtil.isBlank(maskkey)) {
				values.setMaskKey(maskkey);
			}
			break;
		case 3:
			values.setBrand(typeName, brandId);
			break;
		case 4:
			values.setShop(typeName, shopId);
			break;
		case 6:
			// Unlike case 2, the mask key is stored here without a blank check; openHaiTaoWithMask
			// already rejects empty keys before reaching this point.
			values.setMaskKey(maskkey);
			break;
		default:
			break;
		}
		intent.putExtra("ScreenValues", values);
		// maskKey is also sent as its own extra, whatever the queryType, even when ScreenValues
		// did not store it.
		intent.putExtra("maskKey", maskkey);
		intent.putExtra("param-value-viewpage", viewPageDataModel);
		context.startActivity(intent);
	}

	/**
	 * 跳转到商品推荐更多
	 * 
	 * @param context
	 * @param maskKey
	 * @param viewPageDataModel 
	 */
	public static void openRecommendMore(Context context, String maskKey, GLViewPageDataModel viewPageDataModel) {
		if (null == viewPageDataModel){
			viewPageDataModel = new GLViewPageDataModel();
		}
		Intent intent = new Intent(context, RecommendMoreActivity.class);
		// maskKey is the only content extra; null passes through.
		intent.putExtra("maskKey", maskKey);
		intent.putExtra("param-value-viewpage", viewPageDataModel);
		context.startActivity(intent);
	}

	/**
	 * 跳转到搜索
	 * 
	 * @param context
	 * @param viewPageDataModel 
	 */
	public static void openSearch(Context context, GLViewPageDataModel viewPageDataModel) {
		if (null == viewPageDataModel){
			viewPageDataModel = new GLViewPageDataModel();
		}
		Intent intent = new Intent(context, SearchNearlyOrHotActivity.class);
		// The search screen opens with only the model; openSearchForResult adds a starting
		// "keyword".
		intent.putExtra("param-value-viewpage", viewPageDataModel);
		context.startActivity(intent);
	}

	/**
	 * 跳转到搜索,需要暴露回调
	 * 
	 * @param context
	 * @param keyword
	 * @param viewPageDataModel 
	 */
	public static void openSearchForResult(Context context, String keyword, GLViewPageDataModel viewPageDataModel,
			int requestCode) {
		if (null == viewPageDataModel){
			viewPageDataModel = new GLViewPageDataModel();
		}
		Intent intent = new Intent(context, SearchNearlyOrHotActivity.class);
		// The keyword is sent as given; context is cast to Activity on a following line to request
		// a result.
		intent.putExtra("keyword", keyword);
		intent.putExtra("param-value-viewpage", viewPageDataModel);
		((Activity) context).startActivityForResult(intent, requestCode);
	}

	/**
	 * 跳转到快递详情
	 * 
	 * @param context
	 * @param expressCode
	 * @param orderId
	 * @param viewPageDataModel 
	 */
	public static void openExpressDetail(Context context, String expressCode,
			long orderId, GLViewPageDataModel viewPageDataModel) {
		if (null == viewPageDataModel){
			viewPageDataModel = new GLViewPageDataModel();
		}
		Intent intent = new Intent(context, ExpressDetailActivity.class);
		// Here "param-value1" is the express code String and "param-value" the long order id, the
		// opposite order from the argument list.
		intent.putExtra("param-value1", expressCode);
		intent.putExtra("param-value", orderId);
		intent.putExtra("param-value-viewpage", viewPageDataModel);
		context.startActivity(intent);
	}

	/**
	 * 跳转到快递详情
	 * 
	 * @param context
	 * @param viewPageDataModel 
	 */
	public static void openExpressDetailForResult(Context context,
			String expressCode, long orderId, int requestCode, GLViewPageDataModel viewPageDataModel) {
		if (null == viewPageDataModel){
			viewPageDataModel = new GLViewPageDataModel();
		}
		Intent intent = new Intent(context, ExpressDetailActivity.class);
		// Same extras as openExpressDetail; only the start differs, with context cast to Activity
		// for a result.
		intent.putExtra("param-value1", expressCode);
		intent.putExtra("param-value", orderId);
		intent.putExtra("param-value-viewpage", viewPageDataModel);
		((Activity) context).startActivityForResult(intent, requestCode);
	}

	/**
	 * 跳转到订单详情
	 * 
	 * @param context
	 * @param orderNum
	 * @param viewPageDataModel 
	 */
	public static void openOrderDetail(Context context, String orderNum, GLViewPageDataModel viewPageDataModel) {
		if (null == viewPageDataModel){
			viewPageDataModel = new GLViewPageDataModel();
		}
		Intent intent = new Intent(context, OrderDetailActivity.class);
		intent.putExtra("param-value", orderNum);
		intent.putExtra("param-value-viewpage", viewPageDataModel);
		// This short form always marks the order as the user's own and sends no "param-value1"
		// status extra.
		intent.putExtra("isSelfOrder", true);
		context.startActivity(intent);
	}
	
    /***
     * 跳转到自己的订单详情
     * 
     * @param context
     * @param orderNum
     * @param orderStatus
     * @param viewPageDataModel
     */
    public static void openSelfOrderDetail(Context context, String orderNum, int orderStatus, GLViewPageDataModel viewPageDataModel) {
        // Fixes isSelfOrder to true and forwards the status, so the detail screen also gets
        // "param-value1".
        openOrderDetail(context, true, orderNum, orderStatus, viewPageDataModel);
    }
    
	/**
	 * 跳转到订单详情
	 * 
	 * @param context
	 * @param orderNum
	 * @param orderStatus
	 * @param viewPageDataModel 
	 */
	public static void openOrderDetail(Context context, boolean isSelfOrder, String orderNum,
			int orderStatus, GLViewPageDataModel viewPageDataModel) {
		if (null == viewPageDataModel){
			viewPageDataModel = new GLViewPageDataModel();
		}
		Intent intent = new Intent(context, OrderDetailActivity.class);
		intent.putExtra("param-value", orderNum);
		// orderStatus goes under "param-value1" as an int, unchanged.
		intent.putExtra("param-value1", orderStatus);
		intent.putExtra("param-value-viewpage", viewPageDataModel);
		// Unlike the short form, the caller chooses whether the order is the user's own.
		intent.putExtra("isSelfOrder", isSelfOrder);
		context.startActivity(intent);
	}

	/**
	 * 活动详情界面
	 * 
	 * @param context
	 * @param activeId
	 *            活动id
	 * @param dateType
	 * @param viewPageDataModel 
	 */
	public static void openMoreActive(Context context, String cnName,
			double activeId, String name, int dateType,
			GLViewPageDataModel viewPageDataModel) {
		if (null == viewPageDataModel){
			viewPageDataModel = new GLViewPageDataModel();
		}
		Intent intent = new Intent(context, MoreActiveActivity.class);
		intent.putExtra("param-value", name);
		intent.putExtra("param-value2", cnName);
		// activeId is a double in this method, so "param-value1" is a double extra.
		intent.putExtra("param-value1", activeId);
		// Unlike the goods and active detail screens, dateType is sent here as an int, not a
		// String.
		intent.putExtra("param-value3", dateType);
		intent.putExtra("param-value-viewpage", viewPageDataModel);
		context.startActivity(intent);
	}

	/**
	 * 跳转到活动详情界面
	 * 
	 * @param context
	 * @param viewPageDataModel 
	 */
	public static void openMoreActive(Context context, String cnName,
			double activeId, String name, GLViewPageDataModel viewPageDataModel) {
		// Fills dateType with 0.
		openMoreActive(context, cnName, activeId, name, 0, viewPageDataModel);
	}

	/***
	 * 点亮浪费界面
	 * 
	 * @param context
	 * @param activeId
	 * @param cnName
	 * @param viewPageDataModel 
	 */
	public static void openLightWasteful(Context context, String activeId,
			double cnName, String title, GLViewPageDataModel viewPageDataModel) {
		if (null == viewPageDataModel){
			viewPageDataModel = new GLViewPageDataModel();
		}
		Intent intent = new Intent(context, LightWastefulActivity.class);
		intent.putExtra("param-value", activeId);
		// cnName is a double here, so "param-value1" holds a double while "param-value" holds the
		// String activeId.
		intent.putExtra("param-value1", cnName);
		intent.putExtra("param-value2", title);
		intent.putExtra("param-value-viewpage", viewPageDataModel);
		context.startActivity(intent);
	}

	/**
	 * 跳转到WebView界面
	 * 
	 * @param context
	 * @param url
	 * @param title
	 * @param shareAble
	 * @param viewPageDataModel 
	 */
	public static void openWebView(Context context, String url, String title,
			boolean shareAble, GLViewPageDataModel viewPageDataModel) {
		// Fills isShowOpenInBrowser with false.
		openWebView(context, url, title, shareAble, false, viewPageDataModel);
	}

	/**
	 * 跳转到WebView界面
	 * 
	 * @param context
	 * @param url
	 * @param title
	 * @param shareAble
	 * @param isShowOpenInBrowser
	 * @param viewPageDataModel 
	 */
	public static void openWebView(Context context, String url, String title,
			boolean shareAble, boolean isShowOpenInBrowser, GLViewPageDataModel viewPageDataModel) {
		// Forwards with an empty ref, so the WebView Intent gets no "ref" extra.
		openWebView(context, url, title, "", shareAble, true, isShowOpenInBrowser, viewPageDataModel);
	}

	/**
	 * 跳转到WebView界面
	 * 
	 * @param context
	 * @param url
	 * @param title
	 * @param shareAble
	 * @param isShowOpenInBrowser
	 * @param viewPageDataModel 
	 */
	public static void openWebView(Context context, String url, String title,
			boolean shareAble, boolean isShowOpenInBrowser, boolean flag, GLViewPageDataModel viewPageDataModel) {
		// Inserts an empty ref; the trailing flag becomes the isShowTitleBar argument of the full
		// builder.
		openWebView(context, url, title, "", shareAble, isShowOpenInBrowser, flag, viewPageDataModel);
	}
	
	/**
	 * 跳转到WebView界面
	 * 
	 * @param context
	 * @param type
	 * @param url
	 * @param goodsPojo
	 * @param isShowTitleBar
	 * @param viewPageDataModel 
	 */
	public static void openWebView(Context context, int type, final String url, 
			GoodsPojo goodsPojo, boolean isShowTitleBar, GLViewPageDataModel viewPageDataModel) {
		//不暴露原生分享方式
		if (!TextUtils.isEmpty(url)) {
			// The null-model replacement sits inside the url check, so nothing at all happens for
			// an empty URL.
			if (null == viewPageDataModel){
				viewPageDataModel = new GLViewPageDataModel();
			}
			Intent intent = new Intent(context, WebViewActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("title", "");
			// Title is always "" and sharing is always off in this type/goods variant, whatever
			// the caller's other settings.
			intent.putExtra("shareAble", false);
			intent.putExtra("param-value1", type);
			// The goods object and the type int occupy the numbered keys, and isShowTitleBar goes
			// under "param-value3".
			intent.putExtra("param-value2", goodsPojo);
			intent.putExtra("param-value3", isShowTitleBar);
			intent.putExtra("param-value-viewpage", viewPageDataModel);
			context.startActivity(intent);
		}
	}

	
	/**
	 * 跳转到WebView界面
	 * 
	 * @param context
	 * @param type
	 * @param url
	 * @param goodsPojo
	 * @param canOpenOutBrower
	 * @param isShowTitleBar
	 * @param viewPageDataModel 
	 */
	public static void openWebView(Context context, int type, final String url, 
			GoodsPojo goodsPojo, boolean canOpenOutBrower ,boolean isShowTitleBar, GLViewPageDataModel viewPageDataModel) {
		//不暴露原生分享方式
		if (!TextUtils.isEmpty(url)) {
			if (null == viewPageDataModel){
				viewPageDataModel = new GLViewPageDataModel();
			}
			Intent intent = new Intent(context, WebViewActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("title", "");
			intent.putExtra("shareAble", false);
			// Differs from the previous overload only by this extra; there "isShowOpenInBrowser"
			// is never written.
			intent.putExtra("isShowOpenInBrowser", canOpenOutBrower);
			intent.putExtra("param-value1", type);
			intent.putExtra("param-value2", goodsPojo);
			intent.putExtra("param-value3", isShowTitleBar);
			intent.putExtra("param-value-viewpage", viewPageDataModel);
			context.startActivity(intent);
		}
	}
	/**
	 * 跳转到WebView界面
	 * 
	 * @param context
	 * @param url
	 * @param title
	 * @param ref
	 * @param shareAble
	 * @param isShowOpenInBrowser
	 * @param isShowTitleBar
	 * @param viewPageDataModel 
	 */
	public static void openWebView(Context context, String url,
			String title, String ref, boolean shareAble, boolean isShowOpenInBrowser, 
			boolean isShowTitleBar, GLViewPageDataModel viewPageDataModel) {
		// An empty or null URL starts nothing, so the shorter openWebView overloads also do
		// nothing for it.
		if (!TextUtils.isEmpty(url)) {
			if (null == viewPageDataModel){
				viewPageDataModel = new GLViewPageDataModel();
			}
			Intent intent = new Intent(context, WebViewActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("title", title);
			intent.putExtra("shareAble", shareAble);
			intent.putExtra("isShowOpenInBrowser",
					isShowOpenInBrowser);
			intent.putExtra("param-value-viewpage", viewPageDataModel);
			// The title-bar flag shares the "param-value3" key with the type/goods variants above.
			intent.putExtra("param-value3", isShowTitleBar);
			// An empty ref is left out, as in the goods-detail builders.
			if (!TextUtils.isEmpty(ref)) {
				intent.putExtra("ref", ref);
			}
			context.startActivity(intent);
		}
	}


	/**
	 * 去选择需要展示的商品
	 * 
	 * @param context
	 * @param maxItemNum
	 *            最多能选择的商品个数
	 * @param type
	 *            选择的商品类型
	 */
	public static void openChooseDisplayGoods(Context context, int maxItemNum,
			int type, int requestCode, GLViewPageDataModel viewPageDataModel) {
		if (null == viewPageDataModel){
			viewPageDataModel = new GLViewPageDataModel();
		}
		Intent intent = new Intent(context, ChooseDisplayGoodsActivity.class);
		// The limit is sent as-is under "maxItemNum"; no range check happens here.
		intent.putExtra("maxItemNum", maxItemNum);
		// The type argument is sent under "chooseType", and context is cast to Activity on a
		// following line to return the chosen goods.
		intent.putExtra("chooseType", type);
		intent.putExtra("param-value-viewpage", viewPageDataModel);
		((Activity) context).startActivityForResult(intent, requestCode);
	}
	
	/**
	 * 跳转到购物车
	 * 
	 * @param context
	 * @param viewPageDataModel
	 */
	public static void openShopCart(Context context, GLViewPageDataModel viewPageDataModel) {
		if (null == viewPageDataModel){
			viewPageDataModel = new GLViewPageDataModel();
		}
		Intent intent = new Intent(context, ShopCartActivity.class);
		// Only the model is sent; the cart screen gets no item data.
		intent.putExtra("param-value-viewpage", viewPageDataModel);
		context.startActivity(intent);
	}

	/**
	 * 跳转到绑定账号页面
	 * 
	 * @param context
	 * @param bindType		
	 * @param account
	 * @param name
	 * @param viewPageDataModel 
	 */
	public static void openBindAccount(Context context, int bindType, 
			String account, String name, GLViewPageDataModel viewPageDataModel) {
		if (null == viewPageDataModel){
			viewPageDataModel = new GLViewPageDataModel();
		}
		Intent intent = new Intent(context, BindAccountActivity.class);
		intent.putExtra("param-value-viewpage", viewPageDataModel);
		// Account fields are sent as given, null included.
		intent.putExtra("bindType", bindType);
		intent.putExtra("account", account);
		intent.putExtra("name", name);
		context.startActivity(intent);
	}
	
	/**
	 * 跳转到注册界面，带type
	 * @param context
	 * @param type
	 */
	public static void openRegisterWithType(Context context,int type){
		Intent intent = new Intent(context,RegisterActivity.class);
		// Unlike openRegisterWithParam, this sends an int "type" and no "loginParam".
		intent.putExtra("type", type);
		context.startActivity(intent);
	}
	
}
