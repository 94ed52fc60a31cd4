/*
 * Bean for client and user details. Each of the fifteen fields has a setter that stores the value
 * as given, with no null check or trimming. The one getter is for user_id. The fields keep their
 * mixed spellings (snake case, CompanyID, ADAccount, EmployeeNo), so callers must use the setter
 * names exactly as written. No field is given a default, so any field that is never set stays
 * null.
 */
package com.almenex.entity;

/**
 * Client and user details, sent as JSON in the ClientInfo header (AppUtils.addAuthHeaders).
 */
public class HeadObject {

    private String os;
    private String access_mode;
    private String ip;
    private String model;
    private String operation_no;
    private String mac;
    private String ver;
    private String CompanyID;
    private String ADAccount;
    private String mobile;
    private String email;
    private String registId;
    private String imei;
    private String EmployeeNo;
    private String user_id;

    public void setOs(String os) {
        this.os = os;
    }

    public void setAccess_mode(String access_mode) {
        this.access_mode = access_mode;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOperation_no(String operation_no) {
        this.operation_no = operation_no;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public void setCompanyID(String CompanyID) {
        this.CompanyID = CompanyID;
    }

    public void setADAccount(String ADAccount) {
        this.ADAccount = ADAccount;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setRegistId(String registId) {
        this.registId = registId;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setEmployeeNo(String EmployeeNo) {
        this.EmployeeNo = EmployeeNo;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * The only getter; no other field can be read back through this class.
     */
    public String getUser_id() {
        return user_id;
    }
}
