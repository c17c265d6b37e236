/*
 * Declares the login checks, one per credential (username, email, phone, social open id or SMS
 * code), each returning a MemberVo that pairs the Member with its CoreUser. It also declares the
 * lookups and updates a login flow needs, and password encoding through encryptPasswd.
 */
package ralbero.member.api;

import ralbero.member.api.vo.MemberVo;
import ralbero.member.model.core.CoreUser;
import ralbero.member.model.shop.Member;

public interface LoginApi {

    MemberVo checkByUsername(String userName, String password);

    MemberVo checkByEmail(String email, String password);

    MemberVo checkByPhone(String phone, String password);

    MemberVo checkByOpenId(String socialType, String openid);

    MemberVo loginBySms(String phone, String smsCheckCode);

    CoreUser findByEmail(String email);

    CoreUser findById(String id);

    CoreUser findByPhone(String phone);

    Member findByCoreUser(CoreUser coreUser);

    CoreUser updateCoreUser(CoreUser coreUser);

    Member updateMember(Member member);

    String encryptPasswd(String orginPasswd);

    MemberVo loadMemberVo(CoreUser coreUser);
}
