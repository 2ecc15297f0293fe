/*
 * Describes one skill tied to a service detail through detailId, with a name, an introduction and
 * an extra fee held as text. It is a serializable bean with a no-arg constructor, a constructor
 * taking all five fields, and a getter and setter for each field.
 */
package com.BrisaTor.BrisaTor.vo;

import java.io.Serializable;

public class ServiceSkillEntity implements Serializable{
    private static final long serialVersionUID = 1L;
    /**
     * 主键
     */
    private Integer id;
    /**
     * 技能名称
     */
    private String skillName;
    /**
     * 服务明细编号
     */
    private Integer detailId;
    /**
     * 技能介绍
     */
    private String skillIntroduce;
    /**
     * 额外费用
     */
    private String extraFee;

    /**
     * Leaves all five fields null, so callers fill it through setters.
     */
    public ServiceSkillEntity(){}

    public ServiceSkillEntity(Integer id, String skillName, Integer detailId, String skillIntroduce, String extraFee) {
        this.id = id;
        this.skillName = skillName;
        this.detailId = detailId;
        this.skillIntroduce = skillIntroduce;
        this.extraFee = extraFee;
    }

    public void setId(Integer id){
        this.id = id;
    }

    public Integer getId(){
        return id;
    }

    public void setSkillName(String skillName){
        this.skillName = skillName;
    }

    public String getSkillName(){
        return skillName;
    }

    public void setDetailId(Integer detailId){
        this.detailId = detailId;
    }

    public Integer getDetailId(){
        return detailId;
    }

    public void setSkillIntroduce(String skillIntroduce){
        this.skillIntroduce = skillIntroduce;
    }

    public String getSkillIntroduce(){
        return skillIntroduce;
    }

    /**
     * extraFee is a String, so a caller adding it to a Double price must parse it first; for
     * example, "20" has to become 20.0.
     */
    public void setExtraFee(String extraFee){
        this.extraFee = extraFee;
    }

    public String getExtraFee(){
        return extraFee;
    }

}
