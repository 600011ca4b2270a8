package com.yixia.vine.db;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.TableUtils;
import com.yixia.vine.VineApplication;
import com.yixia.vine.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * ORMLite 通用读写。每次调用取一个 helper，做完一件事后关闭；错误只记日志：
 * 写操作失败返回 -1，列表查询返回空表，单条查询返回 null。
 */
public class DbHelper<T> {

	private interface Op<R> {
		R run(OrmLiteSqliteOpenHelper helper) throws Exception;
	}

	private <R> R exec(Op<R> op, R onError) {
		OrmLiteSqliteOpenHelper helper = VineApplication.getDao();
		try {
			return op.run(helper);
		} catch (Exception ex) {
			Logger.e(ex);
			return onError;
		} finally {
			if (helper != null) {
				helper.close();
			}
		}
	}

	@SuppressWarnings("unchecked")
	private Dao<T, Long> dao(OrmLiteSqliteOpenHelper helper, Class<?> classType) throws Exception {
		return (Dao<T, Long>) helper.getDao(classType);
	}

	public int count(final Class<T> classType) {
		return exec(h -> (int) dao(h, classType).countOf(), 0);
	}

	/** 清空表中数据，保留表 */
	public int clear(final Class<T> classType) {
		return exec(h -> TableUtils.clearTable(h.getConnectionSource(), classType), -1);
	}

	/** 在同一批处理中插入，返回条数 */
	public int createBatch(final List<T> entities) {
		if (entities == null || entities.isEmpty()) {
			return -1;
		}
		return exec(h -> {
			final Dao<T, Long> dao = dao(h, entities.get(0).getClass());
			return dao.callBatchTasks(new Callable<Integer>() {
				@Override
				public Integer call() throws Exception {
					for (T entity : entities) {
						dao.create(entity);
					}
					return entities.size();
				}
			});
		}, -1);
	}

	public int create(final T obj) {
		return exec(h -> dao(h, obj.getClass()).create(obj), -1);
	}

	public int update(final T obj) {
		return exec(h -> dao(h, obj.getClass()).update(obj), -1);
	}

	public int remove(final T obj) {
		return exec(h -> dao(h, obj.getClass()).delete(obj), -1);
	}

	public int remove(Class<T> classType, String key, Object value) {
		HashMap<String, Object> where = new HashMap<String, Object>();
		where.put(key, value);
		return remove(classType, where);
	}

	public int remove(Class<T> classType, String key1, Object value1, String key2, Object value2) {
		HashMap<String, Object> where = new HashMap<String, Object>();
		where.put(key1, value1);
		where.put(key2, value2);
		return remove(classType, where);
	}

	/** 每一项为相等条件，以 and 连接 */
	public int remove(final Class<T> classType, final HashMap<String, Object> hashMap) {
		return exec(h -> {
			Dao<T, Long> dao = dao(h, classType);
			DeleteBuilder<T, Long> builder = dao.deleteBuilder();
			where(builder.where(), hashMap);
			return dao.delete(builder.prepare());
		}, -1);
	}

	private static <T> void where(Where<T, Long> where, HashMap<String, Object> hashMap) throws Exception {
		int index = 0;
		for (String key : hashMap.keySet()) {
			if (index++ > 0) {
				where.and();
			}
			where.eq(key, hashMap.get(key));
		}
	}

	public List<T> queryForAll(final Class<T> classType) {
		return exec(h -> dao(h, classType).queryForAll(), new ArrayList<T>());
	}

	public List<T> queryForAll(final Class<T> classType, final String key, final Object value) {
		return exec(h -> dao(h, classType).queryForEq(key, value), new ArrayList<T>());
	}

	/** 按列倒序 */
	public List<T> queryForAllOrderby(Class<T> classType, String orderColumn) {
		return queryForAllOrderby(classType, null, null, orderColumn, false);
	}

	public List<T> queryForAllOrderby(final Class<T> classType, final String key, final Object value, final String orderColumn,
			final boolean ascending) {
		return exec(h -> {
			Dao<T, Long> dao = dao(h, classType);
			QueryBuilder<T, Long> builder = dao.queryBuilder();
			builder.orderBy(orderColumn, ascending);
			if (key != null) {
				builder.where().eq(key, value);
			}
			return dao.query(builder.prepare());
		}, new ArrayList<T>());
	}

	public T query(Class<T> classType, String key, Object value) {
		List<T> list = queryForAll(classType, key, value);
		return list != null && list.size() > 0 ? list.get(0) : null;
	}
}
