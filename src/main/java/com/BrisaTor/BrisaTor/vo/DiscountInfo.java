package com.BrisaTor.BrisaTor.vo;

/**
 * Display data for one discount. Unlike most other value classes it is not Serializable, so it
 * cannot be passed as a Serializable extra.
 */
public class DiscountInfo {
    private String imgSrc;
    private String disName;
    /**
     * disPrice is kept as text and shown as given; nothing parses it as a number.
     */
    private String disPrice;

    public DiscountInfo() {
    }

    public DiscountInfo(String imgSrc, String disName, String disPrice) {
        this.imgSrc = imgSrc;
        this.disName = disName;
        this.disPrice = disPrice;
    }

    public String getImgSrc() {
        return imgSrc;
    }

    public void setImgSrc(String imgSrc) {
        this.imgSrc = imgSrc;
    }

    public String getDisName() {
        return disName;
    }

    public void setDisName(String disName) {
        this.disName = disName;
    }

    public String getDisPrice() {
        return disPrice;
    }

    public void setDisPrice(String disPrice) {
        this.disPrice = disPrice;
    }
}
