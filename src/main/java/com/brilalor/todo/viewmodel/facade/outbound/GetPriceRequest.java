/*
 * Fieldless request; @Data adds only equals, hashCode and toString here.
 */
package com.brilalor.todo.viewmodel.facade.outbound;

import lombok.Data;

@Data
public class GetPriceRequest {}
