/*
 * Answers login-related RPC calls by passing each one to UserService. Only the
 * username-and-password check is served; the email, phone, social openid and SMS login checks
 * throw RuntimeException.
 */
package ralbero.member.service.apiImpl;

import com.weibo.api.motan.config.springsupport.annotation.MotanService;

import org.springframework.beans.factory.annotation.Autowired;

import ralbero.member.api.LoginApi;
import ralbero.member.api.vo.MemberVo;
import ralbero.member.model.core.CoreUser;
import ralbero.member.model.shop.Member;
import ralbero.member.service.service.UserService;

@MotanService(basicService = "motanServerBasicConfig")
public class LoginApiImpl implements LoginApi {

	@Autowired
	UserService userService;

	@Override
	public String toString() {
		System.out.println("method called........");
		return "LoginApiImpl{}";
	}

	@Override
	public MemberVo checkByUsername(String userName, String password) {
		return userService.findUserByUserNameAndPassword(userName, password);
	}

	@Override
	public MemberVo checkByEmail(String email, String password) {
		throw new RuntimeException("未实现方法");
	}

	@Override
	public MemberVo checkByPhone(String phone, String password) {
		throw new RuntimeException("未实现方法");
	}

	@Override
	public MemberVo checkByOpenId(String socialType,String openid) {
		throw new RuntimeException("未实现方法");
	}

	@Override
	public MemberVo loginBySms(String phone, String smsCheckCode) {
		throw new RuntimeException("未实现方法");
	}

	@Override
	public CoreUser findByEmail(String email) {
		return userService.findByEmail(email);
	}

	@Override
	public CoreUser findById(String id) {
		return userService.findById(id);
	}

	@Override
	public CoreUser findByPhone(String phone) {
		return userService.findByPhone(phone);
	}

	@Override
	public Member findByCoreUser(CoreUser coreUser) {
		return userService.findByCoreUser(coreUser);
	}

	@Override
	public CoreUser updateCoreUser(CoreUser coreUser) {
		return userService.updateCoreUser(coreUser);
	}

	@Override
	public Member updateMember(Member member) {
		return userService.updateMember(member);
	}

	@Override
	public String encryptPasswd(String orginPasswd) {
		// Always uses the salt returned by the static UserService.getPassWorldSalt when hashing
		// the given password.
		return userService.entryptPassword(orginPasswd, UserService.getPassWorldSalt());
	}

	@Override
	public MemberVo loadMemberVo(CoreUser coreUser) {
		return userService.loadMemberVo(coreUser);
	}

}
