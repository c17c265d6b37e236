/*
 * Checks AddressCommonApi against the small region tree that regions.sql loads before each test.
 * It covers lookups of a region by numeric IP, lists by level and parent, and single regions with
 * their ancestors and children. It also checks the province, city and area ids picked for a
 * request from its IP or its session. IP strings become longs through IPtoLong, each request is a
 * fresh MockHttpServletRequest, and expected id triples are maps under the keys the API returns.
 */
package ralbero.member.service;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.context.jdbc.Sql;

import ralbero.member.api.AddressCommonApi;
import ralbero.member.api.AddressCommonApi.AddressLevel;
import ralbero.member.api.vo.AddressVo;
import ralbero.member.model.common.Address;
import ralbero.utils.ip.IPtoLong;

/**
 * On the regions of regions.sql: 10.0.0.0/24 lies in the area 310104, 20.0.0.0/24 in the city 320100.
 */
@Sql("/regions.sql")
public class AddressCommonApiTest extends ServiceTestBase {

    /**
     * Kept as longs because the IP lookup methods take the numeric form.
     */
    private static final Long XUHUI_IP = IPtoLong.ipToLong("10.0.0.5");

    private static final Long NANJING_IP = IPtoLong.ipToLong("20.0.0.1");

    /**
     * Shared by all tests and never inspected.
     */
    private final MockHttpServletResponse response = new MockHttpServletResponse();

    @Autowired
    AddressCommonApi addressCommonApi;

    @Test
    public void findsRegionOfIpAtTheAskedLevel() {
        // findAreaByIp climbs from the matched region to the asked level: 3 returns the area
        // itself, 1 its province 310000.
        assertEquals("310104", addressCommonApi.findByIp(XUHUI_IP).getCode());
        assertEquals("310104", addressCommonApi.findAreaByIp(XUHUI_IP, 3).getId());
        assertEquals("310000", addressCommonApi.findAreaByIp(XUHUI_IP, 1).getId());
        // An address outside every range gives null rather than a default region.
        assertNull(addressCommonApi.findAreaByIp(IPtoLong.ipToLong("30.0.0.1"), 1));
        // The Nanjing range is bound to a city, so asking for the deeper area level yields null.
        assertNull(addressCommonApi.findAreaByIp(NANJING_IP, 3));
    }

    @Test
    public void addressListByLevelAndParent() {
        // true loads children: provinces come in id order and the first carries its cities.
        List<Address> provinces = addressCommonApi.addressList(AddressLevel.PROVINCE, true);
        assertEquals(asList("310000", "320000"), ids(provinces));
        assertEquals(asList("310100", "310200"), ids(provinces.get(0).getChild()));
        List<Address> cities = addressCommonApi.addressList(AddressLevel.CITY, "310000", false);
        assertEquals(asList("310100", "310200"), ids(cities));
        // With false the child list is empty, not null.
        assertTrue(cities.get(0).getChild().isEmpty());
        // An empty parent id drops the parent filter and lists the cities of every province.
        assertEquals(asList("310100", "310200", "320100"), ids(addressCommonApi.addressList(AddressLevel.CITY, "", false)));
        // A null level with a parent id still returns that parent's direct children, the two areas
        // of 310100.
        assertEquals(asList("310101", "310104"), ids(addressCommonApi.addressList(null, "310100", false)));
        // An unknown parent gives an empty list, not null.
        assertTrue(addressCommonApi.addressList(AddressLevel.CITY, "999999", true).isEmpty());
    }

    @Test
    public void addressVoListMarksChildrenAndDirectlyGovernedRegions() {
        // hasChild is true for 310100, which has areas, and false for 310200, which has none in
        // the data.
        List<AddressVo> cities = addressCommonApi.addressVoList(AddressLevel.CITY, "310000", true);
        assertEquals("310100", cities.get(0).getCode());
        assertEquals("310000", cities.get(0).getParentCode());
        assertTrue(cities.get(0).getHasChild());
        assertFalse(cities.get(1).getHasChild());
        List<AddressVo> provinces = addressCommonApi.addressVoList(AddressLevel.PROVINCE, null, false);
        // directly is true for 310000 and left null, not false, for 320000.
        assertTrue(provinces.get(0).getDirectly());
        assertNull(provinces.get(1).getDirectly());
    }

    @Test
    public void findsSingleRegions() {
        // findById loads the parent chain, so two getParent steps lead from area 310104 to
        // province 310000.
        assertEquals("310000", addressCommonApi.findById("310104").getParent().getParent().getId());
        assertNull(addressCommonApi.findById("999999"));
        AddressVo city = addressCommonApi.findVoById("310100");
        assertEquals("Shanghai City", city.getName());
        assertEquals(asList("310101", "310104"), city.getChild().stream().map(AddressVo::getCode).collect(Collectors.toList()));
        assertEquals("320100", addressCommonApi.findByCityCode("025").getId());
        // childrenCounts returns a Long, 0 for an unknown id; the overload taking an Address
        // counts the same way.
        assertEquals(Long.valueOf(2), addressCommonApi.childrenCounts("310000"));
        assertEquals(Long.valueOf(0), addressCommonApi.childrenCounts("999999"));
        assertEquals(Long.valueOf(1), addressCommonApi.childrenCounts(addressCommonApi.findById("320100")));
    }

