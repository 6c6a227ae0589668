/*
 * Stand-in (stubs/) for the platform's domain alias resolver of Active Directory sign-in, which is
 * not part of the stand-in: every alias is its own domain name.
 */
package com.telsaria.cuba.web.auth;

public class DefaultDomainAliasesResolver {

    public String getDomainName(String alias) {
        return alias;
    }
}
