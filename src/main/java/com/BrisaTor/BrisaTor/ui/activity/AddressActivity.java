/*
 * Lists the signed-in user's addresses, fetched from the address list endpoint each time the page
 * resumes, and handles a tapped row in one of two modes fixed at setup. When launched with
 * CreateOrderActivity.REQFLAG_FOR_ADDRESS equal to REQCODE_FOR_ADDRESS, a tap returns that address
 * as a result bundle and closes the page; otherwise a tap opens AddAddressActivity with the
 * address for editing. initAddress fills the shared address list in the network callback and
 * signals uiHandler, which dismisses the loading dialog and builds a new adapter over that list.
 */
package com.BrisaTor.BrisaTor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.BrisaTor.BrisaTor.R;
import com.BrisaTor.BrisaTor.base.BaseActivity;
import com.BrisaTor.BrisaTor.ui.adapter.AddressListAdapter;
import com.BrisaTor.BrisaTor.ui.view.BaseProgressDialog;
import com.BrisaTor.BrisaTor.utils.OKUtil;
import com.BrisaTor.BrisaTor.utils.perfs.AppSP;
import com.BrisaTor.BrisaTor.vo.AddressEntity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 地址选择页面
 */

public class AddressActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Only message code handled by uiHandler; it is sent after a code-0 reply has been parsed.
     */
    private static final int INITIALIZA_ADDRESS_SUCCESS = 1;

    BaseProgressDialog initDailog;

    /**
     * Replaced with a fresh list on every resume; the row click listeners read this field at click
     * time, so a tapped position indexes the most recently fetched list.
     */
    List<AddressEntity> address;

    @BindView(R.id.address_back)
    LinearLayout address_back;
    @BindView(R.id.address_list)
    ListView address_list;
    @BindView(R.id.address_add_address)
    Button address_add_address;
    AddressListAdapter addressListAdapter;

    @Override
    protected int getContentResId() {
        return R.layout.activity_address;
    }


    @Override
    public void initPresenter() {

    }

    /**
     * Bound to the thread that builds the activity, so the adapter is set on the UI thread even
     * though parsing happens in the network callback.
     */
    Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case INITIALIZA_ADDRESS_SUCCESS:
                    if (initDailog != null) {
                        if (initDailog.isShowing()) {
                            initDailog.dismiss();
                        }
                    }
                    if (address != null) {
                        activeAddressList();
                    }
                    break;
            }
        }
    };

    @Override
    public void initView() {

        ButterKnife.bind(this);

        address_back.setOnClickListener(this);
        address_add_address.setOnClickListener(this);

        // getIntExtra returns 0 when the extra is absent, so a plain launch falls into the edit
        // mode.
        Integer choiceAddress = getIntent().getIntExtra(CreateOrderActivity.REQFLAG_FOR_ADDRESS, 0);
        if (choiceAddress!=null && choiceAddress.equals(CreateOrderActivity.REQCODE_FOR_ADDRESS)) {
            /**
             * 进入订单页面选择地址
             */
            address_list.setOnItemClickListener((parent, view, position, id) -> {
                AddressEntity addressEntity = address.get(position);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();

                // These keys are what the caller reads from the "address" bundle; the contact name
                // is stored under "contact", while the entity's getter is getContacts.
                bundle.putLong("addrId", addressEntity.getAddrId());
                bundle.putLong("userId", addressEntity.getUserId());
                bundle.putString("contact", addressEntity.getContacts());
                bundle.putString("phone",addressEntity.getPhone());
                bundle.putString("province", addressEntity.getProvince());
                bundle.putString("city", addressEntity.getCity());
                bundle.putString("district", addressEntity.getDistrict());
                bundle.putString("details", addressEntity.getDetails());

                intent.putExtra("address", bundle);
                // The request code is reused here as the result code.
                setResult(CreateOrderActivity.REQCODE_FOR_ADDRESS, intent);
                finish();
            });
        } else {
            /**
             * 地址编辑操作逻辑
             */
            address_list.setOnItemClickListener((parent, view, position, id) -> {
                AddressEntity addressEntity = address.get(position);
                Bundle bundle = new Bundle();
                bundle.putLong("addrId", addressEntity.getAddrId());
                bundle.putString("contact",addressEntity.getContacts());
                bundle.putString("phone",addressEntity.getPhone());
                // Province, city and district are joined into one display string; for example "A",
                // "B" and "C" give "A - B - C", and the edit screen receives only this joined
                // string, not the three parts.
                bundle.putString("pcd",addressEntity.getProvince()+" - "+ addressEntity.getCity() + " - "+ addressEntity.getDistrict());
                bundle.putString("detail",addressEntity.getDetails());
                bundle.putInt("isDefault",addressEntity.getIsDefault());
                Intent intent = new Intent(getContext(), AddAddressActivity.class);
                intent.putExtra("address", bundle);
                startActivity(intent);
            });
        }
        initDailog = new BaseProgressDialog(getContext(), "加载中......");
    }

    private void initList() {
    }

    /**
     * Builds a new adapter on each call rather than refreshing the old one, and hands it the
     * current list.
     */
    void activeAddressList() {
        addressListAdapter = new AddressListAdapter(this);
        addressListAdapter.setDatas(address);
        address_list.setAdapter(addressListAdapter);
    }

    private void initAddress() {
        // A new list for each fetch, so repeated resumes do not duplicate rows.
        address = new ArrayList<AddressEntity>();
        address.clear();
        if (initDailog!=null) {
            initDailog.isShowing();
        }
        final Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userId", "" + AppSP.userId.getValue());
        paramsMap.put("token", AppSP.token.getValue());
        // POSTs the stored user id and token; the reply comes back through success or failed.
        OKUtil.getInstance().postDataAsyn("http://203.0.113.2:8081/hs-api/address/list", paramsMap, new OKUtil.MyNetCall() {
            @Override
            public void success(final Call call, Response response) throws IOException {
                String responseString = response.body().string();
                try {
                    /**
                     * 数据解析
                     */
                    JSONObject jsonResult = new JSONObject(responseString);
                    Integer retCode = jsonResult.getInt("code");
                    // Code 503 calls invalidToken and sends no message, so the list on screen is
                    // left as it was.
                    if (retCode.equals(503)) {
                        // 登录过期
                        invalidToken();
                    } else if (retCode.equals(0)) {
                        JSONArray jsonArray = jsonResult.getJSONArray("data");
                        // Each element must carry all ten keys; a missing key throws, the catch
                        // below swallows it, and no success message is sent, so the adapter is not
                        // rebuilt.
                        if (jsonArray.length() > 0) {
                            for (int index = 0; index < jsonArray.length(); index++) {
                                JSONObject addressObject = jsonArray.getJSONObject(index);
                                if (addressObject != null) {
                                    address.add(new AddressEntity(addressObject.getLong("addrId"),
                                            addressObject.getLong("userId"),
                                            addressObject.getString("contacts"),
                                            addressObject.getString("phone"),
                                            addressObject.getString("province"),
                                            addressObject.getString("city"),
                                            addressObject.getString("district"),
                                            addressObject.getString("details"),
                                            addressObject.getInt("isDefault"),
                                            addressObject.getInt("addrStatus")));
                                }
                            }
                        }
                        // Sent even for an empty array, so an empty list still replaces the old
                        // adapter and the loading dialog is dismissed.
                        Message message = new Message();
                        message.what = INITIALIZA_ADDRESS_SUCCESS;
                        uiHandler.sendMessage(message);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                // A failed request is only logged; the dialog and the list stay as they were.
                e.printStackTrace();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume reloads the list after the user returns from
        // AddAddressActivity.
        initAddress();
     }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.address_add_address:
                startActivity(new Intent(this, AddAddressActivity.class));
                break;
            case R.id.address_back:
                finish();
                break;
        }
    }
}
