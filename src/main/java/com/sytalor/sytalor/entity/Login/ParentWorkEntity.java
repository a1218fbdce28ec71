/*
 * Groups a list of ItemEntity menu items under a role and school id, with paging fields.
 */
package com.sytalor.sytalor.entity.Login;

import java.util.List;

public class ParentWorkEntity {
    public String roleId;
    public String schoolId;
    public List<ItemEntity> workList;

    public String count;
    public String page;
    public String start;

}
