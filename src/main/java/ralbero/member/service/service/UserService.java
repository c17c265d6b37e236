/*
 * Reads and writes user accounts and the member records linked to them, through the user, member
 * and company repositories. Passwords are hashed with one shared salt before they are stored or
 * looked up, so a login is a single query on username, hash and the not-deleted flag. loadMemberVo
 * then copies the matched user, its company, its extension and its member into fresh objects and
 * wraps them in a MemberVo. Most lookups and searches skip soft-deleted users. Deletion only flags
 * the user and renames its identifying fields.
 */
package ralbero.member.service.service;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Example;
import org.springframework.data.domain.ExampleMatcher;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

import ralbero.member.api.vo.MemberVo;
import ralbero.member.model.core.CoreCompany;
import ralbero.member.model.core.CoreUser;
import ralbero.member.model.core.CoreUserExt;
import ralbero.member.model.repository.core.CompanyRepos;
import ralbero.member.model.repository.core.UserRepos;
import ralbero.member.model.repository.member.MemberRepos;
import ralbero.member.model.shop.Member;
import ralbero.utils.Lang;
import ralbero.utils.data.Encodes;
import ralbero.utils.lang.Copys;
import ralbero.utils.security.Digests;

/**
 * Every public method runs in a Spring transaction, so the member save and the user save in
 * deleteCoreUserById commit or roll back together.
 */
@Transactional
@Component
public class UserService {

    @Autowired
    private UserRepos userRepos;

    @Autowired
    private MemberRepos memberRepos;

    @Autowired
    private CompanyRepos companyRepos;

    /**
     * Iteration count for Digests.sha1. Changing it makes new hashes differ from those already
     * saved, so findUserByUserNameAndPassword would stop matching existing users.
     */
    public static final int HASH_INTERATIONS = 1024;

    /**
     * Shared by encryptPasswd and the login lookup. Equal passwords therefore give equal hashes,
     * which is what lets the login query compare them by equality.
     */
    private static final String passWorldSalt = "12345678abcdefgh";

    public static final int SALT_SIZE = 8;

    public static String getPassWorldSalt() {
        return passWorldSalt;
    }

    /**
     * 加密密码.
     *
     * @param password 密码
     * @param salt     the salt
     * @return the string
     */
    public String entryptPassword(String password, String salt) {
        // Both strings become bytes in the platform default charset, so a hash is only
        // reproducible on JVMs with the same default. A null password or salt throws
        // NullPointerException.
        byte[] hashPassword = Digests.sha1(password.getBytes(), salt.getBytes(), HASH_INTERATIONS);
        return Encodes.encodeHex(hashPassword);
    }

    public CoreUser findById(String id) {
        return userRepos.findOne(id);
    }

    public CoreUser findByUserName(String username){
        return userRepos.findByUsername(username);
    }

    public CoreUser findByPhoneOrEmail(String userLoginId) {
        return userRepos.findByPhoneOrEmail(userLoginId);
    }

    public CoreUser saveBean(CoreUser coreUser) {
        return userRepos.save(coreUser);
    }

    /**
     * Query by Example probe: not deleted, userType "member", username matched as a
     * case-insensitive substring. Null fields are ignored, so a null username lists all members,
     * and the null disabled means the disabled state is not filtered. For example, "ab" matches
     * "xABy".
     */
    public Page<CoreUser> findPageByParams(String username, Pageable pageable) {
        CoreUser coreUser = new CoreUser();
        coreUser.setIsDelete(false);
        coreUser.setUserType("member");
        coreUser.setUsername(username);
        coreUser.setDisabled(null);
        ExampleMatcher matcher = ExampleMatcher.matching()
                .withIgnoreNullValues()
                .withMatcher("username", match -> match.contains().ignoreCase());
        Example<CoreUser> example = Example.of(coreUser, matcher);
        return userRepos.findAll(example, pageable);
    }

