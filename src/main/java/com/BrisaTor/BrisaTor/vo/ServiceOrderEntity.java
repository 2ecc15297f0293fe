/*
 * Carries one general service order through its life as a serializable bean. It holds the ordering
 * user and address, the chosen service detail with its names and unit, the quantity, coupon and
 * payment, and the person who took the order with their contact. It also holds the service start
 * and end, the status code, the evaluation, and a top-up payment with its own number, time,
 * channel and third-party number. A no-arg constructor, one 35-argument constructor and
 * getter/setter pairs fill and read it, but nothing computes values. Relations such as orderMoney
 * against couponPrice and payMoney are kept by whoever fills it.
 */
package com.BrisaTor.BrisaTor.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * Implements Serializable with no custom hooks, so all forty instance fields go into the default
 * serialized form.
 */
public class ServiceOrderEntity  implements Serializable{
    /**
     * Fixed at 1 so that copies serialized before a compatible field change still load; changing
     * it makes older serialized copies fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * remark is set by the 35-argument constructor or by this setter, and toString never prints
     * it.
     */
    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * No constructor sets isFavour, so it stays null until this setter runs; toString prints it,
     * so a freshly built order shows isFavour=null.
     */
    public Integer getIsFavour() {
        return isFavour;
    }

    public void setIsFavour(Integer isFavour) {
        this.isFavour = isFavour;
    }

    /**
     * 备注
     */
    private String remark;
    /**
     * 订单编号***
     */
    private String orderNum;
    /**
     * 用户编号***
     */
    private Long userId;
    /**
     * 用户名***
     */
    private String username;
    /**
     * 用户真实姓名
     */
    private String realName;
    /**
     * 用户头像
     */
    private String userIcon;
    /**
     * 下单时间***
     */
    private Date orderTime;
    /**
     * 服务明细编号***
     */
    private Integer detailId;
    /**
     * 服务类别名称***
     */
    private String servName;
    /**
     * 服务项目名称***
     */
    private String detailName;
    /**
     * 服务单位***
     */
    private String servUnit;
    /**
     * 订单类别***
     */
    private Integer orderType;
    /**
     * 订单金额***
     */
    private Double orderMoney;
    /**
     * 服务数量***
     */
    private Integer servAmount;
    /**
     * 拥有的优惠券编号***
     */
    private Integer ownCouponId;
    /**
     * 优惠券价格***
     */
    private Double couponPrice;
    /**
     * 支付状态***
     */
    private Integer payStatus;
    /**
     * 支付金额
     */
    private Double payMoney;
    /**
     * 支付时间***
     */
    private Date payTime;
    /**
     * 服务时间***
     */
    private Date serviceTime;
    /**
     * 服务地址编号***
     */
    private Long addrId;
    /**
     * 服务地址***
     */
    private String servAddress;
    /**
     * 接单时间***
     */
    private Date receiptTime;
    /**
     * 接单人***
     */
    private Long receiptUserId;
    /**
     * 接单人真实姓名***
     */
    private String receiptUserRealName;
    /**
     * 接单人手机号
     */
    private String receiptUserPhone;
    /**
     * receiptUserIcon is set by the 35-argument constructor or by this setter, and toString prints
     * it in quotes.
     */
    public String getReceiptUserIcon() {
        return receiptUserIcon;
    }

    public void setReceiptUserIcon(String receiptUserIcon) {
        this.receiptUserIcon = receiptUserIcon;
    }

    /**
     * 接单人头像
     */
    private String receiptUserIcon;
    /**
     * 开始时间***
     */
    private Date startTime;
    /**
     * 结束时间***
     */
    private Date endTime;
    /**
     * 订单状态 0待支付，1待接单，2服务中，3待评价 4已完成***
     */
    private Integer orderStatus;
    /**
     * 评价总分***
     */
    private Integer evaScores;
    /**
     * 评价时间***
     */
    private Date evaTime;
    /**
     * 评价标签***
     */
    private String evaLabel;
    /**
     * 评价内容***
     */
    private String evaContent;
    /**
     * 补支付金额***
     */
    private Double rePayMoney;
    /**
     * 补支付订单编号
     */
    private String repayOrderNum;
    /**
     * 补支付时间
     */
    private Date repayTime;
    /**
     * 补支付通道 0微信支付 1支付宝支付
     */
    private Integer repayChannel;
    /**
     * 补支付第三方订单支付号
     */
    private String repayThdOrderNum;
    /**
     * 是否有优惠
     */
    private Integer isFavour;

