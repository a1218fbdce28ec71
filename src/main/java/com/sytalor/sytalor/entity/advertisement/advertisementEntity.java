/*
 * Wraps a Statu status with a list of advertisementInfo entries.
 */
package com.sytalor.sytalor.entity.advertisement;

import com.sytalor.sytalor.entity.Statu;

import java.util.List;

public class advertisementEntity {
    public Statu status;
    public List<advertisementInfo> data;
}
