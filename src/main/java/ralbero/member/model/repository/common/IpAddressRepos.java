/*
 * Finds the IpAddress range that contains a numeric IPv4 value. The between test includes both
 * ipStart and ipEnd, and two overlapping matching ranges make the single-result query fail.
 */
package ralbero.member.model.repository.common;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

import ralbero.member.model.common.IpAddress;

public interface IpAddressRepos extends JpaRepository<IpAddress, String> {

    /** The range that holds the numeric IP. */
    @Query("select i from IpAddress i where ?1 between i.ipStart and i.ipEnd")
    IpAddress findByIPL(Long ipL);
}
