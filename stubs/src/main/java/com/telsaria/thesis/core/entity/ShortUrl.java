/*
 * Stand-in (stubs/): a short link, the key of a short address and the full link it stands for
 * (UrlService.getLongUrlByShortUrl).
 */
package com.telsaria.thesis.core.entity;

import com.telsaria.cuba.core.entity.BaseUuidEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity(name = "df$ShortUrl")
@Table(name = "DF_SHORT_URL")
public class ShortUrl extends BaseUuidEntity {

    private static final long serialVersionUID = 1L;

    @Column(name = "SHORT_URL", length = 50, unique = true)
    protected String shortUrl;

    @Column(name = "LONG_URL", length = 4000)
    protected String longUrl;

    public String getLongUrl() {
        return longUrl;
    }
}
