package hsapi;

/**
 * Test code only: the payment platform's notice that a top-up was paid. Neither the app nor the
 * stand-in completes a WeChat or Alipay payment; the tests that need a balance set a top-up paid here.
 */
public final class Payments {

    public static void topUpPaid(int port, String chargeNum) {
        HsApi api = HsApi.start(port);
        synchronized (api.store) {
            api.store.chargePaid(chargeNum);
        }
    }
}
