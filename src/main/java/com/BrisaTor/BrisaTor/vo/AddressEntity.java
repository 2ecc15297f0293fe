package com.BrisaTor.BrisaTor.vo;

import java.io.Serializable;

/**
 * One of the user's service addresses.
 */
public class AddressEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long addrId;
    private Long userId;
    private String contacts;
    private String phone;
    private String province;
    private String city;
    private String district;
    private String details;
    private Integer isDefault;
    private Integer addrStatus;

    public AddressEntity(Long addrId, Long userId, String contacts, String phone, String province, String city, String district, String details, Integer isDefault, Integer addrStatus) {
        this.addrId = addrId;
        this.userId = userId;
        this.contacts = contacts;
        this.phone = phone;
        this.province = province;
        this.city = city;
        this.district = district;
        this.details = details;
        this.isDefault = isDefault;
        this.addrStatus = addrStatus;
    }

    public Long getAddrId() {
        return addrId;
    }

    public Long getUserId() {
        return userId;
    }

    public String getContacts() {
        return contacts;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getDetails() {
        return details;
    }

    public Integer getIsDefault() {
        return isDefault;
    }
}
