/*
 * Tests LoginApi and CoreUserApi: password login and its refusal for deleted users, copies of
 * users and members with back-links removed, lookups by phone, email and username, the filtered
 * user search, the existence check, and disabling and deleting. Users come either from
 * createMember or straight from saveCoreUser. Per-test token values keep their usernames, phones
 * and emails apart from rows other tests left in the shared database.
 */
package ralbero.member.service;

import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;

import ralbero.member.api.CoreUserApi;
import ralbero.member.api.LoginApi;
import ralbero.member.api.vo.MemberVo;
import ralbero.member.model.core.CoreCompany;
import ralbero.member.model.core.CoreUser;
import ralbero.member.model.shop.Member;
import ralbero.member.model.shop.MemberAddress;

public class UserApisTest extends ServiceTestBase {

    @Autowired
    LoginApi loginApi;

    @Autowired
    CoreUserApi coreUserApi;

    /**
     * JUnit 4 makes a new instance for each test method, so every test gets its own token.
     */
    private final String token = String.valueOf(System.nanoTime());

    @Test
    public void loginRefusesWrongPasswordAndDeletedUser() {
        Member member = createMember(company(), "Kim");
        String username = member.getCoreUser().getUsername();
        assertEquals(member.getId(), loginApi.checkByUsername(username, "123456").getMember().getId());
        assertNull(loginApi.checkByUsername(username, "1234567"));
        // The stored password is the hash from encryptPasswd, not the plain text.
        assertEquals(loginApi.encryptPasswd("123456"), loginApi.findById(member.getCoreUser().getId()).getPassword());

        // Called with the member id, it marks the member's user as deleted, and that user can no
        // longer log in.
        coreUserApi.deleteDataById(member.getId());
        assertTrue(coreUserApi.findById(member.getCoreUser().getId()).getIsDelete());
        assertNull(loginApi.checkByUsername(username, "123456"));
    }

    @Test
    public void loadMemberVoCopiesUserCompanyExtensionAndMemberWithoutLinks() {
        CoreCompany company = company();
        // A parent company is attached so the test can see it stripped from the copy.
        company.setParent(company());
        company = companyRepos.save(company);
        Member member = createMember(company, "Lee");
        MemberAddress address = new MemberAddress();
        address.setMember(member);
        member.getAddresses().add(address);
        memberApi.saveMember(member);

        MemberVo memberVo = loginApi.loadMemberVo(loginApi.findById(member.getCoreUser().getId()));
        assertEquals(company.getId(), memberVo.getUser().getCoreCompany().getId());
        // The copied company drops its parent, and the copied extension drops its link back to the
        // user.
        assertNull(memberVo.getUser().getCoreCompany().getParent());
        assertNull(memberVo.getUser().getCoreUserExt().getCoreUser());
        assertEquals(member.getId(), memberVo.getMember().getId());
        // The member copy has no addresses although one was saved; a null user below yields a null
        // VO.
        assertTrue(memberVo.getMember().getAddresses().isEmpty());
        assertNull(loginApi.loadMemberVo(null));
    }

    @Test
    public void findsAndUpdatesUsersAndMembers() {
        Member member = createMember(company(), "Max", newUser("150" + token, "max" + token + "@shop.test"));
        CoreUser user = loginApi.findByPhone("150" + token);
        assertEquals(member.getCoreUser().getId(), user.getId());
        assertEquals(user.getId(), loginApi.findByEmail("max" + token + "@shop.test").getId());
        // findByPhoneOrEmail accepts either value in one argument.
        assertEquals(user.getId(), coreUserApi.findByPhoneOrEmail("max" + token + "@shop.test").getId());
        assertEquals(user.getId(), coreUserApi.findByPhoneOrEmail("150" + token).getId());
        assertEquals(user.getId(), coreUserApi.findByUserName(user.getUsername()).getId());
        assertEquals(singletonList(user.getId()), userIds(coreUserApi.findCoreUserByUsername(user.getUsername())));
        assertEquals(singletonList(user.getId()), userIds(coreUserApi.findByCoreCompanyAndIsDelete(user.getCoreCompany(), false)));
        assertEquals(singletonList(user.getId()), userIds(coreUserApi.findCoreUser(user.getUsername(), user.getCoreCompany().getId(), new PageRequest(0, 10)).getContent()));

        CoreUser copy = coreUserApi.findById(user.getId());
        assertEquals(user.getCoreCompany().getId(), copy.getCoreCompany().getId());
        // findById returns a copy whose extension lacks the back-link to its user.
        assertNull(copy.getCoreUserExt().getCoreUser());
        copy.setPhone("151" + token);
        loginApi.updateCoreUser(copy);
        // After the update the new phone finds the user, and the stored extension still points to
        // it.
        assertEquals(user.getId(), loginApi.findByPhone("151" + token).getCoreUserExt().getCoreUser().getId());
        Member found = loginApi.findByCoreUser(user);
        found.setRealName("Maxi");
        loginApi.updateMember(found);
        assertEquals("Maxi", memberApi.findMemberById(member.getId()).getRealName());
    }

