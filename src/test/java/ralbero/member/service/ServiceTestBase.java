package ralbero.member.service;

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

    /** A new member of the company, created as a client would; its username is unique. */
    protected Member createMember(CoreCompany company, String realName) {
        CoreUser user = new CoreUser();
        user.setUsername(realName + UUID.randomUUID());
        user.setIsDelete(false);
        Member member = new Member();
        member.setRealName(realName);
        memberApi.createMember(company.getId(), user, member, new CoreUserExt());
        return member;
    }
}
