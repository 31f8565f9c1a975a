/*
 * JDBC-backed repository for security roles stored in securityRole, with each role's permissions
 * linked by permission id through securityRolePermissions. Reads join the two tables and resolve
 * each linked permission through the injected SecurityPermissionRepositoryMock, which in turn
 * loads security objects. Both the data source and that repository must therefore be set before
 * use. exists and delete turn the given name into an id by constructing a SecurityRole and reading
 * getRoleName. Saving a role deletes it and its links, then writes both again inside one
 * transaction.
 */
package su.obvaza.cashregistry.mock;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

import su.obvaza.cashserver.core.cashregistry.domain.SecurityPermission;
import su.obvaza.cashserver.core.cashregistry.domain.SecurityRole;
import su.obvaza.cashserver.core.cashregistry.repository.SecurityRoleRepository;

public class SecurityRoleRepositoryMock extends StubRepository<SecurityRole, String> implements SecurityRoleRepository {

	private DataSource dataSource;
	/**
	 * Shared by all methods and reassigned by most; save relies on the value that delete leaves
	 * here.
	 */
	private JdbcTemplate jdbcTemplate;
	private SecurityPermissionRepositoryMock permissionRepository;
	
	@Override
	public SecurityRole findByName(String name) {
		jdbcTemplate = new JdbcTemplate(dataSource);
		// The LEFT JOIN gives one row per linked permission, or a single row with a null
		// permission id when the role has no links.
		String query = "SELECT r.id, rp.securityPermissionId FROM securityRole r LEFT JOIN securityRolePermissions rp ON r.id=rp.securityRoleId WHERE r.id=?;";
		
		final SecurityRole securityRole = new SecurityRole();
		
		// The RowMapper is used only for its effect on securityRole; the list that query returns
		// is discarded.
		jdbcTemplate.query(query, new Object[]{name}, new RowMapper<SecurityRole>() {
			@Override
			public SecurityRole mapRow(ResultSet rs, int rowNum) throws SQLException {
				// The role is filled from the first row only; for an unknown name no row is read.
				if (securityRole.getName() == null) {
					securityRole.setName(rs.getString(1));
					securityRole.setPermissions(new ArrayList<SecurityPermission>());
				}
				// A null permission id from the LEFT JOIN adds nothing, and rows whose first
				// column differs from getRoleName are skipped. Example: a role linked to
				// permissions 3 and 7 gives two rows and ends with two permissions, each loaded
				// through findOne.
				if (rs.getString(2) != null && securityRole.getRoleName().equals(rs.getString(1))) {
					securityRole.getPermissions().add(permissionRepository.findOne(rs.getInt(2)));
				}
				return securityRole;
			}
		});

		// When no row was read the name was never set, so an unknown role yields null.
		return (securityRole.getName() == null) ? null : securityRole;
	}

	@Override
	public List<SecurityRole> findAll() {
		jdbcTemplate = new JdbcTemplate(dataSource);
		String query = "SELECT r.id, rp.securityPermissionId FROM securityRole r LEFT JOIN securityRolePermissions rp ON r.id=rp.securityRoleId;";
		
		// Keyed by role id, so the several join rows of one role accumulate into a single object;
		// the returned order follows the HashMap, not the query.
		final Map<String, SecurityRole> roles = new HashMap<String, SecurityRole>();
		
		jdbcTemplate.query(query, new RowMapper<SecurityRole> () {
			@Override
			public SecurityRole mapRow(ResultSet rs, int rowNum) throws SQLException {
				SecurityRole securityRole = null;
				if (roles.containsKey(rs.getString(1))) {
					securityRole = roles.get(rs.getString(1)); 
				} else {
					securityRole = new SecurityRole(rs.getString(1));
					securityRole.setPermissions(new ArrayList<SecurityPermission>());
				}
				// A role with no links arrives here once with a null permission id; it adds no
				// permission but is still kept with an empty list.
				if (rs.getString(2) != null) {
					securityRole.getPermissions().add(permissionRepository.findOne(rs.getInt(2)));
				}
				roles.put(rs.getString(1), securityRole);
				return securityRole;
			}
		});
		
		return new ArrayList<SecurityRole>(roles.values());
	}