    public Page<CoreUser> findPageByParams(String username, String coreCompanyId, Pageable pageable) {
        CoreUser coreUser = new CoreUser();
        coreUser.setIsDelete(false);
        coreUser.setUserType("member");
        coreUser.setUsername(username);
        coreUser.setDisabled(null);
        // If no company has this id, findOne returns null and the ignored-null rule drops the
        // company condition, so the results span every company.
        CoreCompany coreCompany = companyRepos.findOne(coreCompanyId);
        coreUser.setCoreCompany(coreCompany);
        ExampleMatcher matcher = ExampleMatcher.matching()
                .withIgnoreNullValues()
                .withMatcher("username", match -> match.contains().ignoreCase())
                .withMatcher("coreCompany", match -> match.contains().ignoreCase());
        Example<CoreUser> example = Example.of(coreUser, matcher);
        return userRepos.findAll(example, pageable);
    }

    public MemberVo findUserByUserNameAndPassword(String userName, String password){
        // The plain password is turned into the stored hash form before the query. A wrong name or
        // password yields no user, and loadMemberVo then returns null.
        password = entryptPassword(password,passWorldSalt);
        CoreUser coreUser = userRepos.findByUsernameAndPasswordAndIsDelete(userName,password,false);
        return loadMemberVo(coreUser);
    }

    /**
     * Returns null for a null user. Otherwise it builds new user, company, extension and member
     * objects from the loaded ones, leaving out the properties named in each excludes list.
     */
    public MemberVo loadMemberVo( CoreUser coreUser){
        if(coreUser == null){
            return  null;
        }
        Member member = memberRepos.findByCoreUser(coreUser);
        MemberVo memberVo = new MemberVo();
        Member member1 = new Member();
        CoreUser coreUser1 = new CoreUser();
        CoreCompany coreCompany = new CoreCompany();
        CoreUserExt coreUserExt = new CoreUserExt();
        Copys copys = Copys.create();
        // The company and extension are excluded here and then set to their fresh copies below.
        // This way the returned user refers to those copies and not to the originals.
        copys.from(coreUser).excludes("coreCompany","coreUserExt").to(coreUser1).clear();
        copys.from(coreUser.getCoreCompany()).excludes("parent","child").to(coreCompany).clear();
        copys.from(coreUser.getCoreUserExt()).excludes("coreUser").to(coreUserExt).clear();
        copys.from(member).excludes("addresses","contactses","creditses","coupons","moneys","viewHises",
                "favorites","roles").to(member1).clear();
        coreUser1.setCoreCompany(coreCompany);
        coreUser1.setCoreUserExt(coreUserExt);

        memberVo.setMember(member1);
        memberVo.setUser(coreUser1);
        return memberVo;
    }

    /**
     * The first eight branches cover every empty/non-empty mix of the three inputs and pick the
     * matching derived query. Each query skips deleted users and orders by lastUpdated, newest
     * first.
     */
    public List<CoreUser> findByUsernameAndPhoneAndEmail(String username , String phone , String email){
        if(Lang.isEmpty(username) && Lang.isEmpty(phone) && Lang.isEmpty(email)){
            return userRepos.findByIsDeleteOrderByLastUpdatedDesc(false);
        }else if(!Lang.isEmpty(username) && Lang.isEmpty(phone) && Lang.isEmpty(email)){
            // Each non-empty term is wrapped in % for a LIKE substring match. For example,
            // username "li" with phone "138" becomes "%li%" and "%138%" and goes to the
            // username-and-phone query.
            username = "%" + username + "%";
            return  userRepos.findByUsernameLikeAndIsDeleteOrderByLastUpdatedDesc(username,false);
        }else if(Lang.isEmpty(username) && !Lang.isEmpty(phone) && Lang.isEmpty(email)) {
            phone = "%" + phone + "%";
           return userRepos.findByPhoneLikeAndIsDeleteOrderByLastUpdatedDesc(phone, false);
        }else if(Lang.isEmpty(username) && Lang.isEmpty(phone) && !Lang.isEmpty(email)){
            email = "%" + email + "%";
            return userRepos.findByEmailLikeAndIsDeleteOrderByLastUpdatedDesc(email,false);
        }else if(!Lang.isEmpty(username) && !Lang.isEmpty(phone) && Lang.isEmpty(email)){
            username = "%" + username + "%";
            phone = "%" + phone + "%";
            return userRepos.findByUsernameLikeAndPhoneLikeAndIsDeleteOrderByLastUpdatedDesc(username,phone,false);
        }else if(!Lang.isEmpty(username) && Lang.isEmpty(phone) && !Lang.isEmpty(email)) {
            username = "%" + username + "%";
            email = "%" + email + "%";
           return userRepos.findByUsernameLikeAndEmailLikeAndIsDeleteOrderByLastUpdatedDesc(username, email, false);
        }else if(Lang.isEmpty(username) && !Lang.isEmpty(phone) && !Lang.isEmpty(email)){
            phone = "%" + phone + "%";
            email = "%" + email + "%";
            return userRepos.findByPhoneLikeAndEmailLikeAndIsDeleteOrderByLastUpdatedDesc(phone,email,false);
        }else if(!Lang.isEmpty(username) && !Lang.isEmpty(phone) && !Lang.isEmpty(email)){
            username = "%" + username + "%";
            phone = "%" + phone + "%";
            email = "%" + email + "%";
            return userRepos.findByUsernameLikeAndPhoneLikeAndEmailLikeAndIsDeleteOrderByLastUpdatedDesc(username,phone,email,false);
        }else{
         return   userRepos.findByIsDeleteOrderByLastUpdatedDesc(false);
        }

    }

