package com.BrisaTor.BrisaTor.vo;

import java.io.Serializable;

/**
 * One step of an order's timeline; disFlag 1 = bottom (first) step, 2 = a middle step, 3 = the
 * top (latest) step.
 */
public class OrderStatusEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String statusId;
    private String statusName;
    private String statusTime;
    private Integer disFlag;

    public OrderStatusEntity(String statusId, String statusName, String statusTime, Integer disFlag) {
        this.statusId = statusId;
        this.statusName = statusName;
        this.statusTime = statusTime;
        this.disFlag = disFlag;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getStatusTime() {
        return statusTime;
    }

    public Integer getDisFlag() {
        return disFlag;
    }
}
