/*
 * Runs a screen for adding, editing or deleting a delivery address and sends each action as a form
 * POST whose JSON reply carries a numeric "code". initView decides the mode: an "address" bundle
 * with all four text values fills the form and shows the delete and update controls, otherwise the
 * save button is used. The province, city and district picker needs city data, which initJsonData
 * fetches from the server, parses with parseData and stores in three index-aligned lists. Every
 * network callback only posts a message to uiHandler, and uiHandler does all toasts, dialogs and
 * button changes.
 */
package com.BrisaTor.BrisaTor.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.BrisaTor.BrisaTor.R;
import com.BrisaTor.BrisaTor.base.BaseActivity;
import com.BrisaTor.BrisaTor.ui.builder.OptionsPickerBuilder;
import com.BrisaTor.BrisaTor.ui.listener.OnOptionsSelectListener;
import com.BrisaTor.BrisaTor.ui.view.BaseDialog;
import com.BrisaTor.BrisaTor.ui.view.OptionsPickerView;
import com.BrisaTor.BrisaTor.utils.AppUtils;
import com.BrisaTor.BrisaTor.utils.OKUtil;
import com.BrisaTor.BrisaTor.utils.StringUtil;
import com.BrisaTor.BrisaTor.utils.perfs.AppSP;
import com.BrisaTor.BrisaTor.vo.JsonBean;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddAddressActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These views are assigned by ButterKnife.bind in initView and are null before that, so
     * uiHandler cases and click handling that touch them rely on initView having run first.
     */
    @BindView(R.id.add_address_back)
    LinearLayout add_address_back;
    @BindView(R.id.add_address_title)
    TextView add_address_title;
    @BindView(R.id.add_address_delete)
    TextView add_address_delete;

    /**
     * Holds the address id as text; the update and delete requests read it back from here rather
     * than from a field.
     */
    @BindView(R.id.add_address_id)
    TextView add_address_id;
    @BindView(R.id.add_address_contact)
    EditText add_address_contact;
    @BindView(R.id.add_address_phone)
    EditText add_address_phone;
    /**
     * Holds the region as "province - city - district", written by the picker or by the edit
     * bundle and split again on save and update.
     */
    @BindView(R.id.add_address_pcd)
    TextView add_address_pcd;
    @BindView(R.id.add_address_detail)
    EditText add_address_detail;
    @BindView(R.id.add_address_save)
    Button add_address_save;
    @BindView(R.id.add_address_update)
    Button add_address_update;
    @BindView(R.id.add_address_isdefault)
    CheckBox add_address_isdefault;

    /**
     * Static, so the flag is shared with later instances of this activity; it is set on
     * MSG_LOAD_SUCCESS and cleared only when showing the picker throws.
     */
    private static boolean isLoaded = false;

    //  true 为新增地址，false 为编辑地址
    private boolean isSave = true;

    /**
     * Created during construction on the main thread, so it handles messages on the main looper;
     * this is how results from the network callbacks reach the views.
     */
    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
//                启动子线程加载省市区数据
                case MSG_LOAD_DATA:
                    // The null check keeps at most one loader thread per instance; thread is reset
                    // only by MSG_LOAD_FAILED or a picker error.
                    if (thread == null) {//如果已创建就不再重新创建子线程了
                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                initJsonData();
                            }
                        });
                        thread.start();
                    }
                    break;

                case MSG_LOAD_SUCCESS:
                    // Choosing between the save and update button happens only after city data
                    // arrives, because both requests need a region picked from that data.
                    isLoaded = true;
                    Toast.makeText(getContext(), "开放城市加载完成!", Toast.LENGTH_SHORT).show();
                    if (isLoaded) {
                        if (isSave) {   //  添加按钮
                            add_address_save.setVisibility(View.VISIBLE);
                            add_address_save.setBackgroundResource(R.drawable.login_button_selector);
                            add_address_save.setClickable(true);

                            add_address_update.setVisibility(View.GONE);
                            add_address_update.setClickable(false);

                        } else {    // 编辑按钮
                            add_address_update.setVisibility(View.VISIBLE);
                            add_address_update.setClickable(true);
                            add_address_update.setBackgroundResource(R.drawable.login_button_selector);

                            add_address_save.setVisibility(View.GONE);
                            add_address_save.setClickable(false);

                        }
                    }
                    break;

