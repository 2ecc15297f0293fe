/*
 * Runs the home screen: it binds the banner, notice flipper, service tiles and discount grid,
 * loads their content from the backend, and works out the user's city by location. Network and
 * location callbacks fill the shared lists and maps, then post a what code to uiHandler, and that
 * handler alone updates the banner, notices, discounts, version prompt and city label.
 * onCreateView starts a first load with the stored city and then runs the privacy and permission
 * flow. A located city that differs from the stored one starts initData again and reports the city
 * to the server. onStart, on its own path, refreshes the cached profile fields in AppSP when the
 * user is logged in.
 */
package com.BrisaTor.BrisaTor.ui.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.BrisaTor.BrisaTor.R;
import com.BrisaTor.BrisaTor.ui.activity.CreateOrderActivity;
import com.BrisaTor.BrisaTor.ui.activity.EventWebActivity;
import com.BrisaTor.BrisaTor.ui.activity.LoginActivity;
import com.BrisaTor.BrisaTor.ui.activity.MainActivity;
import com.BrisaTor.BrisaTor.ui.activity.SecondServActivity;
import com.BrisaTor.BrisaTor.ui.activity.SysMessActivity;
import com.BrisaTor.BrisaTor.ui.adapter.DiscountGirdViewAdapter;
import com.BrisaTor.BrisaTor.ui.view.BaseDialog;
import com.BrisaTor.BrisaTor.ui.view.DiscountGridView;
import com.BrisaTor.BrisaTor.ui.view.PrivacyDialog;
import com.BrisaTor.BrisaTor.utils.AMapLocationUtil;
import com.BrisaTor.BrisaTor.utils.AppUtils;
import com.BrisaTor.BrisaTor.utils.OKUtil;
import com.BrisaTor.BrisaTor.utils.StringUtil;
import com.BrisaTor.BrisaTor.utils.ToastUtils;
import com.BrisaTor.BrisaTor.utils.perfs.AppSP;
import com.BrisaTor.BrisaTor.vo.ServiceDetailEntity;
import com.BrisaTor.BrisaTor.vo.UserinfoEntity;
import com.BrisaTor.BrisaTor.vo.VersionManageEntity;
import com.amap.api.location.AMapLocation;
import com.bumptech.glide.Glide;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.loader.ImageLoader;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import listener.OnBtnClickListener;
import listener.UpdateDownloadListener;

import model.UiConfig;
import model.UpdateConfig;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import update.UpdateAppUtils;

