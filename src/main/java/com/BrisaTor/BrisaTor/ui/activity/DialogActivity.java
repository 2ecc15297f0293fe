/*
 * Shows a new-order message and waits for the confirm button, which is the only way out because
 * back is ignored. Confirm stops the speech output, then either asks ActivityManager to finish
 * every activity except MainActivity, or opens NannyOrderDetailActivity for the order number
 * passed in.
 */
package com.BrisaTor.BrisaTor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.BrisaTor.BrisaTor.R;
import com.BrisaTor.BrisaTor.app.ActivityManager;
import com.BrisaTor.BrisaTor.utils.StringUtil;
import com.BrisaTor.BrisaTor.utils.SystemTTS;

/**
 * 收到新订单通知，弹窗并语音提示的界面
 */
public class DialogActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.new_order_content)
    TextView new_order_content;
    @BindView(R.id.new_order_confirm)
    Button new_order_confirm;
    /**
     * Read once in onCreate from the intent, and decides which branch confirm takes.
     */
    String orderNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        String content = intent.getStringExtra("content");
        orderNum = intent.getStringExtra("orderNum");
        if(content == null){
            // Placeholder text shown when no content extra was sent.
            content = "测试弹窗信息，输入弹窗文字，查看具体排版效果";
        }
        new_order_content.setText(content);
        new_order_confirm.setOnClickListener(this);
        // Pushed onto the shared ActivityManager instance, the same one that confirm later asks to
        // finish activities.
        ActivityManager.getInstance().pushActivity(this);
    }

    @Override
    public void onBackPressed() {
        // 屏蔽返回键，只能通过确认按钮关闭
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.new_order_confirm:
                SystemTTS.getInstance(getApplicationContext()).stopSpeak();
                // getStringExtra gives null for an absent extra, so this branch handles both a
                // missing order number and one that StringUtil.isEmpty treats as empty.
                if (StringUtil.isEmpty(orderNum)) {
                    MainActivity.current_item = 1;
                    ActivityManager.getInstance().finishAllActivityExceptOne(MainActivity.class);
                } else {
                    Intent intent = new Intent(DialogActivity.this, NannyOrderDetailActivity.class);
                    intent.putExtra("orderNum", orderNum);
                    intent.putExtra("check", "1");
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void finish() {
        super.finish();
    }
}
