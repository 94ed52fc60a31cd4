package com.almenex.imhz.model;

import java.io.Serializable;

/**
 * A member picked for a team: IM account and display name. Stored as JSON under "addTeamMember".
 */
public class HTTeamMember implements Serializable {

    public String accid;

    public String name;

    public HTTeamMember() {
    }

    public HTTeamMember(String accid, String name) {
        this.accid = accid;
        this.name = name;
    }
}