    /**
     * Prints fields in declaration order from orderNum onward. It leaves out username, remark,
     * repayOrderNum, repayTime, repayChannel and repayThdOrderNum, while rePayMoney and isFavour
     * do appear. Strings are single-quoted except orderNum, which is printed bare, and a null
     * field prints as null.
     */
    @Override
    public String toString() {
        return "ServiceOrderEntity{" +
                "orderNum=" + orderNum +
                ", userId=" + userId +
                ", realName='" + realName + '\'' +
                ", userIcon='" + userIcon + '\'' +
                ", orderTime=" + orderTime +
                ", detailId=" + detailId +
                ", servName='" + servName + '\'' +
                ", detailName='" + detailName + '\'' +
                ", servUnit='" + servUnit + '\'' +
                ", orderType=" + orderType +
                ", orderMoney=" + orderMoney +
                ", servAmount=" + servAmount +
                ", ownCouponId=" + ownCouponId +
                ", couponPrice=" + couponPrice +
                ", payStatus=" + payStatus +
                ", payMoney=" + payMoney +
                ", payTime=" + payTime +
                ", serviceTime=" + serviceTime +
                ", addrId=" + addrId +
                ", servAddress='" + servAddress + '\'' +
                ", receiptTime=" + receiptTime +
                ", receiptUserId=" + receiptUserId +
                ", receiptUserRealName='" + receiptUserRealName + '\'' +
                ", receiptUserPhone='" + receiptUserPhone + '\'' +
                ", receiptUserIcon='" + receiptUserIcon + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", orderStatus=" + orderStatus +
                ", evaScores=" + evaScores +
                ", evaTime=" + evaTime +
                ", evaLabel='" + evaLabel + '\'' +
                ", evaContent='" + evaContent + '\'' +
                ", rePayMoney=" + rePayMoney +
                ", isFavour=" + isFavour +
                '}';
    }

    /**
     * Leaves every field null, so callers fill the object through setters.
     */
    public ServiceOrderEntity(){}

    /**
     * Sets every field except repayOrderNum, repayTime, repayChannel, repayThdOrderNum and
     * isFavour, which stay null. Arguments are positional and many share a type: orderTime,
     * payTime, serviceTime, receiptTime, startTime and endTime are all Date, so swapping two still
     * compiles.
     */
    public ServiceOrderEntity(String orderNum, Long userId, String username, String realName, String userIcon, Date orderTime, Integer detailId, String servName, String detailName, String servUnit, Integer orderType, Double orderMoney, Integer servAmount, Integer ownCouponId, Double couponPrice, Integer payStatus, Double payMoney, Date payTime, Date serviceTime, Long addrId, String servAddress, Date receiptTime, Long receiptUserId, String receiptUserRealName, String receiptUserPhone, String receiptUserIcon, Date startTime, Date endTime, Integer orderStatus, Integer evaScores, Date evaTime, String evaLabel, String evaContent, Double rePayMoney, String remark) {
        this.orderNum = orderNum;
        this.userId = userId;
        this.username = username;
        this.realName = realName;
        this.userIcon = userIcon;
        this.orderTime = orderTime;
        this.detailId = detailId;
        this.servName = servName;
        this.detailName = detailName;
        this.servUnit = servUnit;
        this.orderType = orderType;
        this.orderMoney = orderMoney;
        this.servAmount = servAmount;
        this.ownCouponId = ownCouponId;
        this.couponPrice = couponPrice;
        this.payStatus = payStatus;
        this.payMoney = payMoney;
        this.payTime = payTime;
        this.serviceTime = serviceTime;
        this.addrId = addrId;
        this.servAddress = servAddress;
        this.receiptTime = receiptTime;
        this.receiptUserId = receiptUserId;
        this.receiptUserRealName = receiptUserRealName;
        this.receiptUserPhone = receiptUserPhone;
        this.receiptUserIcon = receiptUserIcon;
        this.startTime = startTime;
        this.endTime = endTime;
        this.orderStatus = orderStatus;
        this.evaScores = evaScores;
        this.evaTime = evaTime;
        this.evaLabel = evaLabel;
        this.evaContent = evaContent;
        this.rePayMoney = rePayMoney;
        this.remark = remark;
    }