    public CoreUser saveCoreUser(CoreUser coreUser){
        return userRepos.save(coreUser);
    }

    public CoreUser findByPhone(String phone){
        return userRepos.findByPhoneAndIsDelete(phone,false);
    }

    public CoreUser findByEmail(String email){
        return userRepos.findByEmailAndIsDelete(email,false);
    }

    public Member findByCoreUser(CoreUser coreUser){
        return memberRepos.findByCoreUser(coreUser);
    }

    public CoreUser updateCoreUser(CoreUser coreUser ){
        return userRepos.save(coreUser);
    }

    public Member updateMember(Member member){
        return memberRepos.save(member);
    }

    /**
     * Passwords saved through this method hash the same way the login lookup does, so they can
     * later be matched.
     */
    public String encryptPasswd(String orginPasswd){
       return entryptPassword(orginPasswd ,passWorldSalt);
    }

    /**
     * Checks only one identifier, in priority order: username if it is non-empty, otherwise phone,
     * otherwise email. With username "bob" not found and a phone also given, it returns null
     * without checking the phone. It also returns null when all three are empty.
     */
    public CoreUser isExistCore(String username, String phone, String email){
        CoreUser coreUser = null;
        if(!Lang.isEmpty(username)){
            coreUser = userRepos.findByUsernameAndIsDelete(username,false);
            if(!Lang.isEmpty(coreUser)){
                return coreUser;
            }
        }else{
            if(!Lang.isEmpty(phone)){
                coreUser = userRepos.findByPhoneAndIsDelete(phone,false);
                if(!Lang.isEmpty(coreUser)){
                    return coreUser;
                }
            }else if(!Lang.isEmpty(email)){
                coreUser = userRepos.findByEmailAndIsDelete(email,false);
                if(!Lang.isEmpty(coreUser)){
                    return coreUser;
                }
            }
        }
        return coreUser;
    }

    /**
     * Soft delete: the row stays in the table with isDelete true, so queries that filter on
     * isDelete false stop returning it. An empty id or an unknown user does nothing.
     */
    public void deleteCoreUserById(String id){
        if(!Lang.isEmpty(id)){
            CoreUser user = userRepos.findOne(id);
            if(!Lang.isEmpty(user)){
                Member member = memberRepos.findByCoreUser(user);
                if(!Lang.isEmpty(member)){
                    // The linked member, if there is one, has its score reset to 0 and is saved in
                    // the same transaction as the user change.
                    member.setScore(0);
                    memberRepos.save(member);
                }
                user.setIsDelete(true);
                // The id is appended to each identifier, so username "bob" with id "42" becomes
                // "bob42". A null phone or email becomes "null" followed by the id, through Java
                // string concatenation.
                user.setUsername(user.getUsername() + user.getId());
                user.setPhone(user.getPhone() + user.getId());
                user.setEmail(user.getEmail() + user.getId());
                userRepos.save(user);
            }
        }
    }

    /**
     * Returns a list rather than one user, so more than one non-deleted row with this username can
     * be returned.
     */
    public List<CoreUser> findCoreuserByUsername(String username){
        return userRepos.findByIsDeleteAndUsername(false,username);
    }

}
