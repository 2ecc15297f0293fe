/*
 * Holds one service order that runs under an agreement period, as a mutable serializable bean. It
 * records who ordered and which server and service detail it is for, the money and payment state,
 * the agreement dates, the order status, display names and contact data, and an evaluation.
 * Nothing in it computes or validates: each field is filled through a constructor or its setter
 * and read back through its getter. The three constructors take nested subsets of the fields, so
 * which fields stay null depends on which one built the object. cityId and the four evaluation
 * fields are reachable only through setters.
 */
package com.BrisaTor.BrisaTor.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * Implements Serializable with no custom hooks, so every instance field, including the Date and
 * boxed number fields, goes into the default serialized form.
 */
public class NannyOrderEntity implements Serializable{
    /**
     * Fixed at 1 so that copies serialized before a compatible field change still load; changing
     * this value makes older serialized copies fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 订单编号***
     */
    private String orderNum;

    /**
     * 下单人***
     */
    private Long userId;

    /**
     * 下单时间***
     */
    private Date orderTime;

    /**
     * 服务人编号***
     */
    private Long serverId;

    /**
     * 服务类别编号***
     */
    private Integer detailId;

    /**
     * 订单金额***
     */
    private Double orderMoney;

    /**
     * 支付状态 0未支付 1已支付***
     */
    private Integer payStatus;

    /**
     * 支付金额***
     */
    private Double payMoney;

    /**
     * 支付时间***
     */
    private Date payTime;

    /**
     * 支付渠道：0微信支付 1支付宝支付***
     */
    private Integer payChannel;

    /**
     * 第三方订单编号***
     */
    private String thdOrderNum;

    /**
     * 服务金额***
     */
    private String serviceAmount;

    /**
     * 定金***
     */
    private String preAmount;

    /**
     * 签证日***
     */
    private String visaTime;

    /**
     * 协议开始时间***
     */
    private Date agreementStart;

    /**
     * 协议结束时间***
     */
    private Date agreementEnd;

    /**
     * 订单状态：0待支付 1待入户 2待评价 3已完成***
     */
    private Integer orderStatus;

    /**
     * 用户真实姓名
     */
    private String realName;

    /**
     * 服务人姓名
     */
    private String servRealName;

    /**
     * 城市编号
     */
    private Integer cityId;

    /**
     * These accessors sit above the servPhone field they use, which Java allows in any order.
     * servPhone and servUserIcon are set only by the 22-argument constructor or by their setters,
     * so the other two constructors leave both null.
     */
    public String getServPhone() {
        return servPhone;
    }

    public void setServPhone(String servPhone) {
        this.servPhone = servPhone;
    }

    /**
     * 服务人手机号
     */
    private String servPhone;

    public String getServUserIcon() {
        return servUserIcon;
    }

    public void setServUserIcon(String servUserIcon) {
        this.servUserIcon = servUserIcon;
    }

    /**
     * 服务人头像
     */
    private String servUserIcon;

    /**
     * Both names are set only by the two longer constructors or by these setters; the 12-argument
     * constructor leaves realName and servRealName null.
     */
    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getServRealName() {
        return servRealName;
    }

    public void setServRealName(String servRealName) {
        this.servRealName = servRealName;
    }

    public String getDetailName() {
        return detailName;
    }

    public void setDetailName(String detailName) {
        this.detailName = detailName;
    }

    /**
     * A separate text copy beside detailId: nothing here keeps the two in step, so changing one
     * does not update the other.
     */
    private String detailName;
    /**
     * Leaves every field null, so callers must fill the object entirely through setters.
     */
    public NannyOrderEntity(){}

