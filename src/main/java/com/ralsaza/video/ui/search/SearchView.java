/*
 * Callbacks SearchPre uses to deliver the keyword lists and the search results to the screen.
 */
package com.ralsaza.video.ui.search;

import com.ralsaza.video.base.BaseUiInterface;
import com.ralsaza.video.model.SearchLogBean;
import com.ralsaza.video.model.SerachResult;

import java.util.List;

public interface SearchView extends BaseUiInterface {
    void getSearchLogOk(SearchLogBean searchLog);

    void getSearchResult(List<SerachResult> list);
}
