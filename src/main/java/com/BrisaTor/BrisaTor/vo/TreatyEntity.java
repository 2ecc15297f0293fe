/*
 * Holds one treaty record as a plain serializable bean with an Integer id and three String fields.
 * It is filled either field by field through setters after the empty constructor or all at once
 * through the four-argument constructor, and toString renders it as text.
 */
package com.BrisaTor.BrisaTor.vo;

import java.io.Serializable;

public class TreatyEntity implements Serializable {

    /**
     * A fixed serialVersionUID keeps earlier serialized forms readable as long as the field layout
     * stays compatible, instead of relying on a computed id that changes with any edit.
     */
    private static final long serialVersionUID = 1L;

    private java.lang.Integer treatyId;
    private java.lang.String name;
    private java.lang.String flag;
    private java.lang.String content;

    @Override
    public String toString() {
        // The String fields are wrapped in single quotes and treatyId is not, so a null name
        // prints as 'null' while a null id prints as null.
        return "TreatyEntity{" +
                "treatyId=" + treatyId +
                ", name='" + name + '\'' +
                ", flag='" + flag + '\'' +
                ", content='" + content + '\'' +
                '}';
    }

    public TreatyEntity(){
    }

    public TreatyEntity(java.lang.Integer treatyId, java.lang.String name, java.lang.String flag, java.lang.String content) {
        this.treatyId = treatyId;
        this.name = name;
        this.flag = flag;
        this.content = content;
    }

    public void setTreatyId(java.lang.Integer value) {
        this.treatyId = value;
    }

    public java.lang.Integer getTreatyId() {
        return this.treatyId;
    }
    public void setName(java.lang.String value) {
        this.name = value;
    }

    public java.lang.String getName() {
        return this.name;
    }
    public void setFlag(java.lang.String value) {
        this.flag = value;
    }

    public java.lang.String getFlag() {
        return this.flag;
    }
    public void setContent(java.lang.String value) {
        this.content = value;
    }

    public java.lang.String getContent() {
        return this.content;
    }

}
