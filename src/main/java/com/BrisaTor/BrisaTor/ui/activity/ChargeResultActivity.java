/*
 * Shows the outcome of a top-up from the Intent extras that ChargeActivity sends: status success
 * with the order, or fail. On success it shows the channel name and the amount from the order; on
 * failure it swaps the icon, shows a failure text and hides the detail row. Both buttons only
 * close the screen.
 */
package com.BrisaTor.BrisaTor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.BrisaTor.BrisaTor.R;
import com.BrisaTor.BrisaTor.base.BaseActivity;
import com.BrisaTor.BrisaTor.vo.ChargeOrderEntity;

import java.lang.reflect.Method;

public class ChargeResultActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.charge_result_back_line)
    LinearLayout charge_result_back_line;//返回
    @BindView(R.id.charge_result_point_img)
    ImageView charge_result_point_img;
    @BindView(R.id.charge_result_point_content)
    TextView charge_result_point_content;//支付结果
    @BindView(R.id.charge_result_detail_line)
    LinearLayout charge_result_detail_line;

    @BindView(R.id.charge_result_type)
    TextView charge_result_type;//支付方式
    @BindView(R.id.charge_result_money)
    TextView charge_result_money;//充值金额

    @BindView(R.id.charge_result_confirm)
    Button charge_result_confirm;//完成支付

    /**
     * Order passed in the charge extra; ChargeActivity puts it in only together with status
     * success.
     */
    ChargeOrderEntity charge=null;

    @Override
    public void initView() {
        ButterKnife.bind(this);
        charge_result_back_line.setOnClickListener(this);
        charge_result_confirm.setOnClickListener(this);

        Intent in = getIntent();
        String status = in.getStringExtra("status");
        charge= (ChargeOrderEntity) in.getSerializableExtra("charge");
        // Any status text other than "success" is shown as a failure.
        if (status.equals("success")) {
            charge_result_point_content.setText("充值成功");
            // Channel 1 is shown as WeChat, and any other value is shown as Alipay.
            charge_result_type.setText(charge.getChargeChannel()==1?"微信":"支付宝");
            charge_result_money.setText(""+charge.getChargeMoney());
        } else {
            charge_result_point_img.setImageDrawable(getResources().getDrawable(R.drawable.fail));
            charge_result_point_content.setText("充值失败");
            // INVISIBLE hides the channel and amount row but keeps the space it takes in the
            // layout.
            charge_result_detail_line.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Confirm and back share one case, and both just finish the screen.
            case R.id.charge_result_confirm:
            case R.id.charge_result_back_line:
                finish();
                break;
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_charge_result;
    }

    /*判断设备是否有虚拟按键菜单*/
    public static boolean hasNavigationBar(Context context) {
        // 通过判断设备是否有返回键、菜单键(不是虚拟键,是手机机身的按键)来确定是否有navigation bar
        boolean haveNav = false;
        Resources rs = context.getResources();
        // Same check as in ChargeActivity: the framework resource gives the default, and
        // qemu.hw.mainkeys, read through reflection, overrides it with "1" for no bar and "0" for
        // a bar.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            haveNav = rs.getBoolean(id);
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                haveNav = false;
            } else if ("0".equals(navBarOverride)) {
                haveNav = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return haveNav;
    }

}
