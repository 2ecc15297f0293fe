/*
 * Confirms a completed registration by showing a message that contains the stored telephone
 * number, then sends the user on to MainActivity. initView fills in the message and wires both the
 * back area and the button to onClick, which treats the two the same way.
 */
package com.BrisaTor.BrisaTor.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.BrisaTor.BrisaTor.R;
import com.BrisaTor.BrisaTor.app.ActivityManager;
import com.BrisaTor.BrisaTor.base.BaseActivity;
import com.BrisaTor.BrisaTor.utils.perfs.AppSP;

public class RegResultActivity extends BaseActivity implements View.OnClickListener{

    @Override
    protected int getContentResId() {
        return R.layout.activity_reg_result;
    }
    @BindView(R.id.reg_result_back)
    LinearLayout reg_result_back;
    @BindView(R.id.reg_result_point)
    TextView reg_result_point;
    @BindView(R.id.reg_result_btn)
    Button reg_result_btn;

    @Override
    public void initView() {
        ButterKnife.bind(this);
        // The layout text carries an "@@" placeholder that is replaced by the saved telephone;
        // String.replace throws if that value is null.
        String result = reg_result_point.getText().toString();
        String telephone = AppSP.telephone.getValue();
        result = result.replace("@@",telephone);
        reg_result_point.setText(result);
        reg_result_back.setOnClickListener(this);
        reg_result_btn.setOnClickListener(this);
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(RegResultActivity.this,MainActivity.class);
        switch (v.getId()){
            case R.id.reg_result_back:

                break;
            case R.id.reg_result_btn:

                break;
        }
        // Both clicks end up here: the activities tracked by ActivityManager are finished first,
        // then MainActivity starts with currItem set to 1.
        intent.putExtra("currItem", 1);
        ActivityManager.getInstance().finishAllActivity();
        RegResultActivity.this.startActivity(intent);
    }
}
