/*
 * JDBC-backed repository for security objects kept in the securityObject table with columns id,
 * title and parentId. Each database method builds a new JdbcTemplate over the injected data
 * source, so setDataSource must be called first. Reads rebuild an object's parent chain by calling
 * findById again for each parent id, one query per ancestor, and writes store only the parent's
 * id. Batch save runs the single-entity save for each element inside one transaction.
 */
package su.obvaza.cashregistry.mock;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

import su.obvaza.cashserver.core.cashregistry.domain.SecurityObject;
import su.obvaza.cashserver.core.cashregistry.repository.SecurityObjectRepository;

public class SecurityObjectRepositoryMock extends StubRepository<SecurityObject, String> implements SecurityObjectRepository {

	private DataSource dataSource;
	/**
	 * Reassigned at the start of each JDBC method, so it carries no state from one call to the
	 * next.
	 */
	private JdbcTemplate jdbcTemplate;
	
	@Override
	public SecurityObject findById(String id) {
		jdbcTemplate = new JdbcTemplate(dataSource);
		// A ResultSetExtractor sees the whole result, so an unknown id yields null instead of an
		// empty-result exception. Example: rows (b, 'B', a) and (a, 'A', null) make findById("b")
		// return b whose parent is a, and a has no parent.
		return jdbcTemplate.query("SELECT id, title, parentId FROM securityObject WHERE id=?;", new Object[]{id}, new ResultSetExtractor<SecurityObject>() {
			@Override
			public SecurityObject extractData(ResultSet rs) throws SQLException {
				if (!rs.next()) {
					return null;
				}
				SecurityObject securityObject = new SecurityObject(rs.getString(1));
				securityObject.setTitle(rs.getString(2));
				if (rs.getString(3) != null) {
					securityObject.setParent(findById(rs.getString(3)));
				}
				return securityObject;
			}
		});
	}

	@Override
	public List<SecurityObject> findByParentId(String id) {
		jdbcTemplate = new JdbcTemplate(dataSource);
		// Children are matched only on the parentId column; each child's parent is reloaded
		// through findById, so every child gets its own parent instance.
		return jdbcTemplate.query("SELECT id, title, parentId FROM securityObject WHERE parentId=?;", new Object[]{id}, new RowMapper<SecurityObject>() {
			@Override
			public SecurityObject mapRow(ResultSet rs, int rowNum) throws SQLException {
				SecurityObject securityObject =  new SecurityObject(rs.getString(1));
				securityObject.setTitle(rs.getString(2));
				if (rs.getString(3) != null) {
					securityObject.setParent(findById(rs.getString(3)));
				}
				return securityObject;
			}
		});
	}

	@Override
	public List<SecurityObject> findByClass(String clazz) {
		// Returns an immutable empty list for any class name; the table has no column to match it
		// against.
		return Collections.emptyList();
	}

	@Override
	public List<SecurityObject> findAll() {
		jdbcTemplate = new JdbcTemplate(dataSource);
		return jdbcTemplate.query("SELECT id, title, parentId FROM securityObject;", new RowMapper<SecurityObject>() {
			@Override
			public SecurityObject mapRow(ResultSet rs, int rowNum) throws SQLException {
				SecurityObject securityObject =  new SecurityObject(rs.getString(1));
				securityObject.setTitle(rs.getString(2));
				if (rs.getString(3) != null) {
					securityObject.setParent(findById(rs.getString(3)));
				}
				return securityObject;
			}
		});
	}
	
	@Override
	public void deleteAll() {
		jdbcTemplate = new JdbcTemplate(dataSource);
		jdbcTemplate.update("DELETE FROM securityObject;");
	}

	@Override
	public long count() {
		jdbcTemplate = new JdbcTemplate(dataSource);
		// queryForInt gives an int, which is widened to the long that count returns.
		return jdbcTemplate.queryForInt("SELECT COUNT(*) FROM securityObject;");
	}

	@Override
	public boolean exists(String id) {
		jdbcTemplate = new JdbcTemplate(dataSource);
		// True when at least one row has this id; neither the object nor its parent is loaded.
		List<String> rows = jdbcTemplate.queryForList("SELECT id FROM securityObject WHERE id=?;", String.class, id);
        return !rows.isEmpty();
	}

	@Override
	public <S extends SecurityObject> S save(S securityObject) {
		jdbcTemplate = new JdbcTemplate(dataSource);
		// SQLite's REPLACE removes a row with the same id before inserting, so this both adds new
		// objects and overwrites existing ones. The parent object itself is not saved, only its
		// id.
		String query = "REPLACE INTO securityObject (id, title, parentId) values (?, ?, ?);";
		jdbcTemplate.update(query, new Object[]{
				securityObject.getId(),
				securityObject.getTitle(),
				securityObject.getParent() == null ? null : securityObject.getParent().getId()
		});
		return securityObject;
	}

	@Override
	public void delete(String id) {
		String query = "DELETE FROM securityObject where id=?;";
		jdbcTemplate = new JdbcTemplate(dataSource);
		jdbcTemplate.update(query, new Object[]{id});
	}

	@Override
	public void delete(SecurityObject securityObject) {
		// A null entity is ignored instead of failing.
		if (securityObject != null) {
			delete(securityObject.getId());
		}
	}

	@Override
	public SecurityObject findOne(String id) {
		return findById(id);
	}

	@Override
	public <S extends SecurityObject> Iterable<S> save(final Iterable<S> securityObjects) {
		// Spring binds this data source's connection to the thread for the transaction, and each
		// save's JdbcTemplate on the same data source uses it, so an exception on any element
		// rolls back every row the batch wrote.
		TransactionTemplate transactionTemplate = new TransactionTemplate(new DataSourceTransactionManager(dataSource));
		transactionTemplate.execute(new TransactionCallback<Object>() {
			@Override
			public Object doInTransaction(TransactionStatus status) {
				for (S object : securityObjects) {
					save(object);
				}
				return null;
			}
		});
		// The same iterable passed in is returned.
		return securityObjects;
	}


	/**
	 * @return the dataSource
	 */
	public DataSource getDataSource() {
		return dataSource;
	}

	/**
	 * @param dataSource the dataSource to set
	 */
	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
	}

}
