/*
 * Lets a user pick one or more skills of a service and a date, then asks the server for matching
 * staff and lists them. initView reads the service detail from the launching Intent, requests that
 * service's skills, and wires the clicks and the date picker; if the detail is absent, it only
 * shows a dialog that closes the screen. Both HTTP calls and the date picker report their outcome
 * as messages to uiHandler, which does the view updates. Label clicks keep skillIds as a
 * comma-terminated id string. The query button checks that string and the date, then sends both to
 * the server.
 */
package com.BrisaTor.BrisaTor.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.BrisaTor.BrisaTor.R;
import com.BrisaTor.BrisaTor.base.BaseActivity;
import com.BrisaTor.BrisaTor.ui.adapter.ServerListAdapter;
import com.BrisaTor.BrisaTor.ui.builder.TimePickerBuilder;
import com.BrisaTor.BrisaTor.ui.view.BaseDialog;
import com.BrisaTor.BrisaTor.ui.view.BaseProgressDialog;
import com.BrisaTor.BrisaTor.ui.view.LabelsView;
import com.BrisaTor.BrisaTor.ui.view.TimePickerView;
import com.BrisaTor.BrisaTor.utils.OKUtil;
import com.BrisaTor.BrisaTor.utils.StringUtil;
import com.BrisaTor.BrisaTor.utils.perfs.AppSP;
import com.BrisaTor.BrisaTor.vo.ServiceDetailEntity;
import com.BrisaTor.BrisaTor.vo.ServiceSkillEntity;
import com.BrisaTor.BrisaTor.vo.UserinfoExtraEntity;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServerQueryActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "ServerQueryActivity";

    /**
     * Message codes for uiHandler. Together with MSG_LOAD_TIME (1) they give five distinct what
     * values, which the switch needs because duplicate case labels would not compile.
     */
    private final static int INIT_SERVERS_SUCCESS = 0x00000100;
    private final static int INIT_SERVERS_FAIL =    0x00000101;
    private final static int INIT_SERVER_SKILL_SUCCESS = 0x00000010;
    private final static int INIT_SERVER_SKILL_FAIL =    0x00000011;

    String servId;
    @BindView(R.id.server_query_skill_list)
    LabelsView server_query_skill_list;
    @BindView(R.id.server_query_check_time)
    EditText server_query_check_time;
    @BindView(R.id.server_query_list)
    ListView server_query_list;
    @BindView(R.id.server_query_btn)
    Button server_query_btn;
    @BindView(R.id.server_query_back)
    LinearLayout server_query_back;
    //skill selected
    ServiceDetailEntity serverDetail = null;
    /**
     * Skills parsed from the skill response, in the order they are shown as labels; a label's
     * click position indexes this list.
     */
    List<ServiceSkillEntity> skills = new ArrayList<>();
    /**
     * Selected skill ids, each followed by a comma, e.g. "3,7,"; empty means nothing is selected,
     * and the query button rejects that.
     */
    StringBuffer skillIds = new StringBuffer();
    //servers
    List<UserinfoExtraEntity> servers = new ArrayList<UserinfoExtraEntity>();
    /**
     * Replaced by a new adapter on every successful query in initAdapter.
     */
    ServerListAdapter serverAdapter;

    /**
     * Created on the first query and reused afterwards. The INIT_SERVERS_* cases use it without a
     * null check; they are reached only after initServers has created it.
     */
    BaseProgressDialog queryDialog;

    private static final int MSG_LOAD_TIME = 1;
    /**
     * Built in initTimePicker, which initView runs only when the service detail is present; clicks
     * on the date field open it.
     */
    private TimePickerView pvTime;

    /**
     * Built with the no-argument constructor, so it runs messages on the looper of the thread that
     * constructs the activity. The network callbacks and the picker post here, so all view changes
     * happen in one place.
     */
    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            String tips;
            switch (msg.what) {
                case MSG_LOAD_TIME:
                {
                    tips = (String) msg.obj;
                    // A null or empty date string leaves the field's current text unchanged.
                    if (!StringUtil.isEmpty(tips)) {
                        server_query_check_time.setText(tips);
                    }
                }
                break;
                case INIT_SERVERS_SUCCESS:
                {
                    // Both server outcomes close the loading dialog before they fill the list or
                    // show the error.
                    if (queryDialog.isShowing()) {
                        queryDialog.dismiss();
                    }
                    initAdapter();
                }
                    break;
                case INIT_SERVERS_FAIL:
                {
                    if (queryDialog.isShowing()) {
                        queryDialog.dismiss();
                    }
                    // msg.obj holds the server's msg field, a fixed text or an exception message,
                    // depending on which path posted it.
                    tips = (String) msg.obj;
                    Toast.makeText(getContext(), tips, Toast.LENGTH_SHORT).show();
                }
                    break;
                case INIT_SERVER_SKILL_SUCCESS:
                {
                    // Labels are built only when at least one skill was parsed; otherwise the FAIL
                    // case shows a toast and no labels appear.
                    initSkillLabels();
                }
                    break;
                case INIT_SERVER_SKILL_FAIL:
                {
                    tips = (String) msg.obj;
                    Toast.makeText(getContext(), tips, Toast.LENGTH_SHORT).show();
                }
                    break;
            }
        }
    };

    void initAdapter() {
        // The click callback reads servers by position, so the list must match the adapter's rows.
        // It passes the clicked person's userId as serverId, together with the same serverDetail
        // this screen received.
        serverAdapter = new ServerListAdapter(this, (v, i) -> {
            Toast.makeText(getContext(), servers.get(i).getRealName(), Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(getContext(), ServerDetailActivity.class);
            intent.putExtra("serverId", servers.get(i).getUserId());
            intent.putExtra("serverDetail", serverDetail);
            startActivity(intent);
        });
        serverAdapter.setDatas(servers);
        server_query_list.setAdapter(serverAdapter);
    }

    @Override
    public void initView() {
        // Binding comes first because every line below uses the bound views.
        ButterKnife.bind(this);
        servId = getIntent().getStringExtra("servId");
        serverDetail = (ServiceDetailEntity) getIntent().getSerializableExtra("serverDetail");
        // Without the detail, nothing else is set up: no skill request, no listeners and no
        // picker. Confirming the dialog dismisses it and closes the screen, and cancel does
        // nothing.
        if (serverDetail == null) {
            BaseDialog invDialog = new BaseDialog(this, "系统信息", "获取服务说明失败,请联系管理员!", "确定", "");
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
            return;
        }

        // The skill request starts before the listeners are set, and its result arrives later
        // through uiHandler.
        initSkills(serverDetail.getDetailId());
        server_query_back.setOnClickListener(this);
        server_query_check_time.setOnClickListener(this);
        server_query_btn.setOnClickListener(this);
        initTimePicker();
        initDatas();
    }

    private void initSkills(Integer detailId) {
        Map<String, String> params = new HashMap<>();
        params.put("token", AppSP.token.getValue());
        // detailId becomes text by concatenation, so a null id would be sent as the text null.
        params.put("detailId", detailId + "");
        OKUtil.getInstance().postDataAsyn("http://203.0.113.10:8081/hs-api/serv/skill", params, new OKUtil.MyNetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                String respStr = response.body().string();
                System.out.println("###:" + respStr);
                try {
                    JSONObject jsonObject = new JSONObject(respStr);
                    Integer code = jsonObject.getInt("code");
                    // Code 503 goes to invalidToken and posts nothing. Code 0 parses the data, and
                    // any other code posts the server's msg as the failure text.
                    if (code.equals(503)) {
                        invalidToken();
                    } else if (code.equals(0)) {
                        // A missing key or a wrong value type makes these JSON getters throw,
                        // which ends in the catch below as a failure message.
                        JSONArray array = jsonObject.getJSONArray("data");
                        if (array != null && array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject tempObj = array.getJSONObject(i);
                                if (tempObj != null) {
                                    ServiceSkillEntity tempE = new ServiceSkillEntity(
                                            tempObj.getInt("id"),
                                            tempObj.getString("skillName"),
                                            tempObj.getInt("detailId"),
                                            tempObj.getString("skillIntroduce"),
                                            tempObj.getString("extraFee")
                                    );
                                    skills.add(tempE);
                                }
                            }
                        }
                        // An empty data array still counts as a failure and gets its own fixed
                        // message.
                        if (skills != null && skills.size() > 0) {
                            Message msg = new Message();
                            msg.what = INIT_SERVER_SKILL_SUCCESS;
                            uiHandler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = INIT_SERVER_SKILL_FAIL;
                            msg.obj = "无技能明细";
                            uiHandler.sendMessage(msg);
                        }
                    } else {
                        Message msg = new Message();
                        String err = jsonObject.getString("msg");
                        msg.what = INIT_SERVER_SKILL_FAIL;
                        msg.obj = err;
                        uiHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = INIT_SERVER_SKILL_FAIL;
                    msg.obj = e.getMessage();
                    uiHandler.sendMessage(msg);
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                e.printStackTrace();
                Message msg = new Message();
                msg.what = INIT_SERVER_SKILL_FAIL;
                msg.obj = e.getMessage();
                uiHandler.sendMessage(msg);
            }
        });
    }

    private void initSkillLabels() {
        // Any earlier selection on the view is cleared before the new labels are set, and the
        // lambda gives each label its skill name.
        server_query_skill_list.clearAllSelect();
        server_query_skill_list.setLabels(skills, (v, i, d) -> {
            return d.getSkillName();
        });
        // More than one label may be selected at once.
        server_query_skill_list.setSelectType(LabelsView.SelectType.MULTI);
        server_query_skill_list.setMaxSelect(0);
        server_query_skill_list.setMinSelect(0);
        //检查
        server_query_skill_list.setOnLabelClickListener((v, d, i) -> {
            // match whole ids only, so that e.g. 1 does not match 11
            String idToken = skills.get(i).getId() + ",";
            // Worked example of the toggle: if skillIds is "1,11," and id 1 is clicked, current is
            // ",1,11,". It contains ",1,", so replace gives ",11," and dropping the leading comma
            // leaves "11,". If skillIds is "1," and id 11 is clicked, ",1," has no ",11,", so the
            // id is appended and gives "1,11,".
            String current = "," + skillIds.toString();
            if (current.contains("," + idToken)) {
                skillIds = new StringBuffer(current.replace("," + idToken, ",").substring(1));
            } else {
                skillIds.append(skills.get(i).getId() + ",");
            }
            // Logs the current ids and the date text after each click.
            Log.i(TAG, skillIds.toString() + " >>>>>> " + server_query_check_time.getText().toString());
        });
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_server_query;
    }

    @Override
    public void onClick(View v) {
        // One listener serves the back row, the date field and the query button, and the view id
        // tells them apart.
        switch (v.getId()) {
            case R.id.server_query_back: {
                //返回
                finish();
            }
            break;
            // A click on the date field opens the picker, and the chosen date reaches the field
            // through MSG_LOAD_TIME.
            case R.id.server_query_check_time: {
                //时间
                pvTime.show(v);
            }
            break;
            // The query needs both a date and at least one selected skill. A non-empty skillIds is
            // what keeps the substring in initServers from getting a negative end index.
            case R.id.server_query_btn: {
                //查询
                if (StringUtil.isEmpty(server_query_check_time.getText().toString()) || (skillIds.length() == 0)) {
                    Toast.makeText(getContext(), "请输入查询条件!", Toast.LENGTH_SHORT).show();
                } else {
                    initServers();
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Clears the old results before the request, shows the loading dialog, then posts detailId,
     * preDate, skillIds, userId and token.
     */
    private void initServers() {
        servers.clear();
        if (queryDialog == null) {
            queryDialog = new BaseProgressDialog(getContext(), "加载中......");
        }
        queryDialog.show();
        Map<String, String> params = new HashMap<>();
        String preDate = server_query_check_time.getText().toString();
        // Drops the trailing comma, so "3,7," becomes "3,7". Inside this method the local name
        // hides the skills field.
        String skills = skillIds.toString().substring(0, skillIds.length() - 1);
        params.put("detailId", serverDetail.getDetailId() + "");
        params.put("preDate", preDate);
        params.put("skillIds", skills);
        params.put("userId", AppSP.userId.getValue() + "");
        params.put("token", AppSP.token.getValue());
        OKUtil.getInstance().postDataAsyn("http://203.0.113.10:8081/hs-api/users/servers", params, new OKUtil.MyNetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                String respStr = response.body().string();
                Log.i(TAG, "加载服务人员列表:" + respStr);
                try {
                    JSONObject jsonObject = new JSONObject(respStr);
                    Integer code = jsonObject.getInt("code");
                    if (code.equals(503)) {
                        invalidToken();
                    } else if (code.equals(0)) {
                        JSONArray array = jsonObject.getJSONArray("data");
                        if (array != null && array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject tempObj = array.getJSONObject(i);
                                if (tempObj != null) {
                                    Long userId = tempObj.getLong("userId");
                                    String realName = tempObj.getString("realName");
                                    String avatar = null;
                                    // userIcon is optional and leaves avatar null when it is
                                    // absent. userId, realName and extra are required, since their
                                    // getters throw when the key is missing.
                                    if (tempObj.has("userIcon")) {
                                        avatar = tempObj.getString("userIcon");
                                    }
                                    UserinfoExtraEntity tempE = new UserinfoExtraEntity();
                                    tempE.setUserId(userId);
                                    tempE.setRealName(realName);
                                    tempE.setAvatar(avatar);
                                    JSONObject extraObj = tempObj.getJSONObject("extra");
                                    if (extraObj != null) {
                                        String workYears = extraObj.getString("workYears");
                                        String salary = extraObj.getString("salary");
                                        String skillNames = extraObj.getString("skillNames");
                                        tempE.setWorkYears(workYears);
                                        tempE.setSalary(salary);
                                        tempE.setSkillNames(skillNames);
                                    }
                                    // Results are appended to the same list the adapter is later
                                    // given, which initServers empties before each request.
                                    servers.add(tempE);
                                }
                            }
                        }
                        // As with skills, an empty result is reported as a failure with a fixed
                        // message, and the handler closes the dialog.
                        if (servers != null && servers.size() > 0) {
                            Message msg = new Message();
                            msg.what = INIT_SERVERS_SUCCESS;
                            uiHandler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = INIT_SERVERS_FAIL;
                            msg.obj = "无服务人员";
                            uiHandler.sendMessage(msg);
                        }
                    } else {
                        Message msg = new Message();
                        String err = jsonObject.getString("msg");
                        msg.what = INIT_SERVERS_FAIL;
                        msg.obj = err;
                        uiHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = INIT_SERVERS_FAIL;
                    msg.obj = e.getMessage();
                    uiHandler.sendMessage(msg);
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                e.printStackTrace();
                Message msg = new Message();
                msg.what = INIT_SERVERS_FAIL;
                msg.obj = e.getMessage();
                uiHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Builds a picker shown as a dialog at the bottom. Its selection is formatted by getTime and
     * posted as MSG_LOAD_TIME, so the field is set on the handler's thread.
     */
    private void initTimePicker() {
        //控制时间范围
        Calendar calendar = Calendar.getInstance();
        // calendar, taken when this method runs, is passed as the range start to setRangDate, and
        // null is passed as the end.
        pvTime = new TimePickerBuilder(this, (Date date, View v) -> {
                    //选中事件回调
                    Message msg = new Message();
                    msg.what = MSG_LOAD_TIME;
                    msg.obj = getTime(date);
                    uiHandler.sendMessage(msg);
                    Log.i("pvTime", "onTimeSelect");
                })
                .setTimeSelectChangeListener(date -> Log.i("pvTime", "onTimeSelectChanged"))
                .setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(true)
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("pvTime", "onCancelClickListener");
                    }
                })
                .setRangDate(calendar, null)
                .build();

        // The container and window are adjusted only when the built picker has a dialog. The
        // container spans the full width, is as tall as its content and sits at the bottom.
        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            // Sets a slide animation style, bottom gravity and a 0.3 dim behind the picker.
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.3f);
            }
        }

    }

    private String getTime(Date date) {//可根据需要自行截取数据显示
        Log.d("getTime()", "choice date millis: " + date.getTime());
        // The pattern yyyy-MM-dd keeps only year, month and day, formatted in the default locale
        // and time zone. This text fills the date field and is later sent as preDate.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    private void initDatas() {

    }
}
