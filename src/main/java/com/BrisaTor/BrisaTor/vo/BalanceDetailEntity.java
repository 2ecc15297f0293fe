/*
 * Serializable value holder for one balance entry: two ids, an amount, a time, an incOrExp flag
 * and a text detail. It has plain getters and setters and a readable toString for logging.
 */
package com.BrisaTor.BrisaTor.vo;

import java.io.Serializable;
import java.util.Date;

public class BalanceDetailEntity implements Serializable {

    /**
     * A fixed UID keeps earlier serialized instances readable after compatible edits. Changing it
     * makes them fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    @Override
    public String toString() {
        // Only details is quoted. Null fields print as "null", and time uses Date's own format, so
        // the output is not meant for parsing.
        return "BalanceDetailEntity{" +
                "balanceId=" + balanceId +
                ", userId=" + userId +
                ", money=" + money +
                ", time=" + time +
                ", incOrExp=" + incOrExp +
                ", details='" + details + '\'' +
                '}';
    }

    public BalanceDetailEntity() {
    }

    /**
     * Arguments follow field order. Every field is boxed, so null marks a value the caller left
     * unset.
     */
    public BalanceDetailEntity(Long balanceId, Long userId, Double money, Date time, Integer incOrExp, String details) {
        this.balanceId = balanceId;
        this.userId = userId;
        this.money = money;
        this.time = time;
        this.incOrExp = incOrExp;
        this.details = details;
    }

    private Long balanceId;
    /**
     * 用户id
     */

    private Long userId;
    /**
     * 金额
     */

    private Double money;
    /**
     * 发生时间
     */

    private Date time;
    /**
     * 收入或支出
     */

    private Integer incOrExp;
    /**
     * 收支详情
     */

    private String details;

    public void setBalanceId(Long balanceId){
        this.balanceId = balanceId;
    }

    public Long getBalanceId(){
        return this.balanceId;
    }

    public void setUserId(Long userId){
        this.userId = userId;
    }

    public Long getUserId(){
        return this.userId;
    }

    public void setMoney(Double money){
        this.money = money;
    }

    public Double getMoney(){
        return this.money;
    }

    public void setTime(Date time){
        this.time = time;
    }

    public Date getTime(){
        return this.time;
    }

    public void setIncOrExp(Integer incOrExp){
        this.incOrExp = incOrExp;
    }

    public Integer getIncOrExp(){
        return this.incOrExp;
    }

    public void setDetails(String details){
        this.details = details;
    }

    public String getDetails(){
        return this.details;
    }

}