    @Test
    public void findByUsernameAndPhoneAndEmailMatchesEachGivenFilter() {
        CoreUser a = coreUserApi.saveCoreUser(named("ua" + token, newUser("100" + token, "a" + token + "@x.test")));
        CoreUser b = coreUserApi.saveCoreUser(named("ub" + token, newUser("200" + token, "b" + token + "@x.test")));

        // null and empty strings both mean no filter, so every user matches, a and b among them.
        assertTrue(userIds(coreUserApi.findByUsernameAndPhoneAndEmail(null, "", null)).containsAll(asList(a.getId(), b.getId())));
        assertEquals(singletonList(a.getId()), userIds(coreUserApi.findByUsernameAndPhoneAndEmail("ua" + token, "", "")));
        assertEquals(singletonList(b.getId()), userIds(coreUserApi.findByUsernameAndPhoneAndEmail(null, "200" + token, null)));
        assertEquals(singletonList(a.getId()), userIds(coreUserApi.findByUsernameAndPhoneAndEmail(null, null, "a" + token)));
        // Each filter matches part of a value: the token alone matches both usernames, and the
        // phone part 100 narrows it to a.
        assertEquals(singletonList(a.getId()), userIds(coreUserApi.findByUsernameAndPhoneAndEmail(token, "100", null)));
        assertEquals(singletonList(b.getId()), userIds(coreUserApi.findByUsernameAndPhoneAndEmail(token, null, "b" + token)));
        assertEquals(singletonList(b.getId()), userIds(coreUserApi.findByUsernameAndPhoneAndEmail(null, token, "b" + token)));
        // With the token in all three filters both users match, the later one first.
        assertEquals(asList(b.getId(), a.getId()), userIds(coreUserApi.findByUsernameAndPhoneAndEmail(token, token, token)));
    }

    @Test
    public void isExistCoreLooksAtUsernameBeforePhoneOrEmail() {
        CoreUser a = coreUserApi.saveCoreUser(named("xa" + token, newUser("300" + token, "xa" + token + "@x.test")));
        CoreUser b = coreUserApi.saveCoreUser(named("xb" + token, newUser("400" + token, "xb" + token + "@x.test")));

        // A found username decides the result even when the phone belongs to another user.
        assertEquals(a.getId(), coreUserApi.isExistCore(a.getUsername(), b.getPhone(), null).getId());
        // An unknown username gives null although b's phone and email match.
        assertNull(coreUserApi.isExistCore("missing" + token, b.getPhone(), b.getEmail()));
        // Without a username the phone is matched, so b wins over the owner of the email.
        assertEquals(b.getId(), coreUserApi.isExistCore(null, b.getPhone(), a.getEmail()).getId());
        // An empty username counts as absent, and the email alone finds a.
        assertEquals(a.getId(), coreUserApi.isExistCore("", null, a.getEmail()).getId());
    }

    @Test
    public void disableDataByIdStoresFlagOnUserAndExtension() {
        Member member = createMember(company(), "Ned");
        // Takes the member id and sets the disabled flag on both the user and its extension.
        coreUserApi.disableDataById(member.getId());
        CoreUser user = loginApi.findById(member.getCoreUser().getId());
        assertTrue(user.getDisabled());
        assertTrue(user.getCoreUserExt().getDisabled());
    }

    @Test
    public void deleteCoreUserByIdFreesNamesWithOrWithoutMember() {
        Member member = createMember(company(), "Oz", newUser("500" + token, "oz" + token + "@x.test"));
        member.setScore(7);
        memberApi.saveMember(member);
        CoreUser user = member.getCoreUser();
        coreUserApi.deleteCoreUserById(user.getId());
        CoreUser deleted = loginApi.findById(user.getId());
        assertTrue(deleted.getIsDelete());
        // Deletion appends the user id to username, phone and email, leaving the original values
        // free.
        assertEquals(user.getUsername() + user.getId(), deleted.getUsername());
        assertEquals(user.getPhone() + user.getId(), deleted.getPhone());
        assertEquals(user.getEmail() + user.getId(), deleted.getEmail());
        // The member's score of 7 is reset to 0.
        assertEquals(Integer.valueOf(0), memberApi.findMemberById(member.getId()).getScore());

        // A user without a member, phone or email can still be deleted, and its username gets the
        // id suffix.
        CoreUser alone = coreUserApi.saveCoreUser(named("alone" + token, newUser(null, null)));
        coreUserApi.deleteCoreUserById(alone.getId());
        CoreUser aloneDeleted = loginApi.findById(alone.getId());
        assertTrue(aloneDeleted.getIsDelete());
        assertEquals("alone" + token + alone.getId(), aloneDeleted.getUsername());
    }

    /**
     * Returns the same user so the call can be nested inside saveCoreUser.
     */
    private static CoreUser named(String username, CoreUser user) {
        user.setUsername(username);
        return user;
    }

    /**
     * Keeps order, so list equality checks ordering too.
     */
    private static List<String> userIds(List<CoreUser> users) {
        return users.stream().map(CoreUser::getId).collect(Collectors.toList());
    }
}
