/*
 * Holds one picture entry of a recipe: a path-style foodUrl, its creation time and paging fields,
 * all kept as Strings.
 */
package com.sytalor.sytalor.entity.studentRecipes;

public class RecipesImgInfo {

    /**
     * foodUrl : /Uploads/Picture/2019-02-27/5c76b99dd2f8c.png
     * createTime : 2019-02-27 11:04:13
     * count : 4
     * cookbookId :
     * page : 1
     * id :
     * start :
     */

    public String foodUrl;
    public String createTime;
    public String count;
    public String cookbookId;
    public String page;
    public String id;
    public String start;

}
