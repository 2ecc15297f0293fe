/*
 * Walks the wallet screens as a signed-in customer: a top-up through the charge screen, balance
 * movements per tab, saving a withdrawal account, withdrawing, and Alipay authorisation. Set-up
 * such as topUp and the direct api calls builds the state before the screen under test opens from
 * the personal page via mine. Each test then checks the balance or the stored accounts against
 * what the screens did.
 */
package com.BrisaTor.BrisaTor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.BrisaTor.BrisaTor.ui.activity.AddDrawAcctActivity;
import com.BrisaTor.BrisaTor.ui.activity.BalanceDetailActivity;
import com.BrisaTor.BrisaTor.ui.activity.ChargeActivity;
import com.BrisaTor.BrisaTor.ui.activity.ChargeResultActivity;
import com.BrisaTor.BrisaTor.ui.activity.WithdrawalActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The wallet: top up, balance movements, withdrawal accounts and withdrawals. */
public class WalletTest extends CustomerJobs {

    @Test
    public void topUpIsOrderedAndAlipayAnswersUnpaid() {
        signedInUser();
        ChargeActivity charge = awaitNext(mine(R.id.personal_charge), ChargeActivity.class);
        // "1O0" has a letter O in place of a zero, so it is refused by toast before any order is
        // made.
        type(charge, R.id.charge_money, "1O0");
        click(charge, R.id.charge_confirm);
        assertEquals("请输入正确充值金额", ShadowToast.getTextOfLatestToast());

        type(charge, R.id.charge_money, "100");
        // Alipay is chosen. Since no payment completes, the result reads 充值失败 and the balance
        // stays at 0.
        click(charge, R.id.charge_type_alipay_rela);
        click(charge, R.id.charge_confirm);
        ChargeResultActivity result = awaitNext(charge, ChargeResultActivity.class);
        assertEquals("充值失败", text(result, R.id.charge_result_point_content));
        assertEquals(0, balance(), 0.001);
    }

    @Test
    public void balanceMovementsAreListedByTab() {
        signedInUser();
        // A 300 top-up plus a 50.0 withdrawal to a saved Alipay account (acctType 2, channel 2)
        // make two movements. Tab 0 lists both, tab 1 the top-up and tab 2 the withdrawal.
        topUp(300);
        api("drawaccount/save", me("acctType", "2", "drawAccount", "2088000000000001", "realName", "张三"));
        api("draworder/draw", me("drawMoney", "50.0", "drawChannel", "2"));
        BalanceDetailActivity detail = awaitNext(mine(R.id.personal_balance_line), BalanceDetailActivity.class);

        assertEquals(2, rows(detail, 0));
        assertEquals(1, rows(detail, 1));
        String income = screen(page(detail, R.id.balance_detail_content, 1));
        assertTrue(income, income.contains("余额充值"));
        assertEquals(1, rows(detail, 2));
        String spent = screen(page(detail, R.id.balance_detail_content, 2));
        assertTrue(spent, spent.contains("提现到支付宝"));
    }

    @Test
    public void accountIsSavedAndWithdrawalIsCheckedAndSent() {
        signedInUser();
        topUp(200);
        // acctType "2" is shown as 支付宝; confirming with both fields empty is refused first.
        AddDrawAcctActivity add = start(new Intent(app(), AddDrawAcctActivity.class).putExtra("acctType", "2"), AddDrawAcctActivity.class);
        assertEquals("支付宝", text(add, R.id.add_draw_acct_type));
        click(add, R.id.add_draw_confirm);
        assertEquals("提现账户及姓名不能为空", ShadowToast.getTextOfLatestToast());
        type(add, R.id.add_draw_acct, "zhangsan@example.com");
        type(add, R.id.add_draw_realname, "张三");
        click(add, R.id.add_draw_confirm);
        confirm("添加成功,点击确认,返回提现页面!");
        assertTrue(add.isFinishing());

        WithdrawalActivity draw = awaitNext(mine(R.id.personal_withdrawal), WithdrawalActivity.class);
        waitFor("the Alipay account", () -> text(draw, R.id.withdrawal_ali_acct).equals("zhangsan@example.com"));
        // The whole 200 topped up is available.
        assertEquals("200.0", text(draw, R.id.withdrawal_can));
        type(draw, R.id.withdrawal_money, "0");
        click(draw, R.id.withdrawal_confirm);
        assertEquals("请输入正确提现金额", ShadowToast.getTextOfLatestToast());
        // WeChat has no saved account, so 50 is refused in a dialog before the amount meets the
        // balance.
        click(draw, R.id.withdrawal_type_wechat_rela);
        type(draw, R.id.withdrawal_money, "50");
        click(draw, R.id.withdrawal_confirm);
        confirm("未添加提现账户,请点击上方添加提现账户");
        click(draw, R.id.withdrawal_type_alipay_rela);
        // 200.5 is just over the 200.0 available, so only the toast appears.
        type(draw, R.id.withdrawal_money, "200.5");
        click(draw, R.id.withdrawal_confirm);
        assertEquals("提现金额大于当前可提现余额", ShadowToast.getTextOfLatestToast());
        type(draw, R.id.withdrawal_money, "50");
        click(draw, R.id.withdrawal_confirm);
        confirm("提现成功,等待平台审核!");
        assertTrue(draw.isFinishing());
        // The 50 sent leaves 200 − 50 = 150.
        assertEquals(150, balance(), 0.001);
    }

    @Test
    public void alipayAuthorisationForAnAccountAnswersUnauthorised() {
        signedInUser();
        topUp(100);
        WithdrawalActivity draw = awaitNext(mine(R.id.personal_withdrawal), WithdrawalActivity.class);
        View add = draw.findViewById(R.id.withdrawal_ali_addacct);
        // The add link is pressed only once it has a click listener.
        waitFor("the accounts", add::hasOnClickListeners);
        add.performClick();
        confirm("获取支付宝授权失败:");
        // The failed authorisation stores nothing: users/predraw returns an empty account array.
        assertEquals(0, api("users/predraw", me()).optJSONArray("account").length());
    }

    /**
     * Counts the rows of one tab's movement list, waiting until the list has an adapter. Tabs 0, 1
     * and 2 hold all movements, income and spending.
     */
    private static int rows(BalanceDetailActivity detail, int tab) {
        ListView list = page(detail, R.id.balance_detail_content, tab).findViewById(R.id.balance_detail_list);
        waitFor("the movements", () -> list.getAdapter() != null);
        return list.getAdapter().getCount();
    }
}
