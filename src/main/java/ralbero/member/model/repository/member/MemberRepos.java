/*
 * Spring Data finders for Member by user, by organization and by user lists, plus
 * JpaSpecificationExecutor for criteria built at run time. The In finders match members whose
 * coreUser is in the given list. The ordered ones sort through the property path
 * coreUser.lastUpdated, newest first.
 */
package ralbero.member.model.repository.member;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

import ralbero.member.model.core.CoreUser;
import ralbero.member.model.shop.Member;

public interface MemberRepos extends JpaRepository<Member, String>, JpaSpecificationExecutor<Member> {

    Member findByCoreUser(CoreUser coreUser);

    List<Member> findMemberByOrganizationId(String organizationId);

    List<Member> findMemberByOrganizationIdAndCoreUser(String organizationId, CoreUser coreUser);

    Page<Member> findMemberByOrganizationIdAndCoreUserInOrderByCoreUserLastUpdatedDesc(String organizationId, List<CoreUser> coreUser, Pageable pageable);

    List<Member> findMemberByOrganizationIdAndCoreUserInOrderByCoreUserLastUpdatedDesc(String organizationId, List<CoreUser> coreUser);

    List<Member> findMemberByCoreUserIn(List<CoreUser> coreUser);
}
