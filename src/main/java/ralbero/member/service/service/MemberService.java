/*
 * Reads and writes members and their core users through Spring Data repositories, inside a
 * transaction per call. Queries are built in three ways: a JPA specification for the filtered
 * page, query by example for findPageByParams, and raw SQL paged by QueryByPage for the contact
 * list. saveBean is the only method that writes several entities. It saves the user first, so that
 * the extension and the member can point to the persisted user.
 */
package ralbero.member.service.service;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.criteria.Join;
import javax.persistence.criteria.Predicate;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Example;
import org.springframework.data.domain.ExampleMatcher;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

import ralbero.member.model.core.CoreCompany;
import ralbero.member.model.core.CoreUser;
import ralbero.member.model.core.CoreUserExt;
import ralbero.member.model.repository.core.CompanyRepos;
import ralbero.member.model.repository.core.UserExtRepos;
import ralbero.member.model.repository.core.UserRepos;
import ralbero.member.model.repository.member.MemberRepos;
import ralbero.member.model.shop.Member;
import ralbero.utils.Lang;
import ralbero.utils.data.Encodes;
import ralbero.utils.data.Jsons;
import ralbero.utils.data.ValidateUtil;
import ralbero.utils.security.Digests;
import ralbero.utils.sql.PageVo;
import ralbero.utils.sql.QueryByPage;

@Transactional
@Component
public class MemberService {


    @Autowired
    EntityManager em;

    @Autowired
    MemberRepos memberRepos;

    @Autowired
    UserRepos userRepos;

    @Autowired
    CompanyRepos companyRepos;

    @Autowired
    UserExtRepos userExtRepos;

    @Autowired
    UserService userService;

    @Autowired(required = false)
    QueryByPage queryByPage;

    public Member saveMember(Member member){
        Member entity = null;
        // An empty member, as judged by Lang.isEmpty, is not saved, and null is returned.
        if(!Lang.isEmpty(member))
            entity = memberRepos.save(member);
        return  entity;
    }

    public Page<Member> findPage(PageRequest pageRequest){
        return memberRepos.findAll(pageRequest);
    }

    public boolean saveBean(String coreCompanyId,CoreUser coreUser, Member member, CoreUserExt coreUserExt){
        CoreCompany coreCompany = companyRepos.findOne(coreCompanyId);
        coreUser.setCoreCompany(coreCompany);
        //初始密码
        if(Lang.isEmpty(coreUser.getId())) {
            byte[] hashPassword = Digests.sha1("123456".getBytes(), UserService.getPassWorldSalt().getBytes(), UserService.HASH_INTERATIONS);
            coreUser.setPassword(Encodes.encodeHex(hashPassword));
            //用户类型为会员
            coreUser.setUserType("member");
        }
        CoreUser coreUser1 = userRepos.save(coreUser);
        // The extension and the member are linked to coreUser1, the entity the save returned, not
        // to the argument.
        coreUserExt.setCoreUser(coreUser1);
        userExtRepos.save(coreUserExt);
        member.setCoreUser(coreUser1);
        Member member1 = memberRepos.save(member);
        // Success means the saved member came back with an id.
        if(Lang.isEmpty(member1.getId())){
            return false;
        }else {
            return true;
        }

    }

    public Member findById(String id){
        return memberRepos.findOne(id);
    }

    public Member findByCoreUser(CoreUser coreUser){
        return memberRepos.findByCoreUser(coreUser);
    }

    /**
     * Members whose user was created between startDate and endDate, whose username contains name,
     * of user type type and of company companyId; a null or empty filter is left out.
     */
    public Page<Member> findPage(Date startDate, Date endDate, String name, String type, String companyId, Pageable pageable) {
        // Each given filter adds one predicate on the joined user; with none, cb.and of an empty
        // array matches every row. For example, name "li" with type "member" gives username LIKE
        // '%li%' AND userType = 'member'; both date bounds are inclusive.
        return memberRepos.findAll((root, query, cb) -> {
            Join<Member, CoreUser> user = root.join("coreUser");
            List<Predicate> predicates = new ArrayList<>();
            if (startDate != null) {
                predicates.add(cb.greaterThanOrEqualTo(user.<Date>get("dateCreated"), startDate));
            }
            if (endDate != null) {
                predicates.add(cb.lessThanOrEqualTo(user.<Date>get("dateCreated"), endDate));
            }
            if (!Lang.isEmpty(name)) {
                predicates.add(cb.like(user.<String>get("username"), "%" + name + "%"));
            }
            if (!Lang.isEmpty(type)) {
                predicates.add(cb.equal(user.get("userType"), type));
            }
            if (!Lang.isEmpty(companyId)) {
                predicates.add(cb.equal(user.get("coreCompany").get("id"), companyId));
            }
            return cb.and(predicates.toArray(new Predicate[0]));
        }, pageable);
    }

    public List<Member> findMemberByOrganizationId(String organizationId){
        List<Member> members = new ArrayList<>();
        // A null or empty organization id returns an empty list without querying.
        if(!Lang.isEmpty(organizationId)){
            members = memberRepos.findMemberByOrganizationId(organizationId);
        }
        return members;
    }

