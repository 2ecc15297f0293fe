/*
 * Serializable holder for a coupon as seen by one user. It pairs the coupon definition (id, name,
 * description, the service ids and names, valiDay, couponMoney, minimumConsum and status) with the
 * user's own copy (ownCouponId, validity window, ownStatus and useTime). The class only stores
 * values: no method compares dates, checks minimumConsum or changes status. toString lists every
 * field for logging.
 */
package com.BrisaTor.BrisaTor.vo;

import java.io.Serializable;
import java.util.Date;

public  class CouponEntity implements Serializable {
	
	/**
	 * Fixed UID so serialized instances stay readable across compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	
		/**
	     * 优惠券ID
	     */
		private Integer couponId;

	    /**
	     * 优惠券名称
	     */
		private String couponName;

	    /**
	     * 描述
	     */
		private String describe;

	    /**
	     * 服务大类id
	     */
		private Integer servId;

	    /**
	     * 服务大类名称
	     */
		private String servName;

	    /**
	     * 服务小类id
	     */
		private Integer detailId;

	    /**
	     * 服务小类名称
	     */
		private String detailName;

	    /**
	     * 有效期
	     */
		private Integer valiDay;

	    /**
	     * 减免
	     */
		private Double couponMoney;
	    /**
	     * 用户优惠券id
	     */
	    private Long ownCouponId;

	    /**
	     * 最小消费额度
	     */
		private Double minimumConsum;

	    /**
	     * 状态
	     */
		private Integer status;
	    /**
	     * 优惠券有效期开始时间
	     */
	    private Date validStart;
	    /**
	     * 优惠券有效期结束时间
	     */
	    private Date validEnd;
	    /**
	     * 当前状态
	     */
	    private Integer ownStatus;
	    /**
	     * 使用时间
	     */
		private Date useTime;

		/***
		 * 构造函数
		 */
	public CouponEntity() {
	}

	/**
	 * The argument order differs from field declaration order: minimumConsum and status come
	 * before ownCouponId here, though ownCouponId is declared right after couponMoney. Several
	 * neighbours share a type (Double, Integer, Date), so a misordered call still compiles. Match
	 * names against this list when adding or moving a parameter.
	 */
	public CouponEntity(Integer couponId, String couponName, String describe, Integer servId, String servName, Integer detailId, String detailName, Integer valiDay, Double couponMoney, Double minimumConsum, Integer status, Long ownCouponId, Date validStart, Date validEnd, Integer ownStatus, Date useTime) {
		this.couponId = couponId;
		this.couponName = couponName;
		this.describe = describe;
		this.servId = servId;
		this.servName = servName;
		this.detailId = detailId;
		this.detailName = detailName;
		this.valiDay = valiDay;
		this.couponMoney = couponMoney;
		this.minimumConsum = minimumConsum;
		this.status = status;
		// ownCouponId is a Long while couponId is an Integer, so an Integer cannot be passed in
		// this slot without conversion.
		this.ownCouponId = ownCouponId;
		// validStart and validEnd are stored as given. Nothing here requires start to precede end
		// or ties either one to valiDay.
		this.validStart = validStart;
		this.validEnd = validEnd;
		this.ownStatus = ownStatus;
		this.useTime = useTime;
	}

	@Override
	public String toString() {
		// String fields are quoted, and Dates print through Date.toString, which uses the JVM's
		// default time zone.
		return "CouponEntity{" +
				"couponId=" + couponId +
				", couponName='" + couponName + '\'' +
				", describe='" + describe + '\'' +
				", servId=" + servId +
				", servName='" + servName + '\'' +
				", detailId=" + detailId +
				", detailName='" + detailName + '\'' +
				", valiDay=" + valiDay +
				", couponMoney=" + couponMoney +
				", minimumConsum=" + minimumConsum +
				", status=" + status +
				", ownCouponId=" + ownCouponId +
				", validStart=" + validStart +
				", validEnd=" + validEnd +
				", ownStatus=" + ownStatus +
				", useTime=" + useTime +
				'}';
	}

	public void setCouponId(Integer couponId){
		this.couponId = couponId;
	}

	public Integer getCouponId(){
		return this.couponId;
	}

	public void setCouponName(String couponName){
		this.couponName = couponName;
	}

	public String getCouponName(){
		return this.couponName;
	}

	public void setDescribe(String describe){
		this.describe = describe;
	}

	public String getDescribe(){
		return this.describe;
	}

	public void setServId(Integer servId){
		this.servId = servId;
	}

	public Integer getServId(){
		return this.servId;
	}

	public void setDetailId(Integer detailId){
		this.detailId = detailId;
	}

	public Integer getDetailId(){
		return this.detailId;
	}

	public void setValiDay(Integer valiDay){
		this.valiDay = valiDay;
	}

	public Integer getValiDay(){
		return this.valiDay;
	}

	public void setCouponMoney(Double couponMoney){
		this.couponMoney = couponMoney;
	}

	public Double getCouponMoney(){
		return this.couponMoney;
	}

	public void setMinimumConsum(Double minimumConsum){
		this.minimumConsum = minimumConsum;
	}

	public Double getMinimumConsum(){
		return this.minimumConsum;
	}

	public void setStatus(Integer status){
		this.status = status;
	}

	public Integer getStatus(){
		return this.status;
	}

	public String getServName() {
		return servName;
	}

	public void setServName(String servName) {
		this.servName = servName;
	}

	public String getDetailName() {
		return detailName;
	}

	public void setDetailName(String detailName) {
		this.detailName = detailName;
	}

	public Long getOwnCouponId() {
		return ownCouponId;
	}

	public void setOwnCouponId(Long ownCouponId) {
		this.ownCouponId = ownCouponId;
	}

	public Date getValidStart() {
		return validStart;
	}

	/**
	 * The setter keeps the passed Date reference itself, so later changes to that Date object show
	 * through this entity too.
	 */
	public void setValidStart(Date validStart) {
		this.validStart = validStart;
	}

	public Date getValidEnd() {
		return validEnd;
	}

	public void setValidEnd(Date validEnd) {
		this.validEnd = validEnd;
	}

	public Integer getOwnStatus() {
		return ownStatus;
	}

	public void setOwnStatus(Integer ownStatus) {
		this.ownStatus = ownStatus;
	}

	public Date getUseTime() {
		return useTime;
	}

	public void setUseTime(Date useTime) {
		this.useTime = useTime;
	}
}
