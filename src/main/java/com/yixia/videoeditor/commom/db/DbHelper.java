/*
 * Wraps ORMLite's generic DAO calls so callers can count, insert, update, delete and query rows of
 * any mapped entity class with Long ids in a single method call. Each method gets a helper from
 * DatabaseHelperProvider, asks it for the DAO of the entity class, builds and runs one statement,
 * and closes the helper in a finally block, so it is closed whether the statement succeeds or
 * throws. Calls share no state, and no method needs to be called before another. Map arguments
 * become equality tests joined with AND. Failures are logged or printed and turned into return
 * values: -1 for writes, 0 for counts, an empty list for list queries and null for single-row
 * queries.
 */
package com.yixia.videoeditor.commom.db;

import android.database.Cursor;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.TableUtils;
import com.yixia.videoeditor.commom.log.Logger2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Declares no fields; T only ties together the Class argument, the entities passed in and the
 * results of each method.
 */
public class DbHelper<T> {
	
	public int count(Class<T> classType){
		// If getHelper returns null, getDao throws NullPointerException and the catch turns it
		// into the method's error value; the null check in finally only guards close. Every method
		// below follows this pattern.
		OrmLiteSqliteOpenHelper helper = DatabaseHelperProvider.getHelper();
		try{
			Dao<T, Long> dao = helper.getDao(classType);
			// countOf returns a long that is narrowed to int; the 0 returned on failure looks the
			// same as an empty table.
			return (int) dao.countOf();
		}catch(Exception ex){
			Logger2.error(ex);
			return 0;
		}finally{
			if(helper!=null){
				helper.close();
			}
		}
	}
	
	public int clear(Class<T> classType){
		OrmLiteSqliteOpenHelper helper = DatabaseHelperProvider.getHelper();
		try{
			// clearTable deletes every row of the class's table but leaves the table itself in
			// place.
			return TableUtils.clearTable(helper.getConnectionSource(), classType);
		}catch(Exception ex){
			Logger2.error(ex);
			return -1;
		}finally{
			if(helper!=null){
				helper.close();
			}
		}
	}
	
	//批量更新，在同一个批处理任务中执行
	public int updateBatch(final List<T> entities){
		// A null or empty list returns -1 at once, without opening a helper.
		if(entities!=null && entities.size()>0){
			OrmLiteSqliteOpenHelper helper = DatabaseHelperProvider.getHelper();
			try {
				// The DAO comes from the first element's runtime class, and every element in the
				// list is written through that one DAO.
				final Dao<T, Long> dao = (Dao<T, Long>) helper.getDao(entities.get(0).getClass());
				Callable<Integer> call = new Callable<Integer>() {
					@Override
					public Integer call() throws Exception {
						for(T entity : entities){
							dao.update(entity);
						}
						return entities.size();
					}
				};
				// callBatchTasks runs the loop as one batch. The result is the list size, not the
				// number of rows changed: three entities where one has no matching row still
				// return 3. An exception from any update jumps to the catch, and -1 is returned.
				return dao.callBatchTasks(call);

			} catch (Exception ex) {
				Logger2.error(ex);
			} finally {
				if (helper != null) {
					helper.close();
				}
			}
		}
		// Reached for empty input and also after any caught exception, so -1 alone does not say
		// which happened.
		return -1;
	}
	public int createBatch(final List<T> entities) {
		if (entities != null && entities.size() > 0) {
			OrmLiteSqliteOpenHelper helper = DatabaseHelperProvider.getHelper();
			try {
				// Like updateBatch, all inserts go through the DAO of the first element's class.
				final Dao<T, Long> dao = (Dao<T, Long>) helper.getDao(entities.get(0).getClass());
				Callable<Integer> call = new Callable<Integer>() {
					@Override
					public Integer call() throws Exception {
						for (T entity : entities) {
							dao.create(entity);
						}
						return entities.size();
					}
				};
				// Returns the list size once the loop finishes, not a count of inserted rows
				// reported by the database.
				return dao.callBatchTasks(call);

			} catch (Exception ex) {
				Logger2.error(ex);
			} finally {
				if (helper != null) {
					helper.close();
				}
			}
		}
		return -1;
	}
	
