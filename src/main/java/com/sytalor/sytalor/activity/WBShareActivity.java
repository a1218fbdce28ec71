/*
 * A plain class with no members; it extends nothing but Object.
 */
package com.sytalor.sytalor.activity;

public class WBShareActivity{

}
