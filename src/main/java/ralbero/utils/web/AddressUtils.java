/*
 * Writes a region into the HTTP session under three fixed attribute names, one per level, so later
 * requests in the same session can read the province, city and area back.
 */
package ralbero.utils.web;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public final class AddressUtils {

    private AddressUtils() {
    }

    /**
     * Stores the map's provoiceId, cityId and areaId as the session's current region.
     */
    public static void setAddressIdToSession(HttpServletRequest request, HttpServletResponse response, Map addressMap) {
        // getSession() creates a session when none exists; a missing map key gives null, and a
        // null attribute value removes that attribute.
        HttpSession session = request.getSession();
        session.setAttribute("AREA_LEVEL_PROVINCE_ID", addressMap.get("provoiceId"));
        session.setAttribute("AREA_LEVEL_CITY_ID", addressMap.get("cityId"));
        session.setAttribute("AREA_LEVEL_AREA_ID", addressMap.get("areaId"));
    }
}