	/**
	 * obj must be non-null because its runtime class selects the DAO; a null obj throws inside the
	 * try and -1 is returned.
	 */
	public int create(T obj){
		OrmLiteSqliteOpenHelper helper = DatabaseHelperProvider.getHelper();
		try{
			Dao<T, Long> dao = (Dao<T, Long>) helper.getDao(obj.getClass());
			return dao.create(obj);
		}catch(Exception ex){
			ex.printStackTrace();
			Logger2.error(ex);
			return -1;
		}finally{
			if(helper!=null){
				helper.close();
			}
		}
	}
	
	public int createOrUpdate(T obj){
		OrmLiteSqliteOpenHelper helper = DatabaseHelperProvider.getHelper();
		try{
			Dao<T, Long> dao = (Dao<T, Long>) helper.getDao(obj.getClass());
			// createOrUpdate inserts the object when no row has its id and updates the row
			// otherwise; the number of lines changed by whichever statement ran is returned.
			return dao.createOrUpdate(obj).getNumLinesChanged();
		}catch(Exception ex){
			ex.printStackTrace();
			Logger2.error(ex);
			return -1;
		}finally{
			if(helper!=null){
				helper.close();
			}
		}
	}
	
	public int remove(T obj){
		OrmLiteSqliteOpenHelper helper = DatabaseHelperProvider.getHelper();
		try{
			Dao<T, Long> dao = (Dao<T, Long>) helper.getDao(obj.getClass());
			// Deletes the row whose id matches the object's id field; returns the number of rows
			// deleted.
			return dao.delete(obj);
		}catch(Exception ex){
			ex.printStackTrace();
			Logger2.error(ex);
			return -1;
		}finally{
			if(helper!=null){
				helper.close();
			}
		}
	}
	
	public boolean exist(Class<T> classType,String key,Object value){
		// Any failure inside queryForAll yields an empty list, so an error reads as "does not
		// exist".
		List<T> list = queryForAll(classType, key, value);
		return list!=null && list.size()>0;
	}
	
	public int remove(Class<T> classType,String key,Object value){
		OrmLiteSqliteOpenHelper helper = DatabaseHelperProvider.getHelper();
		try{
			Dao<T, Long> dao = helper.getDao(classType);
			DeleteBuilder<T, Long> builder = dao.deleteBuilder();
			// Builds DELETE with the single condition key = value; the return is the count of
			// deleted rows, which can be 0.
			builder.where().eq(key, value);
			return dao.delete(builder.prepare());
		}catch(Exception ex){
			Logger2.error(ex);
			return -1;
		}finally{
			if(helper!=null){
				helper.close();
			}
		}
	}
	
	/**
	 * Deletes at most count rows matching key = value, picked by the order on orderByCondition.
	 * For example, count 5 with ascending true removes the first five matching rows in rising
	 * order of that column.
	 */
	public int removeRows(Class<T> classType, String key, Object value,
			String orderByCondition, boolean ascending, int count) {
		OrmLiteSqliteOpenHelper helper = DatabaseHelperProvider.getHelper();
		try {
			Dao<T, Long> dao = helper.getDao(classType);
			QueryBuilder<T, Long> builder = dao.queryBuilder();
			builder.limit((long) count);
			builder.orderBy(orderByCondition, ascending);
			builder.where().eq(key, value);
			// Rows are loaded first because the delete works on the loaded objects, not on a
			// limited DELETE statement.
			List<T> list = dao.query(builder.prepare());
			if (list != null && list.size() > 0) {
				return dao.delete(list);
			}
		} catch (Exception ex) {
			Logger2.error(ex);
		} finally {
			if (helper != null) {
				helper.close();
			}
		}
		// Also returned when nothing matched, so "no rows" and "failure" both give -1 here.
		return -1;
	}
	
	public int remove(Class<T> classType,String key1,Object value1,String key2,Object value2){
		OrmLiteSqliteOpenHelper helper = DatabaseHelperProvider.getHelper();
		try{
			Dao<T, Long> dao = helper.getDao(classType);
			DeleteBuilder<T, Long> builder = dao.deleteBuilder();
			// Both conditions must hold; rows matching only one of them are kept.
			builder.where().eq(key1, value1).and().eq(key2, value2);
			return dao.delete(builder.prepare());
		}catch(Exception ex){
			Logger2.error(ex);
			return -1;
		}finally{
			if(helper!=null){
				helper.close();
			}
		}
	}
	
