/*
 * JDBC-backed repository for permissions in the securityPermission table, each row holding a
 * numeric permission value and the id of the security object it applies to. Reads load that object
 * through the injected SecurityObjectRepositoryMock, so both setDataSource and setObjectRepository
 * must be called before use. Writes use the id that SecurityPermission reports, and batch save
 * wraps the single saves in one transaction.
 */
package su.obvaza.cashregistry.mock;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

import su.obvaza.cashserver.core.cashregistry.domain.SecurityPermission;
import su.obvaza.cashserver.core.cashregistry.repository.SecurityPermissionRepository;

public class SecurityPermissionRepositoryMock extends StubRepository<SecurityPermission, Integer> implements SecurityPermissionRepository {

	private DataSource dataSource;
	private JdbcTemplate jdbcTemplate;
	/**
	 * Turns the stored securityObjectId back into a SecurityObject, including its parent chain.
	 */
	private SecurityObjectRepositoryMock objectRepository;
	
	@Override
	public List<SecurityPermission> findAll() {
		jdbcTemplate = new JdbcTemplate(dataSource);
		// Issues one object query per permission row, plus one more for each ancestor of that
		// object.
		return jdbcTemplate.query("SELECT permission, securityObjectId FROM securityPermission;", new RowMapper<SecurityPermission> () {
			@Override
			public SecurityPermission mapRow(ResultSet rs, int rowNum) throws SQLException {
				// Column 2 is the object id and column 1 the permission value; the row's own id is
				// not read, as SecurityPermission derives the same id from these two.
				return new SecurityPermission(objectRepository.findById(rs.getString(2)), rs.getInt(1));
			}
		});
	}

	@Override
	public SecurityPermission findById(Integer id) {
		jdbcTemplate = new JdbcTemplate(dataSource);
		// Returns null when no row has this id; if the referenced object row is missing, findById
		// gives null and the permission is built with a null object.
		return jdbcTemplate.query("SELECT permission, securityObjectId FROM securityPermission WHERE id=?;", new Object[] {id}, new ResultSetExtractor<SecurityPermission> () {
			@Override
			public SecurityPermission extractData(ResultSet rs) throws SQLException {
				if (!rs.next()) {
					return null;
				}
				return new SecurityPermission(objectRepository.findById(rs.getString(2)), rs.getInt(1));
			}
		});
	}

	@Override
	public long count() {
		jdbcTemplate = new JdbcTemplate(dataSource);
		// Counts permission rows directly, without consulting the object table.
		return jdbcTemplate.queryForInt("SELECT COUNT(*) FROM securityPermission;");
	}

	@Override
	public void delete(Integer id) {
		String query = "DELETE FROM securityPermission where id=?;";
		jdbcTemplate = new JdbcTemplate(dataSource);
		jdbcTemplate.update(query, new Object[]{id});	
	}

	@Override
	public void delete(SecurityPermission permission) {
		// Null is ignored; otherwise the row is removed by the id SecurityPermission reports.
		if (permission != null) {
			delete(permission.getId());
		}
	}

	@Override
	public void deleteAll() {
		jdbcTemplate = new JdbcTemplate(dataSource);
		jdbcTemplate.update("DELETE FROM securityPermission;");
	}

	@Override
	public SecurityPermission findOne(Integer id) {
		jdbcTemplate = new JdbcTemplate(dataSource);
		// Same query and mapping as findById, including null for an unknown id.
		return jdbcTemplate.query("SELECT permission, securityObjectId FROM securityPermission WHERE id=?;", new Object[] {id}, new ResultSetExtractor<SecurityPermission> () {
			@Override
			public SecurityPermission extractData(ResultSet rs) throws SQLException {
				if (!rs.next()) {
					return null;
				}
				return new SecurityPermission(objectRepository.findById(rs.getString(2)), rs.getInt(1));
			}
		});
	}

	@Override
	public <S extends SecurityPermission> S save(S permission) {
		jdbcTemplate = new JdbcTemplate(dataSource);
		// REPLACE overwrites any row with the same id, so saving a permission again updates its
		// value and object reference. A permission without an object stores NULL in
		// securityObjectId.
		String query = "REPLACE INTO securityPermission (id, permission, securityObjectId) values (?, ?, ?);";
		jdbcTemplate.update(query, new Object[]{
				permission.getId(),
				permission.getPermission(),
				permission.getSecurityObject() == null ? null : permission.getSecurityObject().getId()
		});
		return permission;	}

	@Override
	public <S extends SecurityPermission> Iterable<S> save(final Iterable<S> permissions) {
		
		// Each save in the loop builds a JdbcTemplate on this data source and so joins the
		// transaction; one failure rolls back the whole batch.
		TransactionTemplate transactionTemplate = new TransactionTemplate(new DataSourceTransactionManager(dataSource));
		transactionTemplate.execute(new TransactionCallback<Object>() {
			@Override
			public Object doInTransaction(TransactionStatus status) {
				for (S object : permissions) {
					save(object);
				}
				return null;
			}
		});
				
		
		return permissions;
	}

	/**
	 * @param objectRepository the objectRepository to set
	 */
	public void setObjectRepository(SecurityObjectRepositoryMock objectRepository) {
		this.objectRepository = objectRepository;
	}

	/**
	 * @return the objectRepository
	 */
	public SecurityObjectRepositoryMock getObjectRepository() {
		return objectRepository;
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
