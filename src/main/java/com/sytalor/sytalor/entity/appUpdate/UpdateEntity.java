/*
 * Wraps a Statu status with a single UpdateInfo payload.
 */
package com.sytalor.sytalor.entity.appUpdate;

import com.sytalor.sytalor.entity.Statu;

public class UpdateEntity {
    public Statu status;
    public UpdateInfo data;
}
