package com.sytalor.sytalor.entity.sign;

/**
 * Reply of the leftover demo request (requestDemoTest); no field of it is read.
 * The real month history is SignHistoryEntityReal.
 */
public class SignHistoryEntity {
}
