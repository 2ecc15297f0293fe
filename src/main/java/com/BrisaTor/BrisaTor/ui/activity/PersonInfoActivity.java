/*
 * Shows the signed-in user's profile read-only, filling the photo, real name, sex, birthday and
 * service text from values kept in AppSP when the screen is created. Nothing is fetched or saved
 * here and initPresenter does nothing, so the screen shows whatever was stored before it opened.
 */
package com.BrisaTor.BrisaTor.ui.activity;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.BrisaTor.BrisaTor.R;
import com.BrisaTor.BrisaTor.base.BaseActivity;
import com.BrisaTor.BrisaTor.utils.StringUtil;
import com.BrisaTor.BrisaTor.utils.perfs.AppSP;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * 个人信息: the signed-in user's photo, real name, sex, birthday and services, as kept from
 * login and users/info.
 */
public class PersonInfoActivity extends BaseActivity {

    @BindView(R.id.personinfo_back)
    LinearLayout personinfo_back;
    @BindView(R.id.personinfo_icon)
    RoundedImageView personinfo_icon;
    @BindView(R.id.personinfo_realname_rela)
    RelativeLayout personinfo_realname_rela;
    @BindView(R.id.personinfo_realname)
    TextView personinfo_realname;
    @BindView(R.id.personinfo_sex_rela)
    RelativeLayout personinfo_sex_rela;
    @BindView(R.id.personinfo_sex)
    TextView personinfo_sex;
    @BindView(R.id.personinfo_birthday_rela)
    RelativeLayout personinfo_birthday_rela;
    @BindView(R.id.personinfo_birthday)
    TextView personinfo_birthday;
    @BindView(R.id.personinfo_secserver_rela)
    RelativeLayout personinfo_secserver_rela;
    @BindView(R.id.personinfo_secserver)
    TextView personinfo_secserver;

    @Override
    protected int getContentResId() {
        return R.layout.activity_person_info;
    }

    @Override
    public void initView() {
        // The back row only finishes this activity; BaseActivity's onDestroy then drops it from
        // the activity list.
        personinfo_back.setOnClickListener(v -> finish());
        // An empty stored icon path skips the network and shows the bundled default picture.
        // Otherwise the path is appended to a fixed server base URL and Glide loads it, showing
        // the same default while loading and on error.
        if (!StringUtil.isEmpty(AppSP.net_icon.getValue())) {
            RequestOptions options = new RequestOptions().placeholder(R.drawable.test_big).error(R.drawable.test_big);
            Glide.with(this).load("http://203.0.113.1:8081/hs-api/" + AppSP.net_icon.getValue()).apply(options).into(personinfo_icon);
        } else {
            personinfo_icon.setImageResource(R.drawable.test_big);
        }
        // 性别在登录时已存为"男"/"女"
        personinfo_realname.setText(AppSP.realname.getValue());
        personinfo_sex.setText(AppSP.sex.getValue());
        personinfo_birthday.setText(AppSP.birthday.getValue());
        personinfo_secserver.setText(AppSP.secserver.getValue());
    }

    @Override
    public void initPresenter() {

    }
}
