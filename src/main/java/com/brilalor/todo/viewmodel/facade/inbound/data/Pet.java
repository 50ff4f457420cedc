/*
 * Pet record that Gson fills from JSON and Room stores as a row of the all_pets table, keyed by
 * id, carrying nested cell and interaction lists. Lombok generates the accessors and the
 * no-argument constructor.
 */
package com.brilalor.todo.viewmodel.facade.inbound.data;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.NonNull;

@Data
@NoArgsConstructor
@Entity(tableName = "all_pets")
public class Pet {

    /**
     * Lombok's NonNull adds a null check to the generated setter, and the AndroidX one makes Room
     * treat the primary-key column as non-null.
     */
    @SerializedName("id")
    @NonNull
    @PrimaryKey
    @androidx.annotation.NonNull
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("defaultSelectedId")
    private String defaultSelectedId;

    @SerializedName("address")
    private List<PetCellData> address;

    @SerializedName("interactives")
    private List<InteractiveData> interactives;

    @SerializedName("palm")
    private String palm;

    @SerializedName("backOfHand")
    private String backOfHand;

    @SerializedName("backgroundUrl")
    private String backgroundUrl;

}
