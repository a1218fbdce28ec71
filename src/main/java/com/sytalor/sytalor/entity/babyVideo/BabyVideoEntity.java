/*
 * Wraps a Statu status with a list of BabyVideoInfo entries.
 */
package com.sytalor.sytalor.entity.babyVideo;

import com.sytalor.sytalor.entity.Statu;

import java.util.List;

public class BabyVideoEntity {
    public Statu status;
    public List<BabyVideoInfo> data;
}
