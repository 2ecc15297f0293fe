/*
 * Shows one message's time and content, taken from the UserMessageEntity passed in the launching
 * intent under the key "mess". The screen closes when the back row is tapped.
 */
package com.BrisaTor.BrisaTor.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.BrisaTor.BrisaTor.R;
import com.BrisaTor.BrisaTor.base.BaseActivity;
import com.BrisaTor.BrisaTor.vo.UserMessageEntity;

import java.text.SimpleDateFormat;

/*
* 消息内容
* */
public class MessDetailActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.mess_detail_back_line)
    LinearLayout mess_detail_back_line;
    @BindView(R.id.mess_detail_time)
    TextView mess_detail_time;
    @BindView(R.id.mess_detail_content)
    TextView mess_detail_content;


    /**
     * One formatter per activity, used only from initView on the UI thread.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    protected int getContentResId() {
        return R.layout.activity_mess_detail;
    }

    @Override
    public void initView() {
        // Binding must run first because the view fields are null until ButterKnife fills them.
        ButterKnife.bind(this);
            //将发过来的消息传递过来
            Intent intent = getIntent();
            // Precondition: the intent must carry this extra; without it the cast yields null and
            // the next line throws.
            UserMessageEntity sub_mess = (UserMessageEntity) intent.getSerializableExtra("mess");
            mess_detail_time.setText(sdf.format(sub_mess.getMessTime()));
            mess_detail_content.setText(sub_mess.getUmessContent());

          mess_detail_back_line.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.mess_detail_back_line:
                this.finish();
                break;
        }

    }



    @Override
    public void initPresenter() {

    }


}
