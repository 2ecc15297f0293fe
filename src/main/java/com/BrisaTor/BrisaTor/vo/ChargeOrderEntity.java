/*
 * Serializable record of one charge order: a string charge number, the user id, when it happened,
 * the charged amount, a channel code, presentMoney, a status code and thdOrderNum. It is a plain
 * holder with no checks. Getters and setters read and write fields directly, and toString builds a
 * log line.
 */
package com.BrisaTor.BrisaTor.vo;

import java.io.Serializable;
import java.util.Date;

public class ChargeOrderEntity implements Serializable {

    /**
     * Kept fixed so instances serialized earlier still deserialize after compatible field changes.
     * Changing the number breaks reading them with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    @Override
    public String toString() {
        // The string fields chargeNum and thdOrderNum are wrapped in single quotes, so an empty
        // string shows as '' and null as 'null'. Other fields print bare.
        return "ChargeOrderEntity{" +
                "chargeNum='" + chargeNum + '\'' +
                ", userId=" + userId +
                ", chargeTime=" + chargeTime +
                ", chargeMoney=" + chargeMoney +
                ", chargeChannel=" + chargeChannel +
                ", presentMoney=" + presentMoney +
                ", chargeStatus=" + chargeStatus +
                ", thdOrderNum='" + thdOrderNum + '\'' +
                '}';
    }

    public ChargeOrderEntity() {
    }

    /**
     * Parameter order matches field order. chargeMoney and presentMoney are both Double, and
     * chargeChannel and chargeStatus are both Integer, so swapping either pair still compiles.
     */
    public ChargeOrderEntity(String chargeNum, Long userId, Date chargeTime, Double chargeMoney, Integer chargeChannel,
                             Double presentMoney, Integer chargeStatus, String thdOrderNum) {
        this.chargeNum = chargeNum;
        this.userId = userId;
        this.chargeTime = chargeTime;
        this.chargeMoney = chargeMoney;
        this.chargeChannel = chargeChannel;
        this.presentMoney = presentMoney;
        this.chargeStatus = chargeStatus;
        this.thdOrderNum = thdOrderNum;
    }

    private String chargeNum;


    private Long userId;

    private Date chargeTime;

    private Double chargeMoney;

    /**
     * Channel and status are raw Integer codes. This class does not restrict their values.
     */
    private Integer chargeChannel;

    private Double presentMoney;

    private Integer chargeStatus;

    private String thdOrderNum;

    public void setChargeNum(String chargeNum){
        this.chargeNum = chargeNum;
    }

    public String getChargeNum(){
        return this.chargeNum;
    }

    public void setUserId(Long userId){
        this.userId = userId;
    }

    public Long getUserId(){
        return this.userId;
    }

    public void setChargeTime(Date chargeTime){
        this.chargeTime = chargeTime;
    }

    public Date getChargeTime(){
        return this.chargeTime;
    }

    public void setChargeMoney(Double chargeMoney){
        this.chargeMoney = chargeMoney;
    }

    public Double getChargeMoney(){
        return this.chargeMoney;
    }

    public void setChargeChannel(Integer chargeChannel){
        this.chargeChannel = chargeChannel;
    }

    public Integer getChargeChannel(){
        return this.chargeChannel;
    }

    public void setPresentMoney(Double presentMoney){
        this.presentMoney = presentMoney;
    }

    public Double getPresentMoney(){
        return this.presentMoney;
    }

    public void setChargeStatus(Integer chargeStatus){
        this.chargeStatus = chargeStatus;
    }

    public Integer getChargeStatus(){
        return this.chargeStatus;
    }

    public void setThdOrderNum(String thdOrderNum){
        this.thdOrderNum = thdOrderNum;
    }

    public String getThdOrderNum(){
        return this.thdOrderNum;
    }

}
