/*
 * Lets an attachment cell report a tap or a removal request to its host.
 */
package com.brilalor.todo.main.uidefer;

import com.brilalor.todo.viewmodel.core.data.AttachmentData;

public interface AttachmentCellViewDelegate {
    void onClickAttachment(AttachmentData item);

    void onRemoveAttachment(AttachmentData item);
}
