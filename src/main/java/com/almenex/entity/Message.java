/*
 * Plain bean for one message, with a getter and a setter for each field. MessageAdapter binds
 * Title, MsgType, UpdateTime and HeadImageUrl into a row and opens MsgUrl when the row is tapped.
 */
package com.almenex.entity;

import java.io.Serializable;

public class Message implements Serializable {

    private int ID;

    private String Title;

    private String Description;

    private int Count;

    private String MsgType;

    /**
     * URL that MessageClickListener opens in a web view when the message row is tapped.
     */
    private String MsgUrl;

    private String HeadImageUrl;

    private String UserID;

    /**
     * Kept as text; MessageAdapter formats it with DateUtils.formatIsoDateTime before showing it.
     */
    private String UpdateTime;

    private int CompanyId;

    private int State;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        // Setters assign the capitalized field directly; the parameter name differs in case, so no
        // this qualifier is needed.
        Title = title;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }

    public String getMsgType() {
        return MsgType;
    }

    public void setMsgType(String msgType) {
        MsgType = msgType;
    }

    public String getMsgUrl() {
        return MsgUrl;
    }

    public void setMsgUrl(String msgUrl) {
        MsgUrl = msgUrl;
    }

    public String getHeadImageUrl() {
        return HeadImageUrl;
    }

    public void setHeadImageUrl(String headImageUrl) {
        HeadImageUrl = headImageUrl;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String updateTime) {
        UpdateTime = updateTime;
    }

    public int getCompanyId() {
        return CompanyId;
    }

    public void setCompanyId(int companyId) {
        CompanyId = companyId;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }
}
