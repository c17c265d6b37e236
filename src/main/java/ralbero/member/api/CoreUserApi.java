/*
 * Declares the operations on CoreUser accounts: a paged search by username and company, lookups by
 * name, by phone or email, by id and by company, saving, and the calls named delete and disable.
 * Paged results use Spring Data's Page and Pageable.
 */
package ralbero.member.api;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

import ralbero.member.model.core.CoreCompany;
import ralbero.member.model.core.CoreUser;

public interface CoreUserApi {

    Page<CoreUser> findCoreUser(String username, String companyId, Pageable pageable);

    void deleteDataById(String id);

    void disableDataById(String id);

    CoreUser findByUserName(String username);

    CoreUser findByPhoneOrEmail(String userLoginId);

    List<CoreUser> findByCoreCompanyAndIsDelete(CoreCompany coreCompany, boolean isDelete);

    List<CoreUser> findByUsernameAndPhoneAndEmail(String username, String phone, String email);

    CoreUser findById(String userid);

    CoreUser saveCoreUser(CoreUser coreUser);

    CoreUser isExistCore(String username, String phone, String email);

    void deleteCoreUserById(String id);

    List<CoreUser> findCoreUserByUsername(String username);
}
