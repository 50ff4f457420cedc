/*
 * Declares the Room database: the entity classes it maps to tables, the schema version, the shared
 * JSON type converters, one abstract accessor per DAO, and three migrations that step an existing
 * file from version 1 to 2, 2 to 3 and 3 to 4. Room generates the concrete subclass and the DAO
 * implementations. The migrations only take effect once they are passed to the database builder,
 * which happens outside this class.
 */
package com.brilalor.todo.core.storage.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.brilalor.todo.core.storage.dao.AddFriendDataDao;
import com.brilalor.todo.core.storage.dao.CheckTaskDao;
import com.brilalor.todo.core.storage.dao.FocusDataDao;
import com.brilalor.todo.core.storage.dao.FriendUserDao;
import com.brilalor.todo.core.storage.dao.GroupDao;
import com.brilalor.todo.core.storage.dao.InterestDao;
import com.brilalor.todo.core.storage.dao.PetDao;
import com.brilalor.todo.core.storage.dao.TaskDao;
import com.brilalor.todo.core.storage.dao.UserDao;
import com.brilalor.todo.core.storage.data.User;
import com.brilalor.todo.viewmodel.core.data.CheckTaskData;
import com.brilalor.todo.viewmodel.core.data.FocusData;
import com.brilalor.todo.viewmodel.core.data.GroupData;
import com.brilalor.todo.viewmodel.core.data.InterestCellData;
import com.brilalor.todo.viewmodel.core.data.TaskData;
import com.brilalor.todo.viewmodel.facade.inbound.data.AddFriendRequestData;
import com.brilalor.todo.viewmodel.facade.inbound.data.FriendUser;
import com.brilalor.todo.viewmodel.facade.inbound.data.Pet;

/**
 * Raising the version needs a Migration for each step from every older version still installed.
 * Each migration's SQL must also produce exactly the table layout Room derives from these entity
 * classes, or Room's schema check fails when the database opens.
 */
@Database(entities = {User.class,Pet.class,TaskData.class, InterestCellData.class, FriendUser.class, GroupData.class,
        AddFriendRequestData.class,CheckTaskData.class,
        FocusData.class
}, version = 4)
@TypeConverters(Converters.class)
public abstract class AppDatabase extends RoomDatabase {
    // Room implements each abstract DAO getter in its generated subclass, so callers get DAOs only
    // through these methods.
    public abstract UserDao userDao();

    public abstract PetDao petDao();

    public abstract TaskDao taskDao();

    public abstract InterestDao interestDao();

    public abstract FriendUserDao friendUserDao();

    public abstract GroupDao groupDaoDao();

    public abstract AddFriendDataDao addFriendDataDao();

    public abstract CheckTaskDao checkTaskDao();

    public abstract FocusDataDao focusDataDao();

    // 迁移代码
    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        // CREATE TABLE IF NOT EXISTS makes this step harmless if the table is already there. The
        // column names, types and NOT NULL flags must match what Room expects for the entity
        // stored in this table.
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // 执行数据库迁移操作，例如添加新表
            database.execSQL("CREATE TABLE IF NOT EXISTS `user_check_task` (" +
                    "`id` TEXT NOT NULL, " +
                    "`serverId` TEXT, " +
                    "`name` TEXT, " +
                    "`completeTimes` TEXT, " +
                    "`energyValue` INTEGER NOT NULL, " +
                    "`remindDatas` TEXT, " +
                    "`cycle` TEXT, " +
                    "`attachmentDatas` TEXT, " +
                    "`deadline` INTEGER NOT NULL, " +
                    "`startTime` INTEGER NOT NULL, " +
                    "`syncTime` INTEGER NOT NULL, " +
                    "`lastEditTime` INTEGER NOT NULL, " +
                    "`createTime` INTEGER NOT NULL, " +
                    "PRIMARY KEY(`id`))");
        }
    };

    // 迁移代码
    public static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        // ADD COLUMN leaves every existing row with icon set to NULL, so the new column is
        // nullable text.
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // 执行数据库迁移操作，添加新列
            database.execSQL("ALTER TABLE user_check_task ADD COLUMN icon TEXT");
        }
    };

    // One step both creates focus_data and adds notes, so a version 3 file gets both changes
    // together; Room runs a migration inside a single transaction.
    public static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // 执行数据库迁移操作，例如添加新表
            database.execSQL("CREATE TABLE IF NOT EXISTS `focus_data` (`id` TEXT NOT NULL, `serverId` TEXT, `name` TEXT, `totleTime` INTEGER NOT NULL, `time` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, PRIMARY KEY(`id`))");
            // Existing rows get notes set to NULL.
            database.execSQL("ALTER TABLE user_check_task ADD COLUMN notes TEXT");
        }
    };

}
