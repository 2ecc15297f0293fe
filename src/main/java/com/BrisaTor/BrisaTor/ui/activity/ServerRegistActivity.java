/*
 * Collects a service-worker application and submits it: real name, sex, ID number, a three-level
 * region, an SMS code, and service items chosen from lists loaded from the server. When the nanny
 * type is selected it also needs work years, an introduction, a salary, optional skills and three
 * certificate photos. Network callbacks run off the main thread and only post Message codes to
 * uiHandler, which is the one place that touches views or stores uploaded paths. A photo goes
 * through onClick (which sets updType), the popup (gallery or camera), onActivityResult,
 * startPhotoZoom for cropping, and then callBack, which uploads it. Label clicks keep detailIds
 * and skillIds as comma-terminated id strings, and the register branch of onClick reads them.
 */
package com.BrisaTor.BrisaTor.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.BrisaTor.BrisaTor.R;
import com.BrisaTor.BrisaTor.base.BaseActivity;
import com.BrisaTor.BrisaTor.ui.builder.OptionsPickerBuilder;
import com.BrisaTor.BrisaTor.ui.listener.PhotoCallBack;
import com.BrisaTor.BrisaTor.ui.view.BaseDialog;
import com.BrisaTor.BrisaTor.ui.view.BaseProgressDialog;
import com.BrisaTor.BrisaTor.ui.view.LabelsView;
import com.BrisaTor.BrisaTor.ui.view.OptionsPickerView;
import com.BrisaTor.BrisaTor.utils.AppUtils;
import com.BrisaTor.BrisaTor.utils.FileUtils;
import com.BrisaTor.BrisaTor.utils.OKUtil;
import com.BrisaTor.BrisaTor.utils.StringUtil;
import com.BrisaTor.BrisaTor.utils.perfs.AppSP;
import com.BrisaTor.BrisaTor.vo.JsonBean;
import com.BrisaTor.BrisaTor.vo.ServiceDetailEntity;
import com.BrisaTor.BrisaTor.vo.ServiceSkillEntity;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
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
 * Serves as the click listener for every bound control, so onClick dispatches on the view id. It
 * overrides initView, initPresenter and getContentResId from BaseActivity to supply its setup and
 * layout.
 */
