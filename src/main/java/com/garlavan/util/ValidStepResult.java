/*
 * Holds one run of consecutive valid slots found by ValidStepUtil.computeValidSteps. beginMinutes
 * and toMinutes are slot indices, each slot standing for 2 minutes, while durationMinutes,
 * validStep, calorie and stars are totals for the run.
 */
package com.garlavan.util;

public class ValidStepResult {
	private int beginMinutes;
	private int toMinutes;
	private int durationMinutes;
	private int validStep;
	private float calorie;
	private String description;
	private float stars;
	
	public float getCalorie() {
		return calorie;
	}
	public void setCalorie(float calorie) {
		this.calorie = calorie;
	}
	public int getValidStep() {
		return validStep;
	}
	public void setValidStep(int validStep) {
		this.validStep = validStep;
	}
	public int getBeginMinutes() {
		return beginMinutes;
	}
	public void setBeginMinutes(int beginMinutes) {
		this.beginMinutes = beginMinutes;
	}
	public int getToMinutes() {
		return toMinutes;
	}
	public void setToMinutes(int toMinutes) {
		this.toMinutes = toMinutes;
	}
	public int getDurationMinutes() {
		return durationMinutes;
	}
	public void setDurationMinutes(int durationMinutes) {
		this.durationMinutes = durationMinutes;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public float getStars() {
		return stars;
	}
	public void setStars(float stars) {
		this.stars = stars;
	}
	
	@Override
	public String toString(){
		
		// Converts slot indices to hours and minutes. For example, index 45 gives 90 minutes,
		// printed as "1:30". Minutes are not zero-padded, so index 31 gives "1:2".
		String beginMinutesDesc = getBeginMinutes()*2/60+":"+getBeginMinutes()*2%60;
		String toMinutesDesc = getToMinutes()*2/60+":"+getToMinutes()*2%60;

		return beginMinutesDesc+"||"+toMinutesDesc;
	}
}
