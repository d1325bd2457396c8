/*
 * Connects the app's customer-service chat to the Hyphenate chat SDK and its EaseUI layer through
 * one lazily created shared instance. init stores the application context. Only when EaseUI
 * reports a successful init does it install a notification provider and a single message listener.
 * The listener first rewrites dispatcher agent details on each received message, then sends a
 * broadcast and raises a notification when the app has no foreground activity. The open methods
 * launch CustomerServiceActivity with goods and page-tracking extras, and the remaining methods
 * read agent info or the unread count from SDK objects.
 */
package com.mivonor.duoshoubang.util;

import android.content.Context;
import android.content.Intent;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.activity.CustomerServiceActivity;
import com.mivonor.duoshoubang.application.MyApplication;
import com.mivonor.duoshoubang.pojo.GLViewPageDataModel;
import com.mivonor.duoshoubang.pojo.GoodsPojo;
import com.mivonor.duoshoubang.pojo.StaticResCustomerServiceChatPOJO;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMChatManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseAtMessageHelper;
import com.hyphenate.easeui.model.EaseNotifier;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseUserUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * 环信客服相关
 */
public class CustomerServiceManager {
	/**
	 * Created on first getInstance call; the method is synchronized, so concurrent first calls
	 * still share one object.
	 */
	private static CustomerServiceManager instance = null;
	/**
	 * Set by init and read inside the notification callbacks for message digests and string
	 * resources, so those callbacks depend on init having run first.
	 */
	private Context appContext;
	private EaseUI easeUI;
	/**
	 * Kept so repeated calls to initNotificationAndListener register only one listener with the
	 * chat manager.
	 */
	private EMMessageListener messageListener;

	/**
	 * Conversation id whose unread messages getUnreadCount counts.
	 */
	public static final String CUSTOMER_SERVICE_CONVERSATION = "zhefengle";
	public static final String MESSAGE_TYPE = "msgtype";
	/**
	 * Only stored and returned by the two accessors below; nothing in this class reads it.
	 */
	public boolean chatEnabled = false;

	private CustomerServiceManager() {

	}

	public static synchronized CustomerServiceManager getInstance() {
		if (null == instance) {
			instance = new CustomerServiceManager();
		}
		return instance;
	}

	public void init(Context context) {
		appContext = context;
		EMOptions options = new EMOptions();
		// These options go into EaseUI init and switch off automatic acceptance of invitations.
		options.setAcceptInvitationAlways(false);
		easeUI = EaseUI.getInstance();
		// Notifier and listener setup runs only when EaseUI exists and its init returns true;
		// otherwise both stay unset.
		if(easeUI != null && easeUI.init(context, options)) {
			initNotificationAndListener();
		}
	}

	public boolean isChatEnabled() {
		return chatEnabled;
	}

	public void setChatEnabled(boolean chatEnabled) {
		this.chatEnabled = chatEnabled;
	}

	/**
	 * 打开客服聊天窗口
	 *
	 * @param context
	 * @param goods 商品详情，为空时不传
	 * @param pageModel
	 */
	public void openCustomerService(Context context, GoodsPojo goods, GLViewPageDataModel pageModel) {
		// An empty page model is substituted, so the activity always receives the
		// "param-value-viewpage" extra.
		if (pageModel == null) {
			pageModel = new GLViewPageDataModel();
		}
		Intent intent = new Intent(context, CustomerServiceActivity.class);
		// When goods is null the "goods" key is left out entirely rather than stored as null.
		if (goods != null) {
			intent.putExtra("goods", goods);
		}
		intent.putExtra("param-value-viewpage", pageModel);
		context.startActivity(intent);
	}

	/**
	 * 打开客服聊天窗口，并附带来源参数
	 *
	 * @param context
	 * @param goods                商品详情，为空时不传
	 * @param pageModel
	 * @param maskKey
	 * @param fromKeyword
	 * @param spRecordId
	 * @param spUserId
	 * @param fromActId
	 * @param dateType
	 * @param fromUrl
	 * @param fromUrlTitle
	 * @param fromAuthorId
	 */
	public void openCustomerServiceWithParams(Context context, GoodsPojo goods, GLViewPageDataModel pageModel, String maskKey, String fromKeyword, String spRecordId, String spUserId, String fromActId, String dateType, String fromUrl, String fromUrlTitle, String fromAuthorId) {
		if (pageModel == null) {
			pageModel = new GLViewPageDataModel();
		}

		Intent intent = new Intent(context, CustomerServiceActivity.class);
		if (goods != null) {
			intent.putExtra("goods", goods);
		}
		intent.putExtra("param-value-viewpage", pageModel);
		// Each source string is stored as given, null included, under a key matching its parameter
		// name.
		intent.putExtra("maskKey", maskKey);
		intent.putExtra("fromKeyword", fromKeyword);
		intent.putExtra("spRecordId", spRecordId);
		intent.putExtra("spUserId", spUserId);
		intent.putExtra("fromActId", fromActId);
		intent.putExtra("dateType", dateType);
		intent.putExtra("fromUrl", fromUrl);
		intent.putExtra("fromAuthorId", fromAuthorId);
		intent.putExtra("fromUrlTitle", fromUrlTitle);
		context.startActivity(intent);
	}

