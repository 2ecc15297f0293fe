/*
 * Shows the outcome of a payment from intent extras, and then leads the user either home or to the
 * paid order. initView reads the status, order number and message. It sets a success or failure
 * text, message and icon, and shows the view-order button only when an order number is present.
 * onClick starts the next activity and finishes this one, so that back does not return here.
 */
package com.BrisaTor.BrisaTor.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.BrisaTor.BrisaTor.R;
import com.BrisaTor.BrisaTor.base.BaseActivity;
import com.BrisaTor.BrisaTor.vo.ServiceOrderEntity;

public class PayResultActivity extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.pay_result_img)
    ImageView pay_result_img;
    @BindView(R.id.pay_result_back)
    LinearLayout pay_result_back;
    @BindView(R.id.pay_result_content)
    TextView pay_result_content;
    @BindView(R.id.pay_result_msg)
    TextView pay_result_msg;
    @BindView(R.id.pay_result_btn)
    Button pay_result_btn;

    String orderNum;
    ServiceOrderEntity order = null;

    @Override
    public void initView() {
        Intent intent = getIntent();
        // A missing status extra throws at the equals check below, so the caller must always send
        // one.
        String status = intent.getStringExtra("status");
        // Absent when the payment left no order number; that hides the view-order button.
        orderNum = intent.getStringExtra("orderNum");
        // Only the exact string "success" counts as success; any other value takes the failure
        // path.
        if(status.equals("success")) {
            pay_result_content.setText("支付成功");
        } else {
            // On failure the icon is replaced and the message extra is shown; on success the
            // layout's default icon and message are kept.
            pay_result_content.setText("支付失败");
            pay_result_msg.setText(intent.getStringExtra("msg"));
            pay_result_img.setImageDrawable(getResources().getDrawable(R.drawable.fail));
        }
        ButterKnife.bind(this);
        pay_result_back.setOnClickListener(this);
        // An empty order number is treated the same as a missing one, so the button is removed
        // from the layout rather than only disabled.
        if(orderNum==null || orderNum.isEmpty()) {
            pay_result_btn.setVisibility(View.GONE);
        } else {
            pay_result_btn.setOnClickListener(this);
        }
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void onClick(View v) {
        Intent toIntent;
        switch(v.getId()) {
            // Back opens the main screen on item 0 instead of returning to the payment screen.
            case R.id.pay_result_back:
                toIntent = new Intent(this, MainActivity.class);
                toIntent.putExtra("currItem",0);
                startActivity(toIntent);
                finish();
                break;
            // Passes only the order number; the detail screen gets the order from that number.
            case R.id.pay_result_btn:
                toIntent = new Intent(this, MyOrderDetailActivity.class);
                toIntent.putExtra("orderNum",orderNum);
                startActivity(toIntent);
                finish();
                break;
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_pay_result;
    }
}
