/*
 * Pairs the reply status with the marked days; each day is text and must be parsed before it can
 * be compared with a calendar date.
 */
package com.sytalor.sytalor.entity.sign;

import com.sytalor.sytalor.entity.Statu;

import java.util.List;

/**
 * The days of a month that have sign records ({@code newSignTea/getSignHistoryMoth},
 * {@code newSignStu/getSignHistoryMoth}); the calendar marks them.
 */
public class SignHistotyMonthDataEntity {
	private Statu status;
	private List<DataBean> data;

	public Statu getStatus() {
		return status;
	}

	public List<DataBean> getData() {
		return data;
	}

	/**
	 * A day with records; {@code operDate} is "yyyy-MM-dd".
	 */
	public static class DataBean {
		/**
		 * This is the only field for each day, so a listed day only says it has records; no count
		 * comes with it.
		 */
		private String operDate;

		public String getOperDate() {
			return operDate;
		}
	}
}
