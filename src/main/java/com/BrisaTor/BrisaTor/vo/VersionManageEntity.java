/*
 * Describes one released package version as a serializable bean. It holds an id and a type, an
 * integer versionCode beside a display versionName, a package URL, update text, the isForce and
 * isNewest flags and a Date of update. The six-argument constructor fills the version details and
 * leaves id, type and isNewest null for their setters. toString prints every field except id.
 */
package com.BrisaTor.BrisaTor.vo;

import java.io.Serializable;

public class VersionManageEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private java.lang.Integer id;

    private java.lang.Integer type;

    /**
     * versionCode and versionName are stored separately, and nothing here keeps them consistent or
     * compares versions.
     */
    private java.lang.Integer versionCode;

    private java.lang.String versionName;

    private java.lang.String pkgUrl;

    private java.lang.String updateInstr;

    /**
     * isForce and isNewest are boxed Integers that this class only stores. They are null unless
     * set, so any check on them must handle null before unboxing.
     */
    private java.lang.Integer isForce;

    private java.util.Date updateTime;

    private java.lang.Integer isNewest;

    @Override
    public String toString() {
        // id is not printed, so two beans that differ only in id give the same string.
        return "VersionManageEntity{" +
                "type=" + type +
                ", versionCode=" + versionCode +
                ", versionName='" + versionName + '\'' +
                ", pkgUrl='" + pkgUrl + '\'' +
                ", updateInstr='" + updateInstr + '\'' +
                ", isForce=" + isForce +
                ", updateTime=" + updateTime +
                ", isNewest=" + isNewest +
                '}';
    }

    public VersionManageEntity(){
    }


    /**
     * Sets six fields. id, type and isNewest stay null until setId, setType and setIsNewest run.
     */
    public VersionManageEntity(
        java.lang.Integer versionCode,
        java.lang.String versionName,
        java.lang.String pkgUrl,
        java.lang.String updateInstr,
        java.lang.Integer isForce,
        java.util.Date updateTime
    ){
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.pkgUrl = pkgUrl;
        this.updateInstr = updateInstr;
        this.isForce = isForce;
        this.updateTime = updateTime;
    }

    public void setId(java.lang.Integer value) {
        this.id = value;
    }

    public java.lang.Integer getId() {
        return this.id;
    }

    public void setType(java.lang.Integer type) {
        this.type = type;
    }

    public java.lang.Integer getType() {
        return type;
    }

    public void setVersionCode(java.lang.Integer value) {
        this.versionCode = value;
    }

    public java.lang.Integer getVersionCode() {
        return this.versionCode;
    }
    public void setVersionName(java.lang.String value) {
        this.versionName = value;
    }

    public java.lang.String getVersionName() {
        return this.versionName;
    }
    public void setPkgUrl(java.lang.String value) {
        this.pkgUrl = value;
    }

    public java.lang.String getPkgUrl() {
        return this.pkgUrl;
    }
    public void setUpdateInstr(java.lang.String value) {
        this.updateInstr = value;
    }

    public java.lang.String getUpdateInstr() {
        return this.updateInstr;
    }
    public void setIsForce(java.lang.Integer value) {
        this.isForce = value;
    }

    public java.lang.Integer getIsForce() {
        return this.isForce;
    }
    /**
     * Keeps the caller's Date reference without copying it, so later changes to that Date show
     * through getUpdateTime.
     */
    public void setUpdateTime(java.util.Date value) {
        this.updateTime = value;
    }

    public java.util.Date getUpdateTime() {
        return this.updateTime;
    }

    public java.lang.Integer getIsNewest() {
        return isNewest;
    }

    public void setIsNewest(java.lang.Integer isNewest) {
        this.isNewest = isNewest;
    }
}
