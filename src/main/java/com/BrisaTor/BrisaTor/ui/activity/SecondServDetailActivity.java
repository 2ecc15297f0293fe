/*
 * Shows one service detail item passed in through the launching intent: a line with price, unit
 * and intro, an image loaded from the service's server, and a button that leads either to login or
 * to order creation. initView reads the intent extras. If the detail object is absent it stops
 * behind an error dialog; otherwise it wires the two click listeners and fills the views through
 * initDatas. The order button forwards the detail's id, chosen price, discount flag, name, unit
 * and intro to CreateOrderActivity, together with the service id.
 */
package com.BrisaTor.BrisaTor.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.BrisaTor.BrisaTor.R;
import com.BrisaTor.BrisaTor.base.BaseActivity;
import com.BrisaTor.BrisaTor.ui.adapter.DetailServAdapter;
import com.BrisaTor.BrisaTor.ui.view.BaseDialog;
import com.BrisaTor.BrisaTor.ui.view.BaseProgressDialog;
import com.BrisaTor.BrisaTor.utils.perfs.AppSP;
import com.BrisaTor.BrisaTor.vo.ServiceDetailEntity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class SecondServDetailActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.second_serv_detail_back)
    LinearLayout second_serv_detail_back;
    @BindView(R.id.second_serv_detail_price)
    TextView second_serv_detail_price;
    @BindView(R.id.second_serv_detail_go_order)
    Button second_serv_detail_go_order;
    @BindView(R.id.detail_image_text)
    ImageView detail_image_text;

    private static final int LOAD_DETAIL_SERVER_SUCCESS = 1;
    private static final int LOAD_DETAIL_SERVER_FAIL = 2;

    /**
     * Service id read from the intent; here it is only forwarded to the order screen.
     */
    String servId;
    /**
     * Detail object from the intent; every view and every order extra is read from it, so it must
     * be non-null once initView continues past its check.
     */
    ServiceDetailEntity serverDetail = null;
    BaseProgressDialog queryDialog;
    DetailServAdapter secondAdapter;
    
    @Override
    protected int getContentResId() {
        return R.layout.activity_second_serv_detail;
    }

    @Override
    public void initView() {
        //绑定butterknife
        ButterKnife.bind(this);
        servId = getIntent().getStringExtra("servId");
        serverDetail = (ServiceDetailEntity)getIntent().getSerializableExtra("serverDetail");
        // Nothing can be shown without the detail, so confirming the dialog closes the activity.
        // The early return skips listener setup and data loading.
        if(serverDetail == null){
            final BaseDialog invDialog = new BaseDialog(SecondServDetailActivity.this,"系统信息","获取服务说明失败,请联系管理员!","确定","");
            invDialog.show();
            invDialog.setClickListener(new BaseDialog.ClickListenerInterface() {
                @Override
                public void doConfirm() {
                    invDialog.dismiss();
                    SecondServDetailActivity.this.finish();
                }

                @Override
                public void doCancel() {
                }
            });
            return;
        }
        second_serv_detail_back.setOnClickListener(this);
        second_serv_detail_go_order.setOnClickListener(this);

        //加载界面数据
        initDatas();
    }

    @Override
    public void initPresenter() {

    }

    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == LOAD_DETAIL_SERVER_SUCCESS){
                if(queryDialog.isShowing())
                    queryDialog.dismiss();
                initDatas();
            }
        }
    };

    private void initDatas(){
        secondAdapter = new DetailServAdapter(getContext());
        // Builds one line as cost, a slash, the unit, a run of spaces, then the intro; for
        // example, cost 80 and unit hour start the line with "80/hour".
        second_serv_detail_price.setText(serverDetail.getCost()+"/"+serverDetail.getStandardUnit()+"     "+serverDetail.getDetailIntro());
        RequestOptions options = new RequestOptions().placeholder(R.drawable.default_img).error(R.drawable.default_img);
        // The stored image path is appended to the server's base path. The default image shows
        // while loading and stays if loading fails.
        Glide.with(this).load("http://203.0.113.1:8081/hs-api/"+serverDetail.getDetailImageText()).apply(options).into(detail_image_text);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.second_serv_detail_back:
                finish();
                break;
            case R.id.second_serv_detail_go_order:
                // An isLogin value equal to 1 opens the login screen and closes this one; any
                // other value opens order creation and keeps this screen on the back stack.
                if(AppSP.isLogin.getValue().equals(1)){
                    Intent intent = new Intent(this,LoginActivity.class);
                    startActivity(intent);
                    finish();
                }else{
                    Intent intent = new Intent(this,CreateOrderActivity.class);
                    intent.putExtra("servId",servId);
                    intent.putExtra("detailId",serverDetail.getDetailId());
                    // A discount flag equal to 2 sends the favour cost and "2". A null flag or any
                    // other value sends the normal cost and "1".
                    intent.putExtra("cost",serverDetail.getIsFavour()!=null&&serverDetail.getIsFavour().equals(2)?serverDetail.getFavourCost():serverDetail.getCost());
                    intent.putExtra("isFavour",serverDetail.getIsFavour()!=null&&serverDetail.getIsFavour().equals(2)?"2":"1");
                    intent.putExtra("name",serverDetail.getDetailName());
                    intent.putExtra("unit",serverDetail.getStandardUnit());
                    intent.putExtra("instro",serverDetail.getDetailIntro());
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }
}
