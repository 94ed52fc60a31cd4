/*
 * Serializable bean that carries a list of member tag strings through a single getter and setter
 * pair.
 */
package com.almenex.huatone.setting.model;

import java.io.Serializable;
import java.util.List;

public class SetNoticeSwitchStatusData implements Serializable {
    private List<String> MemberTags;

    public List<String> getMemberTags() {
        return MemberTags;
    }

    public void setMemberTags(List<String> memberTags) {
        MemberTags = memberTags;
    }
}