	public int remove(Class<T> classType,HashMap<String,Object> hashMap){
		OrmLiteSqliteOpenHelper helper = DatabaseHelperProvider.getHelper();
		try{
			Dao<T, Long> dao = helper.getDao(classType);
			DeleteBuilder<T, Long> builder = dao.deleteBuilder();
			Where<T, Long> where = builder.where();
			int index = 0;
			Iterator<String> iter = hashMap.keySet().iterator();
			while (iter.hasNext()) {
				String key = iter.next();
				// The first key starts the clause and each later key is prefixed with and(). For
				// example, {a=1, b=2} gives a = 1 AND b = 2; the map's iteration order does not
				// change the result.
				if (index == 0)
					where.eq(key, hashMap.get(key));
				else
					where.and().eq(key, hashMap.get(key));
				index++;
			}
			return dao.delete(builder.prepare());
		}catch(Exception ex){
			Logger2.error(ex);
			return -1;
		}finally{
			if(helper!=null){
				helper.close();
			}
		}
	}
	
	public int remove(List<T> listObj){
		if(listObj!=null && listObj.size()>0){
			OrmLiteSqliteOpenHelper helper = DatabaseHelperProvider.getHelper();
			try{
				Dao<T, Long> dao = (Dao<T, Long>) helper.getDao(listObj.get(0).getClass());
				// All objects are deleted through the DAO of the first element's class, matched by
				// their ids.
				return dao.delete(listObj);
			}catch(Exception ex){
				Logger2.error(ex);
				return -1;
			}finally{
				if(helper!=null){
					helper.close();
				}
			}
		}
		return -1;
	}
	
	/**
	 * Unlike the list overload, the DAO comes from the class argument, and the collection is not
	 * checked for null or empty before use.
	 */
	public int remove(Class<T> classType,Collection<T> listObj){
		OrmLiteSqliteOpenHelper helper = DatabaseHelperProvider.getHelper();
		try{
			Dao<T, Long> dao = helper.getDao(classType);
			return dao.delete(listObj);
		}catch(Exception ex){
			Logger2.error(ex);
			return -1;
		}finally{
			if(helper!=null){
				helper.close();
			}
		}
	}
	
	public int update(Class<T> classType,HashMap<String,Object> hashMap,String key,Object value){
		OrmLiteSqliteOpenHelper helper = DatabaseHelperProvider.getHelper();
		try{
			Dao<T, Long> dao = helper.getDao(classType);
			UpdateBuilder<T, Long> builder = dao.updateBuilder();
			// Only rows where key equals value are changed.
			builder.where().eq(key, value);
			for(String extra : hashMap.keySet()){
				// Each map entry becomes one SET column = value in the same UPDATE statement.
				builder.updateColumnValue(extra, hashMap.get(extra));
			}
			return builder.update();
		}catch(Exception ex){
			Logger2.error(ex);
			return -1;
		}finally{
			if(helper!=null){
				helper.close();
			}
		}
	}
	
	public int update(Class<T> classType,HashMap<String,Object> hashMap,HashMap<String,Object> hashMap2){
		OrmLiteSqliteOpenHelper helper = DatabaseHelperProvider.getHelper();
		try{
			Dao<T, Long> dao = helper.getDao(classType);
			UpdateBuilder<T, Long> builder = dao.updateBuilder();
			// 所有条件用 and 连接，builder.where() 每次调用都会新建条件
			Where<T, Long> where = null;
			// hashMap2 supplies the conditions and hashMap the new values; when hashMap2 is empty,
			// where stays null, no WHERE clause is added, and every row is updated.
			for(String key : hashMap2.keySet()){
				if(where == null)
					where = builder.where().eq(key, hashMap2.get(key));
				else
					where.and().eq(key, hashMap2.get(key));
			}
			for(String extra : hashMap.keySet()){
				builder.updateColumnValue(extra, hashMap.get(extra));
			}
			return builder.update();
		}catch(Exception ex){
			Logger2.error(ex);
			return -1;
		}finally{
			if(helper!=null){
				helper.close();
			}
		}
	}
	
	public int update(Class<T> classType,HashMap<String,Object> hashMap){
		OrmLiteSqliteOpenHelper helper = DatabaseHelperProvider.getHelper();
		try{
			Dao<T, Long> dao = helper.getDao(classType);
			UpdateBuilder<T, Long> builder = dao.updateBuilder();
			// No where clause is ever added here, so the new values are written to every row of
			// the table.
			for(String extra : hashMap.keySet()){
				builder.updateColumnValue(extra, hashMap.get(extra));
			}
			return builder.update();
		}catch(Exception ex){
			Logger2.error(ex);
			return -1;
		}finally{
			if(helper!=null){
				helper.close();
			}
		}
	}
	
