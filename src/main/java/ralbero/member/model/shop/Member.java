/*
 * Maps a shop member as a JPA entity. It points at one CoreUser through user_id, carries admin and
 * first-login flags, a score, an organization id and a real name, and owns its list of
 * MemberAddress rows. The address list is the inverse side of MemberAddress.member, so each
 * address must have its member set for the link to be stored. The list is also cascaded with every
 * operation and loaded eagerly by subselect.
 */
package ralbero.member.model.shop;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.GenericGenerator;

import ralbero.member.model.core.CoreUser;

@Entity
public class Member implements Serializable {

    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid2")
    private String id;

    /**
     * Member owns this link and CoreUser has no field pointing back, so finding the member of a
     * user goes through MemberRepos.findByCoreUser.
     */
    @OneToOne
    @JoinColumn(name = "user_id")
    private CoreUser coreUser;

    private Boolean isAdmin;

    private Boolean isFirstLogin;

    /**
     * This is an Integer, so a new member holds null, not 0, until something sets it.
     */
    private Integer score;

    private String organizationId;

    private String realName;

    /** Saved with the member, and loaded with it: Motan writes a reply after its session has closed. */
    @OneToMany(mappedBy = "member", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @Fetch(FetchMode.SUBSELECT)
    private List<MemberAddress> addresses = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public CoreUser getCoreUser() {
        return coreUser;
    }

    public void setCoreUser(CoreUser coreUser) {
        this.coreUser = coreUser;
    }

    public Boolean getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(Boolean isAdmin) {
        this.isAdmin = isAdmin;
    }

    public Boolean getIsFirstLogin() {
        return isFirstLogin;
    }

    public void setIsFirstLogin(Boolean isFirstLogin) {
        this.isFirstLogin = isFirstLogin;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public List<MemberAddress> getAddresses() {
        return addresses;
    }

    /**
     * The cascade covers every operation but removes no orphans, so addresses left out of a
     * replacement list are not deleted by the cascade.
     */
    public void setAddresses(List<MemberAddress> addresses) {
        this.addresses = addresses;
    }
}
