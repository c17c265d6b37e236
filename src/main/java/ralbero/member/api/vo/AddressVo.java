/*
 * Holds one region for the address views as a plain serializable bean. It carries the region's own
 * code, its parent's code, name, levelType, cityCode and remarks, plus hasChild, directly and a
 * nested child list, so a tree of regions can travel as one value. Each field is a private value
 * with a getter and setter and no logic, so nothing is filled in or checked here.
 */
package ralbero.member.api.vo;

import java.io.Serializable;
import java.util.List;

/**
 * A region as the address views show it: code is the Address id.
 */
public class AddressVo implements Serializable {

    private String code;

    private String parentCode;

    private String name;

    /**
     * Same text as Address.levelType and AddressLevel.toString(): "1" is a province, "2" a city
     * and "3" an area.
     */
    private String levelType;

    private String cityCode;

    private String remarks;

    private Boolean hasChild;

    private Boolean directly;

    /**
     * Holds nested AddressVo values, so the same class describes every level of the tree.
     */
    private List<AddressVo> child;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getParentCode() {
        return parentCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLevelType() {
        return levelType;
    }

    public void setLevelType(String levelType) {
        this.levelType = levelType;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public Boolean getHasChild() {
        return hasChild;
    }

    public void setHasChild(Boolean hasChild) {
        this.hasChild = hasChild;
    }

    public Boolean getDirectly() {
        return directly;
    }

    public void setDirectly(Boolean directly) {
        this.directly = directly;
    }

    public List<AddressVo> getChild() {
        return child;
    }

    public void setChild(List<AddressVo> child) {
        this.child = child;
    }
}
