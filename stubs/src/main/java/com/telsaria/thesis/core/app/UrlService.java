/*
 * Stand-in (stubs/) for the platform's UrlService: expands short links.
 */
package com.telsaria.thesis.core.app;

public interface UrlService {

    String NAME = "docflow_UrlService";

    /** The full link ("...?screen=...&item=...") of a short-link key. */
    String getLongUrlByShortUrl(String shortUrl);
}
