// Stand-in for PersistentCookieJar's com.franmontiel.persistentcookiejar.cache.SetCookieCache (not served by Maven
// Central): the in-memory cookie set; a cookie replaces one with the same name, domain, path, secure and host-only.
package com.franmontiel.persistentcookiejar.cache;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Cookie;

public class SetCookieCache implements Iterable<Cookie> {
    private final Map<String, Cookie> cookies = new LinkedHashMap<>();

    public void addAll(Collection<Cookie> newCookies) {
        for (Cookie cookie : newCookies) {
            String key = cookie.name() + "|" + cookie.domain() + "|" + cookie.path() + "|" + cookie.secure()
                    + "|" + cookie.hostOnly();
            cookies.remove(key);
            cookies.put(key, cookie);
        }
    }

    @Override
    public Iterator<Cookie> iterator() {
        return cookies.values().iterator();
    }
}