	@Override
	public long count() {
		jdbcTemplate = new JdbcTemplate(dataSource);
		return jdbcTemplate.queryForInt("SELECT COUNT(*) FROM securityRole;");
	}

	@Override
	public boolean exists(String id) {
		jdbcTemplate = new JdbcTemplate(dataSource);
		SecurityRole role = new SecurityRole(id);
		// Only the securityRole table is checked, so a role with no permission links still exists.
		List<String> rows = jdbcTemplate.queryForList("SELECT id FROM securityRole WHERE id=?;", String.class, role.getRoleName());
        return !rows.isEmpty();
	}

	@Override
	public void delete(String roleName) {
		String id = new SecurityRole(roleName).getRoleName();
		String query = "DELETE FROM securityRole where id=?;";
		jdbcTemplate = new JdbcTemplate(dataSource);
		jdbcTemplate.update(query, new Object[]{id});
		// Links are removed with the same id right after the role row, so no link rows remain for
		// the deleted role.
		query = "DELETE FROM securityRolePermissions where securityRoleId=?;";
		jdbcTemplate.update(query, new Object[]{id});	
	}

	@Override
	public void delete(SecurityRole role) {
		if (role != null) {
			delete(role.getRoleName());
		}
	}

	@Override
	public void deleteAll() {
		jdbcTemplate = new JdbcTemplate(dataSource);
		// Only securityRole rows are removed; the securityRolePermissions table is not touched
		// here.
		jdbcTemplate.update("DELETE FROM securityRole;");
	}

	@Override
	public SecurityRole findOne(String name) {
		return findByName(name);
	}

	@Override
	public <S extends SecurityRole> S save(final S role) {
		// The role delete, role insert and link inserts all use this data source and join one
		// transaction, so a failure leaves the previous role and links in place.
		TransactionTemplate transactionTemplate = new TransactionTemplate(new DataSourceTransactionManager(dataSource));
		transactionTemplate.execute(new TransactionCallback<Object>() {
			@Override
			public Object doInTransaction(TransactionStatus status) {
				// Besides removing the old role and every old link, this call sets jdbcTemplate
				// through delete(String), and the updates below use that field, so it must stay
				// before them.
				delete(role);
				String query = "REPLACE INTO securityRole (id) values (?);";
				int updateResult = jdbcTemplate.update(query, new Object[]{role.getRoleName()});
				// Links are written only when the role row was written, and each permission is
				// linked by its own id.
				if (updateResult == 1) {
					query = "REPLACE INTO securityRolePermissions (securityRoleId, securityPermissionId) values (?, ?);";
					for (SecurityPermission permission : role.getPermissions()) {
						jdbcTemplate.update(query, new Object[]{role.getRoleName(), permission.getId()});
					}
					return null;
				}
				return null;
			}
		});
		
		return role;
	}

	@Override
	public <S extends SecurityRole> Iterable<S> save(Iterable<S> roles) {
		
		// Each role is saved in its own transaction, so if one fails, the roles saved before it
		// stay saved.
		for (S object : roles) {
			save(object);
		}
		
		return roles;
	}

	/**
	 * @param permissionRepository the permissionRepository to set
	 */
	public void setPermissionRepository(
			SecurityPermissionRepositoryMock permissionRepository) {
		this.permissionRepository = permissionRepository;
	}

	/**
	 * @return the permissionRepository
	 */
	public SecurityPermissionRepositoryMock getPermissionRepository() {
		return permissionRepository;
	}

	/**
	 * @param dataSource the dataSource to set
	 */
	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
	}

	/**
	 * @return the dataSource
	 */
	public DataSource getDataSource() {
		return dataSource;
	}
	
	

}