//                城市数据解析失败
                case MSG_LOAD_FAILED:
                    // Clearing thread lets the next initAddress call, from onResume or a tap on
                    // the region field, start a new load.
                    thread = null;
                    break;

                case ADD_ADDRESS_SUCCESS:
                    // Closing the screen happens only when the user confirms the dialog, not when
                    // the request succeeds.
                    BaseDialog dialog = new BaseDialog(getContext(), "系统信息", "地址新增成功", "确定", "");
                    dialog.show();
                    dialog.setClickListener(new BaseDialog.ClickListenerInterface() {
                        @Override
                        public void doConfirm() {
                            dialog.dismiss();
                            finish();
                        }

                        @Override
                        public void doCancel() {

                        }
                    });
                    break;

                case ADD_ADDRESS_FAIL:
                    // msg.obj carries the server's "msg" text, set by the failure branch of the
                    // request callback.
                    String rspMsg = (String) msg.obj;
                    Toast.makeText(getContext(), "地址添加失败:" + rspMsg, Toast.LENGTH_SHORT).show();
                    break;

                case UPDATE_ADDRESS_SUCCESS:
                    BaseDialog dialog2 = new BaseDialog(getContext(), "系统信息", "地址修改成功", "确定", "");
                    dialog2.show();
                    dialog2.setClickListener(new BaseDialog.ClickListenerInterface() {
                        @Override
                        public void doConfirm() {
                            dialog2.dismiss();
                            finish();
                        }

                        @Override
                        public void doCancel() {

                        }
                    });
                    break;

                case UPDATE_ADDRESS_FAIL:
                    String rspMsg2 = (String) msg.obj;
                    Toast.makeText(getContext(), "地址添加失败:" + rspMsg2, Toast.LENGTH_SHORT).show();
                    break;

                case DELETE_ADDRESS_SUCCESS:
                    BaseDialog dialog3 = new BaseDialog(getContext(), "系统信息", "地址删除成功", "确定", "");
                    dialog3.show();
                    dialog3.setClickListener(new BaseDialog.ClickListenerInterface() {
                        @Override
                        public void doConfirm() {
                            dialog3.dismiss();
                            finish();
                        }

                        @Override
                        public void doCancel() {

                        }
                    });
                    break;

                case DELETE_ADDRESS_FAIL:
                    String rspMsg3 = (String) msg.obj;
                    Toast.makeText(getContext(), "地址添加失败:" + rspMsg3, Toast.LENGTH_SHORT).show();
                    break;

            }
        }
    };
    /**
     * Non-null once a city data load has started; initAddress and the MSG_LOAD_DATA case both
     * check it before creating a thread.
     */
    private Thread thread;


    @Override
    public void initView() {
        // Binding must come first; every later line here reads the bound views.
        ButterKnife.bind(this);

        // Delete stays hidden in add mode and in an edit bundle that lacks any text value.
        add_address_delete.setVisibility(View.GONE);

        Bundle bundle = getIntent().getBundleExtra("address");
        // Any bundle switches to edit mode, even if the check below later leaves the fields empty;
        // the button shown after loading then follows isSave being false.
        if (bundle != null) {
            isSave = false;
            // Bundle.getLong returns 0 when the key is missing, so the id field would read "0".
            Long addrId = bundle.getLong("addrId");

            String contact = bundle.getString("contact");
            String phone = bundle.getString("phone");
            String pcd = bundle.getString("pcd");
            String detail = bundle.getString("detail");
            // Bundle.getInt returns 0 for a missing key, and autoboxing never yields null here, so
            // only a stored 1 checks the box.
            Integer isDefault = bundle.getInt("isDefault");

            if (!StringUtil.isEmpty(contact) && !StringUtil.isEmpty(phone) &&
                    !StringUtil.isEmpty(pcd) && !StringUtil.isEmpty(detail)) {
                add_address_save.setVisibility(View.GONE);
                add_address_update.setVisibility(View.VISIBLE);

                add_address_id.setText(addrId+"");
                add_address_contact.setText(contact);
                add_address_phone.setText(phone);
                add_address_pcd.setText(pcd);
                add_address_detail.setText(detail);
                add_address_isdefault.setChecked(isDefault != null && isDefault.equals(1));
                add_address_title.setText("编辑地址");

                add_address_delete.setVisibility(View.VISIBLE);
                add_address_delete.setOnClickListener(this);


            }
        }
        add_address_back.setOnClickListener(this);
        add_address_pcd.setOnClickListener(this);
        add_address_update.setOnClickListener(this);
        add_address_save.setOnClickListener(this);
    }

    /**
     * Starts the city data load unless a load thread already exists; called from onResume and from
     * the region field.
     */
    private void initAddress() {
        if (thread == null) {//如果已创建就不再重新创建子线程了
            thread = new Thread(() -> initJsonData());
            thread.start();
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_add_address;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_address_back:
                finish();
                break;

            case R.id.add_address_delete:
                // The id is read when the delete control is tapped, so confirming deletes the
                // address that was shown at that moment.
                final String addrId = add_address_id.getText().toString();
                BaseDialog baseDialog = new BaseDialog(getContext(), "系统信息",
                        "地址信息删除后,无法找回,请确认是否进行删除?", "删除","不了,谢谢");
                baseDialog.show();
                baseDialog.setClickListener(new BaseDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        deleteAddress(addrId);
                        baseDialog.dismiss();
                    }

                    @Override
                    public void doCancel() {
                        baseDialog.dismiss();
                    }
                });
                break;

