/*
 * Receives the filter that the announcement filter dialog builds on a valid save.
 */
package com.soltevia.ui.announcements;

import com.soltevia.ui.list_selectors.ListSelector;

public interface AnnouncementFilterDialogCallback {

    void onResult(ListSelector listSelector);

}
