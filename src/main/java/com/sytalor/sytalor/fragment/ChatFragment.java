/*
 * Declares no members and extends no Fragment type.
 */
package com.sytalor.sytalor.fragment;

public class ChatFragment    {
}
