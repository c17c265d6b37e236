/*
 * Maps a company as a JPA entity that forms a tree: each company may point to a parent, and the
 * child list is the inverse side of that link. The id is a generated UUID string. The children of
 * all companies loaded together come in one extra subselect query.
 */
package ralbero.member.model.core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.GenericGenerator;

/**
 * A company; reference data loaded by the operator (table CORE_COMPANY).
 */
@Entity
public class CoreCompany implements Serializable {

    /**
     * The uuid2 generator fills the id on first save when it is null.
     */
    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid2")
    private String id;

    private String name;

    /**
     * This is the owning side of the tree link, so setting parent is what gets stored. Editing
     * only a parent's child list writes nothing.
     */
    @ManyToOne
    private CoreCompany parent;

    /** Loaded with the company: Motan writes a reply after its session has closed. */
    @OneToMany(mappedBy = "parent", fetch = FetchType.EAGER)
    @Fetch(FetchMode.SUBSELECT)
    private List<CoreCompany> child = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public CoreCompany getParent() {
        return parent;
    }

    public void setParent(CoreCompany parent) {
        this.parent = parent;
    }

    public List<CoreCompany> getChild() {
        return child;
    }

    public void setChild(List<CoreCompany> child) {
        this.child = child;
    }
}