	/**
	 * 获取会话中的客服信息
	 *
	 * @param emMessage
	 * @return
	 */
	public JSONObject getAgentInfoByMessage(EMMessage emMessage) {
		JSONObject agent = null;
		try {
			// Agent details sit under weichat.agent. The result is null when the attribute or the
			// agent key is missing, when agent is JSON null, or when reading throws; a thrown
			// exception is printed and swallowed.
			JSONObject weiChat = emMessage.getJSONObjectAttribute("weichat");
			if (weiChat != null && weiChat.has("agent") && !weiChat.isNull("agent")) {
				agent = weiChat.getJSONObject("agent");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return agent;
	}

	public int getUnreadCount(Context context) {
		int count = 0;
		try {
			// Each SDK layer is null-checked, and a NullPointerException thrown inside also falls
			// back to a count of 0.
			EMClient emClient = EMClient.getInstance();
			if (emClient != null) {
				EMChatManager emChatManager = emClient.chatManager();
				if (emChatManager != null) {
					EMConversation emConversation = emChatManager.getConversation(CUSTOMER_SERVICE_CONVERSATION);
					if (emConversation != null) {
						count = emConversation.getUnreadMsgCount();
					}
				}
			}
		} catch (NullPointerException e) {
			// 返回 0
		}
		return count;
	}

	/**
	 * 初始化notification
	 */
	public void initNotificationAndListener() {
		// Dereferences easeUI, so this only works after init has assigned it.
		easeUI.getNotifier().setNotificationInfoProvider(new EaseNotifier.EaseNotificationInfoProvider() {

			@Override
			public String getTitle(EMMessage message) {
				return "您有新的客服消息";
			}

			@Override
			public int getSmallIcon(EMMessage message) {
				return 0;
			}

			@Override
			public String getDisplayedText(EMMessage message) {
				// 设置状态栏的消息提示，可以根据message的类型做相应提示
				String ticker = EaseCommonUtils.getMessageDigest(message, appContext);
				// For text messages, each bracketed run of 2 or 3 characters is replaced, so
				// "hi[ab]" becomes "hi[表情]", while "[abcd]" is kept as is.
				if (message.getType() == EMMessage.Type.TXT) {
					ticker = ticker.replaceAll("\\[.{2,3}\\]", "[表情]");
				}
				// The text is prefixed with the user's nick when EaseUI knows the sender,
				// otherwise with the sender id. Messages that mention the current user use the
				// at_your_in_group format instead.
				EaseUser user = EaseUserUtils.getUserInfo(message.getFrom());
				if (user != null) {
					if (EaseAtMessageHelper.get().isAtMeMsg(message)) {
						return String.format(appContext.getString(R.string.at_your_in_group), user.getNick());
					}
					return user.getNick() + ": " + ticker;
				} else {
					if (EaseAtMessageHelper.get().isAtMeMsg(message)) {
						return String.format(appContext.getString(R.string.at_your_in_group), message.getFrom());
					}
					return message.getFrom() + ": " + ticker;
				}
			}

			@Override
			public String getLatestText(EMMessage message, int fromUsersNum, int messageNum) {
				return null;
			}

			@Override
			public Intent getLaunchIntent(EMMessage message) {
				// 设置点击通知栏跳转事件
				Intent intent = new Intent(appContext, CustomerServiceActivity.class);
				return intent;
			}
		});

		if (messageListener == null) {
			// 调用EMMessageListener设置监听
			messageListener = new EMMessageListener() {

				@Override
				public void onMessageReceived(List<EMMessage> messages) {
					// The whole batch is rewritten before the notification loop starts.
					for (EMMessage emMessage : messages) {
						replaceDispatcherInfo(emMessage);
					}
					for (EMMessage emMessage : messages) {
						// 应用不在前台时发送广播并弹出通知
						if (!easeUI.hasForegroundActivies()) {
							Intent intentBroadcast = new Intent();
							intentBroadcast.setAction("module.zhefengle.on_customer_service_chat_new_msg");
							MyApplication.getInstance().sendBroadcast(intentBroadcast);
							easeUI.getNotifier().onNewMsg(emMessage);
						}
					}
				}

				@Override
				public void onCmdMessageReceived(List<EMMessage> messages) {
					//收到透传消息
				}

				@Override
				public void onMessageRead(List<EMMessage> messages) {
					//收到已读回执
				}

				@Override
				public void onMessageDelivered(List<EMMessage> message) {
					//收到已送达回执
				}

				@Override
				public void onMessageRecalled(List<EMMessage> messages) {
					//消息被撤回
				}

				@Override
				public void onMessageChanged(EMMessage message, Object change) {
					//消息状态变动
				}
			};

			// Added to the EMClient chat manager; nothing in this class removes it.
			EMClient.getInstance().chatManager().addMessageListener(messageListener);
		}
	}

	/**
	 * 替换环信协议中的调度员名称、头像
	 *
	 * @param message
	 */
	private void replaceDispatcherInfo(EMMessage message) {
		// Only incoming messages are touched; sent messages keep their attributes.
		if (message.direct() == EMMessage.Direct.RECEIVE) {
			try {
				JSONObject weiChat = message.getJSONObjectAttribute("weichat");
				if (weiChat != null && weiChat.has("agent")) {
					JSONObject agent = weiChat.getJSONObject("agent");
					// Only an agent whose nickname is exactly "调度员" gets the name and icon URL
					// from static resources. The edited JSON is written back so later readers see
					// the new values. A missing userNickname throws, which is caught, and the
					// message stays unchanged.
					if ("调度员".equals(agent.getString("userNickname"))) {
						StaticResCustomerServiceChatPOJO customerServiceChatPOJO = GLStaticResourceUtil.getInstance().getCustomerServiceChat();
						weiChat.getJSONObject("agent").put("userNickname", customerServiceChatPOJO.getDispatcherName());
						weiChat.getJSONObject("agent").put("avatar", customerServiceChatPOJO.getDispatcherIconUrl());
						message.setAttribute("weichat", weiChat);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
