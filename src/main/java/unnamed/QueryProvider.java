package unnamed;

/**
 * An activity whose lists share one search query. The lists keep the query of each search group
 * in AppListFragment2.queriesByGroup.
 */
public interface QueryProvider {
    /**
     * The group whose query the activity's lists share; by default one group per activity class.
     */
    default String getSearchGroup() {
        return getClass().getName();
    }

    /**
     * The group whose search history the activity's search views suggest.
     */
    default String getQuery() {
        return getSearchGroup();
    }
}
