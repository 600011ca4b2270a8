// Stand-in for PersistentCookieJar's cookie cache (com.github.franmontiel:PersistentCookieJar, not
// served): the cookies in memory, a later one replacing one of the same name, domain and path.
package com.franmontiel.persistentcookiejar.cache;

import java.util.Collection;

import okhttp3.Cookie;

public interface CookieCache extends Iterable<Cookie> {
    void addAll(Collection<Cookie> cookies);

    void clear();
}
