/*
 * Buffers user trace events in memory, uploads them in batches through a caller-supplied callback
 * while the device is online, and otherwise saves them to a text file in app storage. Events live
 * in an insertion-ordered map keyed by a rising counter, so iteration is oldest first. trace,
 * flush, UploadBlock, writefile and the merge in readfile all lock the instance. init sets the
 * storage folder and, on a background thread, loads the newest saved file in front of the buffered
 * events, then deletes the folder's files. trackcallback must be set before any upload is
 * triggered.
 */
package com.quavovo.tracecommonlib;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public class RecordUserAction {
    private static RecordUserAction sInstance = null;
    private Context context;
    /**
     * Keys are the String form of lindex, which each event advances, so no two events share a key.
     */
    private LinkedHashMap<String, TrackLogInfo> tracemap = new LinkedHashMap<String, TrackLogInfo>();
    /**
     * Buffer size above which trace starts an upload while online.
     */
    private static int iuploadcount=5;
    /**
     * Most entries a single file write keeps; older ones are left out of the file.
     */
    private static int ifilemaxcount=1000;
    /**
     * Largest batch handed to the callback at once.
     */
    private static int iuploadblockcount = 50;
    private static String strfilepath="";
    private long lindex;
    private TraceCallBack callback;
    /**
     * Millisecond time of the latest trace; writefile names its file after it.
     */
    private String strTimeStamp;
    /**
     * Batch length chosen by the last UploadBlock call.
     */
    private int iforlength = 0;

    public static RecordUserAction getInstance()
    {
        if(sInstance == null)
            sInstance = new RecordUserAction();
        return sInstance;
    }

    private void writememtofile()
    {
        // Runs on its own thread. Callers hold the instance lock, so writefile starts only after
        // they release it.
        new Thread(new Runnable(){
            @Override
            public void run(){
                writefile();
            }
        }).start();

    }

    /**
     * Returns the name of the most recently modified entry in the storage folder. It returns an
     * empty string when the path is a file, is missing or holds nothing.
     */
    private String comparefilename()
    {
        File filelast = new File(strfilepath);
        String strlastfilename="";
        if(filelast.isFile())
        {
            return strlastfilename;
        }

        File[] files = filelast.listFiles();
        if (files == null || files.length == 0) {
            return strlastfilename;
        } else {
            //按修改时间从新到旧排序，取最新的文件
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File file1, File file2)
                {
                    return (int)(file2.lastModified()-file1.lastModified());
                }
            });

            if(files.length >0)
                strlastfilename = files[0].getName();
        }
        return strlastfilename;
    }

    private synchronized void writefile()
    {
        //写前若最新文件属于当前时间戳则先删除，再重新写入

        String strlastfilename = comparefilename();
        // Removes the newest file when it was written for the same timestamp. Repeated writes
        // without a new trace then replace that file instead of appending the same events twice.
        if(strlastfilename != null && !strlastfilename.isEmpty() && strTimeStamp != null && strlastfilename.contains(strTimeStamp))
        {
            File filedelate = new File(strfilepath + strlastfilename);
            filedelate.delete();
        }

        // Before the first trace, strTimeStamp is null and the file is named null.txt.
        File file = new File(strfilepath + strTimeStamp + ".txt");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try{
            FileWriter fw = new FileWriter(file,true);
            BufferedWriter writer = new BufferedWriter(fw);
            int i = 0;
            int ilength = tracemap.size();
            // For example, 1200 buffered events with the default cap of 1000 give istart 200. The
            // 200 oldest are skipped and the newest 1000 are written, one JSON object per line.
            // The map itself is not trimmed.
            int istart=0;
            if(ilength>ifilemaxcount)
                istart = ilength-ifilemaxcount;
            for (Map.Entry<String, TrackLogInfo> entry : tracemap.entrySet())
            {
                String key = entry.getKey();
                TrackLogInfo info = entry.getValue();
                Gson gson = new Gson();
                String json = gson.toJson(info);
                if(i>=istart)
                {
                    writer.write(json);
                    writer.newLine();
                }
                i++;
            }

            writer.flush();
            writer.close();
            fw.close();
        }catch (IOException e)
        {
            // An IO failure is swallowed here and the events stay in memory.
            String estr = e.toString();
        }
    }

    private void readfile()
    {
        // With no saved file the name is empty, so the reader opens the folder itself. The
        // FileNotFoundException catch then leaves the map as it was, and no files are deleted.
        String strfilename = comparefilename();

        File file = new File(strfilepath + strfilename);
        ArrayList<TrackLogInfo> templist = new ArrayList<TrackLogInfo>();
        try {
            FileReader fr = new FileReader(file);
            BufferedReader br = new BufferedReader(fr);
            String s;
            while ((s = br.readLine()) != null)
            {
                Gson gson = new Gson();
                try{
                    // Lines that are not valid JSON are skipped; every other line becomes an
                    // event.
                    TrackLogInfo iteminfo = gson.fromJson(s, TrackLogInfo.class);
                    templist.add(iteminfo);
                }
                catch (JsonSyntaxException e)
                {
                    e.printStackTrace();
                }
            }
            br.close();
            fr.close();

            //从前至后，逆序插入到新表中，最后将tracemap表中，插入该新表。
            synchronized (RecordUserAction.this) {
                // Saved events go in front of those traced since start, in reverse file order with
                // fresh keys from lindex. For file lines A, B, C and a buffered X, the map becomes
                // C, B, A, X.
                int ilength = templist.size();
                LinkedHashMap<String, TrackLogInfo> tempmap = new LinkedHashMap<String, TrackLogInfo>();
                for (int i = 0; i < ilength; i++) {
                    TrackLogInfo tempitem = templist.get(ilength - (i + 1));
                    tempmap.put(String.valueOf(lindex++), tempitem);
                }
                tempmap.putAll(tracemap);
                tracemap.clear();
                tracemap.putAll(tempmap);
            }
            //读取完毕后，将文件删除
            delAllFile(strfilepath);

        }catch(FileNotFoundException e)
        {
            String estr = e.toString();
        } catch (IOException e) {
            String estr = e.toString();
        }
    }

    /**
     * Returns true only when an active network exists and reports CONNECTED. Any exception,
     * including the one from a null context before init, gives false.
     */
    private boolean isNetworkConnect(Context context) { // 网络判断
            try {
                ConnectivityManager connectivity = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivity != null) {
                    NetworkInfo info = connectivity.getActiveNetworkInfo();
                    if (info != null && info.isConnected()) {
                        if (info.getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            } catch (Exception e) {
                Log.v("error", e.toString());
            }
            return false;

    }

    //删除文件夹
    public void delFolder(String folderPath) {
        // Deletes the folder's contents, then the now empty folder. Exceptions are printed, not
        // thrown.
        try {
            delAllFile(folderPath); //删除完里面所有内容
            String folduce_Path = folderPath;
            folduce_Path = folduce_Path.toString();
            File myFilePath = new File(folduce_Path);
            myFilePath.delete(); //删除空文件夹

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //删除指定文件夹下所有文件
    //param path 文件夹完整绝对路径
    public boolean delAllFile(String path) {
        // Returns false for a null, empty, missing or non-folder path. It returns true only when
        // at least one subfolder was found, so a folder holding only files returns false even
        // though its files are deleted.
        boolean flag = false;
        if(path == null ||path.isEmpty())
            return flag;
        File file = new File(path);
        if (!file.exists()) {
            return flag;
        }
        if (!file.isDirectory()) {
            return flag;
        }
        String[] tempList = file.list();
        File temp = null;
        for (int i = 0; i < tempList.length; i++) {
            if (path.endsWith(File.separator)) {
                temp = new File(path + tempList[i]);
            } else {
                temp = new File(path + File.separator + tempList[i]);
            }
            if (temp.isFile()) {
                temp.delete();
            }
            if (temp.isDirectory()) {
                // A subfolder is emptied recursively before delFolder removes it.
                delAllFile(path+"/"+ tempList[i]);//先删除文件夹里面的文件
                delFolder(path+"/"+ tempList[i]);//再删除空文件夹
                flag = true;
            }
        }
        return flag;
    }

    public void trackcallback(TraceCallBack callBack)
    {
        callback = callBack;
    }

    public void Setuploadcount(int icount)
    {
        iuploadcount = icount;
    }
    public void SetFileMaxtracesize(int maxsize)
    {
        ifilemaxcount = maxsize;
    }

    public void SetFilepath(String strpath)
    {
        // init overwrites this, so call it after init to change the folder. Include a trailing
        // separator, since writefile joins path and name directly.
        strfilepath = strpath;
    }

    public void Setuploadblockcount(int icount)
    {
        iuploadblockcount = icount;
    }

    /**
     * Returns -1 for a null context and 0 otherwise, and restarts lindex at 0. The folder is
     * created with mkdir, so its parent must already exist.
     */
    public int init(Context context){
        if(context == null)
            return -1;
        else
            lindex = 0;

        this.context = context;
        strfilepath = context.getFilesDir().getAbsolutePath() +"/yxcommontrace/";
        File file = new File(strfilepath);
        if(!file.exists())
        {
            file.mkdir();
        }
        //读取文件
        new Thread(new Runnable(){
            @Override
            public void run(){
                readfile();
            }
        }).start();


        return 0;
    }

    public void flush()
    {
        // The network is checked before the lock is taken.
        Boolean bnetisconnected = isNetworkConnect(context);
        synchronized (RecordUserAction.this) {
            // Online with fewer than iuploadcount events, the buffer is uploaded now; otherwise it
            // goes to file. With the default of 5, three buffered events are uploaded, while five
            // or more, or any count while offline, are written out.
            if (bnetisconnected) {
                if (iuploadcount > tracemap.size())
                    UploadBlock();
                else
                    writememtofile();
            } else {
                writememtofile();
            }
        }
    }

    public void trace(String type,String trace_id)
    {
        // Uses an empty key list rather than null.
        trace( type, trace_id, new ArrayList<TrackItem>());
    }

    public void trace(String type,String trace_id,ArrayList<TrackItem> keylist)
    {
        Calendar c = Calendar.getInstance();
        TimeZone timeZone = TimeZone.getDefault();
        // Epoch milliseconds at the time of the call.
        long timeDiff = c.getTimeInMillis();

        TrackLogInfo info = new TrackLogInfo();
        info.setType(type);
        info.setTrace_id(trace_id);
        info.setAdddate(timeDiff);
        info.setKeylist(keylist);
        Boolean bnetisconnected=isNetworkConnect(context);
        synchronized (RecordUserAction.this) {
            tracemap.put(String.valueOf(lindex++), info);
            // With the default of 5, the sixth buffered event triggers an upload when online.
            if (tracemap.size() > iuploadcount && bnetisconnected)
                UploadBlock();
        }

        // Runs outside the lock, on the path for the previous timestamp.
        if(strTimeStamp != null)
            delAllFile(strfilepath+strTimeStamp+".txt");

        // Set after the event is stored, so a later write names its file after this trace.
        strTimeStamp = String.valueOf(System.currentTimeMillis());
    }

    /**
     * Hands the oldest events to the callback in one batch. When the callback reports success, it
     * removes exactly those keys and sends the next batch until the map is empty. The batch is the
     * whole map when it holds fewer than iuploadblockcount events, and iuploadblockcount
     * otherwise. With 120 events and a block of 50, 120/50 is 2, so 50 go; with 30 events, 30/50
     * is 0, so all 30 go. Without a success call, the events stay buffered for a later trigger.
     */
    private synchronized void UploadBlock()
    {
        final List<TrackLogInfo> uploadlist = new ArrayList<TrackLogInfo>();
        final List<String> taglist = new ArrayList<String>();
        int iblocknum = tracemap.size()/iuploadblockcount;
        int imodnum = tracemap.size()%iuploadblockcount;
        if(iblocknum == 0)
        {
            iforlength = imodnum;
        }else{
            iforlength = iuploadblockcount;
        }
        Set<String> set = tracemap.keySet();
        Iterator<String> it = set.iterator();
        int i=0;
        while(it.hasNext() && i<iforlength)
        {
            String key = it.next().toString();
            TrackLogInfo info = tracemap.get(key);
            uploadlist.add(info);
            taglist.add(key);
            i++;
        }
        callback.onTraceUpload(uploadlist, new RequestCallBack() {
            @Override
            public void onSuccess() {
                synchronized (RecordUserAction.this) {
                    // Only the keys that were sent are removed, so events traced during the upload
                    // remain.
                    int ilength = taglist.size();
                    for (int i = 0; i < ilength; i++) {
                        tracemap.remove(taglist.get(i));
                    }
                    //继续批量上传work
                    if(tracemap.size()>0)
                        UploadBlock();
                }
            }
        });
    }

}
