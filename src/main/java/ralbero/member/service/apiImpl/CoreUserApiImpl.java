/*
 * Exposes user operations over Motan, mostly by delegating to UserService. MemberService maps a
 * member id to its CoreUser, and UserRepos is queried directly for company users. Delete and
 * disable set flags on the CoreUser and save it instead of removing rows, while findById returns a
 * detached copy whose company and extension are copied separately.
 */
package ralbero.member.service.apiImpl;

import com.weibo.api.motan.config.springsupport.annotation.MotanService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

import ralbero.member.api.CoreUserApi;
import ralbero.member.model.core.CoreCompany;
import ralbero.member.model.core.CoreUser;
import ralbero.member.model.core.CoreUserExt;
import ralbero.member.model.repository.core.UserRepos;
import ralbero.member.model.shop.Member;
import ralbero.member.service.service.MemberService;
import ralbero.member.service.service.UserService;
import ralbero.utils.lang.Copys;

@MotanService(basicService = "motanServerBasicConfig")
public class CoreUserApiImpl implements CoreUserApi {

    @Autowired
	UserService userService;
	@Autowired
	MemberService memberService;
	@Autowired
	UserRepos userRepos;

	@Override
	public String toString() {
		// Each call prints to standard output as well as returning a fixed name.
		System.out.println("method called........");
		return "CoreUserApiImpl{}";
	}

	@Override
	public Page<CoreUser> findCoreUser(String username, String companyId, Pageable pageable) {
        return userService.findPageByParams(username ,  companyId , pageable);
	}

    public Page<CoreUser> findCoreUser(String username,Pageable pageable){
        return userService.findPageByParams(username , pageable);
    }
	/**
	 * 删除用户
	 * @param id
	 */
	@Override
	public void deleteDataById(String id) {
		// The id is a member id; the change is applied to the CoreUser linked to that member.
		Member member = memberService.findById(id);
		CoreUser coreUser = member.getCoreUser();
		// 标记删除用户
		coreUser.setIsDelete(true);
		// Only the isDelete flag changes; the user row stays stored.
		userService.saveBean(coreUser);
	}

	/**
	 * 禁用会员
	 * @param id
	 */
	@Override
	public void disableDataById(String id) {
		Member member = memberService.findById(id);
		CoreUser coreUser = member.getCoreUser();
		CoreUserExt coreUserExt = coreUser.getCoreUserExt();
		// 如果有扩展属性......
		if(coreUserExt!=null){
			// When an extension exists, its disabled flag is set as well.
			coreUserExt.setDisabled(true);
			coreUser.setDisabled(true);
		}else{
			coreUser.setDisabled(true);
		}
		coreUser.setDisabled(true);
		userService.saveBean(coreUser);
	}

	/**
	 * 根据用户名查找用户
	 */
	@Override
	public CoreUser findByUserName(String username) {
		return this.userService.findByUserName(username);
	}

	@Override
	public CoreUser findByPhoneOrEmail(String userLoginId) {
		return userService.findByPhoneOrEmail(userLoginId);
	}

	@Override
	public List<CoreUser> findByCoreCompanyAndIsDelete(CoreCompany coreCompany, boolean isDelete) {
		return userRepos.findByCoreCompanyAndIsDelete(coreCompany, isDelete);
	}

	@Override
	public List<CoreUser> findByUsernameAndPhoneAndEmail(String username, String phone, String email) {
		return userService.findByUsernameAndPhoneAndEmail(username, phone, email);
	}

	@Override
	public CoreUser findById(String userid) {
		CoreUser coreUser = userService.findById(userid);

		// Copies into new objects, leaving out the links between user, company and extension, then
		// attaches copies of the company and extension. The company's parent and child links are
		// dropped.
		CoreUser returnUser = new CoreUser();
		// 拷贝用户
		Copys.create().from(coreUser).excludes("coreCompany","coreUserExt").to(returnUser);
		CoreCompany coreCompany = new CoreCompany();

		// 拷贝公司
		Copys.create().from(coreUser.getCoreCompany()).excludes("parent","child").to(coreCompany);
		CoreUserExt coreUserExt = new CoreUserExt();

		// 拷贝用户扩展属性
		Copys.create().from(coreUser.getCoreUserExt()).excludes("coreUser").to(coreUserExt);
		returnUser.setCoreCompany(coreCompany);
		returnUser.setCoreUserExt(coreUserExt);

		return returnUser;
	}

	@Override
	public CoreUser saveCoreUser(CoreUser coreUser) {
		return userService.saveCoreUser(coreUser);
	}

	@Override
	public CoreUser isExistCore(String username, String phone, String email) {
		return userService.isExistCore(username, phone, email);
	}

	@Override
	public void deleteCoreUserById(String id) {
		userService.deleteCoreUserById(id);
	}

	@Override
	public List<CoreUser> findCoreUserByUsername(String username) {
		return userService.findCoreuserByUsername(username);
	}

}