	public int update(T obj){
		OrmLiteSqliteOpenHelper helper = DatabaseHelperProvider.getHelper();
		try{
			Dao<T, Long> dao = (Dao<T, Long>) helper.getDao(obj.getClass());
			// Updates the row matched by the object's id with all its mapped fields; returns the
			// number of rows updated.
			return dao.update(obj);
		}catch(Exception ex){
			Logger2.error(ex);
			return -1;
		}finally{
			if(helper!=null){
				helper.close();
			}
		}
	}

	public List<T> queryForAll(Class<T> classType) {
		OrmLiteSqliteOpenHelper helper = DatabaseHelperProvider.getHelper();
		try {
			Dao<T, Long> dao = helper.getDao(classType);
			// Loads every row; on failure the empty list after the finally is returned instead.
			return dao.queryForAll();
		} catch (Exception ex) {
			Logger2.error(ex);
		} finally {
			if (helper != null) {
				helper.close();
			}
		}
		return new ArrayList<T>();
	}

	public List<T> queryForAll(Class<T> classType, long offset, long limit) {
		OrmLiteSqliteOpenHelper helper = DatabaseHelperProvider.getHelper();
		try {
			Dao<T, Long> dao = helper.getDao(classType);
			// Paging with no ORDER BY, so pages follow whatever order the database returns. Offset
			// 20 with limit 10 gives the 21st to 30th rows.
			List<T> list = dao.queryBuilder().offset(offset).limit(limit).query();
			return list;
		} catch (Exception ex) {
			Logger2.error(ex);
		} finally {
			if (helper != null) {
				helper.close();
			}
		}
		return new ArrayList<T>();
	}

	public List<T> queryForAll(Class<T> classType, String orderByCondition, long offset,
							   long limit) {
		OrmLiteSqliteOpenHelper helper = DatabaseHelperProvider.getHelper();
		try {
			Dao<T, Long> dao = helper.getDao(classType);
			// Ordering is always descending on orderByCondition, because ascending is passed as
			// false.
			List<T> list = dao.queryBuilder().offset(offset).limit(limit).orderBy(orderByCondition, false).query();
			return list;
		} catch (Exception ex) {
			Logger2.error(ex);
		} finally {
			if (helper != null) {
				helper.close();
			}
		}
		return new ArrayList<T>();
	}

	public List<T> queryForAllOrderby(Class<T> classType, String condition) {
		// Defaults to descending order.
		return queryForAllOrderby(classType, condition, false);
	}
	
	public List<T> queryForAllOrderby(Class<T> classType, String orderCondition,
			boolean ascending) {
		OrmLiteSqliteOpenHelper helper = DatabaseHelperProvider.getHelper();
		try {
			Dao<T, Long> dao = helper.getDao(classType);
			QueryBuilder<T, Long> builder = dao.queryBuilder();
			// Orders on a single column with no filter, so every row is loaded.
			builder.orderBy(orderCondition, ascending);
			return dao.query(builder.prepare());
		} catch (Exception ex) {
			Logger2.error(ex);
		} finally {
			if (helper != null) {
				helper.close();
			}
		}
		return new ArrayList<T>();
	}
	
	public List<T> queryForAllOrderby(Class<T> classType, String colongcon,
			Object value, String orderCondition, boolean ascending) {
		OrmLiteSqliteOpenHelper helper = DatabaseHelperProvider.getHelper();
		try {
			Dao<T, Long> dao = helper.getDao(classType);
			QueryBuilder<T, Long> builder = dao.queryBuilder();
			builder.orderBy(orderCondition, ascending);
			Where<T, Long> where = builder.where();
			where.eq(colongcon, value);
			return dao.query(builder.prepare());
		} catch (Exception ex) {
			Logger2.error(ex);
		} finally {
			if (helper != null) {
				helper.close();
			}
		}
		return new ArrayList<T>();
	}

