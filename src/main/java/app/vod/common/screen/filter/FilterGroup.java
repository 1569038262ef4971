/*
 * Holds one filter row's choices and the picked one; items has no setter and is filled by Gson
 * from JSON.
 */
package app.vod.common.screen.filter;

import java.util.List;

public class FilterGroup {
    private List<FilterItem> items;
    private FilterItem selected;

    public List<FilterItem> getItems() {
        return items;
    }

    public void setSelected(FilterItem selected) {
        this.selected = selected;
    }

    /**
     * The selected item's index in getItems(), and the first item's while nothing is selected yet.
     */
    public int getSelectedPosition() {
        // indexOf compares with equals, which FilterItem leaves as identity, so a selected object
        // that is not in items gives -1.
        return selected == null ? 0 : items.indexOf(selected);
    }
}
