/*
 * Turns load results, chosen by msg.what, into updates on HomeFragment. It reads and writes the
 * fragment's fields directly (home_city, ggwMap, images, home_banner, version, mContext) and calls
 * back into refreshCity, initRollNotice, initFavour and upgrade, so each field must be filled
 * before its message is sent. City results are also saved in the AppSP parm_city preference.
 */
package com.BrisaTor.BrisaTor.ui.fragments;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.BrisaTor.BrisaTor.ui.activity.EventWebActivity;
import com.BrisaTor.BrisaTor.ui.activity.LoginActivity;
import com.BrisaTor.BrisaTor.ui.loader.GlideImageLoader;
import com.BrisaTor.BrisaTor.ui.view.BaseDialog;
import com.BrisaTor.BrisaTor.utils.AppUtils;
import com.BrisaTor.BrisaTor.utils.StringUtil;
import com.BrisaTor.BrisaTor.utils.perfs.AppSP;

import java.util.Map;

class HomeHandler extends Handler {

    private final HomeFragment fragment;

    HomeHandler(HomeFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        String city = null;
        switch (msg.what){
            case HomeFragment.LOAD_CITY_SUCCESS:
                //更新定位数据
                city = (String)msg.obj;
                if(!StringUtil.isEmpty(city)){
                    // The saved city and the label change only when nothing is saved yet or the
                    // new city differs. For example, saved "A" and located "B" updates both, while
                    // located "A" leaves them as they are.
                    if(StringUtil.isEmpty(AppSP.parm_city.getValue()) || !AppSP.parm_city.getValue().equals(city)){
                        AppSP.parm_city.setValue(city);
                        fragment.home_city.setText(AppSP.parm_city.getValue());
                    }
                    // refreshCity runs for every non-empty located city, even one that matches the
                    // saved value.
                    fragment.refreshCity(city);
                }
                break;
            case HomeFragment.LOAD_CITY_FAIL:
                //将定位数据显示在界面上
                city = (String)msg.obj;
                // On failure the message text is shown only while no city has been saved, so a
                // label set by an earlier successful location is kept.
                if(StringUtil.isEmpty(AppSP.parm_city.getValue())) {
                    fragment.home_city.setText(city);
                }
                break;
            case HomeFragment.LOAD_ADVERT_SUCCESS:
                //初始化活动数据
                if(fragment.ggwMap.size()>0){
                    // The banner list is rebuilt from the keys of ggwMap, which map image
                    // addresses to event URLs. Clearing it first stops a repeated message from
                    // doubling the images.
                    fragment.images.clear();
                    for (Map.Entry<String, String> entry : fragment.ggwMap.entrySet()) {
                        fragment.images.add(entry.getKey());
                    }
                    fragment.home_banner.setImages(fragment.images)
                            .setImageLoader(new GlideImageLoader()).start();
                    // The click position indexes images, whose entries are ggwMap keys, so the map
                    // lookup returns that banner's event URL. A banner with an empty URL opens
                    // nothing.
                    fragment.home_banner.setOnBannerListener(position ->{
                        String ggwimg = fragment.images.get(position);
                        if(ggwimg!=null) {
                            String url = fragment.ggwMap.get(ggwimg);
                            if (!StringUtil.isEmpty(url)) {
                                Intent intent = new Intent(fragment.getContext(), EventWebActivity.class);
                                intent.putExtra("title","活动说明");
                                intent.putExtra("url",url);
                                fragment.startActivity(intent);
                            }
                        }
                    });
                }
                break;
            case HomeFragment.LOAD_HOMEMESS_SUCCESS:
                //初始化滚动通知
                fragment.initRollNotice();
                break;
            case HomeFragment.LOAD_FAVOUR_SUCCESS:
                //初始化优惠活动数据
                fragment.initFavour();
                break;
            case HomeFragment.LOAD_FAVOUR_FAIL:
                Toast.makeText(fragment.getContext(),"网络请求错误",Toast.LENGTH_SHORT).show();
                break;
            case HomeFragment.LOAD_VERSION_SUCCESS:
                //初始化 更新
                if(fragment.version!=null && AppUtils.getVersionCode(fragment.getContext()) < fragment.version.getVersionCode()){
                    fragment.upgrade(fragment.version);
                }
                break;
            case HomeFragment.LOAD_USERINFO_FAIL:
                //登录过期，跳转登录界面
                BaseDialog dialog = new BaseDialog(fragment.mContext, "系统信息", "登录过期,请重新登录", "确定", "");
                dialog.show();

                dialog.setClickListener(new BaseDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        dialog.dismiss();
                        Intent intent = new Intent(fragment.getContext(),LoginActivity.class);
                        if(!StringUtil.isEmpty(AppSP.username.getValue())){
                            intent.putExtra("phone",AppSP.username.getValue());
                        }
                        fragment.startActivity(intent);
                    }

                    @Override
                    public void doCancel() {

                    }
                });

                break;
        }
    }
}
