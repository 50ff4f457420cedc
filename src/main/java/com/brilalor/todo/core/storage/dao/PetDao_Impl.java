/*
 * Stores and loads Pet objects in the all_pets table through Room, implementing PetDao. One shared
 * RoomDatabase backs every method. The constructor prepares an insert-or-replace adapter, a
 * delete-by-id adapter and a shared delete-all statement, and the write methods reuse them. Each
 * write first asserts it is not inside a suspending transaction, then runs in its own transaction
 * that ends in finally, so a failure rolls back. Reads bind their argument to a pooled query and
 * map each cursor row back into a Pet, turning the address and interactives columns from strings
 * into lists via Converters; they always close the cursor and release the query.
 */
package com.brilalor.todo.core.storage.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.brilalor.todo.core.storage.db.Converters;
import com.brilalor.todo.viewmodel.facade.inbound.data.Pet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PetDao_Impl implements PetDao {
  /**
   * Database shared by every method; all transactions and queries go through it.
   */
  private final RoomDatabase __db;

  /**
   * Built once and reused; it binds the eight Pet fields to the INSERT OR REPLACE statement, so
   * saving a Pet whose key already exists overwrites that row instead of failing.
   */
  private final EntityInsertionAdapter<Pet> __insertionAdapterOfPet;

  /**
   * Removes the row whose id matches the entity's; only the id is bound and the other fields are
   * ignored.
   */
  private final EntityDeletionOrUpdateAdapter<Pet> __deletionAdapterOfPet;

  /**
   * Reusable statement that empties all_pets; it has to be acquired before each use and released
   * afterwards.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllInterest;

  public PetDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPet = new EntityInsertionAdapter<Pet>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `all_pets` (`id`,`name`,`defaultSelectedId`,`address`,`interactives`,`palm`,`backOfHand`,`backgroundUrl`) VALUES (?,?,?,?,?,?,?,?)";
      }

      // Placeholder positions follow the column list in createQuery: 1 id, 2 name, 3
      // defaultSelectedId, 4 address, 5 interactives, 6 palm, 7 backOfHand, 8 backgroundUrl.
      // Moving a column means changing both places.
      @Override
      public void bind(final SupportSQLiteStatement statement, final Pet entity) {
        // Each field is checked for null first and bound as SQL NULL, because bindString does not
        // accept a null value.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        if (entity.getDefaultSelectedId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getDefaultSelectedId());
        }
        // The address list is stored as a single string produced by Converters; a null result is
        // written as NULL.
        final String _tmp = Converters.fromPetCellDataList(entity.getAddress());
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp);
        }
        // The interactives list is likewise turned into one string by Converters before binding.
        final String _tmp_1 = Converters.fromInteractiveDataList(entity.getInteractives());
        if (_tmp_1 == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, _tmp_1);
        }
        if (entity.getPalm() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getPalm());
        }
        if (entity.getBackOfHand() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getBackOfHand());
        }
        if (entity.getBackgroundUrl() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getBackgroundUrl());
        }
      }
    };
    this.__deletionAdapterOfPet = new EntityDeletionOrUpdateAdapter<Pet>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `all_pets` WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final Pet entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAllInterest = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM all_pets";
        return _query;
      }
    };
  }

  @Override
  public void insertOrUpdatePet(final Pet pet) {
    // Rejects a call made while a suspending Room transaction is active; the same check comes
    // first in every method here.
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
      // write back.
      this.__insertionAdapterOfPet.insert(pet);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void delete(final Pet pet) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // Deletes by id; a Pet whose id matches no row changes nothing and raises no error.
      this.__deletionAdapterOfPet.handle(pet);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void deleteAllInterest() {
    this.__db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally after it ends, so
    // it goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAllInterest.acquire();
    this.__db.beginTransaction();
    try {
      // Deletes every row in all_pets, whatever its id.
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      this.__preparedStmtOfDeleteAllInterest.release(_stmt);
    }
  }

  @Override
  public void saveAllAllPet(final List<Pet> pets) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // The whole list is written in one transaction, so if any row fails none of the list is
      // kept. When two Pets in the list share an id, the later one is what remains, because each
      // insert replaces the earlier row.
      this.__insertionAdapterOfPet.insert(pets);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public Pet getPetById(final String id) {
    final String _sql = "SELECT * FROM all_pets WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, and since id = NULL is never true in SQL, the query then finds no row
    // and the method returns null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getColumnIndexOrThrow throws if the result lacks a column, so a table missing any of these
      // eight columns fails here before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDefaultSelectedId = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultSelectedId");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfInteractives = CursorUtil.getColumnIndexOrThrow(_cursor, "interactives");
      final int _cursorIndexOfPalm = CursorUtil.getColumnIndexOrThrow(_cursor, "palm");
      final int _cursorIndexOfBackOfHand = CursorUtil.getColumnIndexOrThrow(_cursor, "backOfHand");
      final int _cursorIndexOfBackgroundUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundUrl");
      final Pet _result;
      // Only the first matching row is mapped and any further matches are ignored; no match gives
      // null.
      if(_cursor.moveToFirst()) {
        _result = new Pet();
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final String _tmpDefaultSelectedId;
        if (_cursor.isNull(_cursorIndexOfDefaultSelectedId)) {
          _tmpDefaultSelectedId = null;
        } else {
          _tmpDefaultSelectedId = _cursor.getString(_cursorIndexOfDefaultSelectedId);
        }
        _result.setDefaultSelectedId(_tmpDefaultSelectedId);
        final String _tmpAddress;
        if (_cursor.isNull(_cursorIndexOfAddress)) {
          _tmpAddress = null;
        } else {
          _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        }
        // The stored address string is turned back into a list via Converters, reversing the
        // conversion done in the insertion adapter.
        _result.setAddress(Converters.toPetCellDataList(_tmpAddress));
        final String _tmpInteractives;
        if (_cursor.isNull(_cursorIndexOfInteractives)) {
          _tmpInteractives = null;
        } else {
          _tmpInteractives = _cursor.getString(_cursorIndexOfInteractives);
        }
        _result.setInteractives(Converters.toInteractiveDataList(_tmpInteractives));
        final String _tmpPalm;
        if (_cursor.isNull(_cursorIndexOfPalm)) {
          _tmpPalm = null;
        } else {
          _tmpPalm = _cursor.getString(_cursorIndexOfPalm);
        }
        _result.setPalm(_tmpPalm);
        final String _tmpBackOfHand;
        if (_cursor.isNull(_cursorIndexOfBackOfHand)) {
          _tmpBackOfHand = null;
        } else {
          _tmpBackOfHand = _cursor.getString(_cursorIndexOfBackOfHand);
        }
        _result.setBackOfHand(_tmpBackOfHand);
        final String _tmpBackgroundUrl;
        if (_cursor.isNull(_cursorIndexOfBackgroundUrl)) {
          _tmpBackgroundUrl = null;
        } else {
          _tmpBackgroundUrl = _cursor.getString(_cursorIndexOfBackgroundUrl);
        }
        _result.setBackgroundUrl(_tmpBackgroundUrl);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released in every case, including when mapping a
      // row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Pet> getAll() {
    final String _sql = "SELECT * FROM all_pets";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDefaultSelectedId = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultSelectedId");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfInteractives = CursorUtil.getColumnIndexOrThrow(_cursor, "interactives");
      final int _cursorIndexOfPalm = CursorUtil.getColumnIndexOrThrow(_cursor, "palm");
      final int _cursorIndexOfBackOfHand = CursorUtil.getColumnIndexOrThrow(_cursor, "backOfHand");
      final int _cursorIndexOfBackgroundUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundUrl");
      // The list is sized to the row count up front; an empty table yields an empty list, never
      // null.
      final List<Pet> _result = new ArrayList<Pet>(_cursor.getCount());
      // Rows are copied in cursor order; the SELECT has no ORDER BY, so the order is whatever
      // SQLite returns.
      while(_cursor.moveToNext()) {
        final Pet _item;
        _item = new Pet();
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpDefaultSelectedId;
        if (_cursor.isNull(_cursorIndexOfDefaultSelectedId)) {
          _tmpDefaultSelectedId = null;
        } else {
          _tmpDefaultSelectedId = _cursor.getString(_cursorIndexOfDefaultSelectedId);
        }
        _item.setDefaultSelectedId(_tmpDefaultSelectedId);
        final String _tmpAddress;
        if (_cursor.isNull(_cursorIndexOfAddress)) {
          _tmpAddress = null;
        } else {
          _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        }
        _item.setAddress(Converters.toPetCellDataList(_tmpAddress));
        final String _tmpInteractives;
        if (_cursor.isNull(_cursorIndexOfInteractives)) {
          _tmpInteractives = null;
        } else {
          _tmpInteractives = _cursor.getString(_cursorIndexOfInteractives);
        }
        _item.setInteractives(Converters.toInteractiveDataList(_tmpInteractives));
        final String _tmpPalm;
        if (_cursor.isNull(_cursorIndexOfPalm)) {
          _tmpPalm = null;
        } else {
          _tmpPalm = _cursor.getString(_cursorIndexOfPalm);
        }
        _item.setPalm(_tmpPalm);
        final String _tmpBackOfHand;
        if (_cursor.isNull(_cursorIndexOfBackOfHand)) {
          _tmpBackOfHand = null;
        } else {
          _tmpBackOfHand = _cursor.getString(_cursorIndexOfBackOfHand);
        }
        _item.setBackOfHand(_tmpBackOfHand);
        final String _tmpBackgroundUrl;
        if (_cursor.isNull(_cursorIndexOfBackgroundUrl)) {
          _tmpBackgroundUrl = null;
        } else {
          _tmpBackgroundUrl = _cursor.getString(_cursorIndexOfBackgroundUrl);
        }
        _item.setBackgroundUrl(_tmpBackgroundUrl);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Names no converter classes that must be supplied; Converters is only called through static
   * methods here.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
