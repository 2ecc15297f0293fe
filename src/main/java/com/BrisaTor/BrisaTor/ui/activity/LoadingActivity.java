/*
 * Shows a splash layout for three seconds, then opens MainActivity and closes itself. initView
 * posts a delayed message to a handler, and onDestroy removes that message so no navigation fires
 * after the activity is gone. Each onResume also posts the stored user id and token to the
 * invite-links endpoint. On a zero code it copies the invite's title, description and links into
 * AppSP.
 */
package com.BrisaTor.BrisaTor.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.BrisaTor.BrisaTor.R;
import com.BrisaTor.BrisaTor.base.BaseActivity;
import com.BrisaTor.BrisaTor.utils.OKUtil;
import com.BrisaTor.BrisaTor.utils.StringUtil;
import com.BrisaTor.BrisaTor.utils.perfs.AppSP;
import com.BrisaTor.BrisaTor.vo.InviteEntity;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class LoadingActivity extends BaseActivity {

    @BindView(R.id.load_img)
    ImageView imageView;
    @BindView(R.id.load_tx)
    TextView textView;

    private static final int WHAT_DELAY = 0x11; //延时标识
    private static final int DELAY_TIME = 3000;
    /**
     * Built without a Looper argument, the handler is tied to the thread that constructs the
     * activity, so handleMessage runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WHAT_DELAY) {
                // MainActivity is started and then the splash finishes, so pressing back on the
                // main screen does not return here.
                goHome();
                finish();
            }
        }
    };

    @Override
    protected int getContentResId() {
        return R.layout.loading;
    }

    @Override
    public void initView() {
        // DELAY_TIME is in milliseconds, so the switch happens 3000 ms after the views are set up.
        handler.sendEmptyMessageDelayed(WHAT_DELAY, DELAY_TIME);    //延时操作
    }

    @Override
    public void initPresenter() {

    }


    //跳转至主页面
    public void goHome() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Without this, a pending message would still open MainActivity after the user left the
        // splash early.
        handler.removeMessages(WHAT_DELAY);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so coming back to this screen fetches the invite again.
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", AppSP.userId.getValue() + "");
        params.put("token", AppSP.token.getValue());
        //请求邀请信息
        OKUtil.getInstance().postDataAsyn("http://203.0.113.1:8081/hs-api/invite/links", params, new OKUtil.MyNetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                String json = response.body().string();
                Log.i(getClass().getSimpleName(), json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // A code other than 0 is ignored. Bad JSON or a missing key throws and is
                    // swallowed below, leaving AppSP unchanged.
                    if (Integer.valueOf(jsonObject.getInt("code")).equals(0)) {  //请求成功
                        JSONObject invite = jsonObject.getJSONObject("invite");
                        if (null != invite) {
                            InviteEntity inviteEntity = new InviteEntity(Integer.valueOf(invite.getInt("id")), invite.getString("title"), invite.getString("description"), invite.getString("links"));
                            // Each value is written only when the stored one is empty or differs.
                            // Stored "A" with received "A" writes nothing, and received "B"
                            // replaces it.
                            if (StringUtil.isEmpty(AppSP.invite_title.getValue()) || !AppSP.invite_title.getValue().equals(inviteEntity.getTitle())) {
                                AppSP.invite_title.setValue(inviteEntity.getTitle());
                            }
                            if (StringUtil.isEmpty(AppSP.invite_description.getValue()) || !AppSP.invite_description.getValue().equals(inviteEntity.getDescription())) {
                                AppSP.invite_description.setValue(inviteEntity.getDescription());
                            }
                            if (StringUtil.isEmpty(AppSP.invite_links.getValue()) || !AppSP.invite_links.getValue().equals(inviteEntity.getLinks())) {
                                AppSP.invite_links.setValue(inviteEntity.getLinks());
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void failed(Call call, IOException e) {
                // A network failure is only logged, and the stored invite values stay as they
                // were.
                e.printStackTrace();
            }
        });

    }
}
