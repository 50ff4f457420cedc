/*
 * Base for tables read and written with raw SQL through a StorageDBHelper, which the query and
 * insert helpers here forward to. A subclass supplies its table name and CREATE statement by
 * overriding getTabName and getCreateTabName, then calls createTab before use. The parse helpers
 * turn one row, given as a map from column to text, into typed values with fallback defaults.
 */
package com.brilalor.todo.core.storage.db;

import android.content.ContentValues;

import com.brilalor.todo.utils.Logger;

import java.util.List;
import java.util.Map;

public class MindBaseStorage {
    private final  StorageDBHelper storageDB;
    protected String ID = "id";

    public MindBaseStorage(StorageDBHelper storageDB){
        this.storageDB = storageDB;
    }

    public void createTab(){
        String createSql = getCreateTabName();
        // The base getCreateTabName returns an empty string, so a subclass that does not override
        // it creates nothing.
        if(createSql.isEmpty())
            return;
        storageDB.execSql(createSql);
    }

    protected List<Map<String,String> > execAllQuery(String query){
        return storageDB.execAllQuery(query);
    }

    protected List<String> execQuery(String query){
        return storageDB.execQuery(query);
    }

    protected long insertWithOnConflict(String table,ContentValues values){
        return storageDB.insertWithOnConflict(table,values);
    }

    protected long replace(String table,ContentValues values){
        return storageDB.replace(table,values);
    }

    protected Boolean parseBoolean(Map<String,String> map,String name){
        return parseBoolean(map,name,false);
    }
    /**
     * Boolean.parseBoolean never throws and is true only for "true" in any letter case, so a
     * stored "1" reads as false. Absent, null or empty values give defaultValue.
     */
    protected Boolean parseBoolean(Map<String,String> map,String name,Boolean defaultValue){
        if(map.containsKey(name)) {
            String value = map.get(name);
            if(value != null) {
                try {
                    if (!value.isEmpty()) {
                        return Boolean.parseBoolean(value);
                    }
                }catch (NumberFormatException e){
                    Logger.log(e);
                }
            }
        }
        return defaultValue;
    }
    protected int parseInt(Map<String,String> map,String name){
        if(map.containsKey(name)) {
            String value = map.get(name);
            if(value != null) {
                try {
                    if (!value.isEmpty()) {
                        return Integer.parseInt(value);
                    }
                }catch (NumberFormatException e){
                   Logger.log(e);
                }
            }
        }
        // -1 is returned when the column is missing, null, empty or not a number, so a stored -1
        // cannot be told apart from these cases.
        return -1;
    }
    protected long parseLong(Map<String,String> map,String name){
        if(map.containsKey(name)) {
            String value = map.get(name);
            if(value != null) {
                try {
                    if (!value.isEmpty()) {
                        return Long.parseLong(value);
                    }
                }catch (NumberFormatException e){
                    Logger.log(e);
                }
            }
        }
        // Uses the same defaults as parseInt; ConfigStorage takes -1 from here to mean there is no
        // row id.
        return -1;
    }
    protected String parseString(Map<String,String> map,String name){
        if(map.containsKey(name)) {
            // A present key returns its value as stored, which may be null; only an absent key
            // yields "".
            return map.get(name);
        }
        return "";
    }


    protected String getTabName(){
        return "";
    }

    protected String getCreateTabName(){
        return "";
    }

    public void remove(long id){
        // Uses the subclass's table name and the id column, and runs through execQuery, whose
        // returned rows are ignored.
        String  sql = "DELETE FROM `"+getTabName()+"` WHERE `"+ID+"`="+id ;
        execQuery(sql);
    }

}
