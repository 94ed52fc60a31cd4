/*
 * Serializable wrapper holding a list of NoticeSwitchGroup entries, the same element type that the
 * adapter's setSwitchGroups takes.
 */
package com.almenex.huatone.setting.model;

import java.io.Serializable;
import java.util.List;

public class NoticeSwitchGroupList implements Serializable {
    /**
     * Null until it is set, and in that case toString prints NoticeSwitchGroupList=null.
     */
    private List<NoticeSwitchGroup> NoticeSwitchGroupList;

    public List<NoticeSwitchGroup> getNoticeSwitchGroupList() {
        return NoticeSwitchGroupList;
    }

    public void setNoticeSwitchGroupList(List<NoticeSwitchGroup> noticeSwitchGroupList) {
        NoticeSwitchGroupList = noticeSwitchGroupList;
    }

    @Override
    public String toString() {
        return "NoticeSwitchGroupList{" +
                "NoticeSwitchGroupList=" + NoticeSwitchGroupList +
                '}';
    }
}
