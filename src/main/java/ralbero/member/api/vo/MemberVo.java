/*
 * Pairs a Member with its CoreUser account in one serializable value, the result type of the login
 * checks and the member lookups.
 */
package ralbero.member.api.vo;

import java.io.Serializable;

import ralbero.member.model.core.CoreUser;
import ralbero.member.model.shop.Member;

public class MemberVo implements Serializable {

    private Member member;

    private CoreUser user;

    public Member getMember() {
        return member;
    }

    public void setMember(Member member) {
        this.member = member;
    }

    public CoreUser getUser() {
        return user;
    }

    public void setUser(CoreUser user) {
        this.user = user;
    }
}
