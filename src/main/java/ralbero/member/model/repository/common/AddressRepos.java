/*
 * Spring Data finders for Address, derived from the method names, by id, cityCode, levelType and
 * parent, with each list ordered by id. The Pageable overloads return one page as a plain List,
 * and countByParent counts direct children only.
 */
package ralbero.member.model.repository.common;

import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;

import ralbero.member.model.common.Address;

public interface AddressRepos extends JpaRepository<Address, String> {

    Address findByIdOrderById(String id);

    Address findByCityCode(String cityCode);

    List<Address> findByLevelTypeOrderById(String levelType);

    List<Address> findByLevelTypeOrderById(Pageable pageable, String levelType);

    List<Address> findByParentOrderById(Address parent);

    List<Address> findByParentOrderById(Pageable pageable, Address parent);

    List<Address> findByLevelTypeAndParentOrderById(String levelType, Address parent);

    Long countByParent(Address parent);
}
