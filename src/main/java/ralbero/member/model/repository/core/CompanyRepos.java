/*
 * Gives CoreCompany only the standard JpaRepository operations, keyed by its string id.
 */
package ralbero.member.model.repository.core;

import org.springframework.data.jpa.repository.JpaRepository;

import ralbero.member.model.core.CoreCompany;

public interface CompanyRepos extends JpaRepository<CoreCompany, String> {
}
