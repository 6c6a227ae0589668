/*
 * Stand-in (stubs/) for the platform's NotDetachedCommitContext (a CommitContext whose result is
 * not detached; the stand-in makes no difference).
 */
package com.telsaria.cuba.core.global;

public class NotDetachedCommitContext extends CommitContext {
}