public class ServerRegistActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "ServerRegistActivity";

    /**
     * What-codes for uiHandler covering the city-list load result and the once-per-second
     * countdown tick of the send-code button.
     */
    private static final int MSG_LOAD_DATA = 0x0001;
    private static final int MSG_LOAD_SUCCESS = 0x0002;
    private static final int MSG_LOAD_FAILED = 0x0003;
    private static final int SEND_CODE = 0x0004;

    /**
     * Outcome codes for the service-detail list, the skill list, the SMS request and the
     * registration request. handleMessage switches on them, so each value must differ from every
     * other code in this class.
     */
    private static final int INIT_SERVER_DETAIL_SUCCESS = 0x0100;
    private static final int INIT_SERVER_DETAIL_FAIL = 0x0101;
    private static final int INIT_SERVER_SKILL_SUCCESS = 0x1110;
    private static final int INIT_SERVER_SKILL_FAIL = 0x1111;
    private static final int SEND_SERVCODE_SUCCESS = 0x1000;
    private static final int SEND_SERVCODE_FAIL = 0x1001;
    private static final int REGISTER_SERVER_SUCCESS = 0x1100;
    private static final int REGISTER_SERVER_FAIL = 0x1101;

    /**
     * Outcome codes for a certificate upload. On success the message carries the server-side file
     * path.
     */
    private static final int UPLOAD_IMG_SUCCESS = 0x1001000;
    private static final int UPLOAD_IMG_FAIL = 0x1011000;

    /**
     * ButterKnife fills these fields in initView, so they are null until ButterKnife.bind has run.
     */
    @BindView(R.id.servreg_back)
    LinearLayout servreg_back;
    @BindView(R.id.servreg_btn_regist)
    Button servreg_btn_regist;

    @BindView(R.id.servreg_realname)
    EditText servreg_realname;
    @BindView(R.id.servreg_radiogroup)
    RadioGroup servreg_radiogroup;
    @BindView(R.id.servreg_radiogroup_type)
    RadioGroup servreg_radiogroup_type;
    @BindView(R.id.servreg_extra_linear)
    LinearLayout servreg_extra_linear;
    @BindView(R.id.servreg_radio_male)
    RadioButton servreg_radio_male;
    @BindView(R.id.servreg_radio_female)
    RadioButton servreg_radio_female;
    @BindView(R.id.servreg_radio_nanny)
    RadioButton servreg_radio_nanny;
    @BindView(R.id.servreg_radio_other)
    RadioButton servreg_radio_other;
    @BindView(R.id.servreg_idcard)
    EditText servreg_idcard;
    @BindView(R.id.servreg_city)
    TextView servreg_city;
    @BindView(R.id.servreg_workyear)
    TextView servreg_workyear;
    @BindView(R.id.servreg_salary)
    TextView servreg_salary;
    @BindView(R.id.servreg_phone)
    TextView servreg_phone;
    @BindView(R.id.servreg_btn_sendcode)
    Button servreg_btn_sendcode;
    @BindView(R.id.servreg_code)
    EditText servreg_code;
    @BindView(R.id.servreg_introduction)
    TextView servreg_introduction;
    @BindView(R.id.servreg_secondserv_label_list)
    LabelsView servreg_secondserv_label_list;
    @BindView(R.id.servreg_skill_label_list)
    LabelsView servreg_skill_label_list;
    @BindView(R.id.servreg_idcard_upd)
    ImageView servreg_idcard_upd;
    @BindView(R.id.servreg_skillcard_upd)
    ImageView servreg_skillcard_upd;
    @BindView(R.id.servreg_health_upd)
    ImageView servreg_health_upd;

    /**
     * Buttons inside the photo-source popup. They belong to a separately inflated layout, so
     * initAvatarWindow looks them up by hand instead of through ButterKnife.
     */
    Button change_avatar_picture, change_avatar_camera, change_avatar_cancel;

    /**
     * The permissions checkPermission tests one by one. startRequestPhotoPermission asks for the
     * same three.
     */
    private static final String[] GET_PICTURE_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Bottom popup offering gallery, camera or cancel. avatar_view is its inflated content and
     * also the anchor passed to showAtLocation.
     */
    private PopupWindow avatar_window;
    private View avatar_view;
    /**
     * Request codes that tell onActivityResult which step returned: gallery pick, camera capture
     * or crop.
     */
    private static final int RESULT_LOAD_IMAGE = 101;
    private static final int TAKE_PICTURE = 100;
    private static final int CUT_PHOTO_REQUEST_CODE = 102;
    /**
     * Target Uri handed to the camera. After TAKE_PICTURE it is passed on as the crop input.
     */
    public Uri photoUri;
    /**
     * File the camera writes to. photo() resets it to null and sets it only when external storage
     * is mounted, and onActivityResult skips cropping while it is null or missing.
     */
    private File file;

    /**
     * Progress dialog shown while the region data loads. The MSG_LOAD_SUCCESS and MSG_LOAD_FAILED
     * handlers dismiss it.
     */
    BaseProgressDialog queryDialog;
    /**
     * servers holds every item from the service list. serversShow is the subset for the selected
     * worker type that feeds the detail labels. skills and skillsShow follow the same split for
     * the skill labels.
     */
    List<ServiceDetailEntity> servers = new ArrayList<>();
    List<ServiceDetailEntity> serversShow = new ArrayList<>();
    List<ServiceSkillEntity> skills = new ArrayList<>();
    List<ServiceSkillEntity> skillsShow = new ArrayList<>();
    /**
     * Data for the three picker levels. options2Items.get(i) lists the cities of province i, and
     * options3Items.get(i).get(c) lists the areas of city c in that province, so all three lists
     * must be built in the same order.
     */
    private List<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    /**
     * Worker that posts one SEND_CODE tick per second while count_down is not negative.
     */
    private Thread threadSendCode;
    int send_count = 0;
    /**
     * Seconds left before the code can be re-sent. It is set to 30 on SMS success and only the
     * SEND_CODE handler decrements it.
     */
    int count_down = 0;
    /**
     * The id of the detail label and the skill label clicked most recently.
     */
    Integer detailId = null;
    Integer skillId = null;
    /**
     * Selected ids, each followed by a comma, for example "3,7,". The register branch drops the
     * last character to send "3,7".
     */
    StringBuffer detailIds = new StringBuffer();
    StringBuffer skillIds = new StringBuffer();
    /**
     * Set true only when the service list returned at least one item. The detail-success handler
     * checks it before enabling the register button.
     */
    boolean initServerDetail = false;
    /**
     * Written by the permission subscription. The photo-upload click branches read it right after
     * requesting permissions.
     */
    boolean granted = false;
    /**
     * File the crop result is decoded from. photo() sets it, startPhotoZoom then overwrites it
     * with the crop output path.
     */
    public String path = "";
    /**
     * onClick sets this before the popup opens. The crop result and the upload success handler
     * both read it when they arrive to pick the target view and field.
     */
    private Integer updType = 0;    //用于上传图片时判断身份证、技能证或者健康证：3:健康证；2：技能证；1:身份证
    /**
     * Server paths returned by uploads, one per certificate. The nanny branch of registration
     * refuses to submit unless all three are non-empty.
     */
    private String idcFilePath;
    private String sklFilePath;
    private String heaFilePath;
    /**
     * Rebuilt by each checkPermission call with only the permissions not yet granted.
     */
    List<String> permissionList = new ArrayList<>();
    /**
     * Built with the no-argument Handler constructor, so it uses the looper of the thread that
     * creates the activity. Every network callback posts here, which keeps all view updates on
     * that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String error = "";
            switch (msg.what) {
                // The service list now has data, so the filtered detail labels are rebuilt. The
                // register button becomes clickable only if at least one item arrived.
                case INIT_SERVER_DETAIL_SUCCESS:    //加载明细成功
                    refreshServiceAndSkill();

                    if (initServerDetail) {
                        servreg_btn_regist.setClickable(true);
                        servreg_btn_regist.setBackgroundResource(R.drawable.login_button_selector);
                    }
                    break;
                case INIT_SERVER_DETAIL_FAIL:   //加载明细失败
                    error = (String) msg.obj;
                    Toast.makeText(getContext(), "" + error, Toast.LENGTH_SHORT).show();
                    break;
                // No action is taken here. The skills are used later, when detail labels are
                // toggled in nanny mode.
                case INIT_SERVER_SKILL_SUCCESS:     //加载技能成功
                    break;
                case INIT_SERVER_SKILL_FAIL:
                    error = (String) msg.obj;
                    Toast.makeText(getContext(), "" + error, Toast.LENGTH_SHORT).show();

                    break;
                // Starts a 30-second lockout of the send button, then shows a confirmation dialog
                // that closes on confirm.
                case SEND_SERVCODE_SUCCESS:     //短信发送成功
                    send_count++;
                    count_down = 30;
                    sendCodeCountDown();

                    BaseDialog point_dialog = new BaseDialog(getContext(), "系统信息", "注册短信发送成功", "确定", "");
                    point_dialog.show();
                    point_dialog.setClickListener(new BaseDialog.ClickListenerInterface() {
                        @Override
                        public void doConfirm() {
                            point_dialog.dismiss();
                        }

                        @Override
                        public void doCancel() {

                        }
                    });
                    break;
                case SEND_SERVCODE_FAIL:    //短信发送失败
                    error = (String) msg.obj;
                    Toast.makeText(getContext(), "短信发送失败:" + error, Toast.LENGTH_SHORT).show();
                    break;
                case REGISTER_SERVER_SUCCESS:
                    // On confirm this marks the user's server state in AppSP, opens the result
                    // screen and closes this one.
                    BaseDialog reg_dialog = new BaseDialog(getContext(), "系统信息", "申请服务人员成功", "确定", "");
                    reg_dialog.show();
                    reg_dialog.setClickListener(new BaseDialog.ClickListenerInterface() {
                        @Override
                        public void doConfirm() {
                            reg_dialog.dismiss();
                            AppSP.isServer.setValue(2);
                            startActivity(new Intent(ServerRegistActivity.this, RegResultActivity.class));
                            finish();
                        }

                        @Override
                        public void doCancel() {

                        }
                    });
                    break;
                case REGISTER_SERVER_FAIL:
                    error = (String) msg.obj;
                    Toast.makeText(getContext(), "注册失败:" + error, Toast.LENGTH_SHORT).show();
                    break;
                // The region lists are filled, so the city field is made clickable for the picker.
                case MSG_LOAD_SUCCESS:
                    if (queryDialog.isShowing()) {
                        queryDialog.dismiss();
                    }
                    Toast.makeText(ServerRegistActivity.this, "开放城市加载完成", Toast.LENGTH_SHORT).show();
                    servreg_city.setClickable(true);
                    break;
                case MSG_LOAD_FAILED:
                    if (queryDialog.isShowing()) {
                        queryDialog.dismiss();
                    }
                    Toast.makeText(ServerRegistActivity.this, "开放城市加载失败", Toast.LENGTH_SHORT).show();
                    break;
                // Each tick shows the current value, then decrements it. Starting from 30 the
                // button shows "30 s" through "0 s" over 31 ticks. After the tick that shows 0 the
                // value is -1, so the button is re-enabled and the worker loop ends at its next
                // check.
                case SEND_CODE:
                    servreg_btn_sendcode.setText(count_down + " s");
                    count_down--;
                    if (count_down < 0) {
                        servreg_btn_sendcode.setText("重新发送");
                        servreg_btn_sendcode.setBackgroundResource(R.drawable.login_button_selector);
                        servreg_btn_sendcode.setClickable(true);
                    }
                    break;
                // Stores the returned server path in the field chosen by updType as it stands when
                // this message is handled.
                case UPLOAD_IMG_SUCCESS:
                    if (updType == 1) {
                        idcFilePath = (String) msg.obj;
                    } else if (updType == 2) {
                        sklFilePath = (String) msg.obj;
                    } else if (updType == 3) {
                        heaFilePath = (String) msg.obj;
                    }
                    break;
                case UPLOAD_IMG_FAIL:
                    error = (String) msg.obj;
                    Toast.makeText(getContext(), "上传失败:" + error, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Binds views, starts the region load, shows the loading dialog, fills the phone field from
     * the saved username, builds the photo popup and registers this activity as the click
     * listener.
     */
    @Override
    public void initView() {
        ButterKnife.bind(this);

        initJsonData();

        servreg_phone.setText(AppSP.username.getValue());

        // The null check makes sure the dialog is created and shown only once for this activity
        // instance.
        if (queryDialog == null) {
            queryDialog = new BaseProgressDialog(getContext(), "加载省市区数据......");
            queryDialog.show();
        }


        initAvatarWindow();

        servreg_back.setOnClickListener(this);
        servreg_city.setOnClickListener(this);
        servreg_btn_regist.setOnClickListener(this);
        servreg_btn_sendcode.setOnClickListener(this);
        servreg_radio_nanny.setOnClickListener(this);
        servreg_radio_other.setOnClickListener(this);
        servreg_idcard_upd.setOnClickListener(this);
        servreg_skillcard_upd.setOnClickListener(this);
        servreg_health_upd.setOnClickListener(this);

    }

    /**
     * Inflates the photo-source popup and wires its buttons. Each choice dismisses the popup
     * before it acts.
     */
    private void initAvatarWindow() {
        avatar_view = LayoutInflater.from(this).inflate(R.layout.change_avatar_window, null);
        change_avatar_picture = avatar_view.findViewById(R.id.change_avatar_picture);
        change_avatar_camera = avatar_view.findViewById(R.id.change_avatar_camera);
        change_avatar_cancel = avatar_view.findViewById(R.id.change_avatar_cancel);

        // Opens the system gallery. The chosen image comes back to onActivityResult under
        // RESULT_LOAD_IMAGE.
        change_avatar_picture.setOnClickListener(view -> {
            avatar_window.dismiss();
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, RESULT_LOAD_IMAGE);
        });

        change_avatar_camera.setOnClickListener(view -> {
            avatar_window.dismiss();
            photo();
        });

        change_avatar_cancel.setOnClickListener(view -> {
            Toast.makeText(getContext(), "取消", Toast.LENGTH_SHORT).show();
            avatar_window.dismiss();
        });

        // Full-width, content-height popup. Being focusable and outside-touchable lets a tap
        // outside dismiss it, which fires the dismiss listener set in addBackground.
        avatar_window = new PopupWindow(avatar_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        avatar_window.setFocusable(true);
        avatar_window.setOutsideTouchable(true);
        avatar_window.setTouchable(true);
        avatar_window.setAnimationStyle(R.style.paywindow_anim_style);
    }

    /**
     * Prepares a camera capture into a new JPEG under the tempImage folder of external storage.
     * The file name is prefixed from updType: 1 gives "idc-", 2 gives "skl-", and any other value
     * gives "hea-".
     */
    public void photo() {
        Log.i(TAG,"updType:"+updType);
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            //判断是否挂载了SD卡
            String savePath = "";
            String storageState = Environment.getExternalStorageState();
            savePath = Environment.getExternalStorageDirectory().getPath() + "/tempImage/";
            file = null;
            // The folder and file are only set up when storage is mounted. Otherwise file stays
            // null and no camera intent is started.
            if (Environment.MEDIA_MOUNTED.equals(storageState)) {

                //创建用于保存照片的文件夹
                File savedir = new File(savePath);
                if (!savedir.exists()) {
                    savedir.mkdirs();
                }

                String fileName = "";
                String id = StringUtil.getUUID(1);
                if (updType == 1) {
                    fileName = "idc-" + id;
                } else if (updType == 2) {
                    fileName = "skl-" + id;
                } else {
                    fileName = "hea-" + id;
                }

                file = new File(savePath + fileName + ".jpeg");
            }
            Log.i(TAG,"photo:"+"file:"+file);

            if (file != null) {
                path = file.getPath();
                photoUri = Uri.fromFile(file);
                if (Build.VERSION.SDK_INT >= 24) {
                    photoUri = FileProvider.getUriForFile(this, "com.BrisaTor.BrisaTor.fileProvider",
                            file);
                } else {
                    photoUri = Uri.fromFile(file);
                }

                //为拍摄的图片指定一个存储的路径
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(intent, TAKE_PICTURE);
            }
            Log.i(TAG,"photo:"+"path:"+path);
            Log.i(TAG,"photo:"+"photoUri:"+photoUri);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chains the photo steps together: a camera or gallery result is sent on to cropping, and a
     * crop result is shown and uploaded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Success is judged by the captured file existing rather than by resultCode. The crop
            // input is the same Uri the camera wrote to.
            case TAKE_PICTURE:
                if (file != null && file.exists()) {
                    startPhotoZoom(photoUri);
                }
                break;
            // The gallery returns the chosen image's Uri in the result Intent, and that Uri goes
            // straight into cropping.
            case RESULT_LOAD_IMAGE:
                if (data != null) {
                    Uri selectedImage = data.getData();

                    if (null != selectedImage) {
                        startPhotoZoom(selectedImage);
                    }
                }
                break;
            // Decodes the cropped file at path, which startPhotoZoom set, shows it in the
            // ImageView chosen by updType and passes path to callBack for upload.
            case CUT_PHOTO_REQUEST_CODE:
                if (resultCode == RESULT_OK && data != null && null != path && path.length() != 0) {
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    if (updType == 1) {
                        servreg_idcard_upd.setImageBitmap(bitmap);
                    } else if (updType == 2) {
                        servreg_skillcard_upd.setImageBitmap(bitmap);
                    } else if (updType == 3) {
                        servreg_health_upd.setImageBitmap(bitmap);
                    }

                    if (callBack != null) {
                        callBack.doSuccess(path);
                    }
                }
                break;
        }
    }

    /**
     * Launches the system crop activity on the given Uri. The crop writes to a file instead of
     * returning a bitmap, and path is pointed at the file to decode afterwards.
     */
    private void startPhotoZoom(Uri uri) {
        try {
            if (!FileUtils.isFileExist("")) {
                FileUtils.createSDDir("");
            }

            // The name prefix follows updType the same way photo() does, so the cropped file is
            // tagged with its certificate kind.
            String id = StringUtil.getUUID(1);
            String fileName = "";
            if (updType == 1) {
                fileName = "idc-" + id;
            } else if (updType == 2) {
                fileName = "skl-" + id;
            } else {
                fileName = "hea-" + id;
            }

            // Target Uri for the crop output. It is needed because return-data is false below, so
            // no bitmap comes back in the result Intent.
            Uri imageUri = Uri.parse("file:///sdcard/formats/" +fileName+ ".jpeg");//The Uri to store the big bitmap
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putExtra("crop", "true");

            // Devices whose model or manufacturer string matches this check get a different aspect
            // pair. All others get 14:9.
            if (Build.MODEL.contains("HUAWEI") || Build.MANUFACTURER.equals("HUAWEI")) {

                /**
                 * 让裁剪的宽高比例始终是该比例
                 * 9998:6420代表一个未知比例(原图裁剪的时候，方框宽高的比例)
                 */
                intent.putExtra("aspectX", 9998);
                intent.putExtra("aspectY", 6420);
            } else {
                intent.putExtra("aspectX", 14);
                intent.putExtra("aspectY", 9);
            }

            /**
             * 设置裁剪图片的宽高
             */
            intent.putExtra("outputX", 840);
            intent.putExtra("outputY", 540);

            /**
             * 此方法返回的图片只能是默认的小，所以要采用下面的方法返回想要的大小的图片
             */
            intent.putExtra("output", imageUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

            /**
             * 是否关闭面部识别
             */
            intent.putExtra("noFaceDetection", false);
            // With return-data false the crop result carries no bitmap, which is why the
            // CUT_PHOTO_REQUEST_CODE branch decodes the file at path instead.
            intent.putExtra("return-data", false);
            /**
             * 根据文件地址取得bitmap
             */
            intent.putExtra("fileurl", FileUtils.SDPATH + fileName + ".jpeg");
            // Sets path after the photo() value so the crop result decodes this file and not the
            // raw capture.
            path = FileUtils.SDPATH + fileName + ".jpeg";
            startActivityForResult(intent, CUT_PHOTO_REQUEST_CODE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads the service and skill lists every time the screen resumes. The two requests share
     * one token map and run concurrently, each reporting its outcome to uiHandler.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Clearing first keeps a repeat resume from appending duplicate entries to lists that were
        // already filled.
        servers.clear();
        skills.clear();

        Map<String, String> map = new HashMap<>();
        map.put("token", AppSP.token.getValue());
        OKUtil.getInstance().postDataAsyn("http://203.0.113.1:8081/hs-api/serv/list", map, new OKUtil.MyNetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.i(TAG, "加载服务信息:" + result);

                try {
                    JSONObject obj = new JSONObject(result);
                    Integer code = obj.getInt("code");
                    // A code of 503 goes to invalidToken(), 0 means the data array is parsed, and
                    // any other code posts the server's msg as a failure.
                    if (code.equals(503)) {
                        invalidToken();
                    } else if (code.equals(0)) {
                        JSONArray arrayData = obj.getJSONArray("data");
                        if (null != arrayData && arrayData.length() > 0) {
                            for (int i = 0; i < arrayData.length(); i++) {
                                JSONObject data = arrayData.getJSONObject(i);
                                if (null != data) {
                                    // Every field is read with a getter that throws when the key
                                    // is absent or mistyped. One bad entry therefore jumps to the
                                    // catch and reports a failure, leaving any entries already
                                    // added in servers.
                                    servers.add(new ServiceDetailEntity(data.getInt("detailId"),
                                            data.getString("detailName"),
                                            data.getInt("servId"),
                                            data.getString("servName"),
                                            data.getString("detailIntro"),
                                            null,
                                            data.getString("detailImageText"),
                                            data.getInt("standardValue"),
                                            data.getString("standardUnit"),
                                            data.getDouble("cost"),
                                            data.getInt("detailStatus")
                                    ));
                                }
                            }
                        }
                        // initServerDetail is set before the message is posted, so the handler
                        // sees it and enables the register button.
                        if (null != servers && servers.size() > 0) {
                            initServerDetail = true;
                            Message message = new Message();
                            message.what = INIT_SERVER_DETAIL_SUCCESS;
                            uiHandler.sendMessage(message);
                        } else {
                            Message message = new Message();
                            message.what = INIT_SERVER_DETAIL_FAIL;
                            message.obj = "无服务明细";
                            uiHandler.sendMessage(message);
                        }
                    } else {
                        Message message = new Message();
                        String errStr = obj.getString("msg");
                        message.what = INIT_SERVER_DETAIL_FAIL;
                        message.obj = errStr;
                        uiHandler.sendMessage(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Message message = new Message();
                    message.what = INIT_SERVER_DETAIL_FAIL;
                    message.obj = e.getMessage();
                    uiHandler.sendMessage(message);
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                e.printStackTrace();
                Message message = new Message();
                message.what = INIT_SERVER_DETAIL_FAIL;
                message.obj = e.getMessage();
                uiHandler.sendMessage(message);
            }
        });

        // Loads skills. Each skill carries the detailId of the service item it belongs to, and the
        // label click handler uses that id to filter them.
        OKUtil.getInstance().postDataAsyn("http://203.0.113.1:8081/hs-api/serv/skill", map, new OKUtil.MyNetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.i(TAG, "加载技能信息:" + result);

                try {
                    JSONObject obj = new JSONObject(result);
                    Integer code = obj.getInt("code");
                    if (code.equals(503)) {
                        invalidToken();
                    } else if (code.equals(0)) {
                        JSONArray arrayData = obj.getJSONArray("data");
                        if (null != arrayData && arrayData.length() > 0) {
                            for (int i = 0; i < arrayData.length(); i++) {
                                JSONObject data = arrayData.getJSONObject(i);
                                if (null != data) {
                                    skills.add(new ServiceSkillEntity(
                                            data.getInt("id"),
                                            data.getString("skillName"),
                                            data.getInt("detailId"),
                                            data.getString("skillIntroduce"),
                                            data.getString("extraFee")
                                    ));
                                }
                            }
                        }
                        // An empty skill list is reported as a failure with a fixed message. The
                        // detail list can still load and registration can proceed without skills.
                        if (null != skills && skills.size() > 0) {
                            Message message = new Message();
                            message.what = INIT_SERVER_SKILL_SUCCESS;
                            uiHandler.sendMessage(message);
                        } else {
                            Message message = new Message();
                            message.what = INIT_SERVER_SKILL_FAIL;
                            message.obj = "无技能明细";
                            uiHandler.sendMessage(message);
                        }
                    } else {
                        Message message = new Message();
                        String errStr = obj.getString("msg");
                        message.what = INIT_SERVER_SKILL_FAIL;
                        message.obj = errStr;
                        uiHandler.sendMessage(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Message message = new Message();
                    message.what = INIT_SERVER_SKILL_FAIL;
                    message.obj = e.getMessage();
                    uiHandler.sendMessage(message);
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                e.printStackTrace();
                Message message = new Message();
                message.what = INIT_SERVER_SKILL_FAIL;
                message.obj = e.getMessage();
                uiHandler.sendMessage(message);
            }
        });
        // At this point the requests above have normally not returned and the lists are empty. The
        // INIT_SERVER_DETAIL_SUCCESS handler calls this again once data arrives.
        refreshServiceAndSkill();

    }

    /**
     * Filters servers into serversShow by worker type: nanny keeps items with servId 1, and other
     * keeps every servId except 1. If neither or both radios report checked, serversShow stays
     * empty. skillsShow is always emptied, and the detail labels are then rebuilt.
     */
    void refreshServiceAndSkill() {
        serversShow.clear();
        skillsShow.clear();
        if (servreg_radio_nanny.isChecked() && !servreg_radio_other.isChecked()) {
            if (servers.size() > 0) {
                for (ServiceDetailEntity item : servers) {
                    if (item.getServId() == 1) {
                        serversShow.add(item);
                    }
                }
            }
        } else if (!servreg_radio_nanny.isChecked() && servreg_radio_other.isChecked()) {
            if (servers.size() > 0) {
                for (ServiceDetailEntity item : servers) {
                    if (item.getServId() != 1) {
                        serversShow.add(item);
                    }
                }
            }
        }
        initLabels();
    }

    /**
     * Replaces the detail labels and restarts detailIds as empty, because any earlier selections
     * no longer match the new labels.
     */
    private void initLabels() {
        servreg_secondserv_label_list.clearAllSelect();
        detailIds = new StringBuffer();
        servreg_secondserv_label_list.setLabels(serversShow, (label, position, data) -> data.getDetailName());
        servreg_secondserv_label_list.setSelectType(LabelsView.SelectType.MULTI);
        servreg_secondserv_label_list.setMaxSelect(0);
        servreg_secondserv_label_list.setMinSelect(0);

        // The leading comma lets whole ids be matched. For example, with "1,11," a click on 1
        // tests ",1,11," for ",1,", replaces it with "," to get ",11,", and substring(1) leaves
        // "11,". A click on 11 while the string is "1," finds no ",11," and appends, giving
        // "1,11,".
        servreg_secondserv_label_list.setOnLabelClickListener((label, data, position) -> {
            detailId = serversShow.get(position).getDetailId();
            // 按完整的 id 项匹配，避免 1 与 11 混淆
            if (("," + detailIds).contains("," + detailId + ",")) {
                detailIds = new StringBuffer(("," + detailIds).replace("," + detailId + ",", ",").substring(1));
            } else {
                detailIds.append(detailId + ",");
            }

            // Only in nanny mode: the label's selected state decides whether that detail's skills
            // are added to skillsShow or removed from it. The skill labels are then rebuilt, which
            // also clears skillIds.
            if (servreg_radio_nanny.isChecked() && !servreg_radio_other.isChecked()) {
                if (label.isSelected()) {
                    for (ServiceSkillEntity item : skills) {
                        if (item.getDetailId() == detailId) {
                            skillsShow.add(item);
                        }
                    }
                } else {
                    // This local list shadows the skills field. It collects the entries of
                    // skillsShow that belong to other details and then replaces skillsShow.
                    List<ServiceSkillEntity> skills = new ArrayList<>();
                    for (ServiceSkillEntity item : skillsShow) {
                        if (item.getDetailId() != detailId) {
                            skills.add(item);
                        }
                    }
                    skillsShow = skills;
                }
                initSkillLabels();
            }

        });
    }

    /**
     * Rebuilds the skill labels from skillsShow and restarts skillIds as empty. Every detail
     * toggle therefore drops the skills picked before it.
     */
    private void initSkillLabels() {
        servreg_skill_label_list.clearAllSelect();
        skillIds = new StringBuffer();
        servreg_skill_label_list.setLabels(skillsShow, (label, position, data) -> data.getSkillName());
        servreg_skill_label_list.setSelectType(LabelsView.SelectType.MULTI);
        servreg_skill_label_list.setMaxSelect(0);
        servreg_skill_label_list.setMinSelect(0);
        // Toggles skillId in skillIds with the same leading-comma whole-id match used for
        // detailIds.
        servreg_skill_label_list.setOnLabelClickListener((label, data, position) -> {
            skillId = skillsShow.get(position).getId();
            // 按完整的 id 项匹配，避免 1 与 11 混淆
            if (("," + skillIds).contains("," + skillId + ",")) {
                skillIds = new StringBuffer(("," + skillIds).replace("," + skillId + ",", ",").substring(1));
            } else {
                skillIds.append(skillId + ",");
            }
        });
    }

    /**
     * Creates the upload callback that onActivityResult calls with the cropped file path. That
     * caller checks for null, so nothing is uploaded until this has run.
     */
    @Override
    public void initPresenter() {
        callBack = new PhotoCallBack() {
            @Override
            public void doSuccess(String filePath) {
                Log.i(TAG,"回调："+filePath);
                File file = new File(filePath);
                OKUtil.getInstance().uploadImg("http://203.0.113.1:8081/hs-api/common/upload", file, new OKUtil.MyNetCall() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        String result = response.body().string();
                        try {
                            JSONObject obj = new JSONObject(result);
                            Integer code = obj.getInt("code");
                            if (code.equals(503)) {
                                invalidToken();
                            } else if (code.equals(0)) {
                                Message message = new Message();
                                // On code 0 the server's "path" value is what the registration
                                // later sends as the certificate reference.
                                String fileUrl = obj.getString("path");
                                message.what = UPLOAD_IMG_SUCCESS;
                                message.obj = fileUrl;
                                uiHandler.sendMessage(message);
                            } else {
                                Message message = new Message();
                                message.what = UPLOAD_IMG_FAIL;
                                message.obj = obj.getString("msg");
                                uiHandler.sendMessage(message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Message message = new Message();
                            message.what = UPLOAD_IMG_FAIL;
                            message.obj = e.getMessage();
                            uiHandler.sendMessage(message);
                        }
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        e.printStackTrace();
                        Message message = new Message();
                        message.what = UPLOAD_IMG_FAIL;
                        message.obj = e.getMessage();
                        uiHandler.sendMessage(message);
                    }
                });
            }

            @Override
            public void doError() {

            }
        };
    }

    /**
     * Set in initPresenter and called from the crop branch of onActivityResult.
     */
    public PhotoCallBack callBack;

    @Override
    protected int getContentResId() {
        return R.layout.activity_servregist;
    }

    /**
     * Below API 23 no runtime check is made, so the list stays empty and the popup opens directly.
     */
    void checkPermission() {
        permissionList.clear();
        if (Build.VERSION.SDK_INT >= 23) {
            for (int i = 0; i < GET_PICTURE_PERMISSIONS.length; i++) {
                if (ContextCompat.checkSelfPermission(getApplicationContext(), GET_PICTURE_PERMISSIONS[i]) != PackageManager.PERMISSION_GRANTED) {
                    permissionList.add(GET_PICTURE_PERMISSIONS[i]);
                }
            }
        }
    }

    /**
     * requestEach emits one result per permission, and each result overwrites granted, so once all
     * have arrived granted reflects the last one emitted. The method returns the field as it
     * stands at return time.
     */
    private boolean startRequestPhotoPermission() {
        new RxPermissions(this)
                .requestEach(
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                .subscribe(permission -> {
                    if (permission.granted) {
                        granted =true;
                    } else {
                        granted =false;
                    }
                });
        return granted;
    }

    /**
     * Hides the soft keyboard before showing the popup at the bottom, so the keyboard does not
     * cover it, then dims the window behind it.
     */
    void showAvatarWindow() {
        AppUtils.hideSoftInput(ServerRegistActivity.this);
        avatar_window.showAtLocation(avatar_view, Gravity.BOTTOM, 0, 0);
        addBackground();
    }

    /**
     * Dims the activity window to 70% opacity while the popup is shown. The dismiss listener is
     * replaced on each call and restores full opacity.
     */
    private void addBackground(){
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);

        //弹窗关闭时恢复背景透明度
        avatar_window.setOnDismissListener(() -> {
            WindowManager.LayoutParams wml = getWindow().getAttributes();
            wml.alpha = 1.0f;
            getWindow().setAttributes(wml);
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.servreg_back:
                finish();
                break;
            case R.id.servreg_btn_regist:
                // Does nothing until the service list has loaded, matching the register button
                // staying disabled until then.
                if (servers == null || servers.size() == 0) {
                    return;
                }

                String realname = servreg_realname.getText().toString();
                boolean isMale = servreg_radio_male.isChecked();
                boolean isFemale = servreg_radio_female.isChecked();
                String idcard = servreg_idcard.getText().toString();
                String city = servreg_city.getText().toString();
                String phone = servreg_phone.getText().toString();
                String code = servreg_code.getText().toString();
                // Every basic field must be non-empty and one of the two sex radios must be
                // checked, or submission stops with a notice.
                if (StringUtil.isEmpty(realname) || StringUtil.isEmpty(idcard)
                        || (!isMale && !isFemale) || StringUtil.isEmpty(city)
                        || StringUtil.isEmpty(phone) || StringUtil.isEmpty(code)) {
                    Toast.makeText(getContext(), "请完整填写申请资料", Toast.LENGTH_SHORT).show();
                    return;
                }

                // detailIds is empty when no service label is selected, for example right after
                // the worker type changes.
                if (detailIds.length() == 0) {
                    Toast.makeText(getContext(), "请选择服务项", Toast.LENGTH_SHORT).show();
                    return;
                }

                Map<String, String> map = new HashMap<>();
                map.put("userId", AppSP.userId.getValue() + "");
                map.put("token", AppSP.token.getValue());
                map.put("realName", realname);
                // Sex is sent as "1" for male and "2" for female.
                map.put("sex", isMale ? "1" : "2");
                // Removing the last character turns "3,7," into "3,7". The length check above
                // makes sure there is a character to remove.
                map.put("detailIds", detailIds.substring(0, detailIds.length() - 1) + "");
                map.put("idenCard", idcard);

                map.put("servCity", city);
                map.put("code", code);

                // Nanny applications also require work years, an introduction, a salary and all
                // three uploaded certificate paths. Skills are optional and are sent as an empty
                // string when none are selected.
                if (servreg_radio_nanny.isChecked() && !servreg_radio_other.isChecked()) {
                    String work_years = servreg_workyear.getText().toString();
                    String introduction = servreg_introduction.getText().toString();
                    String salary = servreg_salary.getText().toString();
                    if (StringUtil.isEmpty(work_years) || StringUtil.isEmpty(introduction)
                            || StringUtil.isEmpty(salary)
                            || StringUtil.isEmpty(idcFilePath)
                            || StringUtil.isEmpty(sklFilePath)
                            || StringUtil.isEmpty(heaFilePath)) {
                        Toast.makeText(getContext(), "保姆月嫂认证，补充资料必填", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    map.put("workYears", work_years);
                    map.put("selfIntroduction", introduction);

                    map.put("idCard", idcFilePath);
                    map.put("healthCard", heaFilePath);
                    map.put("skillCard", sklFilePath);

                    map.put("salary", salary);
                    map.put("skills", skillIds.length() > 0 ? skillIds.substring(0, skillIds.length() - 1) + "" : "");
                }

                //提交服务人员申请
                OKUtil.getInstance().postDataAsyn("http://203.0.113.1:8081/hs-api/users/registServer", map, new OKUtil.MyNetCall() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        String result = response.body().string();
                        try {
                            JSONObject obj = new JSONObject(result);
                            Integer code = obj.getInt("code");
                            if (code.equals(503)) {
                                invalidToken();
                            } else if (code.equals(0)) {
                                Message message = new Message();
                                message.what = REGISTER_SERVER_SUCCESS;
                                uiHandler.sendMessage(message);
                            } else {
                                Message message = new Message();
                                message.what = REGISTER_SERVER_FAIL;
                                message.obj = obj.getString("msg");
                                uiHandler.sendMessage(message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Message message = new Message();
                            message.what = REGISTER_SERVER_FAIL;
                            message.obj = e.getMessage();
                            uiHandler.sendMessage(message);
                        }
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        e.printStackTrace();
                        Message message = new Message();
                        message.what = REGISTER_SERVER_FAIL;
                        message.obj = e.getMessage();
                        uiHandler.sendMessage(message);
                    }
                });
                break;
            // Requests an SMS code for the saved username rather than for the phone field's text.
            // Success starts the countdown through the handler.
            case R.id.servreg_btn_sendcode:

                Map<String, String> map_sendcode = new HashMap<>();
                map_sendcode.put("phone", AppSP.username.getValue());
                OKUtil.getInstance().postDataAsyn("http://203.0.113.1:8081/hs-api/api/sendServCode", map_sendcode, new OKUtil.MyNetCall() {
                    @Override
                    public void success(Call call, Response response) {
                        try {
                            String result = response.body().string();
                            JSONObject obj = new JSONObject(result);
                            Integer code = obj.getInt("code");
                            if (code.equals(503)) {
                                invalidToken();
                            } else if (code.equals(0)) {
                                Message message = new Message();
                                message.what = SEND_SERVCODE_SUCCESS;
                                uiHandler.sendMessage(message);
                            } else {
                                Message message = new Message();
                                message.what = SEND_SERVCODE_FAIL;
                                message.obj = obj.getString("msg");
                                uiHandler.sendMessage(message);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            Message message = new Message();
                            message.what = SEND_SERVCODE_FAIL;
                            message.obj = e.getMessage();
                            uiHandler.sendMessage(message);
                        }
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        e.printStackTrace();
                        Message message = new Message();
                        message.what = SEND_SERVCODE_FAIL;
                        message.obj = e.getMessage();
                        uiHandler.sendMessage(message);
                    }
                });
                break;
            // Selecting nanny re-filters the service labels and shows the extra section that holds
            // the nanny-only fields.
            case R.id.servreg_radio_nanny:
                if (servreg_radio_nanny.isChecked() && !servreg_radio_other.isChecked()) {
                    refreshServiceAndSkill();
                    servreg_extra_linear.setVisibility(View.VISIBLE);
                }
                break;
            // Selecting other re-filters the service labels and hides the nanny-only section. Its
            // fields are then also left out of the submitted map.
            case R.id.servreg_radio_other:
                if (!servreg_radio_nanny.isChecked() && servreg_radio_other.isChecked()) {
                    refreshServiceAndSkill();
                    servreg_extra_linear.setVisibility(View.GONE);
                }
                break;
            // The keyboard is hidden first so it does not cover the bottom picker.
            case R.id.servreg_city:
                AppUtils.hideSoftInput(ServerRegistActivity.this);
                showPickerView();
                break;
            // Records which certificate is being captured before anything else, because photo(),
            // startPhotoZoom, the crop result and the upload result all read updType. When
            // permissions are missing, the popup opens only if granted is true after the request.
            case R.id.servreg_idcard_upd:
                updType = 1;
                checkPermission();
                if (!permissionList.isEmpty()) {
                    startRequestPhotoPermission();
                    if (granted) {
                        showAvatarWindow();
                    }
                } else {
                    showAvatarWindow();
                }
                break;
            // Same flow as the ID card branch, with updType 2 so the photo goes to the skill
            // certificate view and field.
            case R.id.servreg_skillcard_upd:
                updType = 2;
                checkPermission();
                if (!permissionList.isEmpty()) {
                    startRequestPhotoPermission();
                    if (granted) {
                        showAvatarWindow();
                    }
                } else {
                    showAvatarWindow();
                }
                break;
            // Same flow as the ID card branch, with updType 3 so the photo goes to the health
            // certificate view and field.
            case R.id.servreg_health_upd:
                updType = 3;
                checkPermission();
                if (!permissionList.isEmpty()) {
                    startRequestPhotoPermission();
                    if (granted) {
                        showAvatarWindow();
                    }
                } else {
                    showAvatarWindow();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Disables the send button and starts a worker that posts a SEND_CODE tick every second while
     * count_down is not negative. The handler does the decrement, so the loop ends once it has
     * gone below zero.
     */
    void sendCodeCountDown() {
        send_count = 1;
        servreg_btn_sendcode.setClickable(false);
        servreg_btn_sendcode.setBackgroundResource(R.drawable.sendcode_unused);
        threadSendCode = new Thread(() -> {
            try {
                while (count_down >= 0) {
                    uiHandler.sendEmptyMessage(SEND_CODE);
                    Thread.sleep(1000);
                }

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        });
        threadSendCode.start();
    }

    /**
     * Shows the three-level region picker over the lists built by initJsonData and writes the
     * chosen names into the city field.
     */
    private void showPickerView() {// 弹出选择器

        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
            //返回的分别是三个级别的选中位置
            String tx = options1Items.size() > 0 ?
                    options1Items.get(options1).getPickerViewText() : "";

            String txCity = options2Items.size() > 0 && options2Items.get(options1).size() > 0 ?
                    options2Items.get(options1).get(option2) : "";

            String tx2 = options2Items.size() > 0
                    && options3Items.get(options1).size() > 0
                    && options3Items.get(options1).get(option2).size() > 0 ?
                    options3Items.get(options1).get(option2).get(options3) : "";
            Toast.makeText(ServerRegistActivity.this, tx + txCity + tx2, Toast.LENGTH_SHORT).show();

            // The text is stored as "province - city - area", and the register branch submits it
            // as servCity.
            servreg_city.setText(tx + " - " + txCity + " - " + tx2);
        })
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();


        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }

    /**
     * Loads the open regions with state set to 1 and turns the data array into the three parallel
     * picker lists. It posts MSG_LOAD_SUCCESS once they are filled, which dismisses the loading
     * dialog and enables the city field.
     */
    private void initJsonData() {
        Map<String, String> map = new HashMap<>();
        map.put("state", 1 + "");
        OKUtil.getInstance().postDataAsyn("http://203.0.113.1:8081/hs-api/citymanager/orderCity", map, new OKUtil.MyNetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.i(this.getClass().getSimpleName(), result);
                try {
                    JSONObject obj = new JSONObject(result);
                    Integer code = obj.getInt("code");
                    if (code.equals(503)) {
                        invalidToken();
                    } else if (code.equals(0)) {
                        String json = obj.getString("data");
                        //解析数据
                        ArrayList<JsonBean> jsonBean = parseData(json);//用Gson 转成实体

                        //添加数据源
                        options1Items = jsonBean;
                        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
                            ArrayList<String> cityList = new ArrayList<>();//该省的城市列表（第二级）
                            ArrayList<ArrayList<String>> province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

                            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                                cityList.add(CityName);//添加城市
                                ArrayList<String> city_AreaList = new ArrayList<>();//该城市的所有地区列表

                                // Copies the area names into a new list for this city so the
                                // picker gets its own list.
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

                        uiHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                e.printStackTrace();
                uiHandler.sendEmptyMessage(MSG_LOAD_FAILED);
            }
        });


    }

    /**
     * Converts each element of the JSON array to a JsonBean with Gson. If any element fails it
     * posts MSG_LOAD_FAILED and returns the entries parsed before the failure.
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            uiHandler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
        return detail;
    }

}
