// Stand-in for the IM SDK's TeamMember: named by the UI kit's team cache observers only.
package com.netease.nimlib.sdk.team.model;

public interface TeamMember {
}
