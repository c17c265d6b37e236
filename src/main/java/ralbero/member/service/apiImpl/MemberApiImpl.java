/*
 * Exposes the member API as a Motan RPC service by forwarding most calls to MemberService, and
 * plain user lookup to UserService. Most methods pass their arguments straight through and return
 * the service result unchanged. getMemberInfo bundles a member with its core user into a MemberVo.
 * getMemberPage rebuilds each member and its addresses as new copies before returning them. The
 * class keeps no state of its own beyond the two injected services, so its calls need no set
 * order.
 */
package ralbero.member.service.apiImpl;

import com.weibo.api.motan.config.springsupport.annotation.MotanService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;

import ralbero.member.api.MemberApi;
import ralbero.member.api.vo.MemberVo;
import ralbero.member.model.core.CoreUser;
import ralbero.member.model.core.CoreUserExt;
import ralbero.member.model.shop.Member;
import ralbero.member.model.shop.MemberAddress;
import ralbero.member.model.shop.MemberGroup;
import ralbero.member.service.service.MemberService;
import ralbero.member.service.service.UserService;
import ralbero.utils.lang.Copys;
import ralbero.utils.sql.PageVo;

/**
 * Published as a Motan service using the basic service settings from the bean named
 * motanServerBasicConfig.
 */
@MotanService(basicService = "motanServerBasicConfig")
public class MemberApiImpl implements MemberApi {

    @Autowired
    MemberService memberService;

    @Autowired
    UserService userService;

    public String toString(){
        System.out.println("method called........");
        return "MemberApiImpl{}";
    }

    @Override
    public CoreUser createUser(CoreUser coreUser) {
        return null;
    }

    @Override
    public CoreUser UpdateUserPassword(String userId, String oldPassword, String newPassword) {
        return null;
    }

    @Override
    public CoreUser UpdateUserEmail(String userId, String oldEmail, String newEmail) {
        return null;
    }

    @Override
    public CoreUser UpdateUserPhone(String userId, String oldPhone, String newPhone) {
        return null;
    }

    @Override
    public boolean createMember(String coreCompanyId,CoreUser coreUser, Member member, CoreUserExt coreUserExt) {
        // MemberService.saveBean links the user to the company, saves user, extension and member
        // in that order, and reports success by whether the saved member received an id.
        return memberService.saveBean(coreCompanyId,coreUser,member,coreUserExt);
    }

    @Override
    public Member updateMember(Member member) {
        return null;
    }

    @Override
    public CoreUser getUserInfo(String coreUserId) {
        return userService.findById(coreUserId);
    }

    @Override
    public MemberVo getMemberInfo(String memberId) {

        Member member = memberService.findById(memberId);

        // The core user is read from the loaded member and placed beside it in the MemberVo, so
        // callers get both without a second lookup.
        CoreUser coreUser = member.getCoreUser();

        MemberVo memberVo = new MemberVo();

        memberVo.setMember(member);
        memberVo.setUser(coreUser);

        return memberVo;
    }

    @Override
    public MemberVo getMemberInfoByUserId(String userId) {
        return null;
    }

    @Override
    public List<MemberGroup> listAllMemberGroup() {
        return null;
    }


    @Override
    public Member getMemberInfoByCoreUser(CoreUser coreUser) {
        return memberService.findByCoreUser(coreUser);
    }

    @Override
    public Page<Member> getMemberPage(PageRequest pageRequest) {
        // The requested page of entities is loaded first, and each entity is then copied so the
        // returned graph has no link from an address back to its member.
        Page<Member> memberPage = memberService.findPage(pageRequest);
        List<Member> members = new ArrayList<>();
        for(Member member:memberPage.getContent()){
            Member member_to=new Member();
            // Scalar fields are copied, but the address list is skipped so it can be refilled
            // below with copies.
            Copys.create().from(member).excludes("addresses").to(member_to);
            for(MemberAddress memberAddress:member.getAddresses()){
                MemberAddress memberAddress_to=new MemberAddress();
                // Each address is copied without its member field; a member with three addresses
                // yields a copy holding three new addresses whose member is unset.
                Copys.create().from(memberAddress).excludes("member").to(memberAddress_to);
                member_to.getAddresses().add(memberAddress_to);
            }
            members.add(member_to);
        }
        // The total comes from the original query rather than members.size(), so paging stays
        // right: for 45 members and page size 20, the third page holds 5 copies but reports a
        // total of 45.
        return new PageImpl<Member>(members,pageRequest,memberPage.getTotalElements());
    }

    @Override
    public Page<Member> listMembers(Date startDate, Date endDate, String name, String type, String companyId, Pageable pageable) {
        // Filtering happens in MemberService.findPage, where a null or empty argument drops its
        // condition.
        return memberService.findPage(startDate,endDate,name,type,companyId,pageable);
    }


    public List<Member> findMemberByOrganizationId(String organizationId){
        return memberService.findMemberByOrganizationId(organizationId);
    }
    @Override
    public List<Member> findMemberByOrganizationIdAndCoreUser(String organizationId, CoreUser coreUser) {
        return memberService.findMemberByOrganizationIdAndCoreUser(organizationId,coreUser);
    }

    @Override
    public Member findMemberById(String id) {
        return memberService.findMemberById(id);
    }

    @Override
    public Page<Member> findMemberByOrganizationIdAndCoreUsers(String organizationId, List<CoreUser> coreUser, Pageable pageable) {
        // Results are restricted to the listed users within the organization and ordered by each
        // user's last update, newest first.
        return memberService.findMemberByOrganizationIdAndCoreUsers(organizationId,coreUser,pageable);
    }

    @Override
    public List<Member> findMemberByOrganizationIdAndCoreUsers(String organizationId, List<CoreUser> coreUser) {

        return memberService.findMemberByOrganizationIdAndCoreUsers(organizationId,coreUser);
    }

    @Override
    public List<Member> findMembersByCoreUsers(List<CoreUser> coreUser) {

        return memberService.findMembersByCoreUsers(coreUser);
    }

    @Override
    public Member saveMember(Member member) {
        return memberService.saveMember(member);
    }

    @Override
    public Page<Member> findMemberByParams(String username, String companyId, String organizationId,Pageable pageable) {
        return memberService.findPageByParams(username, companyId,organizationId,pageable);
    }
    /**
     * 联系人分页查询找新增联系人时list
     *
     * @param pageSize
     * @param pageNum
     * @param userId
     * @param searchLoginId
     * @param memberName
     * @return 联系人集合
     */
    @Override
    public PageVo findMemberPageByUserIdAndName(int pageSize, int pageNum, String userId, String searchLoginId, String memberName){
        return memberService.findMemberPageByUserIdAndName(pageSize, pageNum, userId, searchLoginId, memberName);
    }

}
