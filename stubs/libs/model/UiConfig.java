/*
 * Stand-in for the teprinciple UpdateAppUtils library (not served by any registry): the look of
 * the update dialog. There is one look; the logo is shown as the dialog's icon.
 */
package model;

public class UiConfig {

    private String uiType = "SIMPLE";
    private int updateLogoImgRes;

    public void setUiType(String uiType) {
        this.uiType = uiType;
    }

    public void setUpdateLogoImgRes(int updateLogoImgRes) {
        this.updateLogoImgRes = updateLogoImgRes;
    }

    public int getUpdateLogoImgRes() {
        return updateLogoImgRes;
    }
}
