/*
 * Holds a user's profile as a serializable bean of boxed numbers and Strings, with no logic beyond
 * storage. The three constructors fill different subsets. The empty one leaves everything null.
 * The eighteen-argument one fills most fields but leaves pwd, salt, referer, refRealName, idenCard
 * and servCity for setters. The eight-argument one fills only a short profile. Dates are kept as
 * Strings, so no parsing or checking happens here. toString is written by hand and must be
 * extended by hand when fields are added.
 */
package com.BrisaTor.BrisaTor.vo;

import java.io.Serializable;

public class UserinfoEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Every numeric field in this class is a wrapper type (Long, Integer, Double), so an unset
     * value is null rather than 0, and callers that unbox must check for null first.
     */
    private java.lang.Long userId;
    private java.lang.String phone;
    private java.lang.String pwd;
    private java.lang.String salt;
    /**
     * registTime and birthday are plain Strings, so this class accepts whatever text the caller
     * sets and never checks or converts the date format.
     */
    private java.lang.String registTime;
    private java.lang.String realName;
    private java.lang.Integer sex;
    private java.lang.String birthday;
    private java.lang.String userIcon;
    private java.lang.Double balance;
    private java.lang.Integer status;
    /**
     * referer and refRealName are filled only by their setters; neither multi-argument constructor
     * takes them.
     */
    private java.lang.Long referer;
    private java.lang.String refRealName;
    private java.lang.Integer isServicer;
    private java.lang.Integer identStatus;
    /**
     * The single detailId/detailName pair and the plural detailIds/detailNames Strings are stored
     * independently, and nothing here derives one from the other or keeps them in step.
     */
    private java.lang.Integer detailId;
    private java.lang.String detailName;
    private java.lang.Double score;
    private java.lang.String wechat;
    private java.lang.String alipay;
    /**
     * idenCard and servCity, like pwd and salt, are reachable only through setters, because no
     * constructor takes them.
     */
    private java.lang.String idenCard;
    private java.lang.String servCity;
    private java.lang.String detailIds;
    private java.lang.String detailNames;

    @Override
    public String toString() {
        // Lists every field from userId through servCity and leaves out detailIds and detailNames.
        // registTime and birthday are printed without quotes even though they are Strings, so an
        // empty birthday shows as "birthday=," rather than "birthday='',".
        return "UserinfoEntity{" +
                "userId=" + userId +
                ", phone='" + phone + '\'' +
                ", pwd='" + pwd + '\'' +
                ", salt='" + salt + '\'' +
                ", registTime=" + registTime +
                ", realName='" + realName + '\'' +
                ", sex=" + sex +
                ", birthday=" + birthday +
                ", userIcon='" + userIcon + '\'' +
                ", balance=" + balance +
                ", status=" + status +
                ", referer=" + referer +
                ", refRealName='" + refRealName + '\'' +
                ", isServicer=" + isServicer +
                ", identStatus=" + identStatus +
                ", detailId=" + detailId +
                ", detailName='" + detailName + '\'' +
                ", score=" + score +
                ", wechat='" + wechat + '\'' +
                ", alipay='" + alipay + '\'' +
                ", idenCard='" + idenCard + '\'' +
                ", servCity='" + servCity + '\'' +
                '}';
    }

    public UserinfoEntity(){
    }

    /**
     * Assigns the eighteen given values in order, so pwd, salt, referer, refRealName, idenCard and
     * servCity stay null. For example, a bean built here and printed shows pwd='null' until setPwd
     * runs.
     */
    public UserinfoEntity(java.lang.Long userId, java.lang.String phone, java.lang.String registTime, java.lang.String realName, java.lang.Integer sex, java.lang.String birthday, java.lang.String userIcon, java.lang.Double balance, java.lang.Integer status, java.lang.Integer isServicer, java.lang.Integer identStatus, java.lang.Integer detailId, java.lang.String detailName, java.lang.Double score, java.lang.String wechat, java.lang.String alipay, java.lang.String detailIds, java.lang.String detailNames) {
        this.userId = userId;
        this.phone = phone;
        this.registTime = registTime;
        this.realName = realName;
        this.sex = sex;
        this.birthday = birthday;
        this.userIcon = userIcon;
        this.balance = balance;
        this.status = status;
        this.isServicer = isServicer;
        this.identStatus = identStatus;
        this.detailId = detailId;
        this.detailName = detailName;
        this.score = score;
        this.wechat = wechat;
        this.alipay = alipay;
        this.detailIds = detailIds;
        this.detailNames = detailNames;
    }

    /**
     * Fills only userId, phone, realName, sex, birthday, userIcon, score and detailNames. Balance,
     * status and the other fields stay null, so code reading getBalance on such a bean gets null.
     */
    public UserinfoEntity(java.lang.Long userId, java.lang.String phone, java.lang.String realName, java.lang.Integer sex, java.lang.String birthday, java.lang.String userIcon, java.lang.Double score, java.lang.String detailNames) {
        this.userId = userId;
        this.phone = phone;
        this.realName = realName;
        this.sex = sex;
        this.birthday = birthday;
        this.userIcon = userIcon;
        this.score = score;
        this.detailNames = detailNames;
    }

    public void setUserId(java.lang.Long value) {
        this.userId = value;
    }

    public java.lang.Long getUserId() {
        return this.userId;
    }
    public void setPhone(java.lang.String value) {
        this.phone = value;
    }

    public java.lang.String getPhone() {
        return this.phone;
    }
    public void setPwd(java.lang.String value) {
        this.pwd = value;
    }

    public java.lang.String getPwd() {
        return this.pwd;
    }
    public void setSalt(java.lang.String value) {
        this.salt = value;
    }

    public java.lang.String getSalt() {
        return this.salt;
    }
    public void setRegistTime(java.lang.String value) {
        this.registTime = value;
    }

    public java.lang.String getRegistTime() {
        return this.registTime;
    }
    public void setRealName(java.lang.String value) {
        this.realName = value;
    }

    public java.lang.String getRealName() {
        return this.realName;
    }
    public void setSex(java.lang.Integer value) {
        this.sex = value;
    }

    public java.lang.Integer getSex() {
        return this.sex;
    }
    public void setBirthday(java.lang.String value) {
        this.birthday = value;
    }

    public java.lang.String getBirthday() {
        return this.birthday;
    }
    public void setUserIcon(java.lang.String value) {
        this.userIcon = value;
    }

    public java.lang.String getUserIcon() {
        return this.userIcon;
    }
    public void setBalance(java.lang.Double value) {
        this.balance = value;
    }

    public java.lang.Double getBalance() {
        return this.balance;
    }
    public void setStatus(java.lang.Integer value) {
        this.status = value;
    }

    public java.lang.Integer getStatus() {
        return this.status;
    }
    public void setReferer(java.lang.Long value) {
        this.referer = value;
    }

    public java.lang.Long getReferer() {
        return this.referer;
    }
    public void setIsServicer(java.lang.Integer value) {
        this.isServicer = value;
    }

    public java.lang.Integer getIsServicer() {
        return this.isServicer;
    }
    public void setIdentStatus(java.lang.Integer value) {
        this.identStatus = value;
    }

    public java.lang.Integer getIdentStatus() {
        return this.identStatus;
    }
    public void setDetailId(java.lang.Integer value) {
        this.detailId = value;
    }

    public java.lang.Integer getDetailId() {
        return this.detailId;
    }
    public void setScore(java.lang.Double value) {
        this.score = value;
    }

    public java.lang.Double getScore() {
        return this.score;
    }
    public void setWechat(java.lang.String value) {
        this.wechat = value;
    }

    public java.lang.String getWechat() {
        return this.wechat;
    }
    public void setAlipay(java.lang.String value) {
        this.alipay = value;
    }

    public java.lang.String getAlipay() {
        return this.alipay;
    }

    /**
     * The accessors from here on name their parameter after the field instead of value, but each
     * still makes a plain assignment or return with no copying or checks.
     */
    public java.lang.String getRefRealName() {
        return refRealName;
    }

    public void setRefRealName(java.lang.String refRealName) {
        this.refRealName = refRealName;
    }

    public java.lang.String getDetailName() {
        return detailName;
    }

    public void setDetailName(java.lang.String detailName) {
        this.detailName = detailName;
    }

    public java.lang.String getIdenCard() {
        return idenCard;
    }

    public void setIdenCard(java.lang.String idenCard) {
        this.idenCard = idenCard;
    }

    public java.lang.String getServCity() {
        return servCity;
    }

    public void setServCity(java.lang.String servCity) {
        this.servCity = servCity;
    }

    public java.lang.String getDetailIds() {
        return detailIds;
    }

    public void setDetailIds(java.lang.String detailIds) {
        this.detailIds = detailIds;
    }

    public java.lang.String getDetailNames() {
        return detailNames;
    }

    public void setDetailNames(java.lang.String detailNames) {
        this.detailNames = detailNames;
    }
}
