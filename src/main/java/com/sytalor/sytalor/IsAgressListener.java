/*
 * Callback contract for reporting whether the user agreed or declined.
 */
package com.sytalor.sytalor;

/**
 * 是否同意条款
 */
public interface IsAgressListener {
    public void onAgree();

    public void onDisAgree();
}
