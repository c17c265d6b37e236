/*
 * Declares the member operations: creating accounts, updating their password, email and phone, and
 * creating, saving and reading Member records as entities or MemberVo pairs. Members can be listed
 * by organization, company, dates or user lists. Paging comes in two forms: Spring Data Page with
 * Pageable or PageRequest, and PageVo from findMemberPageByUserIdAndName, which takes page size
 * and page number as plain ints.
 */
package ralbero.member.api;

import java.util.Date;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;

import ralbero.member.api.vo.MemberVo;
import ralbero.member.model.core.CoreUser;
import ralbero.member.model.core.CoreUserExt;
import ralbero.member.model.shop.Member;
import ralbero.member.model.shop.MemberGroup;
import ralbero.utils.sql.PageVo;

public interface MemberApi {

    CoreUser createUser(CoreUser coreUser);

    CoreUser UpdateUserPassword(String userId, String oldPassword, String newPassword);

    CoreUser UpdateUserEmail(String userId, String oldEmail, String newEmail);

    CoreUser UpdateUserPhone(String userId, String oldPhone, String newPhone);

    /**
     * The company id, user, member and user extension arrive together, and the outcome comes back
     * only as a boolean, not as the stored entities.
     */
    boolean createMember(String coreCompanyId, CoreUser coreUser, Member member, CoreUserExt coreUserExt);

    Member updateMember(Member member);

    CoreUser getUserInfo(String coreUserId);

    MemberVo getMemberInfo(String memberId);

    MemberVo getMemberInfoByUserId(String userId);

    List<MemberGroup> listAllMemberGroup();

    Member getMemberInfoByCoreUser(CoreUser coreUser);

    Page<Member> getMemberPage(PageRequest pageRequest);

    Page<Member> listMembers(Date startDate, Date endDate, String name, String type, String companyId, Pageable pageable);

    List<Member> findMemberByOrganizationIdAndCoreUser(String organizationId, CoreUser coreUser);

    Member findMemberById(String id);

    /**
     * Two overloads take an organization and a user list: this one returns one page, and the one
     * below returns the whole list.
     */
    Page<Member> findMemberByOrganizationIdAndCoreUsers(String organizationId, List<CoreUser> coreUser, Pageable pageable);

    List<Member> findMemberByOrganizationIdAndCoreUsers(String organizationId, List<CoreUser> coreUser);

    List<Member> findMembersByCoreUsers(List<CoreUser> coreUser);

    Member saveMember(Member member);

    Page<Member> findMemberByParams(String username, String companyId, String organizationId, Pageable pageable);

    PageVo findMemberPageByUserIdAndName(int pageSize, int pageNum, String userId, String searchLoginId, String memberName);
}
