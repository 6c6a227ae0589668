/*
 * Stand-in (stubs/) for the platform's UrlService: expands a short link from the stored short links
 * (df$ShortUrl).
 */
package com.telsaria.thesis.core.app;

import com.telsaria.cuba.core.sys.persistence.Persistence;
import com.telsaria.thesis.core.entity.ShortUrl;

import java.util.List;

public class UrlServiceBean implements UrlService {

    private final Persistence persistence;

    public UrlServiceBean(Persistence persistence) {
        this.persistence = persistence;
    }

    /** An unknown key gives an empty link, which names no screen. */
    @Override
    public String getLongUrlByShortUrl(String shortUrl) {
        List<ShortUrl> found = persistence.inTransaction(em ->
                em.createQuery("select s from df$ShortUrl s where s.shortUrl = :key", ShortUrl.class)
                        .setParameter("key", shortUrl).getResultList());
        return found.isEmpty() || found.get(0).getLongUrl() == null ? "" : found.get(0).getLongUrl();
    }
}
