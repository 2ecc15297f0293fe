/*
 * Stand-in for the teprinciple UpdateAppUtils library (not served by any registry): how an update
 * behaves. force: the dialog has no cancel and cannot be dismissed; checkWifi: the dialog warns
 * when the download would not go over Wi-Fi. needCheckMd5 and notifyImgRes are kept only.
 */
package model;

public class UpdateConfig {

    private boolean checkWifi;
    private boolean needCheckMd5;
    private int notifyImgRes;
    private boolean force;

    public void setCheckWifi(boolean checkWifi) {
        this.checkWifi = checkWifi;
    }

    public boolean isCheckWifi() {
        return checkWifi;
    }

    public void setNeedCheckMd5(boolean needCheckMd5) {
        this.needCheckMd5 = needCheckMd5;
    }

    public void setNotifyImgRes(int notifyImgRes) {
        this.notifyImgRes = notifyImgRes;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public boolean isForce() {
        return force;
    }
}
