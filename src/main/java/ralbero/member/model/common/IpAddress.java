package ralbero.member.model.common;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * An IP range (table IP_ADDRESS), loaded by the operator: the numbers ipStart to ipEnd belong to
 * the region whose id is code.
 */
@Entity
public class IpAddress implements Serializable {

    @Id
    private String id;

    private Long ipStart;

    private Long ipEnd;

    private String code;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getIpStart() {
        return ipStart;
    }

    public void setIpStart(Long ipStart) {
        this.ipStart = ipStart;
    }

    public Long getIpEnd() {
        return ipEnd;
    }

    public void setIpEnd(Long ipEnd) {
        this.ipEnd = ipEnd;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