	public List<T> queryForAllOrderby(Class<T> classType, String colongcon,
			Object value, String orderCondition, boolean ascending, int count) {
		OrmLiteSqliteOpenHelper helper = DatabaseHelperProvider.getHelper();
		try {
			Dao<T, Long> dao = helper.getDao(classType);
			QueryBuilder<T, Long> builder = dao.queryBuilder();
			builder.orderBy(orderCondition, ascending);
			// The limit applies after ordering, so ascending false with count 10 gives the ten
			// rows highest in that column.
			builder.limit((long) count);
			Where<T, Long> where = builder.where();
			where.eq(colongcon, value);
			return dao.query(builder.prepare());
		} catch (Exception ex) {
			Logger2.error(ex);
		} finally {
			if (helper != null) {
				helper.close();
			}
		}
		return new ArrayList<T>();
	}

	public List<T> queryForAllOrderby(Class<T> classType, String columnKey1, Object value1,
			String columnKey2, String value2, String orderByColumn, boolean ascending) {
		OrmLiteSqliteOpenHelper helper = DatabaseHelperProvider.getHelper();
		try {
			Dao<T, Long> dao = helper.getDao(classType);
			QueryBuilder<T, Long> builder = dao.queryBuilder();
			builder.orderBy(orderByColumn, ascending);
			Where<T, Long> where = builder.where();
			where.eq(columnKey1, value1).and().eq(columnKey2, value2);
			return dao.query(builder.prepare());
		} catch (Exception ex) {
			Logger2.error(ex);
		} finally {
			if (helper != null) {
				helper.close();
			}
		}
		return new ArrayList<T>();
	}

	public List<T> queryForAllOrderby(Class<T> classType, String columnKey1, Object value1,
			String orderByColumn, String columnKey2, String value2, boolean ascending,
			int limit) {
		OrmLiteSqliteOpenHelper helper = DatabaseHelperProvider.getHelper();
		try {
			Dao<T, Long> dao = helper.getDao(classType);
			QueryBuilder<T, Long> builder = dao.queryBuilder();
			builder.orderBy(orderByColumn, ascending);
			builder.limit((long) limit);
			Where<T, Long> where = builder.where();
			where.eq(columnKey1, value1).and().eq(columnKey2, value2);
			return dao.query(builder.prepare());
		} catch (Exception ex) {
			Logger2.error(ex);
		} finally {
			if (helper != null) {
				helper.close();
			}
		}
		return new ArrayList<T>();
	}
	
	public List<T> queryForAll(Class<T> classType,String key,Object value){
		OrmLiteSqliteOpenHelper helper = DatabaseHelperProvider.getHelper();
		try{
			Dao<T, Long> dao = helper.getDao(classType);
			// queryForEq matches one column by equality. OutOfMemoryError is also caught below, so
			// a result too large to load comes back as an empty list.
			return dao.queryForEq(key, value);
		}catch(Exception ex){
			Logger2.error(ex);
		} catch (OutOfMemoryError oe) {
			Logger2.error(oe);
		} finally{
			if(helper!=null){
				helper.close();
			}
		}
		return new ArrayList<T>();
	}
	
	/** The first row whose columns hold the map's values; null when none does. */
	public T queryForFirst(Class<T> classType,HashMap<String,Object> hashMap){
		// Runs the full map query and keeps element 0, so every matching row is loaded first; a
		// failure also gives null, because that query then returns an empty list.
		List<T> list = queryForAll(classType, hashMap);
		return list.isEmpty() ? null : list.get(0);
	}

	public List<T> queryForAll(Class<T> classType,HashMap<String,Object> hashMap){
		OrmLiteSqliteOpenHelper helper = DatabaseHelperProvider.getHelper();
		try{
			Dao<T, Long> dao = helper.getDao(classType);
			QueryBuilder<T, Long> builder = dao.queryBuilder();
			Where<T, Long> where = builder.where();
			int index = 0;
			// Conditions are joined with AND as in remove(Class, HashMap); an entry with a null
			// value is still passed to eq as it stands.
			for(Iterator<String> iter=hashMap.keySet().iterator();iter.hasNext();){
				String key = iter.next();
				if(index==0)
					where.eq(key, hashMap.get(key));
				else
					where.and().eq(key, hashMap.get(key));
				index++;
			}
			return dao.query(builder.prepare());
		}catch(Exception ex){
			Logger2.error(ex);
		} catch (OutOfMemoryError oe) {
			Logger2.error(oe);
		}finally{
			if(helper!=null){
				helper.close();
			}
		}
		return new ArrayList<T>();
	}
	
