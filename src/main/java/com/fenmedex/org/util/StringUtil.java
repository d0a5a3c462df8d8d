package com.fenmedex.org.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 字符串
 * 
 */
public class StringUtil {
    
	/**
	 * 获取<>转义后的字符串
	 * @param str
	 * @return
	 */
	public static String getStringByEscapeBrackets(String str) {
   	 if (str != null && !"".equals(str)) {
          str = str.replace("<", "&lt;");
          str = str.replace(">", "&gt;");
       }
       return str;
	}
	
	static final public String []cityCodes={"315","289"};
	
	/**
	 * 是否含有城市
	 * @param city
	 * @return
	 */
	public static boolean hasCity(String city){
		boolean hasCity = false;
		if (city != null && !"".equals(city)) {
			
			for (int k = 0;k <cityCodes.length;k++){
				
				if(cityCodes[k].equals(city)){
					
					hasCity = true;
					break;
				}
				
			}
				
		}
		return hasCity;
	}
	
	/**
	 * 检查字符串是否为空
	 * @param str
	 * @return
	 */
	public static boolean checkStrNull(String str){

   	 boolean res = false;
   	 if (str != null && !"".equals(str) && !"null".equals(str) && str.trim().length() != 0) {
            
   		 res = true;
   		 
        }
	    
        return res;
    }

	
	/**
	 * 去掉字符切前后空格
	 */
	public static String trim(String str){
		
		if(checkStrNull(str)){
			
			str =  str.trim().replace("\n", "");
		}
		
		return str;
	}
	
    /**
     * <p>Title : dealJSON</p>
     *
     * @param jsonStr
     * @return Map<String,String>
     */
    public static Map<String, String> dealJSON(String jsonStr) {
        
        Map<String, String> condition = new HashMap<String, String>();
        
        jsonStr.replace("{", "");
        
        return condition;
        
    }
}
