/*
 * Boots the Spring Boot application for the test classes that extend this base, on an H2 in-memory
 * database that DB_CLOSE_DELAY=-1 keeps alive with every test's rows for as long as the JVM runs.
 * Helpers save companies and create members through MemberApi, and collect member ids in iteration
 * order.
 */
package ralbero.member.service;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.junit4.SpringRunner;

import ralbero.member.api.MemberApi;
import ralbero.member.model.core.CoreCompany;
import ralbero.member.model.core.CoreUser;
import ralbero.member.model.core.CoreUserExt;
import ralbero.member.model.repository.core.CompanyRepos;
import ralbero.member.model.shop.Member;

/**
 * The whole program on an in-memory database, its Motan services on a test port.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(properties = {"spring.datasource.url=jdbc:h2:mem:member;DB_CLOSE_DELAY=-1", "motan.port=18002"})
public abstract class ServiceTestBase {

    // Must equal the motan.port property above, since StartTest connects to this port.
    protected static final int MOTAN_PORT = 18002;

    @Autowired
    protected MemberApi memberApi;

    @Autowired
    protected CompanyRepos companyRepos;

    protected CoreCompany company() {
        CoreCompany company = new CoreCompany();
        company.setName("shop");
        return companyRepos.save(company);
    }

    protected Member createMember(CoreCompany company, String realName) {
        // A blank CoreUser leaves the password and type to createMember's defaults.
        return createMember(company, realName, new CoreUser());
    }

    /** A new member of the company for the user, created as a client would; a unique username is made. */
    protected Member createMember(CoreCompany company, String realName, CoreUser user) {
        // A given username is kept as is; only a missing one is generated.
        if (user.getUsername() == null) {
            user.setUsername(realName + UUID.randomUUID());
        }
        user.setIsDelete(false);
        user.setSource("直接导入");
        Member member = new Member();
        member.setRealName(realName);
        // The boolean result is ignored; callers read the id and user from this same object
        // afterwards, so they rely on createMember filling it in.
        memberApi.createMember(company.getId(), user, member, new CoreUserExt());
        return member;
    }

    protected static CoreUser newUser(String phone, String email) {
        CoreUser user = new CoreUser();
        user.setPhone(phone);
        user.setEmail(email);
        user.setIsDelete(false);
        return user;
    }

    // Takes any Iterable, so it serves pages as well as lists.
    protected static List<String> ids(Iterable<Member> members) {
        List<String> ids = new ArrayList<>();
        members.forEach(member -> ids.add(member.getId()));
        return ids;
    }
}
