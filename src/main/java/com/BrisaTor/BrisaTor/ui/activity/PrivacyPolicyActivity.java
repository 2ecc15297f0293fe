/*
 * Shows the title and text of an agreement fetched from the server for the "flag" passed in the
 * launching intent. initView binds the views and stores the flag. Each onResume posts the flag to
 * the treaty detail endpoint, and the response callback parses the JSON into a TreatyEntity and
 * reports success or failure to uiHandler by message. The handler is created with the activity, so
 * it runs on the main thread; it writes the title and content or shows a failure toast, which
 * keeps all view changes out of the callback.
 */
package com.BrisaTor.BrisaTor.ui.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.BrisaTor.BrisaTor.R;
import com.BrisaTor.BrisaTor.base.BaseActivity;
import com.BrisaTor.BrisaTor.utils.OKUtil;
import com.BrisaTor.BrisaTor.utils.StringUtil;
import com.BrisaTor.BrisaTor.vo.TreatyEntity;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class PrivacyPolicyActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Agreement key read from the intent extra "flag"; when it is empty, onResume makes no
     * request.
     */
    private String flag = "";
    private static final int LOAD_TREATY_SUCCESS = 1;
    private static final int LOAD_TREATY_FAILE = 2;
    /**
     * Set only by the network callback and read by the handler when LOAD_TREATY_SUCCESS arrives.
     */
    private TreatyEntity treaty = null;
    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler(){
        public void handleMessage(Message msg){
            // LOAD_TREATY_SUCCESS copies the cached treaty into the two text views;
            // LOAD_TREATY_FAILE shows a short network-failure toast.
            switch (msg.what){
                case LOAD_TREATY_SUCCESS:
                        if(treaty != null){
                            privacy_policy_title.setText(treaty.getName());
                            privacy_policy_content.setText(treaty.getContent());
                        }
                    break;
                case LOAD_TREATY_FAILE:
                    Toast.makeText(getContext(),"网络请求失败",Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };
    @BindView(R.id.privacy_policy_back_linear)
    LinearLayout privacy_policy_back_linear;
    @BindView(R.id.privacy_policy_title)
    TextView privacy_policy_title;
    @BindView(R.id.privacy_policy_content)
    TextView privacy_policy_content;
    @Override
    protected int getContentResId() {
        return R.layout.activity_privacy_policy;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        this.flag = getIntent().getStringExtra("flag");
        privacy_policy_back_linear.setOnClickListener(this);
        // treaty starts null and only the response callback fills it, so on a first launch this
        // block does nothing and the text arrives through the handler.
        if(treaty != null){
            privacy_policy_title.setText(treaty.getName());
            privacy_policy_content.setText(treaty.getContent());
        }
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.privacy_policy_back_linear:
                PrivacyPolicyActivity.this.finish();
                break;

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to the screen fetches the agreement again; an empty
        // flag skips the request entirely.
        if(StringUtil.isEmpty(flag)){
            return;
        }
        Map<String,String> map = new HashMap<String, String>();
        map.put("flag",flag);
        OKUtil.getInstance().postDataAsyn("http://203.0.113.1:8081/hs-api/treaty/detail",
                map, new OKUtil.MyNetCall() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        // The body is read in full as one string, and it can be consumed only
                        // once.
                        String result = response.body().string();
                        Log.i(getClass().getSimpleName(),result);
                        try {
                            JSONObject obj = new JSONObject(result);
                            Integer code = obj.getInt("code");
                            // Example:
                            // {"code":0,"agreement":{"treatyId":…,"name":…,"flag":…,"content":…}}
                            // builds the entity and signals success, while any other code, or a
                            // missing key caught below, signals failure.
                            if(code.equals(0)){
                                JSONObject treaty_obj = obj.getJSONObject("agreement");
                                if(treaty_obj != null){
                                    treaty = new TreatyEntity(treaty_obj.getInt("treatyId"),
                                            treaty_obj.getString("name"),
                                            treaty_obj.getString("flag"),
                                            treaty_obj.getString("content"));
                                    Message message = new Message();
                                    message.what = LOAD_TREATY_SUCCESS;
                                    uiHandler.sendMessage(message);
                                }
                            }else{
                                Message message = new Message();
                                message.what = LOAD_TREATY_FAILE;
                                uiHandler.sendMessage(message);
                            }
                        }catch (Exception e){
                            Message message = new Message();
                            message.what = LOAD_TREATY_FAILE;
                            uiHandler.sendMessage(message);
                        }
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        e.printStackTrace();
                    }
                });
    }
}
