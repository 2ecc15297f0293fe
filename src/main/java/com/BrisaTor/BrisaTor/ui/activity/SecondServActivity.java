/*
 * Lists the detail items of one service, chosen by the servId intent extra, in a grid under a
 * header image. Each onStart clears the shared serverDetails list and posts a request, and the
 * callback fills the list from the JSON data array before signalling uiHandler. The handler hides
 * the progress dialog, loads the header image and rebuilds the adapter; if the list is empty, it
 * shows a dialog that closes the screen. Tapping an item highlights it and opens one of two
 * follow-up screens, depending on servId, with the chosen entity.
 */
package com.BrisaTor.BrisaTor.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.BrisaTor.BrisaTor.R;
import com.BrisaTor.BrisaTor.base.BaseActivity;
import com.BrisaTor.BrisaTor.ui.adapter.DetailServAdapter;
import com.BrisaTor.BrisaTor.ui.view.BaseDialog;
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

public class SecondServActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
    /**
     * Message.what values sent from the request callback to uiHandler.
     */
    private static final int LOAD_DETAIL_SERVER_SUCCESS = 1;
    private static final int LOAD_DETAIL_SERVER_FAIL = 2;
    public static final String TAG = "SecondServActivity";

    @BindView(R.id.second_serv_back)
    LinearLayout second_serv_back;

    @BindView(R.id.second_serv_toppic)
    ImageView second_serv_toppic;

    @BindView(R.id.second_serv_list)
    DiscountGridView second_serv_list;

    /**
     * Read from the intent in initView, sent with every request, and compared with the literal 1
     * in onItemClick.
     */
    String servId;
    /**
     * Created and shown once in initView; both handler cases dismiss it.
     */
    BaseProgressDialog queryDialog;

    DetailServAdapter secondAdapter;
    /**
     * Filled by the request callback and handed to each new adapter by initDatas.
     */
    List<ServiceDetailEntity> serverDetails = new ArrayList<>();

    /**
     * Set to the first item whenever initDatas finds items, and replaced by the tapped item in
     * onItemClick.
     */
    ServiceDetailEntity serverDetail = null;

    /**
     * Relative image path from the reply, appended to the server's base path when the header
     * loads.
     */
    String descImg;

    @Override
    public void initPresenter() {
    }

    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case LOAD_DETAIL_SERVER_SUCCESS:
                    if(queryDialog.isShowing()) queryDialog.dismiss();
                    // The header loads only when descImg is non-empty; the default drawable covers
                    // both the loading and the error state.
                    if(StringUtil.isEmpty(descImg) == false){
                        RequestOptions options = new RequestOptions()
                                .placeholder(R.drawable.img_common_default)  // 占位图
                                .error(R.drawable.img_common_default);              // 错误占位图
                        Glide.with(getContext())
                                .load("http://203.0.113.10:8081/hs-api/"+descImg)
                                .apply(options)
                                .into(second_serv_toppic);
                    }
                    // With no items there is nothing to pick, so confirming the dialog finishes
                    // the activity.
                    if(serverDetails.size() > 0){
                        initDatas();
                    }else{
                        final BaseDialog invDialog = new BaseDialog(getContext(),"系统信息","无可用服务!","确定","");
                        invDialog.show();
                        invDialog.setClickListener(new BaseDialog.ClickListenerInterface() {
                            @Override
                            public void doConfirm() {
                                invDialog.dismiss();
                                finish();
                            }
                            @Override
                            public void doCancel() {
                            }
                        });
                    }
                    break;
                case LOAD_DETAIL_SERVER_FAIL:
                    if(queryDialog.isShowing()) queryDialog.dismiss();
                    Toast.makeText(getContext(), "加载失败:" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    public void initView() {
        // 绑定
        ButterKnife.bind(this);
        // An adapter is attached right away, before any reply; a successful reply rebuilds it, and
        // the progress dialog stays up until a handler case dismisses it.
        servId = getIntent().getStringExtra("servId");
        second_serv_back.setOnClickListener(this);
        second_serv_list.setOnItemClickListener(this);
        initDatas();
        if(queryDialog == null){
            queryDialog = new BaseProgressDialog(getContext(),"加载中......");
            queryDialog.show();
        }
    }
    /**
     * Creates a fresh adapter on each call instead of refreshing the old one, and resets the
     * selection to the first item when the list has one.
     */
    private void initDatas(){
        secondAdapter = new DetailServAdapter(getContext());
        secondAdapter.setDatas(serverDetails);
        second_serv_list.setAdapter(secondAdapter);
        if(serverDetails.size() > 0){
            serverDetail = serverDetails.get(0);
        }
    }
    @Override
    protected int getContentResId() {
        return R.layout.activity_second_serv;
    }

    @Override
    protected void onStart() {
        super.onStart();
        serverDetails.clear();
        Map<String, String> params = new HashMap<>();
        params.put("token", AppSP.token.getValue());
        params.put("servId", servId);
        OKUtil.getInstance().postDataAsyn("http://203.0.113.10:8081/hs-api/serv/list", params, new OKUtil.MyNetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.i(TAG,"###:"+result);
                try{
                    JSONObject obj = new JSONObject(result);
                    Integer statusCode = obj.getInt("code");
                    // Code 503 goes to invalidToken and sends nothing to uiHandler; code 0 is the
                    // only case that parses data and signals success.
                    if(statusCode.equals(503)){
                        invalidToken();
                    }else if(statusCode.equals(0)){
                        JSONArray dataArr = obj.getJSONArray("data");
                        // getString throws when descImg is absent, so the failure message is sent
                        // even though data parsed.
                        descImg = obj.getString("descImg");
                        if(dataArr != null && dataArr.length() > 0){
                            for (int i=0;i<dataArr.length();i++){
                                JSONObject dataObj = dataArr.getJSONObject(i);
                                if(dataObj != null){
                                    // detailSort, isFavour and favourCost become null when their
                                    // text is empty; for example, a detailSort of "3" gives 3 and
                                    // "" gives null. Those keys must still exist, and any missing
                                    // key throws, which reports the whole reply as a failure.
                                    ServiceDetailEntity entity = new ServiceDetailEntity(
                                            dataObj.getInt("detailId"),
                                            dataObj.getString("detailName"),
                                            dataObj.getInt("servId"),
                                            dataObj.getString("detailIntro"),
                                            dataObj.getString("detailIcon"),
                                            StringUtil.isEmpty(dataObj.getString("detailSort"))?null:Integer.parseInt(dataObj.getString("detailSort")),
                                            dataObj.getString("detailImageText"),
                                            dataObj.getInt("standardValue"),
                                            dataObj.getString("standardUnit"),
                                            dataObj.getDouble("cost"),
                                            dataObj.getInt("detailStatus"),
                                            StringUtil.isEmpty(dataObj.getString("isFavour"))?null:dataObj.getInt("isFavour"),
                                            StringUtil.isEmpty(dataObj.getString("favourCost"))?null:dataObj.getDouble("favourCost")
                                    );
                                    serverDetails.add(entity);
                                }
                            }
                        }
                        Message msg = new Message();
                        msg.what = LOAD_DETAIL_SERVER_SUCCESS;
                        uiHandler.sendMessage(msg);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    // Message.obtain takes a pooled message and sets its target, what and obj in
                    // one call; the exception message becomes the toast reason.
                    uiHandler.sendMessage(Message.obtain(uiHandler, LOAD_DETAIL_SERVER_FAIL, e.getMessage()));
                }
            }
            @Override
            public void failed(Call call, IOException e) {
                e.printStackTrace();
                uiHandler.sendMessage(Message.obtain(uiHandler, LOAD_DETAIL_SERVER_FAIL, e.getMessage()));
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.second_serv_back:
                finish();
                break;
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes serverDetails directly, so the grid order must match the order of the
        // list given to the adapter.
        serverDetail = serverDetails.get(position);
        for(int m = 0 ;m<serverDetails.size();m++){
            // Every child is reset to white before the tapped view is highlighted, so only one
            // item looks selected.
            parent.getChildAt(m).setBackground(new ColorDrawable(getResources().getColor(R.color.white)));
        }
        view.setBackgroundResource(R.drawable.second_server_item_bg);
        Intent intent;
        // servId 1 goes to ServerQueryActivity and any other id to SecondServDetailActivity. Both
        // receive servId and the entity, so ServiceDetailEntity must be Serializable or Parcelable
        // to travel as an extra.
        if(servId.equals("1")){
            intent = new Intent(this,ServerQueryActivity.class);
        }else{
            intent = new Intent(this,SecondServDetailActivity.class);
        }
        intent.putExtra("servId",servId);
        intent.putExtra("serverDetail",serverDetail);
        startActivity(intent);
    }
}
