/*
 * Describes one purchasable service item as a plain serializable bean. It holds the item's name,
 * parent service id, intro text and icon, sort weight, standard quantity and unit, price, status
 * and an optional favoured price. Two constructors build it, one without and one with the favour
 * pair, and a toString prints it. Nothing here picks between cost and favourCost according to
 * isFavour; that choice is left to whoever reads the object.
 */
package com.BrisaTor.BrisaTor.vo;

import java.io.Serializable;

public class ServiceDetailEntity implements Serializable {
    /**
     * 服务明细编号
     */
    private Integer detailId;
    /**
     * 服务明细
     */
    private String detailName;
    /**
     * 服务编号
     */
    private Integer servId;
    /**
     * 项目介绍
     */
    private String detailIntro;
    /**
     * 详情icon
     */
    private String detailIcon;
    /**
     * 项目排序 值越大，越靠前
     */
    private Integer detailSort;
    /**
     * 详情图文介绍
     */
    private String detailImageText;
    /**
     * 标准值
     */
    private Integer standardValue;
    /**
     * 标准单位
     */
    private String standardUnit;
    /**
     * 价格
     */
    private Double cost;
    /**
     * 状态 0正常 1下线
     */
    private Integer detailStatus;
    //优惠价格
    private Double favourCost;
    //是否有优惠 0没有 1有
    private Integer isFavour;
    /**
     * Prints all thirteen fields, wrapping strings in single quotes and leaving numbers bare.
     * isFavour is printed before favourCost even though it is declared after it. A null string
     * field prints as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "ServiceDetailEntity{" +
                "detailId=" + detailId +
                ", detailName='" + detailName + '\'' +
                ", servId=" + servId +
                ", detailIntro='" + detailIntro + '\'' +
                ", detailIcon='" + detailIcon + '\'' +
                ", detailSort=" + detailSort +
                ", detailImageText='" + detailImageText + '\'' +
                ", standardValue=" + standardValue +
                ", standardUnit='" + standardUnit + '\'' +
                ", cost=" + cost +
                ", detailStatus=" + detailStatus +
                ", isFavour=" + isFavour +
                ", favourCost=" + favourCost +
                '}';
    }

    /**
     * Leaves every field null, so callers fill the object through setters.
     */
    public ServiceDetailEntity() {
    }

    /**
     * Leaves isFavour and favourCost null, so code that reads isFavour from such an object must
     * handle null before comparing it to 0 or 1.
     */
    public ServiceDetailEntity(Integer detailId, String detailName, Integer servId, String detailIntro, String detailIcon, Integer detailSort, String detailImageText, Integer standardValue, String standardUnit, Double cost, Integer detailStatus) {
        this.detailId = detailId;
        this.detailName = detailName;
        this.servId = servId;
        this.detailIntro = detailIntro;
        this.detailIcon = detailIcon;
        this.detailSort = detailSort;
        this.detailImageText = detailImageText;
        this.standardValue = standardValue;
        this.standardUnit = standardUnit;
        this.cost = cost;
        this.detailStatus = detailStatus;
    }

    /**
     * Same as the 11-argument form plus the favour pair; note that isFavour comes before
     * favourCost in the argument order.
     */
    public ServiceDetailEntity(Integer detailId, String detailName, Integer servId, String detailIntro, String detailIcon, Integer detailSort, String detailImageText, Integer standardValue, String standardUnit, Double cost, Integer detailStatus,Integer isFavour,Double favourCost) {
        this.detailId = detailId;
        this.detailName = detailName;
        this.servId = servId;
        this.detailIntro = detailIntro;
        this.detailIcon = detailIcon;
        this.detailSort = detailSort;
        this.detailImageText = detailImageText;
        this.standardValue = standardValue;
        this.standardUnit = standardUnit;
        this.cost = cost;
        this.detailStatus = detailStatus;
        this.isFavour = isFavour;
        this.favourCost = favourCost;
    }

    public Integer getDetailId() {
        return detailId;
    }

    public void setDetailId(Integer detailId) {
        this.detailId = detailId;
    }

    public String getDetailName() {
        return detailName;
    }

    public void setDetailName(String detailName) {
        this.detailName = detailName;
    }

    public Integer getServId() {
        return servId;
    }

    public void setServId(Integer servId) {
        this.servId = servId;
    }

    public String getDetailIntro() {
        return detailIntro;
    }

    public void setDetailIntro(String detailIntro) {
        this.detailIntro = detailIntro;
    }

    public String getDetailIcon() {
        return detailIcon;
    }

    public void setDetailIcon(String detailIcon) {
        this.detailIcon = detailIcon;
    }

    /**
     * Only stored here; nothing in this class sorts by it.
     */
    public Integer getDetailSort() {
        return detailSort;
    }

    public void setDetailSort(Integer detailSort) {
        this.detailSort = detailSort;
    }

    public String getDetailImageText() {
        return detailImageText;
    }

    public void setDetailImageText(String detailImageText) {
        this.detailImageText = detailImageText;
    }

    /**
     * standardValue is a whole-number quantity that only makes sense together with the text in
     * standardUnit.
     */
    public Integer getStandardValue() {
        return standardValue;
    }

    public void setStandardValue(Integer standardValue) {
        this.standardValue = standardValue;
    }

    public String getStandardUnit() {
        return standardUnit;
    }

    public void setStandardUnit(String standardUnit) {
        this.standardUnit = standardUnit;
    }

    /**
     * cost keeps the regular price even when a favoured price exists. For example, cost 100.0,
     * favourCost 80.0 and isFavour 1 store all three values side by side, and this class chooses
     * neither price.
     */
    public Double getCost() {
        return cost;
    }

    public void setCost(Double cost) {
        this.cost = cost;
    }

    /**
     * Accepts any Integer or null; only 0 and 1 carry the meanings given in the field note.
     */
    public Integer getDetailStatus() {
        return detailStatus;
    }

    public void setDetailStatus(Integer detailStatus) {
        this.detailStatus = detailStatus;
    }

    /**
     * isFavour is an Integer flag rather than a boolean, so null, 0, 1 and any other value are all
     * storable.
     */
    public Integer getIsFavour() {
        return isFavour;
    }

    public void setIsFavour(Integer isFavour) {
        this.isFavour = isFavour;
    }

    public Double getFavourCost() {
        return favourCost;
    }

    public void setFavourCost(Double favourCost) {
        this.favourCost = favourCost;
    }
}
