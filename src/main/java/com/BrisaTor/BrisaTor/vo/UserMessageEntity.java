/*
 * Carries one user message as a serializable bean: two Long ids, the message text, an Integer
 * status and a java.util.Date timestamp. It is built through the five-argument constructor or
 * through setters after the empty one, and it defines no toString.
 */
package com.BrisaTor.BrisaTor.vo;

import java.io.Serializable;

public class UserMessageEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private java.lang.Long umessId;
    private java.lang.Long userId;
    private java.lang.String umessContent;
    private java.lang.Integer status;
    private java.util.Date messTime;

    /**
     * Leaves all five fields null so a bean can be created empty and filled field by field.
     */
    public UserMessageEntity(){
    }

    public UserMessageEntity(java.lang.Long umessId, java.lang.Long userId, java.lang.String umessContent, java.lang.Integer status, java.util.Date messTime) {
        this.umessId = umessId;
        this.userId = userId;
        this.umessContent = umessContent;
        this.status = status;
        this.messTime = messTime;
    }

    public void setUmessId(java.lang.Long value) {
        this.umessId = value;
    }

    public java.lang.Long getUmessId() {
        return this.umessId;
    }
    public void setUserId(java.lang.Long value) {
        this.userId = value;
    }

    public java.lang.Long getUserId() {
        return this.userId;
    }
    public void setUmessContent(java.lang.String value) {
        this.umessContent = value;
    }

    public java.lang.String getUmessContent() {
        return this.umessContent;
    }
    public void setStatus(java.lang.Integer value) {
        this.status = value;
    }

    public java.lang.Integer getStatus() {
        return this.status;
    }
    public java.util.Date getMessTime() {
        return messTime;
    }

    /**
     * Stores the caller's Date reference as is, so later changes to that Date object show through
     * getMessTime.
     */
    public void setMessTime(java.util.Date messTime) {
        this.messTime = messTime;
    }
}
