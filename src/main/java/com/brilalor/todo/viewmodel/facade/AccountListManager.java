/*
 * Keeps one shared record of accounts: the last used account, the first account ever added, and a
 * list where each newly seen account is inserted at the front. addAccount updates all three and
 * joins them into a pipe- and comma-separated string; load clears the list and holds the parsing
 * for that same format. The list size and the primary account together decide the database table
 * prefix, which stays empty until a second account exists and is always empty for the primary
 * account.
 */
package com.brilalor.todo.viewmodel.facade;

import com.brilalor.todo.utils.Strings;

import java.util.ArrayList;
import java.util.List;

public class AccountListManager {

    /**
     * 用户数据库前缀：mp+用户ID
     */
    public static final String DBTabPrefix = "mp";
    private static AccountListManager sharedInstance;
    private String separator = ",";   // accountList分隔符
    private String currentSeparator = "|";  //lastAccount|primaryAccount|accountList 分隔符

    /**
     * 在线切换的账号列表 accountList[0]为最后一个在线登录的账号
     */
    private List<String> accountList = new ArrayList<>();
    /**
     * 初次登录的账号
     */
    private String primaryAccount = "";

    /**
     * 最后在线登录的账号
     */
    private String lastAccount = "";

    /**
     * Lazily creates the shared instance; synchronized so two concurrent first calls cannot each
     * create one.
     */
    public static synchronized AccountListManager get() {
        if (sharedInstance == null) {
            sharedInstance = new AccountListManager();
        }
        return sharedInstance;
    }

    /**
     * Blank input is ignored. Otherwise the account becomes lastAccount, goes to index 0 only if
     * not already listed (a repeat keeps its old position), and becomes primaryAccount only when
     * none is set yet.
     */
    public void addAccount(String account) {
        if (Strings.isEmpty(account)) {
            return;
        }
        lastAccount = account;
        if (!accountList.contains(account)) {
            accountList.add(0, account);
        }
        if (Strings.isEmpty(primaryAccount)) {
            primaryAccount = account;
        }

        // Joins as lastAccount|primaryAccount|list; for example adding u1 then u2 gives "u1|u1|u1"
        // and then "u2|u1|u2,u1".
        String content = lastAccount + currentSeparator + primaryAccount + currentSeparator;
        for (int i = 0; i < accountList.size(); i++) {
            if (i == 0) {
                content += accountList.get(i);
            } else {
                content += separator + accountList.get(i);
            }
        }
    }

    /**
     * When MindMe reports a login and no account is recorded yet, its user id is added as the
     * first account, which also makes it primary.
     */
    public void checkData() {
        if (MindMe.get().isLogin() && accountList.isEmpty()) {
            addAccount(MindMe.get().getUserId());
        }
    }

    //获取当前用户的数据库前缀，accountList.size() <= 1时返回空
    public String getUserDBTabPrefix() {
        if (accountList.size() <= 1) {
            return "";
        }
        // With two or more accounts the prefix follows lastAccount, and the overload still returns
        // empty when that is the primary account.
        return getUserDBTabPrefix(lastAccount);
    }

    /**
     * 取出历史登录账号
     */
    public void load() {
        // Clears the list first so no stale accounts remain; lastAccount and primaryAccount are
        // not reset here.
        accountList.clear();
        String accountString = "";
        String accounts = "";
        if (Strings.isEmpty(accounts)) {
            return;
        }

        // Expects lastAccount|primaryAccount|list; the pipe is escaped because split takes a
        // regex, and fewer than three parts leave both fields unchanged and the list empty.
        if (accounts.contains(currentSeparator)) {
            String[] strArr = accounts.split("\\" + currentSeparator);
            if (strArr.length > 2) {
                lastAccount = strArr[0];
                primaryAccount = strArr[1];
                accountString = strArr[2];
            }
        }

        if (!Strings.isEmpty(accountString)) {
            // A comma needs no regex escape; empty pieces, such as the middle one in "a,,b", are
            // skipped.
            String[] strArr = accountString.split(separator);
            for (String s : strArr) {
                if (!Strings.isEmpty(s)) {
                    accountList.add(s);
                }
            }
        }
    }

    //获取指定用户的数据库前缀
    public String getUserDBTabPrefix(String accountId) {
        // With one account or none, every id uses the unprefixed tables.
        if (accountList.size() <= 1) {
            return "";
        }
        // Blank ids and the primary account, compared case-insensitively, get no prefix; any other
        // id becomes mp plus the id, so u2 gives "mpu2".
        if (Strings.isEmpty(accountId) || Strings.equalsIgnoreCase(accountId, primaryAccount)) {
            return "";
        }
        return DBTabPrefix + accountId;
    }

    /**
     * Returns the field itself, not a copy, so changes made by callers alter this manager's list.
     */
    public List<String> getAccountList() {
        return accountList;
    }
}
