package com.BrisaTor.BrisaTor.vo;

import java.io.Serializable;

/**
 * A withdrawal account: acctType 1 = WeChat, 2 = Alipay.
 */
public class UserDrawAccountEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String acctType;
    private String drawAccount;
    private String realName;
    private String actStatus;

    public UserDrawAccountEntity(String acctType, String drawAccount, String realName, String actStatus) {
        this.acctType = acctType;
        this.drawAccount = drawAccount;
        this.realName = realName;
        this.actStatus = actStatus;
    }

    public String getDrawAccount() {
        return drawAccount;
    }

    public String getRealName() {
        return realName;
    }
}
