/*
 * Declares Room access to pets: single and bulk upserts, deletes, and reads by id or in full.
 */
package com.brilalor.todo.core.storage.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.brilalor.todo.viewmodel.facade.inbound.data.Pet;

import java.util.List;

/**
 * Room DAO over the all_pets table.
 */
@Dao
public interface PetDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOrUpdatePet(Pet pet);

    /**
     * Matches the row by the pet's primary key; a missing row changes nothing.
     */
    @Delete
    void delete(Pet pet);

    /**
     * Clears the whole all_pets table.
     */
    @Query("DELETE FROM all_pets")
    void deleteAllInterest();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void saveAllAllPet(List<Pet> pets);

    /**
     * Returns null when no pet has this id.
     */
    @Query("SELECT * FROM all_pets WHERE id = :id")
    Pet getPetById(String id);

    @Query("SELECT * FROM all_pets")
    List<Pet> getAll();
}
