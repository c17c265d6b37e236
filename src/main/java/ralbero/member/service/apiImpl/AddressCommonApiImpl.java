/*
 * Serves region lookups over Motan RPC by reading a parent-linked address tree and an IP-range
 * table through two repositories. Lookups return either detached copies made by
 * AddressService.addressCpy, optionally without the "child" list, or AddressVo views built
 * recursively from the entities. IP lookups turn a numeric IP into an IpAddress row, then climb
 * parent links from that row's code until they reach an address whose level type matches the
 * requested one. The session-facing methods choose the province in this order: explicit argument,
 * then session, then the caller's IP, then a fixed default. They choose city and area from the
 * session ids, then from the IP, then from the first child in id order.
 */
package ralbero.member.service.apiImpl;

import com.google.common.collect.Maps;
import com.weibo.api.motan.config.springsupport.annotation.MotanService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;

import ralbero.member.api.AddressCommonApi;
import ralbero.member.api.vo.AddressVo;
import ralbero.member.model.common.Address;
import ralbero.member.model.common.IpAddress;
import ralbero.member.model.repository.common.AddressRepos;
import ralbero.member.model.repository.common.IpAddressRepos;
import ralbero.member.service.service.AddressService;
import ralbero.utils.Lang;
import ralbero.utils.ip.IPtoLong;
import ralbero.utils.lang.Copys;
import ralbero.utils.web.AddressUtils;
import ralbero.utils.web.Webs;

/**
 * Exported as a Motan service using the basic service config bean named motanServerBasicConfig.
 */
@MotanService(basicService = "motanServerBasicConfig")
public class AddressCommonApiImpl implements AddressCommonApi {

    @Autowired
    AddressRepos addressRepos;

    @Autowired
    IpAddressRepos ipAddressRepos;

