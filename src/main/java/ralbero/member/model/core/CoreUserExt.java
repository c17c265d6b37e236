/*
 * Maps the per-user extension with its own generated UUID id and a disabled flag. It owns the
 * one-to-one link to CoreUser through the user_id column, which is written on insert and left out
 * of every update statement.
 */
package ralbero.member.model.core;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;

import org.hibernate.annotations.GenericGenerator;

@Entity
public class CoreUserExt implements Serializable {

    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid2")
    private String id;

    /** Set when the extension is stored; saving a user copy whose extension lacks it keeps the link. */
    @OneToOne
    @JoinColumn(name = "user_id", updatable = false)
    private CoreUser coreUser;

    /**
     * This flag is separate from CoreUser.disabled; nothing in these classes keeps the two in
     * step.
     */
    private Boolean disabled;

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

    public Boolean getDisabled() {
        return disabled;
    }

    public void setDisabled(Boolean disabled) {
        this.disabled = disabled;
    }
}
