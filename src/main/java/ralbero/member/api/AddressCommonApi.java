/*
 * Declares the region lookups the member service offers. Regions can be found by coordinates, by
 * spelling keys, by IP number, by id and by parent, and come back as Address entities or AddressVo
 * views. Levels travel as AddressLevel, whose text form is the levelType stored on Address;
 * findByCoordinates instead takes that text directly. Some methods also take the servlet request
 * and response, so a web-tier caller passes them through.
 */
package ralbero.member.api;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import ralbero.member.api.vo.AddressVo;
import ralbero.member.model.common.Address;
import ralbero.member.model.common.IpAddress;

public interface AddressCommonApi {

    /**
     * Region level; as text it is the levelType stored on Address ("1", "2", "3").
     */
    enum AddressLevel {
        PROVINCE, CITY, AREA;

        @Override
        public String toString() {
            // ordinal() counts from zero, so adding one gives the stored text: PROVINCE is "1",
            // CITY "2" and AREA "3". Reordering the constants or inserting a new one changes these
            // values.
            return String.valueOf(ordinal() + 1);
        }
    }

    /**
     * level is the levelType text rather than an AddressLevel, for example
     * AddressLevel.CITY.toString(), which is "2".
     */
    List<Address> findByCoordinates(String level, Float lng, Float lat, Float lngRange, Float latRange, Boolean withChildren);

    List<Address> findByJianPing(String jp, AddressLevel level, Boolean withChildren);

    List<Address> findByPingYin(String pingYing, AddressLevel level, Boolean withChildren);

    List<Address> findByFirstChar(String firstChar, AddressLevel level, Boolean withChildren);

    IpAddress findByIp(Long ipL);

    Address findAreaByIp(Long ipL, int areaLevelProvince);

    List<Address> addressList(AddressLevel level, Boolean withChildren);

    List<Address> addressList(AddressLevel level, String parentId, Boolean withChildren);

    List<AddressVo> addressVoList(AddressLevel level, String parentId, Boolean withChildren);

    Address findById(String id);

    AddressVo findVoById(String id);

    Map<Integer, String> areaCodeNodeList(String areaCode);

    Map<Integer, Address> areaNodeList(String areaCode);

    Long childrenCounts(String areaCode);

    Long childrenCounts(Address address);

    Address findByCityCode(String cityCode);

    Map getIpAddressIds(HttpServletRequest request, HttpServletResponse response);

    Map getAddressIdSByParams(HttpServletRequest request, HttpServletResponse response, String proviceId);

    void setAddressIdSByParams(HttpServletRequest request, HttpServletResponse response, String areaId);

    Map getCityAndAreaId(String provoiceId);

    Address findFirstChild(String parentId, Boolean withChildren);
}
