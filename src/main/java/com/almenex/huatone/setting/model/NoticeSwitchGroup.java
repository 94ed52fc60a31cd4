/*
 * Serializable bean for one notification switch group, holding a code, a display name and an
 * enabled flag behind plain getters and setters.
 */
package com.almenex.huatone.setting.model;

import java.io.Serializable;

public class NoticeSwitchGroup implements Serializable {
    private String SwitchGroupCode;
    /**
     * The adapter shows this as the row title.
     */
    private String SwitchGroupName;
    /**
     * Sets the row's switch state in the adapter and defaults to false. toString prints all three
     * fields, e.g. NoticeSwitchGroup{SwitchGroupCode='a', SwitchGroupName='b',
     * SwitchGroupEnable=true}.
     */
    private boolean SwitchGroupEnable;

    public String getSwitchGroupCode() {
        return SwitchGroupCode;
    }

    public void setSwitchGroupCode(String switchGroupCode) {
        SwitchGroupCode = switchGroupCode;
    }

    public String getSwitchGroupName() {
        return SwitchGroupName;
    }

    public void setSwitchGroupName(String switchGroupName) {
        SwitchGroupName = switchGroupName;
    }

    public boolean isSwitchGroupEnable() {
        return SwitchGroupEnable;
    }

    public void setSwitchGroupEnable(boolean switchGroupEnable) {
        SwitchGroupEnable = switchGroupEnable;
    }

    @Override
    public String toString() {
        return "NoticeSwitchGroup{" +
                "SwitchGroupCode='" + SwitchGroupCode + '\'' +
                ", SwitchGroupName='" + SwitchGroupName + '\'' +
                ", SwitchGroupEnable=" + SwitchGroupEnable +
                '}';
    }
}
