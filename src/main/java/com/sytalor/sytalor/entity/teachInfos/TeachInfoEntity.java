/*
 * Groups a Statu status with three lists: classes, courses and positions. Unlike most entities
 * here, the fields are package-private and reached through getters and setters. Those getters and
 * setters hand back and store the list references directly, so changes to a list show through on
 * both sides.
 */
package com.sytalor.sytalor.entity.teachInfos;

import com.sytalor.sytalor.entity.Statu;

import java.util.List;

public class TeachInfoEntity {

    public List<TeachPositionInfo> getPositionList() {
        return positionList;
    }

    public void setPositionList(List<TeachPositionInfo> positionList) {
        this.positionList = positionList;
    }

    public Statu getStatus() {
        return status;
    }

    public void setStatus(Statu status) {
        this.status = status;
    }

    public List<TeachClassInfo> getClassList() {
        return classList;
    }

    public void setClassList(List<TeachClassInfo> classList) {
        this.classList = classList;
    }

    public List<TeachCourseInfo> getCourseList() {
        return courseList;
    }

    public void setCourseList(List<TeachCourseInfo> courseList) {
        this.courseList = courseList;
    }

    /**
     * Package-private, so classes in this package can also read and write these fields without the
     * accessors.
     */
    Statu status;

    List<TeachClassInfo> classList;

    List<TeachCourseInfo> courseList;

    List<TeachPositionInfo> positionList;

}
