package com.jaldavel.zeussdk.bean;

/**
 * An account saved on the device (a row of MCDBAdapter).
 */
public class MCUserAccountBean {
    public String account;
    public String password;
}
