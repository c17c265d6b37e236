/*
 * Exercises MemberApi in the running application: creating a member with a new or existing user,
 * reading members singly and by page, filtering by date, name, type, company, organization and
 * users, and a SQL-paged search by phone, email, name and user id. Each test makes its own
 * company, names or tokens because the in-memory database is shared and keeps rows from other
 * tests. LoginApi hashes the expected default password and CoreUserApi saves a user outside member
 * creation.
 */
package ralbero.member.service;

import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;

import ralbero.member.api.CoreUserApi;
import ralbero.member.api.LoginApi;
import ralbero.member.api.vo.MemberVo;
import ralbero.member.model.core.CoreCompany;
import ralbero.member.model.core.CoreUser;
import ralbero.member.model.core.CoreUserExt;
import ralbero.member.model.shop.Member;
import ralbero.member.model.shop.MemberAddress;
import ralbero.utils.sql.PageVo;

public class MemberApiTest extends ServiceTestBase {

    /**
     * Page 0 of 1000 rows, large enough to hold this test's members among rows other tests left
     * behind.
     */
    private static final PageRequest PAGE = new PageRequest(0, 1000);

    @Autowired
    LoginApi loginApi;

    @Autowired
    CoreUserApi coreUserApi;

    @Test
    public void createMemberGivesNewUserDefaultPasswordAndKeepsAnExistingOne() {
        CoreCompany company = company();
        Member member = createMember(company, "Bob");
        CoreUser user = memberApi.getUserInfo(member.getCoreUser().getId());
        // A new user gets the hash of the default password 123456 and the member user type.
        assertEquals(loginApi.encryptPasswd("123456"), user.getPassword());
        assertEquals("member", user.getUserType());
        assertEquals(company.getId(), user.getCoreCompany().getId());
        // The extension row is linked back to its user.
        assertEquals(user.getId(), user.getCoreUserExt().getCoreUser().getId());

        CoreUser existing = new CoreUser();
        existing.setUsername("existing" + member.getId());
        existing.setPassword("kept");
        existing = coreUserApi.saveCoreUser(existing);
        assertTrue(memberApi.createMember(company.getId(), existing, new Member(), new CoreUserExt()));
        assertEquals("kept", memberApi.getUserInfo(existing.getId()).getPassword());
        // An already saved user keeps its password and is given no user type.
        assertNull(memberApi.getUserInfo(existing.getId()).getUserType());
    }

    @Test
    public void memberInfoByIdAndByUser() {
        Member member = createMember(company(), "Cid");
        MemberVo memberVo = memberApi.getMemberInfo(member.getId());
        assertEquals(member.getId(), memberVo.getMember().getId());
        assertEquals(member.getCoreUser().getId(), memberVo.getUser().getId());
        assertEquals(member.getId(), memberApi.getMemberInfoByCoreUser(member.getCoreUser()).getId());
        assertEquals("Cid", memberApi.findMemberById(member.getId()).getRealName());
        // An empty id yields null.
        assertNull(memberApi.findMemberById(""));
    }

    @Test
    public void memberPageCopiesAddressesWithoutTheirMember() {
        Member member = createMember(company(), "Dee");
        MemberAddress address = new MemberAddress();
        address.setMember(member);
        member.getAddresses().add(address);
        memberApi.saveMember(member);

        Member copy = memberApi.getMemberPage(PAGE).getContent().stream()
                .filter(m -> m.getId().equals(member.getId())).findFirst().get();
        assertEquals(1, copy.getAddresses().size());
        // The page holds copies whose addresses drop the link back to their member.
        assertNull(copy.getAddresses().get(0).getMember());
    }

    @Test
    public void listMembersFiltersByDateNameTypeAndCompany() throws InterruptedException {
        CoreCompany company = company();
        Member first = createMember(company, "Eve");
        // The pauses put the creation times strictly on either side of between, so the start bound
        // keeps only the second member and the end bound only the first.
        Thread.sleep(20);
        Date between = new Date();
        Thread.sleep(20);
        Member second = createMember(company, "Fay");

        assertEquals(singletonList(second.getId()), ids(memberApi.listMembers(between, null, null, null, company.getId(), PAGE)));
        // An empty name applies no filter, and the member type matches what createMember assigns.
        assertEquals(singletonList(first.getId()), ids(memberApi.listMembers(null, between, "", "member", company.getId(), PAGE)));
        assertEquals(singletonList(first.getId()), ids(memberApi.listMembers(null, null, "Eve", null, company.getId(), PAGE)));
        assertEquals(0, memberApi.listMembers(null, null, null, "admin", company.getId(), PAGE).getTotalElements());
    }

