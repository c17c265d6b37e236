/*
 * Checks that LoginApi answers over the network: a member is created in-process, then a Motan
 * client reference pointed straight at localhost on MOTAN_PORT logs in remotely with the default
 * and a wrong password.
 */
package ralbero.member.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.weibo.api.motan.config.ProtocolConfig;
import com.weibo.api.motan.config.RefererConfig;

import org.junit.Test;

import ralbero.member.api.LoginApi;
import ralbero.member.api.vo.MemberVo;
import ralbero.member.model.shop.Member;

public class StartTest extends ServiceTestBase {

    @Test
    public void createdMemberLogsInOverMotan() {
        Member member = createMember(company(), "Ann");
        String username = member.getCoreUser().getUsername();

        RefererConfig<LoginApi> referer = new RefererConfig<>();
        referer.setInterface(LoginApi.class);
        // A direct URL reaches the local server without a registry.
        referer.setDirectUrl("localhost:" + MOTAN_PORT);
        referer.setRequestTimeout(10000);
        ProtocolConfig protocol = new ProtocolConfig();
        protocol.setId("motan");
        protocol.setName("motan");
        referer.setProtocol(protocol);
        LoginApi loginApi = referer.getRef();

        MemberVo memberVo = loginApi.checkByUsername(username, "123456");
        assertEquals(member.getId(), memberVo.getMember().getId());
        assertEquals(username, memberVo.getUser().getUsername());
        // A wrong password gives null rather than an error.
        assertNull(loginApi.checkByUsername(username, "654321"));
        // Releases the client reference, reached only when the checks pass.
        referer.destroy();
    }
}