    /**
     * Sets every field except cityId and the four evaluation fields, which stay null. Arguments
     * are positional and many share a type; for example orderTime, payTime, agreementStart and
     * agreementEnd are all Date, so swapping two still compiles.
     */
    public NannyOrderEntity(String orderNum, Long userId, Date orderTime, Long serverId, Integer detailId, Double orderMoney, Integer payStatus, Double payMoney, Date payTime, Integer payChannel, String thdOrderNum, String serviceAmount, String preAmount, String visaTime, Date agreementStart, Date agreementEnd, Integer orderStatus,String realName,String servRealName,String detailName, String servPhone, String servUserIcon ) {
        this.orderNum = orderNum;
        this.userId = userId;
        this.orderTime = orderTime;
        this.serverId = serverId;
        this.detailId = detailId;
        this.orderMoney = orderMoney;
        this.payStatus = payStatus;
        this.payMoney = payMoney;
        this.payTime = payTime;
        this.payChannel = payChannel;
        this.thdOrderNum = thdOrderNum;
        this.serviceAmount = serviceAmount;
        this.preAmount = preAmount;
        this.visaTime = visaTime;
        this.agreementStart = agreementStart;
        this.agreementEnd = agreementEnd;
        this.orderStatus = orderStatus;
        this.realName = realName;
        this.servRealName = servRealName;
        this.detailName = detailName;
        this.servPhone = servPhone;
        this.servUserIcon = servUserIcon;


    }

    /**
     * Same as the 22-argument form without servPhone and servUserIcon, which stay null along with
     * cityId and the evaluation fields.
     */
    public NannyOrderEntity(String orderNum, Long userId, Date orderTime, Long serverId, Integer detailId, Double orderMoney, Integer payStatus, Double payMoney, Date payTime, Integer payChannel, String thdOrderNum, String serviceAmount, String preAmount, String visaTime, Date agreementStart, Date agreementEnd, Integer orderStatus,String realName,String servRealName,String detailName) {
        this.orderNum = orderNum;
        this.userId = userId;
        this.orderTime = orderTime;
        this.serverId = serverId;
        this.detailId = detailId;
        this.orderMoney = orderMoney;
        this.payStatus = payStatus;
        this.payMoney = payMoney;
        this.payTime = payTime;
        this.payChannel = payChannel;
        this.thdOrderNum = thdOrderNum;
        this.serviceAmount = serviceAmount;
        this.preAmount = preAmount;
        this.visaTime = visaTime;
        this.agreementStart = agreementStart;
        this.agreementEnd = agreementEnd;
        this.orderStatus = orderStatus;
        this.realName = realName;
        this.servRealName = servRealName;
        this.detailName = detailName;
    }

    /**
     * Takes no third-party number, agreement dates, names, phone or icon, so those fields stay
     * null, as do cityId and the evaluation fields.
     */
    public NannyOrderEntity(String orderNum, Long userId, Date orderTime, Long serverId, Integer detailId, Double orderMoney, Integer payStatus,  Integer payChannel, String serviceAmount, String preAmount, String visaTime,  Integer orderStatus) {
        this.orderNum = orderNum;
        this.userId = userId;
        this.orderTime = orderTime;
        this.serverId = serverId;
        this.detailId = detailId;
        this.orderMoney = orderMoney;
        this.payStatus = payStatus;
        this.payMoney = payMoney;
        this.payTime = payTime;
        this.payChannel = payChannel;
        this.serviceAmount = serviceAmount;
        this.preAmount = preAmount;
        this.visaTime = visaTime;
        this.orderStatus = orderStatus;
    }
    //评价分数
    private Integer evaScores;
    //评价时间
    private Date evaTime;
    //评价标签
    private String evaLabel;
    //评价内容
    private String evaContent;
    public void setOrderNum(String orderNum){
        this.orderNum = orderNum;
    }

    public String getOrderNum(){
        return orderNum;
    }

    public void setUserId(Long userId){
        this.userId = userId;
    }

    public Long getUserId(){
        return userId;
    }

    /**
     * The Date reference is stored as given, so later changes the caller makes to that Date object
     * show through this entity.
     */
    public void setOrderTime(Date orderTime){
        this.orderTime = orderTime;
    }

    public Date getOrderTime(){
        return orderTime;
    }

    public void setServerId(Long serverId){
        this.serverId = serverId;
    }

    public Long getServerId(){
        return serverId;
    }

    /**
     * detailId is an Integer while userId and serverId are Long; this matches the Integer detailId
     * in ServiceDetailEntity.
     */
    public Integer getDetailId() {
        return detailId;
    }

