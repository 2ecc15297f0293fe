/*
 * Serializable label record: an id and content text, plus sort, status and weight fields that are
 * set only through setters.
 */
package com.BrisaTor.BrisaTor.vo;

import java.io.Serializable;

public class EvaLabelEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    @Override
    public String toString() {
        // content is quoted in the output, so an empty label shows as '' and stays distinguishable
        // from null.
        return "EvaLabelEntity{" +
                "labelId=" + labelId +
                ", content='" + content + '\'' +
                ", sort=" + sort +
                ", status=" + status +
                ", weight=" + weight +
                '}';
    }
    public EvaLabelEntity() {
    }

    /**
     * Sets only id and content. sort, status and weight stay null until their setters run, and
     * toString then prints them as null.
     */
    public EvaLabelEntity(Integer labelId, String content) {
        this.labelId = labelId;
        this.content = content;
    }

    private Integer labelId;
    /**
     * 标签内容
     */

    private String content;

    private Integer sort;

    private Integer status;

    /**
     * weight is a boxed Double, so reading it into a double while it is still null throws
     * NullPointerException.
     */
    private Double weight;
    public void setLabelId(Integer labelId){
        this.labelId = labelId;
    }

    public Integer getLabelId(){
        return this.labelId;
    }

    public void setContent(String content){
        this.content = content;
    }

    public String getContent(){
        return this.content;
    }

    public void setSort(Integer sort){
        this.sort = sort;
    }

    public Integer getSort(){
        return this.sort;
    }

    public void setStatus(Integer status){
        this.status = status;
    }

    public Integer getStatus(){
        return this.status;
    }

    public void setWeight(Double weight){
        this.weight = weight;
    }

    public Double getWeight(){
        return this.weight;
    }

}