    @Override
    public List<Address> findByCoordinates(String level,Float lng, Float lat, Float lngRange, Float latRange, Boolean withChildren) {
        // Coordinate, jianping, pinyin and first-character lookups are not served here; each of
        // these four methods throws UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    @Override
    public List<Address> findByJianPing(String jp, AddressLevel level, Boolean withChildren) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<Address> findByPingYin(String pingYing, AddressLevel level, Boolean withChildren) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<Address> findByFirstChar(String firstChar, AddressLevel level, Boolean withChildren) {
        throw new UnsupportedOperationException();
    }

    @Override
    public IpAddress findByIp(Long ipL) {
        return ipAddressRepos.findByIPL(ipL);
    }

    /**
     * Climbs from the address whose id is the IP row's code and compares each levelType string
     * with the level number as text. For example, with areaLevelProvince 1, a district whose
     * parent is a city whose parent has levelType "1" returns that top address. The result is null
     * when the IP is unknown, the chain ends without a match, or a node is its own parent.
     */
    @Override
    public Address findAreaByIp(Long ipL,int areaLevelProvince) {
        IpAddress ipAddress= ipAddressRepos.findByIPL(ipL);
        if(ipAddress==null){
            return null;
        }

        Address address = addressRepos.findByIdOrderById(ipAddress.getCode());
        while (address!=null){
            if(StringUtils.equals(address.getLevelType(), areaLevelProvince +"")){
                return address;
            }

            // A root without a match ends the walk, and the method returns null.
            if(address.getParent()==null) break;
            //数据有误，出现循环，或自己就是父级
            if(address.getId().equals(address.getParent().getId())){
                return null;
            }

            address=address.getParent();
        }
        return null;
    }

    @Override
    public List<Address> addressList(AddressLevel level, Boolean withChildren) {
        // A null parent id makes the three-argument form list every address of the given level.
        return addressList(level,null,withChildren);
    }

    @Override
    public List<Address> addressList(AddressLevel level,String parentId, Boolean withChildren) {
        List<Address> resList = new ArrayList<>();
        List<Address> dbRes=null;
        if(Lang.isEmpty(parentId)){
            // The level is turned into text with +"" and matched against the levelType column.
            dbRes =addressRepos.findByLevelTypeOrderById(level+"");
        }else{
            Address p = addressRepos.findOne(parentId);
            if(p!=null){
                if(Lang.isEmpty(level)) {
                    dbRes = addressRepos.findByParentOrderById(p);
                }else{
                    dbRes = addressRepos.findByLevelTypeAndParentOrderById(level+"",p);
                }

            }else {
                dbRes = new ArrayList<>();
            }
        }
        // Results are copied into new objects; when withChildren is false, the "child" property is
        // left out of the copy.
        AddressService.addressCpy(dbRes,resList,withChildren? null: new String[]{"child"});
        return  resList;
    }

    @Override
    public List<AddressVo> addressVoList(AddressLevel level, String parentId, Boolean withChildren) {
        // Builds the entity list first, then converts it, recursing into children only when
        // withChildren is true.
        return transAddressListToVoList(addressList(level,parentId,withChildren),withChildren);
    }

    @Override
    public Address findById(String id) {
        // Returns a copy made by addressCpy instead of the repository's entity, or null when no
        // row has this id.
        Address a = addressRepos.findOne(id);
        if(a!=null){
            Address res = new Address();
            AddressService.addressCpy(a,res);
            return res;
        }
        return null;
    }

    @Override
    public AddressVo findVoById(String id) {
        Address a = addressRepos.findOne(id);
        if(a!=null){
            // Always converts with children, so the whole subtree below the address becomes nested
            // AddressVo objects.
            return transAddressToVo(a,true);
        }
        return null;
    }

    @Override
    public Map<Integer, String> areaCodeNodeList(String areaCode) {
        System.out.println("areaCodeNodeList invoked");
        Map<Integer, String> nodeList = new HashMap<>();
        Address curArea = addressRepos.findByIdOrderById(areaCode);
        if (!Lang.isEmpty(curArea)) {
            if (!curArea.getLevelType().equals("1")) {
                while (!Lang.isEmpty(curArea.getParent())) {
                    nodeList.put(Integer.parseInt(curArea.getLevelType()), curArea.getId());
                    // Stops at level 1 even when that node has a parent, so nothing above it is
                    // added.
                    if (curArea.getLevelType().equals("1"))
                        break;
                    curArea = curArea.getParent();
                }
                // Records the node where the walk stopped, either the level-1 node again or a root
                // with no parent.
                nodeList.put(Integer.parseInt(curArea.getLevelType()), curArea.getId());
            } else {
                nodeList.put(1, curArea.getId());
            }
        }
        return nodeList;
    }

    /**
     * Same walk as areaCodeNodeList but stores entities, the node where the walk stopped included.
     */
    @Override
    public Map<Integer, Address> areaNodeList(String areaCode) {
        Map<Integer, Address> nodeList = new HashMap<>();
        Address curArea = addressRepos.findByIdOrderById(areaCode);
        if (!Lang.isEmpty(curArea)) {
            if (!curArea.getLevelType().equals("1")) {
                while (!Lang.isEmpty(curArea.getParent()) ) {
                    nodeList.put(Integer.parseInt(curArea.getLevelType()), curArea);
                    // Returning here skips the final put, which would only repeat the level-1
                    // entry already stored.
                    if (curArea.getLevelType().equals("1"))
                        return nodeList;
                    curArea = curArea.getParent();
                }
                nodeList.put(Integer.parseInt(curArea.getLevelType()), curArea);
            } else {
                nodeList.put(1, curArea);
            }
        }
        return nodeList;
    }

    @Override
    public Long childrenCounts(String areaCode) {
        Address address = addressRepos.findByIdOrderById(areaCode);
        if(address!=null){
            return childrenCounts(address);
        }
        return 0L;

    }

    @Override
    public Long childrenCounts(Address address) {
        if(address!=null){
            // A null address yields 0 without querying the repository.
            return  addressRepos.countByParent(address);
        }
        return 0L;
    }

    @Override
    public Address findByCityCode(String cityCode) {
        return addressRepos.findByCityCode(cityCode);
    }

    @Override
    public Map getIpAddressIds(HttpServletRequest request,HttpServletResponse response) {
        // Passes the session province as the explicit argument, so the province falls back to IP
        // lookup only when the session holds none.
        String sessionProvoiceId = (String)request.getSession().getAttribute("AREA_LEVEL_PROVINCE_ID");
        return getAddressIdSByParams(request, response, sessionProvoiceId);
    }

    @Override
    public Map getAddressIdSByParams(HttpServletRequest request,HttpServletResponse response,String proviceId) {
        Map  returnAddressIdMap=new HashMap();
        String returnProvoiceId=null;
        String returnCityId=null;
        String returnAreaId=null;
        /**获取当前地址，优先使用session中的，session中没有则根据IP取*/
        String sessionProvoiceId = (String)request.getSession().getAttribute("AREA_LEVEL_PROVINCE_ID");
        String cityId = (String)request.getSession().getAttribute("AREA_LEVEL_CITY_ID");
        String areaId = (String)request.getSession().getAttribute("AREA_LEVEL_AREA_ID");
        /**获取地址*/
        if(Lang.isEmpty(proviceId)){
            if(!Lang.isEmpty(sessionProvoiceId)){
                returnProvoiceId=sessionProvoiceId;
            }else{
                /**取IP*/
                String remoteIp = Webs.getIp(request);
                if(!Lang.isEmpty(remoteIp)){
                    /**默认为上海  310000*/
                    Long ipL = IPtoLong.ipToLong(remoteIp);
                    // Level 1 asks findAreaByIp for the province above the IP's address.
                    Address currentAaddress = findAreaByIp(ipL, 1);
                    if (!Lang.isEmpty(currentAaddress)) {
                        returnProvoiceId=currentAaddress.getId();
                    }else{
                        returnProvoiceId="310000";
                    }
                }else{
                    returnProvoiceId="310000";
                }
            }

        }else{
            /**如果传递了省份ID*/
            if(!Lang.isEmpty(sessionProvoiceId)){
                /**Session中省份ID与传递的省份ID不同，以传递的省份ID为准*/
                if(!proviceId.equals(sessionProvoiceId)){
                    // Both branches yield the passed id, since the else branch runs only when it
                    // equals the session id.
                    returnProvoiceId=proviceId;
                }else{
                    returnProvoiceId=sessionProvoiceId;
                }
            }else{
                returnProvoiceId=proviceId;
            }
        }
        /**下级可以根据session获取*/
        returnCityId = (String)getAddressId(request,cityId,areaId,returnProvoiceId).get("cityId");
        returnAreaId = (String)getAddressId(request, cityId, areaId, returnProvoiceId).get("areaId");
        // These keys match the ones that setAddressIdSByParams hands to
        // AddressUtils.setAddressIdToSession.
        returnAddressIdMap.put("provoiceId",returnProvoiceId);
        returnAddressIdMap.put("cityId",returnCityId);
        returnAddressIdMap.put("areaId",returnAreaId);
        return returnAddressIdMap;
    }

    @Override
    public void setAddressIdSByParams(HttpServletRequest request,HttpServletResponse response,String areaId) {
        if (Lang.isEmpty(areaId)) {
            // An empty area id is rejected with NullPointerException before any lookup.
            throw new NullPointerException("areaId not null");
        }
        Map addressMap= Maps.newHashMap();
        String returnProvoiceId=null;
        String returnCityId=null;
        String returnAreaId=areaId;
        Address address = findById(returnAreaId);
        if(!Lang.isEmpty(address)  && !Lang.isEmpty(address.getParent())){
            returnCityId=address.getParent().getId();
            if(!Lang.isEmpty(address.getParent().getParent())){
                returnProvoiceId=address.getParent().getParent().getId();
            }
        }
        addressMap.put("provoiceId",returnProvoiceId);
        addressMap.put("cityId",returnCityId);
        addressMap.put("areaId",returnAreaId);
        AddressUtils.setAddressIdToSession(request,response,addressMap);
    }

    @Override
    public String toString() {
        return super.toString();
    }

    @Override
    public Map getCityAndAreaId(String provoiceId) {
        Map returnAddressIdMap = new HashMap();
        String returnCityId = null;
        String returnAreaId = null;
        // withChildren is true so that the first city's child list is copied and can be read
        // below.
        List<Address> areaAddressList = addressList(AddressLevel.CITY, provoiceId, true);
        if (!Lang.isEmpty(areaAddressList)) {
            returnCityId = areaAddressList.get(0).getId();
            if (!Lang.isEmpty(areaAddressList.get(0).getChild())) {
                returnAreaId = areaAddressList.get(0).getChild().get(0).getId();
            }
        }
        returnAddressIdMap.put("cityId", returnCityId);
        returnAddressIdMap.put("areaId", returnAreaId);
        return returnAddressIdMap;
    }

    /**
     * When the request IP is readable, chooses city and area in four cases depending on which of
     * the session ids are present. Without an IP, both come from the province's first city and
     * that city's first child.
     */
    public Map getAddressId(HttpServletRequest request, String cityId, String areaId, String provoiceId) {
        Map returnAddressIdMap = new HashMap();
        String returnCityId = null;
        String returnAreaId = null;
        /**取IP*/
        String remoteIp = Webs.getIp(request);
        if (!Lang.isEmpty(remoteIp)) {
            Long ipL = IPtoLong.ipToLong(remoteIp);
            Address currentAaddress = null;
            if(Lang.isEmpty(cityId) && Lang.isEmpty(areaId)){
                // With neither session id, tries to resolve the IP to level 3, then to level 2,
                // and finally falls back to the province's first city.
                currentAaddress = findAreaByIp(ipL, 3);
                if (Lang.isEmpty(currentAaddress)) {
                    currentAaddress = findAreaByIp(ipL, 2);
                    if (Lang.isEmpty(currentAaddress)) {
                        returnCityId=(String)getCityAndAreaId(provoiceId).get("cityId");
                        returnAreaId=(String)getCityAndAreaId(provoiceId).get("areaId");
                    } else {
                        /**如果解析到市级*/
                        returnCityId=currentAaddress.getId();
                        /**根据市级获取区級*/
                        List<Address> areaAddressList = addressList(AddressLevel.AREA, returnCityId, false);
                        if (!Lang.isEmpty(areaAddressList)) {
                            returnAreaId=areaAddressList.get(0).getId();
                        }
                    }
                } else {
                    /**如果解析到区级*/
                    returnAreaId=currentAaddress.getId();
                    // The city is the level-3 match's direct parent.
                    returnCityId=currentAaddress.getParent().getId();
                }
            }else if(!Lang.isEmpty(cityId) && !Lang.isEmpty(areaId)){
                /*解析到区级*/
                returnAreaId=areaId;
                returnCityId=cityId;
            }else if(!Lang.isEmpty(cityId) && Lang.isEmpty(areaId)){
                /**只有市级ID,根据市级获取区级*/
                returnCityId=cityId;
                // With no area id, uses the city's first AREA-level child in id order.
                List<Address> areaAddressList = addressList(AddressLevel.AREA, returnCityId, false);
                if (!Lang.isEmpty(areaAddressList)) {
                    returnAreaId=areaAddressList.get(0).getId();
                }
            }else if(Lang.isEmpty(cityId) && !Lang.isEmpty(areaId)){
                /**没有市级ID,有区级ID*/
                returnAreaId=areaId;
                // The city id is recovered as the parent of the looked-up area.
                Address address = findById(areaId);
                if(!Lang.isEmpty(address) && !Lang.isEmpty(address.getParent())){
                    returnCityId=address.getParent().getId();
                }
            }
        } else {
            /**没能拿到IP*/
            /**默认省级下查询地级*/
            returnCityId=(String)getCityAndAreaId(provoiceId).get("cityId");
            /**默认省级下查询区级*/
            returnAreaId=(String)getCityAndAreaId(provoiceId).get("areaId");
        }
        returnAddressIdMap.put("cityId",returnCityId);
        returnAddressIdMap.put("areaId", returnAreaId);
        return returnAddressIdMap;
    }


    @Override
    public Address findFirstChild(String parentId, Boolean withChildren) {
        List<Address> list=new ArrayList<>();
        if(Lang.isEmpty(parentId)){
            list =addressRepos.findByLevelTypeOrderById(new PageRequest(0,1),"1");
        }else{
            Address p = addressRepos.findByIdOrderById(parentId);
            if(p!=null){
                list = addressRepos.findByParentOrderById(new PageRequest(0,1),p);
            }
        }
        Address res =new Address();
        if(Lang.isEmpty(list)) return  null;
        if(withChildren) {
            AddressService.addressCpy(list.get(0), res);
        }else{
            // Passing "child" leaves the child list out of the copy.
            AddressService.addressCpy(list.get(0), res,"child");
        }

        return res;
    }

    /**
     * Copies the plain fields, excluding the parent and child links. It then sets code from the
     * id, parentCode from the parent's id, hasChild from a non-empty child list, and directly when
     * the trimmed remarks equal "direct".
     */
    private AddressVo transAddressToVo(Address address,Boolean withChild){
        AddressVo addressVo = new AddressVo();
        Copys copys = Copys.create();
        copys.from(address).excludes("parent","child").to(addressVo);
        addressVo.setCode(address.getId());
        if(!Lang.isEmpty(address.getParent())) {
            addressVo.setParentCode(address.getParent().getId());
        }
        addressVo.setHasChild(address.getChild()!=null && address.getChild().size()>0);
        if(address.getRemarks()!=null && address.getRemarks().trim().equals("direct")){
            addressVo.setDirectly(true);
        }

        // Recursion goes down through child lists only, never up through parent links.
        if (withChild) {
            addressVo.setChild(transAddressListToVoList(address.getChild(),withChild));
        }else{
            addressVo.setChild(null);
        }
        return addressVo;
    }

    private List<AddressVo> transAddressListToVoList(List<Address> addressList,Boolean withChild){
        List<AddressVo> addressVoList = new ArrayList<AddressVo>();
        // Null entries in the list are skipped.
        for(Address a : addressList){
            if(a!=null){
                addressVoList.add(transAddressToVo(a,withChild));
            }
        }
        return addressVoList;
    }



}
