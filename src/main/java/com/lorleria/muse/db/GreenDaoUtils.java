/*
 * Wraps one greenDAO session over the SQLite database "videofiledb" and offers queries and updates
 * on two tables: FileInfo rows, filtered by project name, fragment name, filename, music id and a
 * composition flag, and UsedMusicInfo rows. The shared instance comes from getSingleTon, and the
 * first getmDaoSession or getDb call creates the helper, database, master and session, so callers
 * need no setup step. Every data method fetches its DAO through the singleton's session. Deleting
 * a project or fragment removes the matching rows through delOneData and then deletes the clip and
 * frame image files on disk through FileUtils.
 */
package com.lorleria.muse.db;

import android.database.sqlite.SQLiteDatabase;

import com.lorleria.muse.VideoApplication;
import com.lorleria.muse.common.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class GreenDaoUtils {
    /**
     * Created on the first getSingleTon call and kept from then on; the constructor is private, so
     * this is the only way to get an instance.
     */
    private static GreenDaoUtils greenDaoUtils;

    private DaoMaster.DevOpenHelper mHelper;
    private SQLiteDatabase db;
    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;

    private  GreenDaoUtils(){

    }

    public static GreenDaoUtils getSingleTon() {
        if (greenDaoUtils == null) {
            greenDaoUtils = new GreenDaoUtils();
        }

        return greenDaoUtils;
    }
    /**
     * 获取greenDao的数据库
     */
    private void initGreenDao() {

        // Opens or creates "videofiledb" with the application context. greenDAO's DevOpenHelper
        // drops and recreates all tables when the schema version rises, so stored rows do not
        // survive a schema upgrade.
        mHelper = new DaoMaster.DevOpenHelper(VideoApplication.getApplication(), "videofiledb", null);
        db = mHelper.getWritableDatabase();
        // 注意：该数据库连接属于 DaoMaster，所以多个 Session 指的是相同的数据库连接。
        mDaoMaster = new DaoMaster(db);
        mDaoSession = mDaoMaster.newSession();
    }

    /**
     * Initializes on first use. initGreenDao sets db, master and session together, so this check
     * on mDaoMaster and getDb's check on db trigger the same single initialization.
     */
    public DaoSession getmDaoSession(){
        if (mDaoMaster == null){
            initGreenDao();
        }
       return mDaoSession;
    }

    public SQLiteDatabase getDb(){
        if (db == null){
            initGreenDao();
        }

        return db;
    }
    //查询音乐关联的未拼接的视频
    public List<FileInfo> getUnfinishedvideo(String strMusicid){
        List<FileInfo> fileInfoList = new ArrayList<>();
        FileInfoDao daoDb = GreenDaoUtils.getSingleTon().getmDaoSession().getFileInfoDao();
        QueryBuilder<FileInfo> qb = daoDb.queryBuilder();
        // Keeps only rows for this music id whose composition flag is still false;
        // updateMakeVideoFlag sets that flag, after which those rows drop out of this result.
        qb.where(qb.and(FileInfoDao.Properties.Musicid.eq(strMusicid),FileInfoDao.Properties.BComposition.eq(false)));
        qb.orderDesc(FileInfoDao.Properties.Id);
        fileInfoList = qb.list();
        return fileInfoList;
    }

    //删除fileinfo中该文件名的全部数据
    public void delOneData(String strFilename) {
        FileInfoDao daoDb = GreenDaoUtils.getSingleTon().getmDaoSession().getFileInfoDao();
        QueryBuilder<FileInfo> qb = daoDb.queryBuilder();
        qb.where(FileInfoDao.Properties.Filename.eq(strFilename));
        List<FileInfo> dellist = qb.list();
        // The size is re-read after each removal. With three matching rows the loop makes three
        // delete calls as ilength goes 3, 2, 1, 0. An empty result skips the loop.
        int ilength = dellist.size();
        // 始终删除并移除第一条，直到列表为空
        for (int j = 0; j < ilength; ) {
            daoDb.delete(dellist.get(j));
            dellist.remove(j);
            ilength = dellist.size();
        }
    }

    //插入一条使用过的音乐数据，已存在相同音乐时先删除旧数据
    public void insertMusicNewData(UsedMusicInfo musicInfo) {
        UsedMusicInfoDao daoDb = GreenDaoUtils.getSingleTon().getmDaoSession().getUsedMusicInfoDao();
        // Scans the whole table, and the break means at most one earlier row with the same music
        // id is deleted before the new one goes in.
        List<UsedMusicInfo> usedMusicInfoList = queryMusicAllTable();
        for (UsedMusicInfo item:usedMusicInfoList
             ) {
            if (item.getMusicid().equals(musicInfo.getMusicid())){
                daoDb.delete(item);
                break;
            }
        }
        // Using the current time in milliseconds as the id makes the newest insert sort first in
        // queryMusicAllTable. Inserting A at 1000, B at 2000 and A again at 3000 leaves the order
        // A, B.
        musicInfo.setId(System.currentTimeMillis());
        GreenDaoUtils.getSingleTon().getmDaoSession().getUsedMusicInfoDao().insert(musicInfo);
    }

//查询全表
    public List<UsedMusicInfo> queryMusicAllTable() {
        List<UsedMusicInfo> usedMusicInfoList = new ArrayList<>();
        UsedMusicInfoDao daoDb = GreenDaoUtils.getSingleTon().getmDaoSession().getUsedMusicInfoDao();

        QueryBuilder<UsedMusicInfo> qb = daoDb.queryBuilder();
        // Descending id means the most recently inserted music comes first.
        qb.orderDesc(UsedMusicInfoDao.Properties.Id);
        usedMusicInfoList = qb.list();
        return usedMusicInfoList;
    }

    //插入数据
    public void insertNewData(FileInfo fileInfo) {
        FileInfoDao daoDb = GreenDaoUtils.getSingleTon().getmDaoSession().getFileInfoDao();
        daoDb.insert(fileInfo);
    }

    //获取项目工程列表
    public List<FileInfo> getProjectNamelist(String strprojectname){
        List<FileInfo> fileInfoList = new ArrayList<>();

        FileInfoDao daoDb = GreenDaoUtils.getSingleTon().getmDaoSession().getFileInfoDao();
        QueryBuilder<FileInfo> qb = daoDb.queryBuilder();
        // Returns every row of the project, newest id first; an unknown name gives an empty list.
        qb.where(FileInfoDao.Properties.ProjectName.eq(strprojectname));
        qb.orderDesc(FileInfoDao.Properties.Id);
        fileInfoList = qb.list();

        return  fileInfoList;
    }

    /**
     * Sets the composition flag on each row of the project, with one update call per row.
     */
    public void updateMakeVideoFlag(String  strProjectName)
    {
        List<FileInfo> fileInfoList = getProjectNamelist(strProjectName);
        int ilength = fileInfoList.size();
        for (int i = 0; i < ilength; i++) {
            FileInfo info = fileInfoList.get(i);
            info.setBComposition(true);
            updateFileInfo(info);
        }
    }

    //更新table数据
    public void updateFileInfo(FileInfo info){
        FileInfoDao daoDb = GreenDaoUtils.getSingleTon().getmDaoSession().getFileInfoDao();
        daoDb.update(info);
    }


    /**
     * Walks the project's rows in ascending id order. For each row, delOneData removes every row
     * with that filename, including rows in other projects, and then the clip file and its frame
     * image are deleted. dellist is fetched once before the loop, so a row that an earlier
     * delOneData already removed still has its files deleted.
     */
    public void delProjectFile(String strProjrctname){
        List<FileInfo> list = new ArrayList<>();
        FileInfoDao daoDb = GreenDaoUtils.getSingleTon().getmDaoSession().getFileInfoDao();
        QueryBuilder<FileInfo> qb = daoDb.queryBuilder();
        qb.where(FileInfoDao.Properties.ProjectName.eq(strProjrctname));
        qb.orderAsc(FileInfoDao.Properties.Id);
        List<FileInfo> dellist = qb.list();
        int isize =dellist.size();

        for (int i = 0;i < isize;i++){
            delOneData(dellist.get(i).getFilename());
            FileUtils.deleteFile(new File(dellist.get(i).getFilename()));
            FileUtils.deleteFile(new File(dellist.get(i).getStrframeimg()));
        }
    }

    /**
     * Same steps as delProjectFile, but selects rows by fragment name instead of project name.
     */
    public void delFragmentFile(String strfagmentname){
        List<FileInfo> list = new ArrayList<>();
        FileInfoDao daoDb = GreenDaoUtils.getSingleTon().getmDaoSession().getFileInfoDao();
        QueryBuilder<FileInfo> qb = daoDb.queryBuilder();
        qb.where(FileInfoDao.Properties.FragmentName.eq(strfagmentname));
        qb.orderAsc(FileInfoDao.Properties.Id);
        List<FileInfo> dellist = qb.list();
        int isize = dellist.size();

        for (int i = 0; i < isize;i++){
            delOneData(dellist.get(i).getFilename());
            FileUtils.deleteFile(new File(dellist.get(i).getFilename()));
            FileUtils.deleteFile(new File(dellist.get(i).getStrframeimg()));
        }
    }

    //查询全表的数据
    public List<FileInfo> queryAllTable() {
        // The whole FileInfo table, newest id first.
        List<FileInfo> fileInfoList = new ArrayList<>();
        FileInfoDao daoDb = GreenDaoUtils.getSingleTon().getmDaoSession().getFileInfoDao();
        QueryBuilder<FileInfo> qb = daoDb.queryBuilder();
        qb.orderDesc(FileInfoDao.Properties.Id);
        fileInfoList = qb.list();
        return fileInfoList;
    }

    //按id升序查询全表的数据
    public List<FileInfo> queryAllTableAsc() {
        // The whole FileInfo table, oldest id first.
        List<FileInfo> fileInfoList = new ArrayList<>();
        FileInfoDao daoDb = GreenDaoUtils.getSingleTon().getmDaoSession().getFileInfoDao();
        QueryBuilder<FileInfo> qb = daoDb.queryBuilder();
        qb.orderAsc(FileInfoDao.Properties.Id);
        fileInfoList = qb.list();
        return fileInfoList;
    }


}
