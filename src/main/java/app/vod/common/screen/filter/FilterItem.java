/*
 * One filter choice's display name, filled by Gson since there is no setter.
 */
package app.vod.common.screen.filter;

/**
 * One choice of a filter group.
 */
public class FilterItem {
    private String name;

    public String getName() {
        return name;
    }
}
