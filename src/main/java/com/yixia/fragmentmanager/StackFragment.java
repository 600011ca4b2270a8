package com.yixia.fragmentmanager;

/**
 * A fragment pushed on a fragment stack by another's start(); back (or pop) brings the one under it.
 */
public class StackFragment extends SupportFragment {
}
