/*
 * Wraps a Statu status and a list of StudentRecipesInfo entries.
 */
package com.sytalor.sytalor.entity.studentRecipes;

import com.sytalor.sytalor.entity.Statu;

import java.util.List;

public class StudentRecipesEntity {

    public Statu status;
    public List<StudentRecipesInfo> data;

}
