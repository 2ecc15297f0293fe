/*
 * Shows the signed-in user's message list from the server and lets the user open a message or
 * batch-delete several. initDatas runs on every resume: it posts userId and token, fills the
 * shared messages list from the reply, and posts a result code to uiHandler. The handler then
 * swaps between the list and the placeholder and rebuilds the adapter with initAdapter. The state
 * flags delIsShow and isAllCheck, and the checkMap selection, are read when each new adapter is
 * built. They are changed by the batch, check-all and row-radio clicks, so every mode change ends
 * with initAdapter. A successful delete resets that state and reloads through initDatas.
 */
package com.BrisaTor.BrisaTor.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.BrisaTor.BrisaTor.R;
import com.BrisaTor.BrisaTor.base.BaseActivity;
import com.BrisaTor.BrisaTor.ui.adapter.SysMessListAdapter;
import com.BrisaTor.BrisaTor.utils.OKUtil;
import com.BrisaTor.BrisaTor.utils.StringUtil;
import com.BrisaTor.BrisaTor.utils.perfs.AppSP;
import com.BrisaTor.BrisaTor.vo.UserMessageEntity;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class SysMessActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Parses each non-empty messTime string, written as year-month-day hour:minute:second, into
     * the Date passed to UserMessageEntity.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * The what codes that network callbacks send to uiHandler; handleMessage only needs them to be
     * distinct.
     */
    private static final int LOAD_MESSAGE_SUCCESS = 0;
    private static final int LOAD_MESSAGE_FAIL = 1;
    private static final int DELETE_MESSAGE_SUCCESS = 16;
    private static final int DELETE_MESSAGE_FAIL = 17;
    @BindView(R.id.sys_mess_back_line)
    LinearLayout sys_mess_back_line;
    @BindView(R.id.sys_mess_batch_line)
    LinearLayout sys_mess_batch_line;
    @BindView(R.id.sys_mess_list)
    ListView sys_mess_list;
    @BindView(R.id.sys_mess_batch_del)
    TextView sys_mess_batch_del;
    @BindView(R.id.sys_mess_point_line)
    LinearLayout sys_mess_point_line;
    @BindView(R.id.sys_mess_del_rela)
    RelativeLayout sys_mess_del_rela;
    @BindView(R.id.sys_mess_checkall)
    CheckBox sys_mess_checkall;
    @BindView(R.id.sys_mess_delete)
    Button sys_mess_delete;
    /**
     * Rows in the order the server returned them, so an adapter position indexes straight into
     * this list; initDatas empties it before each load.
     */
    List<UserMessageEntity> messages = new ArrayList<UserMessageEntity>();
    /**
     * The selected messages, keyed by umessId, so selecting the same message twice leaves one
     * entry; the delete request is built from these keys.
     */
    Map<Long, UserMessageEntity> checkMap = new HashMap<>();
    /**
     * True while batch-delete mode is on. It is passed to each new adapter, lets the delete button
     * act, and stops row clicks from opening the detail screen.
     */
    boolean delIsShow = false;
    boolean isAllCheck = false;
    /**
     * Created with no Looper argument, so it handles messages on the thread that constructed the
     * activity; network callbacks touch views only through it.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOAD_MESSAGE_SUCCESS:
                    // An empty reply still counts as success: it shows the placeholder and builds
                    // no adapter, which also leaves the batch, check-all and delete clicks
                    // unwired.
                    if (messages.size() > 0) {
                        sys_mess_list.setVisibility(View.VISIBLE);
                        sys_mess_point_line.setVisibility(View.GONE);
                        initAdapter();
                    } else {
                        sys_mess_list.setVisibility(View.GONE);
                        sys_mess_point_line.setVisibility(View.VISIBLE);
                    }
                    break;
                case LOAD_MESSAGE_FAIL:
                    // msg.obj holds either the server's msg text or an exception message.
                    Toast.makeText(getContext(), "获取消息失败:"+msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                case DELETE_MESSAGE_SUCCESS:
                    Toast.makeText(getContext(), "删除成功", Toast.LENGTH_SHORT).show();
                    // Leaves batch mode and drops the selection before reloading, so the rebuilt
                    // adapter starts with no rows checked.
                    delIsShow = false;
                    isAllCheck = false;
                    checkMap.clear();
                    sys_mess_batch_del.setText("批量删除");
                    sys_mess_checkall.setChecked(false);
                    sys_mess_del_rela.setVisibility(View.INVISIBLE);
                    initDatas();
                    break;
                case DELETE_MESSAGE_FAIL:
                    Toast.makeText(getContext(), "删除消息失败:"+msg.obj, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    SysMessListAdapter sysMessListAdapter;

    @Override
    protected int getContentResId() {
        return R.layout.activity_sys_mess;
    }

    @Override
    public void initView() {
        // Must run first; the view fields are null until ButterKnife fills them.
        ButterKnife.bind(this);

        // Starts on the placeholder until a load reports at least one message.
        sys_mess_list.setVisibility(View.GONE);
        sys_mess_point_line.setVisibility(View.VISIBLE);

        // Only the back button is wired here; the other three listeners are attached in
        // initAdapter.
        sys_mess_back_line.setOnClickListener(this);
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sys_mess_back_line:
                finish();
                break;
            case R.id.sys_mess_batch_line:
                // With no messages there is nothing to select, so batch mode cannot be entered.
                if (messages.size()==0){
                    break;
                }
                if (!delIsShow) {
                    delIsShow = true;
                    sys_mess_batch_del.setText("取消");
                    sys_mess_del_rela.setVisibility(View.VISIBLE);
                } else {
                    delIsShow = false;
                    isAllCheck = false;
                    sys_mess_checkall.setChecked(false);
                    sys_mess_batch_del.setText("批量删除");
                    sys_mess_del_rela.setVisibility(View.GONE);
                }
                // Rebuilds the adapter so the rows pick up the new delIsShow and isAllCheck
                // values.
                initAdapter();
                break;
            case R.id.sys_mess_checkall:
                // A CheckBox toggles before its click listener runs, so isChecked already gives
                // the new state.
                if (sys_mess_checkall.isChecked()) {
                    isAllCheck = true;
                    if (messages.size()>0){
                        for (UserMessageEntity messageEntity:messages){
                            // Selects every loaded message; ids already in the map are
                            // overwritten, not duplicated.
                            checkMap.put(messageEntity.getUmessId(),messageEntity);
                        }
                    }
                } else {
                    checkMap.clear();
                    isAllCheck = false;
                }
                initAdapter();
                break;
            case R.id.sys_mess_delete:
                // Deleting needs batch mode and at least one selection.
                if (!delIsShow||checkMap.size()<=0){
                    Toast.makeText(getContext(), "请选择要删除消息", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Joins the selected ids, each with a trailing comma. For ids 5 and 9 this builds
                // "5,9,", and the substring below cuts it to "5,9". The guard above ensures at
                // least one id, so the cut is in range. Ids follow HashMap order, not list order.
                StringBuffer stringBuffer = new StringBuffer();
                Iterator<Map.Entry<Long, UserMessageEntity>> iterator = checkMap.entrySet().iterator();
                while (iterator.hasNext()){
                    stringBuffer.append(iterator.next().getKey()+",");
                }
                Map<String,String> delMap = new HashMap<>();
                delMap.put("userId",""+AppSP.userId.getValue());
                delMap.put("token",AppSP.token.getValue());
                delMap.put("umessId",stringBuffer.substring(0,stringBuffer.length()-1));
                Log.i(this.getClass().getSimpleName(),delMap.get("umessId"));
                OKUtil.getInstance().postDataAsyn("http://203.0.113.10:8081/hs-api/usermess/delete", delMap, new OKUtil.MyNetCall() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        String jsonStat = response.body().string();
                        try {
                            JSONObject jsonObject = new JSONObject(jsonStat);
                            Integer code = jsonObject.getInt("code");
                            // Code 503 goes to invalidToken, and 0 posts DELETE_MESSAGE_SUCCESS.
                            if (code.equals(503)){
                                invalidToken();
                            }else if (code.equals(0)){
                                Message msg = new Message();
                                msg.what = DELETE_MESSAGE_SUCCESS;
                                uiHandler.sendMessage(msg);
                            }
                        } catch (Exception e) {
                            // A body that cannot be parsed as JSON with an integer code is
                            // reported through DELETE_MESSAGE_FAIL.
                            Message msg = new Message();
                            msg.what = DELETE_MESSAGE_FAIL;
                            msg.obj = e.getMessage();
                            uiHandler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                    }
                });
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the screen returns, so a message read in MessDetailActivity comes back
        // with its updated status.
        initDatas();
    }

    /**
     * Wires the batch, check-all and delete buttons and builds a fresh adapter from the current
     * mode flags. The adapter's click callback is written inline below. Each call replaces the
     * list's adapter.
     */
    void initAdapter(){
        sys_mess_batch_line.setOnClickListener(this);
        sys_mess_checkall.setOnClickListener(this);
        sys_mess_delete.setOnClickListener(this);
        sysMessListAdapter = new SysMessListAdapter(getContext(), delIsShow, isAllCheck, (view, position) -> {
            switch (view.getId()) {
                case R.id.usermess_radio:
                    // Toggles one message's selection, then syncs the check-all box. With 3
                    // messages, selecting the third checks it, and clearing any one unchecks it.
                    // isAllCheck is not changed here.
                    UserMessageEntity selectMessage = messages.get(position);
                    if (checkMap.containsKey(selectMessage.getUmessId())){
                        checkMap.remove(selectMessage.getUmessId());
                    } else {
                        checkMap.put(selectMessage.getUmessId(), selectMessage);
                    }
                    if (checkMap.size()==messages.size()){
                        sys_mess_checkall.setChecked(true);
                    }else {
                        sys_mess_checkall.setChecked(false);
                    }
                    break;
                case R.id.usermess_line:
                    // Outside batch mode a row tap opens the detail screen; a status of 1 first
                    // sends the read request.
                    if (!delIsShow){
                        if (messages.get(position).getStatus().equals(1)){
                            readMess(messages.get(position));
                        }
                        Intent intent = new Intent(getContext(), MessDetailActivity.class);
                        // Putting the entity in an extra requires UserMessageEntity to be
                        // Serializable or Parcelable.
                        intent.putExtra("mess",messages.get(position));
                        startActivity(intent);
                    }
                    break;
            }
        });
        sysMessListAdapter.setDatas(messages);
        sys_mess_list.setAdapter(sysMessListAdapter);
    }

    /**
     * Posts a read request for one message. The reply body is read and ignored, and the local
     * entry is not changed; the reload in onResume picks up the new status.
     */
    void readMess(UserMessageEntity mess){
        Map<String,String> readMap = new HashMap<>();
        readMap.put("userId",""+AppSP.userId.getValue());
        readMap.put("token",AppSP.token.getValue());
        readMap.put("umessId",""+mess.getUmessId());

        OKUtil.getInstance().postDataAsyn("http://203.0.113.10:8081/hs-api/usermess/readmess", readMap, new OKUtil.MyNetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                response.body().string();
            }

            @Override
            public void failed(Call call, IOException e) {
            }
        });
    }

    private void initDatas() {
        // Clears the list at once; the callback refills it.
        messages.clear();
        Map<String,String> map = new HashMap<>();
        map.put("userId",""+AppSP.userId.getValue());
        map.put("token",AppSP.token.getValue());
        OKUtil.getInstance().postDataAsyn("http://203.0.113.10:8081/hs-api/usermess/list", map, new OKUtil.MyNetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                String jsonStat = response.body().string();
                Log.i(this.getClass().getSimpleName(),jsonStat);
                try {
                    JSONObject jsonObject = new JSONObject(jsonStat);
                    Integer code = jsonObject.getInt("code");
                    // Code 503 goes to invalidToken without a uiHandler message, 0 parses the
                    // rows, and any other code shows the server's msg.
                    if (code.equals(503)){
                        invalidToken();
                    }else if (code.equals(0)){
                        JSONArray jsonMessList = jsonObject.getJSONArray("data");
                        UserMessageEntity messageEntity;
                        // A null or empty data array still reaches LOAD_MESSAGE_SUCCESS with an
                        // empty list.
                        if (jsonMessList!=null&&jsonMessList.length()>0){
                            for (int i=0;i<jsonMessList.length();i++){
                                JSONObject jsonMess = jsonMessList.getJSONObject(i);
                                if (jsonMess!=null){
                                    // Each field becomes null when its string is empty and is
                                    // parsed otherwise; for example "42" for umessId gives 42L. A
                                    // missing key or an unparsable value throws, which lands in
                                    // the catch below.
                                    messageEntity = new UserMessageEntity(
                                            StringUtil.isEmpty(jsonMess.getString("umessId"))?null:Long.parseLong(jsonMess.getString("umessId")),
                                            StringUtil.isEmpty(jsonMess.getString("userId"))?null:Long.parseLong(jsonMess.getString("userId")),
                                            jsonMess.getString("umessContent"),
                                            StringUtil.isEmpty(jsonMess.getString("status"))?null:Integer.parseInt(jsonMess.getString("status")),
                                            StringUtil.isEmpty(jsonMess.getString("messTime"))?null:sdf.parse(jsonMess.getString("messTime")));
                                    messages.add(messageEntity);
                                }
                            }
                        }
                        Message msg = new Message();
                        msg.what = LOAD_MESSAGE_SUCCESS;
                        uiHandler.sendMessage(msg);
                    }else {
                        Message msg = new Message();
                        msg.what = LOAD_MESSAGE_FAIL;
                        msg.obj = jsonObject.getString("msg");
                        uiHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    // Parse and number-format errors all end as LOAD_MESSAGE_FAIL carrying the
                    // exception message.
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = LOAD_MESSAGE_FAIL;
                    msg.obj = e.getMessage();
                    uiHandler.sendMessage(msg);
                }
            }

            @Override
            public void failed(Call call, IOException e) {
            }
        });
    }
}
