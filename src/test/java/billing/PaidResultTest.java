/*
 * Drives one purchase from the order list through the payment screen with payment answers set to
 * paid. It checks that the payment screen finishes and that the order list is opened with that
 * order's number.
 */
package billing;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.activity.OrderListActivity;
import com.mivonor.duoshoubang.activity.PaymentSelectedActivity;
import com.mivonor.duoshoubang.pojo.GLViewPageDataModel;
import com.mivonor.duoshoubang.support.Host;
import com.mivonor.duoshoubang.trade.Shopper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The paid branch of the pay result, with the billing stand-in switched to paid. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class PaidResultTest {

    /**
     * answerPaid is static, so it goes back to false after each test; otherwise later tests would
     * see every payment as paid.
     */
    @After
    public void unpaid() {
        PayProvider.answerPaid = false;
    }

    @Test
    public void paidOrderClosesThePaymentScreenAndOpensItsOrder() {
        Shopper.login("13800000002");
        String orderNum = Shopper.buyNow(1005, 90051, 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class);
        intent.putExtra("orderStatus", 1);
        intent.putExtra("param-value-viewpage", new GLViewPageDataModel());
        Activity list = Host.launch(intent);
        // Gives the list a simulated second to load its orders before the order's row is searched.
        Host.idle(1000);
        Shopper.tap(Shopper.inRow(list.getWindow().getDecorView(), "订单号：" + orderNum, R.id.tvPayment));
        Activity pay = Host.launch(Shopper.started(PaymentSelectedActivity.class));
        PayProvider.answerPaid = true;
        Shopper.tap(pay, R.id.tvPay);
        // Waits until the paid answer has made the payment screen finish; only then is the started
        // order list checked.
        Host.until(pay::isFinishing);
        assertEquals(orderNum, Shopper.started(OrderListActivity.class).getStringExtra("ORDER_NUM"));
    }
}
