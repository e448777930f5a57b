/*
 * Saves draft records through RecordDao and reads them back with getRecordList and
 * getRecordDetail. One test checks that every field comes back as saved. The other saves again
 * under an existing id and checks that the draft is replaced rather than added.
 */
package com.ralsaza.video.dao;

import com.ralsaza.video.ui.recode.RecordDetailBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Draft records kept in the local greenDAO table, saved and read back the way AddRecordActivity
 * and DraftRecordFragment do.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordDaoTest {

    @Test
    public void savedDraftIsListedWithItsFields() {
        // An empty id creates a new draft here, and a null id does the same in the next test. The
        // size-1 check below only holds if each test starts with no drafts stored.
        RecordDao.saveRecord("", "Ladder without guard rail", "a.jpg,b.mp4", "Warehouse 2", "Working at height",
                "1526000000", "0");

        // This list is also where the next test gets the generated id, which it then passes back
        // to saveRecord to select the row.
        List<RecordDetailBean> drafts = RecordDao.getRecordList();
        assertEquals(1, drafts.size());
        RecordDetailBean draft = drafts.get(0);
        assertNotNull(draft.getId());
        assertEquals("Ladder without guard rail", draft.getEvent_content());
        assertEquals("a.jpg,b.mp4", draft.getEvent_url());
        assertEquals("Warehouse 2", draft.getEvent_project());
        assertEquals("Working at height", draft.getEvent_detail());
        assertEquals("1526000000", draft.getCommit_time());
        assertEquals("0", draft.getShow_status());
    }

    @Test
    public void savingUnderAnIdReplacesThatDraft() {
        RecordDao.saveRecord(null, "First text", "a.jpg", "Warehouse 2", "Working at height", "1526000000", "0");
        // The id is a long on the bean but is passed back to saveRecord as text, so String.valueOf
        // turns 1 into "1".
        long id = RecordDao.getRecordList().get(0).getId();

        RecordDao.saveRecord(String.valueOf(id), "Second text", "", "Yard", "Fire", "1526100000", "1");

        // The list still holds one row, so a save with a known id overwrites that row instead of
        // inserting a second one.
        assertEquals(1, RecordDao.getRecordList().size());
        RecordDetailBean draft = RecordDao.getRecordDetail(id);
        assertEquals("Second text", draft.getEvent_content());
        // Even the empty url replaces the earlier "a.jpg", so a save writes every field and does
        // not merge with the old values.
        assertEquals("", draft.getEvent_url());
        assertEquals("Yard", draft.getEvent_project());
        assertEquals("Fire", draft.getEvent_detail());
        assertEquals("1526100000", draft.getCommit_time());
        assertEquals("1", draft.getShow_status());
    }
}
