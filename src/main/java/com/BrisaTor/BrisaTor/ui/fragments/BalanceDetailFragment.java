/*
 * Shows one category of balance records for the logged-in user, fetched from the server each time
 * the fragment resumes. newInstance stores the category in the arguments, and onCreateView starts
 * with the empty-state view. onResume posts userId, token and the category to the balance list
 * endpoint. The callback parses the JSON reply into the shared details list and reports through
 * uiHandler. On success uiHandler builds the adapter and swaps the empty view for the list; on
 * error it shows a toast. An expired login instead opens a dialog that leads to the login screen.
 */
package com.BrisaTor.BrisaTor.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.BrisaTor.BrisaTor.R;
import com.BrisaTor.BrisaTor.ui.activity.LoginActivity;
import com.BrisaTor.BrisaTor.ui.activity.MainActivity;
import com.BrisaTor.BrisaTor.ui.adapter.BalanceDetailListAdapter;
import com.BrisaTor.BrisaTor.ui.view.BaseDialog;
import com.BrisaTor.BrisaTor.utils.OKUtil;
import com.BrisaTor.BrisaTor.utils.StringUtil;
import com.BrisaTor.BrisaTor.utils.perfs.AppSP;
import com.BrisaTor.BrisaTor.vo.BalanceDetailEntity;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class BalanceDetailFragment extends Fragment implements View.OnClickListener {
    /**
     * Message codes for uiHandler: 0 means records were loaded, and 1 means the request or parsing
     * failed, with the reason in obj.
     */
    private static final int LOAD_BALANCE_SUCCESS = 0x000;
    private static final int LOAD_BALANCE_FAIL = LOAD_BALANCE_SUCCESS + 0x001;
    private static final String BALANCE_DETAIL_TYPE = "BALANCE_DETAIL_TYPE";

    @BindView(R.id.balance_no_detail_line)
    LinearLayout balance_no_detail_line;
    @BindView(R.id.balance_detail_list)
    ListView balance_detail_list;

    View details_view;
    //金融项列表Vo
    List<BalanceDetailEntity> details = new ArrayList<>();
    //金额列表适配器
    BalanceDetailListAdapter balanceDetailListAdapter;
    //格式化时间
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * The fragment must be created here, because onResume reads the category from these arguments
     * and has no fallback.
     */
    public static Fragment newInstance(Integer type) {
        Bundle args = new Bundle();
        args.putInt(BALANCE_DETAIL_TYPE, type);
        Fragment fragment = new BalanceDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        details_view = inflater.inflate(R.layout.fragment_balance_detail, null, false);
        ButterKnife.bind(this, details_view);
        // The list stays hidden until a load succeeds, so a new view first shows the empty state.
        balance_detail_list.setVisibility(View.GONE);
        balance_no_detail_line.setVisibility(View.VISIBLE);
        return details_view;
    }

    // 重写Handler的handleMessage方法处理接收的信息
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOAD_BALANCE_SUCCESS:
                    initAdapter();
                    balance_detail_list.setVisibility(View.VISIBLE);
                    balance_no_detail_line.setVisibility(View.GONE);
                    break;
                case LOAD_BALANCE_FAIL:
                    Toast.makeText(BalanceDetailFragment.this.getContext(), "获取明细失败:" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    //初始化金融记录.
    private void initDatas(Integer type) {
        // Cleared before every request so that a resume does not append records on top of the
        // previous load.
        details.clear();
        Map<String, String> map = new HashMap<>();
        map.put("userId", "" + AppSP.userId.getValue());
        map.put("token", AppSP.token.getValue());
        // The server category is one higher than the fragment's: newInstance(0) sends type "1".
        map.put("type", "" + (type + 1));
        OKUtil.getInstance().postDataAsyn("http://203.0.113.10:8081/hs-api/balance/list", map, new OKUtil.MyNetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                // Nothing in this callback touches views directly; the dialog is posted to the
                // main looper and list updates are sent to uiHandler.
                String body = response.body().string();
                try {
                    JSONObject jsonObjResult = new JSONObject(body);
                    Integer code = jsonObjResult.getInt("code");
                    // 503: 登录过期
                    if (code.equals(503)) {
                        new Handler(Looper.getMainLooper()).post(() -> {
                            final BaseDialog invDialog = new BaseDialog(BalanceDetailFragment.this.getContext(),
                                    "系统信息", "登录过期,请重新登录",
                                    "确定", "");
                            invDialog.show();
                            invDialog.setClickListener(new BaseDialog.ClickListenerInterface() {
                                @Override
                                public void doConfirm() {
                                    invDialog.dismiss();
                                    Intent intent = new Intent(BalanceDetailFragment.this.getContext(), LoginActivity.class);
                                    if (!StringUtil.isEmpty(AppSP.username.getValue())) {
                                        intent.putExtra("phone", AppSP.username.getValue());
                                    }
                                    startActivity(intent);
                                }

                                @Override
                                public void doCancel() {
                                }
                            });
                        });
                    } else if (code.equals(0)) {
                        JSONArray jsonArrayData = jsonObjResult.getJSONArray("data");
                        if (jsonArrayData != null && jsonArrayData.length() > 0) {
                            for (int j = 0; j < jsonArrayData.length(); j++)
                            {
                                JSONObject jsonObjData = jsonArrayData.getJSONObject(j);
                                if(jsonObjData != null){
                                    // Each of the first five fields becomes null when its string
                                    // is empty and is parsed otherwise. A missing key, a
                                    // non-numeric value or a time not matching yyyy-MM-dd HH:mm:ss
                                    // throws, and the catch below turns that into a failure toast
                                    // with the exception message.
                                    details.add(new BalanceDetailEntity(
                                            StringUtil.isEmpty(jsonObjData.getString("balanceId")) ? null : Long.valueOf(Long.parseLong(jsonObjData.getString("balanceId"))),
                                            StringUtil.isEmpty(jsonObjData.getString("userId")) ? null : Long.valueOf(Long.parseLong(jsonObjData.getString("userId"))),
                                            StringUtil.isEmpty(jsonObjData.getString("money")) ? null : Double.valueOf(Double.parseDouble(jsonObjData.getString("money"))),
                                            StringUtil.isEmpty(jsonObjData.getString("time")) ? null : sdf.parse(jsonObjData.getString("time")),
                                            StringUtil.isEmpty(jsonObjData.getString("incOrExp")) ? null : Integer.valueOf(Integer.parseInt(jsonObjData.getString("incOrExp"))),
                                            jsonObjData.getString("details")));
                                }
                            }
                        }
                        // An empty data array sends no message, so the view keeps whatever it
                        // showed before.
                        if (details.size() > 0) {
                            Message msg = new Message();
                            msg.what = LOAD_BALANCE_SUCCESS;
                            uiHandler.sendMessage(msg);
                        }
                    } else {
                        // Any other code is reported as a failure carrying the server's msg text.
                        Message msg = new Message();
                        msg.what = LOAD_BALANCE_FAIL;
                        msg.obj = jsonObjResult.getString("msg");
                        uiHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = LOAD_BALANCE_FAIL;
                    msg.obj = e.getMessage();
                    uiHandler.sendMessage(msg);
                }
            }

            @Override
            public void failed(Call call, IOException e) {

            }
        });
    }

    /**
     * A new adapter is built on every successful load and given the current details list.
     */
    void initAdapter() {
        balanceDetailListAdapter = new BalanceDetailListAdapter(details_view.getContext(),null);
        balanceDetailListAdapter.setDatas(details);
        balance_detail_list.setAdapter(balanceDetailListAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the fragment fetches the records again.
        initDatas(this.getArguments().getInt(BALANCE_DETAIL_TYPE));
    }

    @Override
    public void onClick(View v) {
        // Only the view with this id reacts: it opens MainActivity with currItem 0 and closes the
        // current activity.
        if(v.getId() == R.id.myorder_point_gocreate){
            Intent it = new Intent(getContext(), MainActivity.class);
            it.putExtra("currItem", 0);
            startActivity(it);
            getActivity().finish();
        }
    }
}