    @Test
    public void nodeListsHoldEveryLevelUpToTheProvince() {
        Map<Integer, String> expected = new HashMap<>();
        expected.put(3, "310104");
        expected.put(2, "310100");
        expected.put(1, "310000");
        // The map runs from level number to the id of the region and each ancestor: 3 area, 2
        // city, 1 province.
        assertEquals(expected, addressCommonApi.areaCodeNodeList("310104"));
        Map<Integer, String> nodeIds = new HashMap<>();
        addressCommonApi.areaNodeList("310104").forEach((level, address) -> nodeIds.put(level, address.getId()));
        assertEquals(expected, nodeIds);
        assertEquals("320000", addressCommonApi.areaNodeList("320000").get(1).getId());
    }

    @Test
    public void firstChildInIdOrder() {
        // With a null parent the first child is the first province by id.
        assertEquals("310000", addressCommonApi.findFirstChild(null, false).getId());
        Address city = addressCommonApi.findFirstChild("310000", true);
        assertEquals("310100", city.getId());
        assertEquals(2, city.getChild().size());
        assertNull(addressCommonApi.findFirstChild("999999", true));
        // Picks the province's first city and that city's first area by id, the same pair the IP
        // fallback below returns.
        Map cityAndArea = addressCommonApi.getCityAndAreaId("310000");
        assertEquals("310100", cityAndArea.get("cityId"));
        assertEquals("310101", cityAndArea.get("areaId"));
    }

    @Test
    public void addressIdsComeFromIpOrDefaultProvince() {
        assertEquals(ids("310000", "310100", "310104"), addressCommonApi.getIpAddressIds(request("10.0.0.5"), response));
        MockHttpServletRequest forwarded = request("127.0.0.1");
        // The first X-Forwarded-For entry wins over the remote address and the later entry; its
        // range only reaches city 320100, yet area 320102 is still filled in.
        forwarded.addHeader("X-Forwarded-For", "20.0.0.1, 10.0.0.5");
        assertEquals(ids("320000", "320100", "320102"), addressCommonApi.getIpAddressIds(forwarded, response));
        // A loopback address matches no range, so the result falls back to province 310000 with
        // its first city and area.
        assertEquals(ids("310000", "310100", "310101"), addressCommonApi.getIpAddressIds(request("127.0.0.1"), response));
    }

    @Test
    public void addressIdsFollowTheSessionUnlessAProvinceIsGiven() {
        MockHttpServletRequest request = request("127.0.0.1");
        // Given only an area id, the province and city are derived from it and stored in the
        // session.
        addressCommonApi.setAddressIdSByParams(request, response, "320102");
        assertEquals("320000", request.getSession().getAttribute("AREA_LEVEL_PROVINCE_ID"));
        assertEquals(ids("320000", "320100", "320102"), addressCommonApi.getAddressIdSByParams(request, response, null));
        // A province passed as argument replaces the province in the result only; the asserts
        // below show the session keeps 320000.
        assertEquals("310000", addressCommonApi.getAddressIdSByParams(request, response, "310000").get("provoiceId"));

        request.getSession().removeAttribute("AREA_LEVEL_AREA_ID");
        // With the area attribute gone, the same area is found again under the stored city.
        assertEquals(ids("320000", "320100", "320102"), addressCommonApi.getAddressIdSByParams(request, response, null));
        request.getSession().removeAttribute("AREA_LEVEL_CITY_ID");
        request.getSession().setAttribute("AREA_LEVEL_AREA_ID", "310104");
        // With no city stored, the city comes from the area's parent, while the stored province is
        // returned unchanged although it heads another tree.
        assertEquals(ids("320000", "310100", "310104"), addressCommonApi.getAddressIdSByParams(request, response, null));
    }

    /**
     * Each call builds a new request, so its session starts empty.
     */
    private static MockHttpServletRequest request(String remoteAddr) {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.setRemoteAddr(remoteAddr);
        return request;
    }

    /**
     * Keys are spelled as the API returns them, provoiceId included, so map equality holds.
     */
    private static Map<String, String> ids(String provinceId, String cityId, String areaId) {
        Map<String, String> ids = new HashMap<>();
        ids.put("provoiceId", provinceId);
        ids.put("cityId", cityId);
        ids.put("areaId", areaId);
        return ids;
    }

    /**
     * Keeps the API's order, so list assertions check ordering as well as membership.
     */
    private static List<String> ids(List<Address> addresses) {
        return addresses.stream().map(Address::getId).collect(Collectors.toList());
    }
}
