/*
 * Spring Data finders for CoreUser whose queries come from the method names, plus one JPQL query
 * that matches a login id against phone or email. Most finders take isDelete explicitly, so the
 * caller chooses between live and deleted accounts. The list finders sort by lastUpdated, newest
 * change first.
 */
package ralbero.member.model.repository.core;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

import ralbero.member.model.core.CoreCompany;
import ralbero.member.model.core.CoreUser;

public interface UserRepos extends JpaRepository<CoreUser, String> {

    /**
     * There is no isDelete condition here, so a soft-deleted account with that name is returned
     * too. More than one match makes the call fail.
     */
    CoreUser findByUsername(String username);

    /** The user whose phone or email is the given login id. */
    @Query("select u from CoreUser u where u.phone = ?1 or u.email = ?1")
    CoreUser findByPhoneOrEmail(String userLoginId);

    CoreUser findByUsernameAndPasswordAndIsDelete(String username, String password, Boolean isDelete);

    CoreUser findByUsernameAndIsDelete(String username, Boolean isDelete);

    CoreUser findByPhoneAndIsDelete(String phone, Boolean isDelete);

    CoreUser findByEmailAndIsDelete(String email, Boolean isDelete);

    List<CoreUser> findByIsDeleteAndUsername(Boolean isDelete, String username);

    List<CoreUser> findByCoreCompanyAndIsDelete(CoreCompany coreCompany, Boolean isDelete);

    List<CoreUser> findByIsDeleteOrderByLastUpdatedDesc(Boolean isDelete);

    /**
     * The Like finders pass the argument to SQL LIKE unchanged, so the caller supplies the %
     * wildcards, e.g. "%ann%". Without them the match is exact.
     */
    List<CoreUser> findByUsernameLikeAndIsDeleteOrderByLastUpdatedDesc(String username, Boolean isDelete);

    List<CoreUser> findByPhoneLikeAndIsDeleteOrderByLastUpdatedDesc(String phone, Boolean isDelete);

    List<CoreUser> findByEmailLikeAndIsDeleteOrderByLastUpdatedDesc(String email, Boolean isDelete);

    List<CoreUser> findByUsernameLikeAndPhoneLikeAndIsDeleteOrderByLastUpdatedDesc(String username, String phone, Boolean isDelete);

    List<CoreUser> findByUsernameLikeAndEmailLikeAndIsDeleteOrderByLastUpdatedDesc(String username, String email, Boolean isDelete);

    List<CoreUser> findByPhoneLikeAndEmailLikeAndIsDeleteOrderByLastUpdatedDesc(String phone, String email, Boolean isDelete);

    List<CoreUser> findByUsernameLikeAndPhoneLikeAndEmailLikeAndIsDeleteOrderByLastUpdatedDesc(String username, String phone, String email, Boolean isDelete);
}
