/*
 * Gives CoreUserExt only the standard JpaRepository operations, keyed by its string id.
 */
package ralbero.member.model.repository.core;

import org.springframework.data.jpa.repository.JpaRepository;

import ralbero.member.model.core.CoreUserExt;

public interface UserExtRepos extends JpaRepository<CoreUserExt, String> {
}