    public List<Member> findMemberByOrganizationIdAndCoreUser(String organizationId, CoreUser coreUser){
        List<Member> members = new ArrayList<>();
        // Both arguments must be non-empty for a query to run; otherwise the result is an empty
        // list.
        if(!Lang.isEmpty(organizationId) && !Lang.isEmpty(coreUser)){
            members = memberRepos.findMemberByOrganizationIdAndCoreUser(organizationId,coreUser);
        }
        return members;
    }

    public Member findMemberById(String id){
        Member entity = null;
        if(!Lang.isEmpty(id)){
            entity = memberRepos.findOne(id);
        }
        return entity;
    }

    public Page<Member> findMemberByOrganizationIdAndCoreUsers(String organizationId, List<CoreUser> coreUser, Pageable pageable){
        return memberRepos.findMemberByOrganizationIdAndCoreUserInOrderByCoreUserLastUpdatedDesc(organizationId,coreUser,pageable);
    }

    public List<Member> findMemberByOrganizationIdAndCoreUsers(String organizationId, List<CoreUser> coreUser){
        return memberRepos.findMemberByOrganizationIdAndCoreUserInOrderByCoreUserLastUpdatedDesc(organizationId,coreUser);
    }

    public List<Member> findMembersByCoreUsers(List<CoreUser> coreUser){
        return memberRepos.findMemberByCoreUserIn(coreUser);
    }


    public PageVo findMemberPageByUserIdAndName(Integer pageSize, Integer pageNum, String userId, String searchLoginId, String memberName){
        PageVo pageVo = null;
        // The base query keeps users that are not deleted, are not the caller and have the fixed
        // source value. The values in list must stay in the same order as the placeholders.
        String sql = "SELECT cuser.PHONE as phone,cuser.EMAIL as email,mem.IS_ADMIN,mem.IS_FIRST_LOGIN, mem.SCORE,mem.ORGANIZATION_ID, mem.REAL_NAME " +
                "FROM MEMBER mem " +
                " LEFT JOIN CORE_USER cuser on mem.USER_ID=cuser.ID " +
                "WHERE cuser.IS_DELETE=? and cuser.ID!=? and cuser.source=? ";
        List<Object> list = new ArrayList<>();
        list.add(false);
        list.add(userId);
        list.add("直接导入");
        if(!Lang.isEmpty(searchLoginId)){
            // searchLoginId is matched against email if it has email form, else against phone, and
            // opens a parenthesis that one of the branches below closes.
            if (ValidateUtil.isEmail(searchLoginId)) {
                sql += " AND ( cuser.EMAIL LIKE ? ";
            }else{
                sql += " AND ( cuser.PHONE LIKE ? ";
            }
            list.add("%"+searchLoginId+"%");
        }
        if(!Lang.isEmpty(memberName)){
            if(!Lang.isEmpty(searchLoginId)){
                sql += " OR mem.REAL_NAME LIKE ? ) ";
            }else{
                sql += " AND  mem.REAL_NAME LIKE ? ";
            }
            list.add("%"+memberName+"%");
        }else{
            if(!Lang.isEmpty(searchLoginId)){
                sql += " ) ";
            }
        }
        sql += "  ORDER BY cuser.DATE_CREATED DESC ";
        // Any exception from the query is printed and leaves pageVo null, so callers receive null
        // instead of an exception.
        try {
            pageVo = queryByPage.query(sql,pageNum,pageSize,list.toArray());
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.out.println("json:" + Jsons.toJson(pageVo));
        return pageVo;
    }

    public Page<Member> findPageByParams(String username,String companyId,String organizationId,Pageable pageable){
        Member member = new Member();
        CoreUser coreUser = new CoreUser();
        // The probe always asks for users that are not deleted and have user type member; disabled
        // is set to null, so it adds no condition.
        coreUser.setIsDelete(false);
        coreUser.setUserType("member");
        coreUser.setUsername(username);
        coreUser.setDisabled(null);
        // The value "1" clears the company so no company condition applies; any other id is looked
        // up and matched as the user's company.
        if(companyId.equals("1")){
            coreUser.setCoreCompany(null);
        }else {
            CoreCompany coreCompany = companyRepos.findOne(companyId);
            coreUser.setCoreCompany(coreCompany);
        }
        // The value "1" likewise leaves organizationId null, which the matcher skips.
        if(organizationId.equals("1")){
            member.setOrganizationId(null);
        }else {

            member.setOrganizationId(organizationId);
        }
        member.setCoreUser(coreUser);
        // Null probe values are ignored. organizationId and username match as case-insensitive
        // substrings, so username "li" also finds "Lin".
        ExampleMatcher matcher = ExampleMatcher.matching().withIgnoreNullValues()
                .withMatcher("organizationId", ExampleMatcher.GenericPropertyMatcher.of(ExampleMatcher.StringMatcher.CONTAINING, true))
                .withMatcher("coreUser", ExampleMatcher.GenericPropertyMatcher.of(ExampleMatcher.StringMatcher.CONTAINING, true))
                .withMatcher("coreUser.username", ExampleMatcher.GenericPropertyMatcher.of(ExampleMatcher.StringMatcher.CONTAINING, true));
        Example<Member> example = Example.of(member, matcher);
        return memberRepos.findAll(example,pageable);
    }
}
