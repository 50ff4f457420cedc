/*
 * Holds one list of InterestCellData; Lombok @Data generates its accessors, equals and toString.
 */
package com.brilalor.todo.core.storage.data;

import com.brilalor.todo.viewmodel.core.data.InterestCellData;

import java.util.List;

import lombok.Data;

@Data
public class Interests{
    List<InterestCellData> pets;
}
