/*
 * Shows the signed-in user's coupons for one ownership status. When the screen is opened from
 * order creation, a tapped coupon can be handed back as the chosen one. onResume reads the status
 * from the fragment arguments and calls initCoupons, which posts the request, parses the reply
 * into the shared coupons list on the network callback thread, and sends a message to uiHandler.
 * uiHandler then switches between the list and the empty placeholder; after a successful load it
 * calls activeCoupons, whose adapter callback posts a claim request for one row and reports back
 * through uiHandler the same way. The item click listener checks the claim state, the service
 * match, the use time and the validity window in that order before returning a coupon.
 */
package com.BrisaTor.BrisaTor.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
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
import com.BrisaTor.BrisaTor.ui.activity.CouponsActivity;
import com.BrisaTor.BrisaTor.ui.activity.CreateOrderActivity;
import com.BrisaTor.BrisaTor.ui.activity.LoginActivity;
import com.BrisaTor.BrisaTor.ui.adapter.CouponListAdapter;
import com.BrisaTor.BrisaTor.ui.view.BaseDialog;
import com.BrisaTor.BrisaTor.ui.view.BaseProgressDialog;
import com.BrisaTor.BrisaTor.utils.OKUtil;
import com.BrisaTor.BrisaTor.utils.StringUtil;
import com.BrisaTor.BrisaTor.utils.perfs.AppSP;
import com.BrisaTor.BrisaTor.vo.CouponEntity;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class CouponListFragment extends Fragment implements View.OnClickListener {

    /**
     * The four codes below are the what values uiHandler dispatches on: the load pair is sent by
     * initCoupons, the gain pair by the row callback built in activeCoupons.
     */
    private static final int LOAD_COUPON_SUCCESS = 0x01;

    private static final int LOAD_COUPON_FAIL = 0x10;


    private static final int GAIN_COUPON_SUCCESS = 0x101;

    private static final int GAIN_COUPON_FAIL = 0x110;

    @BindView(R.id.coupons_list)
    ListView coupons_list;

    @BindView(R.id.coupon_point_line)
    LinearLayout coupon_point_line;

    /**
     * Argument key under which newInstance stores the list status and onResume reads it back.
     */
    private static final String COUPON_LIST_TYPE = "COUPON_LIST_TYPE";

    /**
     * Filled from the host activity's intent in onCreateView, or 0 when the extra is absent;
     * compared with each coupon's servId and detailId to decide whether it fits the current order.
     */
    private Integer servId = 0;

    private Integer detailId = 0;

    /**
     * Parses the validStart, validEnd and useTime strings of the list reply; the strings must
     * match this pattern exactly or the parse throws and the whole load fails.
     */
    public SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * The fragment must be built here, because onResume reads its status from these arguments. The
     * value is one below what is sent to the server: newInstance(0) requests ownStatus "1".
     */
    public static Fragment newInstance(Integer ownStatus) {
        Bundle args = new Bundle();
        args.putInt(COUPON_LIST_TYPE, ownStatus);
        CouponListFragment couponListFragment = new CouponListFragment();
        couponListFragment.setArguments(args);
        return couponListFragment;
    }

    /**
     * Shared by the parse in initCoupons, the item click listener and the adapter's row callback;
     * row positions from both listeners are used directly as indices into it.
     */
    List<CouponEntity> coupons = new ArrayList<>();
    /**
     * 设置加载对话框
     */
    BaseProgressDialog initDailog;

    View coupon_view;
    CouponListAdapter couponListAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The list starts hidden with the placeholder shown, and stays so until a load succeeds
        // with at least one coupon.
        coupon_view = inflater.inflate(R.layout.fragment_coupon_list, null, false);
        ButterKnife.bind(this, coupon_view);
        coupons_list.setVisibility(View.GONE);
        coupon_point_line.setVisibility(View.VISIBLE);
        Intent intent = getActivity().getIntent();
        Integer choice = intent.getIntExtra(CreateOrderActivity.REQFLAG_FOR_COUPONS, 0);
        this.servId = intent.getIntExtra("servId", 0);
        this.detailId = intent.getIntExtra("detailId", 0);
        Log.i(getClass().getSimpleName(), "servId : " + servId + "\t detailId : " + detailId);
        // A tap only selects a coupon when the activity was started with REQFLAG_FOR_COUPONS equal
        // to REQCODE_FOR_COUPONS; in any other launch no item click listener is set.
        if (choice != null && choice.equals(CreateOrderActivity.REQCODE_FOR_COUPONS)) {
            coupons_list.setOnItemClickListener((adapterView, view, i, l) -> {
                CouponEntity couponEntity = coupons.get(i);
                Log.i(getClass().getSimpleName(), "-----" + couponEntity.toString());
                // An entity ownStatus of 1 is treated as unclaimed: a dialog asks the user to
                // claim the coupon first, and nothing is returned.
                if (couponEntity.getOwnStatus().equals(1)) {
                    BaseDialog dialog = new BaseDialog(getContext(), "温馨提示", "该优惠券还未领取,请领取后点击使用!", "确定", "");
                    dialog.show();
                    dialog.setClickListener(new BaseDialog.ClickListenerInterface() {
                        @Override
                        public void doConfirm() {
                            dialog.dismiss();
                        }

                        @Override
                        public void doCancel() {
                            dialog.dismiss();
                        }
                    });
                } else {
                    // A coupon that names a detailId must match this screen's detailId; one
                    // without a detailId must match servId instead. Example: coupon detailId null
                    // and servId 3 on a screen with servId 3 passes; coupon detailId 5 on a screen
                    // with detailId 7 is rejected even if the servIds agree.
                    if ((couponEntity.getDetailId() != null && !couponEntity.getDetailId().equals(detailId)) || (couponEntity.getDetailId() == null && !couponEntity.getServId().equals(servId))) {
                        BaseDialog dialog = new BaseDialog(getContext(), "温馨提示", "该优惠券非当前服务类目,请选择可用优惠券!", "确定", "");
                        dialog.show();
                        dialog.setClickListener(new BaseDialog.ClickListenerInterface() {
                            @Override
                            public void doConfirm() {
                                dialog.dismiss();
                            }

                            @Override
                            public void doCancel() {
                                dialog.dismiss();
                            }
                        });
                    } else {
                        // A non-null useTime marks the coupon as already spent.
                        if (couponEntity.getUseTime() != null) {
                            BaseDialog dialog = new BaseDialog(getContext(), "温馨提示", "该优惠券已使用,请选择可用优惠券!", "确定", "");
                            dialog.show();
                            dialog.setClickListener(new BaseDialog.ClickListenerInterface() {
                                @Override
                                public void doConfirm() {
                                    dialog.dismiss();
                                }

                                @Override
                                public void doCancel() {
                                    dialog.dismiss();
                                }
                            });
                        } else {
                            Date start = couponEntity.getValidStart();
                            Date end = couponEntity.getValidEnd();
                            // Both ends of the window are inclusive. validStart and validEnd are
                            // dereferenced here, so they must have been parsed as non-null.
                            if (System.currentTimeMillis() <= end.getTime() && System.currentTimeMillis() >= start.getTime()) {
                                // The fields go back inside a bundle under "coupon". The result
                                // code is REQCODE_FOR_COUPONS itself, so the caller must test for
                                // that value rather than a standard result code.
                                Intent resultIntent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putInt("couponId", couponEntity.getCouponId());
                                bundle.putLong("ownCouponId", couponEntity.getOwnCouponId());
                                bundle.putString("couponName", couponEntity.getCouponName());
                                bundle.putDouble("couponMoney", couponEntity.getCouponMoney());
                                resultIntent.putExtra("coupon", bundle);
                                getActivity().setResult(CreateOrderActivity.REQCODE_FOR_COUPONS, resultIntent);
                                getActivity().finish();
                            } else {
                                BaseDialog dialog = new BaseDialog(getContext(), "温馨提示", "该优惠券未在使用期限内,请选择可用优惠券!", "确定", "");
                                dialog.show();
                                dialog.setClickListener(new BaseDialog.ClickListenerInterface() {
                                    @Override
                                    public void doConfirm() {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void doCancel() {
                                        dialog.dismiss();
                                    }
                                });
                            }
                        }
                    }
                }
            });
        }
        // Created here, but uiHandler only dismisses it if it is showing.
        initDailog = new BaseProgressDialog(getContext(), "加载中......");
        return coupon_view;
    }


    /**
     * Clears the list first, so each reload from onResume replaces the coupons instead of
     * appending to them.
     */
    private void initCoupons(Integer ownStatus) {
        coupons.clear();
        if (initDailog != null && !initDailog.isShowing()) {

        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(AppSP.userId.getValue()));
        params.put("token", AppSP.token.getValue());
        // The request value is the argument plus one: argument 1 sends "2".
        params.put("ownStatus", String.valueOf(ownStatus + 1));
        OKUtil.getInstance().postDataAsyn("http://203.0.113.10:8081/hs-api/owncoupon/list", params, new OKUtil.MyNetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                // The body is read and parsed on the network callback thread; every UI change from
                // here goes through uiHandler or a main-looper Handler.
                String data = response.body().string();
                try {
                    JSONObject js = new JSONObject(data);
                    Integer code = js.getInt("code");
                    // Code 503 is handled as an expired login. The dialog must be built on the
                    // main thread, hence the post. No load message is sent in this branch, so the
                    // list keeps its previous state.
                    if (code.equals(503)) {
                        new Handler(Looper.getMainLooper()).post(() -> {
                            BaseDialog invDialog = new BaseDialog(getContext(), "系统信息", "登录过期,请重新登录", "确定", "");
                            invDialog.show();
                            invDialog.setClickListener(new BaseDialog.ClickListenerInterface() {
                                @Override
                                public void doConfirm() {
                                    invDialog.dismiss();
                                    // The stored username is passed as "phone" only when it is
                                    // non-empty, so the login screen can start with it filled in.
                                    Intent intent = new Intent(getContext(), LoginActivity.class);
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
                        // getJSONArray throws when "data" is missing; that lands in the catch
                        // below and is reported as a load failure.
                        JSONArray jsonArray = js.getJSONArray("data");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                if (jsonObject != null) {
                                    // Optional numbers and dates arrive as strings and become null
                                    // when empty. getString throws on an absent key, so one bad
                                    // item stops the loop, leaves the items parsed so far in the
                                    // list, and reports a load failure.
                                    CouponEntity couponEntity = new CouponEntity(Integer.valueOf(jsonObject.getInt("couponId")),
                                            jsonObject.getString("couponName"),
                                            jsonObject.getString("describe"),
                                            Integer.valueOf(jsonObject.getInt("servId")),
                                            jsonObject.getString("servName"),
                                            StringUtil.isEmpty(jsonObject.getString("detailId")) ? null : Integer.valueOf(Integer.parseInt(jsonObject.getString("detailId"))),
                                            jsonObject.getString("detailName"),
                                            Integer.valueOf(jsonObject.getInt("valiDay")),
                                            StringUtil.isEmpty(jsonObject.getString("couponMoney")) ? null : Double.valueOf(Double.parseDouble(jsonObject.getString("couponMoney"))),
                                            StringUtil.isEmpty(jsonObject.getString("minimumConsum")) ? null : Double.valueOf(Double.parseDouble(jsonObject.getString("minimumConsum"))),
                                            null,
                                            StringUtil.isEmpty(jsonObject.getString("ownCouponId")) ? null : Long.valueOf(Long.parseLong(jsonObject.getString("ownCouponId"))),
                                            StringUtil.isEmpty(jsonObject.getString("validStart")) ? null : sdf.parse(jsonObject.getString("validStart")),
                                            StringUtil.isEmpty(jsonObject.getString("validEnd")) ? null : sdf.parse(jsonObject.getString("validEnd")),
                                            Integer.valueOf(jsonObject.getInt("ownStatus")),
                                            StringUtil.isEmpty(jsonObject.getString("useTime")) ? null : sdf.parse(jsonObject.getString("useTime")));
                                    coupons.add(couponEntity);
                                }
                            }
                        }
                        // Success is sent even for an empty array; uiHandler then shows the
                        // placeholder.
                        Message message = new Message();
                        message.what = LOAD_COUPON_SUCCESS;
                        uiHandler.sendMessage(message);
                    } else {
                        Message failMsg = new Message();
                        failMsg.what = LOAD_COUPON_FAIL;
                        failMsg.obj = js.getString("msg");
                        uiHandler.sendMessage(failMsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Message failMsg = new Message();
                    failMsg.what = LOAD_COUPON_FAIL;
                    failMsg.obj = e.getMessage();
                    uiHandler.sendMessage(failMsg);
                }
            }

            // Transport failures are only logged: no message reaches uiHandler, so the list and
            // placeholder stay as they were.
            @Override
            public void failed(Call call, IOException e) {
                e.printStackTrace();
            }
        });

    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment. All
     * list, toast and dialog work for load and claim replies is done here.
     */
    Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOAD_COUPON_SUCCESS:
                    if (initDailog != null && initDailog.isShowing()) {
                        initDailog.dismiss();
                    }
                    // On a non-empty result the list is shown and activeCoupons builds a fresh
                    // adapter over it; on an empty result the placeholder comes back.
                    if (coupons.size() > 0) {
                        coupons_list.setVisibility(View.VISIBLE);
                        coupon_point_line.setVisibility(View.GONE);
                        activeCoupons();
                    } else {
                        coupons_list.setVisibility(View.GONE);
                        coupon_point_line.setVisibility(View.VISIBLE);
                    }
                    break;
                case LOAD_COUPON_FAIL:
                    if (initDailog != null && initDailog.isShowing()) {
                        initDailog.dismiss();
                    }
                    // msg.obj is either the server's msg field or an exception message.
                    Toast.makeText(getContext(), "获取优惠券异常:" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                // On confirm, a new CouponsActivity is started and the current activity finished,
                // so the coupons are shown again from a fresh screen.
                case GAIN_COUPON_SUCCESS:
                    BaseDialog dialog = new BaseDialog(getContext(), "系统信息", "优惠券领取成功!"
                            , "确认", "");
                    dialog.setClickListener(new BaseDialog.ClickListenerInterface() {
                        @Override
                        public void doConfirm() {
                            dialog.dismiss();
                            Intent intent = new Intent(getContext(), CouponsActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }

                        @Override
                        public void doCancel() {
                        }
                    });
                    dialog.show();
                    break;
                case GAIN_COUPON_FAIL:
                    Toast.makeText(getContext(), "领取优惠券失败:" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Builds a new adapter on every successful load. The adapter's row callback claims the coupon
     * at that position by its ownCouponId. Replies follow the same pattern as initCoupons: 503
     * goes to the login dialog, code 0 sends GAIN_COUPON_SUCCESS, and anything else or any
     * exception sends GAIN_COUPON_FAIL.
     */
    public void activeCoupons() {
        couponListAdapter = new CouponListAdapter(coupon_view.getContext(), (view, position) -> {
            Toast.makeText(getContext(), "领取优惠券", Toast.LENGTH_SHORT).show();
            CouponEntity couponEntity = coupons.get(position);
            Map<String, String> params = new HashMap<>();
            params.put("userId", String.valueOf(AppSP.userId.getValue()));
            params.put("token", AppSP.token.getValue());
            // String.valueOf on a Long that was parsed as null sends the text "null".
            params.put("ownCouponId", String.valueOf(couponEntity.getOwnCouponId()));
            OKUtil.getInstance().postDataAsyn("http://203.0.113.10:8081/hs-api/owncoupon/gain", params, new OKUtil.MyNetCall() {
                @Override
                public void success(Call call, Response response) throws IOException {
                    String data = response.body().string();
                    try {
                        JSONObject js = new JSONObject(data);
                        Integer code = js.getInt("code");
                        if (code.equals(503)) {
                            // As in initCoupons, the expired-login dialog is posted to the main
                            // looper because this callback runs off the main thread.
                            new Handler(Looper.getMainLooper()).post(() -> {
                                BaseDialog dialog = new BaseDialog(getContext(), "系统信息", "登录过期,请重新登录"
                                        , "确定", "");
                                dialog.show();
                                dialog.setClickListener(new BaseDialog.ClickListenerInterface() {
                                    @Override
                                    public void doConfirm() {
                                        dialog.dismiss();
                                        Intent intent = new Intent(getContext(), LoginActivity.class);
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
                            Message msg = new Message();
                            msg.what = GAIN_COUPON_SUCCESS;
                            uiHandler.sendMessage(msg);
                        } else {
                            Message failMsg = new Message();
                            failMsg.what = GAIN_COUPON_FAIL;
                            failMsg.obj = js.getString("msg");
                            uiHandler.sendMessage(failMsg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Message failMsg = new Message();
                        failMsg.what = GAIN_COUPON_FAIL;
                        failMsg.obj = e.getMessage();
                        uiHandler.sendMessage(failMsg);
                    }
                }

                // As with loading, a transport failure is only logged and the user sees no result.
                @Override
                public void failed(Call call, IOException e) {
                    e.printStackTrace();
                }
            });
        });
        couponListAdapter.setDatas(coupons);
        coupons_list.setAdapter(couponListAdapter);
    }

    /**
     * Reloads on every resume, so returning from the login screen or another activity refreshes
     * the list. getArguments() must be non-null, which holds when the fragment comes from
     * newInstance.
     */
    @Override
    public void onResume() {
        super.onResume();
        initCoupons(getArguments().getInt(COUPON_LIST_TYPE));
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

}