/**
 * The class is its own listener for clicks on the service tiles and for item clicks on the
 * discount grid.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {


    /**
     * ButterKnife fills these view fields in onCreateView and they are null until bind runs, so
     * the uiHandler cases that touch them depend on binding having happened first.
     */
    @BindView(R.id.home_city)
    TextView home_city;
    @BindView(R.id.home_scroll)
    ScrollView home_scroll;
    @BindView(R.id.home_banner)
    Banner home_banner;
    @BindView(R.id.home_notice)
    ViewFlipper home_notice;
    @BindView(R.id.home_serv_nanny)
    LinearLayout home_serv_nanny;
    @BindView(R.id.home_serv_clean)
    LinearLayout home_serv_clean;
    @BindView(R.id.home_serv_oddjob)
    LinearLayout home_serv_oddjob;
    @BindView(R.id.home_discount)
    DiscountGridView home_discount;
    @BindView(R.id.home_message)
    LinearLayout home_message;
    @BindView(R.id.home_bussiness)
    LinearLayout home_bussiness;
    /**
     * Replaced by initFavour after each favours load that returns entries.
     */
    DiscountGirdViewAdapter discountAdapter;

    /**
     * Root inflated in onCreateView; initFavour takes the adapter's Context from it.
     */
    View home_view;

    /**
     * Bundle key under which newInstance stores its content argument.
     */
    private static final String ARG_C = "content";
    public static final String TAG = "HomeFragment";
    /**
     * what codes posted to uiHandler. The values are all distinct, so no two results share a case
     * in handleMessage.
     */
    public final static int LOAD_VERSION_SUCCESS = 4096;
    public final static int LOAD_VERSION_FAIL = 4097;
    public final static int LOAD_CITY_SUCCESS = 0x0001;
    public final static int LOAD_CITY_FAIL = 0x0010;
    public final static int LOAD_ADVERT_SUCCESS = 0x0100;
    public final static int LOAD_HOMEMESS_SUCCESS = 0x0101;
    public final static int LOAD_USERINFO_FAIL = 0x0011;
    public final static int LOAD_FAVOUR_SUCCESS = 0x0110;
    public final static int LOAD_FAVOUR_FAIL = 0x0111;
    /**
     * Captured in onCreate and read by the dialogs and by the location start.
     */
    public Context mContext;
    /**
     * Built in onCreate from this fragment; both requestUserPermission and requestPermission
     * depend on it.
     */
    RxPermissions rxPermissions;


    /**
     * Banner image URLs, rebuilt from ggwMap's keys before each banner start. A banner position
     * indexes this list to find the URL whose link is opened.
     */
    List<String> images = new ArrayList<>();
    /**
     * Maps each full advert image URL to its click-through link. It is never cleared, so adverts
     * from earlier loads remain, and a repeated picture keeps only the later link. Because it is a
     * HashMap, banner order follows key hashing rather than the order the server sent.
     */
    Map<String, String> ggwMap = new HashMap<>();
    /**
     * Set true when the view is created and false once a location result, success or failure,
     * reaches uiHandler.
     */
    boolean isLocation = true;
    /**
     * Filled by the version request; stays null until a version object has been parsed.
     */
    VersionManageEntity version = null;
    /**
     * Discount services from the current favours load, in server order. initData clears it before
     * reloading, and onItemClick indexes it by grid position, so its order must match the
     * adapter's.
     */
    List<ServiceDetailEntity> discounts = new ArrayList<>();

    /**
     * Pattern for the version's updateTime text: year, month and day, then a space and 24-hour
     * time with seconds.
     */
    public static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Notice texts shown by the flipper. They are replaced only when a home-message reply carries
     * at least one entry.
     */
    List<String> notice_list = new ArrayList<>();

    /*刷新城市*/
    final void refreshCity(String city){
        // Reports the newly located city for the current user, with userId turned into text by
        // concatenation and the token taken from AppSP. The call is asynchronous. It only logs,
        // except that on success it may update AppSP.cityId.
        Map<String,String> parm = new HashMap<>();
        parm.put("userId",""+ AppSP.userId.getValue());
        parm.put("city",city);
        parm.put("token", AppSP.token.getValue());
        OKUtil.getInstance().postDataAsyn("http://203.0.113.2:8081/hs-api/users/refreshCity", parm, new OKUtil.MyNetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                // An OkHttp body can be read only once, so it is kept as a string for both logging
                // and parsing.
                String r = response.body().string();
                Log.i(TAG,r);
                try{
                    JSONObject json = new JSONObject(r);
                    // Code 0 means success; any other code logs the server's msg text instead.
                    if(Integer.valueOf(json.getInt("code")).equals(0)){
                        Log.i(TAG,StringUtil.getTimesByDay(3,0) + " : 更新城市信息成功");
                        // cityId is optional in the reply and replaces the cached AppSP.cityId
                        // only when present.
                        if(json.has("cityId")){
                            Integer cityId = json.getInt("cityId");
                            if(cityId != null){
                                AppSP.cityId.setValue(cityId);
                            }
                        }
                    }else{
                        Log.e(TAG,StringUtil.getTimesByDay(3,0) + " : 更新城市信息失败:" + json.getString("msg"));
                    }
                }catch (Exception ex){
                    // Malformed JSON or a missing code or msg field ends here and is only logged.
                    Log.e(TAG,StringUtil.getTimesByDay(3,0) + " : 更新城市信息失败:" + ex.getMessage());
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                // Transport failures are only logged. The on-screen city label is set by uiHandler
                // whatever this request returns.
                Log.e(TAG,StringUtil.getTimesByDay(3,0) + " : 更新城市信息失败:" + e.getMessage());
            }
        });
    }

    /**
     * Created with the no-argument constructor, so it runs on the Looper of the thread that
     * constructs the fragment. Callbacks send Messages carrying a what code and, for the city and
     * error cases, a String in obj.
     */
    Handler uiHandler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what){
                case LOAD_ADVERT_SUCCESS:
                    // Rebuilding images from ggwMap keeps banner positions and map keys in step,
                    // so the click lookup below finds the matching link.
                    images.clear();
                    images.addAll(ggwMap.keySet());
                    home_banner.setImages(images);
                    // Glide loads each banner entry, which is a full image URL string.
                    home_banner.setImageLoader(new ImageLoader() {
                        @Override
                        public void displayImage(Context context, Object path, ImageView imageView) {
                            Glide.with(context).load((String) path).into(imageView);
                        }
                    });
                    // Opens the advert's link with ACTION_VIEW. An empty link does nothing, and a
                    // link that fails to parse or has no app to handle it shows a toast instead of
                    // crashing.
                    home_banner.setOnBannerListener(position -> {
                        String url = images.get(position);
                        if(ggwMap.containsKey(url)){
                            String openurl = ggwMap.get(url);
                            if(!StringUtil.isEmpty(openurl)){
                                try{
                                    Uri uri = Uri.parse(openurl);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                }catch(Exception e){
                                    ToastUtils.getInstance().showToast("无法浏览" + openurl);
                                }
                            }
                        }
                    });
                    /*自动轮播*/
                    home_banner.isAutoPlay(true);
                    /*设置轮播时间*/
                    home_banner.setDelayTime(3500);
                    /*设置指示器位置*/
                    home_banner.setIndicatorGravity(BannerConfig.RIGHT);
                    // start applies all the settings above; each advert success message restarts
                    // the banner with the map's current contents.
                    home_banner.start();
                    break;
                case LOAD_VERSION_FAIL:
                    // Shows the text carried in obj, or a default when obj is empty or absent, as
                    // happens for a non-zero reply code.
                    ToastUtils.getInstance().showToast("读取最新版本失败:" +
                            (!StringUtil.isEmpty((String)msg.obj) ? (String)msg.obj : "未知错误"));
                    break;
                case LOAD_VERSION_SUCCESS:
                    // An update is offered only when the installed versionCode is strictly lower:
                    // installed 12 against server 13 opens the dialog, while 13 against 13 does
                    // nothing.
                    if(version != null && AppUtils.getVersionCode(getContext()) < version.getVersionCode()){
                        upgrade(version);
                    }
                    break;
                case LOAD_HOMEMESS_SUCCESS:
                    // The home-message callback has already filled notice_list before it sends
                    // this message.
                    initRollNotice();
                    break;
                case LOAD_FAVOUR_SUCCESS:
                    // The favours callback fills discounts before LOAD_FAVOUR_SUCCESS is posted.
                    initFavour();
                    break;
                case LOAD_CITY_SUCCESS:
                    // obj holds the city name from the location result.
                    String city = (String)msg.obj;
                    String last_city = AppSP.parm_city.getValue();
                    isLocation = false;
                    // A new city is stored, the data is reloaded for it and the server is told.
                    // The same city reloads only when no discounts are present, for example when
                    // the first load with the stored city returned nothing.
                    if(last_city == null || !last_city.equals(city)){
                        AppSP.parm_city.setValue(city);
                        initData();
                        refreshCity(city);
                    }else{
                        if(discounts == null || discounts.size() == 0){
                            initData();
                        }
                    }
                    // Set in both branches, so the label shows the latest located city.
                    home_city.setText(city);
                    break;
                case LOAD_USERINFO_FAIL:
                    // obj holds the server's msg for a non-zero code and is null after parse
                    // errors or transport failures.
                    ToastUtils.getInstance().showToast("获取用户信息失败:" + (null != msg.obj ? (String)msg.obj : "默认错误"));
                    break;
                case LOAD_CITY_FAIL:
                    // Without a location the stored city, if any, is kept, and data reloads only
                    // when the discount list is still empty.
                    isLocation = false;
                    if(discounts == null || discounts.size() == 0){
                        initData();
                    }
                    break;
            }
        }
    };

    /**
     * Configures and shows the update dialog through UpdateAppUtils for the given server version.
     * Its only caller is the LOAD_VERSION_SUCCESS case, after the version comparison.
     */
    public void upgrade(VersionManageEntity version){
        // The library is given this fragment's Context before the builder chain below runs.
        UpdateAppUtils.init(getContext());
        UpdateConfig updateConfig = new UpdateConfig();
        updateConfig.setCheckWifi(true);
        updateConfig.setNeedCheckMd5(true);
        //通知栏图标
        updateConfig.setNotifyImgRes(R.drawable.logo);
        //强制更新
        if(version.getIsForce().equals(1)){
            // isForce 1 marks a forced update; any other value, including 2, makes it optional.
            updateConfig.setForce(true);
        }else{
            updateConfig.setForce(false);
        }

        // Visual settings: the PLENTIFUL style and the upgrade logo image.
        UiConfig uiConfig = new UiConfig();
        uiConfig.setUiType("PLENTIFUL");//设置样式
        uiConfig.setUpdateLogoImgRes(R.drawable.icon_upgrade);//设置更新的图标

        // The dialog title carries the version name, the content is the server's update
        // instructions, and the package is downloaded from pkgUrl.
        UpdateAppUtils
                .getInstance()
                .apkUrl(version.getPkgUrl())
                .updateTitle("发现新版本:" + version.getVersionName())
                .updateContent(version.getUpdateInstr())
                .uiConfig(uiConfig)
                .updateConfig(updateConfig) .setUpdateDownloadListener(new UpdateDownloadListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onDownload(int i) {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onError(Throwable throwable) {
            }
        }) .setCancelBtnClickListener(new OnBtnClickListener() {
            @Override
            public boolean onClick() {
                System.out.println("暂不更新.........................");
                // Declining an update with isForce 2 stores the value of
                // StringUtil.getTimesByDay(2,0) in AppSP.version_check. initData skips the version
                // request while that same call returns the stored value. Other isForce values
                // record nothing, so the check repeats on the next load.
                if(version.getIsForce().equals(2)){
                    AppSP.version_check.setValue(StringUtil.getTimesByDay(2,0));
                }
                return false;
            }
        })
                .update();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    /**
     * Factory that passes content through the arguments Bundle, which the framework keeps when it
     * recreates the fragment, unlike a constructor parameter.
     */
    public static HomeFragment newInstance(String content){
        Bundle bundle = new Bundle();
        bundle.putString(ARG_C,content);
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for the dialogs and the location start, which read mContext.
        mContext = this.getContext();
        // Created here, before any view exists, so it is ready when onCreateView calls
        // requestUserPermission.
        rxPermissions = new RxPermissions(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the container's layout parameters are not applied to the
        // root.
        home_view = inflater.inflate(R.layout.fragment_home,null,false);
        // Binding must come before initData and the listener setup, because both rely on the bound
        // fields.
        ButterKnife.bind(this,home_view);
        // Marks that a location result is pending; the uiHandler city cases clear it.
        isLocation = true;
        // The first load uses the city stored from an earlier session, which may be absent on a
        // first run.
        initData();
        home_serv_nanny.setOnClickListener(this);
        home_serv_clean.setOnClickListener(this);
        home_serv_oddjob.setOnClickListener(this);
        home_bussiness.setOnClickListener(this);
        // Shows the stored city at once; a later location result replaces it.
        if(!StringUtil.isEmpty(AppSP.parm_city.getValue())){
            home_city.setText(AppSP.parm_city.getValue());
        }
        home_message.setOnClickListener(this);
        // Runs last, so the privacy dialog and any location result come after the view is built.
        requestUserPermission();
        return home_view;
    }

    void initFavour(){
        // Builds a fresh adapter over discounts and attaches it. With an empty list, the grid
        // keeps whatever adapter it already had.
        if(discounts != null && discounts.size() > 0) {
            discountAdapter = new DiscountGirdViewAdapter(home_view.getContext());
            discountAdapter.setDatas(discounts);
            home_discount.setAdapter(discountAdapter);
            // Item clicks go to onItemClick, which reads discounts by the same positions.
            home_discount.setOnItemClickListener(this);
        }
    }

    /**
     * Rebuilds the flipper's children from notice_list, then sets the slide animations and starts
     * flipping. uiHandler calls it after each home-message load.
     */
    final void initRollNotice(){
        initNotice();
        home_notice.setInAnimation(getContext(), R.anim.push_up_in);//动画效果
        home_notice.setOutAnimation(getContext(), R.anim.push_up_out);
        home_notice.startFlipping();
    }
    private void initNotice() {
        // Children are removed first so that repeated loads do not stack duplicate notices.
        home_notice.removeAllViews();
        for (String notice: notice_list) {
            TextView tx = new TextView(getContext());
            tx.setText(notice);
            // Size is given in dp, 12 units.
            tx.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
            tx.setTextColor(getResources().getColor(R.color.home_notice));
            // An empty listener still makes the TextView clickable, so a tap on a notice is
            // consumed and does nothing.
            tx.setOnClickListener(v -> {});
            home_notice.addView(tx);
        }
    }

    /**
     * When fine location is already granted, it goes straight to locating. Otherwise it shows the
     * privacy policy first, and only agreeing to it leads to the system permission request.
     */
    void requestUserPermission(){
        Log.i(TAG,"开始检查定位权限是否获取!");
        if(rxPermissions.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)){
            initCity();
        }else{
            // The policy text is built by concatenating many literals, with newline separators
            // between its sections.
            PrivacyDialog invDialog = new PrivacyDialog(mContext,"隐私政策",16f,"感谢您使用示例数码的产品【5A家政】，示例数码（即示例数码服务集团，以下简称“我们”）深知个人信息对您的重要性，并将会尽全力保护您的个人信息安全可靠。在您使用我们的产品或服务前，请您仔细阅读并充分理解以下条款，特别提醒您应留意本隐私政策中加粗形式的条款内容。如您不同意本隐私政策，您可能无法正常使用我们的产品、服务。\n" +
                    "\n本隐私政策中的条款和条件（以下简称“协议”）适用于您登陆、访问我们的信息平台。\n" +
                    "\n在您进行上述登陆、下载、访问及通过各种渠道使用我们提供的服务前，请您仔细阅读本《用户协议》，您的使用行为将被视为对本用户协议全部内容的认可。如果您不同意本《用户协议》下任何一款内容，请立即停止上述操作行为及使用我们的服务。\n" +
                    "\n一、我们的服务\n" +
                    "1.1各类计算服务\n" +
                    "\n" +
                    "二、我们如何收集和使用您的个人信息处理\n" +
                    "2.1 鉴于我们所提供信息服务的重要性，您在成为我们的注册用户、登陆并使用我们的平台预约家政服务时，您应按照我们平台提示的操作步骤填写并提供真实、有效、详尽、准确的个人资料，包括但不限于您的姓名、手机号、服务地址等信息。\n" +
                    "\n2.2 我们承诺将采取我们所能尽到的最大努力保护您的上述信息，并在合理的范围内利用您提供的信息更好的服务于我们的我们信息平台（包括但不限于移动应用程序），以及提升您的用户体验。我们已采取防止您个人资料丢失或者被非法处理的适当的技术安全及措施，我们使用标准的、行业通行的、商业上合理的安全措施，如加密、防火墙、SSL（安全接字层）和在保存数据的地方安排安保人员，但我们不能完全保证我们的平台系统不会被攻破，我们也不能保证您提供的信息在互联网上传输时不会被拦截。\n" +
                    "\n2.3 您需授权我们收集和使用您的个人信息的功能/场景包括：\n" +
                    "\n（1）账号注册/登录功能\n" +
                    "\n当您使用账号注册功能时，我们会收集由您主动提供给我们的一些单独或者结合识别您实名身份的信息（手机号码、用户名、密码）。您的密码将以加密形式进行自动存储、传输、验证，我们不会以明文方式存储、传输、验证您的密码。我们收集这些信息是以完成注册程序，为您持续未定提供专属于注册用户的产品或服务，并保护您的账号安全。同时，您在注册后使用过程中填写或补充您的昵称、头像、性别、地区、生日，这些资料将帮助我们更好的了解您并提供相应服务。\n" +
                    "\n（2）身份认证功能\n" +
                    "\n当您需要使用本产品内服务人员功能时，为满足相关法律规定及监管要求，确保用户身份真实性及其他风险控制、保障系统和服务安全或提供服务之需要，我们将手机您的真实身份信息（姓名、身份证相关信息、手机号码、地址，前述信息均为个人敏感信息）已完成实名认证，具体业务场景：用户注册服务人员，上传身份证证件。为保证实名认证真实性，在实名认证成功后，如无正当事由，实名信息将无法修改，如确需修改，请您与我们联系解决。\n" +
                    "\n（3）产品安全保障功能\n" +
                    "\n当您使用我们的产品及服务时，我们需要收集您的个人信息来保障您使用我们的产品或服务时的账号与系统安全，并协助提供我们的产品服务的安全性和可靠性，以防产生任何危害用户，示例数码，社会的行为。具体个人信息是指您账号登录地、设备信息、登录IP地址、产品版本号、网络日志。设备信息包括设备MAC地址/网络设备标识符、IMEI、IMSI、MEID、AndroidId、硬件序列号、IDFA、OAID、DeviceId、ICCID、openUDID，其中安卓系统的IMEI、DeviceId、MEID、ICCID、IMSI，和iOS系统的IDFA（具体以您使用的终端设备为准）在您同意相关权限后收集，若您不同意授予我们该权限，我们将无法收集相应信息，但不影响您使用我们的产品及服务。\n" +
                    "\n（4）基于设备存储/相册权限的业务功能\n" +
                    "\n当您上传/更新账号头像时，我们将需要获取您的设备存储/相册权限，并收集您提供的图片信息。\n" +
                    "\n（5）基于位置权限/地图、推送的业务功能\n" +
                    "\n当您浏览产品首页城市优惠服务、作为服务人员接收订单推送、查看订单具体位置时，我们需要申请并获取您的位置权限，并在您授权后收集您的位置信息（个人敏感信息）。地理位置信息用于城市定位获取优惠服务及订单与服务人员位置距离计算，集成第三方SDK高德地图用于服务人员查看订单实际地理位置，集成第三方SDK阿里云推送，用于接收由服务器推送至您（已注册成为服务人员）设备上的订单信息。地理位置信息是个人敏感信息，若您不提供将可能无法获取城市特定优惠服务以及无法正常获取平台推送订单。\n" +
                    "\n三、我们信息平台的使用\n" +
                    "3.1 您使用我们信息服务的条件及资格：\n" +
                    "\n3.1.1您应当具有完全民事行为能力，能独立承担法律责任。若您属于年龄不满18周岁的未成年人、精神病人或其他无民事行为能力、限制民事行为能力人，您应在您的监护人的监护下使用我们信息平台及相应服务 。如果您是代表法人及其他合法组织注册账户，您应获得法人或者其他合法组织的授权签订（并约束法人及其他组织）遵守本用户协议；以及注册服务和使用程序。\n" +
                    "\n3.1.2您必须先在我们信息平台上注册，然后才能使用信息平台或者服务。注册时，您必须提供个人信息、移动电话号码，并根据我们信息平台系统操作提示验证您的手机号码。\n" +
                    "\n3.1.3您应当妥善保管在申请注册我们信息平台时获得的账户和密码，不得将其泄露或者提供给任何第三方，否则，由此给您造成的损失及风险由您自行承担。如您无法提供相反的有效证据，您的账户下的一切使用及操作行为均视为您个人所为。\n" +
                    "\n3.2 您的担保及承诺\n" +
                    "\n3.2.1您担保，您向我们提供的信息真实、准确、完整。我们在任何时候都有权以相关有效手段验证您所提供的信息，并有权在确定您提供的信息验证不真实时，拒绝向您提供服务或拒绝您使用我们的应用程序。\n" +
                    "\n3.2.2您使用我们信息平台，即表示您还同意以下事项：\n" +
                    "\n（1）您出于您个人用途使用服务或者下载应用程序，并且不会转售给第三方。\n" +
                    "（2）您不会将服务或者应用程序用于任何非法目的，包括（但不限于）发送或者存储任何非法资料或者用于欺诈目的。\n" +
                    "（3）您不会利用服务或者应用程序骚扰、妨碍他人或造成不便。\n" +
                    "（4）您不会影响网络的正常运行\n" +
                    "（5）您不会尝试危害服务或者应用程序\n" +
                    "（6）当我们提出合理请求时，您会提供身份证明\n" +
                    "（7）您将遵守您在使用应用程序或服务时所处国家/地区、省和/或市的所有适用法律及中华人民共和国法律法规，不违反社会道德及公序良俗。\n" +
                    "3.2.3如果您违反以上任一规则，我们保留立即终止向您提供服务和拒绝您使用应用程序的权利。\n" +
                    "\n四、应用程序软件的使用\n" +
                    "4.1 如您使用我们的应用程序软件（包括但不限于Android版本、iOS版本、其他智能手机及终端移动设备应用版本），在您遵守本用户协议的前提下，我们授予您有限的、非排他性的、不可转让的许可：您有权将应用程序软件副本下载并安装到您拥有或控制的单台移动终端设备上，并仅出于您自己的个人用途运行此应用程序软件副本。\n" +
                    "\n4.2在使用我们的应用程序软件过程中，您不得进行如下操作：\n" +
                    "\n（1）利用我们的软件从事违反法律法规规定及相关政策、违反社会公序良俗和道德准则、损害公共利益的行为\n" +
                    "（2）以任何方式许可、再许可、出售、转售、出租、出借、复制、修改、链接、转载、汇编、发表、出版、转让、分配、分发我们的服务或应用程序，也不得进行反向工程或利用镜像方式试图提取我们软件的源代码；或以其他方式进行衍生品的商业开发或者提供给任何第三方；\n" +
                    "（3）以任何方式侵犯许可软件著作权及相关权利；删除许可软件及其他副本上关于知识产权等合法权益的信息，修改、删除或避开应用程序软件中我们为保护相关知识产权而设置的任何措施，包括但不限于技术措施；设计或构建、使用类似于服务或者应用程序的设想或图形来设计或者构建产品，或抄袭服务或者应用程序的任何设想、特点、功能或图形\n" +
                    "（4）危害软件信息网络安全，包括使用许可软件时以任何方式损坏或破坏许可软件或使其不能运行或超负荷或干扰第三方对许可软件的使用；以侵入式的手段删除、修改、增加存储信息；故意发送或者存储包含软件病毒、蠕虫、木马或者其它有害的计算机代码、文件、脚本或程序的资料；采取其他破坏、干扰正常信息服务的行为。\n" +
                    "（5）利用程序软件发表、传送、传播、储存淫秽、诽谤、侵害他人知识产权、商业秘密权等合法权利的资料内容，或进行违法犯罪活动\n" +
                    "（6）以任何手段阻挡或者破坏、扰乱应用程序、服务或其所含数据的完整性或性能 4.3 在法律允许的最大范围内，我们将有权调查并起诉任何上述违法违规行为。如果我们认为您违反本用户协议或者以其他方式危害我们信息平台和/或其中的服务或者应用程序，我们保留在不另行通知的情况下随时删除或者禁用对软件访问的权利。\n" +
                    "五、知识产权及相关权利\n" +
                    "5.1 我们名称中包含的所有权利 (包括企业名称、商誉和商标) 均归我们所有。我们信息平台所包含的全部智力成果，包括但不限于数据库、网站设计结构、文字、图表、应用程序软件、照片、录像、音乐、声音及其前述组合，软件编译、相关源代码和软件 (包括小应用程序和脚本) ，上述智力成果的知识产权权利均归我们所有。用户只能在我们授权下才能使用这些内容，而不能擅自使用、复制、改变、演绎、衍生创造这些内容、或创造与内容有关的衍生产品。\n" +
                    "\n5.2 我们也尊重他人的知识产权，如果您认为相应的信息对您的作品的使用已经构成版权侵犯，请通过我们的客服电话及时通知我们，我们将按照现行法律法规的规定的版权侵权投诉程序予以处理。\n" +
                    "\n" +
                    "六、免责条款与责任承担\n" +
                    "6.1免责条款：\n" +
                    "\n（1）我们以技术手段及措施在我们信息平台上向您提供的家政服务方信息陈列、展示、评价的服务仅供您参考，并不构成建议或者任何推荐，亦不对家政服务方所提供服务的质量、服务满意度承担任何担保或连带性责任。\n" +
                    "（2）我们将在合理的范围内采取合理措施尽量保证我们信息平台提供的信息准确，但无法保证其中没有任何错误、缺陷。对于因使用（或无法使用）我们信息平台导致的任何损害，我们不承担责任。\n" +
                    "（3）我们对于因使用（无法使用）第三方通信服务供应商的服务导致的任何损害，包括但不限于因电子通信失败或者延时、第三方或用于电子通信的计算机程序对电子通信的拦截或操纵，以及病毒传输、电信系统或互联网网络故障、计算机终端故障或病毒、信息损坏或丢失、计算机系统问题或其它不可抗力原因而导致的损害，我们不承担责任。\n" +
                    "（4）我们平台上的家政服务提供方有权不加预先通知拒绝超过我们信息平台品类页面服务范围的服务请求，并且有权在接受服务后的服务过程中拒绝您的任何与服务内容无关的请求。我们并不对此类纠纷承担任何担保及协调责任。\n" +
                    "（5）在您确保已知悉我们信息平台所有功能提示及愿意为本信息平台各功能进行必要的操作，您根据自身需求自愿选择使用我们信息平台及其相关服务，因使用本信息平台及其相关服务所存在的风险和一切后果将完全由您自己承担，我们不承担其责任。\n" +
                    "（6）我们信息平台应用程序软件经过详细谨慎的测试，但我们不能保证与所有的软硬件系统完全兼容，不能保证应用程序软件在任何情况下均可正常提供服务。如果出现不兼容及软件错误的情况，您可将情况报告给我们，获得技术支持。如果我们仍无法解决兼容性问题，您可以删除本软件。\n" +
                    "6.2责任承担：任何情况下，我们对于因我们的服务造成的损失的全部责任不超过造成损失的订单金额，除非此类损害是由于我们的故意或者重大过失引起。\n" +
                    "\n6.3虽有前述情形，我们将提请及督促第三方（家政服务提供方）提高服务技能及服务态度，提高服务质量。为提升我们信息平台用户体验：\n" +
                    "\n（1）我们接受您的投诉建议和意见，并在必要情况下，协助您在与第三方（劳动服务提供方）充分协商后，为您协调更换第三方（家政服务提供方）。\n" +
                    "（2）在您和第三方（家政服务提供方）发生纠纷时，应您和家政服务提供方的一致请求，我们可帮助您进行纠纷解决的安排协商及拨打报警电话请求有权机关予以处理。\n" +
                    "6.4您违反本协议规定，对我们造成损害的，我们有权采取包括但不限于取消您的账户、中断您的信息平台使用许可、停止为您提供服务、限制您使用服务功能、对您采取措施追究您的法律责任、要求您进行损害赔偿等措施。\n" +
                    "\n七、协议的修订、终止及可分性、可转让性\n" +
                    "7.1 我们有权随时对本协议内容或我们发布的其他服务条款及操作规则的内容进行修订，修订时我们将在我们信息平台的显著位置发布通知、公告或者提示，修订自通知、公告或提示发布之时生效。如用户继续使用我们提供的服务即视为用户同意该等内容修订，如用户不同意修订后的内容则用户有权注销我们信息平台账户、停止使用我们的服务。\n" +
                    "\n7.2本协议于我们信息平台账号因违反本协议约定被注销之日或者用户卸载相关应用程序软件、不再使用我们信息平台提供的服务之日终止，但本协议的终止不影响守约方向违约方追究违约责任。\n" +
                    "\n7.3如果本用户协议中任何一条因业务政策调整被废止、因违反法律法规规定被有权机关判定为无效或因任何客观情况不可执行，均不影响其余条款的有效性。\n" +
                    "\n7.4 我们有权将本协议项下权利与义务转让给第三方，无需经用户同意，但我们会保证该等损害不损害您的权益。\n" +
                    "\n八 法律适用及管辖\n" +
                    "8.1 本用户协议的订立、履行和争议的解决、条款的解释、修订均适用中华人民共和国法律。如无法律规定，可参照商业惯例执行。\n" +
                    "\n8.2 用户和我们之间发生的任何形式的争议均应友好协商解决，协商不成的，任一方有权将争议提交被告所在地人民法院诉讼解决。"
                 ,14f,"同意",
                    "退出");
                // Shown before the outside-touch and click settings are applied; touching outside
                // the dialog does not close it.
                invDialog.show();
                invDialog.setCanceledOnTouchOutside(false);
                invDialog.setClickListener(new PrivacyDialog.ClickListenerInterface(){
                    @Override
                    public void doConfirm() {
                        invDialog.dismiss();
                        // Agreeing dismisses the policy and asks the system for the location
                        // permissions.
                        requestPermission();
                    }

                    // Declining ends the whole app process at once, without the normal activity
                    // shutdown.
                    @Override
                    public void doCancel() {
                       //退出
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                });
        }
    }
    /*获取权限*/
    void requestPermission(){
        // Asks for fine, coarse and extra-commands location permissions. requestEach delivers a
        // separate result for each of the three, so this callback, and with it initCity or the
        // denial notice, can run once per permission.
        Log.e(TAG, "requestPermission 开始申请定位权限!");
        rxPermissions.requestEach(Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS).
                subscribe(permission -> {
                    // A granted result starts locating. A denied one only informs the user, and
                    // the data already loading from onCreateView continues with the stored city.
                    if (permission.granted) {
                        Log.e(TAG, "###:requestPermission:granted");
                        initCity();
                    } else {
                        Log.e(TAG, "###:requestPermission:fail");
                        // A single-button notice that points the user to system settings; it
                        // offers no way to retry.
                        BaseDialog dialog = new BaseDialog(mContext, "系统信息", "未获取到定位权限,订单推送功能将无法正常使用,您可在【系统设置】-【应用管理】中选择【5A家政】,进行手动授权!", "关闭", "");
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
                    }
                });
    }
    /*定位*/
    void initCity(){
        // Results are forwarded as Messages, so the city and failure handling run in uiHandler
        // rather than inside the location callback.
        AMapLocationUtil.startLocation(mContext.getApplicationContext(), new AMapLocationUtil.MyAMapLocationCallBack() {
            @Override
            public void onSuccess(AMapLocation aMapLocation) {
                Message msg = new Message();
                msg.what = LOAD_CITY_SUCCESS;
                // Only the city name is kept from the location.
                msg.obj = aMapLocation.getCity();
                uiHandler.sendMessage(msg);
            }

            @Override
            public void onFail(String errr) {
                //定位失败
                Message msg = new Message();
                msg.what = LOAD_CITY_FAIL;
                msg.obj = "定位失败";
                uiHandler.sendMessage(msg);
            }
        });
    }
    //加载数据
    private void initData() {
        /*查询折扣列表*/
        discounts.clear();
        // Starts up to four asynchronous requests: discounted services for the stored city, banner
        // adverts, home notices and, unless declined for the current StringUtil.getTimesByDay(2,0)
        // value, the latest version. They run independently and each reports through uiHandler.
        // discounts was just cleared, so it stays empty until this load's favours arrive.
        Map<String,String> map = new HashMap<>();
        map.put("city",AppSP.parm_city.getValue());
        // Favours are requested by the city name held in AppSP.parm_city.
        OKUtil.getInstance().postDataAsyn("http://203.0.113.2:8081/hs-api/serv/favours",map,new OKUtil.MyNetCall(){

            @Override
            public void success(Call call, Response response) throws IOException {
                String rs = response.body().string();
                Log.i(getClass().getSimpleName(),rs);

                try{
                    JSONObject jsonObject = new JSONObject(rs);
                    Integer code = jsonObject.getInt("code");
                    if(code.equals(0)){
                        ServiceDetailEntity tmp = null;
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // An empty data array posts no message, leaving the grid as it was.
                        if(jsonArray != null && jsonArray.length() > 0){
                            for(int i=0;i<jsonArray.length();i++){
                                JSONObject json = jsonArray.getJSONObject(i);
                                if(json == null){
                                    continue;
                                }
                                // Fields map in constructor order. detailSort and favourCost are
                                // read as text first, so an empty value becomes null instead of a
                                // parse error: detailSort "3" gives 3, and "" gives null.
                                tmp = new ServiceDetailEntity(Integer.valueOf(json.getInt("detailId")),
                                        json.getString("detailName"),
                                        Integer.valueOf(json.getInt("servId")),
                                        json.getString("detailIntro"),
                                        json.getString("detailIcon"),
                                        StringUtil.isEmpty(json.getString("detailSort"))? null : Integer.valueOf(Integer.parseInt(json.getString("detailSort"))),
                                        json.getString("detailImageText"),Integer.valueOf(json.getInt("standardValue")),
                                        json.getString("standardUnit"),Double.valueOf(json.getDouble("cost")),
                                        Integer.valueOf(json.getInt("detailStatus")),
                                        Integer.valueOf(json.getInt("isFavour")),
                                        !StringUtil.isEmpty(json.getString("favourCost"))? Double.valueOf(json.getDouble("favourCost")) : null);
                                // The list is not cleared on failure, so entries added before a
                                // parse error stay in discounts.
                                discounts.add(tmp);
                            }
                            // Success is posted once, after the whole array has been read.
                            Message msg = new Message();
                            msg.what = LOAD_FAVOUR_SUCCESS;
                            uiHandler.sendMessage(msg);
                        }
                    }
                }catch (Exception ex){
                    // Any parse or missing-field error posts LOAD_FAVOUR_FAIL.
                    Message msg = new Message();
                    msg.what = LOAD_FAVOUR_FAIL;
                    uiHandler.sendMessage(msg);
                }
            }

            @Override
            public void failed(Call call, IOException e) {

            }
        });
        /*广告网*/
        OKUtil.getInstance().postDataAsyn("http://203.0.113.2:8081/hs-api/op/guanggw/list",null,new OKUtil.MyNetCall(){
            // In the advert reply, each entry's picture path is prefixed with the server base to
            // form the image URL key, and its link becomes the value.
            @Override
            public void success(Call call, Response response) throws IOException {
                String rs = response.body().string();
                try{
                    JSONObject json = new JSONObject(rs);
                    Integer code = json.getInt("code");
                    if(code.equals(0)){
                        JSONObject tmp = null;
                        JSONArray jsonArray = json.getJSONArray("data");
                        if(jsonArray != null && jsonArray.length() > 0){
                            for(int i=0;i<jsonArray.length();i++){
                                tmp = jsonArray.getJSONObject(i);
                                if(tmp == null){
                                    continue;
                                }
                                String picture = tmp.getString("picture");
                                String link = tmp.getString("link");
                                // A repeated picture path overwrites the earlier link, so each
                                // image appears only once in the banner.
                                ggwMap.put("http://203.0.113.2:8081/hs-api/" + picture,link);
                            }
                        }
                        // Posted whenever code is 0, even for an empty list, so the banner
                        // restarts with the map's current entries.
                        Message msg = new Message();
                        msg.what = LOAD_ADVERT_SUCCESS;
                        uiHandler.sendMessage(msg);
                    }
                }catch (Exception ex){
                    //广告网读取异常
                }
            }
            @Override
            public void failed(Call call, IOException e) {

            }
        });
        /*读取消息*/
        OKUtil.getInstance().postDataAsyn("http://203.0.113.2:8081/hs-api/common/homeMess" ,null,new OKUtil.MyNetCall(){
            // In the home-message reply, data holds plain strings.
            @Override
            public void success(Call call, Response response) throws IOException {
                String r = response.body().string();
                try{
                    JSONObject json = new JSONObject(r);
                    Integer code = json.getInt("code");
                    if(code.equals(0)){
                        JSONArray jsonArray = json.getJSONArray("data");
                        if(jsonArray != null && jsonArray.length() > 0){
                            // Old notices are dropped only when new ones exist. An empty reply
                            // keeps the previous list, yet the flipper is still rebuilt from it.
                            notice_list.clear();
                            for(int i=0;i<jsonArray.length();i++){
                                notice_list.add(jsonArray.getString(i));
                            }
                        }
                        Message msg = new Message();
                        msg.what = LOAD_HOMEMESS_SUCCESS;
                        uiHandler.sendMessage(msg);
                    }
                }catch (Exception ex){
                }
            }
            @Override
            public void failed(Call call, IOException e) {
            }
        });

        /*检查版本*/
        if(!AppSP.version_check.getValue().equals(StringUtil.getTimesByDay(2,0))){
            // Reached only when AppSP.version_check differs from the current
            // StringUtil.getTimesByDay(2,0) value; the cancel handler in upgrade writes that
            // value.
            Map<String,String> parm = new HashMap<>();
            parm.put("type","1");
            OKUtil.getInstance().postDataAsyn("http://203.0.113.2:8081/hs-api/version/lastest", parm, new OKUtil.MyNetCall() {
                @Override
                public void success(Call call, Response response) throws IOException {
                    String obj = response.body().string();
                    try{
                        JSONObject json = new JSONObject(obj);
                        if(Integer.valueOf(json.getInt("code")).equals(0)){
                            JSONObject ver = json.getJSONObject("version");
                            if(ver != null){
                                // updateTime is optional: empty text gives null. Otherwise
                                // dateFormat must parse it, and text that does not match its
                                // pattern throws into the catch below, which reports
                                // LOAD_VERSION_FAIL with the parse message.
                                version = new VersionManageEntity(Integer.valueOf(ver.getInt("versionCode")),
                                        ver.getString("versionName"),
                                        ver.getString("pkgUrl"),
                                        ver.getString("updateInstr"),
                                        Integer.valueOf(ver.getInt("isForce")),
                                        StringUtil.isEmpty(ver.getString("updateTime")) ? null : dateFormat.parse(ver.getString("updateTime")));
                            }
                            // uiHandler then compares the installed versionCode with the one
                            // parsed here.
                            Message msg = new Message();
                            msg.what = LOAD_VERSION_SUCCESS;
                            uiHandler.sendMessage(msg);
                        }else{
                            // A non-zero code carries no obj, so the toast falls back to its
                            // default text.
                            Message msg = new Message();
                            msg.what = LOAD_VERSION_FAIL;
                            uiHandler.sendMessage(msg);
                        }
                    }catch(Exception ex){
                        ex.printStackTrace();
                        // Unlike the non-zero code case, this failure passes the exception message
                        // to the toast.
                        Message msg = new Message();
                        msg.what = LOAD_VERSION_FAIL;
                        msg.obj = ex.getMessage();
                        uiHandler.sendMessage(msg);
                    }
                }

                @Override
                public void failed(Call call, IOException e) {
                    Message msg = new Message();
                    msg.what = LOAD_VERSION_FAIL;
                    msg.obj = e.getMessage();
                    uiHandler.sendMessage(msg);
                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens order creation for the tapped discount; position indexes discounts, the list the
        // adapter was built from in initFavour. isFavour is sent as "2", and cost is the
        // discounted favourCost rather than the regular cost.
        Intent intent = new Intent(getContext(), CreateOrderActivity.class);
        intent.putExtra("isFavour","2");
        // servId is turned into a String by concatenation, while detailId is passed as its own
        // type.
        intent.putExtra("servId",""+discounts.get(position).getServId());
        intent.putExtra("detailId",discounts.get(position).getDetailId());
        intent.putExtra("cost",discounts.get(position).getFavourCost());
        intent.putExtra("name",discounts.get(position).getDetailName());
        intent.putExtra("unit",discounts.get(position).getStandardUnit());
        intent.putExtra("instro",discounts.get(position).getDetailIntro());
        startActivity(intent);
    }

    public static void main(String[] args){

    }

    @Override
    public void onStart() {
        super.onStart();
        // The profile refresh runs on each start, and only when AppSP.isLogin holds 2.
        if(AppSP.isLogin.getValue().equals(2)){
            Map<String,String> parm = new HashMap<>();
            parm.put("userId",""+AppSP.userId.getValue());
            parm.put("token", AppSP.token.getValue());
            OKUtil.getInstance().postDataAsyn("http://203.0.113.2:8081/hs-api/users/info",parm,new OKUtil.MyNetCall(){

                @Override
                public void success(Call call, Response response) throws IOException {
                    String r = response.body().string();
                    try{
                        JSONObject json = new JSONObject(r);
                        Integer code = json.getInt("code");
                        // 503 signals an expired session: a dialog is posted to the main Looper,
                        // and confirming it opens LoginActivity, prefilled with the stored
                        // username as phone when there is one.
                        if(code.equals(503)){
                            /*会话失效需要重新登录*/
                            new Handler(Looper.getMainLooper()).post(() -> {
                                BaseDialog invDialog = new BaseDialog(getContext(),"系统信息","登录过期,请重新登录","确定","");
                                invDialog.show();
                                invDialog.setClickListener(new BaseDialog.ClickListenerInterface(){

                                    @Override
                                    public void doConfirm() {
                                        invDialog.dismiss();
                                        /*跳转到登录界面*/
                                        Intent intent = new Intent(getContext(), LoginActivity.class);
                                        if(!StringUtil.isEmpty(AppSP.username.getValue())){
                                            intent.putExtra("phone",AppSP.username.getValue());
                                        }
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void doCancel() {

                                    }
                                });
                            });
                        }else if(code.equals(0)){
                            JSONObject json_userinfo = json.getJSONObject("userinfo");
                            if(json_userinfo != null){
                                // Builds the profile from the reply. detailId falls back to 0 and
                                // score to 10 unless the text passes StringUtil's number checks:
                                // score "4.5" gives 4.5 when isNumerics accepts it, and an empty
                                // score gives 10.0.
                                UserinfoEntity entity = new UserinfoEntity(Long.valueOf(json_userinfo.getInt("userId")),
                                        json_userinfo.getString("phone"),
                                        json_userinfo.getString("registTime"),
                                        json_userinfo.getString("realName"),Integer.valueOf(json_userinfo.getInt("sex")),
                                        json_userinfo.getString("birthday"),
                                        json_userinfo.getString("userIcon"),
                                        Double.valueOf(json_userinfo.getDouble("balance")),
                                        Integer.valueOf(json_userinfo.getInt("status")),
                                        Integer.valueOf(json_userinfo.getInt("isServicer")),
                                        Integer.valueOf(json_userinfo.getInt("identStatus")),
                                        Integer.valueOf(!StringUtil.isEmpty(json_userinfo.getString("detailId")) && StringUtil.isNumbers(json_userinfo.getString("detailId")) ? Integer.parseInt(json_userinfo.getString("detailId")) : 0),
                                        json_userinfo.getString("detailName"),
                                        Double.valueOf(!StringUtil.isEmpty(json_userinfo.getString("score")) && StringUtil.isNumerics(json_userinfo.getString("score")) ? Double.parseDouble(json_userinfo.getString("score")) : 10),
                                        json_userinfo.getString("wechat"),
                                        json_userinfo.getString("alipay"),
                                        json_userinfo.getString("detailIds"),
                                        json_userinfo.getString("detailNames"));
                                /*刷新头像*/
                                if(StringUtil.isEmpty(AppSP.net_icon.getValue()) ||
                                        !AppSP.net_icon.getValue().equals(entity.getUserIcon())){
                                    // Each cached profile field is overwritten only when it is
                                    // empty or differs from the server's value.
                                    AppSP.net_icon.setValue(entity.getUserIcon());
                                }
                                /*刷新姓名*/
                                if(StringUtil.isEmpty(AppSP.realname.getValue()) ||
                                        !AppSP.realname.getValue().equals(entity.getRealName())){
                                    AppSP.realname.setValue(entity.getRealName());
                                }
                                /*刷新生日*/
                                if(StringUtil.isEmpty(AppSP.birthday.getValue()) ||
                                        !AppSP.birthday.getValue().equals(entity.getBirthday())){
                                    AppSP.birthday.setValue(entity.getBirthday());
                                }
                                /*刷新性别*/
                                if(StringUtil.isEmpty(AppSP.sex.getValue()) ||
                                        !AppSP.sex.getValue().equals(entity.getSex().equals(Integer.valueOf(1))? "男" : "女")){
                                    // sex 1 is stored as 男, and any other value as 女.
                                    AppSP.sex.setValue(entity.getSex().equals(Integer.valueOf(1))? "男" : "女");
                                }
                                /*刷新是否服务人员标志*/
                                if(StringUtil.isEmpty(""+AppSP.isServer.getValue()) ||
                                        !AppSP.isServer.getValue().equals(entity.getIsServicer())){
                                    // A changed servicer flag is stored. When the new value is 3
                                    // and a fragment named MainFragment is present in this
                                    // FragmentManager, the user is asked to confirm and the
                                    // activity is restarted to load the new state.
                                    AppSP.isServer.setValue(entity.getIsServicer());
                                    /*刷新服务人员状态*/
                                    if(entity.getIsServicer().equals(Integer.valueOf(3))){
                                        List<Fragment> fragments = getFragmentManager().getFragments();
                                        if (fragments != null && fragments.size() > 0) {
                                            for (Fragment fragment : fragments) {
                                                String fname = fragment.getClass().getSimpleName();
                                                // Matching is by simple class name, so renaming that
                                                // class breaks this check.
                                                if (fname.equals("MainFragment")) {
                                                    new Handler(Looper.getMainLooper()).post(() -> {
                                                        BaseDialog invDialog = new BaseDialog(getContext(), "系统信息", "检测到您的服务人员申请已经审核通过,点击确定刷新服务状态", "确定", "");
                                                        invDialog.show();
                                                        invDialog.setClickListener(new BaseDialog.ClickListenerInterface() {
                                                            @Override
                                                            public void doConfirm() {
                                                                invDialog.dismiss();
                                                                Intent intent = new Intent(getContext(), MainActivity.class);
                                                                // The current activity is finished before a fresh
                                                                // MainActivity is started from it.
                                                                getActivity().finish();
                                                                startActivity(intent);
                                                            }

                                                            @Override
                                                            public void doCancel() {
                                                            }
                                                        });
                                                    });
                                                }
                                            }
                                        }
                                    }
                                }
                                /*刷新接单范围*/
                                if(StringUtil.isEmpty(AppSP.secserver.getValue()) ||
                                        !AppSP.secserver.getValue().equals(entity.getDetailNames())){
                                    // The order-scope text from detailNames is cached as
                                    // secserver.
                                    AppSP.secserver.setValue(entity.getDetailNames());
                                }
                            }
                        }else{
                            // Other codes pass the server's msg to the failure toast.
                            Message msg = new Message();
                            msg.what = LOAD_USERINFO_FAIL;
                            msg.obj = json.getString("msg");
                            uiHandler.sendMessage(msg);
                        }
                    }catch (Exception ex){
                        // Parse errors send no text, so the toast shows its default.
                        Message msg = new Message();
                        msg.what = LOAD_USERINFO_FAIL;
                        uiHandler.sendMessage(msg);
                    }
                }

                @Override
                public void failed(Call call, IOException e) {
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = LOAD_USERINFO_FAIL;
                    uiHandler.sendMessage(msg);
                }
            });
        }
    }

    /**
     * The lint suppression covers switching on R.id values, which are not compile-time constants
     * in library modules.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // The SecondServActivity intent is built on every click, but only the three service tiles
        // use it; each passes its servId as text: 1, 2 or 3.
        Intent intent = new Intent(getContext(),SecondServActivity.class);
        switch (v.getId()){
            case R.id.home_city:
                // Locating is retried only when the label shows the location-failure text; any
                // other label makes this tap do nothing.
                if("定位失败".equals(home_city.getText().toString())){
                    initCity();
                }
                break;
            case R.id.home_serv_nanny:
                intent.putExtra("servId","1");
                startActivity(intent);
                break;
            case R.id.home_serv_clean:
                intent.putExtra("servId","2");
                startActivity(intent);
                break;
            case R.id.home_serv_oddjob:
                intent.putExtra("servId","3");
                startActivity(intent);
                break;
            case R.id.home_message:
                startActivity(new Intent(getContext(),SysMessActivity.class));
                break;
            case R.id.home_bussiness:
                // The business entry opens EventWebActivity with a fixed title and page address.
                Intent busniessIntent = new Intent(getContext(),EventWebActivity.class);
                busniessIntent.putExtra("title", "对公业务");
                busniessIntent.putExtra("url","http://203.0.113.2:8080/businss/index.html");
                startActivity(busniessIntent);
                break;
        }
    }
}
