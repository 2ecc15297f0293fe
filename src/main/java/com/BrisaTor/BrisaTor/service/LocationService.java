/*
 * Runs as a foreground service that, once started, asks the AMap location helper for a fix about
 * once a minute and posts positive coordinates, with the stored user id and token, to a report
 * endpoint. onCreate sets up the notification channel and the foreground notification.
 * onStartCommand creates the Timer and schedules the polling task, and onDestroy cancels it. A
 * report is sent only while the stored login and server flags hold specific values, and the
 * outcome is only logged. A standalone main builds a sample order entity and prints it as dated
 * JSON.
 */
package com.BrisaTor.BrisaTor.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.BrisaTor.BrisaTor.R;

import com.BrisaTor.BrisaTor.utils.AMapLocationUtil;
import com.BrisaTor.BrisaTor.utils.OKUtil;
import com.BrisaTor.BrisaTor.utils.StringUtil;
import com.BrisaTor.BrisaTor.utils.perfs.AppSP;
import com.BrisaTor.BrisaTor.vo.ServiceOrderEntity;
import com.amap.api.location.AMapLocation;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class LocationService extends Service{

	public final String TAG = "LocationService";
	
	/**
	 * Holds the Timer from the most recent onStartCommand, which onDestroy cancels when it is
	 * non-null.
	 */
	private Timer mTimer;

	@Override
	public void onCreate() {
		super.onCreate();

		// On API 26 and above a notification needs a channel, so one is created under the TAG id
		// before the builder below uses that id.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
					new NotificationChannel(TAG, "定位服务", NotificationManager.IMPORTANCE_LOW));
		}
		Notification notification = new NotificationCompat.Builder(this, TAG).setSmallIcon(R.mipmap.logo).build();
		// These flags make the notification ongoing and keep it from being cleared by the user.
		notification.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
		// Moves the service to the foreground under notification id 1, which needs the
		// notification built just above.
		startForeground(1, notification);
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported, so the service can only be started.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent,int flags, int startId) {
		Log.i(TAG, "定位服务启动中......");
		mTimer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				Log.i(TAG, "定位中......");
				AMapLocationUtil.startLocation(getApplicationContext(), new AMapLocationUtil.MyAMapLocationCallBack() {
					@Override
					public void onSuccess(AMapLocation aMapLocation) {
						Log.i(TAG,aMapLocation.toString());
						double longitude = aMapLocation.getLongitude();
						double latitude = aMapLocation.getLatitude();
						// Only fixes with both values above zero are reported, so a 0,0 result or
						// any southern or western coordinate is skipped.
						if(latitude > 0 && longitude > 0){
							refreshLocation(aMapLocation);
						}
					}

					@Override
					public void onFail(String error) {
						Log.e(TAG,"位置上报失败:" + error);
					}
				});
			}
		};
		// 每分钟执行一次的任务
		mTimer.scheduleAtFixedRate(task,5,1000 * 60);
        
        // START_STICKY asks the system to recreate the service after it is killed, which calls
        // onStartCommand again.
        return START_STICKY;
    }

	@Override
	public void onDestroy() {

		if(mTimer != null){
			mTimer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * 刷新位置
	 * @param aMapLocation
	 */
	private void refreshLocation(AMapLocation aMapLocation){
		// Reports only when isLogin equals 2 and isServer equals 3, compared with equals on the
		// stored values.
		if(AppSP.isLogin.getValue().equals(2) && AppSP.isServer.getValue().equals(3)){
			Map<String,String> map = new HashMap<>();
			map.put("userId",AppSP.userId.getValue() + "");
			map.put("longitude",aMapLocation.getLongitude() + "");
			map.put("latitude", aMapLocation.getLatitude() + "");
			map.put("token",AppSP.token.getValue());
			OKUtil.getInstance().postDataAsyn("http://203.0.113.2:8081/hs-api/users/reportLocation", map, new OKUtil.MyNetCall() {
				@Override
				public void success(Call call, Response response) throws IOException {
					String string = response.body().string();
					Log.i(getClass().getSimpleName(), string);
					try {
						JSONObject jsonObject = new JSONObject(string);
						Integer code = jsonObject.getInt("code");
						// A code of 0 counts as success; any other code logs the server's msg, and
						// bad JSON or a missing field falls to the catch below.
						if(code.equals(0)){
							Log.i(TAG,StringUtil.getTimesByDay(3 , 0) + " : 位置上报成功");
						}else{
							Log.e(TAG,StringUtil.getTimesByDay(3 , 0) + " : 位置上报失败:" + jsonObject.getString("msg"));
						}
					}catch (Exception e){
						Log.e(TAG, StringUtil.getTimesByDay(3 , 0) + " : 位置上报失败:" + e.getMessage());
					}
				}

				@Override
				public void failed(Call call, IOException e) {
					Log.e(TAG, StringUtil.getTimesByDay(3 , 0) + " : 位置上报失败:" + e.getMessage());
				}
			});
		}
	}



	/**
	 * Plain Java entry point that the Android service lifecycle never calls; it prints one sample
	 * entity formatted with the date pattern.
	 */
	public static void main(String[] args) {
		ServiceOrderEntity serviceOrderEntity = new ServiceOrderEntity("S1982389721897312", 12L, "13800000000", "张三", null, new Date(), 12, "擦玻璃", "擦玻璃", "1", 1, 12d, 12, null, null, 2, 12d, null, new Date(), 12L, "某省某市某区示例路1号", null, null, null, null, null, null, null, 1, null, null, null, null, null, null);
		System.out.println(com.alibaba.fastjson.JSONObject.toJSONStringWithDateFormat(serviceOrderEntity, "yyyy-MM-dd HH:mm:ss"));
	}
}
