/*
 * Shows the name and content of one agreement text chosen by the "flag" extra. Each onResume with
 * a non-empty flag posts it to the treaty detail endpoint. On code 0, the reply's "agreement"
 * object becomes a TreatyEntity stored in treaty, and uiHandler copies its name and content into
 * the two text views. A non-zero code or a parse error posts LOAD_TREATY_FAILE, which shows a
 * network-failure toast; a transport failure is only logged.
 */
package com.BrisaTor.BrisaTor.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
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

public class ForumInstroActivity extends BaseActivity implements View.OnClickListener {
    private static final int LOAD_TREATY_FAILE = 2;
    private static final int LOAD_TREATY_SUCCESS = 1;
    @BindView(R.id.forum_instro_title_linear)
    LinearLayout forum_instro_title_linear;
    @BindView(R.id.forum_instro_content)
    TextView forum_instro_content;
    @BindView(R.id.forum_instro_title)
    TextView forum_instro_title;

    /**
     * flag comes from the launching intent and selects the text to fetch; treaty holds the last
     * loaded entry and stays null until a request succeeds.
     */
    private String flag = "";
    private TreatyEntity treaty = null;

    @Override
    protected int getContentResId() {
        return R.layout.activity_forum_instro;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        Intent intent = getIntent();
        flag = intent.getStringExtra("flag");
        forum_instro_title_linear.setOnClickListener(this);
        // treaty is filled only by the onResume request, so this renders only if an entry was
        // already loaded.
        if (treaty != null) {
            forum_instro_title.setText(treaty.getName());
            forum_instro_content.setText(treaty.getContent());
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOAD_TREATY_SUCCESS:
                    if (treaty != null) {
                        forum_instro_title.setText(treaty.getName());
                        forum_instro_content.setText(treaty.getContent());
                    }
                    break;
                case LOAD_TREATY_FAILE:
                    Toast.makeText(getContext(), "网络请求失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.forum_instro_title_linear:
                finish();
                break;
        }
    }

    /**
     * Refetches on every resume, so returning to the screen reloads the text; nothing is requested
     * when the activity was started without a flag.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!StringUtil.isEmpty(flag)) {
            Map<String, String> map1 = new HashMap<>();
            map1.put("flag", flag);
            OKUtil.getInstance().postDataAsyn("http://203.0.113.1:8081/hs-api/treaty/detail", map1, new OKUtil.MyNetCall() {
                @Override
                public void success(Call call, Response response) throws IOException {
                    // The body is read outside the try block, so an IOException here propagates
                    // out of success instead of posting LOAD_TREATY_FAILE.
                    String json = response.body().string();
                    Log.i(getClass().getSimpleName(), json);
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        Integer code = jsonObject.getInt("code");
                        if (code.equals(0)) {
                            // getJSONObject throws when "agreement" is absent, and the catch below
                            // turns that into LOAD_TREATY_FAILE; treatyId, name, flag and content
                            // are likewise required.
                            JSONObject jsonObject1 = jsonObject.getJSONObject("agreement");
                            if (jsonObject1 != null) {
                                treaty = new TreatyEntity(jsonObject1.getInt("treatyId"),
                                        jsonObject1.getString("name"),
                                        jsonObject1.getString("flag"),
                                        jsonObject1.getString("content"));
                                Message msg = new Message();
                                msg.what = LOAD_TREATY_SUCCESS;
                                uiHandler.sendMessage(msg);

                            }
                        } else {
                            Message msg = new Message();
                            msg.what = LOAD_TREATY_FAILE;
                            uiHandler.sendMessage(msg);
                        }
                    } catch (Exception e) {
                        Message msg = new Message();
                        msg.what = LOAD_TREATY_FAILE;
                        uiHandler.sendMessage(msg);
                    }
                }

                @Override
                public void failed(Call call, IOException e) {
                    e.printStackTrace();
                }
            });
        }
    }

}