    public String getOrderNum(){
        return orderNum;
    }

    public void setOrderNum(String orderNum){
        this.orderNum = orderNum;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getUsername(){
        return username;
    }

    public void setUsername(String username){
        this.username = username;
    }

    public String getRealName(){
        return realName;
    }

    public void setRealName(String realName){
        this.realName = realName;
    }

    public String getUserIcon(){
        return userIcon;
    }

    public void setUserIcon(String userIcon){
        this.userIcon = userIcon;
    }

    /**
     * The Date reference is stored as given, so later changes the caller makes to that Date object
     * show through this entity; the same holds for every Date field here.
     */
    public Date getOrderTime(){
        return orderTime;
    }

    public void setOrderTime(Date orderTime){
        this.orderTime = orderTime;
    }

    /**
     * detailId is an Integer, like ServiceDetailEntity.detailId, while userId, addrId and
     * receiptUserId are Long.
     */
    public Integer getDetailId(){
        return detailId;
    }

    public void setDetailId(Integer detailId){
        this.detailId = detailId;
    }

    public String getServName(){
        return servName;
    }

    public void setServName(String servName){
        this.servName = servName;
    }

    public String getDetailName(){
        return detailName;
    }

    public void setDetailName(String detailName){
        this.detailName = detailName;
    }

    public String getServUnit(){
        return servUnit;
    }

    public void setServUnit(String servUnit){
        this.servUnit = servUnit;
    }

    public Integer getOrderType(){
        return orderType;
    }

    public void setOrderType(Integer orderType){
        this.orderType = orderType;
    }

    /**
     * orderMoney, couponPrice and payMoney are stored independently. Nothing here derives payMoney
     * from orderMoney minus couponPrice, so each holds whatever was set.
     */
    public Double getOrderMoney(){
        return orderMoney;
    }

    public void setOrderMoney(Double orderMoney){
        this.orderMoney = orderMoney;
    }

    /**
     * servAmount is a whole-number count whose meaning depends on the text in servUnit; the two
     * are set separately and not checked against each other.
     */
    public Integer getServAmount(){
        return servAmount;
    }

    public void setServAmount(Integer servAmount){
        this.servAmount = servAmount;
    }

    /**
     * May be null, and no check ties it to couponPrice; one can be set without the other.
     */
    public Integer getOwnCouponId(){
        return ownCouponId;
    }

    public void setOwnCouponId(Integer ownCouponId){
        this.ownCouponId = ownCouponId;
    }

    public Double getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(Double couponPrice) {
        this.couponPrice = couponPrice;
    }

    /**
     * Accepts any Integer or null; unboxing a null result into an int throws NullPointerException.
     */
    public Integer getPayStatus(){
        return payStatus;
    }

    public void setPayStatus(Integer payStatus){
        this.payStatus = payStatus;
    }

    public Double getPayMoney(){
        return payMoney;
    }

    public void setPayMoney(Double payMoney){
        this.payMoney = payMoney;
    }

    public Date getPayTime(){
        return payTime;
    }

    public void setPayTime(Date payTime){
        this.payTime = payTime;
    }

    public Date getServiceTime(){
        return serviceTime;
    }

    public void setServiceTime(Date serviceTime){
        this.serviceTime = serviceTime;
    }

    /**
     * addrId and servAddress are stored separately, so changing one does not refresh the other.
     */
    public Long getAddrId(){
        return addrId;
    }

    public void setAddrId(Long addrId){
        this.addrId = addrId;
    }

    public String getServAddress(){
        return servAddress;
    }

    public void setServAddress(String servAddress){
        this.servAddress = servAddress;
    }

    public Date getReceiptTime(){
        return receiptTime;
    }

    public void setReceiptTime(Date receiptTime){
        this.receiptTime = receiptTime;
    }

    /**
     * Set together with the taker's name, phone and icon only if the caller does so; each has its
     * own setter and nothing keeps them consistent.
     */
    public Long getReceiptUserId(){
        return receiptUserId;
    }

    public void setReceiptUserId(Long receiptUserId){
        this.receiptUserId = receiptUserId;
    }

    public String getReceiptUserRealName(){
        return receiptUserRealName;
    }

    public void setReceiptUserRealName(String receiptUserRealName){
        this.receiptUserRealName = receiptUserRealName;
    }

    public String getReceiptUserPhone(){
        return receiptUserPhone;
    }

    public void setReceiptUserPhone(String receiptUserPhone){
        this.receiptUserPhone = receiptUserPhone;
    }

    /**
     * No check keeps startTime before endTime, and either may be null.
     */
    public Date getStartTime(){
        return startTime;
    }

    public void setStartTime(Date startTime){
        this.startTime = startTime;
    }

    public Date getEndTime(){
        return endTime;
    }

    public void setEndTime(Date endTime){
        this.endTime = endTime;
    }

    /**
     * Accepts any Integer or null, and moves between statuses are not checked; a setter can go
     * from 0 directly to 4.
     */
    public Integer getOrderStatus(){
        return orderStatus;
    }

    public void setOrderStatus(Integer orderStatus){
        this.orderStatus = orderStatus;
    }

    /**
     * evaScores holds a single Integer total; with evaTime, evaLabel and evaContent it stays null
     * until set.
     */
    public Integer getEvaScores(){
        return evaScores;
    }

    public void setEvaScores(Integer evaScores){
        this.evaScores = evaScores;
    }

    public Date getEvaTime(){
        return evaTime;
    }

    public void setEvaTime(Date evaTime){
        this.evaTime = evaTime;
    }

    public String getEvaLabel(){
        return evaLabel;
    }

    public void setEvaLabel(String evaLabel){
        this.evaLabel = evaLabel;
    }

    public String getEvaContent(){
        return evaContent;
    }

    public void setEvaContent(String evaContent){
        this.evaContent = evaContent;
    }

    /**
     * rePayMoney is the only top-up field the constructor takes; the other four top-up fields come
     * only through their setters.
     */
    public Double getRePayMoney(){
        return rePayMoney;
    }

    public void setRePayMoney(Double rePayMoney){
        this.rePayMoney = rePayMoney;
    }

    /**
     * Held apart from orderNum, so the top-up has its own order number.
     */
    public String getRepayOrderNum() {
        return repayOrderNum;
    }

    public void setRepayOrderNum(String repayOrderNum) {
        this.repayOrderNum = repayOrderNum;
    }

    public Date getRepayTime() {
        return repayTime;
    }

    public void setRepayTime(Date repayTime) {
        this.repayTime = repayTime;
    }

    /**
     * Accepts any Integer or null; only 0 and 1 carry the meanings given in the field note.
     */
    public Integer getRepayChannel() {
        return repayChannel;
    }

    public void setRepayChannel(Integer repayChannel) {
        this.repayChannel = repayChannel;
    }

    /**
     * Stored apart from any first-payment data; this class has no third-party number field for the
     * original payment.
     */
    public String getRepayThdOrderNum() {
        return repayThdOrderNum;
    }

    public void setRepayThdOrderNum(String repayThdOrderNum) {
        this.repayThdOrderNum = repayThdOrderNum;
    }
}
