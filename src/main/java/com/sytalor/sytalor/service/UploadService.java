/*
 * Declares an empty public class that has no fields or methods.
 */
package com.sytalor.sytalor.service;

public class UploadService {
}