	public List<T> queryForAll(Class<T> classType,HashMap<String,Object> hashMap,String orderByColumn,boolean ascending){
		OrmLiteSqliteOpenHelper helper = DatabaseHelperProvider.getHelper();
		try{
			Dao<T, Long> dao = helper.getDao(classType);
			QueryBuilder<T, Long> builder = dao.queryBuilder();
			Where<T, Long> where = builder.where();
			// The ordering is set before the conditions are added; the order of these calls on the
			// builder does not matter for the SQL it prepares.
			builder.orderBy(orderByColumn, ascending);
			int index = 0;
			for(Iterator<String> iter=hashMap.keySet().iterator();iter.hasNext();){
				String key = iter.next();
				if(index==0)
					where.eq(key, hashMap.get(key));
				else
					where.and().eq(key, hashMap.get(key));
				index++;
			}
			return dao.query(builder.prepare());
		}catch(Exception ex){
			Logger2.error(ex);
		} catch (OutOfMemoryError oe) {
			Logger2.error(oe);
		}finally{
			if(helper!=null){
				helper.close();
			}
		}
		return new ArrayList<T>();
	}
	
	public List<T> queryForAll(Class<T> classType,HashMap<String,Object> hashMap,int count,boolean ascending){
		OrmLiteSqliteOpenHelper helper = DatabaseHelperProvider.getHelper();
		try{
			Dao<T, Long> dao = helper.getDao(classType);
			QueryBuilder<T, Long> builder = dao.queryBuilder();
			// The ordering column is fixed as messageTime, so this overload fits only entities
			// that map that column; for any other class orderBy throws, and an empty list is
			// returned. The limit keeps the first count rows in that order.
			builder.orderBy("messageTime", ascending).limit((long) count);
			Where<T, Long> where = builder.where();
			int index = 0;
			for(Iterator<String> iter=hashMap.keySet().iterator();iter.hasNext();){
				String key = iter.next();
				if(index==0)
					where.eq(key, hashMap.get(key));
				else
					where.and().eq(key, hashMap.get(key));
				index++;
			}
			return dao.query(builder.prepare());
		}catch(Exception ex){
			Logger2.error(ex);
		} catch (OutOfMemoryError oe) {
			Logger2.error(oe);
		}finally{
			if(helper!=null){
				helper.close();
			}
		}
		return new ArrayList<T>();
	}
	
	/** At most limit rows whose key is value, ordered by orderByColumn. */
	public List<T> query(Class<T> classType, String key, Object value, String orderByColumn, boolean ascending, int limit) {
		OrmLiteSqliteOpenHelper helper = DatabaseHelperProvider.getHelper();
		try {
			Dao<T, Long> dao = helper.getDao(classType);
			QueryBuilder<T, Long> builder = dao.queryBuilder();
			// The order is applied before the limit, so ascending true with limit 10 keeps the
			// first ten rows in rising order of orderByColumn.
			builder.orderBy(orderByColumn, ascending).limit((long) limit);
			builder.where().eq(key, value);
			return dao.query(builder.prepare());
		} catch (Exception ex) {
			Logger2.error(ex);
		} finally {
			if (helper != null) {
				helper.close();
			}
		}
		return new ArrayList<T>();
	}

	public T query(Class<T> classType,String key,Object value){
		OrmLiteSqliteOpenHelper helper = DatabaseHelperProvider.getHelper();
		try{
			Dao<T, Long> dao = helper.getDao(classType);
			// All rows with key = value are loaded and only the first is returned; null means no
			// match or a failure.
			List<T> list = dao.queryForEq(key, value);
			if(list!=null && list.size()>0){
				return list.get(0);
			}
		}catch(Exception ex){
			Logger2.error(ex);
		}finally{
			if(helper!=null){
				helper.close();
			}
		}
		return null;
	}
	
	public T query(Class<T> classType,long id){
		OrmLiteSqliteOpenHelper helper = DatabaseHelperProvider.getHelper();
		try{
			Dao<T, Long> dao = helper.getDao(classType);
			// queryForId returns null when no row has that id; the long is boxed to match the Long
			// id type of the DAO.
			return dao.queryForId(id);
		}catch(Exception ex){
			Logger2.error(ex);
		}finally{
			if(helper!=null){
				helper.close();
			}
		}
		return null;
	}
	
