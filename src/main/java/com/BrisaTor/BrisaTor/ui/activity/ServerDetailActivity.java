/*
 * Shows one service worker's profile and leads on to creating a nanny order for that worker.
 * initView reads a worker id and a service detail from the intent and shows a progress dialog. It
 * then posts the id with the stored token to the users/detail endpoint. The network callback
 * builds server and serverExtra from the JSON reply and reports the outcome to uiHandler as a
 * message. The success message dismisses the dialog and fills the views through initServerInfo;
 * the failure message dismisses it and shows a toast with the error text. The order button hands
 * both profile objects and the service detail to CreateNannyOrderActivity.
 */
package com.BrisaTor.BrisaTor.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.BrisaTor.BrisaTor.R;
import com.BrisaTor.BrisaTor.base.BaseActivity;
import com.BrisaTor.BrisaTor.ui.view.BaseDialog;
import com.BrisaTor.BrisaTor.ui.view.BaseProgressDialog;
import com.BrisaTor.BrisaTor.utils.OKUtil;
import com.BrisaTor.BrisaTor.utils.StringUtil;
import com.BrisaTor.BrisaTor.utils.perfs.AppSP;
import com.BrisaTor.BrisaTor.vo.ServiceDetailEntity;
import com.BrisaTor.BrisaTor.vo.UserinfoEntity;
import com.BrisaTor.BrisaTor.vo.UserinfoExtraEntity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ServerDetailActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.server_detail_back)
    LinearLayout server_detail_back;
    @BindView(R.id.server_detail_avatar)
    RoundedImageView server_detail_avatar;
    @BindView(R.id.server_detail_realname)
    TextView server_detail_realname;
    @BindView(R.id.server_detail_sex)
    TextView server_detail_sex;
    @BindView(R.id.server_detail_age)
    TextView server_detail_age;
    @BindView(R.id.server_detail_detailname)
    TextView server_detail_detailname;
    @BindView(R.id.server_detail_salary)
    TextView server_detail_salary;
    @BindView(R.id.server_detail_workyears)
    TextView server_detail_workyears;
    @BindView(R.id.server_detail_skillnames)
    TextView server_detail_skillnames;
    @BindView(R.id.server_detail_introduction)
    TextView server_detail_introduction;
    @BindView(R.id.server_detail_order)
    Button server_detail_order;

    private static final int LOAD_SERVER_DETAIL_SUCCESS = 1;
    private static final int LOAD_SERVER_DETAIL_FAIL = 16;

    /**
     * Worker id from the intent; getLongExtra gives 0 when the extra is absent.
     */
    Long serverId;
    UserinfoEntity server;
    UserinfoExtraEntity serverExtra;
    /**
     * Created in initView before the request and dismissed by either handler branch.
     */
    BaseProgressDialog queryDialog;
    ServiceDetailEntity serverDetail;

    public final static String TAG = "ServerQueryActivity";

    @Override
    protected int getContentResId() {
        return R.layout.activity_server_detail;
    }

    @Override
    public void initView() {
        //绑定butterknife
        ButterKnife.bind(this);
        //获取数据
        serverId = getIntent().getLongExtra("serverId",0L);
        serverDetail = (ServiceDetailEntity)getIntent().getSerializableExtra("serverDetail");
        // A zero id, an absent detail or a detail id of 0 shows the error dialog, and confirming
        // it closes the activity. initView does not return here, so loading continues until the
        // user confirms.
        if(serverId==null||serverId == 0|| serverDetail == null || serverDetail.getDetailId() == 0){
            final BaseDialog invDialog = new BaseDialog(getContext(),"系统信息","系统错误!","确定","");
            invDialog.show();
            invDialog.setClickListener(new BaseDialog.ClickListenerInterface() {
                @Override
                public void doConfirm() {
                    invDialog.dismiss();
                    ServerDetailActivity.this.finish();
                }

                @Override
                public void doCancel() {
                }
            });
        }
        // Shown before the request starts so the user sees loading until a handler message
        // dismisses it.
        if(queryDialog == null){
            queryDialog = new BaseProgressDialog(getContext(),"加载中......");
            queryDialog.show();
        }
        initDatas();
        server_detail_back.setOnClickListener(this);
        server_detail_order.setOnClickListener(this);
    }


    @Override
    public void initPresenter() {

    }

    /**
     * Reads both server and serverExtra. It is called only on the success message, which is sent
     * only when both have been built.
     */
    void initServerInfo(){
        // With an empty icon path nothing is loaded, and the layout's own image stays in place.
        if(!StringUtil.isEmpty(server.getUserIcon())){
            RequestOptions options = new RequestOptions().placeholder(R.drawable.test_big).error(R.drawable.test_big);
            Glide.with(getContext()).load("http://203.0.113.1:8081/hs-api/"+server.getUserIcon()).apply(options).into(server_detail_avatar);
        }
        server_detail_realname.setText(server.getRealName());
        // Sex 1 maps to the first label and any other number to the second; null maps to the
        // not-filled text.
        server_detail_sex.setText(server.getSex()!=null?(server.getSex()==1?"男":"女"):"未填写");
        // The age is computed only for a non-null birthday; otherwise the not-filled text is
        // shown.
        server_detail_age.setText(server.getBirthday()!=null?""+convertToAge(server.getBirthday()):"未填写");
        server_detail_detailname.setText(server.getDetailNames());
        server_detail_salary.setText(serverExtra.getSalary()+" 元/天");
        server_detail_workyears.setText(serverExtra.getWorkYears()+" 年");
        server_detail_skillnames.setText(serverExtra.getSkillNames());
        server_detail_introduction.setText(serverExtra.getSelfIntroduction());
    }

    /**
     * Returns the current year minus the birth year, without looking at month or day. A birth year
     * 30 below the current one gives 30 whether or not the birthday has passed this year.
     */
    Integer convertToAge(String dateStr){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try{
            // Keeps the first ten characters, which is enough for yyyy-MM-dd, so a trailing time
            // part does not break parsing. Shorter strings are parsed as they are.
            dateStr = dateStr.length()>=10?dateStr.substring(0,10):dateStr;
            Date date = simpleDateFormat.parse(dateStr);
            Calendar birthCal = Calendar.getInstance();
            birthCal.setTime(date);
            Calendar cal = Calendar.getInstance();
            return cal.get(Calendar.YEAR)-birthCal.get(Calendar.YEAR);
        }catch (Exception ex){
            return 0;
        }
    }

    private void initDatas(){
        Map<String,String> paramsMap = new HashMap<>();
        paramsMap.put("token", AppSP.token.getValue());
        // The worker id goes as text through string concatenation, alongside the stored token.
        paramsMap.put("userId",""+serverId);
        OKUtil.getInstance().postDataAsyn("http://203.0.113.1:8081/hs-api/users/detail", paramsMap, new OKUtil.MyNetCall(){
            @Override
            public void success(Call call, Response response) throws IOException {
                // The body is read once as a string, then logged and parsed from that string.
                String json = response.body().string();
                Log.i(TAG,"加载服务人员详情:"+json);
                try{
                    org.json.JSONObject jsonObject = new org.json.JSONObject(json);
                    Integer code = jsonObject.getInt("code");
                    // Code 503 goes to invalidToken and code 0 carries the profile under detail.
                    // Any other code sends the reply's msg as a failure.
                    if(code.equals(503)){
                        invalidToken();
                    }else if(code.equals(0)){
                        org.json.JSONObject detail = jsonObject.getJSONObject("detail");
                        if(detail != null){
                            // Missing sex, birthday or userIcon become null, and score falls back
                            // to 5.0 when missing or empty. A missing required key such as phone
                            // or detailNames throws and ends in the catch below.
                            server = new UserinfoEntity(detail.getLong("userId"),detail.getString("phone"),detail.getString("realName"),detail.has("sex")?detail.getInt("sex"):null,detail.has("birthday")?detail.getString("birthday"):null,
                                    detail.has("userIcon")?detail.getString("userIcon"):null,detail.has("score")&&!StringUtil.isEmpty(detail.getString("score"))?detail.getDouble("score"):5.0,
                                    detail.getString("detailNames"));
                            // Without an extra object, serverExtra stays null and the branch below
                            // reports incomplete data.
                            if(detail.has("extra")){
                                org.json.JSONObject extra = detail.getJSONObject("extra");
                                serverExtra = new UserinfoExtraEntity(extra.getLong("userId"),extra.getString("workYears"),extra.getString("selfIntroduction"),extra.getString("idCard"),
                                        extra.getString("healthCard"),extra.getString("skillCard"),extra.getString("skills"),extra.getString("salary"),extra.getString("skillNames"));
                            }

                            // Both objects must exist because initServerInfo reads from each.
                            if(server != null && serverExtra != null){
                                Message message = new Message();
                                message.what = LOAD_SERVER_DETAIL_SUCCESS;
                                uiHandler.sendMessage(message);
                            }else{
                                Message message = new Message();
                                message.what = LOAD_SERVER_DETAIL_FAIL;
                                message.obj = "服务人员资料不完整";
                                uiHandler.sendMessage(message);
                            }
                        }
                    }else{
                        Message message = new Message();
                        String msg = jsonObject.getString("msg");
                        message.what = LOAD_SERVER_DETAIL_FAIL;
                        message.obj = msg;
                        uiHandler.sendMessage(message);
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                    Message message = new Message();
                    message.what = LOAD_SERVER_DETAIL_FAIL;
                    message.obj = ex.getMessage();
                    uiHandler.sendMessage(message);
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                e.printStackTrace();
                Message message = new Message();
                message.what = LOAD_SERVER_DETAIL_FAIL;
                message.obj = e.getMessage();
                uiHandler.sendMessage(message);
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case LOAD_SERVER_DETAIL_SUCCESS:
                    if(queryDialog.isShowing())
                        queryDialog.dismiss();
                    initServerInfo();
                    break;
                case LOAD_SERVER_DETAIL_FAIL:
                    if(queryDialog.isShowing())
                        queryDialog.dismiss();
                    // Every failure sender puts a String or null in obj, so this cast holds; a
                    // null message shows as "null" in the toast.
                    String errMessage = (String)msg.obj;
                    Toast.makeText(getContext(),"系统异常:"+errMessage,Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.server_detail_back:
                finish();
                break;
            case R.id.server_detail_order:    //跳转到创建订单页面
                Intent intent = new Intent(this,CreateNannyOrderActivity.class);
                // These extras carry whatever server and serverExtra hold at tap time; before a
                // successful load they are still null.
                intent.putExtra("server",server);
                intent.putExtra("serverExtra",serverExtra);
                intent.putExtra("serverDetail",serverDetail);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
