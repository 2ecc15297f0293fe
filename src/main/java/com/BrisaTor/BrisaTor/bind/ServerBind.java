/*
 * Binder that the service returns from onBind, giving a client bound in the same process direct
 * access to the ServerManagerService passed to its constructor through getService, and holding a
 * client-supplied OnServiceListener.
 */
package com.BrisaTor.BrisaTor.bind;

import android.os.Binder;

import com.BrisaTor.BrisaTor.service.ServerManagerService;

public class ServerBind extends Binder {

    private ServerManagerService serverManagerService;
    private OnServiceListener onServiceListener;

    public void setOnServiceListener(OnServiceListener onServiceListener) {
        this.onServiceListener = onServiceListener;
    }

    public ServerBind(ServerManagerService serverManagerService){
        this.serverManagerService = serverManagerService;
    }

    public ServerManagerService getService(){
        return serverManagerService;
    }

    // 服务回调监听
    public interface OnServiceListener{
        void onService(String msg);
    }

}
