/*
 * Maps a user account as a JPA entity holding the login names (username, phone and email), the
 * stored password, type and source labels, the isDelete and disabled flags, two timestamps, its
 * company and its one extension. The stamp callback runs before each insert and each update, so
 * lastUpdated follows the latest write and dateCreated is set once. The link to CoreUserExt is
 * owned by the extension's user_id column; merging a user also merges its extension.
 */
package ralbero.member.model.core;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;

import org.hibernate.annotations.GenericGenerator;

@Entity
public class CoreUser implements Serializable {

    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid2")
    private String id;

    private String username;

    private String password;

    private String phone;

    private String email;

    private String userType;

    private String source;

    /**
     * Soft-delete flag. Most UserRepos finders take isDelete as an argument, but findByUsername
     * and findByPhoneOrEmail ignore it and still return rows marked true.
     */
    private Boolean isDelete;

    private Boolean disabled;

    /**
     * stamp fills this, not callers. A value set before the first save is kept, because stamp only
     * writes it when it is null.
     */
    private Date dateCreated;

    private Date lastUpdated;

    @ManyToOne
    private CoreCompany coreCompany;

    /** Saving the user stores its extension too. */
    @OneToOne(mappedBy = "coreUser", cascade = CascadeType.MERGE)
    private CoreUserExt coreUserExt;

    /**
     * JPA runs this before the insert and before an update flush. Hibernate fires the update
     * callback only for a changed entity, so saving an unchanged user leaves lastUpdated as it
     * was.
     */
    @PrePersist
    @PreUpdate
    void stamp() {
        // One Date instance feeds both fields, so on the first save dateCreated equals lastUpdated
        // exactly.
        lastUpdated = new Date();
        if (dateCreated == null) {
            dateCreated = lastUpdated;
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public Boolean getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(Boolean isDelete) {
        this.isDelete = isDelete;
    }

    public Boolean getDisabled() {
        return disabled;
    }

    public void setDisabled(Boolean disabled) {
        this.disabled = disabled;
    }

    public Date getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(Date dateCreated) {
        this.dateCreated = dateCreated;
    }

    public Date getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(Date lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public CoreCompany getCoreCompany() {
        return coreCompany;
    }

    public void setCoreCompany(CoreCompany coreCompany) {
        this.coreCompany = coreCompany;
    }

    public CoreUserExt getCoreUserExt() {
        return coreUserExt;
    }

    public void setCoreUserExt(CoreUserExt coreUserExt) {
        this.coreUserExt = coreUserExt;
    }
}
