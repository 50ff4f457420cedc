/*
 * Holds one list of Pet objects; Lombok @Data generates its accessors, equals and toString.
 */
package com.brilalor.todo.core.storage.data;

import com.brilalor.todo.viewmodel.facade.inbound.data.Pet;

import java.util.List;

import lombok.Data;

@Data
public class Pets{
    List<Pet> pets;
}
