/*
 * Runs the settings screen: after binding its views it registers itself with DestroyActivityUtil
 * and routes every row click through one onClick switch. Most rows either open an activity with a
 * flag extra or show a BaseDialog whose confirm and cancel callbacks do the work. Login state in
 * AppSP decides whether the logout button gets a listener and whether the change-password row does
 * anything. Logout writes logged-out values to AppSP and stops the location and server-manager
 * services when isServer is 3. It then finishes all activities and restarts MainActivity on its
 * first tab.
 */
package com.BrisaTor.BrisaTor.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.BrisaTor.BrisaTor.R;
import com.BrisaTor.BrisaTor.app.ActivityManager;
import com.BrisaTor.BrisaTor.base.BaseActivity;
import com.BrisaTor.BrisaTor.service.LocationService;
import com.BrisaTor.BrisaTor.service.ServerManagerService;
import com.BrisaTor.BrisaTor.ui.view.BaseDialog;
import com.BrisaTor.BrisaTor.utils.CacheUtil;
import com.BrisaTor.BrisaTor.utils.DestroyActivityUtil;
import com.BrisaTor.BrisaTor.utils.StringUtil;
import com.BrisaTor.BrisaTor.utils.perfs.AppSP;

public class SettingActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Key under which initView registers this activity in DestroyActivityUtil's map.
     */
    public static final String ACTIVITY_NAME = "SETTING_ACTIVITY";

    @BindView(R.id.setting_back)
    LinearLayout setting_back;//返回键
    @BindView(R.id.setting_update_pwd_rela)
    RelativeLayout setting_update_pwd_rela;//修改密码
    @BindView(R.id.setting_forum_instr)
    RelativeLayout setting_forum_instr;//平台服务协议
    @BindView(R.id.setting_clear_cache)
    RelativeLayout setting_clear_cache;//清除缓存
    @BindView(R.id.setting_check_version)
    RelativeLayout setting_check_version;//当前版本
    @BindView(R.id.setting_privacy_policy)
    RelativeLayout setting_privacy_policy;//隐私政策
    @BindView(R.id.setting_remove_acct)
    RelativeLayout setting_remove_acct;//注销账号
    @BindView(R.id.setting_exit)
    Button setting_exit;//退出登录
    @Override
    protected int getContentResId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView() {
        // Must run before the listener calls below, since the @BindView fields stay null until it
        // does.
        ButterKnife.bind(this);
        DestroyActivityUtil.addDestoryActivityToMap(this, ACTIVITY_NAME);
        //设置点击事件
        setting_back.setOnClickListener(this);
        setting_update_pwd_rela.setOnClickListener(this);
        setting_forum_instr.setOnClickListener(this);
        setting_clear_cache.setOnClickListener(this);
        setting_check_version.setOnClickListener(this);
        setting_privacy_policy.setOnClickListener(this);
        setting_remove_acct.setOnClickListener(this);
        //如果是用户登录状态则退出功能展示
        if(AppSP.isLogin.getValue().equals(2)){
            setting_exit.setVisibility(View.VISIBLE);
            setting_exit.setOnClickListener(this);
        }
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.setting_back:
                finish();
                break;
            case R.id.setting_update_pwd_rela:
                //修改密码必须账号已经登录，否则无法直接跳转到修改密码
                if(AppSP.isLogin.getValue()==2&&!StringUtil.isEmpty(AppSP.username.getValue())){
                    Intent intent = new Intent(this, ForgotPwdActivity.class);
                    intent.putExtra("phone",AppSP.username.getValue());
                    startActivity(intent);
                }
                break;
            case R.id.setting_forum_instr://论坛服务说明
                Intent instr_intent = new Intent(this, ForumInstroActivity.class);
                // Each agreement row opens its own activity with a different flag extra:
                // PLAT_AGREEMENT here and PRIVACY_AGREEMENT below.
                instr_intent.putExtra("flag","PLAT_AGREEMENT");
                startActivity(instr_intent);
                break;
            case R.id.setting_privacy_policy:
                Intent privacy_intent = new Intent(this, PrivacyPolicyActivity.class);
                privacy_intent.putExtra("flag","PRIVACY_AGREEMENT");
                startActivity(privacy_intent);
                break;
            case R.id.setting_clear_cache://清除本地缓存操作
                try {
                    final String totalCacheSize = CacheUtil.getTotalCacheSize(getContext());
                    String cache_text = "当前暂无缓存文件";
                    String left_button="";
                    // An empty result or exactly 0K counts as no cache, so the default text stays
                    // and the only button is confirm. Any other size string is put into the prompt
                    // and a cancel label is added.
                    if (!StringUtil.isEmpty(totalCacheSize)&&!totalCacheSize.equals("0K")) {
                        cache_text = "当前缓存文件:"+totalCacheSize+",清除缓存会导致下载文件被删除,是否确定清除缓存?";
                        left_button="继续清除";
                    }else {
                        left_button="确定";
                    }
                    // The same condition is tested again to pick the second label, which is empty
                    // when there is nothing to clear.
                    final BaseDialog cache_dialog = new BaseDialog(getContext(),"系统消息",cache_text,left_button,(!StringUtil.isEmpty(totalCacheSize)&&!totalCacheSize.equals("0K"))?"取消":"");
                    cache_dialog.show();
                    cache_dialog.setClickListener(new BaseDialog.ClickListenerInterface() {
                        @Override
                        public void doConfirm() {
                            // Confirm clears the cache even when the dialog reported none. It then
                            // pauses one second on the calling thread before showing the
                            // completion dialog.
                            cache_dialog.dismiss();
                            CacheUtil.clearAllCache(getContext());
                            try {
                                Thread.sleep(1000);
                                final BaseDialog dialog = new BaseDialog(getContext(),"系统消息","清除缓存完成","确定","");
                                dialog.show();
                                dialog.setClickListener(new BaseDialog.ClickListenerInterface() {
                                    @Override
                                    public void doConfirm() {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void doCancel() {

                                    }
                                });
                            } catch (InterruptedException e) {
                            }
                        }

                        @Override
                        public void doCancel() {
                            cache_dialog.dismiss();
                        }
                    });
                } catch (Exception e) {
                    // If reading the size throws, the completion message is shown first, and the
                    // clearing happens only when the user confirms; cancel leaves the cache as it
                    // is.
                    final BaseDialog cache_dialog = new BaseDialog(getContext(),"系统消息","清除缓存完成","确定","");
                    cache_dialog.show();
                    cache_dialog.setClickListener(new BaseDialog.ClickListenerInterface() {
                        @Override
                        public void doConfirm() {
                            cache_dialog.dismiss();
                            CacheUtil.clearAllCache(getContext());
                        }

                        @Override
                        public void doCancel() {
                            cache_dialog.dismiss();
                        }
                    });
                }
                break;
            case R.id.setting_check_version://查看版本信息
                // The version shown is a literal here, not read from the package.
                final BaseDialog version_dialog = new BaseDialog(getContext(),"系统信息","当前软件版本:\tv"+"2.4.25","确定","");
                version_dialog.show();
                version_dialog.setClickListener(new BaseDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        version_dialog.dismiss();
                    }

                    @Override
                    public void doCancel() {
                        version_dialog.dismiss();
                    }
                });
                break;
            case R.id.setting_remove_acct:
                // Informational only: both buttons just dismiss, and no account data is changed.
                final BaseDialog remove_dialog = new BaseDialog(getContext(),"系统信息","为防止用户误操作,示例平台暂不开放用户直接手动注销账号,如因本平台未能为您提供有效服务而致您确定需要注销账号,请联系平台客服人员进行人工账号注销,客服电话:10000000000!如账户存在余额需要提取,具体咨询客服人员，感谢理解与配合！","确定","");
                remove_dialog.show();
                remove_dialog.setClickListener(new BaseDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        remove_dialog.dismiss();
                    }

                    @Override
                    public void doCancel() {
                        remove_dialog.dismiss();
                    }
                });
                break;
            case R.id.setting_exit:
                final BaseDialog exit_dialog = new BaseDialog(getContext(),"系统信息","请确认是否退出当前账户?","退出","不了,我再想想");
                exit_dialog.show();
                exit_dialog.setClickListener(new BaseDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        exit_dialog.dismiss();
                        //改变登录状态并清空Token
                        AppSP.isLogin.setValue(1);
                        AppSP.token.setValue("");
                        AppSP.onWork.setValue(1);
                        // Runs after the AppSP writes but reads isServer, which is not reset here,
                        // so a server account still has its services stopped.
                        stopServerServices();
                        MainActivity.current_item=0;//将底部导航栏切换回首页
                        //直接关闭界面，并跳转到主界面界面
                        ActivityManager.getInstance().finishAllActivity();
                        Intent new_intent = new Intent(getContext(), MainActivity.class);
                        new_intent.putExtra("currItem",0);
                        startActivity(new_intent);
                        finish();
                    }

                    @Override
                    public void doCancel() {
                        exit_dialog.dismiss();
                    }
                });
                break;
        }
    }

    private void stopServerServices(){
        // Only an isServer value of 3 stops the two services; for any other value nothing is
        // stopped.
        if (AppSP.isServer.getValue().equals(3)){
            stopService(new Intent(this, LocationService.class));
            stopService(new Intent(this, ServerManagerService.class));
        }
    }
}
