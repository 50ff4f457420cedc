/*
 * Bundles a pet, the pet info of its owner and the id of the user whose card is shown. isMyPet
 * compares that id with the current user id from MindMe.
 */
package com.brilalor.todo.main.uidata;

import com.brilalor.todo.utils.Strings;
import com.brilalor.todo.viewmodel.facade.MindMe;
import com.brilalor.todo.viewmodel.facade.inbound.data.Pet;
import com.brilalor.todo.viewmodel.facade.inbound.data.UserPetInfo;

public class PetCardViewData {
    public UserPetInfo petInfo;
    public Pet pet;
    public String targetUserId;

    public PetCardViewData(UserPetInfo petInfo, Pet pet, String targetUserId) {
        super();
        this.petInfo = petInfo;
        this.pet = pet;
        this.targetUserId = targetUserId;
    }

    public boolean isMyPet() {
        return Strings.equals(targetUserId, MindMe.get().getUserId());
    }
}
