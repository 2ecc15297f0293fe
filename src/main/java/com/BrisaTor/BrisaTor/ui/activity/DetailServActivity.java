/*
 * Screen that lists the detail options of one service, loaded by a form POST carrying the saved
 * token and the service id received in the launch intent. The network callback fills the shared
 * list off the main thread and posts a success or failure message to uiHandler. On the main
 * thread, the handler dismisses the loading dialog and either rebuilds the grid or shows a toast.
 * The first option is selected by default. Tapping a cell changes the selection, price line,
 * highlight and picture. The order button hands the selected option to CreateOrderActivity, or
 * sends a user not logged in to the login screen.
 */
package com.BrisaTor.BrisaTor.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.BrisaTor.BrisaTor.R;
import com.BrisaTor.BrisaTor.base.BaseActivity;
import com.BrisaTor.BrisaTor.ui.adapter.DetailServAdapter;
import com.BrisaTor.BrisaTor.ui.view.BaseProgressDialog;
import com.BrisaTor.BrisaTor.ui.view.DiscountGridView;
import com.BrisaTor.BrisaTor.utils.OKUtil;
import com.BrisaTor.BrisaTor.utils.StringUtil;
import com.BrisaTor.BrisaTor.utils.perfs.AppSP;
import com.BrisaTor.BrisaTor.vo.ServiceDetailEntity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class DetailServActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Message codes that the network callback posts to uiHandler so UI work happens on the main
     * thread.
     */
    private static final int LOAD_DETAIL_SERVER_SUCCESS = 1;
    private static final int LOAD_DETAIL_SERVER_FAIL = 2;

    /**
     * Static and taken from the "servId" intent extra; it is sent with the list request and
     * forwarded to CreateOrderActivity.
     */
    static String currServId = "";
    /**
     * Cleared in onStart and filled from the network callback thread; the adapter is given this
     * same list object.
     */
    List<ServiceDetailEntity> seconds = new ArrayList<>();
    DetailServAdapter secondAdapter;
    BaseProgressDialog queryDialog;

    /**
     * The option the order button submits: the first entry after each load, replaced on every item
     * click.
     */
    ServiceDetailEntity tempSecond = null;

    @BindView(R.id.second_serv_list)
    DiscountGridView second_serv_list;
    @BindView(R.id.second_serv_back)
    LinearLayout second_serv_back;
    @BindView(R.id.second_serv_toppic)
    ImageView second_serv_toppic;
    @BindView(R.id.second_serv_price)
    TextView second_serv_price;
    @BindView(R.id.second_serv_instro)
    DiscountGridView second_serv_instro;
    @BindView(R.id.second_serv_go_order)
    Button second_serv_go_order;

    @BindView(R.id.detail_image_text)
    ImageView detail_image_text;



    @Override
    protected int getContentResId() {
        return R.layout.activity_second_serv;
    }

    @Override
    public void initView() {
        // Binding must happen before the listeners below are attached, since the view fields are
        // null until then.
        ButterKnife.bind(this);
        currServId = getIntent().getStringExtra("servId");
        second_serv_back.setOnClickListener(this);
        second_serv_go_order.setOnClickListener(this);
        second_serv_list.setOnItemClickListener(this);

        // At this point the list is usually empty, so only an empty adapter is installed; the
        // dialog stays up until uiHandler dismisses it.
        initDatas();
        // Creating the dialog only once keeps a repeated initView from stacking a second dialog.
        if(queryDialog == null){
            queryDialog = new BaseProgressDialog(getContext(), "加载中......");
            queryDialog.show();
        }
    }

    @Override
    public void initPresenter() {

    }

    /**
     * Builds a new adapter on each call and, when data exists, selects the first option; e.g. cost
     * 50.0, unit "次", intro "上门" gives "50.0/次     上门".
     */
    private void initDatas() {
        secondAdapter = new DetailServAdapter(getContext());
        secondAdapter.setDatas(seconds);
        second_serv_list.setAdapter(secondAdapter);

        if(seconds.size()>0){
            tempSecond = seconds.get(0);
            second_serv_price.setText(
                    tempSecond.getCost()+"/"+tempSecond.getStandardUnit()+"     "+tempSecond.getDetailIntro()
            );
            if(!StringUtil.isEmpty(tempSecond.getDetailImageText())){
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.default_img)
                        .error(R.drawable.default_img);
                // The stored image path is relative, so it is appended to the server's base URL;
                // the default image covers loading and errors.
                Glide.
                        with(this)
                        .load("http://203.0.113.10:8081/hs-api/" + tempSecond.getDetailImageText())
                        .apply(options)
                        .into(detail_image_text);
            }
        }

    }

    /**
     * Created on the main thread with no explicit looper, so handleMessage always runs there and
     * may touch views.
     */
    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == LOAD_DETAIL_SERVER_SUCCESS) {

                if (queryDialog.isShowing()) {
                    queryDialog.dismiss();
                }
                initDatas();
            } else if (msg.what == LOAD_DETAIL_SERVER_FAIL) {
                if (queryDialog.isShowing()) {
                    queryDialog.dismiss();
                }
                Toast.makeText(getContext(), "加载失败:" + msg.obj, Toast.LENGTH_SHORT).show();
            }
        }

    };

    @Override
    protected void onStart() {
        super.onStart();
        // Emptied before every request so returning to the screen does not append a second copy of
        // the options.
        seconds.clear();
        Map<String,String> map = new HashMap<>();
        map.put("token", AppSP.token.getValue());
        map.put("servId", currServId);
        OKUtil.getInstance().postDataAsyn(
                "http://203.0.113.10:8081/hs-api/serv/list",
                map,
                new OKUtil.MyNetCall() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        // The body is read on OkHttp's callback thread; any parsing failure below
                        // is routed to the failure message.
                        String json = response.body().string();
                        try {
                            JSONObject object = new JSONObject(json);
                            Integer code = object.getInt("code");
                            // Code 503 hands off to invalidToken from BaseActivity; only code 0 is
                            // parsed as data, and other codes post no message.
                            if(code.equals(503)){
                                invalidToken();
                            }
                            else if (code.equals(0)){
                                JSONArray jsonArray = object.getJSONArray("data");
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    for (int i = 0, j = jsonArray.length(); i < j; i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        if (jsonObject != null) {
                                            seconds.add(
                                                    new ServiceDetailEntity(
                                                            jsonObject.getInt("detailId"),
                                                            jsonObject.getString("detailName"),
                                                            jsonObject.getInt("servId"),
                                                            jsonObject.getString("detailIntro"),
                                                            jsonObject.getString("detailIcon"),
                                                            StringUtil.isEmpty(jsonObject.getString("detailSort")) ?
                                                                    null : Integer.parseInt(jsonObject.getString("detailSort")),
                                                            jsonObject.getString("detailImageText"),
                                                            jsonObject.getInt("standardValue"),
                                                            jsonObject.getString("standardUnit"),
                                                            jsonObject.getDouble("cost"),
                                                            jsonObject.getInt("detailStatus")
                                                    )
                                            );
                                        }
                                    }
                                }
                                // Only a non-empty list posts the success message that dismisses
                                // the dialog and redraws the grid.
                                if (seconds != null && seconds.size() > 0) {
                                    Message msg = new Message();
                                    msg.what = LOAD_DETAIL_SERVER_SUCCESS;
                                    uiHandler.sendMessage(msg);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // The exception message becomes msg.obj and appears after "加载失败:" in
                            // the toast.
                            uiHandler.sendMessage(Message.obtain(uiHandler, LOAD_DETAIL_SERVER_FAIL, e.getMessage()));
                        }
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        e.printStackTrace();
                        // Network errors take the same failure path as parse errors.
                        uiHandler.sendMessage(Message.obtain(uiHandler, LOAD_DETAIL_SERVER_FAIL, e.getMessage()));
                    }
                });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.second_serv_back:
                finish();

                break;
            case R.id.second_serv_go_order:
                // A stored isLogin value of 1 sends the user to login and closes this screen; any
                // other value proceeds with the current selection.
                if(AppSP.isLogin.getValue().equals(1)){
                    startActivity(new Intent(this, LoginActivity.class));
                    finish();
                }
                else{
                    Intent intent = new Intent(this, CreateOrderActivity.class);
                    intent.putExtra("servId", currServId);

                    intent.putExtra("detailId", tempSecond.getDetailId());
                    intent.putExtra("cost", tempSecond.getCost());
                    intent.putExtra("name", tempSecond.getDetailName());
                    intent.putExtra("unit", tempSecond.getStandardUnit());
                    intent.putExtra("instro", tempSecond.getDetailIntro());
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The entity is taken by position, but the price line below is rebuilt from the tapped
        // cell's own text views.
        tempSecond = seconds.get(position);

        TextView tempCost = view.findViewById(R.id.second_serv_cost);
        TextView tempUnit = view.findViewById(R.id.second_serv_unit);
        TextView tempInstro = view.findViewById(R.id.second_serv_detail_instro);
        second_serv_price.setText(
                tempCost.getText()+"/"+tempUnit.getText()+"     "+tempInstro.getText()
        );

        // 重置所有条目背景
        for(int i=0;i<seconds.size();i++){
            parent.getChildAt(i).setBackground(new ColorDrawable(getResources().getColor(R.color.white)));
        }


        // When the option has no image path, the previous picture stays in place.
        if(!StringUtil.isEmpty(seconds.get(position).getDetailImageText())){
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.default_img)
                    .error(R.drawable.default_img);
            Glide.
                    with(this)
                    .load("http://203.0.113.10:8081/hs-api/" + seconds.get(position).getDetailImageText())
                    .apply(options)
                    .into(detail_image_text);
        }
        view.setBackgroundResource(R.drawable.second_server_item_bg);
    }
}
