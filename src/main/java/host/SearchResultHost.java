package host;

/** The host of the search result tabs: switchTab shows the tab of a search type (100 all, 200 users, 300 videos). */
public interface SearchResultHost {

    void switchTab(int searchType);
}