    @Test
    public void findsMembersByOrganizationAndUsers() {
        CoreCompany company = company();
        Member first = createMember(company, "Gus");
        Member second = createMember(company, "Hal");
        String organizationId = "org" + first.getId();
        first.setOrganizationId(organizationId);
        second.setOrganizationId(organizationId);
        memberApi.saveMember(first);
        memberApi.saveMember(second);
        List<CoreUser> users = asList(first.getCoreUser(), second.getCoreUser());

        assertEquals(singletonList(first.getId()), ids(memberApi.findMemberByOrganizationIdAndCoreUser(organizationId, first.getCoreUser())));
        // Both members come back, the later one first.
        assertEquals(asList(second.getId(), first.getId()), ids(memberApi.findMemberByOrganizationIdAndCoreUsers(organizationId, users)));
        Page<Member> page = memberApi.findMemberByOrganizationIdAndCoreUsers(organizationId, users, new PageRequest(0, 1));
        assertEquals(2, page.getTotalElements());
        // With pages of one, the total still counts both and the first page holds the later
        // member.
        assertEquals(singletonList(second.getId()), ids(page));
        assertEquals(2, memberApi.findMembersByCoreUsers(users).size());
    }

    @Test
    public void findMemberByParamsTakesOneAsAnyCompanyOrOrganization() {
        CoreCompany company = company();
        Member member = createMember(company, "Ian");
        member.setOrganizationId("org" + member.getId());
        memberApi.saveMember(member);
        String username = member.getCoreUser().getUsername();

        assertEquals(singletonList(member.getId()), ids(memberApi.findMemberByParams(username, company.getId(), member.getOrganizationId(), PAGE)));
        // "1" as both company id and organization id still finds the member.
        assertEquals(singletonList(member.getId()), ids(memberApi.findMemberByParams(username, "1", "1", PAGE)));
        // A different company excludes the member even when the organization is "1", and below a
        // wrong organization excludes it even when the company is "1".
        assertEquals(0, memberApi.findMemberByParams(username, company().getId(), "1", PAGE).getTotalElements());
        assertEquals(0, memberApi.findMemberByParams(username, "1", "other", PAGE).getTotalElements());
    }

    @Test
    public void memberPageByUserIdAndNameSearchesPhoneOrEmailAndName() {
        // A nanoTime token makes phones, emails and names unique among rows left by other tests.
        String token = String.valueOf(System.nanoTime());
        Member ivy = createMember(company(), "Ivy" + token, newUser("139" + token, "ivy" + token + "@shop.test"));
        Member jon = createMember(company(), "Jon" + token, newUser("137" + token, "jon" + token + "@shop.test"));

        // Arguments are page size, page number, user id, phone or email, and name; an empty user
        // id applies no user filter, and rows are keyed by upper-case column names.
        PageVo byPhone = memberApi.findMemberPageByUserIdAndName(10, 1, "", "139" + token, null);
        assertEquals(1, byPhone.getTotal());
        assertEquals("ivy" + token + "@shop.test", byPhone.getRows().get(0).get("EMAIL"));
        PageVo byEmail = memberApi.findMemberPageByUserIdAndName(10, 1, "", "jon" + token + "@shop.test", null);
        assertEquals("137" + token, byEmail.getRows().get(0).get("PHONE"));
        assertEquals(1, byEmail.getTotal());
        PageVo byName = memberApi.findMemberPageByUserIdAndName(10, 1, "", null, "Ivy" + token);
        assertEquals("Ivy" + token, byName.getRows().get(0).get("REAL_NAME"));
        assertEquals(1, byName.getTotal());
        // Phone and name are alternatives, each matching one member for a total of 2, while page
        // size 1 and page 2 return one row.
        PageVo phoneOrName = memberApi.findMemberPageByUserIdAndName(1, 2, "", "139" + token, "Jon" + token);
        assertEquals(2, phoneOrName.getTotal());
        assertEquals(1, phoneOrName.getRows().size());
        // The name token matches both members, and the user id brings the count down to 1.
        assertEquals(1, memberApi.findMemberPageByUserIdAndName(10, 1, ivy.getCoreUser().getId(), null, token).getTotal());
    }
}
