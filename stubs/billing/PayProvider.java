package billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the payment SDKs (Alipay, WeChat Pay, UnionPay), which are billing services and
 * are not rebuilt here. Every payment it is handed ends unpaid: the callback reports "not paid" on
 * the main thread, as the SDKs report back. Only tests in this package may switch it to paid.
 */
public final class PayProvider {

    public interface Callback {
        void onResult(boolean paid);
    }

    /** Tests only (same package). */
    static boolean answerPaid = false;

    private PayProvider() {
    }

    /**
     * @param payType the GLPaymentTypeEnum value of the chosen provider
     * @param order   what the provider would be handed: an order number or the server's pay data
     */
    public static void pay(Activity activity, int payType, String order, final Callback callback) {
        final boolean paid = answerPaid;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(paid);
            }
        });
    }
}
