/*
 * Receives GsonResult responses from Rx calls and routes each one. A code of "success" in any case
 * goes to onSuccess, "ERR_TOKEN_EXPIRED" goes to showLoginExpired when autoLoginOnExpiry is set,
 * and anything else goes to onFailure. Transport errors are mapped to a timeout, connection or
 * generic failure message. When the context is an Activity, both paths run on its UI thread.
 * Subclasses override onSuccess and may override onFailure or the show methods, while onNext and
 * onError stay final.
 */
package com.mivonor.duoshoubang.retrofit;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.pojo.GsonResult;
import com.mivonor.duoshoubang.util.NetworkUtil;
import com.mivonor.duoshoubang.util.ToastUtil;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import rx.Subscriber;

/**
 * 检测 API 的成功或失败。
 */
public class ResultSubscriber<T> extends Subscriber<GsonResult<T>> {

  private Context mContext;
  /**
   * When false, an expired-token result falls through to onFailure, which toasts the server's
   * message.
   */
  private boolean autoLoginOnExpiry = true;

  private ResultSubscriber() {
  }

  public ResultSubscriber(Context context, boolean autoLoginOnExpiry) {
    this.mContext = context;
    this.autoLoginOnExpiry = autoLoginOnExpiry;
  }

  public ResultSubscriber(Context context) {
    this(context, true);
  }

  @Override
  public void onCompleted() {}

  @Override
  public final void onError(final Throwable throwable) {
    throwable.printStackTrace();
    // Posting to the Activity keeps the toast calls on the main thread. With any other context
    // they run on whichever thread delivered the error.
    if (mContext instanceof Activity) {
      ((Activity) mContext).runOnUiThread(new Runnable() {
        @Override
        public void run() {
          handleNetworkError(throwable);
        }
      });
    } else {
      handleNetworkError(throwable);
    }
  }

  @Override
  public final void onNext(final GsonResult<T> result) {
    if (mContext instanceof Activity) {
      ((Activity) mContext).runOnUiThread(new Runnable() {
        @Override
        public void run() {
          if (isSuccess(result)) {
            onSuccess(result);
          } else if (autoLoginOnExpiry && isTokenExpired(result)) {
            showLoginExpired();
          } else {
            onFailure(result);
          }
        }
      });
    } else {
      if (isSuccess(result)) {
        onSuccess(result);
      } else if (autoLoginOnExpiry && isTokenExpired(result)) {
        showLoginExpired();
      } else {
        onFailure(result);
      }
    }
  }

  public void showLoginExpired() {
    ToastUtil.showToast(mContext, "登陆失效，请重新登陆");
  }

  public void onSuccess(GsonResult<T> rs) {
  }

  /**
   * A null result comes from a non-network error or a null response. The server-error toast then
   * appears only while the network is up, so nothing is shown offline here.
   */
  public void onFailure(GsonResult<T> rs) {
    if (rs == null) {
      if (NetworkUtil.isNetworkAvailable(mContext)) {
        ToastUtil.showToastRes(mContext, R.string.server_error);
      }
    } else {
      String msg = rs.getMessage();
      if (TextUtils.isEmpty(msg)) {
        ToastUtil.showToastRes(mContext, R.string.server_error);
      } else {
        ToastUtil.showToast(mContext, msg);
      }
    }
  }

  public void showTimeoutError() {
    ToastUtil.showToastRes(mContext, R.string.net_request_timeout);
  }

  public void showConnectError() {
    ToastUtil.showToastRes(mContext, R.string.net_connected_failed);
  }

  ////////////////////////////////////////////////////////////////////////
  private final boolean isSuccess(GsonResult<T> rs) {
    return rs != null && "success".equalsIgnoreCase(rs.getCode());
  }

  private final boolean isTokenExpired(GsonResult<T> rs) {
    return rs != null && "ERR_TOKEN_EXPIRED".equalsIgnoreCase(rs.getCode());
  }

  /**
   * A ConnectException is a SocketException, so a refused connection also shows the connect-error
   * toast, while any other exception type ends in onFailure(null).
   */
  private final void handleNetworkError(Throwable throwable) {
    if (throwable instanceof SocketTimeoutException) {
      // timeout
      showTimeoutError();
    } else if (throwable instanceof UnknownHostException || throwable instanceof SocketException) {
      // network error
      showConnectError();
    } else {
      // other error
      onFailure(null);
    }
  }
}