//            选择省市区
            case R.id.add_address_pcd:
                // Hiding the keyboard first keeps it from covering the picker.
                AppUtils.hideSoftInput(this);
                if (isLoaded) {//城市数据已加载时直接显示选择器
                    try {
                        showPickerView();//显示省市县选择器
                    } catch (Exception e) {
                        // Any exception while building or showing the picker counts as bad city
                        // data: the flag and thread are cleared so initAddress fetches again.
                        isLoaded = false;
                        thread = null;
                        initAddress();
                    }
                } else {
                    initAddress();
                }
                break;

            case R.id.add_address_save:
                String contact = add_address_contact.getText().toString();
                String phone = add_address_phone.getText().toString();
                String pcd = add_address_pcd.getText().toString();
                String detail = add_address_detail.getText().toString();

                // All four fields must be non-empty; the id is not needed because the server
                // assigns it on save.
                if (StringUtil.isEmpty(contact) || StringUtil.isEmpty(phone)
                        || StringUtil.isEmpty(pcd) || StringUtil.isEmpty(detail)) {
                    Toast.makeText(AddAddressActivity.this, "地址信息不能为空", Toast.LENGTH_SHORT).show();
                } else {
//                    省份- 城市- 地区
                    String[] pcds = pcd.split(" - ", -1);

                    String province = pcds[0];
                    String city = pcds[1];
                    String district = pcds[2];

                    Map<String, String> map = new HashMap<>();
                    // userId and token come from stored preferences and are sent with each address
                    // request.
                    map.put("userId", AppSP.userId.getValue() + "");
                    map.put("token", AppSP.token.getValue());

                    map.put("contacts", contact);
                    map.put("phone", phone);
                    map.put("province", province);
                    map.put("city", city);
                    map.put("district", district);
                    map.put("details", detail);
                    // The server receives "1" for a default address and "2" otherwise; initView
                    // reads 1 back as checked.
                    map.put("isDefault", add_address_isdefault.isChecked() ? "1" : "2");


                    OKUtil.getInstance().postDataAsyn("http://203.0.113.1:8081/hs-api/address/save", map, new OKUtil.MyNetCall() {
                        @Override
                        public void success(Call call, Response response) throws IOException {
                            String rspcode = response.body().string();
                            try {
                                JSONObject rspJson = new JSONObject(rspcode);
                                Integer code = rspJson.getInt("code");
//                                token失效
                                if (code.equals(503)) {
                                    invalidToken();
//                                地址添加成功
                                } else if (code.equals(0)) {
                                    // The callback does not touch views directly; it sends the
                                    // result to uiHandler.
                                    Message message = new Message();
                                    message.what = ADD_ADDRESS_SUCCESS;
                                    uiHandler.sendMessage(message);
                                } else {
                                    Message message = new Message();
                                    message.what = ADD_ADDRESS_FAIL;
                                    message.obj = rspJson.getString("msg");
                                    uiHandler.sendMessage(message);
                                }

                            } catch (Exception e) {

                            }
                        }

                        @Override
                        public void failed(Call call, IOException e) {
                            e.printStackTrace();
                        }
                    });
                }
                break;

            case R.id.add_address_update:
                String addrId2 = add_address_id.getText().toString();

                String contact2 = add_address_contact.getText().toString();
                String phone2 = add_address_phone.getText().toString();
                String pcd2 = add_address_pcd.getText().toString();
                String detail2 = add_address_detail.getText().toString();

                // Unlike save, update also requires a non-empty id, since the server needs addrId
                // to pick the record.
                if (StringUtil.isEmpty(addrId2) || StringUtil.isEmpty(contact2) || StringUtil.isEmpty(phone2)
                        || StringUtil.isEmpty(pcd2) || StringUtil.isEmpty(detail2)) {
                    Toast.makeText(AddAddressActivity.this, "地址信息不能为空", Toast.LENGTH_SHORT).show();
                } else {
//                    省份- 城市- 地区
                    String[] pcds = pcd2.split(" - ", -1);

                    String province = pcds[0];
                    String city = pcds[1];
                    String district = pcds[2];

                    Map<String, String> map = new HashMap<>();
                    map.put("userId", AppSP.userId.getValue() + "");
                    map.put("token", AppSP.token.getValue());
                    map.put("addrId", addrId2);

                    map.put("contacts", contact2);
                    map.put("phone", phone2);
                    map.put("province", province);
                    map.put("city", city);
                    map.put("district", district);
                    map.put("details", detail2);
                    map.put("isDefault", add_address_isdefault.isChecked() ? "1" : "2");

                    OKUtil.getInstance().postDataAsyn("http://203.0.113.1:8081/hs-api/address/update", map, new OKUtil.MyNetCall() {
                        @Override
                        public void success(Call call, Response response) throws IOException {
                            String rspcode = response.body().string();
                            try {
                                JSONObject rspJson = new JSONObject(rspcode);
                                Integer code = rspJson.getInt("code");
//                                token失效
                                if (code.equals(503)) {
                                    invalidToken();
//                                地址修改成功
                                } else if (code.equals(0)) {
                                    Message message = new Message();
                                    message.what = UPDATE_ADDRESS_SUCCESS;
                                    uiHandler.sendMessage(message);
                                } else {
                                    Message message = new Message();
                                    message.what = UPDATE_ADDRESS_FAIL;
                                    message.obj = rspJson.getString("msg");
                                    uiHandler.sendMessage(message);
                                }

                            } catch (Exception e) {

                            }
                        }

                        @Override
                        public void failed(Call call, IOException e) {
                            e.printStackTrace();
                        }
                    });
                }
                break;

            default:
                break;
        }
    }

    /*
     * 方法说明: 删除地址
     */
    void deleteAddress(String addrId) {
        // Sends the same credentials as save and update plus the id, then reports the outcome
        // through uiHandler as DELETE_ADDRESS_SUCCESS or DELETE_ADDRESS_FAIL.
        Map<String, String> map = new HashMap<>();
        map.put("userId", AppSP.userId.getValue() + "");
        map.put("token", AppSP.token.getValue());
        map.put("addrId", addrId);

        OKUtil.getInstance().postDataAsyn("http://203.0.113.1:8081/hs-api/address/delete", map, new OKUtil.MyNetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                String rspcode = response.body().string();
                try {
                    JSONObject rspJson = new JSONObject(rspcode);
                    Integer code = rspJson.getInt("code");
//                                token失效
                    if (code.equals(503)) {
                        invalidToken();
//                                地址删除成功
                    } else if (code.equals(0)) {
                        Message message = new Message();
                        message.what = DELETE_ADDRESS_SUCCESS;
                        uiHandler.sendMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = DELETE_ADDRESS_FAIL;
                        message.obj = rspJson.getString("msg");
                        uiHandler.sendMessage(message);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Builds a three-level picker over the loaded lists; the selection callback gets one index per
     * level and turns it into names.
     */
    private void showPickerView() {// 弹出选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.size() > 0 ?
                        options1Items.get(options1).getPickerViewText() : "";

                // options2Items.get(options1) is the city list of the chosen province, so the city
                // index is read within that list.
                String tx2 = options2Items.size() > 0
                        && options2Items.get(options1).size() > 0 ?
                        options2Items.get(options1).get(options2) : "";

                // options3Items.get(options1).get(options2) is the district list of the chosen
                // city in the chosen province.
                String tx3 = options2Items.size() > 0
                        && options3Items.get(options1).size() > 0
                        && options3Items.get(options1).get(options2).size() > 0 ?
                        options3Items.get(options1).get(options2).get(options3) : "";

                String test = tx + tx2 + tx3;
                Toast.makeText(AddAddressActivity.this, test, Toast.LENGTH_SHORT).show();

                // The " - " separator written here is what save and update split on; changing it
                // needs the same change in both split calls.
                add_address_pcd.setText(tx + " - " + tx2 + " - " + tx3);
            }
        })
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();
        // The three lists must stay index-aligned: entry i of each level two list, and entry
        // [i][c] of level three, belong to province i and its city c.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }

    /**
     * These values only need to be distinct; they are used as msg.what, and uiHandler switches on
     * them.
     */
    private static final int MSG_LOAD_DATA = 0x0001;
    private static final int MSG_LOAD_SUCCESS = 0x0002;
    private static final int MSG_LOAD_FAILED = 0x0003;

    private static final int ADD_ADDRESS_SUCCESS = 0x0010;
    private static final int ADD_ADDRESS_FAIL = 0x0011;

    private static final int UPDATE_ADDRESS_SUCCESS = 0x0100;
    private static final int UPDATE_ADDRESS_FAIL = 0x0101;

    private static final int DELETE_ADDRESS_SUCCESS = 0x1000;
    private static final int DELETE_ADDRESS_FAIL = 0x1001;

    /**
     * Level one holds the province beans, level two the city names per province, and level three
     * the district names per city per province.
     */
    private List<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    /**
     * Runs on the loader thread and issues the city data request; the lists are filled in the
     * response callback, and MSG_LOAD_SUCCESS follows only when the code is 0.
     */
    private void initJsonData() {//解析数据
        Map<String, String> map = new HashMap<>();
        map.put("state", "1");
        OKUtil.getInstance().postDataAsyn("http://203.0.113.1:8081/hs-api/citymanager/orderCity", map, new OKUtil.MyNetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                String rspcode = response.body().string();
                Log.i(getClass().getSimpleName(), rspcode);
                try {
                    JSONObject rspJson = new JSONObject(rspcode);
                    Integer code = rspJson.getInt("code");
//                                token失效
                    if (code.equals(503)) {
                        invalidToken();
//                                城市数据获取成功
                    } else if (code.equals(0)) {
                        // The "data" field is a JSON array string of provinces, handed to
                        // parseData.
                        String cityJson = rspJson.getString("data");

                        ArrayList<JsonBean> jsonBean = parseData(cityJson);//用Gson 转成实体

                        /**
                         * 添加省份数据
                         */
                        options1Items = jsonBean;

                        // Example: a province with cities X (districts a, b) and Y (district c)
                        // adds [X, Y] to options2Items and [[a, b], [c]] to options3Items.
                        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
                            ArrayList<String> cityList = new ArrayList<>();//该省的城市列表（第二级）
                            ArrayList<ArrayList<String>> province_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）

                            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                                String cityName = jsonBean.get(i).getCityList().get(c).getName();
                                cityList.add(cityName);//添加城市
                                ArrayList<String> city_AreaList = new ArrayList<>();//该城市的所有地区列表

                                // The district names are copied into a new list, so later changes
                                // to the bean's list do not reach the picker data.
                                city_AreaList.addAll(jsonBean.get(i).getCityList().get(c).getArea());
                                province_AreaList.add(city_AreaList);//添加该省所有地区数据
                            }

                            /**
                             * 添加城市数据
                             */
                            options2Items.add(cityList);

                            /**
                             * 添加地区数据
                             */
                            options3Items.add(province_AreaList);
                        }

                        // Sent after all three lists are built, so the handler can treat the
                        // picker data as complete.
                        uiHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
                    }

                } catch (Exception e) {

                }
            }

            @Override
            public void failed(Call call, IOException e) {
                e.printStackTrace();
                // A transport failure sends MSG_LOAD_FAILED, which clears thread so the next
                // trigger can retry.
                uiHandler.sendEmptyMessage(MSG_LOAD_FAILED);
            }
        });
    }

    /**
     * Converts each array element into a JsonBean with Gson, one element at a time. On any
     * exception it returns the beans parsed so far and sends MSG_LOAD_FAILED.
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                // optJSONObject gives null for an element that is not an object, and toString on
                // it throws, which ends the loop in the catch.
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            uiHandler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
        return detail;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume tries to start a load, but initAddress skips it while a thread already
        // exists, so in practice this triggers the first load or a retry after a failure.
        initAddress();
    }

}
