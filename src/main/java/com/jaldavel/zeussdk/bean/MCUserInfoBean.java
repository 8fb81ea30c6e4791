package com.jaldavel.zeussdk.bean;

/**
 * A user in the saved user list (kept as JSON by MCPreSharedUtil).
 */
public class MCUserInfoBean {
    private String account;
    private String pwd;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
