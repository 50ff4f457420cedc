/*
 * Keeps app-wide settings (install time, the gap between server and local clocks, and the current
 * user id) in one row of a raw-SQL table built on MindBaseStorage. saveInstallTime inserts that
 * row. The other save methods find the row through getId and update it in place, so they do
 * nothing until it exists. Readers fall back to a default of 0, -1 or an empty string when the
 * table is empty.
 */
package com.brilalor.todo.core.storage.db;

import android.content.ContentValues;

import com.brilalor.todo.utils.Strings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/***
 * 配置数据保存
 */
public class ConfigStorage extends MindBaseStorage{

    public static String TABLE_NAME = "app_config_tab";
    private String INSTALL_TIME = "installTime";//应用安装时间
    private String SERVER_LOCAL_TIME_DIFFERENCE = "time_difference";//本地时间和服务器时间差
    private String Me_Id = "me_id";//当前用户id
    /**
     * Cache for getInstallTime; -1 means not loaded yet, and only a positive value counts as
     * loaded.
     */
    public long appInstallTime = -1;

    public ConfigStorage(StorageDBHelper storageDB) {
        super(storageDB);
    }

    public void saveInstallTime(long appInstallTime){
        this.appInstallTime = appInstallTime;
        ContentValues values = new ContentValues();
        values.put(INSTALL_TIME,appInstallTime);
        values.put(SERVER_LOCAL_TIME_DIFFERENCE,0);
        values.put(Me_Id,"");
        // The inserted row also starts with a time difference of 0 and an empty user id.
        insertWithOnConflict(TABLE_NAME,values);
        values.clear();
    }

    public void saveMeId(String meId){
        long id = getId();
        if(id < 0)
            return;
        // 转义单引号，防止SQL注入
        String escapedMeId = String.valueOf(meId).replace("'", "''");
        // Doubling quotes keeps the value inside the SQL literal: O'Neil becomes 'O''Neil'.
        // String.valueOf turns a null id into the text null.
        String sql = "UPDATE `"+getTabName()+"` SET `"+Me_Id+"`='"+escapedMeId+"' WHERE `"+ID+"`=" + id;
        execQuery(sql);
    }

    public String getMeId(){
        List<Map<String,String> > result = new ArrayList<>();
        String sql = "SELECT * FROM `"+getTabName()+"` ";
        result = execAllQuery(sql);
        Iterator<Map<String,String> > iterator=result.iterator();
        if(iterator.hasNext()){
            Map<String,String> map = iterator.next();
            // Reads the first row only, which is the same row getId picks for updates.
            return parseString(map,Me_Id);
        }
        return "";
    }

    public void saveServerLocalTimeDifference(long difference){

        long id = getId();
        if(id < 0)
            return;
        // The long is written as a quoted literal, and SQLite's INTEGER column affinity stores it
        // back as an integer.
        String sql = "UPDATE `"+getTabName()+"` SET `"+SERVER_LOCAL_TIME_DIFFERENCE+"`='"+difference+"' WHERE `"+ID+"`=" + id;
        execQuery(sql);
    }

    public long getServerLocalTimeDifference(){
        long id = getId();
        if(id < 0){
            return 0;
        }
        String sql = "SELECT `"+SERVER_LOCAL_TIME_DIFFERENCE+"` FROM `"+getTabName()+"` WHERE `"+ID+"`=" + id;
        List<String > list = execQuery(sql);
        for (String str: list) {
            // Values that Strings.isEmpty rejects are skipped, which leaves 0 as the result.
            if(!Strings.isEmpty(str)) {
                return Long.parseLong(str);
            }
        }
        return 0;
    }

    public long getInstallTime(){
        // A stored 0 never fills the cache, so such a value is read from the table again on every
        // call.
        if(appInstallTime > 0)
            return appInstallTime;
        long id = getId();
        if(id < 0){
            return -1;
        }
        String sql = "SELECT `"+INSTALL_TIME+"` FROM `"+getTabName()+"` WHERE `"+ID+"`=" + id;

        List<String > list = execQuery(sql);
        for (String str: list) {
            if(str == null || str.length() <= 0)
                continue;
            return appInstallTime = Long.parseLong(str);
        }
        return -1;
    }

    private long getId(){
        List<Map<String,String> > result = new ArrayList<>();
        // 查询当前数据表中是否存在数据
        String sql = "SELECT * FROM `"+getTabName()+"` ";
        result = execAllQuery(sql);
        Iterator<Map<String,String> > iterator=result.iterator();
        if(iterator.hasNext()){
            Map<String,String> map = iterator.next();
            // Returns the first row's id, which is the row every update here targets; -1 signals
            // an empty table.
            return parseLong(map,ID);
        }
        return -1;
    }

    @Override
    protected String getCreateTabName() {
        // Run by MindBaseStorage.createTab. The id column autoincrements, so the first inserted
        // row gets id 1.
        String stringBuilder = "CREATE TABLE IF NOT EXISTS `" + getTabName() + "` " +
                "(`" + ID + "` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "`" + INSTALL_TIME + "` INTEGER, " +
                "`" + Me_Id + "` TEXT, " +
                "`" + SERVER_LOCAL_TIME_DIFFERENCE + "` INTEGER)";
        return stringBuilder;
    }

    @Override
    protected String getTabName() {
        return TABLE_NAME;
    }
}
