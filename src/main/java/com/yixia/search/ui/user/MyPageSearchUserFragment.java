package com.yixia.search.ui.user;

/**
 * The legacy route table's target "yx:miaopai/MyPageSearchUserFragment". The first commit holds no such page, so this
 * is neither an Activity nor a Fragment and the router opens nothing for the route.
 */
public class MyPageSearchUserFragment {
}
