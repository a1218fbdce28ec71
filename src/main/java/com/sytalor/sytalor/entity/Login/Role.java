/*
 * Holds a role's mark, id and teacher id as public strings.
 */
package com.sytalor.sytalor.entity.Login;

public class Role {
    public String mark;
    public String id;
    public String teacherId;
}
