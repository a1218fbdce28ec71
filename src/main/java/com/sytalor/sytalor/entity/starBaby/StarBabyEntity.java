/*
 * Returns a page of star-baby summaries together with the list of star types and a status.
 */
package com.sytalor.sytalor.entity.starBaby;

import com.sytalor.sytalor.entity.Statu;

import java.util.List;

public class StarBabyEntity {
	public List<StarBabyInfo> starBabyList;
	public List<StarBabyType> starBabyType;
	public Statu status;
	public String curPage;//当前页;
	public String count;//总条数;
	public String allPage;
}
