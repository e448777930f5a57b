/*
 * Carries one boxed Long id, which is null until set rather than zero.
 */
package com.ralsaza.video.model.event;

public class RecordEvent {

    /**
     * 录屏表id
     */
    private Long deleteRecordId;

    public Long getDeleteRecordId() {
        return deleteRecordId;
    }

    public void setDeleteRecordId(Long deleteRecordId) {
        this.deleteRecordId = deleteRecordId;
    }
}