    public void setDetailId(Integer detailId) {
        this.detailId = detailId;
    }

    public void setOrderMoney(Double orderMoney){
        this.orderMoney = orderMoney;
    }

    public Double getOrderMoney(){
        return orderMoney;
    }

    /**
     * Any Integer is accepted here, including null or values outside the listed codes. Unboxing a
     * null result into an int throws NullPointerException.
     */
    public void setPayStatus(Integer payStatus){
        this.payStatus = payStatus;
    }

    public Integer getPayStatus(){
        return payStatus;
    }

    /**
     * Stored independently of orderMoney; nothing ties the two together, so an order of 200.0 can
     * carry a payMoney of 50.0 without complaint.
     */
    public void setPayMoney(Double payMoney){
        this.payMoney = payMoney;
    }

    public Double getPayMoney(){
        return payMoney;
    }

    public void setPayTime(Date payTime){
        this.payTime = payTime;
    }

    public Date getPayTime(){
        return payTime;
    }

    /**
     * Accepts any Integer or null; only the codes in the field note carry a stated meaning.
     */
    public void setPayChannel(Integer payChannel){
        this.payChannel = payChannel;
    }

    public Integer getPayChannel(){
        return payChannel;
    }

    /**
     * Set only by the 22- and 20-argument constructors or by this setter.
     */
    public void setThdOrderNum(String thdOrderNum){
        this.thdOrderNum = thdOrderNum;
    }

    public String getThdOrderNum(){
        return thdOrderNum;
    }

    /**
     * serviceAmount and preAmount are text, unlike the Double orderMoney and payMoney, so a caller
     * must parse them before any arithmetic; for example, "3000" has to become 3000.0 first.
     */
    public void setServiceAmount(String serviceAmount){
        this.serviceAmount = serviceAmount;
    }

    public String getServiceAmount(){
        return serviceAmount;
    }

    public void setPreAmount(String preAmount){
        this.preAmount = preAmount;
    }

    public String getPreAmount(){
        return preAmount;
    }

    /**
     * Kept as a String, unlike the Date agreement fields, so no date parsing or format check
     * happens here.
     */
    public void setVisaTime(String visaTime){
        this.visaTime = visaTime;
    }

    public String getVisaTime(){
        return visaTime;
    }

    /**
     * No check keeps agreementStart before agreementEnd, and either may be null; both stay null
     * when the 12-argument constructor is used.
     */
    public void setAgreementStart(Date agreementStart){
        this.agreementStart = agreementStart;
    }

    public Date getAgreementStart(){
        return agreementStart;
    }

    public void setAgreementEnd(Date agreementEnd){
        this.agreementEnd = agreementEnd;
    }

    public Date getAgreementEnd(){
        return agreementEnd;
    }

    /**
     * Accepts any Integer or null, and moves between statuses are not checked here; a setter can
     * jump straight from 0 to 3.
     */
    public void setOrderStatus(Integer orderStatus){
        this.orderStatus = orderStatus;
    }

    public Integer getOrderStatus(){
        return orderStatus;
    }

    /**
     * No constructor sets evaScores, evaTime, evaLabel or evaContent, so they stay null until
     * these setters run.
     */
    public void setEvaScores(Integer evaScores){
        this.evaScores = evaScores;
    }

    public Integer getEvaScores(){
        return evaScores;
    }

    public void setEvaTime(Date evaTime){
        this.evaTime = evaTime;
    }

    public Date getEvaTime(){
        return evaTime;
    }

    public void setEvaLabel(String evaLabel){
        this.evaLabel = evaLabel;
    }

    public String getEvaLabel(){
        return evaLabel;
    }

    public void setEvaContent(String evaContent){
        this.evaContent = evaContent;
    }

    public String getEvaContent(){
        return evaContent;
    }

    /**
     * cityId is set by no constructor, so it is null unless this setter is called.
     */
    public void setCityId(Integer cityId){
        this.cityId = cityId;
    }

    public Integer getCityId(){
        return cityId;
    }

}
