/*
 * Describes one recipe post as Strings: its text, author, counts and timing codes. It also carries
 * nested lists of likes and of RecipesImgInfo pictures.
 */
package com.sytalor.sytalor.entity.studentRecipes;

import com.sytalor.sytalor.entity.growup.GroupUpLike;

import java.util.List;

public class StudentRecipesInfo {

    /**
     * dayType : 1
     * commentNum : 0
     * description : 周末愉快
     * userlike : []
     * count : 4
     * foodTime : 1
     * createUser : 3
     * userName : 啊啊啊啊啊啊啊
     * items : [{"foodUrl":"/Uploads/Picture/2019-02-27/5c76b99dd2f8c.png","createTime":"2019-02-27 11:04:13","count":"4","cookbookId":"","page":"1","id":"","start":""}]
     * id : 10
     * likeNum : 0
     */

    public String dayType;
    public String commentNum;
    public String description;
    public String count;
    public String foodTime;
    public String createUser;
    public String userName;
    public String id;
    public String likeNum;
    /**
     * Each like is a GroupUpLike; the sample above shows this list can arrive empty.
     */
    public List<GroupUpLike> userlike;

    public List<RecipesImgInfo> items;

}
