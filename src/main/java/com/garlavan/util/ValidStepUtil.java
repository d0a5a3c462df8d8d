/*
 * Analyses an array of per-slot step counts, each slot covering 2 minutes. getCalorieParam maps
 * one count to a coefficient. computeValidSteps groups consecutive slots whose coefficient is at
 * least 2 into ValidStepResult runs, accumulating steps, calorie and stars. getValidStepDesc turns
 * the runs into a summary string, and main runs this pipeline on StepDataReader output.
 */
package com.garlavan.util;

import java.util.ArrayList;
import java.util.List;

public class ValidStepUtil {

	/**
	 * 获取系数
	 * @param stepFrequence 步频
	 * @return 卡路里系数
	 */
	public static float getCalorieParam(int stepFrequence) {
		float param = 0;
		// Thresholds are checked from highest down, so the first match wins. The divided bounds
		// compare an int against doubles: 160, about 141.67, 123.33, 106.67 and 88.33. For
		// example, 150 gives 5, while 141 falls below 141.67 and gives 4.
		if (stepFrequence >= 213) {
			param = 10;
		} else if (stepFrequence >= 178) {
			param = 8;
		}else if (stepFrequence >= 384/2.4) {
			param = 6;
		} else if (stepFrequence >= 340/2.4) {
			param = 5;
		} else if (stepFrequence >= 296/2.4) {
			param = 4;
		} else if (stepFrequence >= 256/2.4) {
			param =3.3f;
		} else if (stepFrequence >= 212/2.4) {
			param =3;
		} else if(stepFrequence > 30){
			param = 2;
		}else if(stepFrequence > 10){
			param = 1;
		}else{
			param = 0;//无效系数
		}
		return param;
	}
	
	public static int computeAllSteps(int[] data){
		int steps = 0;
		// Only positive counts are summed, and a null array yields 0.
		if(data!=null ){
			
			for(int i=0;i<data.length;i++){
				if(data[i] > 0)
				  steps += data[i];
			}
		}
		return steps;
	}
	
	public static int computeAllMinutes(int[] data){
		int minutes = 0;
		if(data!=null ){
			
			// Adds 2 minutes per positive slot; for example, [0,5,3] gives 4.
			for(int i=0;i<data.length;i++){
				if(data[i] > 0)
				  minutes+=2;
			}
		}
		return minutes;
	}
	
	/**
	 * 统计有效运动信息
	 * @param data 步数数据
	 * @param weight 体重
	 * @param gender 性别
	 * @return List<ValidStepResult>
	 */
	public static List<ValidStepResult> computeValidSteps(int[] data,float weight,int gender){
		List<ValidStepResult> list = new ArrayList<ValidStepResult>();
		float cp=0;
		if(data!=null && data.length>0){
			ValidStepResult vsr = null;
			for(int i=0;i<data.length;i++){

				cp = getCalorieParam(data[i]);
				// A coefficient below 2 means a count of 30 or less. An open run always has at
				// least 2 minutes, so a run closed here is kept at any length.
				if(cp < 2){
					if(vsr!=null && vsr.getDurationMinutes() >= 1){//当前无效
						list.add(vsr);
						vsr = null;
					}else{//如果是无效信息，则不加入集合，并重置为null
						vsr = null;
					}
				}else{//当前有效
					if(vsr == null){
						vsr = new ValidStepResult();
						vsr.setBeginMinutes(i);
						vsr.setValidStep(0);
						vsr.setCalorie(0);
						vsr.setStars(0);
					}
					vsr.setToMinutes(i+1);
					// For a run that begins at slot 3 and reaches slot 5, toMinutes becomes 6 and
					// the duration (6-3)*2 = 6 minutes.
					vsr.setDurationMinutes((vsr.getToMinutes()-vsr.getBeginMinutes())*2);//每个数据点代表2分钟
					vsr.setValidStep(vsr.getValidStep()+data[i]);
					// Each slot adds cp*0.0167*2*weight. With cp 5 and weight 90 that is 15.03.
					// Stars equals calorie/weight, so it sums cp*0.0334 over the run's slots.
					vsr.setCalorie((float) (vsr.getCalorie()+cp*0.0167*2*weight));//累计卡路里
					vsr.setStars(vsr.getCalorie()/weight);
				    // A run still open when the loop ends is kept only if it reaches the last index
				    // and lasts at least 10 minutes.
				    if(i == data.length-1 && vsr.getDurationMinutes() >= 10){
				    	list.add(vsr);
				    }
				}
			}
		}
		return list;
	}

	public static String getValidStepDesc(List<ValidStepResult> list){
		String result="";
		int minutes=0;
		int validSteps = 0;
		float calories = 0;
		float stars = 0;

		if(list!=null && list.size()>0){
			// A non-empty list yields a fixed text with the number of runs inserted between its
			// two fragments.
			result="\u93ae\u3124\u7af4\u934f\u8fa8\u6e41"+list.size()+"\u5a06\u2103\u6e41\u93c1\u5823\u7e4d\u9354\ufffd";
		    for(int i=0;i<list.size();i++){
		    	ValidStepResult vs = list.get(i);
		    	minutes+=vs.getDurationMinutes();
		    	validSteps+=vs.getValidStep();
		    	calories+=vs.getCalorie();
		    	stars+=vs.getStars();
		    }
		}else{
			// A null or empty list yields a different fixed text.
			result="\u93ae\u3126\u75c5\u93c8\u590b\u6e41\u93c1\u5823\u7e4d\u9354\ufffd";
		}
		
		return result;
	}

	public static void main(String[] args) {
		
		List<String> listData = new ArrayList<String>();
		listData.add("2013-10-09 16:34:07");
		listData.add("2013-10-09 16:34:07");
		
		try{
			
			// The sample timestamp strings go to StepDataReader, whose per-slot array feeds the
			// print loop and computeValidSteps.
			StepDataReader sr = new StepDataReader(listData);
			int[] data = sr.getDailyStepDatas();
			if(data!=null && data.length>0){
				for(int i=0;i<data.length;i++){
					if(data[i]>0){
						// Prints each non-empty slot's time as h:m, its count, and the coefficient
						// for half that count.
						System.out.println((i*2)/60+":"+(i*2)%60+":"+data[i]+",\u6769\u612c\u59e9\u5bee\u54c4\u5bb3"+getCalorieParam(data[i]/2));
					}
				}
				// Runs the analysis with weight 90 and gender 1, then prints the summary and each
				// run's time span.
				List<ValidStepResult> list = ValidStepUtil.computeValidSteps(data,90,1);
				System.out.println(ValidStepUtil.getValidStepDesc(list));
				if(list!=null && list.size()>0){
					for(int i=0;i<list.size();i++){
						ValidStepResult vsr = list.get(i);
						System.out.println(vsr.toString());
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}

}
