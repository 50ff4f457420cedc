/*
 * Holds one field, attachmentUrl, a non-null string for an uploaded attachment.
 */
package com.brilalor.todo.viewmodel.core.data

data class UploadAttachmentResponse(
    val attachmentUrl: String
)
