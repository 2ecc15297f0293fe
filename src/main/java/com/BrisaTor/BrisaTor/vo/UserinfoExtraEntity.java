/*
 * Holds extra profile data for one user as a serializable bean: a Long userId and String fields
 * for work years, self introduction, card fields, skills and salary. Because these are all text,
 * nothing is range-checked or parsed. Two constructors fill the eight core fields, and the second
 * also sets skillNames. The avatar and realName fields are reachable only through setters, and the
 * class has no toString.
 */
package com.BrisaTor.BrisaTor.vo;

import java.io.Serializable;

public class UserinfoExtraEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private java.lang.Long userId;
    /**
     * workYears and salary are Strings, so a value such as an empty string is stored as given and
     * never converted to a number here.
     */
    private java.lang.String workYears;
    private java.lang.String selfIntroduction;
    private java.lang.String idCard;
    private java.lang.String healthCard;
    private java.lang.String skillCard;
    private java.lang.String skills;
    private java.lang.String salary;

    /**
     * Filled only by the nine-argument constructor or setSkillNames; the eight-argument
     * constructor leaves it null.
     */
    private java.lang.String skillNames;

    /**
     * Set only through setAvatar, because neither multi-argument constructor takes it.
     */
    private String avatar;//头像路径

    /**
     * Like avatar, realName is reachable only through its setter and stays null after either
     * constructor.
     */
    private String realName;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public java.lang.String getSkillNames() {
        return skillNames;
    }

    public void setSkillNames(java.lang.String skillNames) {
        this.skillNames = skillNames;
    }

    public java.lang.String getRealName() {
        return realName;
    }

    public void setRealName(java.lang.String realName) {
        this.realName = realName;
    }

    public UserinfoExtraEntity(){
    }

    /**
     * Fills the eight core fields and leaves skillNames, avatar and realName null.
     */
    public UserinfoExtraEntity(
            java.lang.Long userId,
            java.lang.String workYears,
            java.lang.String selfIntroduction,
            java.lang.String idCard,
            java.lang.String healthCard,
            java.lang.String skillCard,
            java.lang.String skills,
            java.lang.String salary
    ){
        this.userId = userId;
        this.workYears = workYears;
        this.selfIntroduction = selfIntroduction;
        this.idCard = idCard;
        this.healthCard = healthCard;
        this.skillCard = skillCard;
        this.skills = skills;
        this.salary = salary;
    }

    /**
     * Repeats the eight-argument body and adds skillNames, so a new core field has to be assigned
     * in both constructors to stay consistent.
     */
    public UserinfoExtraEntity(java.lang.Long userId, java.lang.String workYears, java.lang.String selfIntroduction, java.lang.String idCard, java.lang.String healthCard, java.lang.String skillCard, java.lang.String skills, java.lang.String salary, java.lang.String skillNames) {
        this.userId = userId;
        this.workYears = workYears;
        this.selfIntroduction = selfIntroduction;
        this.idCard = idCard;
        this.healthCard = healthCard;
        this.skillCard = skillCard;
        this.skills = skills;
        this.salary = salary;
        this.skillNames = skillNames;
    }

    public void setUserId(java.lang.Long value) {
        this.userId = value;
    }

    public java.lang.Long getUserId() {
        return this.userId;
    }
    public void setWorkYears(java.lang.String value) {
        this.workYears = value;
    }

    public java.lang.String getWorkYears() {
        return this.workYears;
    }
    public void setSelfIntroduction(java.lang.String value) {
        this.selfIntroduction = value;
    }

    public java.lang.String getSelfIntroduction() {
        return this.selfIntroduction;
    }
    public void setIdCard(java.lang.String value) {
        this.idCard = value;
    }

    public java.lang.String getIdCard() {
        return this.idCard;
    }
    public void setHealthCard(java.lang.String value) {
        this.healthCard = value;
    }

    public java.lang.String getHealthCard() {
        return this.healthCard;
    }
    public void setSkillCard(java.lang.String value) {
        this.skillCard = value;
    }

    public java.lang.String getSkillCard() {
        return this.skillCard;
    }
    public void setSkills(java.lang.String value) {
        this.skills = value;
    }

    public java.lang.String getSkills() {
        return this.skills;
    }
    public void setSalary(java.lang.String value) {
        this.salary = value;
    }

    public java.lang.String getSalary() {
        return this.salary;
    }

}
