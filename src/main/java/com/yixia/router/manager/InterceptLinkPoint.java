package com.yixia.router.manager;

/**
 * One interceptor link a route passes through, with the priority it runs at (higher first).
 */
public class InterceptLinkPoint {

    private String link;
    private int priority;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
