/*
 * Handles callbacks from the push SDK through GTIntentService. Transparent-message payloads are
 * decoded to text and handed to DeepLinkState.handlePushData. The first non-empty client id
 * triggers a push-settings sync, guarded by the shared DeepLinkState.clientIdCount. Command
 * results are dispatched by action code to handlers that map the result code to a string resource
 * and log it. Pid and online-state callbacks are logged as well.
 */
package com.mivonor.duoshoubang.service;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.util.DeepLinkState;
import com.mivonor.duoshoubang.util.GetuiUtil;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.BindAliasCmdMessage;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.igexin.sdk.message.UnBindAliasCmdMessage;

import org.json.JSONException;

public class IntentService extends GTIntentService {
    private static final String TAG = "GetuiSdkDemo";
    private static int sequenceNumber = 0;

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        Log.d(TAG, "onReceiveServicePid -> " + pid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        Log.d("touchuanxiaoxi", "" + msg.getPayload());
        // A null payload is ignored; otherwise the bytes are decoded with the platform default
        // charset.
        byte[] payload = msg.getPayload();
        if (payload != null) {
            String data = new String(payload);
            try {
                // A JSONException from handlePushData is printed and swallowed, so a malformed
                // payload drops only that one message.
                DeepLinkState.handlePushData(context, data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        // clientIdCount is static shared state: the sync runs while it is 0 and then increments
        // it, so later client ids skip the sync while it is non-zero. An empty id neither syncs
        // nor counts, which leaves the next callback free to try again.
        if(DeepLinkState.clientIdCount == 0) {
            if(!TextUtils.isEmpty(clientid)) {
                GetuiUtil.syncPushSettings(context);
                DeepLinkState.clientIdCount++;
            }
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Log.d(TAG, "onReceiveOnlineState -> " + (online ? "online" : "offline"));
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Log.d(TAG, "onReceiveCommandResult -> " + cmdMessage);

        // Each listed action code selects one handler along with the matching message subclass
        // cast; any other code is only logged above.
        int action = cmdMessage.getAction();

        if (action == 10009) {
            onSetTagResult((SetTagCmdMessage) cmdMessage);
        } else if ((action == 10010)) {
            onBindAliasResult((BindAliasCmdMessage) cmdMessage);
        } else if ((action == 10011)) {
            onUnBindAliasResult((UnBindAliasCmdMessage) cmdMessage);
        } else if ((action == 10006)) {
            onFeedbackResult((FeedbackCmdMessage) cmdMessage);
        }
    }

    /**
     * The code string goes through Integer.valueOf, which throws NumberFormatException for a null
     * or non-numeric code. An unlisted numeric code keeps the unknown-exception text; for example,
     * "20003" selects add_tag_error_repeat, while "20005" keeps the default.
     */
    private void onSetTagResult(SetTagCmdMessage setTagCmdMsg) {
        String sn = setTagCmdMsg.getSn();
        String code = setTagCmdMsg.getCode();

        int text = R.string.add_tag_unknown_exception; ;
        switch (Integer.valueOf(code)) {
            case 0:
                text = R.string.add_tag_success;
                break;
            case 20001:
                text = R.string.add_tag_error_count;
                break;

            case 20002:
                text = R.string.add_tag_error_frequency;
                break;

            case 20003:
                text = R.string.add_tag_error_repeat;
                break;

            case 20004:
                text = R.string.add_tag_error_unbind;
                break;

            case 20006:
                text = R.string.add_tag_error_null;
                break;

            case 20008:
                text = R.string.add_tag_error_not_online;
                break;

            case 20009:
                text = R.string.add_tag_error_black_list;
                break;

            case 20010:
                text = R.string.add_tag_error_exceed;
                break;

            default:
                break;
        }

        // getResources resolves the chosen id to text only for this log line; nothing is shown to
        // the user.
        Log.d(TAG, "settag result sn = " + sn + ", code = " + code + ", text = " + getResources().getString(text));
    }

    /**
     * Follows the tag handler's pattern with its own table; for example, code "30005" selects
     * bind_alias_error_cid_lost, and the unlisted 30004 keeps bind_alias_unknown_exception.
     */
    private void onBindAliasResult(BindAliasCmdMessage bindAliasCmdMessage) {
        String sn = bindAliasCmdMessage.getSn();
        String code = bindAliasCmdMessage.getCode();

        int text = R.string.bind_alias_unknown_exception;
        switch (Integer.valueOf(code)) {
            case 0:
                text = R.string.bind_alias_success;
                break;
            case 30001:
                text = R.string.bind_alias_error_frequency;
                break;
            case 30002:
                text = R.string.bind_alias_error_param_error;
                break;
            case 30003:
                text = R.string.bind_alias_error_request_filter;
                break;
            case 30005:
                text = R.string.bind_alias_error_cid_lost;
                break;
            case 30006:
                text = R.string.bind_alias_error_connect_lost;
                break;
            case 30007:
                text = R.string.bind_alias_error_alias_invalid;
                break;
            case 30008:
                text = R.string.bind_alias_error_sn_invalid;
                break;
            default:
                break;
        }

        Log.d(TAG, "bindAlias result sn = " + sn + ", code = " + code + ", text = " + getResources().getString(text));
    }

    /**
     * Uses the same code numbers as bind alias, mapped to the unbind_alias strings; for example,
     * "0" selects unbind_alias_success. A non-numeric code throws from Integer.valueOf as well.
     */
    private void onUnBindAliasResult(UnBindAliasCmdMessage unBindAliasCmdMessage) {
        String sn = unBindAliasCmdMessage.getSn();
        String code = unBindAliasCmdMessage.getCode();

        int text = R.string.unbind_alias_unknown_exception;
        switch (Integer.valueOf(code)) {
            case 0:
                text = R.string.unbind_alias_success;
                break;
            case 30001:
                text = R.string.unbind_alias_error_frequency;
                break;
            case 30002:
                text = R.string.unbind_alias_error_param_error;
                break;
            case 30003:
                text = R.string.unbind_alias_error_request_filter;
                break;
            case 30005:
                text = R.string.unbind_alias_error_cid_lost;
                break;
            case 30006:
                text = R.string.unbind_alias_error_connect_lost;
                break;
            case 30007:
                text = R.string.unbind_alias_error_alias_invalid;
                break;
            case 30008:
                text = R.string.unbind_alias_error_sn_invalid;
                break;
            default:
                break;
        }

        Log.d(TAG, "unbindAlias result sn = " + sn + ", code = " + code + ", text = " + getResources().getString(text));
    }

    /**
     * Feedback results are not mapped to any text; every field is joined into one multi-line log
     * entry under the onReceiveCommandResult label.
     */
    private void onFeedbackResult(FeedbackCmdMessage feedbackCmdMsg) {
        String appid = feedbackCmdMsg.getAppid();
        String taskid = feedbackCmdMsg.getTaskId();
        String actionid = feedbackCmdMsg.getActionId();
        String result = feedbackCmdMsg.getResult();
        long timestamp = feedbackCmdMsg.getTimeStamp();
        String cid = feedbackCmdMsg.getClientId();

        Log.d(TAG, "onReceiveCommandResult -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nactionid = " + actionid + "\nresult = " + result
                + "\ncid = " + cid + "\ntimestamp = " + timestamp);
    }

    private void buildMessage(String text, int type) {
        Message msg = Message.obtain();
        msg.what = type;
        msg.obj = text;
    }

}
