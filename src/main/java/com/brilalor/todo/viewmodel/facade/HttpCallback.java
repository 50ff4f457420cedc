/*
 * Single-method callback that is handed an HttpInboundPacketData result.
 */
package com.brilalor.todo.viewmodel.facade;

import com.brilalor.todo.viewmodel.facade.inbound.data.HttpInboundPacketData;

public interface HttpCallback {

	void execute(HttpInboundPacketData result);

}