	public T query(Class<T> classType,String key1,Object value1,String key2,Object value2){
		OrmLiteSqliteOpenHelper helper = DatabaseHelperProvider.getHelper();
		try{
			Dao<T, Long> dao = helper.getDao(classType);
			QueryBuilder<T, Long> builder = dao.queryBuilder();
			Where<T, Long> where = builder.where();
			where.eq(key1, value1).and().eq(key2, value2);
			// Runs the query straight from the builder; when several rows match both conditions,
			// the first one returned wins.
			List<T> list = builder.query();
			if(list!=null && list.size()>0){
				return list.get(0);
			}
		}catch(Exception ex){
			Logger2.error(ex);
		}finally{
			if(helper!=null){
				helper.close();
			}
		}
		return null;
	}
	
	public T query(Class<T> classType,HashMap<String,Object> hash){
		OrmLiteSqliteOpenHelper helper = DatabaseHelperProvider.getHelper();
		try{
			final Dao<T, Long> dao = helper.getDao(classType);
			QueryBuilder<T, Long> builder = dao.queryBuilder();
			Where<T, Long> where = builder.where();
			int index = 0;
			for(Iterator<String> iter = hash.keySet().iterator();iter.hasNext();){
				String key = iter.next();
				if(index==0)
					where.eq(key, hash.get(key));
				else
					where.and().eq(key, hash.get(key));
				index++;
			}
			
			List<T> list = dao.query(builder.prepare());
			if(list!=null && list.size()>0){
				return list.get(0);
			}
		}catch(Exception ex){
			// Here failures are only printed, not passed to Logger2, and null is returned.
			ex.printStackTrace();
		}finally{
			if(helper!=null){
				helper.close();
			}
		}
		return null;
	}
	
	/**
	 * Logs each column of the cursor's current row as whichBox followed by the column name, ":"
	 * and the value. The cursor is never moved, so the caller must already have placed it on a
	 * row. A null or closed cursor is ignored.
	 */
	public static void dumpCursor(Cursor cur, String whichBox){
		 if(cur==null || cur.isClosed())
			 return;
		 
		 int count = cur.getColumnCount();
		 for(int i=0; i<count; i++){
			 Logger2.log(whichBox + cur.getColumnName(i) + ":" + cur.getString(i));
		 }
	}

	public long queryForCount(Class<T> classType,HashMap<String,Object> hashMap) {
		OrmLiteSqliteOpenHelper helper = DatabaseHelperProvider.getHelper();
		try {
			Dao<T, Long> dao = helper.getDao(classType);
			QueryBuilder<T, Long> builder = dao.queryBuilder();
			// countOf with a prepared query only accepts one built as a count query, so this flag
			// must be set before prepare.
			builder.setCountOf(true);
			Where<T, Long> where = builder.where();
			int index = 0;
			for (Iterator<String> iter = hashMap.keySet().iterator(); iter
					.hasNext();) {
				String key = iter.next();
				if (index == 0)
					where.eq(key, hashMap.get(key));
				else
					where.and().eq(key, hashMap.get(key));
				index++;
			}
			long count = dao.countOf(builder.prepare());
			return count;
		} catch (Exception ex) {
			Logger2.error(ex);
		} catch (OutOfMemoryError oe) {
			Logger2.error(oe);
		} finally {
			if (helper != null) {
				helper.close();
			}
		}
		// 0 is returned on failure, which is the same as a count that matched no rows.
		return 0;
	}
	
	public List<T> queryForAllLimit(Class<T> classType,HashMap<String,Object> hashMap,int limitCount){
		OrmLiteSqliteOpenHelper helper = DatabaseHelperProvider.getHelper();
		try{
			Dao<T, Long> dao = helper.getDao(classType);
		    QueryBuilder<T, Long> builder = dao.queryBuilder();
		    // Limits the rows with no ORDER BY, so which matching rows are kept depends on the
		    // database's own order.
		    builder.limit((long) limitCount);
		    Where<T, Long> where = builder.where();
		    int index = 0;
			for(Iterator<String> iter=hashMap.keySet().iterator();iter.hasNext();){
				String key = iter.next();
				if(index==0)
					where.eq(key, hashMap.get(key));
				else
					where.and().eq(key, hashMap.get(key));
				index++;
			}
			return dao.query(builder.prepare());
		}catch(Exception ex){
			Logger2.error(ex);
		} catch (OutOfMemoryError oe) {
			Logger2.error(oe);
		}finally{
			if(helper!=null){
				helper.close();
			}
		}
		return new ArrayList<T>();
	}
}
